/*
 * Application subclass that sets up process-wide services at startup and holds static state shared
 * by the rest of the app. onCreate records the singleton, configures the image loader and JPush,
 * measures the screen, creates the image cache directory and starts an AMap location request whose
 * first usable fix fills geoLat and geoLng. Static getters and setters wrap several
 * SharedPreferences files for session keys, city choice, push target, browser pid and the login
 * flag. Every one of them goes through getApplication(), so they only work after onCreate has run.
 * It also hands out a lazily opened SQLite database and default image display options.
 */
package com.js.xhz;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.js.xhz.bean.PersonBean;
import com.js.xhz.util.Logger;
import com.js.xhz.util.SysInfoUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Implementing AMapLocationListener lets the application object itself receive the fixes requested
 * in initMap.
 */
public class XApplication extends Application implements AMapLocationListener {
    /**
     * 定位经纬度
     */
    public static double geoLat=-1;
    /**
     * Together with geoLat, this stays -1 until onLocationChanged accepts a fix with error code 0,
     * so readers should treat -1 as "no position yet".
     */
    public static double geoLng=-1;

    /*默认显示的城市*/
    public static int city_default_position=0;
    /*微信支付  当前的Receiver*/
    public static String CURR_WXPAY;

    /**
     * Assigned at the start of onCreate and returned by both getApplication and getInstance; it is
     * null before that.
     */
    private static XApplication xhzApplication;

    /**
     * After onCreate, systemWidth always holds the shorter screen side and systemHeight the longer
     * one.
     */
    public static int systemWidth = 0;
    public static int systemHeight = 0;
    /**
     * 登录的key
     */
    private static final String LOGINKEY = "login_key";
    /**
     * 定位经纬度
     */
    private LocationManagerProxy mLocationManagerProxy;
    /**
     * 当前页面 Name
     *
     */
    public static String last_Page="";

    /**
     * ActivityOrderPayActivity.onResume sets cur_Page, sends a statistics event with last_Page as
     * the source, then copies cur_Page into last_Page, so the next page reports this one as where
     * the user came from.
     */
    public static String cur_Page="";


    /**
     * Sharedpreferences
     */
    private static SharedPreferences sharedPreferences;

    /**
     * SQLITE
     */
    private static DatabaseOpenHelper databaseOpenHelper;
    /**
     * Cached connection; closeDataBase closes it but keeps the reference, and getDataBase sees
     * isOpen() false and opens a new one.
     */
    private static SQLiteDatabase database;

    /**
     * 默认图片,当图片为空时
     */
    private static final int DEFAULT_EMPTYDRAWABLE = R.drawable.ic_launcher;
    /**
     * 加载失败时,显示的图片
     */
    private static final int DEFAULT_FAILDRAWABLE = R.drawable.ic_launcher;

    /**
     * 手机号
     */
    public static String phoneNum = "";

    /**
     * 当前对话的人
     */
    public static PersonBean person;// 当前聊天的人物信息

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because initMap and every preference helper reach the context through
        // getApplication().
        xhzApplication = this;
        initImageLoader(this);// 初始化 ImageLoader
        // Debug mode is switched on before init, so JPush logs from its first call.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        SysInfoUtil sy = new SysInfoUtil(this);
        systemWidth = sy.getWidth();
        systemHeight = sy.getHeight();
        //确保systemHeight 永远为高
        if (systemWidth > systemHeight){
            int a = systemWidth;
            systemWidth = systemHeight;
            systemHeight = a ;
        }

