/*
 * Shows a loading animation in a dialog whose content is a square sized from the loading-view
 * dimension. The animation starts when the dialog is shown and stops when it is dismissed.
 */
package app.ui.widget;

import com.elrebex.note.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.elrebex.note.lock.com.yy.only.base.view.LockLoadingView;

public class LoadingDialog extends Dialog {
    public LockLoadingView loadingView;

    public LoadingDialog(Context context) {

        super(context, 2131821092);
        initViews();
    }

    public final void initViews() {
        int preferredSize = getContext().getResources().getDimensionPixelSize(R.dimen.lock_loading_view_defult_size);
        View view = getLayoutInflater().inflate(2131493348, null);
        loadingView = view.findViewById(R.id.lock_loading_view);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;

        // Width and height both use preferredSize, so the content is square.
        setContentView(view, new ViewGroup.LayoutParams(preferredSize, preferredSize));
    }

    @Override
    public void dismiss() {
        // The animation stops before the window goes away, and show starts it only after
        // super.show, so it runs only while the dialog is visible.
        loadingView.stop();
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
        loadingView.start();
    }
}
