/*
 * Shared base for the app's pages. onCreate wires up the application object, resources and a
 * progress dialog; each resume rebuilds the header and footer; and every message posted to
 * mHandler goes to the overridable handMessage. Subclasses follow one pattern: startLoad shows the
 * progress dialog and starts a worker given mHandler, and handMessage closes the dialog before
 * reading the reply. The class also holds helpers for login checks, toasts, dialogs, image picking
 * and thumbnailing, unit conversion and version checks.
 */
package com.sy.coca_cola.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.dratatec.B_BaseActivity;
import com.sy.coca_cola.dialog.CameraDialog;
import com.sy.coca_cola.dialog.SearchDialog;
import com.sy.coca_cola.entity.Version;
import com.sy.coca_cola.widget.FooterActivity;
import com.sy.coca_cola.widget.HeaderActivity;

/**
 * 父类
 */
@SuppressLint("HandlerLeak")
public class BaseActivity extends B_BaseActivity {
	
	public ProgressDialog pd;
	public AlertDialog ad;
	public HeaderActivity header;
	public FooterActivity footer;
	public MyApplication app;
	public SharedPreferences mSharedPreferences;
	public SharedPreferences.Editor mEditor;
	public Resources mResource;
	private Typeface mTypeface;
	private SearchDialog mSearchDialog;
	private CameraDialog mCamera;
	private Bitmap mBitamp;
	
