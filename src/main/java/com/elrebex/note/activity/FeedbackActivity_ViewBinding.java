/*
 * Attaches FeedbackActivity to its layout. The constructor fills the three view fields and routes
 * the question link and send button to clickQuestion and clickSendBtn through debounced listeners.
 * unbind reverses this: it clears the activity's fields and detaches both listeners. unbind
 * expects to run once, after construction, since it dereferences the stored views.
 */
package com.elrebex.note.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.elrebex.note.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    public View questionView;

    public View sendView;

    @UiThread
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        // The target is kept only for unbind, which needs it to clear the bound fields.
        this.target = target;

        View view;
        target.etFeedback = Utils.findRequiredViewAsType(source, R.id.et_feedback, "field 'etFeedback'", EditText.class);
        target.etContactInfo = Utils.findRequiredViewAsType(source, R.id.et_contact_info, "field 'etContactInfo'", EditText.class);
        target.mRvPhoto = Utils.findRequiredViewAsType(source, R.id.rv_photo, "field 'mRvPhoto'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_question, "method 'clickQuestion'");
        questionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickQuestion();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_send, "method 'clickSendBtn'");
        sendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSendBtn();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // The target is copied to a local and the field cleared first, so the binding drops its
        // own reference before the activity's fields are nulled.
        FeedbackActivity target = this.target;
        this.target = null;

        target.etFeedback = null;
        target.etContactInfo = null;
        target.mRvPhoto = null;

        // Listeners are detached before the view references are dropped, because the listener
        // objects hold the activity.
        this.questionView.setOnClickListener(null);
        this.questionView = null;
        this.sendView.setOnClickListener(null);
        this.sendView = null;
    }
}
