/*
 * A font thumbnail tile that draws its download state over the image and turns taps into listener
 * calls. The setters follow a gating rule: downloading changes only while the font is unavailable,
 * and pause and progress change only while it is also downloading. Each setter invalidates only on
 * a real change. onDraw builds everything in one offscreen layer. The click handler from setClient
 * reads the same flags to choose between download, pause, resume and select.
 */
package com.elrebex.note.lock.com.yy.only.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.elrebex.note.R;

public class TypefaceListItemView extends ImageView {
	
	/**
	 * Callbacks the tile fires from taps. Which one fires depends on the available, downloading
	 * and paused flags.
	 */
	public interface TypefaceItemListener {
		void onResume(TypefaceListItemView view);
		void onDownload(TypefaceListItemView view);
		void onPause(TypefaceListItemView view);
		void setTypeface(TypefaceListItemView view);
	}
	public boolean available;
	public boolean downloading;
	public boolean paused;
	public int progress;
	
	public Bitmap image;
	public Paint paint;
	public Paint layerPaint;
	public PorterDuffXfermode srcXfermode;
	public PorterDuffXfermode srcOverXfermode;
	public Path clipPath;
	public Bitmap placeholderBitmap;
	public TypefaceItemListener client;
	
	public TypefaceListItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initPaints();
	}

	public TypefaceListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initPaints();
	}
	
	public TypefaceListItemView(Context context) {
		super(context);
		
		initPaints();
	}

	public final void drawBottomBar(Canvas canvas) {
		paint.setColor(getResources().getColor(R.color.theme_color_dark));
		canvas.drawRect(0, getHeight() - 5, getWidth(), getHeight(), paint);
	}
	
	public final void drawProgress(Canvas canvas) {
		canvas.save();
			
		// The radius is 60% of the larger half-dimension. For example, a 150x100 view gives
		// max(75,50)*0.6 = 45.
		float radius = (float)Math.max(getWidth() / 2, getHeight() / 2) * 0.6f;
	
		// In SRC mode with colour 0, the ring and the pie replace layer pixels with full
		// transparency rather than painting over them. The sweep is 3.6 degrees per progress unit,
		// starting at the top (-90), so progress 0..100 covers 0..360 degrees.
		paint.setXfermode(srcXfermode);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(0);
		paint.setStrokeWidth(10.f);
		canvas.translate(getWidth() / 2, getHeight() / 2);
		canvas.drawCircle(0, 0, radius, paint);
		
		paint.setStyle(Paint.Style.FILL);
		canvas.drawArc(new RectF(-radius, -radius, radius , radius), -90f, 3.6f * progress, true, paint);
		// Setting colour 0 also zeroed the alpha, so alpha is restored to opaque; drawImage draws
		// with this paint and would otherwise be invisible.
		paint.setAlpha(0xff);
		paint.setXfermode(srcOverXfermode);
		
		canvas.restore();
	}
	
	public final void drawCircleImage(Canvas canvas) {
				
		if (placeholderBitmap != null) {
			
			float outerRadius = (float)Math.max(getWidth() / 2, getHeight() / 2) * 0.6f;
			// The radius stays 15px inside the progress ring and never exceeds half the bitmap's
			// smaller side. For example, an outer radius of 45 with a 64x64 bitmap gives min(30,
			// 32) = 30.
			float radius = Math.min(outerRadius - 15, Math.min(placeholderBitmap.getWidth() / 2, placeholderBitmap.getHeight() / 2));
			
			canvas.save();
			
			canvas.translate(getWidth() / 2, getHeight() / 2);
			paint.setXfermode(srcXfermode);
			paint.setAlpha(0xff);
			
			// The clip circle is built on the first draw and cached. Its radius therefore reflects
			// the size at that first draw.
			if (clipPath == null) {
				clipPath = new Path();
				clipPath.addCircle(0, 0, radius - 2, Path.Direction.CCW);
			}
			
			canvas.clipPath(clipPath);
			
			canvas.drawBitmap(placeholderBitmap, 
					new Rect(0, 0, placeholderBitmap.getWidth(), placeholderBitmap.getHeight()), 
					new RectF(-radius , -radius, radius , radius), paint);
	
			paint.setXfermode(srcOverXfermode);
			
			canvas.restore();
		}	
	}
	
	/**
	 * Stretches the whole image over the view without keeping its aspect ratio. The image must be
	 * non-null, which onDraw checks.
	 */
	public final void drawImage(Canvas canvas) {
		canvas.drawBitmap(image, 
				new Rect(0, 0, image.getWidth(), image.getHeight()), 
				new RectF(0, 0 , getWidth(), getHeight()), paint);
	}
	
	/**
	 * Lays a black wash at alpha 0x4c (about 30%) over the tile, then restores opaque alpha for
	 * later draws.
	 */
	public final void drawMask(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		
		paint.setColor(Color.BLACK);
		paint.setAlpha(0x4c);
		canvas.drawRect(0, 0, width, height, paint);
		paint.setAlpha(0xff);
	}
	
	/**
	 * Nothing is drawn at all, not even super, while no image is set. The saved layer lets the SRC
	 * clears in drawProgress and drawCircleImage affect only this tile's buffer. Draw order is
	 * mask, progress, paused icon, image, then the activated bar.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (image != null) {

			canvas.saveLayer(0, 0, getWidth(), getHeight(), layerPaint, Canvas.ALL_SAVE_FLAG);
							
			if (!available) {				
				drawMask(canvas);

				if (downloading) {
					drawProgress(canvas);
					if (paused) {
						drawCircleImage(canvas);
					}
				}
			}

			drawImage(canvas);
			
			if (isActivated()) {		
				drawBottomBar(canvas);
			}

			canvas.restore();
		}
	}
	
	/**
	 * Software rendering is forced for the layer and clip-path drawing in onDraw. The placeholder
	 * bitmap is decoded once per tile here.
	 */
	public final void initPaints() {
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		
		layerPaint = new Paint();
		
		srcXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);
		srcOverXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
		placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.setupui_fontloading);
	}
	
	/**
	 * Invalidates only when the activated state actually changes, so the bottom bar is redrawn
	 * just then.
	 */
	@Override
	public void setActivated(boolean activated) {
		if (this.isActivated() != activated) {
			super.setActivated(activated);
			invalidate();
		}
	}

	/**
	 * Does not clear downloading, paused or progress. Once the tile is available, setDownloading,
	 * setPause and setProgress ignore their calls.
	 */
	public void setAvailable(boolean avaliable) {
		if (available != avaliable) {
			available = avaliable;
			invalidate();
		}
	}

	/**
	 * A tap with no listener does nothing. Otherwise: unavailable and not downloading starts a
	 * download; downloading and paused resumes; downloading and running pauses; available selects
	 * the font.
	 */
	public void setClient(TypefaceItemListener listener) {
		client = listener;
		
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (client != null) {
					if (!available) {				
						if (!downloading) {
							client.onDownload(TypefaceListItemView.this);
						} else {
							if (paused) {
								client.onResume(TypefaceListItemView.this);
							} else {
								client.onPause(TypefaceListItemView.this);
							}
						}
					} else {
						client.setTypeface(TypefaceListItemView.this);
					}
				}
			}
		});
	}	
	
	/**
	 * Ignored once the font is available.
	 */
	public void setDownloading(boolean downloading) {
		if (!available) {
			if (this.downloading != downloading) {
				this.downloading = downloading;
				invalidate();
			}
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		if (image != bm) {
			image = bm;
			invalidate();
		}
	}

	/**
	 * Only applies while the font is unavailable and downloading, so it has no effect before
	 * setDownloading(true).
	 */
	public void setPause(boolean paused) {
		if (!available) {
			if (downloading) {
				if (this.paused != paused) {
					this.paused = paused;
					invalidate();
				}
			}
		}
	}
	/**
	 * Uses the same gate as setPause. Progress is expected on the 0..100 scale that drawProgress
	 * maps to degrees.
	 */
	public void setProgress(int progress) {
		if (!available) {
			if (downloading) {
				if (this.progress != progress) {
					this.progress = progress;
					invalidate();
				}
			}
		}
	}
}
