package com.elrebex.note.ui.noviceguide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elrebex.note.R;

import app.util.ScreenUtils;
import app.common.ViewPositions;

/**
 * Base overlay for the guides. It dims the whole view in translucent black, erases the protected
 * path from it, and adds a hand image and a close button as children. A click on the overlay, the
 * hand or the close button reports completion to the listener. Subclasses fill path, move
 * hintImageView and may extend initViews.
 */
public class NoviceGuideView extends RelativeLayout implements View.OnClickListener {
    protected ImageView closeButton;
    protected ImageView hintImageView;

    private RectF bounds;
    private Paint paint;
    private PorterDuffXfermode xfermode;

    protected Path path;

    protected OnNoviceFinishListener finishListener;

    /**
     * Gets the anchor's bottom edge from ViewPositions; the other edge helpers below work the same
     * way.
     */
    public int bottomOf(View anchorView) {
        return ViewPositions.Companion.getAbsoluteBottom(anchorView);
    }

    /**
     * Integer midpoint of the left and right edges. For example, left 100 and right 301 give 100 +
     * 201 / 2 = 200.
     */
    public int centerXOf(View anchorView) {
        int left = leftOf(anchorView);
        return left + (rightOf(anchorView) - left) / 2;
    }

    public int leftOf(View anchorView) {
        return ViewPositions.Companion.getAbsoluteLeft(anchorView);
    }

    public int rightOf(View anchorView) {
        return ViewPositions.Companion.getAbsoluteRight(anchorView);
    }

    public int topOf(View anchorView) {
        return ViewPositions.Companion.getAbsoluteTop(anchorView);
    }

    public NoviceGuideView(Context context) {
        this(context, null);
    }

    public NoviceGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawing();
    }

    /**
     * Does nothing here; subclasses override it to build the highlight from the given view.
     */
    public void setOperatingView(View operatingView) {
    }

    /**
     * This runs inside the base constructor, so an overriding initViews runs before the subclass's
     * own field initialisers and constructor body.
     */
    private void initDrawing() {
        //创建画笔
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#a8000000"));
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        path = new Path();
        bounds = new RectF();
        setWillNotDraw(false);
        initViews();
    }

    protected void initViews() {
        // The overlay handles clicks on itself, so a tap anywhere on it ends the guide.
        setOnClickListener(this);
        hintImageView = new ImageView(getContext());
        hintImageView.setOnClickListener(this);
        hintImageView.setImageResource(R.drawable.iv_hand_down);
        addView(hintImageView);
        closeButton = new ImageView(getContext());
        closeButton.setOnClickListener(this);
        closeButton.setImageResource(R.drawable.iv_guide_close);
        addView(closeButton);
        // Puts the close button 15dp from the left and 15dp below the status bar.
        closeButton.setX(ScreenUtils.dp2px(15));
        closeButton.setY(ScreenUtils.getStatusBarHeight() + ScreenUtils.dp2px(15));
    }

    @Override
    public void onClick(View v) {
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRect(bounds, paint);

        // The hole is drawn only when a subclass has added a shape; otherwise the whole view stays
        // dimmed.
        if (!path.isEmpty()) {
            paint.setXfermode(xfermode);
            canvas.drawPath(path, paint);
            paint.setXfermode(null);
        }
    }

    public void setGuideFinishListener(OnNoviceFinishListener listener) {
        finishListener = listener;
    }

    public interface OnNoviceFinishListener {
        void onFinish();
    }
}