	protected String uid, uname;
	/**
	 * Created with the activity, so worker threads given this handler have their replies handled
	 * on the thread that built the page.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BaseActivity.this.handMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyApplication) getApplication();
		mResource = getResources();
		// Created here so the null check in showProgressDialog passes; the first show replaces it
		// with the dialog that ProgressDialog.show returns.
		pd = new ProgressDialog(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initHeader();
		try{
			// If the footer cannot be built, the error is printed and the page carries on without
			// it.
			footer = new FooterActivity(this, VISIBLE);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void initWidget() {
	}
	
	@Override
	public void initOther() {
	}
	
	public void onHeaderClick() {
	}

	protected void startLoad() {
		showProgressDialog();
	}

	protected void bindData() {

	}

	protected void handMessage(Message msg) {
		// Subclasses call super first, so the progress dialog closes whatever the reply holds.
		dissmissProgressDialog();
	}

	/**
	 * 显示进度条
	 */
	public void showProgressDialog() {
		try {
			if (pd != null) {
				// A call while the dialog is already showing does nothing, so only one dialog is
				// up at a time.
				if (!pd.isShowing()) {
					pd = ProgressDialog.show(this,
							mResource.getString(R.string.waittitle),
							mResource.getString(R.string.waitmsg));
					pd.setCancelable(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏进度条
	 */
	public void dissmissProgressDialog() {
		try {
			pd.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否登录
	 * @return boolean true:已登录 false:未登录
	 */
	public boolean isLogin() {
		boolean bln = true;
		// With no profile, this opens the login page with its enter animation and returns false,
		// so callers can stop there.
		if (app.getMyinfo() == null) {
			startActivity(LoginActivity.class);
			overridePendingTransition(R.anim.login_enter,
					R.anim.not_moviong);
			bln = false;
		}
		return bln;
	}
	
	/**
	 * 显示Toast
	 */
	public void toastShow(String string){
		Toast.makeText(getApplicationContext(), string, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 初始化头部controller
	 */
	public void initHeader() {
		try {
			header = new HeaderActivity(this);
			if (app.getMyinfo() == null)
				header.init();
			else
				header.init(app.getMyinfo());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示搜索dialog
	 */
	public void showSearch() {
		mSearchDialog = new SearchDialog(this, R.style.CustomDialogStyle2);
		mSearchDialog.show();
	}
	
	/**
	 * 获取用户名
	 */
	public String getUserName() {
		if (app.myinfo != null)
			return app.myinfo.getName();
		return "";
	}
	
	/**
	 * 获取用户ID
	 */
	public String getUserID() {
		if (app.myinfo != null)
			return app.myinfo.getId();
		return "";
	}
	
	/**
	 * 显示拍照dialog
	 */
	public void showCameraDialog() {
		if(isLogin()) {
			mCamera = new CameraDialog(BaseActivity.this, R.style.CustomDialogStyle);
			mCamera.show();
		}
	}
	
	/**
	 * 打开本地图库
	 */
	public void doAlbum() {
		Intent it = new Intent(Intent.ACTION_GET_CONTENT);
		it.setType("image/*");
		it.putExtra("return-data", true);
		// 65281 is the request code that onActivityResult matches for the album pick.
		startActivityForResult(it, 65281);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// 65281: 相册选图; 65282: 拍照, 照片已存入 CameraDialog 记在 app.mUri 的位置
			if (requestCode == 65281 || requestCode == 65282) {
				if ((mBitamp != null) && !mBitamp.isRecycled()) {
					mBitamp.recycle();
					mBitamp = null;
				}
				// For the album the URI comes from the returned intent; for the camera it is the
				// one already kept in app.mUri.
				Uri mImageCaptureUri = requestCode == 65281 ? data.getData() : app.mUri;
				app.mUri = mImageCaptureUri;
				if (mImageCaptureUri != null) {
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(mImageCaptureUri, proj, null,
							null, null);
					// A null cursor or a missing DATA column leaves path null, and the image then
					// goes through the copy below.
					int column_index = cursor == null ? -1 : cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					String path = column_index != -1 && cursor.moveToFirst() ? cursor.getString(column_index) : null;
					if (path == null) {
						// 文档类图片源没有文件路径: 先把图片复制到缓存文件
						path = new File(getCacheDir(), "album").getPath();
						try {
							InputStream in = getContentResolver().openInputStream(mImageCaptureUri);
							OutputStream out = new FileOutputStream(path);
							byte[] buf = new byte[8192];
							// Copies in 8 KB blocks until read returns 0 or less.
							for (int n; (n = in.read(buf)) > 0;) {
								out.write(buf, 0, n);
							}
							in.close();
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					mBitamp = getThumbnail(path, 1000, 1000);
					app.mOriginal = app.mBitmap = mBitamp;
					System.out.println(path);
				}
				// Opened for either request code once the result is OK, whether or not a bitmap
				// was loaded.
				startActivity(PhotoProcessActivity.class);
			} 
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 图片压缩
	 */
	public static Bitmap getThumbnail(String fileName, int maxWidth,
			int maxHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(fileName, options);
		options.inJustDecodeBounds = false;
		// The sample size is the larger ratio truncated to an integer. For example, 3000 by 2000
		// with limits of 1000 gives ratios 3.0 and 2.0 and a size of 3, which BitmapFactory rounds
		// down to the power of two, 2.
		float widthRatio = options.outWidth / (float) maxWidth;
		float heightRatio = options.outHeight / (float) maxHeight;
		int scaleDegree = (int) (widthRatio > heightRatio ? widthRatio
				: heightRatio);
		// An image within the limits gives ratios below 1, which truncate to 0, so the size is
		// forced to 1 and the image decodes at full size.
		scaleDegree = scaleDegree > 0 ? scaleDegree : 1;
		options.inSampleSize = scaleDegree;
		return BitmapFactory.decodeFile(fileName, options);
	}
	
	/**
	 * 字体设置
	 */
	public Typeface getTypeface() {
        return Typeface.createFromAsset(getAssets(), "fonts/FZZDHJW.TTF");
    }

	public int Dp2Px(float dp) {
		
		final float scale = res.getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel; for example, 3 dp at density 1.5
		// is 4.5, plus 0.5 gives 5.
		return (int) (dp * scale + 0.5f);
	}

	public int Px2Dp(float px) {
		final float scale = res.getDisplayMetrics().density;
		// Same rounding in reverse: 5 px at density 1.5 is 3.33, plus 0.5 gives 3 dp.
		return (int) (px / scale + 0.5f);
	}
	
	public void showDelDialog(final int pos){
		System.out.println(pos);
		ad = new AlertDialog.Builder(this).setTitle("操作提示")
				.setMessage("确定删除该条快乐么？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The confirmed position goes to delOk, which does nothing unless a
						// subclass overrides it.
						delOk(pos);
					}
				}).setNegativeButton("取消", null).create();
		ad.show();
	}
	
	protected void delOk(int pos){
		
	}

	/**
	 * 本机版本名
	 */
	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 服务器版本高于本机版本时提示下载
	 * @return 是否有新版本
	 */
	public boolean showVersion(final Version v) {
		// Versions are compared as strings, character by character, so 1.10 ranks below 1.9. An
		// empty local name, returned when the lookup fails, ranks below any server version.
		if (v.getVersion().compareTo(getVersionName()) > 0) {
			ad = new AlertDialog.Builder(this).setTitle("发现新版本 " + v.getVersion())
					.setMessage(v.getContent())
					.setPositiveButton("下载", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(v.getDownurl())));
						}
					}).setNegativeButton("以后再说", null).create();
			ad.show();
			return true;
		}
		return false;
	}

	public String getUid() {
		return uid;
	}

	public String getUname() {
		return uname;
	}
	
}
