/*
 * Shows a step-by-step guide over the screen: a translucent black layer with a circular hole cut
 * over one of two tabs from the inflated guide layout. The current step is stored in index by
 * setIndex. Every layout pass runs updateStep, which reads the target's window position into
 * anchorX and anchorY, rebuilds the shared path and sets tab selection. onDraw reads those same
 * fields to draw the dim layer, erase the hole and place a hand or arrow bitmap beside it. Step 3
 * removes the hole and shows the tip views. An index of 4 or more, or a tap on the next button,
 * reports completion to the listener.
 */
package com.elrebex.note.ui.noviceguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Constraints;

import com.elrebex.note.R;

import app.util.ScreenUtils;

public class MattingGuideView extends ConstraintLayout implements View.OnClickListener {
    private View rootView;
    private View skipView;

    private View hintView;

    /**
     * One paint draws both the dim layer and the hole; onDraw switches its transfer mode on only
     * while drawing the path.
     */
    private Paint paint;
    private PorterDuffXfermode xfermode;
    private RectF bounds;
    private Path path;

    /**
     * Starts at 1 and changes only through setIndex; the value is applied at the next layout pass,
     * not at once.
     */
    private int index = 1;
    /**
     * Window coordinates of the current target's top-left corner. They are used directly as canvas
     * coordinates, so the hole lines up with the target only when this view starts at the window
     * origin.
     */
    private int anchorX;
    private int anchorY;

    private View firstTarget;
    private View secondTarget;

    private Button nextButton;

    private Bitmap hintBitmap;
    private Bitmap arrowBitmap;

    private OnGuideFinishListener finishListener;
    private View tipView;
    private View tipImageView;
    private View tipTextView;
    private View tabOne;
    private View tabTwo;

    public MattingGuideView(Context context) {
        super(context);
        init();
    }

    public MattingGuideView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MattingGuideView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called from every onLayout, so each branch must be safe to repeat. Example for step 1: a
     * target of 100x60 at window (40, 300) gives a radius of 1.2 * 60 / 2 = 36, centred at (90,
     * 330).
     */
    private void updateStep(int index) {
        //第一步
        if (index == 1) {
            int[] location = new int[2];
            firstTarget.getLocationInWindow(location);
            anchorX = location[0];
            anchorY = location[1];
            //高亮圆的半径
            float cornerRadius = 1.2f * Math.min(firstTarget.getWidth(), firstTarget.getHeight()) / 2f;
            tabOne.setSelected(true);
            tabTwo.setSelected(false);
            path.reset();
            path.addCircle(anchorX + firstTarget.getWidth() / 2f, anchorY + firstTarget.getHeight() / 2f, cornerRadius, Path.Direction.CW);
            invalidate();
        }

        //第二步
        if (index == 2) {
            tabOne.setSelected(false);
            tabTwo.setSelected(true);
            int[] location = new int[2];
            secondTarget.getLocationInWindow(location);
            anchorX = location[0];
            anchorY = location[1];
            //高亮圆的半径
            float cornerRadius = 1.2f * Math.min(secondTarget.getWidth(), secondTarget.getHeight()) / 2f;
            path.reset();
            path.addCircle(anchorX + secondTarget.getWidth() / 2f, anchorY + secondTarget.getHeight() / 2f, cornerRadius, Path.Direction.CW);

            // The arrow is decoded again on every layout pass at step 2, replacing the previous
            // bitmap.
            arrowBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iv_guide_next_arrow);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) nextButton.getLayoutParams();
            // setLayoutParams asks for a new layout, which calls this method again. The margins
            // are applied only when they differ so that layout does not repeat without end.
            if (layoutParams.topMargin != ScreenUtils.dp2px(77) || layoutParams.rightMargin != ScreenUtils.dp2px(48)) {
                layoutParams.setMargins(0, ScreenUtils.dp2px(77), ScreenUtils.dp2px(48), 0);
                nextButton.setLayoutParams(layoutParams);
            }

