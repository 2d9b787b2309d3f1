/*
 * Path and file helpers for the image code. They build locations under external storage and the
 * app's private files directory, recreate and delete files and directories, save and load Bitmaps
 * in private storage, read whole files into byte arrays, and wrap streams in buffers. savePath is
 * static state shared by initSDCardSavePath, getSDCardSavePath and setSDCardSavePath, so the last
 * writer wins. The deletion helpers remove only regular files and stop at the first failed delete.
 */
package com.js.xhz.util.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.js.xhz.XApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
	
	private static final String PIC_EXTENSION = ".jpg";
	private static final String PIC_PATH = "/weima/savepic";
	
	//保存拍照图片
	public static final String TemporaryImagePath = "temimage";
	
	public static final String PIC_UPLOAD_FILE_PATH = Environment.getExternalStorageDirectory() + "/weima/uploadfile/file.txt";
	
	private static String savePath = null;
	
	/**
	 * Built when the class is initialised, so XApplication.getApplication() must already return
	 * the application the first time FileUtils is used.
	 */
	public static final String photoUri = "/data/data/"+
            XApplication.getApplication().getApplicationInfo().packageName.toString()+
            "/files/"+TemporaryImagePath+".png";
	
	public static String getSDCardSaveParentPath() {
		String title = PIC_PATH; 
		String path = Environment.getExternalStorageDirectory() + title;
		return path;
	}
	
	public static String initSDCardSavePath(String fileName) {
		// For example, fileName "123" gives <external storage>/weima/savepic/pic123.jpg, which is
		// also kept in savePath.
		String title = PIC_PATH + "/pic" + fileName + PIC_EXTENSION; 
		savePath = Environment.getExternalStorageDirectory() + title;
		return savePath;
	}
	
	public static String getSDCardSavePath() {
		return savePath;
	}
	
	public static void setSDCardSavePath(String path) {
		savePath = path;
	}
	
	public static File getSDCardSaveFile(String path) {
		File photo = new File(path);
		// A missing parent directory is created. If the parent exists, any old file at the path is
		// deleted. The returned File itself is never created here.
		if (!photo.getParentFile().exists()) {
			photo.getParentFile().mkdirs();
		} else {
			photo.delete();
			photo.getParentFile().mkdirs();
		}
		return photo;
	}
	public static void createNewFile(final File f) {
		if (f != null) {
			try {
				FileUtils.isCreateNewFile(f);
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}
	private static boolean isCreateNewFile(final File f) throws IOException {
		boolean flag = false;
		if (f == null) {
			return false;
		}
		makesureParentExist(f);
		if (f.exists()) {
			delete(f);
		}
		 // Deleting first ensures the result is a fresh empty file, and the flag reports whether
		 // createNewFile made it.
		 flag=f.createNewFile();
		 return flag;
	}
	public static void delete(File f) {
		if (f != null) {
			if (f.exists()) {
				f.delete();
			}
		}
	}
	
	public static void makesureParentExist(File f) {
		File parentF = f.getParentFile();
		if (parentF != null) {
			if (!parentF.exists()) {
				mkdirs(parentF);
			}
		}
	}
	
	public static void mkdirs(File f) {
		if (f != null && !f.exists()) {
			f.mkdirs();
		}
	}
	
	public static  FileOutputStream getFileOutputStream(File f) {
		FileOutputStream o = null;
		try {
			o = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return o;
	}
	
	public static  FileOutputStream getFileOutputStream(String filePath) {
		return getFileOutputStream(new File(filePath));
	}
	
	/**
	 * 删除指定文件夹下与名称匹配的文件
	 * @param filePath
	 * @param fileName
	 */
	public static void delFile(String filePath,String fileName){
		File file = new File(filePath);
		File[] files = file.listFiles();
		for(int i=0; i<files.length; i++){
			// The name match ignores case and covers only direct children, not subdirectories.
			if(files[i].getName().equalsIgnoreCase(fileName)){
				files[i].delete();
			}
		}
	}
	
	public static void delFileByPath(String pathString) {
		File file = new File(pathString);
		if(file.exists()){
		   file.delete();		
		}
	}
	
	/**
	 * 删除指定文件夹下所有文件<br>
	 * @param file 路径
	 */
	public static boolean clearDirByFile(File file) {
		// Only regular files are deleted, and subdirectories are left alone. The first failed
		// delete returns false immediately, so later files stay.
		File[] fileArr = file.listFiles();
		boolean success = true;
		for (int i = 0; i < fileArr.length; i++) {
			if(fileArr[i].isFile()){
				success = fileArr[i].delete();
				if(!success) return false;
			}
		}
		return true;
	}
	
	public static boolean clearDirByPath(String pathString) {
		// A null path returns false, and a path that does not exist returns true. Otherwise the
		// result is true only if every file was deleted.
		boolean success = false;
		if(pathString!=null){
			File file = new File(pathString);
			if(file.exists()) {
				File[] fileArr = file.listFiles();
				for (int i = 0; fileArr != null && i < fileArr.length; i++) {
					if(fileArr[i].isFile()) {
						success = fileArr[i].delete();
						if(!success) return false;
					}
				}
			}
			success = true;
		}
		return success;
	}
	
	/**
	 * 删除指定位置的文件，如果是文件夹则删除文件夹中的数据，后删除文件夹<br>
	 * @param pathString 路径
	 */
	public static void delFileAndElementByPath(String pathString) {
		// Files are cleared first because File.delete removes a directory only when it is empty. A
		// directory that still holds subdirectories therefore survives.
		clearDirByPath(pathString);
		delFileByPath(pathString);
	}
    /**  
     * 
     * 保存图片到手机 本地文件夹 
     * @param context  
     * @param bmpToSave 
     * @param fileNameWithoutExtension 
     * @param ext   
     * @param quality  
     * @return  
     */  
	public static boolean SaveBitmapToData(Context context,Bitmap bmpToSave,String fileNameWithoutExtension,Extension ext,int quality){  
        FileOutputStream fos = null;
        try {  
            boolean ret=true;  
            // Quality is clamped to 1..100, so 150 becomes 100 and 0 becomes 1. PNG ignores it
            // anyway.
            if(quality>100) {
				quality=100;
			} else if(quality<1) {
				quality=1;
			}   
            // The file name is the base name plus the enum constant's name, for example
            // "avatar.png". MODE_PRIVATE replaces any existing file in the app's files directory.
            fos = context.openFileOutput(fileNameWithoutExtension+"."+ext.toString(), 
                    Context.MODE_PRIVATE);   
            if(ext==Extension.png) {
				bmpToSave.compress(Bitmap.CompressFormat.PNG, quality, fos);
			} else if(ext==Extension.jpeg) {
				bmpToSave.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			}   
            fos.flush();   
            fos.close();   
            return    ret;  
        } catch (Exception e) {   
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            if (e.getMessage() != null) {   
                Log.w("", e.getMessage());   
            } else {   
                e.printStackTrace();   
            }   
            // Any failure, including an open or write error, closes the stream if it was opened
            // and yields false.
            return false;   
        }   
    }  
	/**
	 * The constant names double as file extensions in SaveBitmapToData.
	 */
	public enum Extension{  
        png,  
        jpeg}; 
       
    /**  
     * 从Data区域获取Bitmap  
     *   
     * @param activity  
     * @param fileName  
     *            文件名称  
     * @return 获取到的位图  
     */  
    public static Bitmap GetBitmapFromData(Activity activity, String fileName) {   
        Bitmap bmpRet = null;   
        FileInputStream fis = null;   
        try {   
            // A missing file returns null. A file that cannot be decoded also ends up as null from
            // decodeStream.
            fis = activity.openFileInput(fileName);   
        } catch (FileNotFoundException e) {   
            e.printStackTrace();   
            return null;
        }   
        BufferedInputStream bis = new BufferedInputStream(fis);   
        bmpRet = BitmapFactory.decodeStream(bis);   
        try {   
            bis.close();   
        } catch (IOException e) {   
            e.printStackTrace();   
        }   
        try {   
            fis.close();   
        } catch (IOException e) {   
            e.printStackTrace();   
        }   
        return bmpRet;   
    }
	
	public static byte[] getByte(File f) throws IOException
    {
        byte[] data = null;
        if (f != null) {
        InputStream is = new FileInputStream(f);
        try {
        int len = (int) f.length();
        if (len > Integer.MAX_VALUE) {
                  System.out.println("this file is max ");
                  return data;
        }
        // The array is sized from the file length. The loop keeps reading because one read may
        // return fewer bytes than asked. An empty file gives a zero-length array.
        data = new byte[len];
        int read = 0;
        while (read < data.length) {
            int count = is.read(data, read, data.length - read);
            if (count < 0){
                 break;
            }
            read += count;
        }
        // Reaching end of stream before the array is full returns null instead of a partly filled
        // array.
        if (read < data.length) {
            System.out.println("file length is error");
            return null;
        }
        } finally {
        is.close();
        }
        }
        return data;
    }
	
	/** 读取图片文件 */
	public static byte[] readFileImage(String filename)throws IOException {
        BufferedInputStream bufferedInputStream =new BufferedInputStream(new FileInputStream(filename));
        try {
        // The array is sized by available() and filled with a single read, and any shortfall
        // throws. An empty file reads 0 of 0 bytes and returns an empty array.
        int len = bufferedInputStream.available();
        byte[] bytes = new byte[len];
        int r = bufferedInputStream.read(bytes);
        if (len != r) {
             bytes = null;
             throw new IOException("读取文件不正确");
        }
        return bytes;
        } finally {
        bufferedInputStream.close();
        }
   }
	/**
	 * 把Inputstream包装成Bufferedstream<br/>
	 * @param is
	 * @return
	 */
	public static InputStream makeInputBuffered(InputStream is) {
		InputStream inputStream = null;
		// A null stream returns null, and an existing BufferedInputStream is returned as is, so no
		// stream is wrapped twice.
		if (is == null) {

		} else if (is instanceof BufferedInputStream) {
			inputStream = is;
		} else {
			// The buffer is 8 << 16 = 524288 bytes (512 KiB).
			inputStream = new BufferedInputStream(is,
					8 << 16);
		}
		return inputStream;
	}
}
