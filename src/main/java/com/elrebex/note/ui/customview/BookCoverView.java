/*
 * Shows a book cover described by a WelraRexCoverModel, reusing the base view's layout, renderer
 * and coverTarget. A custom cover bitmap on the model is drawn directly; otherwise the thumbnail
 * URL is loaded into coverTarget, whose callbacks set the bitmap and redraw.
 */
package com.elrebex.note.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.elrebex.m_model.model.WelraRexCoverModel;

import app.core.common.ImageLoader;

public class BookCoverView extends WelraRexView {
   public WelraRexCoverModel coverModel;

   public BookCoverView(Context context) {
      super(context);
   }

   public BookCoverView(Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public void loadCover() {
      WelraRexCoverModel model = this.coverModel;
      if (model != null) {
         this.renderType = model.getRenderType();
         if (this.coverModel.getCustomizeCover() != null) {
            this.coverBitmap = this.coverModel.getCustomizeCover();
            this.invalidate();
         } else {
            ImageLoader.with(this.getContext()).asBitmap().load(this.coverModel.getThumbImgUrl()).into(this.coverTarget);
         }

      }
   }

   @Override
   public void onDraw(Canvas canvas) {
      // Nothing is drawn until a cover model is set; welraRexModel is refreshed from it on every
      // draw so the base renderer gets the current one.
      WelraRexCoverModel model = this.coverModel;
      if (model != null) {
         this.welraRexModel = model.getWelraRexModel();
         super.onDraw(canvas);
      }
   }

   public void setWelraRexCoverModel(WelraRexCoverModel welraRexCoverModel) {
      // Reference comparison: setting the same instance again neither clears nor reloads the
      // cover.
      if (this.coverModel != welraRexCoverModel) {
         ImageLoader.with(this.getContext()).clear(this.coverTarget);
         this.coverBitmap = null;
         this.coverModel = welraRexCoverModel;
         this.invalidate();
         this.loadCover();
      }
   }
}
