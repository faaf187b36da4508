/*
 * Lets a scroll view be pulled down as a whole once it is scrolled to the top: downward drags move
 * the view with the finger, and on release a drag longer than 400 pixels calls OnDismissListener,
 * while a shorter one snaps the view back. onScrollChanged keeps lastScrollY current, both touch
 * hooks record the raw start Y, and onTouchEvent combines the two to choose between moving,
 * dismissing and normal scrolling.
 */
package com.elrebex.note.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AiMattingScrollView extends ScrollView {
   /**
    * Vertical scroll offset from the latest onScrollChanged; 0 or less means the content is at its
    * top, which is the only state where pull-to-dismiss applies.
    */
   public int lastScrollY;
   public int touchStartY;
   public float dragDistance;
   public AiMattingScrollView.OnDismissListener dismissListener;

   public AiMattingScrollView(@Nullable Context context) {
      super(context);
   }

   public AiMattingScrollView(@Nullable Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
   }

   public AiMattingScrollView(@Nullable Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   @Override
   public void onScrollChanged(int l, int t, int oldl, int oldt) {
      super.onScrollChanged(l, t, oldl, oldt);
      String message = "scrollX:" + l + "  scrollY:" + t + "  oldScrollX:" + oldl + "  oldScrollY:" + oldt;
      this.lastScrollY = t;
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
         // Recorded here too because a child that consumes ACTION_DOWN keeps it from reaching
         // onTouchEvent; raw screen Y is used because it does not shift when the view itself is
         // translated.
         this.touchStartY = (int)ev.getRawY();
      }

      return super.onInterceptTouchEvent(ev);
   }

   @Override
   public boolean onTouchEvent(@Nullable MotionEvent event) {
      boolean handled = false;
      if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
         this.touchStartY = (int)event.getRawY();
      }

      this.dragDistance = event.getRawY() - (float)this.touchStartY;
      // Example: down at raw Y 500 and a move to 950 give dragDistance 450, so at the top the view
      // moves 450 px and the move is consumed instead of scrolling the content.
      if (event.getAction() == MotionEvent.ACTION_MOVE && this.lastScrollY <= 0 && this.dragDistance > 0.0F) {
         this.setTranslationY(this.dragDistance);
         handled = true;
      } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
         // pulled down far enough while at the top: dismiss instead of snapping back
         if (this.lastScrollY <= 0 && this.dragDistance > (float)400 && this.dismissListener != null) {
            AiMattingScrollView.OnDismissListener listener = this.dismissListener;
            listener.onDismiss();
            handled = true;
         } else {
            // A short drag, or one made while scrolled down, returns the view to rest; after a
            // dismiss the translation is left as it is.
            this.setTranslationY(0.0F);
            this.touchStartY = 0;
         }
      }

      if (!handled) {
         handled = super.onTouchEvent(event);
      }

      return handled;
   }

   public final void setOnDismissListener(@NotNull AiMattingScrollView.OnDismissListener listener) {
      this.dismissListener = listener;
   }

   public interface OnDismissListener {
      void onDismiss();
   }
}
