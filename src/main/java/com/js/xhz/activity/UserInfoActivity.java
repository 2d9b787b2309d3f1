/*
 * Shows and edits the signed-in user's profile: nickname, child sex and birthday, phone and
 * avatar, plus links to the phone and password screens and a logout. The rows are filled from the
 * shared XApplication.person. Each edit posts a param/value pair to user/u.json, and a successful
 * birthday, sex or nickname edit calls getUserInfo, which re-reads user/r.json, replaces
 * XApplication.person and redraws the rows. The avatar goes through a chain of activity results:
 * gallery or camera, then a square crop, then the cropped bitmap is saved to HEAD_SAVE_PATH and
 * uploaded. onResume also records a page transition for statistics.
 */
package com.js.xhz.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.js.xhz.BaseActivity;
import com.js.xhz.Constants;
import com.js.xhz.R;
import com.js.xhz.XApplication;
import com.js.xhz.bean.BaseBean;
import com.js.xhz.bean.PersonBean;
import com.js.xhz.util.CommonUtils;
import com.js.xhz.util.Logger;
import com.js.xhz.util.Statistics;
import com.js.xhz.util.XResult;
import com.js.xhz.util.net.HttpUtils_2;
import com.js.xhz.util.net.JsonObjectHttpResponse;
import com.js.xhz.view.ChangeInfoWindow;
import com.js.xhz.view.InfoView;
import com.js.xhz.view.SexWindow;
import com.js.xhz.view.TimePopuWindow;
import com.koushikdutta.urlimageviewhelper.UrlImageViewCallback;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.apache.http.Header;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的信息
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
	private InfoView nickName;
	private InfoView childSex;
	private InfoView childBirthday;
	private InfoView phone;
	private InfoView changePwd;
	private InfoView bindAccount;
	private Button logOut;
	private ImageView head;
	/**
	 * Sex picker, kept so that changeSex's callbacks can dismiss it when its request ends.
	 */
	SexWindow window1;
	/**
	 * Nickname editor, kept so that changeNickName's callbacks can dismiss it when its request
	 * ends.
	 */
	ChangeInfoWindow window;
	private  TimePopuWindow  timePopuWindow;
	Handler mHandler= new Handler();

	@Override
	public int getContentView() {
		return R.layout.user_info;
	}

	@Override
	protected void initData() {

		// Without a cached person the rows keep their layout defaults, and nothing is fetched
		// here.
		if (XApplication.person != null) {
			nickName.setDetail(""+XApplication.person.getNickname());
			childSex.setDetail("" + XApplication.person.getSex());
			childBirthday.setDetail(""+XApplication.person.getBirthday());
			phone.setDetail(""+XApplication.person.getPhone());
			
			// The downloaded avatar is rounded with CommonUtils.toRoundCorner before display, and
			// good_logo is shown until it arrives.
			UrlImageViewHelper.setUrlDrawable(head, ""+XApplication.person.getAvatar(), R.drawable.good_logo, new UrlImageViewCallback() {
				@Override
				public void onLoaded(ImageView imageView, Bitmap loadedBitmap,
						String url, boolean loadedFromCache) {
					imageView.setImageBitmap(CommonUtils.toRoundCorner(loadedBitmap, CommonUtils.ANGLE.HALF));
				}
			});
		} 
	}

	@Override
	protected void initView() {
		setTitleText("我的信息");
		nickName=(InfoView) this.findViewById(R.id.nickName);
		childSex=(InfoView) this.findViewById(R.id.childSex);
		childBirthday=(InfoView) this.findViewById(R.id.childBirthday);
		phone=(InfoView) this.findViewById(R.id.phone);
		changePwd=(InfoView) this.findViewById(R.id.changePwd);
		bindAccount=(InfoView) this.findViewById(R.id.bindAccount);
		logOut=(Button) this.findViewById(R.id.logOut);
		head=(ImageView) this.findViewById(R.id.head);
		
		nickName.setOnClickListener(this);
		childSex.setOnClickListener(this);
		childBirthday.setOnClickListener(this);
		phone.setOnClickListener(this);
		changePwd.setOnClickListener(this);
		bindAccount.setOnClickListener(this);
		logOut.setOnClickListener(this);
		head.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//修改昵称
		case R.id.nickName:
			window= new ChangeInfoWindow(this);
			window.show();
			break;
		case R.id.head:
			//更换头像
			this.selectPhoto();
			break;
		case R.id.phone:
			//更换手机号
			Intent i = new Intent(this,ChangePhoneOneActivity.class);
			this.startActivity(i);
			break;
		case R.id.childSex:
			//修改性别   true==男   false==女 ,,,服务器端需要传给  1 或者2
			window1=new SexWindow(this);
			window1.show();
			break;
		case R.id.childBirthday:
			this.showPopwindow();
			break;
		case R.id.changePwd:
			this.startActivity(new Intent(this,ChangePassWordActivity.class));
			break;
		case R.id.bindAccount:
			this.toastMsg("功能暂未开放");
			break;
		case R.id.logOut:
			// Logout clears the login flag, the push alias and the stored phone number, then
			// closes this screen.
			XApplication.setLogin(false);
			//清除极光推送的别名
			JPushInterface.setAliasAndTags(this,"",null);
			XApplication.setUserPhoneNum("");
			finish();
		break;
		}
	}
	
	
	
	private void showPopwindow(){
		// The picker is full width with wrapped height, anchored to the bottom centre of the
		// window's decor view.
		this.timePopuWindow=new TimePopuWindow(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, this);
		View contentView  = getWindow().getDecorView();
		this.timePopuWindow.showAtLocation(contentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		timePopuWindow.update();
		// The chosen date string goes unchanged to setBirthday. Cancelling leaves everything as it
		// was.
		timePopuWindow.setInterface(new TimePopuWindow.IOption() {
					
					@Override
					public void okAction(String time) {
						setBirthday(time);
					}
					
					@Override
					public void cancelAction() {
						
					}
				});
	}
	
	
	/**
	 * Sends the birthday as a param/value pair to user/u.json. After success, getUserInfo reloads
	 * the profile, so the birthday shown comes back from the server.
	 */
	private void setBirthday(String time){
		RequestParams params = new RequestParams();
		params.put("param","birthday");
		params.put("value",time);
		this.showLoading();
		HttpUtils_2.post("user/u.json", params, new JsonObjectHttpResponse<BaseBean>(BaseBean.class) {
			@Override
			public void onSuccess(BaseBean result,String msg) {
				dismissLoading();
				UserInfoActivity.this.toastMsg("修改成功");
				getUserInfo();
				
			}
			@Override
			public void onError() {
				dismissLoading();
			}
			@Override
			public void onSuccess(BaseBean result) {
			}

		});
	}
	
	
	private void selectPhoto(){
		new AlertDialog.Builder(this)
				.setTitle("选择头像")
				.setNegativeButton("相册",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						// Both branches open the same picker. The request code is 100 from API 19
						// and 1 below it, and onActivityResult crops the picked URI for either
						// code.
						if (Build.VERSION.SDK_INT >= 19) {
							startActivityForResult(intent, 100);
						} else {
							startActivityForResult(intent, 1);
						}
					}
				}).setPositiveButton("拍照", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes the full photo to CAMERA_TEMP_PATH, and
						// onActivityResult reads it back from there for request code 2 instead of
						// from the result intent.
						intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Constants.CAMERA_TEMP_PATH)));
						startActivityForResult(intent, 2);
					}

				}).show();
	}


	/**
	 * Uses the same user/u.json update as the birthday. On success the profile is reloaded and the
	 * sex window closed. On error the window is closed and loading dismissed without a reload.
	 */
	public void changeSex(final boolean sex){
		RequestParams params = new RequestParams();
		params.put("param","sex");
		params.put("value",sex?1+"":2+"");
		this.showLoading();
		HttpUtils_2.post("user/u.json", params, new JsonObjectHttpResponse<BaseBean>(BaseBean.class) {
			
			@Override
			public void onSuccess(BaseBean result,String msg) {
				dismissLoading();
				UserInfoActivity.this.toastMsg("修改成功");
				getUserInfo();
				if(window1!=null&&window1.isShowing()){
					window1.dismiss();
				}
			}
			@Override
			public void onError() {
				if(window1!=null&&window1.isShowing()){
					window1.dismiss();
				}
				dismissLoading();
				
			}
			@Override
			public void onSuccess(BaseBean result) {
				
				
			}

		});
	}
	/**
	 * Same param/value update for the nickname. Concatenating with an empty string puts the value
	 * in as a String, and either outcome closes the editor window.
	 */
	public void changeNickName(String nickName){
		RequestParams params = new RequestParams();
		params.put("param","nickname");
		params.put("value",""+nickName);
		this.showLoading();
		HttpUtils_2.post("user/u.json", params, new JsonObjectHttpResponse<BaseBean>(BaseBean.class) {
			
			@Override
			public void onSuccess(BaseBean result) {
				dismissLoading();
				UserInfoActivity.this.toastMsg("修改成功");
				getUserInfo();
				if(window!=null&&window.isShowing()){
					window.dismiss();
				}
			}
			@Override
			public void onError() {
				if(window!=null&&window.isShowing()){
					window.dismiss();
				}
				dismissLoading();
			}
		});
	}
	
	

	/**
	 * Reloads the profile from user/r.json and parses it with fastjson into XResult<PersonBean>.
	 * Code 200 replaces XApplication.person and redraws the avatar and every detail row. Code 401
	 * marks the user logged out, and any other code changes nothing on screen.
	 */
	private void getUserInfo(){
		RequestParams params = new RequestParams();
		HttpUtils_2.post("user/r.json", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				XResult<PersonBean> xResult = JSON.parseObject(response.toString(),new TypeReference<XResult<PersonBean>>() {});
				if(xResult.getCode()==200){
					XApplication.person = xResult.getData();
					UrlImageViewHelper.setUrlDrawable(head, ""+XApplication.person.getAvatar(), R.drawable.good_logo, new UrlImageViewCallback() {
						@Override
						public void onLoaded(ImageView imageView, Bitmap loadedBitmap,
								String url, boolean loadedFromCache) {
							imageView.setImageBitmap(CommonUtils.toRoundCorner(loadedBitmap, CommonUtils.ANGLE.HALF));
						}
					});
					nickName.setDetail(""+XApplication.person.getNickname());
					childSex.setDetail("" + XApplication.person.getSex());
					childBirthday.setDetail(""+XApplication.person.getBirthday());
					phone.setDetail(""+XApplication.person.getPhone());
				}
				else if(xResult.getCode() == 401){
					XApplication.setLogin(false);
				}
				Logger.d("dev", "http  response :" + response);
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				// Edit callers show loading before their update, so a failed reload also closes
				// the indicator here.
				dismissLoading();
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}
			@Override
			public void onStart() {
				super.onStart();
				
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Most results need a data intent. The camera (code 2) writes to a file and may return
		// none, so a successful code 2 is let through without one.
		if (data != null || (requestCode == 2 && resultCode == RESULT_OK)) {
			// Codes 1 and 100 are gallery picks, 2 is the camera photo and 3 is the finished crop.
			// The first three all go to startPhotoZoom, whose result comes back here as 3.
			switch (requestCode) {
			case 1:
				startPhotoZoom(data.getData());
				break;
			case 2:
				File temp = new File(Constants.CAMERA_TEMP_PATH);
				startPhotoZoom(Uri.fromFile(temp));
				break;
			case 3:
				if (data != null) {
					setPicToView(data);
				}
				break;
			case 100:
				startPhotoZoom(data.getData());
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 裁剪图片方法实现
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		// From API 19 the URI is turned into a file path by CommonUtils.getPath and rewrapped as a
		// file URI for the crop activity. Older versions pass the URI unchanged.
		if (Build.VERSION.SDK_INT >= 19 ) {
		    String url=CommonUtils.getPath(this, uri);
			intent.setDataAndType(Uri.fromFile(new File(url)),"image/*");
		} else {
			intent.setDataAndType(uri, "image/*");
		}
		intent.putExtra("crop", "true");
		// An aspect of 1:1 with 150x150 output gives a square avatar. return-data asks the crop
		// activity to put the bitmap in the result extras under data, where setPicToView reads it.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * 保存裁剪之后的图片数据并上传
	 */
	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		// Without extras nothing is saved or uploaded.
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			// The bitmap is written to HEAD_SAVE_PATH first because upLoad sends that file, not
			// the bitmap itself.
			CommonUtils.saveBitmap(new File(Constants.HEAD_SAVE_PATH) ,photo);
			upLoad();
		}
		
	} 
	
	
	private void upLoad(){
		MultipartEntity entity= new MultipartEntity();
		entity.addPart("image", new  FileBody(new File(Constants.HEAD_SAVE_PATH)));
		// Posts the saved file as multipart under the part name image. The avatar URL at
		// data.avatar in the response is then shown in the head view, rounded like the other
		// avatar loads.
		HttpUtils_2.post(this,"upload.json", entity,"multipart/form-data", new JsonObjectHttpResponse<BaseBean>(BaseBean.class) {
			
			@Override
			public void onSuccess(BaseBean result) {
			}
			
			@Override
			public void onSuccess(BaseBean result, JSONObject jsonObject) {
				super.onSuccess(result, jsonObject);
				try {
					UrlImageViewHelper.setUrlDrawable(head, ""+jsonObject.getJSONObject("data").getString("avatar"), R.drawable.good_logo, new UrlImageViewCallback() {
						@Override
						public void onLoaded(ImageView imageView, Bitmap loadedBitmap,String url, boolean loadedFromCache) {
							imageView.setImageBitmap(CommonUtils.toRoundCorner(loadedBitmap, CommonUtils.ANGLE.HALF));
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError() {
				
			}
		});
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserInfoActivity");  //统计页面
		MobclickAgent.onResume(this);          //统计时长
		
		
		// Sets the current page name, sends the transition from last_Page to it, then advances
		// last_Page so the next screen reports this one as its source.
		XApplication.cur_Page = "xhz_me_info_page";
		Statistics.sendStatistics(this, XApplication.last_Page, XApplication.cur_Page, "0", "-", "0");
		XApplication.last_Page = XApplication.cur_Page;
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Uses the same page name as onPageStart in onResume so the analytics SDK can pair the
		// start and end.
		MobclickAgent.onPageEnd("UserInfoActivity"); 
		MobclickAgent.onPause(this);
	}
}
