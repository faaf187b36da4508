/*
 * Binds two click targets in SecureQuetionActivity's layout to its methods: the set-code view
 * calls clickGetValidateCodeSet and the verify-code view calls clickGetValidateCodeVerify.
 */
package com.elrebex.note.lock.com.yy.only.base.activity;

import com.elrebex.note.R;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SecureQuetionActivity_ViewBinding implements Unbinder {
    public View validateCodeSetView;

    public View validateCodeVerifyView;

    @UiThread
    public SecureQuetionActivity_ViewBinding(final SecureQuetionActivity target, View source) {
        // findRequiredView fails with an error naming the quoted method when the id is missing
        // from source.
        View viewSetSecureQuestion = Utils.findRequiredView(source, R.id.tv_send_validate_code_set, "method 'clickGetValidateCodeSet'");
        validateCodeSetView = viewSetSecureQuestion;
        // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so
        // rapid taps start one request.
        viewSetSecureQuestion.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickGetValidateCodeSet();
            }
        });
        View viewVerifySecureQuestion = Utils.findRequiredView(source, R.id.tv_send_validate_code_verify, "method 'clickGetValidateCodeVerify'");
        validateCodeVerifyView = viewVerifySecureQuestion;
        viewVerifySecureQuestion.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickGetValidateCodeVerify();
            }
        });
    }

    @Override
    public void unbind() {
        validateCodeSetView.setOnClickListener(null);
        validateCodeSetView = null;
        validateCodeVerifyView.setOnClickListener(null);
        validateCodeVerifyView = null;
    }
}
