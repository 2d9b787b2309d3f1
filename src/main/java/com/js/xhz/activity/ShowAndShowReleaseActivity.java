/*
 * Publishes a user post made of text plus pictures, then optionally shares it to one of two social
 * targets. Pictures come from a gallery picker or the camera; each one is downsampled and rotated
 * on a worker thread, saved as a JPEG copy in the image cache, then appended on the main thread to
 * images and to the parallel mPicStrList. The gallery adapter reports delete, pick and limit
 * events back through picHandler. Publishing sends the text, pid, optional order number and the
 * saved copies as one multipart request; on success it deletes the copies, shares if chosen, and
 * hands step and coin data back by broadcast or by activity result.
 */
package com.js.xhz.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.js.xhz.BaseActivity;
import com.js.xhz.Constants;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.adapter.ShowGalleryAdapter;
import com.js.xhz.bean.BaseBean;
import com.js.xhz.bean.ShareBitmap;
import com.js.xhz.share.ShareManager;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Logger;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonObjectHttpResponse;
import com.js.xhz.view.DialogUtil;
import com.js.xhz.view.HorizontalListView;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 晒一晒
 */
public class ShowAndShowReleaseActivity extends BaseActivity {

    /**
     * Product id read from the launching intent, with -1 when absent; it is sent with the post and
     * returned to the caller after success.
     */
    private long mPid;
    private ShowGalleryAdapter mGalleryAdapter;
    /**
     * Order number from the launching intent; it is added to the request only when non-empty and
     * is echoed back in the result or broadcast.
     */
    private String orderNum = "";
    TextView realease;

    TextView clear_txt;

    EditText content;

    CheckBox weixin;

    CheckBox sina;

    HorizontalListView gallery;


    /**
     * Placeholder entry with id PHOTO_ADD that acts as the add tile; each insertion removes it and
     * appends it again so it stays last in images.
     */
    private ShareBitmap mShareBitmap;
    /**
     * Gallery data; picture entries come first in insertion order, followed by the add tile, so
     * loops over pictures stop at size() - 1.
     */
    List<ShareBitmap> images;
    /**
     * Position passed in by the adapter when the chooser opened; it becomes the id of the next
     * ShareBitmap created.
     */
    private int mPostion = -1;
    protected int orientations;
    /**
     * Share targets chosen by the two check boxes; the listeners keep at most one of them true.
     */
    private boolean isSina = false;
    private boolean isWeixin = false;
    /**
     * One entry per picture, at the same index as its entry in images; its size is the picture
     * count checked against the limit of five.
     */
    private ArrayList<String> mPicStrList = new ArrayList<>();
    private SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddhhmmss");
    /**
     * 添加按钮的标识
     */
    public static final long PHOTO_ADD = -1;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * decode threads run on the UI thread and may touch images and the adapter.
     */
    private Handler mHandler = new Handler();
    /**
     * Static, so its value outlives this screen; the share calls read it as the image path.
     */
    public static String SHARE_IMAGE = "";
    private int degtee = 0;

    @Override
    public int getContentView() {
        return R.layout.activity_show_release;
    }

