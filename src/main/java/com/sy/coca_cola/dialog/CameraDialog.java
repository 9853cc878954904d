/*
 * Offers the camera or the album. Both paths end in an activity result on the BaseActivity, and
 * every button dismisses the dialog.
 */
package com.sy.coca_cola.dialog;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.dratatec.R;
import com.sy.coca_cola.activity.BaseActivity;

/**
 * 拍照或从相册选图。context 须是 BaseActivity，结果由它的 onActivityResult 接收
 */
public class CameraDialog extends Dialog implements View.OnClickListener {

	private BaseActivity act;

	public CameraDialog(Context context, int theme) {
		super(context, theme);
		// The cast fails with ClassCastException if the context is not a BaseActivity.
		act = (BaseActivity) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_camera);
		setCanceledOnTouchOutside(true);
		findViewById(R.id.btn_take).setOnClickListener(this);
		findViewById(R.id.btn_album).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_take) {
			// 照片存入图库中新建的一项，位置记在 app.mUri，返回后像相册选图一样读取
			act.app.mUri = act.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
			// The camera writes its full image to app.mUri, and PhotoProcessActivity treats
			// request code 65282 as a retake.
			Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			it.putExtra(MediaStore.EXTRA_OUTPUT, act.app.mUri);
			act.startActivityForResult(it, 65282);
		} else if (id == R.id.btn_album) {
			act.doAlbum();
		}
		// Runs for take, album and cancel alike.
		dismiss();
	}
}
