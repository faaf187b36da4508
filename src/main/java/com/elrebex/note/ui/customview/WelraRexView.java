/*
 * Draws a book cover through WelraRexDrawer inside a rectangle that keeps a fixed width-to-height
 * ratio within a margin, and reports taps on the book or its setting icon to a WelraRexListener.
 * The cover bitmap comes from a drawable resource for local books or from the model's thumbnail
 * URL via coverTarget, whose callbacks show a shared placeholder while loading and the real image
 * once it arrives. Each onDraw recomputes bookRect and hands cover style, rectangle, bitmap and
 * setting-icon flag to the drawer before drawing, so a state change only needs an invalidate.
 */
package com.elrebex.note.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elrebex.m_model.model.welrarex.WelraRexModel;

import app.core.common.ImageLoader;
import app.common.WelraRexDrawer;
import app.util.BitmapCache;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class WelraRexView extends View {
   public RectF bookRect;
   public Bitmap coverBitmap;
   public SimpleTarget<Bitmap> coverTarget;
   public WelraRexModel welraRexModel;
   public GestureDetector gestureDetector;
   public Bitmap holderBitmap;
   public boolean needSettingIcon;
   public int renderType;
   public WelraRexDrawer bookRenderer;
   public WelraRexView.WelraRexListener listener;
   /**
    * Outer gap in pixels, 4.1% of the view width, recomputed by layoutBook on every draw.
    */
   public int margin;

   public WelraRexView(Context context) {
      super(context);
      this.initViews();
   }

   public WelraRexView(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      this.initViews();
   }

   public final void initViews() {
      this.bookRect = new RectF();
      this.bookRenderer = new WelraRexDrawer(this.getContext());
      // The placeholder is kept in BitmapCache under a fixed key, so a later view takes it from
      // the cache instead of decoding the resource again.
      Bitmap cached = BitmapCache.getInstance().get("diary_holder_image");
      this.holderBitmap = cached;
      if (cached == null) {
         cached = BitmapFactory.decodeResource(this.getResources(), 2131231119);
         this.holderBitmap = cached;
         BitmapCache.getInstance().put("diary_holder_image", cached);
      }

      this.gestureDetector = new GestureDetector(this.getContext(), new GestureDetector.SimpleOnGestureListener() {
         @Override
         public boolean onDown(MotionEvent e) {
            // Returning true makes the detector report ACTION_DOWN as consumed, so this view keeps
            // receiving the later events of the gesture, including the tap.
            return true;
         }

         @Override
         public boolean onSingleTapUp(MotionEvent e) {
            if (WelraRexView.this.listener == null) {
               return true;
            } else {
               float x = e.getX();
               float y = e.getY();
               // The setting icon is tested first, so a tap where it overlaps the book goes only
               // to onSettingIconClick; taps outside both are still consumed.
               if (WelraRexView.this.bookRenderer.hasSettingIcon() && WelraRexView.this.bookRenderer.getSettingRect().contains(x, y)) {
                  WelraRexView.this.listener.onSettingIconClick(WelraRexView.this);
                  return true;
               } else {
                  if (WelraRexView.this.bookRect.contains(x, y)) {
                     WelraRexView.this.listener.onBookClick(WelraRexView.this);
                  }

                  return true;
               }
            }
         }
      });
      this.coverTarget = new SimpleTarget<Bitmap>() {
         @Override
         public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            // A loaded cover is drawn with FIT_XY into the book rectangle, while the placeholder
            // in the two callbacks below is drawn with CENTER.
            WelraRexView.this.bookRenderer.setScaleType(ImageView.ScaleType.FIT_XY);
            WelraRexView.this.coverBitmap = resource;
            WelraRexView.this.invalidate();
         }

         @Override
         public void onLoadCleared(@Nullable Drawable placeholder) {
            WelraRexView.this.bookRenderer.setScaleType(ImageView.ScaleType.CENTER);
            WelraRexView view = WelraRexView.this;
            view.coverBitmap = view.holderBitmap;
            WelraRexView.this.invalidate();
         }

         @Override
         public void onLoadStarted(@Nullable Drawable errorDrawable) {
            WelraRexView.this.bookRenderer.setScaleType(ImageView.ScaleType.CENTER);
            WelraRexView view = WelraRexView.this;
            view.coverBitmap = view.holderBitmap;
            WelraRexView.this.invalidate();
         }
      };
   }

   /**
    * Space reserved below the book when layoutBook centers it vertically; 0 here, and subclasses
    * may override it since it is not final.
    */
   public int getBottomViewHeight() {
      return 0;
   }

   public void loadCover() {
      WelraRexModel model = this.welraRexModel;
      if (model != null) {
         this.renderType = model.getRenderType();
         model = this.welraRexModel;
         // Local books with a nonzero resource id skip the URL; coverTarget is cleared first so a
         // remote load for it does not replace the decoded resource.
         if (model.isLocalBook && model.getLocalWelraRexCoverId() != 0) {
            ImageLoader.with(this.getContext()).clear(this.coverTarget);
            this.bookRenderer.setScaleType(ImageView.ScaleType.FIT_XY);
            this.coverBitmap = BitmapFactory.decodeResource(this.getResources(), this.welraRexModel.getLocalWelraRexCoverId());
            this.invalidate();
         } else {
            ImageLoader.with(this.getContext()).asBitmap().load(this.welraRexModel.getThumbImgUrl()).into(this.coverTarget);
         }
      }

   }

   public void layoutBook() {
      // Example, 1000×1600 view: margin 41, space 918×1518, ratio 0.605 is below the cover ratio,
      // so height becomes 918 / 0.69483566 ≈ 1321, left stays 41 and top is (1600 − 1321 − 0) / 2
      // = 139.
      this.margin = (int)((float)this.getWidth() * 0.041F);
      float bookWidth = (float)(this.getWidth() - this.margin * 2);
      int height = this.getHeight();
      int top = this.margin;
      float bookHeight = (float)(height - top * 2);
      int left;
      // keep the cover's width-to-height ratio inside the margins
      if (bookWidth / bookHeight < 0.69483566F) {
         bookHeight = bookWidth / 0.69483566F;
         int centeredTop = (int)(((float)this.getHeight() - bookHeight - (float)this.getBottomViewHeight()) / 2.0F);
         left = top;
         top = centeredTop;
      } else {
         // Wider space, e.g. a 1000×800 view: space 918×718, width becomes 718 × 0.69483566 ≈ 499
         // and left is (1000 − 499) / 2 = 250, with top kept at the margin 41.
         bookWidth = bookHeight * 0.69483566F;
         left = (int)(((float)this.getWidth() - bookWidth) / 2.0F);
      }

      // Stops the vertical centering from lifting the book above the margin when
      // getBottomViewHeight is large.
      top = Math.max(top, this.margin);
      this.bookRect.set((float)left, (float)top, (float)left + bookWidth, (float)top + bookHeight);
   }

   public RectF getSettingIconRectF() {
      return this.bookRenderer.getSettingRect();
   }

   @Override
   public void onDraw(Canvas canvas) {
      // Layout runs inside onDraw, so bookRect follows the current size on every frame.
      this.layoutBook();
      this.bookRenderer.setCoverStyle(this.renderType);
      this.bookRenderer.setBookRect(this.bookRect, this.margin);
      this.bookRenderer.setCoverBitmap(this.coverBitmap);
      this.bookRenderer.setShowSetting(this.needSettingIcon);
      this.bookRenderer.draw(canvas, this.welraRexModel);
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      boolean handled;
      // Without a listener the default View handling applies and taps are not interpreted.
      if (this.listener != null) {
         handled = this.gestureDetector.onTouchEvent(event);
      } else {
         handled = super.onTouchEvent(event);
      }

      return handled;
   }

   public void setWelraRexModel(WelraRexModel welraRexModel) {
      if (this.welraRexModel != welraRexModel) {
         // The old cover is dropped at once so it is not drawn with the new model while the new
         // cover loads; the same instance again is a no-op.
         this.coverBitmap = null;
         this.welraRexModel = welraRexModel;
         this.invalidate();
         this.loadCover();
      }

   }

   public void setListener(WelraRexView.WelraRexListener listener) {
      this.listener = listener;
   }

   public void setNeedSettingIcon(boolean needSettingIcon) {
      if (this.needSettingIcon != needSettingIcon) {
         this.needSettingIcon = needSettingIcon;
         this.invalidate();
      }
   }

   public interface WelraRexListener {
      void onBookClick(WelraRexView view);

      void onSettingIconClick(WelraRexView view);
   }
}