        // mkdirs also creates missing parent directories; its boolean result is ignored.
        File file = new File( Constants. IMAGE_CACHE);
        if (!file.exists())
            file.mkdirs();
        // Location is started last, after the singleton is set, since initMap passes
        // getApplication() to the location proxy.
        initMap();
    }

    public static XApplication getApplication() {
        return xhzApplication;
    }

    public static SQLiteDatabase getDataBase() {
        // The helper is built on first use with the application context, so this must not be
        // called before onCreate.
        if (databaseOpenHelper == null) {
            databaseOpenHelper = new DatabaseOpenHelper(xhzApplication);
        }
        // Reuses the cached database while it is open; otherwise it asks the helper for a writable
        // one and caches it again.
        return database != null && database.isOpen() ? database : (database = databaseOpenHelper.getWritableDatabase());
    }

    public static void closeDataBase() {
        // The guard makes repeated or early calls harmless.
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

    /**
     * 载入 ImageLoader
     *
     * @param context
     */
    public static void initImageLoader(Context context) {

        // Loader threads run below normal priority, only one decoded size per URI is kept in
        // memory, disk cache files are named by the MD5 of the URL, and LIFO makes the newest
        // requests load first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);

    }

    public static String getToken() {
        // The "token" preferences file holds token_key, u_key, id_key and user_phone_number; each
        // getter returns an empty string until its setter has run.
        SharedPreferences sp = getApplication().getSharedPreferences("token",
                Context.MODE_PRIVATE);
        return sp.getString("token_key", "");
    }

    public static void setToken(String token) {
        SharedPreferences sp = getApplication().getSharedPreferences("token",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("token_key", token);
        // commit() writes to disk synchronously on the calling thread; its success flag is
        // ignored.
        e.commit();
    }

    public static String getUKey() {
        SharedPreferences sp = getApplication().getSharedPreferences("token",
                Context.MODE_PRIVATE);
        return sp.getString("u_key", "");
    }

    public static void setUKey(String u) {
        SharedPreferences sp = getApplication().getSharedPreferences("token",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("u_key", u);
        e.commit();
    }

    public static String getIDKey() {
        SharedPreferences sp = getApplication().getSharedPreferences("token",
                Context.MODE_PRIVATE);
        return sp.getString("id_key", "");
    }

    /*设置用户的IDKey*/
    public static void setIDKey(String id) {
        SharedPreferences sp = getApplication().getSharedPreferences("token",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("id_key", id);
        e.commit();
    }

    public static String getUserPhoneNum() {
        SharedPreferences sp = getApplication().getSharedPreferences("token",
                Context.MODE_PRIVATE);
        return sp.getString("user_phone_number", "");
    }

    public static void setUserPhoneNum(String num) {
        SharedPreferences sp = getApplication().getSharedPreferences("token",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("user_phone_number", num);
        e.commit();
    }

    /*设置网站的城市*/
    public static String getDefaultCity() {
        // The "default_city_key" file holds the site city name, id and position, plus the push
        // target string and browser pid; the name defaults to "北京".
        SharedPreferences sp = getApplication().getSharedPreferences("default_city_key",
                Context.MODE_PRIVATE);
        return sp.getString("default_city_name", "北京");
    }

    public static void setDefaultCity(String name) {
        SharedPreferences sp = getApplication().getSharedPreferences("default_city_key",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("default_city_name", name);
        e.commit();
    }

    /*设置网站school的城市ID*/
    public static String getDefaultCityId() {
        SharedPreferences sp = getApplication().getSharedPreferences("default_city_key",
                Context.MODE_PRIVATE);
        // Returns "131" until setDefaultCityId stores a value; the vendor city id uses the same
        // default.
        return sp.getString("default_city_id", "131");
    }

    public static void setDefaultCityId(String id) {
        SharedPreferences sp = getApplication().getSharedPreferences("default_city_key",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("default_city_id", id);
        e.commit();
    }
    /*设置网站城市对应的位置*/
    public static int getDefaultCityPosition() {
        SharedPreferences sp = getApplication().getSharedPreferences("default_city_key",
                Context.MODE_PRIVATE);
        // Defaults to 0, matching the initial value of city_default_position.
        return sp.getInt("default_city_position", 0);
    }
    public static void setDefaultCityPosition(int position) {
        SharedPreferences sp = getApplication().getSharedPreferences("default_city_key",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putInt("default_city_position", position);
        e.commit();
    }

    /****
     * 设置极光的跳转地址
     * jpush_string
     */
    public static void setJPushMessage(String jpushStr) {
        // The push target shares the city preferences file, so it is stored alongside the city
        // settings.
        SharedPreferences sp = getApplication().getSharedPreferences("default_city_key",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("jpush_string", jpushStr);
        e.commit();
    }
    public static String getJPushMessage() {
        SharedPreferences sp = getApplication().getSharedPreferences("default_city_key",
                Context.MODE_PRIVATE);
        return sp.getString("jpush_string", "");
    }
    /****修改浏览器之后对应的pid****/
    public static void setBrowserPid(String Pid){
        SharedPreferences sp = getApplication().getSharedPreferences("default_city_key",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("browser_pid", Pid);
        e.commit();
    }
    public static String getBrowserPid(){
        SharedPreferences sp = getApplication().getSharedPreferences("default_city_key",
                Context.MODE_PRIVATE);
        return sp.getString("browser_pid", "");
    }

    /*设置商家城市对应的CITYID  默认为北京*/
    public static String getDefaultVendorCityId() {
        // Kept in its own file, so the vendor city and the site city can change independently.
        SharedPreferences sp = getApplication().getSharedPreferences("default_vendor_city_key",
                Context.MODE_PRIVATE);
        return sp.getString("default_vendor_city_id", "131");
    }

    public static void setDefaultVendorCityId(String id) {
        SharedPreferences sp = getApplication().getSharedPreferences("default_vendor_city_key",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString("default_vendor_city_id", id);
        e.commit();
    }

    /**
     * 获取 ImageLoader
     *
     * @return
     */
    public static ImageLoader getImageLoader() {
        return ImageLoader.getInstance();
    }

    /**
     * 获取初始设置
     *
     * @param displayer
     *            渲染方式->圆形/矩形
     * @return
     */
    public static DisplayImageOptions getDefaultOptions(BitmapDisplayer displayer) {

        // Empty URIs and failed loads both show the launcher icon. The view is cleared before each
        // load. Images are cached in memory and on disk and scaled exactly to the view. RGB_565
        // uses 2 bytes per pixel instead of 4. EXIF orientation is honoured. The caller picks the
        // displayer, for example round or rectangular.
        DisplayImageOptions options = new DisplayImageOptions.Builder()// 构建显示的图片设置
                .showImageForEmptyUri(DEFAULT_EMPTYDRAWABLE) // 如果url为空时显示图片
                .showImageOnFail(DEFAULT_FAILDRAWABLE) // 加载失败时显示的图片
                .resetViewBeforeLoading(true).cacheOnDisk(true) // 是否要缓存在手机的内存卡
                .cacheInMemory(true) // 是否缓存在手机的内存中
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(displayer).build();

        return options;
    }

    /**
     * 设置是否登录
     *
     * @param isLogin
     */
    public static void setLogin(boolean isLogin) {
        // The login flag lives in its own file, whose name is also the key.
        SharedPreferences sp = getApplication().getSharedPreferences(LOGINKEY,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean(LOGINKEY, isLogin);
        e.commit();

        // Logging out clears u_key, id_key and the token, but leaves the stored phone number and
        // city settings in place.
        if (!isLogin) {
            setUKey( "");
            setIDKey( "");
            setToken("");
        }
    }

    /**
     * 判断是不是已经登录
     *
     * @return
     */
    public static boolean isLogin() {
        SharedPreferences sp = getApplication().getSharedPreferences(LOGINKEY,
                Context.MODE_PRIVATE);
        // Reads false until setLogin(true) has been committed.
        return sp.getBoolean(LOGINKEY, false);

    }

    public static XApplication getInstance() {
        return xhzApplication;
    }
    /**
     * Fades each image in the first time its URI finishes loading in this process; later loads of
     * the same URI, e.g. when a list row is recycled, appear without animation.
     */
    public static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static and synchronized, so every listener instance shares one record of shown URIs;
         * entries are never removed while the process lives.
         */
        public static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                // The listener must be attached to an ImageView, otherwise this cast throws.
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // 500 ms fade on first display only.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * These four framework LocationListener callbacks are left empty; only the AMapLocation
     * overload below does any work.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // A fix is used only when it is non-null and its AMap error code is 0.
        if (location != null
                && location.getAMapException().getErrorCode() == 0) {
            geoLat = location.getLatitude();
            geoLng = location.getLongitude();

            // A fix with a zero latitude or longitude is stored, but updates keep running. Once
            // both values are non-zero, updates are removed and the proxy is destroyed, which
            // makes location a one-shot lookup per process.
            if (0.0 != geoLat && 0.0 != geoLng) {
                if (mLocationManagerProxy != null) {
                    mLocationManagerProxy.removeUpdates(this);
                    mLocationManagerProxy.destory();
                }
                // Nulling the field means any later callback skips the removal block.
                mLocationManagerProxy = null;
                Logger.d("NAVI", "定位   lat--" + geoLat + "--lng--" + geoLng);
            }
        }
    }

    /**
     * 定位初始化
     */
    private void initMap() {
        mLocationManagerProxy = LocationManagerProxy.getInstance(getApplication());
        // Asks for updates from the "lbs" provider with a 1000 ms minimum interval and 15 m
        // minimum distance, delivered to this application's onLocationChanged.
        mLocationManagerProxy.requestLocationData(
                "lbs", 1000, 15, this);
        // GPS is turned off, so fixes come only from the requested provider.
        mLocationManagerProxy.setGpsEnable(false);
    }
}
