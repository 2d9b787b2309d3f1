/*
 * An ImageView that draws its drawable into an offscreen layer, then keeps only the pixels under a
 * mask bitmap. Subclasses supply createMask and createMaskRect, which return null here, so the
 * plain drawable is drawn, and they may override the background and icon hooks. mask, maskRect and
 * padding are built lazily in onDraw and cached; onSizeChanged recycles the mask and clears both
 * rects so that the next draw recomputes all three.
 */
package com.js.xhz.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundImageMask extends ImageView {

	private static final Xfermode MASK_XFERMODE;
	static {
		// DST_IN keeps the already-drawn pixels only where the mask is opaque, scaling their alpha
		// by the mask's alpha.
		MASK_XFERMODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
	}

	private Bitmap mask = null;
	private Rect maskRect = null;
	private Rect padding = null;
	private Paint paint = null;

	public RoundImageMask(Context context) {
		super(context);
	}

	public RoundImageMask(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageMask(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {

		Drawable mDrawable = getDrawable();
		if (mDrawable == null) {
			return;
		}

		if (mask == null || mask.isRecycled()) {
			mask = createMask();
		}

		if (maskRect == null) {
			maskRect = createMaskRect();
		}

		// With no mask, the drawable is drawn directly, with no layer.
		if (mask == null) {
			mDrawable.draw(canvas);
			return;
		}

		if (padding == null) {
			padding = createPadding();
		}

		if (paint == null) {
			paint = new Paint();
			paint.setFilterBitmap(false);
			paint.setXfermode(MASK_XFERMODE);
		}

		// The offscreen layer confines DST_IN to the background and image, so the content behind
		// the view is not cut.
		int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null,
				Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
						| Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
						| Canvas.FULL_COLOR_LAYER_SAVE_FLAG
						| Canvas.CLIP_TO_LAYER_SAVE_FLAG);

		drawBackground(canvas);

		if (maskRect == null) {
			mDrawable.setBounds(padding);
		} else {
			// This shifts the padded area by maskRect. For example, padding (5,5,105,105) with
			// maskRect (10,10,90,90) gives bounds (15,15,95,95).
			mDrawable.setBounds(padding.left + maskRect.left, padding.top
					+ maskRect.top, padding.right
					- (padding.width() - maskRect.right), padding.bottom
					- (padding.height() - maskRect.bottom));
		}
		mDrawable.draw(canvas);

		// The mask bitmap covers the padded area, so it is drawn at the padding origin.
		canvas.drawBitmap(mask, padding.left, padding.top, paint);

		drawIcon(canvas);
		canvas.restoreToCount(sc);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The field keeps the recycled bitmap, and onDraw's isRecycled check then recreates it.
		if (mask != null && !mask.isRecycled()) {
			mask.recycle();
		}

		maskRect = null;
		padding = null;
	}

	protected Bitmap createMask() {
		return null;
	}

	protected Rect createMaskRect() {
		return null;
	}

	protected Rect createPadding() {
		int w = getWidth();
		int h = getHeight();
		return new Rect(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
	}

	protected void drawBackground(Canvas canvas) {
	}

	protected void drawIcon(Canvas canvas) {
	}
}
