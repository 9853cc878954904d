/*
 * Fills an activity's title bar with the user's avatar and name. Both constructors find iv_head
 * and tv_user in the activity's layout. init() shows the not-logged-in text and icon, while
 * init(Personal) shows the given name and loads the avatar from its head URL. Tapping the avatar
 * opens the personal detail page when the app holds a user, and the login screen otherwise.
 */
package com.sy.coca_cola.widget;

import android.view.View;
import android.widget.TextView;

import com.dratatec.R;
import com.dratatec.image.SmartImageView;
import com.sy.coca_cola.activity.BaseActivity;
import com.sy.coca_cola.activity.LoginActivity;
import com.sy.coca_cola.activity.PersonlDetailActivity;
import com.sy.coca_cola.entity.Personal;

/**
* @ClassName: HeaderActivity 
* @Description: 封装通用自定义标题栏
*/
public class HeaderActivity extends CommonActivity implements View.OnClickListener{	
	private TextView tv_user;
	private SmartImageView iv_head;
	
	public HeaderActivity(BaseActivity act){
		this.act = act;
		mLayoutInflater = this.act.getLayoutInflater();
		iv_head = (SmartImageView) act.findViewById(R.id.iv_head);
		tv_user = (TextView) act.findViewById(R.id.tv_user);
		// Only this constructor makes the avatar clickable; the one taking visibility does not.
		iv_head.setOnClickListener(this);
	}
	
	public HeaderActivity(BaseActivity act,int visibility){
		this.act = act;
		mLayoutInflater = this.act.getLayoutInflater();
		iv_head = (SmartImageView) act.findViewById(R.id.iv_head);
		tv_user = (TextView) act.findViewById(R.id.tv_user);
		// The same visibility is applied to both the avatar and the name.
		iv_head.setVisibility(visibility);
		tv_user.setVisibility(visibility);
	}
	
	/**
	* @Title: init 
	* @Description: 设置默认头像和显示未登录
	 */
	public void init(){
		tv_user.setText(act.getResources().getString(R.string.tv_nologin));
		iv_head.setImageResource(R.drawable.icon_nologin);
	}
	
	/**
	* @Title: init 
	* @Description: 设置头像和昵称
	 */
	public void init(Personal info){
		tv_user.setText(info.getName());
		iv_head.setImageUrl(info.getHead(), R.drawable.icon_nologin,
				R.drawable.icon_nologin);
	}

	@Override
	public void onClick(View v) {
		if (act.app.getMyinfo() != null) {
			// The name travels in the activity's shared bundle under "uname" to the detail page.
			act.bundle.putString("uname", act.app.myinfo.getName());
			act.startActivity(PersonlDetailActivity.class, act.bundle);
		} else {
			act.startActivity(LoginActivity.class);
			// The login screen enters with login_enter while the current screen uses not_moviong.
			act.overridePendingTransition(R.anim.login_enter,
					R.anim.not_moviong);
		}
	}
}