    @Override
    protected void initView() {
        realease = (TextView) findViewById(R.id.realease);
        clear_txt = (TextView) findViewById(R.id.clear_txt);
        content = (EditText) findViewById(R.id.content);
        weixin = (CheckBox) findViewById(R.id.weixin);
        sina = (CheckBox) findViewById(R.id.sina);
        gallery = (HorizontalListView) findViewById(R.id.gallery);

        // Clears only the text field; pictures and share choices stay as they are.
        clear_txt.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                content.setText("");

            }
        });
        // images is still null at this point; initData hands the real list over through
        // setDataList, so initData depends on this adapter having been created here first.
        mGalleryAdapter = new ShowGalleryAdapter(this, images, picHandler);
        gallery.setAdapter(mGalleryAdapter);
        // Checking one box unchecks the other, and that uncheck re-enters the other listener with
        // false, which clears its flag. The result is that at most one share target is active.
        sina.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    isSina = true;
                    isWeixin = false;
                    weixin.setChecked(false);
                } else {
                    isSina = false;
                }
            }
        });


        weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                if (arg1) {
                    isWeixin = true;
                    isSina = false;
                    sina.setChecked(false);
                } else {
                    isWeixin = false;
                }
            }
        });
        //发布按钮点击事件
        realease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until the request callback re-enables it, which blocks
                // duplicate posts while an upload is in flight.
                realease.setEnabled(false);
                showLoading();
                picRealease();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page tracking; onPause closes the same page name.
        MobclickAgent.onPageStart("ShowAndShowReleaseActivity");
        MobclickAgent.onResume(this);
        XApplication.cur_Page = "xhz_publish_page";
        // The statistics call is sent with the previous page before last_Page is overwritten, so
        // the order of these two lines matters.
        Statistics.sendStatistics(this, XApplication.last_Page, XApplication.cur_Page, "0", "-", "0");
        XApplication.last_Page = XApplication.cur_Page;
    }

    private Handler picHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj carries a list index as any object whose string form parses as an int.
            switch (msg.what) {
                case 0:
                    // Deletes the cached copy, then removes the same index from both lists so they
                    // stay aligned.
                    int index = Integer.parseInt(String.valueOf(msg.obj));
                    CommonUtils.deleteFileByPath(images.get(index).getPath());
                    mPicStrList.remove(index);
                    images.remove(index);
                    mGalleryAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    int position = Integer.parseInt(String.valueOf(msg.obj));
                    selectPhoto(position);
                    break;
                // There is no break here, so control falls into default, which only breaks.
                case 2: {
                    DialogUtil.show(ShowAndShowReleaseActivity.this, "图片上限总数5张");
                }
                default:
                    break;
            }
        }
    };

    private void initImagePath() {
        // SHARE_IMAGE is static and is set to the saved copy of the first picture each time a
        // picture is added. Sharing uses it as the image.
        SHARE_IMAGE = images.get(0).getPath();
    }

    private boolean isCamra = false;

    /**
     * Shows a two-button chooser. The gallery button passes the current picture count to the
     * picker, while the camera button enforces the five-picture limit itself before launching the
     * capture intent.
     */
    private void selectPhoto(int position) {

        mPostion = position;
        new AlertDialog.Builder(this).setTitle("选取相片")
                .setNegativeButton("相册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(ShowAndShowReleaseActivity.this, PictureActivity.class);
                        intent.putExtra("picCount", mPicStrList.size());
                        startActivityForResult(intent, 1);
                    }
                })

                .setPositiveButton("拍照", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        if (mPicStrList.size() >= 5) {
                            picHandler.sendEmptyMessage(2);
                        } else {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The camera writes the full image to the fixed temp path; on return,
                            // request 2 reads that same path.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Constants.CAMERA_TEMP_PATH)));
                            startActivityForResult(intent, 2);
                        }
                    }
                }).show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results are ignored, but super is still called for every result.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    ArrayList<String> picPathList = new ArrayList<>();
                    picPathList.clear();
                    // Paths and names come back as two lists that are read by the same index, so
                    // the picker must return them with equal length and in matching order.
                    picPathList.addAll(data.getStringArrayListExtra("picturePath"));
                    ArrayList<String> picNameList = new ArrayList<>();
                    picNameList.clear();
                    picNameList.addAll(data.getStringArrayListExtra("pictureName"));
                    if (picPathList != null && picPathList.size() > 0) {
                        isCamra = false;
                        for (int i = 0; i < picPathList.size(); i++) {
                            {
                                // Skips sources already added; because mPicStrList gains entries
                                // only after each asynchronous decode finishes, this check sees
                                // pictures from earlier picks only.
                                if (!mPicStrList.contains(picPathList.get(i))) {
                                    String picPath = picPathList.get(i);
                                    String picName = picNameList.get(i);
                                    setPicToView(picPath, picName);
                                }
                            }
                        }
                    }
                    break;
                case 2://拍照
                    isCamra = true;
                    setPicToView(Constants.CAMERA_TEMP_PATH);
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 按宽高不超过1000像素采样读取图片，并按拍摄方向旋转
     */
    private Bitmap revitionImageSize(String picPath) {
        Bitmap bitmap = null;
        try {
            BufferedInputStream in = new BufferedInputStream(
                    new FileInputStream(new File(picPath)));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            // Finds the smallest power-of-two shift that brings both sides to 1000 px or less. For
            // example, 4000×3000 fails at i=0 (4000) and i=1 (2000), then passes at i=2 (1000,
            // 750), giving inSampleSize 4.
            int i = 0;
            while (true) {
                if ((options.outWidth >> i <= 1000 && (options.outHeight >> i <= 1000))) {
                    break;
                }
                i++;
            }
            in = new BufferedInputStream(
                    new FileInputStream(new File(picPath)));
            options.inSampleSize = (int) Math.pow(2.0D, i);
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            // Rotation uses the EXIF tag of the source file, because the decoded bitmap carries no
            // orientation.
            bitmap = reviewPicRotate(bitmap, picPath);
        } catch (Exception e) {
            Logger.d("Compress", e.getMessage() + "");

        }
        return bitmap;

    }

    /**
     * Loads a full-size bitmap for the given content uri through the media provider. A null uri
     * returns null, and read errors are printed and also yield null.
     */
    public Bitmap startPhotoZoom(Uri uri) {
        if (uri == null) {
            return null;
        }
        Bitmap bitmap = null;

        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Camera variant: it names the cached copy from the current time, because the temp file has no
     * name of its own.
     */
    private void setPicToView(final String picPath) {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Decoding and saving run off the main thread; list and adapter changes are posted
                // back through mHandler.
                final Bitmap photo = revitionImageSize(picPath);
                if (photo != null) {
                    // For example, the file is named share_ followed by the 14-digit timestamp
                    // from getDate and .jpg.
                    final String path = Constants.IMAGE_CACHE + "/share_" + getDate() + ".jpg";
                    CommonUtils.saveBitmap(new File(path), photo);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ShareBitmap shareBitmap = new ShareBitmap();
                            shareBitmap.setBitmap(photo);
                            shareBitmap.setId(mPostion);
                            shareBitmap.setPath(path);
                            images.add(shareBitmap);
                            images.remove(mShareBitmap);
                            images.add(mShareBitmap);
                            // On the camera path the saved copy's path is counted here, after
                            // decoding. On the gallery path the source path is counted after
                            // decoding as well, so mPicStrList and images line up by index.
                            mPicStrList.add(path);
                            dismissLoading();
                            mGalleryAdapter.notifyDataSetChanged();
                            initImagePath();
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Gallery variant: the cached copy reuses the picked file's name, and mPicStrList records the
     * source path so later picks can be de-duplicated against it.
     */
    private void setPicToView(final String picPath, final String picName) {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap photo = revitionImageSize(picPath);
                if (photo != null) {
                    final String path = Constants.IMAGE_CACHE + "/share_" + picName;
                    CommonUtils.saveBitmap(new File(path), photo);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ShareBitmap shareBitmap = new ShareBitmap();
                            shareBitmap.setBitmap(photo);
                            shareBitmap.setId(mPostion);
                            shareBitmap.setPath(path);
                            images.add(shareBitmap);
                            images.remove(mShareBitmap);
                            images.add(mShareBitmap);
                            mPicStrList.add(picPath);
                            dismissLoading();
                            mGalleryAdapter.notifyDataSetChanged();
                            initImagePath();
                        }
                    });
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Encodes the bitmap as JPEG, re-encodes at quality 70 when the first pass exceeds 300 KB,
     * then decodes the bytes as RGB_565. inSampleSize is taken from the smaller of width/1000 and
     * height/1000, truncated to an int.
     */
    private Bitmap compBitmap(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        // The size is in whole kilobytes, using integer division by 1024.
        if (baos.toByteArray().length / 1024 > 300) {

            image.compress(Bitmap.CompressFormat.JPEG, 70, baos);
        }

        byte[] arr = baos.toByteArray();
        ByteArrayInputStream isBm = new ByteArrayInputStream(arr);
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;

        BitmapFactory.decodeStream(isBm, null, newOpts);

        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        float hh = 1000f;
        float ww = 1000f;

        float be = 1;
        float scaleWidth = (float) w / ww;
        float scaleHeight = (float) h / hh;
        if (scaleWidth > scaleHeight) {
            be = scaleHeight;
        } else {
            be = scaleWidth;
        }
        newOpts.inSampleSize = (int) be;
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        byte[] copyArr = baos.toByteArray();
        isBm = new ByteArrayInputStream(copyArr);
        return BitmapFactory.decodeStream(isBm, null, newOpts);
    }

    /**
     * 质量压缩
     *
     * @param image
     * @return
     */
    private Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 70, baos);

        int options = 100;
        while (baos.toByteArray().length / 1024 > 300) {
            baos.reset();

            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;// 每次都减少10
        }
        byte[] arr = baos.toByteArray();
        ByteArrayInputStream isBm = new ByteArrayInputStream(arr);
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);
        if (isCamra) {
            Matrix matrixs = new Matrix();
            matrixs.setRotate(degtee);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrixs, true);

        }
        return bitmap;
    }

    @Override
    protected void initData() {

        setTitleText("发布晒一晒");

        // pid defaults to -1 when the caller supplies none.
        mPid = getIntent().getLongExtra("pid", -1);
        orderNum = getIntent().getStringExtra("orderNum");
        Logger.v("LM", "晒一晒pid   " + mPid);

        // Builds the list with just the add tile, so an empty gallery shows only the add button.
        images = new ArrayList<>();
        mShareBitmap = new ShareBitmap();
        mShareBitmap.setId(PHOTO_ADD);
        images.add(mShareBitmap);


        mGalleryAdapter.setDataList(images);
        mGalleryAdapter.notifyDataSetChanged();

    }


    /**
     * 发布晒一晒
     */
    private void picRealease() {
        MultipartEntity entity = new MultipartEntity();
        try {
            // The content is sent explicitly as UTF-8 so that Chinese text survives; the other
            // fields use StringBody's default charset.
            entity.addPart("content", new StringBody(content.getText().toString() + "", Charset.forName("UTF-8")));
            entity.addPart("pid", new StringBody(mPid + ""));
            if (!CommonUtils.isEmpty(orderNum)) {
                entity.addPart("orderNum", new StringBody(orderNum + ""));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // size() - 1 leaves out the trailing add tile, so only the saved copies are uploaded.
        for (int i = 0; i < images.size() - 1; i++) {
            entity.addPart("images[]", new FileBody(new File(images.get(i).getPath())));
            Logger.d("FilePath", images.get(i).getPath());
        }
        HttpUtils_2.post(this, "product/shai/c.json", entity, "multipart/form-data",
                new JsonObjectHttpResponse<BaseBean>(BaseBean.class) {
                    @Override
                    public void onSuccess(BaseBean result) {

                    }

                    @Override
                    public void onSuccess(BaseBean result, JSONObject jsonObject) {
                        // These fields stay at 0 if the response lacks data or any of the three
                        // keys, because the JSON exception is only printed.
                        int sid = 0;
                        int step = 0;
                        int coin = 0;
                        try {
                            sid = jsonObject.getJSONObject("data").getInt("sid");
                            step = jsonObject.getJSONObject("data").getInt("step");
                            coin = jsonObject.getJSONObject("data").getInt("coin");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dismissLoading();
                        toastMsg("晒成功");

                        // Removes the cached copies once they have been uploaded; again the add
                        // tile is skipped.
                        for (int i = 0; i < images.size() - 1; i++) {
                            CommonUtils.deleteFileByPath(images.get(i).getPath());
                        }
                        realease.setEnabled(true);

                        // The shared link is built from the sid returned by the server, and the
                        // image is the static first-picture path.
                        if (isWeixin) {
                            ShareManager.getInstance(ShowAndShowReleaseActivity.this).shareWxMomentsHavePage(content.getText().toString(),
                                    content.getText().toString(), "", "http://xhz.example/product/shai/" + sid + ".html", SHARE_IMAGE, "");
                        }

                        if (isSina) {
                            ShareManager.getInstance(ShowAndShowReleaseActivity.this).shareSinaNoPage(content.getText().toString(),
                                    content.getText().toString(), "", "http://xhz.example/product/shai/" + sid + ".html", SHARE_IMAGE, "");
                        }

                        // When the main screen's current fragment is 1, the intermediate screens
                        // are closed and the result goes out as a broadcast. Otherwise it is
                        // returned to the caller through setResult.
                        if (MainActivity.getInstance().currentFragment == 1) {
                            if(StartingDetailActivity.getInstance()!=null){
                                StartingDetailActivity.getInstance().finish();
                            }
                            if(ShowAndShowActivity.getInstance()!=null){
                                ShowAndShowActivity.getInstance().finish();
                            }

                            Intent dataIntent = new Intent("com.growing.coin");
                            dataIntent.putExtra("step",step);
                            dataIntent.putExtra("coin",coin);
                            dataIntent.putExtra("pid",mPid);
                            dataIntent.putExtra("orderNum",orderNum);
                            sendBroadcast(dataIntent);

                            finish();

                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("step",step);
                            intent.putExtra("coin",coin);
                            intent.putExtra("pid",mPid);
                            intent.putExtra("orderNum",orderNum);
                            setResult(RESULT_OK,intent);
                            finish();
                        }
                    }

                    @Override
                    public void onError() {
                        dismissLoading();
                        toastMsg("发布失败");
                        realease.setEnabled(true);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShowAndShowReleaseActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * The format is year, month, day, 12-hour hour, minute and second; the result feeds the camera
     * copy's file name.
     */
    private String getDate() {
        String date = sDateFormat.format(new Date());
        return date;
    }

    /**
     * 修复图片旋转
     *
     * @param bitmap 原始图片
     * @return 修正角度后的图片
     */
    private Bitmap reviewPicRotate(Bitmap bitmap, String path) {
        // Non-zero only for the three EXIF rotation cases, so unrotated images are returned as the
        // same object.
        int degree = getPicRotate(path);
        if (degree != 0) {
            // 旋转图片
            Matrix m = new Matrix();

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // With filtering on, a 90 or 270 degree turn yields a bitmap whose width and height
            // are swapped.
            m.postRotate(degree);

            // 返回新的图片
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
            return bitmap;
        } else {
            return bitmap;
        }
    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path  图片绝对路径
     * @return degree旋转的角度
     */
    private int getPicRotate(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: // 顺时针旋转90度
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:  // 顺时针旋转180度
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:   // 顺时针旋转270度
                    degree = 270;
                    break;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return degree;
    }

    /**
     * Stores each reported device orientation in degrees in the activity's orientations field.
     */
    public class MyOrientationDetector extends OrientationEventListener {
        public MyOrientationDetector(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            orientations = orientation;
        }
    }
}
