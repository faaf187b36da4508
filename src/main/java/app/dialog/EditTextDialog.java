/*
 * Shows an input dialog with a text field and cancel and confirm buttons, sized to the screen
 * width less 16dp on each side. Both buttons route through onClick. onClick tells the optional
 * listener either that the user cancelled or what text was entered, and then cancels the dialog in
 * both cases.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elrebex.note.R;

import app.util.ScreenUtils;

import butterknife.ButterKnife;

public class EditTextDialog extends Dialog implements View.OnClickListener{

    public EditDialogListener listener;
    public EditText inputField;
    public TextView confirmButton;
    public TextView cancelButton;

    public EditTextDialog(@NonNull Context context) {
        super(context,R.style.sub_main_task_dialog);
        initViews();

    }
    public final void initViews(){
        View mView= LayoutInflater.from(getContext()).inflate(R.layout.dialog_edittext,null);
        // The ButterKnife binding targets this dialog; the three view fields are then assigned
        // again with findViewById below.
        ButterKnife.bind(this, mView);
        setContentView(mView);
        Window window = getWindow();
        if (window != null){
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // For example, if the screen is 1080 px and dpToPx(16) returns 48, the width is 1080 −
            // 96 = 984.
            layoutParams.width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(16) * 2;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
        cancelButton=(TextView)mView.findViewById(R.id.tv_cancel);
        confirmButton=(TextView) mView.findViewById(R.id.tv_confirm);
        inputField=(EditText)mView.findViewById(R.id.et_input_text);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

    }
    public void setListener(EditDialogListener listener){
        this.listener=listener;
    }
    @Override
    public void onClick(View v) {
        // The view is compared with each button in turn. A tap can match only one of them, so only
        // one branch runs.
        if (v.equals(cancelButton)){
            if (listener!=null){
                listener.onCancel();

            }
            this.cancel();
        }
        if (v.equals(confirmButton)){
            if (listener!=null){
                // The text is read at tap time, so an empty field passes an empty string. The
                // listener runs before the dialog closes.
                listener.onConfirm(inputField.getText().toString());

            }
            // cancel rather than dismiss also fires any OnCancelListener set on the dialog.
            this.cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Callback for the two buttons; it is optional, and with no listener the buttons only close
     * the dialog.
     */
    public  interface EditDialogListener{
        void onCancel();
        void onConfirm(String content);
    }
}
