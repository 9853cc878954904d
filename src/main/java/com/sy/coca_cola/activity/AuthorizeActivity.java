/*
 * Runs a web sign-in or account-binding flow in a WebView and reads the outcome from the page
 * text. The URL is the server's unbind address plus the authorize_type extra and, when given, the
 * link_content extra. After each page load the client records the page's cookie and injects script
 * that hands the whole HTML to showSource. Only the server's own pages are judged. A login success
 * builds a Personal from the cookie and fetches the full profile with UserInfoThread. handMessage
 * then merges the token flags, stores the result and closes the page.
 */
package com.sy.coca_cola.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sy.coca_cola.entity.Personal;
import com.sy.coca_cola.helper.Const;
import com.sy.coca_cola.helper.FileUtil;
import com.sy.coca_cola.thread.UserInfoThread;
import com.sy.coca_cola.widget.HeaderActivity;

import java.net.URLDecoder;

@SuppressLint("SetJavaScriptEnabled")
public class AuthorizeActivity extends BaseActivity {

	private WebView mWebView;
	private String content = "";
	private int type;
	/**
	 * The type number is appended right after type=; for example, type 2 gives ...?type=2, and
	 * link_content follows unchanged.
	 */
	private final String url = Const.APP_URL + Const.UNBIND + "?type=";
	private String cookie;
	/**
	 * Built from the cookie on a login success and read back in startLoad and handMessage; it is
	 * null until then.
	 */
	private Personal myinfo;
	/**
	 * Whether the page now shown is the app server's own (Const.APP_URL); only its results count.
	 */
	private volatile boolean own;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authorize);
		initWidget();
		initOther();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void initWidget() {
		super.initWidget();
		mWebView = (WebView) findViewById(R.id.wv_authorize);
	}
	
	@Override
	public void initOther() {
		super.initOther();
		header = new HeaderActivity(this, GONE);
		intent = getIntent();
		bundle = intent.getExtras();
		type = bundle.getInt("authorize_type");
		content = bundle.getString("link_content");
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");
		mWebView.setWebViewClient(new MyWebViewClient());
		if(content==null) {
			System.out.println(url + type);
			mWebView.loadUrl(url + type);
		} else {
			System.out.println(url + type + content);
			mWebView.loadUrl(url + type + content);
		}
		
	}

	@Override
	protected void startLoad() {
		super.startLoad();
		new UserInfoThread(mHandler, myinfo.getId(), "");
	}
	
	@Override
	protected void handMessage(Message msg) {
		super.handMessage(msg);
		Personal per = (Personal)msg.obj;
		// null when the request failed: the page stays, to be tried again
		if (per == null) {
			return;
		}
		// The three token flags and the main site are carried over from the cookie-built myinfo,
		// so the fetched profile keeps them.
		per.setrToken(myinfo.isrToken());
		per.setsToken(myinfo.issToken());
		per.settToken(myinfo.istToken());
		per.setMainSite(myinfo.getMainSite());
		app.setMyinfo(per);
		FileUtil.saveObject(getApplicationContext(), per, "info");
		finish();
	}
	
	public void on(View v){
		finish();
	};

	class MyWebViewClient extends WebViewClient {
		@SuppressWarnings("deprecation")
		@Override
		public void onPageFinished(WebView view, String url) {
			// Set before the script is injected, so showSource judges the page that produced its
			// HTML. The field is volatile because the JavaScript callback runs on a different
			// thread.
			own = url.startsWith(Const.APP_URL);
			view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
					+ "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
			CookieManager cookieManager = CookieManager.getInstance();
			cookie = cookieManager.getCookie(url);
			if (cookie != null) {
				// Decoded here, so showSource splits and stores plain text.
				cookie = URLDecoder.decode(cookie);
			}
			super.onPageFinished(view, url);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link loads inside this WebView, so each page passes through onPageFinished and
			// is checked.
			view.loadUrl(url);
			return true;
		}
	}

	class InJavaScriptLocalObj {
		@JavascriptInterface
		public void showSource(String html) {
			System.out.println(html);
			// Any other site's page may call this too; what it says is not taken.
			if (!own) {
				return;
			}
			if(html.contains("登录成功")) {
				System.out.println("成功");
				// cookie依次为: id, 用户名, 头像, 三个平台的token, 主站点
				String[] array = cookie.split(";");
				myinfo = new Personal();
				myinfo.setId(array[0].substring(array[0].indexOf("=")+1));
				myinfo.setName(array[1]);
				myinfo.setHead(array[2]);
				if(array[3].trim().length()!=0)
					myinfo.setrToken(true);
				if(array[4].trim().length()!=0)
					myinfo.settToken(true);
				if(array[5].trim().length()!=0)
					myinfo.setsToken(true);
				myinfo.setMainSite(array[6]);
				startLoad();
			}else if(html.contains("绑定成功")){
				Personal per = app.myinfo;
				// The binding type picks the flag to set: 1 sets t, 2 sets s and 3 sets r. Any
				// other type saves the profile unchanged.
				if(type==1) {
					per.settToken(true);
				}else if(type==2) {
					per.setsToken(true);
				}else if(type==3) {
					per.setrToken(true);
				}
				app.setMyinfo(per);
				FileUtil.saveObject(getApplicationContext(), per, "info");
				finish();
			}else if(html.contains("授权失败") || html.contains("绑定失败")){
				finish();
			}
		} 
	} 
}
