/*
 * Builds a message dialog from an inflated layout behind a chainable wrapper. The constructor
 * inflates the view, sizes the window, looks up the message, the two buttons and the divider, and
 * hides the buttons. Each setter returns this, so calls can be chained before getDialog hands out
 * the Dialog to show. Nothing here dismisses the dialog on click; the listeners receive the Dialog
 * and must decide that themselves.
 */
package app.bitmap.cache;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.ScreenUtils;

import com.elrebex.note.R;

public class CustomDialog {
    public Dialog dialog;
    public TextView messageView;
    public TextView positiveButton;
    public TextView negativeButton;
    /**
     * Divider view, made invisible in the constructor; no method here shows it again.
     */
    public View spitView;

    public CustomDialog(Context context) {
        this.dialog = new Dialog(context, 2131821083);
        this.dialog.requestWindowFeature(1);
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(2131492995, null);
        this.dialog.setContentView(viewGroup);
        // Window width is the screen width minus 30, capped at common_popup_width. For example, a
        // 1080 screen with a 900 dimen gives 900, while a 720 screen gives 690.
        this.dialog.getWindow().setLayout(Math.min(ScreenUtils.getScreenWidth() - 30, context.getResources().getDimensionPixelSize(R.dimen.common_popup_width)), -2);
        this.messageView = viewGroup.findViewById(R.id.message);
        this.positiveButton = viewGroup.findViewById(R.id.positive_button);
        this.negativeButton = viewGroup.findViewById(R.id.negative_button);
        this.spitView = viewGroup.findViewById(R.id.devider);
        // Both buttons start gone, so a dialog whose button setters are never called shows only
        // the message.
        this.positiveButton.setVisibility(View.GONE);
        this.negativeButton.setVisibility(View.GONE);
        this.spitView.setVisibility(View.INVISIBLE);
    }

    public Dialog getDialog() {
        return this.dialog;
    }

    public CustomDialog setPositiveTextColor(int i) {
        // An i of 1 selects one color state list; any other value selects the other.
        this.positiveButton.setTextColor(this.dialog.getContext().getResources().getColorStateList(i == 1 ? 2131099877 : 2131099882));
        return this;
    }

    public CustomDialog setMessage(String str) {
        this.messageView.setText(str);
        return this;
    }

    /**
     * Makes the positive button visible and forwards clicks to the listener with the dialog and
     * -2. With a null listener a click does nothing and the dialog stays open.
     */
    public CustomDialog setPositiveButton(String str, final DialogInterface.OnClickListener onClickListener) {
        this.positiveButton.setText(str);
        this.positiveButton.setVisibility(View.VISIBLE);
        this.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClick(CustomDialog.this.dialog, -2);
                }
            }
        });
        return this;
    }

    /**
     * Works like setPositiveButton, but the listener receives -1 as its which argument.
     */
    public CustomDialog setNegativeButton(String str, final DialogInterface.OnClickListener onClickListener) {
        this.negativeButton.setText(str);
        this.negativeButton.setVisibility(View.VISIBLE);
        this.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClick(CustomDialog.this.dialog, -1);
                }
            }
        });
        return this;
    }
}
