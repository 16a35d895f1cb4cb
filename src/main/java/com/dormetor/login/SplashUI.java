/*
 * Launch screen that waits START_TIME milliseconds and then routes the user. It shows the guide on
 * first open, auto-logs in if a login flag is saved, and otherwise opens the login screen.
 * Auto-login replays the stored account, password, site, auth type and openid. Success stores the
 * returned Master and goes home, while failure clears the login flag and shows the login screen.
 * After a successful login, a launch URI whose host matches the current server page opens as a web
 * page with the user's credentials appended.
 */
package com.dormetor.login;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;

import cn.velmeria.lmkit.graphics.RecyclingImageView;

import com.ixnoza.net.ApiConstants;
import com.ixnoza.utils.AppLogger;
import com.ixnoza.utils.UserSetting;
import com.dormetor.R;
import com.dormetor.api.LoginWebApi;
import com.dormetor.common.interfaces.OnRequestListener;
import com.dormetor.common.model.Master;
import com.dormetor.common.model.MasterManager;
import com.dormetor.common.model.RequestResult;
import com.dormetor.common.ui.BaseActivity;
import com.dormetor.common.ui.NormalWebUI;
import com.dormetor.home.HomeUI;
import com.dormetor.home.WorkbenchUI;

public class SplashUI extends BaseActivity {

	private RecyclingImageView mSpashBg;
	/**
	 * Delay in milliseconds before routing; 1000 means one second.
	 */
	private long START_TIME = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_spalsh);
	}
	protected void getOpenUrl() {
		Uri uri = getIntent().getData();
		// The saved server index selects which page URL is compared, so only a URI on the current
		// server's host gets the credentials.
		Uri page = Uri.parse(ApiConstants.PAGE_URL[UserSetting.getServcerIndex()]);// 账号密码只发给当前服务器
		// The null check skips launches that carry no URI; the host comparison ignores case.
		if (getIntent().getDataString() != null && page.getHost().equalsIgnoreCase(uri.getHost())) {
			String openInfo = "string : " + getIntent().getDataString() + "\n" + "scheme : " + uri.getScheme() + "\n" + "host : " + uri.getHost() + "\n"
					+ "port : " + uri.getPort() + "\n" + "path : " + uri.getPath() + "\n" + "name : " + uri.getQueryParameter("name") + "\n" + "page : "
					+ uri.getQueryParameter("page");

			String url = getIntent().getDataString().replace("newa6://", page.getScheme() + "://") + "&user=" + MasterManager.getMasterId() + "&pwd="
					+ MasterManager.getMasterUserPwd() + "&role=" + MasterManager.getMasterUserType();
			NormalWebUI.startActivity(SplashUI.this, WorkbenchUI.sUrl = url);
		}
	}
		
	@Override
	public void initView() {
		super.initView();
	}
	
	@Override
	public void initData() {
		super.initData();
		AppLogger.i("SplashUI  account ：","每次网页打开会不会走这里1111111111");
		getHandler().postDelayed(new Runnable() {// 闪屏延时
					@Override
					public void run() {
						// First open is checked before the saved login flag, so the guide wins
						// even when login data exists.
						if (UserSetting.isFirstOpen()) {// 是否第一次打开
							startActivity(GuideUI.class);
						} else if (UserSetting.isLogin()) {
							login();
						} else {
							startActivity(LoginUI.class);
						}
					}
				}, START_TIME);
	}
	
	private void login(){
		String masterId =  UserSetting.getUserAccount();
		String pwd = UserSetting.getUserPwd();
		String site = UserSetting.getUserSite();
		String type = UserSetting.getUserAuthType();
		String openid = UserSetting.getUserOpenid();

		AppLogger.i("SplashUI login_  account ：","SplashUI  account"+masterId+" type:"+type+"  openid:"+openid);
		// When no password is stored, the account is sent as empty too.
		LoginWebApi.login("".equals(pwd)?"":masterId,pwd,site,type,openid, new OnRequestListener<RequestResult<Master>>() {
			@Override
			public void onComplete(RequestResult<Master> result) {
				if (result.isSuccess()) {
					showToast(result.getMsg());
					// The stored password is put on the returned Master so MasterManager can
					// supply it later, for example as getOpenUrl's pwd parameter.
					result.getData().setUserPwd(pwd);
					MasterManager.setMaster(result.getData());
					AppLogger.i("SplashUI  account ：","SplashUI  account22233333");
					startActivity(HomeUI.class);
					finish();
					// finish() only schedules the close, so getOpenUrl can still read this
					// activity's launch intent.
					getOpenUrl();
				}else{
					showToast(result.getMsg());
					UserSetting.setIsLogin(false);
					startActivity(LoginUI.class);
					finish();
				}
			}
		});
	}
	
	
	@Override
	protected boolean handleMessage(Message message) {
		return false;
	}
}
