/*
 * Supplies the mask for RoundImageMask: an opaque black oval or rounded rectangle, inset by a
 * border, inside the padded area. Masks are cached in a static map so that views with the same
 * size, shape and rect share one bitmap. The border comes from the size attribute, or, when that
 * is negative, from the ratio times the shorter side. setUrl and resetUrl hand the URL to
 * UrlImageViewHelper to set the drawable, which the base onDraw then clips.
 */
package com.js.xhz.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.js.xhz.R;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 带遮罩属性的圆角头像显示
 */
public class RoundImage extends RoundImageMask {

	private static final float BORDER_SIZE_RATIO = 0.0872f;
	private static final float USER_TYPE_RATIO = 0.372f;

	/**
	 * Shared by all instances and keyed by padded size, shape and mask rect, e.g.
	 * "120_120_true_[0,0][120,120]". Entries stay referenced for as long as the class is loaded.
	 */
	private static Map<String, Bitmap> maskBitmaps = new HashMap<String, Bitmap>();

	private Context context = null;
	private int borderSize = 0;
	private float borderSizeRatio = 0;
	private boolean isOval = true;
	private String url = null;

	public RoundImage(Context context) {
		super(context);
		initialize(context, null);
	}

	public RoundImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context, attrs);
	}

	public RoundImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context, attrs);
	}

	public boolean isOval() {
		return isOval;
	}

	public void setOval(boolean isOval) {
		this.isOval = isOval;
	}

	@Override
	protected Bitmap createMask() {

		Rect padding = createPadding();
		Rect maskRect = createMaskRect();

		String key = padding.width() + "_" + padding.height() + "_" + isOval + "_"
				+ maskRect.toShortString();
		Bitmap mask = maskBitmaps.get(key);
		// A recycled entry is rebuilt; RoundImageMask.onSizeChanged recycles the bitmap it got
		// from here, and that bitmap is this shared cached one.
		if (mask == null || mask.isRecycled()) {
			try {
				mask = Bitmap.createBitmap(padding.width(), padding.height(),
						Bitmap.Config.ARGB_8888);
				Canvas maskCanvas = new Canvas(mask);
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setColor(0xff000000);
				if (isOval) {
					maskCanvas.drawOval(new RectF(maskRect), paint);
				} else {
					// Non-oval shapes use a fixed 10 px corner radius.
					maskCanvas.drawRoundRect(new RectF(maskRect), 10, 10, paint);
				}
				maskBitmaps.put(key, mask);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
		return mask;
	}

	@Override
	protected Rect createMaskRect() {

		Rect padding = createPadding();

		int w = padding.width();
		int h = padding.height();

		int bs = 0;
		if (borderSize >= 0) {
			bs = borderSize;
		} else {
			// For example, a 100x120 padded area with ratio 0.1 gives round(10.0) = 10 and the
			// rect (10,10,90,110).
			bs = Math.round(Math.min(w, h) * borderSizeRatio);
		}
		return new Rect(bs, bs, w - bs, h - bs);
	}

	@Override
	protected void drawIcon(Canvas canvas) {
		if (context == null) {

		}
	}

	public int getBorderSize() {
		return borderSize;
	}

	public void setBorderSize(int borderSize) {
		this.borderSize = borderSize;
	}

	public float getBorderSizeRatio() {
		return borderSizeRatio;
	}

	public void setBorderSizeRatio(float borderSizeRatio) {
		this.borderSizeRatio = borderSizeRatio;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		// This compares references, not equals, so a different String object with the same text
		// still reloads; resetUrl always reloads.
		if (this.url != url) {
			this.url = url;
			loadUrl();
		}
	}

	public void resetUrl(String url) {
		this.url = url;
		loadUrl();

	}

	protected void initialize(Context context, AttributeSet attrs) {
		this.context = context;
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.AvatarImage);
		// Without the size attribute borderSize is -1, so a ratio given alone applies.
		setBorderSize(ta.getDimensionPixelSize(0, -1));
		setBorderSizeRatio(ta.getFloat(1, 0));
		ta.recycle();
	}

	private void loadUrl() {
		UrlImageViewHelper.setUrlDrawable(this, url);
	}
}
