/*
 * Loads images into ImageView widgets, with an optional rounded or circular crop. display sets a
 * placeholder, tags the view with the URL's hash, and hands an ImageLoadTask to a shared
 * TaskExecutor. It also sets the static diskCache that downloadFile reads for its target path, so
 * display must run before any download. Bitmaps live in a process-wide LruCache bounded by bytes,
 * reached through cacheBitmap and getCachedBitmap. downloadFile writes one URL at a time into its
 * disk cache file under a class-wide lock.
 */
package com.js.xhz.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.js.xhz.util.UrlHashUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoad {
	
	/**
	 * Target size stored by setImageSize; being static, it is shared by every caller.
	 */
	protected static int imageWidth;

	protected static int imageHeight;

	private static int maxMemory = (int) Runtime.getRuntime().maxMemory();

	/**
	 * Byte budget for the memory cache, one twentieth of the heap limit: for example, a 64 MB heap
	 * gives 3,355,443 bytes.
	 */
	private static int cacheSize = maxMemory / 20;

	private static TaskExecutor taskExecutor = TaskExecutor.getInstance();

	private static LruCache<String, Bitmap> memoryCache;

	static {

		// sizeOf reports each bitmap's byte count, so cacheSize bounds bytes, not the number of
		// bitmaps.
		memoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}
	/**
	 * 磁盘缓存
	 */
	static DiskCache diskCache = null;
	
	/**
	 * 显示图片的角度
	 */
	public static enum ANGLE {

		HALF,
		
		QUARTER,
		
		ONE_EIGHTH,
		
		ONE_SIXTEENTH,
		
		ONE_THIRTY_TWO
	}

	/**
	 * 计算圆角矩形的半径
	 * 
	 * @param imageWidth
	 *            要剪切图片的宽度
	 * @param angle
	 *            图片的角度，例如二分之一，四分之一，等
	 * @return 角度矩形的半径
	 */
	public static float computeRadius(int imageWidth, ANGLE angle) {

		float radius = 0;

		// Integer division happens before the value becomes a float, so fractions drop. Width 100
		// gives 25 for QUARTER but 3, not 3.125, for ONE_THIRTY_TWO.
		switch (angle) {

		// On the square canvas built by toRoundBitmap, HALF turns the rounded rectangle into a
		// full circle.
		case HALF:

			radius = imageWidth / 2;
			break;
		case QUARTER:

			radius = imageWidth / 4;
			break;
		case ONE_EIGHTH:

			radius = imageWidth / 8;
			break;
		case ONE_SIXTEENTH:

			radius = imageWidth / 16;
			break;
		case ONE_THIRTY_TWO:

			radius = imageWidth / 32;
			break;
		}
		return radius;
	}

	/**
	 * 计算inSampleSize，用于压缩图片
	 * 
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

		// 源图片的高度和宽度
		final int height = options.outHeight;
		final int width = options.outWidth;

		int inSampleSize = 1;

		// When neither side is larger than requested, the image already fits and 1 keeps it at
		// full size.
		if (height > reqHeight || width > reqWidth) {

			// 计算出实际宽高和目标宽高的比率
			if (width > height) {

				// 如果此条件满足，我们以高度缩放，否则以宽度缩放图片
				inSampleSize = Math.round((float) height / reqHeight);
			} else {

				inSampleSize = Math.round((float) width / reqWidth);
			}

			float totalPixels = width * height;

			// 当缩放后实际图片，大于给定区域的2倍，继续增大压缩比例
			float totalRegion = reqWidth * reqHeight * 2;
			// Example: a 1000x200 source with a 100x100 request starts at round(200/100)=2. Both
			// 200000/4=50000 and 200000/9≈22222 exceed 20000, so the loop stops at 4, giving 12500
			// pixels.
			while (totalPixels / (inSampleSize * inSampleSize) > totalRegion) {

				inSampleSize++;
			}
		}
		return inSampleSize;
	}

	/**
	 * 将Bitmap转换为圆角的
	 * 
	 * @param bitmap
	 * @param angle
	 * @return
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap, ANGLE angle) {
		
		if (bitmap == null) {
			
            return null;
        }

        // 取宽高中较小的一边作为正方形边长
        int width;

        if (bitmap.getWidth() < bitmap.getHeight()) {

            width = bitmap.getWidth();
        } else {

            width = bitmap.getHeight();
        }

        Bitmap output = null;

		try {
			
			output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
			
		} catch (OutOfMemoryError error) {
			
			// output is still null here, so an allocation failure returns null.
			return output;
		}

		Canvas canvas;

		try {
			
			canvas = new Canvas(output);

		} catch (NullPointerException exception) {

			return null;
		}

		Paint paint = new Paint();

		Rect rect = new Rect(0, 0, width, width);

		RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);

		// 使之透明
		canvas.drawARGB(0, 0, 0, 0);

		// Only the alpha of this fill matters. With SRC_IN below, the bitmap is drawn only where
		// the rounded rectangle is opaque, and the grey itself is replaced.
		paint.setColor(0xff424242);

		canvas.drawRoundRect(rectF, computeRadius(width, angle), computeRadius(width, angle), paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		// Using rect as the source crops the top-left width-by-width square of the input rather
		// than scaling the whole image into it.
		canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
	}
	
	public static Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight) {

		// 首次解析将inJustDecodeBounds设置为true,来获取图片大小
		final BitmapFactory.Options options = new BitmapFactory.Options();

		options.inJustDecodeBounds = true;

		// With inJustDecodeBounds set, this call returns no bitmap and only fills the out fields
		// that calculateInSampleSize reads.
		BitmapFactory.decodeFile(pathName, options);

		// 调用上面定义的方法计算inSampleSize值
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// 使用获取到的inSampleSize值再次解析图片
		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(pathName, options);
	}
	
	public static void setImageSize(int pixels) {
		
		setImageSize(pixels, pixels);
	}

	public static void setImageSize(int width, int height) {
		
		imageWidth = width;

		imageHeight = height;
	}

	public static void display(Context context, ImageView imageView, String url) {

		display(context, imageView, url, 0, false);
	}

	public static void display(Context context, ImageView imageView, String url, int default_image) {

		display(context, imageView, url, default_image, false);
	}

	public static void display(Context context, ImageView imageview, String url, int default_image, boolean isCircleIamge) {
		
		if (default_image != 0) {
			
			imageview.setImageResource(default_image);

			// The rounded placeholder replaces the plain one just set. It is decoded again from
			// the resource because the crop needs a Bitmap.
			if (isCircleIamge) {

				imageview.setImageBitmap(toRoundBitmap(BitmapFactory.decodeResource(context.getResources(), default_image), ANGLE.HALF));
			}
		}
		
		// A null or blank URL stops after the placeholder, so no task runs and the view's tag is
		// left unchanged.
		if (url == null || "".equals(url.trim()))
		{		
			return;
		}
		
		// A new DiskCache is built from this context on each call and stored in the shared static
		// field.
		diskCache = new DiskCache(context);
		String hash = UrlHashUtil.hash(url);
		// The view's tag is the same hash handed to the callback and the task, tying the view to
		// this URL.
		imageview.setTag(hash);
		ViewImageCallback callback = new ViewImageCallback(isCircleIamge, imageview, hash);
		ImageLoadTask imageLoadTask = new ImageLoadTask(url, hash, isCircleIamge, callback);
		taskExecutor.execute(imageLoadTask);
	}

	public static void display(Context context, ImageView imageView, String url, boolean isCircleImage) {

		display(context, imageView, url, 0, isCircleImage);
	}

	public static void cacheBitmap(String key, Bitmap bitmap) {

		// An existing entry for the key is kept rather than replaced, and a null bitmap is never
		// stored.
		if (memoryCache.get(key) == null) {

			if (bitmap != null) {

				memoryCache.put(key, bitmap);
			}
		}
	}

	/**
	 * 下载文件并生成缓存文件
	 * @param url
	 * 		下载文件的访问地址
	 * @return  file
	 * 		下载后的
	 */
	synchronized static File downloadFile(String url) {
		// The class-level lock lets one download run at a time. The file is returned even after a
		// non-200 response, so it may be empty; after an error it is deleted.
		File file = new File(diskCache.getFilePath(url));
		// A missing file is created empty first; if that fails the error is only printed and the
		// download still goes ahead.
		if (!file.exists()) {

			try {

				file.createNewFile();
			} catch (IOException ignore) {
				
				ignore.printStackTrace();
			}
		}

		HttpURLConnection urlConnection = null;

		BufferedOutputStream outputStream = null;

		InputStream inputStream = null;

		try {

			urlConnection = (HttpURLConnection) new URL(url).openConnection();
			urlConnection.setConnectTimeout(10000);
			urlConnection.setReadTimeout(10000);
			
			// Any other status leaves the file as it was, empty if it was just created.
			if (HttpURLConnection.HTTP_OK == urlConnection.getResponseCode()) {
				
				inputStream = new BufferedInputStream(urlConnection.getInputStream(), 8192);
				
				outputStream = new BufferedOutputStream(new FileOutputStream(file), 8192);
				
				int chat;
				// Bytes are copied one at a time; the 8 KB buffers on both streams keep each read
				// and write from reaching the network or disk directly.
				while ((chat = inputStream.read()) != -1) {

					outputStream.write(chat);
				}
			} else {
				
				outputStream = null;
			}

		} catch (FileNotFoundException notifound) {
			
			// This catch comes before the general one, so a FileNotFoundException keeps the file
			// instead of deleting it.
			notifound.printStackTrace();

		} catch (Exception e) {
			file.delete();
			
			e.printStackTrace();

		} finally {
			// Each resource is closed separately, so a failing close does not skip the others.
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}

		return file;
	}

	// 从内存中获取图片
	static Bitmap getCachedBitmap(String key) {

		Bitmap bitmap = null;

		// Returns null on a miss; LruCache.get also marks a hit as recently used.
		if (memoryCache.get(key) != null) {

			bitmap = memoryCache.get(key);
		}

		return bitmap;
	}

}
