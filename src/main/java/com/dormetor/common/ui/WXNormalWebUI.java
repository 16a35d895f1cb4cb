/*
 * Shows one web page in a WebView and lets that page's JavaScript call back into this activity
 * under the name Constants.JS_KEY. The URL arrives as an intent extra set by startActivity and is
 * loaded in initData. initData uses the views found in initView, so initView must run first. The
 * page can call Finish to open the listing page in NormalWebUI and close this screen. It can call
 * Getuserinfo to have account values sent back through a Setuserinfo script, which only happens
 * while NormalWebUI.isAppServerOrigin accepts the current page.
 */
package com.dormetor.common.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.ixnoza.utils.AppLogger;
import com.ixnoza.widget.RoundProgressView;
import com.dormetor.R;
import com.dormetor.common.constans.Constants;
import com.dormetor.common.model.MasterManager;

public class WXNormalWebUI extends BaseActivity {
	private String mUrl;
	private WebView mWebView;
	private TextView mTitle;
	private Button mBackBtn;
	private RoundProgressView mProgressView;
	private final int SDK_VERSION=Build.VERSION.SDK_INT;

	private TextView mTitleLeftView;

	/**
	 * The URL travels as the Constants.URL_EXTRA extra, which initData reads back.
	 */
	public static void startActivity(Activity context, String url){
		Intent intent = new Intent(context, WXNormalWebUI.class);
		intent.setAction(Intent.ACTION_VIEW);
		intent.putExtra(Constants.URL_EXTRA, url);
		context.startActivity(intent);
	}
	@Override
	protected boolean handleMessage(Message msg) {
		// Returns false for every message, so this screen handles none.
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		AppLogger.i("ysy进入网页", "1");
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		// With adjust-resize the window shrinks when the keyboard opens, so focused page inputs
		// stay above it; the keyboard also starts hidden.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// initView looks up its views in this layout, so this layout must be set before initView
		// runs.
		setContentView(R.layout.ui_normal_web);
	}

	@Override
	public void initView() {
		mWebView = (WebView)findViewById(R.id.normal_webview);
		mTitle =(TextView) findViewById(R.id.title_tile);
		mBackBtn = (Button)findViewById(R.id.title_left);

		// This is the same title_left view as mBackBtn, held under a second type; one reference
		// gets the label and the other the click listener.
		mTitleLeftView=(TextView)findViewById(R.id.title_left);
	}

	@Override
	public void initData() {
		mUrl = getIntent().getStringExtra(Constants.URL_EXTRA);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Only methods marked @JavascriptInterface (Finish and Getuserinfo) are reachable from the
		// page by this name.
		mWebView.addJavascriptInterface(this, Constants.JS_KEY);
		mTitleLeftView.setText("先看看");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				// Non-http(s) links are handed to the system
				if (!url.startsWith("http:") && !url.startsWith("https:")) {
					// Any failure to start an external app, for example when no app handles the
					// scheme, is swallowed. True is still returned, so the WebView never tries to
					// load the scheme itself.
					try {
						Intent intent =
								new Intent("android.intent.action.VIEW", Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {

					}
					return true;
				}
				// Returning false lets the WebView load http and https links itself.
				return false;
			}
			@Override
			public void onPageFinished(WebView view, String url){
				// The header follows the title of each page once it has loaded.
				mTitle.setText(view.getTitle());
				super.onPageFinished(view, url);
			}
		});
		mWebView.loadUrl(mUrl);
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Any argument other than the empty string, null included, is shown as a toast and opens the
	 * listing page. This screen closes in every case.
	 */
	@JavascriptInterface
	public void Finish(String newurl){
		AppLogger.i("ysyJs",newurl);
		if(!"".equals(newurl)){
			showToast(newurl);
			String url="https://shop.example/Mall/listcert.aspx?sblx=android&user="+ MasterManager.getMasterId()+"&pwd="+MasterManager.getMasterUserPwd()+"&role="+MasterManager.getMasterUserType();

			NormalWebUI.startActivity(WXNormalWebUI.this, url);
		}

		finish();
	}

	@JavascriptInterface
	public void Getuserinfo() {
		AppLogger.i("ysyJs","Getuserinfo："+"javascript:Setuserinfo('"+ MasterManager.getMasterId()+"','"+"***"+"','"+"3"+"')");
		// Page callbacks arrive on a WebView background thread, so the WebView is read and driven
		// from the UI thread here.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// String.valueOf turns a null URL into the text "null", so Uri.parse always gets
				// input. When the origin check fails, nothing is sent.
				if (!NormalWebUI.isAppServerOrigin(Uri.parse(String.valueOf(mWebView.getUrl())))) {
					return;
				}
				String Getuserinfourl= "javascript:Setuserinfo('"+ MasterManager.getMasterId()+"','"+MasterManager.getMasterUserPwd()+"','"+"3"+"')";

				// evaluateJavascript does not exist below KITKAT, so older devices run the same
				// script through a javascript: URL. The result callback ignores the value.
				if (SDK_VERSION < Build.VERSION_CODES.KITKAT) {
					AppLogger.i("ysyJs4","");
					mWebView.loadUrl(Getuserinfourl);
				} else {
					AppLogger.i("ysyJs5","");
					mWebView.evaluateJavascript(Getuserinfourl, new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String value) { }
					});
				}

			}
		});
	}
}