            hintView.setBackgroundResource(R.drawable.theme_voucher_bg);
            invalidate();
        }

        if (index == 3) {
            tabOne.setSelected(false);
            tabTwo.setSelected(false);
            path.reset();
            tipView.setVisibility(View.VISIBLE);
            tipImageView.setVisibility(View.VISIBLE);
            tipTextView.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) nextButton.getLayoutParams();
            // Same guard as in step 2. Building new params drops the button's earlier constraints
            // and margins and pins it 96dp from the start and 54dp below the tip background.
            if (layoutParams.topToBottom != R.id.v_tip_bg) {
                Constraints.LayoutParams params = new Constraints.LayoutParams(layoutParams.width, layoutParams.height);
                params.startToStart = LayoutParams.PARENT_ID;
                params.topToBottom = R.id.v_tip_bg;
                params.setMargins(ScreenUtils.dp2px(96), ScreenUtils.dp2px(54), 0, 0);
                nextButton.setLayoutParams(params);
            }
            hintView.setVisibility(View.GONE);
        }

        if (index >= 4) {
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }

    private void init() {
        // ViewGroups skip onDraw by default; without this line neither the dim layer nor the hole
        // would appear.
        setWillNotDraw(false);
        bounds = new RectF();
        paint = new Paint();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#a8000000"));
        // DST_OUT clears the dim layer wherever the path is drawn, so the content underneath shows
        // through the hole.
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        path = new Path();

        // Inflating with attachToRoot true returns the parent, so rootView is this view itself and
        // the lookups below search its new children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.lay_matting_guide, this, true);
        secondTarget = rootView.findViewById(R.id.tab_chroma_manual);
        firstTarget = rootView.findViewById(R.id.tab_chroma_mode);
        skipView = rootView.findViewById(R.id.guide_skip);
        tipView = rootView.findViewById(R.id.v_tip_bg);
        tipTextView = rootView.findViewById(R.id.tv_tip_text);
        tipImageView = rootView.findViewById(R.id.img_arrow_right);
        hintView = rootView.findViewById(R.id.rl_hint);

        // tabOne and firstTarget, and likewise tabTwo and secondTarget, look up the same id, so
        // the highlighted tab is also the selected one.
        tabOne = rootView.findViewById(R.id.tab_chroma_mode);
        tabTwo = rootView.findViewById(R.id.tab_chroma_manual);

        nextButton = rootView.findViewById(R.id.btn_guide_complete);
        nextButton.setOnClickListener(this);

        hintBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.iv_guide_hand);

        firstTarget.setEnabled(true);
    }

    /**
     * The next button ends the guide straight away from any step. It recycles both bitmaps and
     * sets them to null so onDraw's null check skips the hand from then on.
     */
    @Override
    public void onClick(View v) {
        if (v == nextButton) {
            if (hintBitmap != null) {
                hintBitmap.recycle();
                hintBitmap = null;
            }

            if (arrowBitmap != null) {
                arrowBitmap.recycle();
                arrowBitmap = null;
            }

            if (finishListener != null) {
                finishListener.onFinish();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The dim rectangle covers the whole view; the hole is then erased from it.
        bounds.set(0, 0, getWidth(), getHeight());
        canvas.drawRect(bounds, paint);

        if (!path.isEmpty()) {
            paint.setXfermode(xfermode);
            canvas.drawPath(path, paint);
            paint.setXfermode(null);
        }

        //第一步需要绘制手的图标
        if (index == 1 && hintBitmap != null) {
            // The hand's left edge sits at 65% of the first target's width, and its bottom edge
            // rests on the target's top.
            canvas.drawBitmap(hintBitmap, anchorX + firstTarget.getWidth() * 0.65f, anchorY - hintBitmap.getHeight(), null);
        } else if (index == 2) {
            canvas.drawBitmap(arrowBitmap, anchorX, anchorY - arrowBitmap.getHeight(), null);
        }
    }

    /**
     * Steps are applied here because target sizes and positions are only known after layout.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        updateStep(index);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOnGuideFinishListener(OnGuideFinishListener listener) {
        finishListener = listener;
    }

    public interface OnGuideFinishListener {
        void onFinish();
    }
}
