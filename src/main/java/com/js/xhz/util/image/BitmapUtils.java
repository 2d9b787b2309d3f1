/*
 * Static Bitmap helpers for shaping, scaling, encoding and saving images and for freeing view
 * drawables. File-based loads go through FileUtils.makeInputBuffered and CleanUtils.closeStream.
 * getUploadBitmap decodes twice: a bounds-only pass feeds calculateInSampleSize, then a sampled
 * full decode. decodeBitmapFromCamera chains the full decode, getUploadBitmap and
 * saveBitmapToLocal to rewrite a photo on disk in place. The synchronized loaders share the class
 * lock, so only one of them decodes at a time. isSending is a process-wide flag that callers set
 * and read through its setter and getter.
 */
package com.js.xhz.util.image;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.FloatMath;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BitmapUtils {
	private static final String TAG = BitmapUtils.class.getSimpleName();
	
	/**
	 * 上传到服务器的图片最大值<br/>
	 */
	private static final int UPLOAD_IMAGE_MAX_SIZE = 1600;
	
	/**
	 * Shared by every caller in the process; the only code that changes it is setIsSending.
	 */
	private static boolean isSending = false;
	public static void setIsSending(Boolean isSend){
		isSending = isSend;
	}
	/**
	 * 是否正在发送数据
	 * @return
	 */
	public static boolean isSending(){
		return isSending;
	}
	
	/**
	 * Bitmap转为Byte数组<br/>
	 * @param bmp
	 * @param needRecycle - 是否释放内存
	 * @return
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect on the bytes produced.
		bmp.compress(CompressFormat.PNG, 100, output);
		// Recycling happens after compress has finished reading the pixels, so the bitmap must not
		// be used afterwards when needRecycle is true.
		if (needRecycle) {
			bmp.recycle();
		}
		
		byte[] result = output.toByteArray();
		try {
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	// ================= Bitmap转为圆角 begin ===========
	/**
	 * 圆角半径大小
	 */
	private final static float CORNER_ANGLE = 10f;
	/**
	 * 
	 * 把图片变成圆角 .使用Canvas来画
	 * 
	 * @param bitmap 需要修改的图片
	 * 
	 * @return 圆角图片
	 * @throws Exception 
	 * 
	 */
	
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap) throws Exception {
		Bitmap roundBitmap;
		int oriBitmapWidth = bitmap.getWidth();
		int oriBitmapHeight = bitmap.getHeight();
		try {
			// An OutOfMemoryError while allocating the ARGB_8888 copy becomes a checked Exception,
			// so callers handle it like other failures.
			roundBitmap = Bitmap.createBitmap(oriBitmapWidth, oriBitmapHeight, Config.ARGB_8888);
		} catch(OutOfMemoryError e) {
			Log.e(TAG, "Out Of Memory");
			throw new Exception("Out Of Memory");
		}
		Canvas canvas = new Canvas(roundBitmap);
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		final Rect rect = new Rect(0, 0, oriBitmapWidth, oriBitmapHeight);
		final RectF rectF = new RectF(rect);
		// The default Paint is opaque, so this rounded rectangle with 10px corner radii becomes
		// the mask for the next draw.
		canvas.drawRoundRect(rectF, CORNER_ANGLE, CORNER_ANGLE, paint);
		// SRC_IN keeps source pixels only where the canvas is already opaque, so the picture shows
		// only inside the rounded rectangle and the corners stay transparent.
		paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN)); //设置两张图片相交时的模式
		canvas.drawBitmap(bitmap, rect, rect, paint);
		
		return roundBitmap;
		
	}
	
	/**
	 * 将Bitmap传化成圆形Bitmap
	 * @param bitmap
	 * @return
	 * @throws Exception
	 */
	public static Bitmap getRoundBitmap(Bitmap bitmap, final int edgeWidth) throws Exception {
		int oriBitmapWidth = bitmap.getWidth();
		// Only the width is used, so the output is square. For example, width 100 and edgeWidth 4
		// give a 108x108 bitmap.
		final int diameter = oriBitmapWidth + edgeWidth * 2;
		Bitmap roundBitmap;
		try {
			roundBitmap = Bitmap.createBitmap(diameter, diameter, Config.ARGB_8888);
		} catch(OutOfMemoryError e) {
			Log.e(TAG, "Out Of Memory");
			throw new Exception("Out Of Memory");
		}
		Canvas canvas = new Canvas(roundBitmap); 
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		int radius = diameter / 2;
		// This white disc fills the whole output. When edgeWidth is positive it shows as the ring
		// around the picture.
		canvas.drawCircle(radius, radius, radius, paint);
		
		//==============画图======================
		if(edgeWidth > 0) {
			Bitmap tempRoundBitmap;
			try {
				// The picture is first clipped to a circle on its own width x width canvas. The
				// same white paint draws the mask, and SRC_IN then replaces it with image pixels.
				tempRoundBitmap = Bitmap.createBitmap(oriBitmapWidth, oriBitmapWidth, Config.ARGB_8888);
			} catch(OutOfMemoryError e) {
				Log.e(TAG, "Out Of Memory");
				throw new Exception("Out Of Memory");
			}
			Canvas tempCanvas = new Canvas(tempRoundBitmap); 
			int tempRadius = oriBitmapWidth / 2;
			tempCanvas.drawCircle(tempRadius, tempRadius, tempRadius, paint);
			
			Rect rectDst = new Rect(0, 0, oriBitmapWidth, oriBitmapWidth);
			paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
			// With a null source rect the whole bitmap is scaled into the square destination, so a
			// non-square source gets stretched.
			tempCanvas.drawBitmap(bitmap, null, rectDst, paint);
			
			// Offsetting by edgeWidth centres the clipped circle. With width 100 and edge 4 it
			// spans 4..104 inside the 108 canvas, which leaves a 4px white ring.
			rectDst.set(edgeWidth, edgeWidth, oriBitmapWidth + edgeWidth, oriBitmapWidth + edgeWidth);
			// Normal drawing is restored here; SRC_IN would otherwise erase the ring outside the
			// inner circle.
			paint.setXfermode(null);
			canvas.drawBitmap(tempRoundBitmap, null, rectDst, paint);
		} else {
			Rect rectDst = new Rect(0, 0, oriBitmapWidth, oriBitmapWidth);
			paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
			// With no border, SRC_IN clips the picture directly to the white disc of radius
			// width/2.
			canvas.drawBitmap(bitmap, null, rectDst, paint);
		}
		return roundBitmap;
	}
	// ================= Bitmap转为圆角 end ===========
	
	/**
	 * 从指定路径获取文件<br/>
	 * @param cacheFilePath - 文件存储地址
	 * @throws Exception 
	 */
	public static synchronized Bitmap getBitmapFromFile(String cacheFilePath) throws Exception {
		InputStream bufferedIns = null;
		Bitmap bitmap = null;
		try {
			// A missing file is rethrown wrapped in an Exception. An OutOfMemoryError while
			// decoding is only printed, and null is returned.
			FileInputStream is = new FileInputStream(cacheFilePath);
			bufferedIns = FileUtils.makeInputBuffered(is);
			bitmap =  BitmapFactory.decodeStream(bufferedIns);
		} catch(FileNotFoundException e) {
			throw new Exception(e);
		} catch (OutOfMemoryError e1) {
			e1.printStackTrace();
		} finally {
			CleanUtils.closeStream(bufferedIns);
		}
		
		return bitmap;
	}
	
	/**
	 * 图片压缩<br/>
	 * @param cacheFilePath - 文件存储地址
	 * @param maxWidth  宽度限制
	 * @param maxHeight 高度限制
	 * @return
	 * @throws Exception 
	 */
	public static synchronized Bitmap getUploadBitmap(String cacheFilePath, int maxWidth, int maxHeight) throws Exception {
		//获取存储文件的大小，避免一次创建Bitmap，出现OOM
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// This first pass fills only outWidth and outHeight without allocating pixels, so the
		// sample size can be chosen before the real decode.
		opt.inJustDecodeBounds = true;
		InputStream buffeIns ;
		try {
		   FileInputStream in = new FileInputStream(cacheFilePath);
		   buffeIns = FileUtils.makeInputBuffered(in);
		   BitmapFactory.decodeStream(buffeIns, null, opt);
		   CleanUtils.closeStream(buffeIns);
		} catch (FileNotFoundException e1) {
			// A missing file is just printed here. The second open below then fails and throws
			// "FileNotFoundException".
			e1.printStackTrace();
		} 
		
	    int sampleSize = calculateInSampleSize(opt, maxWidth, maxHeight, false);
	    
		// The same Options object carries the computed sample size into the real decode, with
		// bounds-only mode switched off.
		opt.inSampleSize = sampleSize;
		opt.inJustDecodeBounds = false;
		
		Bitmap bitmap = null;
		try {
			FileInputStream in = new FileInputStream(cacheFilePath);
			buffeIns = FileUtils.makeInputBuffered(in);
			bitmap =  BitmapFactory.decodeStream(buffeIns, null, opt);
			CleanUtils.closeStream(buffeIns);
		} catch(FileNotFoundException e) {
			Log.e(TAG, "FileNotFoundException");
			throw new Exception("FileNotFoundException");
		} catch (OutOfMemoryError e1) {
			Log.e(TAG, "Out Of Memory");
			throw new Exception("Out Of Memory");
		}
		
		return bitmap;
	}
	
	/**
	 * 将图片压缩为字节数组<br/>
	 * @param image 需要压缩的图片
	 * @param needRecycle - 是否释放内存
	 * @return
	 */
	public static byte[] compressImageToByteArray(Bitmap image, boolean needRecycle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);
		int options = 100;
		// If the PNG is over 32768 bytes, the image is re-encoded as JPEG at quality 100, 95, 90
		// and so on down to 0. That is at most 21 tries, stopping at the first result within the
		// limit, so the last attempt may still exceed 32768.
		while (baos.toByteArray().length > 32768 && options >= 0) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 5;
		}
		if (needRecycle) {
			image.recycle();
		}
		byte[] result = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	/**
	 * This uses the same shrinking loop, then decodes the final bytes back into a new Bitmap. The
	 * argument is left unrecycled.
	 */
	private static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.PNG, 100, baos);
		int options = 100;
		while (baos.toByteArray().length > 32768) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 5;
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
		return bitmap;
	}
	
	/**
	 * 图片压缩<br/>
	 * @param cacheFilePath - 文件存储地址
	 * @throws Exception 
	 */
	public static synchronized Bitmap getUploadBitmap(String cacheFilePath) throws Exception {
		// Both limits are 1600, so the larger side is sampled down to about 1600 pixels or less.
		return getUploadBitmap(cacheFilePath, UPLOAD_IMAGE_MAX_SIZE, UPLOAD_IMAGE_MAX_SIZE);
	}
	
	//返回众多讨论算法中的一个，二次采样,非正方形
	public static int calculateInSampleSize(BitmapFactory.Options options, int expectedWidth, int expectedHeight, boolean needSmallerSize) {
		int scale = 1;
		
		// If both dimensions are negative, the call is logged and scale stays 1.
		if (expectedWidth < 0 && expectedHeight < 0) {
			Log.e(TAG, "CalculateInSampleSize parameter error");
		} else {
			final int fileHeight = options.outHeight;
			final int fileWidth = options.outWidth;
			
			if (expectedWidth == -1) {
				scale = Math.round((float)fileHeight/expectedHeight);
			} else if (expectedHeight == -1) {
				scale = Math.round((float)fileWidth/expectedWidth);
			} else if (fileHeight > expectedHeight || fileWidth > expectedWidth) {
				// Calculate ratios of height and width to requested height and width
				if (fileWidth > fileHeight) { //这时候以高为标准
					// needSmallerSize rounds by the shorter side, so the result may still exceed
					// one limit. Otherwise the longer side is divided with ceil so that it fits.
					// For example, 4000x3000 against 1600x1600 gives ceil(2.5)=3.
					if (needSmallerSize) {
						scale = Math.round((float)fileHeight / expectedHeight);
					} else {
						scale = (int)FloatMath.ceil((float)fileWidth / expectedWidth);
					}
				} else { //这时候以宽为标准
					if (needSmallerSize) {
						scale = Math.round((float)fileWidth / expectedWidth);
					} else {
						scale = (int)FloatMath.ceil((float)fileHeight / expectedHeight);
					}
				}
				
			} 
		}
		
		
		
		return scale;
	}
	
	/**
	 * 获得Bitmap大小<br/>
	 * @param bitmap
	 * @return
	 */
	public static int getBitmapSize(Bitmap bitmap) {
		// Counts the bytes held by the pixel buffer. For example, a 100x100 ARGB_8888 bitmap has
		// 400 row bytes, giving 40000.
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
	
	/**
	 * 将Bitmap旋转90度后保存到本地<br/>
	 * @param bmp
	 * 		 		要保存的Bitmap<br/>
	 * @param outputFile
	 * 			保存的目标文件
	 * @return <li><span style="color:green;">true</span>--保存成功</li>
	 * 		   <li><span style="color:green;">false</span>--保存失败</li>
	 */
	public static boolean saveBitmapToLocal(Bitmap bmp, String outputFile){
		
		Matrix matrix = new Matrix();
		matrix.reset();  
        matrix.setRotate(90); 
		// The rotated copy is new, and bmp is left untouched. Width and height swap in the result.
		Bitmap bitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
		File file = new File(outputFile);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		OutputStream stream = null;
		try {
			stream = new FileOutputStream(outputFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		try {
			// Quality 70. The method returns compress's result, and the finally block closes the
			// stream whether or not compress succeeds.
			return bitmap.compress(Intents.BitmapCompress.DEFAULT_COMPRESS_FORMAT, 70, stream);
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// An opaque drawable gets RGB_565, with 2 bytes per pixel and no alpha. Any other opacity
		// keeps alpha through ARGB_8888.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// A Drawable paints into its bounds, so bounds are set to the intrinsic size before draw.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static void compressToFile(File file, Bitmap bitmap,
			CompressFormat compressFormat, boolean isFirstTake)
			throws IOException {
		if (file == null || bitmap == null || bitmap.isRecycled()) {
			return;
		}
		// Any existing file is deleted and recreated empty before writing.
		FileUtils.createNewFile(file);

		final BufferedOutputStream o = new BufferedOutputStream(
				FileUtils.getFileOutputStream(file));
		// A first take is written at quality 75, and an OutOfMemoryError there is only printed.
		// Later takes use quality 100 and let errors propagate.
		if (isFirstTake) {
			try {
				bitmap.compress(compressFormat, 75, o);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		} else {
			bitmap.compress(compressFormat, 100, o);
		}
		o.close();
	}
	
	public static void compressToFile(String path, Bitmap bitmap,
			CompressFormat compressFormat, boolean isFirstTake)
			throws IOException {
		compressToFile(new File(path), bitmap, compressFormat, isFirstTake);
	}
	
	/**
	 * 递归释放res资源
	 * @param view
	 */
	public static void unbindDrawables(View view) {
	    if(view != null){
		    if (view.getBackground() != null) {
		        view.getBackground().setCallback(null);
		    }
		    if (view instanceof ViewGroup) {
		        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
		            // Children are visited before removeAllViews, because removal would leave
		            // nothing to recurse into.
		            unbindDrawables(((ViewGroup) view).getChildAt(i));
		        }
		        ((ViewGroup) view).removeAllViews();
		    }
	    }

	}
	
	/**
	 * 释放drawable资源空间
	 * @param drawable
	 */
	public static void recyleResource(Drawable drawable) {
		// A null drawable passes the cast and is skipped. A bitmap that is already recycled is not
		// recycled again.
		BitmapDrawable picDrawable = (BitmapDrawable) drawable;
		if (picDrawable != null && picDrawable.getBitmap() != null
				&& !picDrawable.getBitmap().isRecycled()) {
			picDrawable.getBitmap().recycle();
		}
	}
	
	public static Bitmap decodeBitmapFromCamera(String picPath) {
		// The full-size decode supplies the height used as the target width below, and it is also
		// the fallback result.
		Bitmap mBitmap = BitmapFactory.decodeFile(picPath);
		Bitmap bitmap;
		try {
			// Only the width limit is given, so the scale is round(fileWidth / (height/2)); for
			// example, 4000x3000 gives 3.
			bitmap = BitmapUtils.getUploadBitmap(picPath, mBitmap.getHeight()/2, -1);
			File file = new File(picPath);
			File tempFile = new File(picPath + ".tmp");
			// The rotated, sampled image goes to a ".tmp" sibling first. The original is replaced
			// only if saving, deleting and renaming all succeed. Only then is the file decoded
			// again; otherwise the first decode is returned.
			if (bitmap != null && BitmapUtils.saveBitmapToLocal(bitmap, tempFile.getPath())
					&& (!file.exists() || file.delete()) && tempFile.renameTo(file)) {
				mBitmap = BitmapFactory.decodeFile(picPath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mBitmap;
	}
	
	public static String getPhotoPath(Intent data,Context mContext) {    
		//获取图片的路径：
		Uri selectedImage = data.getData();
		//通过Uri和selection来获取真实的图片路径
		String[] filePathColumns = {MediaStore.Images.Media.DATA};
		// Looks up the file path stored in MediaStore's DATA column for the Uri that came back in
		// the result Intent, and reads it from the first row.
		Cursor cursor = mContext.getContentResolver().query(selectedImage, filePathColumns, null, null, null);
		cursor.moveToFirst();
		int columnIndex = cursor.getColumnIndex(filePathColumns[0]);
		String picturePath = cursor.getString(columnIndex);
		cursor.close();
		return picturePath;
	}
}
