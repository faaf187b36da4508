/*
 * Connects UserAgreementPoupuWindow to its inflated layout. It resolves the title and content
 * TextViews into the dialog's fields and routes taps on the agree and disagree views to
 * clickAgreeTxtView and clickDisAgreeTxtView.
 */
package com.elrebex.note.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class UserAgreementPoupuWindow_ViewBinding implements Unbinder {

    public View agreeTxtView;

    public View disAgreeTxtView;

    @UiThread
    public UserAgreementPoupuWindow_ViewBinding(UserAgreementPoupuWindow target, View source) {
        // findRequiredViewAsType throws if the id is absent from source or the view is not a
        // TextView, so a layout that drops these ids fails at bind time.
        target.mTitleTxtView = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTxtView'", TextView.class);
        target.mTxtView = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTxtView'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_confirm_agree, "method 'clickAgreeTxtView'");
        agreeTxtView = view;
        // DebouncingOnClickListener ignores any further tap that arrives before its re-enable runs
        // on the main thread, so a double tap cannot run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickAgreeTxtView();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_disagree, "method 'clickDisAgreeTxtView'");
        disAgreeTxtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickDisAgreeTxtView();
            }
        });
    }

    @UiThread
    @CallSuper
    @Override
    public void unbind() {

    }
}
