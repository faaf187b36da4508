package com.elrebex.note.ui.user;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * Input of the app passcode on PasswordVerifyActivity: the entered passcode goes to the listener when the
 * user confirms it; a wrong one makes the field shake and clears it.
 */
public class PasswordInputLayout extends FrameLayout {

    public interface PasswordInputListener {
        void verifyPassword(String password);
    }

    private final EditText mInput;
    private PasswordInputListener mListener;

    public PasswordInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInput = new EditText(context);
        mInput.setGravity(Gravity.CENTER);
        mInput.setSingleLine(true);
        mInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        mInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mInput.setOnEditorActionListener((v, actionId, event) -> {
            if (mListener != null && mInput.length() > 0) {
                mListener.verifyPassword(mInput.getText().toString());
            }
            return true;
        });
        addView(mInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnPasswordInputListener(PasswordInputListener listener) {
        mListener = listener;
    }

    public void clear() {
        mInput.setText("");
    }

    public void shakeInput() {
        mInput.setText("");
        mInput.setTranslationX(0);
        mInput.animate().translationX(30).setDuration(50).withEndAction(() ->
                mInput.animate().translationX(-30).setDuration(100).withEndAction(() ->
                        mInput.animate().translationX(0).setDuration(50))).start();
    }
}
