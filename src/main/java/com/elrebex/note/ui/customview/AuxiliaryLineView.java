/*
 * Draws alignment guides for the selected editor element: four lines spanning the whole view
 * through the left, right, top and bottom edges of selectionRect, each drawn once solid white and
 * then again dashed in a second color on top. setSelectedElement derives selectionRect from the
 * element's view after that view's first child has had a chance to lay out, and
 * offsetSelectionRect shifts it during a move without recomputing it. Lines are drawn only while
 * an element is selected, so passing null clears them on the next redraw.
 */
package com.elrebex.note.ui.customview;

import com.elrebex.note.R;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elrebex.note.eidtor.element.ElementView;

import app.editor.element.BaseElement;
import app.util.ScreenUtils;

import org.jetbrains.annotations.Nullable;

public final class AuxiliaryLineView extends View {
   public final DashPathEffect dashEffect;
   public final Paint paint;
   public final Path path;
   /**
    * Only checked for null in onDraw; the line positions come from selectionRect.
    */
   public BaseElement selectedElement;
   public RectF selectionRect = new RectF();

   public AuxiliaryLineView(@Nullable Context context, @Nullable AttributeSet attrs) {
      super(context, attrs);
      // Flag 1 is Paint.ANTI_ALIAS_FLAG; the 2 px stroke width is shared by the solid and dashed
      // passes.
      this.paint = new Paint(1);
      // Dash pattern of 3.33 dp drawn and 1.66 dp gap, converted to pixels once here.
      this.dashEffect = new DashPathEffect(new float[]{ScreenUtils.dpToPx(3.33F), ScreenUtils.dpToPx(1.66F)}, 0.0F);
      this.paint.setStrokeWidth(2.0F);
      this.paint.setStyle(Paint.Style.STROKE);
      this.path = new Path();
   }

   public final void offsetSelectionRect(float dx, float dy) {
      this.selectionRect.offset(dx, dy);
      this.invalidate();
   }

   @Override
   public void onDraw(@Nullable Canvas canvas) {
      super.onDraw(canvas);
      if (canvas != null && this.selectedElement != null) {
         this.paint.setColor(-1);
         // The path effect must be cleared first because the same Paint still carries the dash
         // effect from the previous frame.
         this.paint.setPathEffect((PathEffect)null);
         float edge = this.selectionRect.left;
         canvas.drawLine(edge, 0.0F, edge, (float)this.getHeight(), this.paint);
         edge = this.selectionRect.right;
         canvas.drawLine(edge, 0.0F, edge, (float)this.getHeight(), this.paint);
         canvas.drawLine(0.0F, this.selectionRect.top, (float)this.getWidth(), this.selectionRect.top, this.paint);
         canvas.drawLine(0.0F, this.selectionRect.bottom, (float)this.getWidth(), this.selectionRect.bottom, this.paint);
         this.paint.setColor(Color.parseColor("#e2584a"));
         this.paint.setPathEffect((PathEffect)this.dashEffect);
         // Dashes are drawn through a Path, reset before each edge so every drawPath call holds a
         // single segment.
         this.path.reset();
         this.path.moveTo(this.selectionRect.left, 0.0F);
         this.path.lineTo(this.selectionRect.left, (float)this.getHeight());
         canvas.drawPath(this.path, this.paint);
         this.path.reset();
         this.path.moveTo(this.selectionRect.right, 0.0F);
         this.path.lineTo(this.selectionRect.right, (float)this.getHeight());
         canvas.drawPath(this.path, this.paint);
         this.path.reset();
         this.path.moveTo(0.0F, this.selectionRect.top);
         this.path.lineTo((float)this.getWidth(), this.selectionRect.top);
         canvas.drawPath(this.path, this.paint);
         this.path.reset();
         this.path.moveTo(0.0F, this.selectionRect.bottom);
         this.path.lineTo((float)this.getWidth(), this.selectionRect.bottom);
         canvas.drawPath(this.path, this.paint);
      }

   }

   public final void setSelectedElement(@Nullable BaseElement element) {
      this.selectedElement = element;
      if (element != null) {
         ElementView elementView;
         if (element != null) {
            elementView = element.getView();
         } else {
            elementView = null;
         }

         final ElementView targetView = elementView;
         if (elementView != null) {
            View firstChild = elementView.getChildAt(0);
            if (firstChild != null) {
               // Posted to the first child so the measurement runs after pending layout, when the
               // element view's size and position are set.
               firstChild.post(new Runnable() {
                  @Override
                  public final void run() {
                     int padding = AuxiliaryLineView.this.getResources().getDimensionPixelSize(R.dimen.element_view_button_half_size);
                     RectF rect = AuxiliaryLineView.this.selectionRect;
                     // Insets by half the element's button size on every side; with a 300×200 view
                     // and a 20 px inset the rectangle is (20, 20, 280, 180) before rotation.
                     rect.left = (float)padding;
                     rect.right = (float)(targetView.getWidth() - padding);
                     rect.top = (float)padding;
                     rect.bottom = (float)(targetView.getHeight() - padding);
                     // mapRect replaces the rectangle with the axis-aligned bounds of its rotated
                     // corners, so a rotated element gets lines around its whole rotated box; the
                     // offset then moves it from the element's own coordinates to its position in
                     // its parent.
                     targetView.getRotateMatrix().mapRect(rect);
                     rect.offset(targetView.getX(), targetView.getY());
                     AuxiliaryLineView.this.invalidate();
                  }
               });
            }
         }
      }

      // Redraws at once so a null selection erases the lines; the posted runnable redraws again
      // when the new rectangle is ready.
      this.invalidate();
   }
}
