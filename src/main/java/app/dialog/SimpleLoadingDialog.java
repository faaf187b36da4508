/*
 * Shows a translucent loading dialog with only an animated image. show starts the frame animation
 * after the dialog appears, and dismiss stops it after the dialog closes.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

import com.elrebex.note.R;

/**
 * 加载中弹窗
 *
 */
public class SimpleLoadingDialog extends Dialog {
    public AnimationDrawable animation;
    public ImageView imageView;

    public SimpleLoadingDialog(@NonNull Context context) {
        // The translucent style is the default; the second constructor takes any style resource.
        this(context, R.style.translucent_dialog);
    }

    public SimpleLoadingDialog(@NonNull Context context, @StyleRes int id) {
        super(context, id);
        initViews();
    }

    /**
     * 初始化控件
     */
    public final void initViews() {
        View view = getLayoutInflater().inflate(R.layout.dialog_simple_loading, null);
        imageView = view.findViewById(R.id.im);
        // 获取动画
        animation = (AnimationDrawable) this.getContext().getResources().getDrawable(R.drawable.loading_anim);
        imageView.setImageDrawable(animation);
        setContentView(view);
    }

    @Override
    public void show() {
        super.show();
        animation.start();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The animation is tied to show and dismiss rather than to window attachment, so it stops
        // only when dismiss runs.
        animation.stop();
    }
}
