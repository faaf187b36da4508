/*
 * Shows a non-cancelable dialog with a title and a progress bar for a download. The two-argument
 * constructor applies a fixed style and calls initViews. initViews inflates the layout, centres
 * and sizes the window, sets the bar text and state, resets the bar to 0 and wires the close text
 * to dismiss. updateProgress then writes new values into the same bar. The three-argument
 * constructor only stores the title, so initViews must run before updateProgress, or the
 * dialogView check throws.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.elrebex.note.R;
import com.elrebex.note.service.CustomProgressBar;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class DownloadProgressDialog extends Dialog {
    @NotNull
    public View dialogView;
    @NotNull
    public final String title;

    /**
     * Builds no views; callers that use this constructor directly must call initViews themselves.
     */
    public DownloadProgressDialog(@NotNull Context context, int themeResId, @NotNull String title) {
        super(context, themeResId);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(title, "title");
        this.title = title;
    }

    public DownloadProgressDialog(@NotNull Context context, @NotNull String title) {
        this(context, R.style.sub_main_task_dialog, title);
        // initViews runs after the title is stored because it writes that title into tv_title.
        initViews();
    }

    public final void initViews() {
        View inflatedView = this.getLayoutInflater().inflate(R.layout.dialog_download_apk, null);
        Intrinsics.checkExpressionValueIsNotNull(inflatedView, "layoutInflater.inflate(R…ialog_download_apk, null)");
        this.dialogView = inflatedView;
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes;
        if (window != null) {
            attributes = window.getAttributes();
        } else {
            attributes = null;
        }

        if (attributes != null) {
            // Gravity is set on the attributes before setContentView and again through setGravity
            // afterwards, and the attributes are then re-read.
            attributes.gravity = 17;
        }

        View view = this.dialogView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogView");
        }

        this.setContentView(view);
        window = this.getWindow();
        if (window != null) {
            window.setGravity(17);
        }

        if (window != null) {
            attributes = window.getAttributes();
        } else {
            attributes = null;
        }

        Context context = this.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        Resources resources = context.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "context.resources");
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        if (attributes != null) {
            // For example, widthPixels 1080 gives (int)(0.88 × 1080) = 950; the height is not
            // changed here.
            attributes.width = (int)(0.88F * (float)displayMetrics.widthPixels);
        }

        if (attributes != null) {
            attributes.dimAmount = 0.8F;
        }

        if (window != null) {
            // Edits to the attributes object only take effect once they are passed back through
            // setAttributes.
            window.setAttributes(attributes);
        }

        view = this.dialogView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogView");
        }

        TextView titleView = (TextView)view.findViewById(R.id.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "dialogView.tv_title");
        titleView.setText((CharSequence)this.title);
        view = this.dialogView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogView");
        }

        ((CustomProgressBar)view.findViewById(R.id.progress_bar)).setText("正在下载...");
        view = this.dialogView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogView");
        }

        ((CustomProgressBar)view.findViewById(R.id.progress_bar)).setState(101);
        view = this.dialogView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogView");
        }

        CustomProgressBar progressBar = (CustomProgressBar)view.findViewById(R.id.progress_bar);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "dialogView.progress_bar");
        // The bar starts at 0 so each new dialog begins empty, after the text and state are set.
        progressBar.setProgress(0);
        view = this.dialogView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogView");
        }

        ((TextView)view.findViewById(R.id.tv_close)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View it) {
                DownloadProgressDialog.this.dismiss();
            }
        }));
        // Back presses do not close it; only the close text or code calling dismiss does.
        this.setCancelable(false);
    }

    /**
     * The fraction is truncated, so 45.9 becomes 45. No range check is made here, so the value
     * goes to the bar as given.
     */
    public final void updateProgress(float progressSize) {
        View view = this.dialogView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialogView");
        }

        CustomProgressBar progressBar = (CustomProgressBar)view.findViewById(R.id.progress_bar);
        Intrinsics.checkExpressionValueIsNotNull(progressBar, "dialogView.progress_bar");
        progressBar.setProgress((int)progressSize);
    }
}
