/*
 * Holds the commands a web page can call from JavaScript. They cover alerts, the camera, account
 * hand-off, logout and relogin, sharing details, navigation and printing. The page's share details
 * go into static fields of NormalWebUI, and the open NormalWebUI and HomeUI instances are reached
 * through their static getters. Printing goes either to the built-in printer through AidlUtil or
 * to the Bluetooth service held in WorkbenchUI.mService. Calls arrive on a WebView background
 * thread.
 */
package com.dormetor.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.widget.RadioButton;
import android.widget.Toast;

import com.ixnoza.net.ApiConstants;
import com.ixnoza.utils.AppLogger;
import com.ixnoza.utils.MessageProxy;
import com.ixnoza.utils.UserSetting;
import com.dormetor.R;
import com.dormetor.api.HomeWebApi;
import com.dormetor.bluetooth.BluetoothService;
import com.dormetor.common.constans.Constants;
import com.dormetor.common.interfaces.OnRequestListener;
import com.dormetor.common.model.MasterManager;
import com.dormetor.common.model.RequestResult;
import com.dormetor.common.ui.IPermission;
import com.dormetor.common.ui.NormalWebUI;
import com.dormetor.home.HomeUI;
import com.dormetor.home.StaticalUI;
import com.dormetor.home.WorkbenchUI;
import com.dormetor.home.model.orderInfo;
import com.dormetor.login.LoginUI;
import com.dormetor.login.SplashUI;
import com.dormetor.printhelper.utils.AidlUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class JsBridge{
	private Context mContext;
	private IPermission mIPermission;
	private final int SDK_VERSION=Build.VERSION.SDK_INT;
	public  JsBridge(Context context) {
		this.mContext = context;
		// The context must also implement IPermission, or construction fails with a
		// ClassCastException.
		mIPermission=(IPermission) context;
	}

	@JavascriptInterface
	public void Message(String message){
		AppLogger.i("ysyJs",message);
		android.support.v7.app.AlertDialog.Builder builder =
				new android.support.v7.app.AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getString(R.string.browser_msg_title));
		builder.setMessage(message);
		builder.setNegativeButton("", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// The confirm button only closes the alert.
		builder.setPositiveButton(mContext.getString(R.string.msg_ensure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		android.support.v7.app.AlertDialog dialog = builder.create();
		dialog.show();

	}

	@JavascriptInterface
	public void choosePicture(){
		//判断并调用打开相机的方法
		if (mIPermission.hasPermission(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			mIPermission.doOpenCamera();
		} else {
			// Without both permissions, the permissions are requested under code 20001 and the
			// camera does not open on this call.
			mIPermission.requestPermission(20001, Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
	}

	private void choosePhone() {
		// Lets the user pick exactly one JPEG or PNG. The result comes back to the Activity under
		// Constants.REQUEST_CODE_CHOOSE.
		Matisse.from((Activity) mContext)
				.choose(MimeType.of(MimeType.JPEG,MimeType.PNG))
				.countable(true)
				.maxSelectable(1)
				.restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
				.thumbnailScale(0.85f)
				.imageEngine(new GlideEngine())
				.forResult(Constants.REQUEST_CODE_CHOOSE);
	}

	@JavascriptInterface
	public void  Getuserinfo() {
		AppLogger.i("ysyJs1","javascript:Setuserinfo('"+ MasterManager.getMasterId()+"','"+"***"+"','"+"3"+"')");
		// Only empty message 3 is sent here, so whatever handles message 3 does the actual
		// hand-off. The log masks the second value.
		MessageProxy.sendEmptyMessage(3);
	}


	@JavascriptInterface
	public void LogOut(int loginstate){
		AppLogger.i("dev","javascript:logout()"+loginstate);
		// State 1 shows a notice the user cannot cancel, whose confirm button opens login. State 5
		// opens login directly. Any other value sets NormalWebUI.closeFlag and restarts at the
		// splash screen.
		if (loginstate==1){
			AppLogger.i("dev","javascript:logout()");
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("系统提示");
			builder.setMessage("您的账号在其他设备登录，您已被迫下线！");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					LoginUI.startActivity(mContext);
				}
			});
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// The listener returns false for every key, so it consumes nothing.
					// setCancelable(false) is what stops the back key from closing the notice.
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						return false;
					}
					return false;
				}
			});
			builder.setCancelable(false);
			builder.show();
		}else if (loginstate==5){
			LoginUI.startActivity(mContext);
		}else{
			NormalWebUI.closeFlag=true;
			mContext.startActivity(new Intent(mContext, SplashUI.class));
		}
	}

	@JavascriptInterface
	public void getInfo(String mTitle,String mText,String mPath){
		AppLogger.i("dev",mTitle+"--"+mText);
		// This three-argument form leaves NormalWebUI.surl at whatever an earlier four-argument
		// call stored.
		NormalWebUI.mNewTitle=mTitle;
		NormalWebUI.mNewText=mText;
		NormalWebUI.mImgPath=mPath;
	}

	@JavascriptInterface
	public void getInfo(String mTitle,String mText,String mPath,String surl){
		AppLogger.i("dev",mTitle+"--"+mText+"--"+surl+"--"+mPath);
		NormalWebUI.mNewTitle=mTitle;
		NormalWebUI.mNewText=mText;
		NormalWebUI.mImgPath=mPath;
		NormalWebUI.surl=surl;
	}
	@JavascriptInterface
	public void goMyCenter(){
		// Closes the current web screen if one exists, then switches HomeUI to the statistics tab
		// by checking its radio button.
		NormalWebUI nui=NormalWebUI.getUI();
		if (nui!=null){
			nui.finish();
		}
		HomeUI hui=HomeUI.getHomeUI();
		if (hui!=null){
			((RadioButton) hui.findViewById(R.id.home_tab_statical)).setChecked(true);
		}
	}
	@JavascriptInterface
	public void printOrder(String orderId){
		HomeWebApi.getOneOrder(orderId, new OnRequestListener<RequestResult>() {
			@Override
			public void onComplete(RequestResult result) {
				if (result.isSuccess()){
					AppLogger.i("dev","getMyOrder   request success    "+result.getData());

					List<orderInfo> orderInfos=(List<orderInfo>) result.getData();
					// Each order returned is formatted and written to the Bluetooth service, and
					// then its zbid is reported back through CallPrintResult. That report's
					// callback only logs.
					for (int i=0;i<orderInfos.size();i++){
						StaticalUI.sendMessage(StaticalUI.buildOrderText(orderInfos.get(i)).toString(),WorkbenchUI.mService);
						HomeWebApi.CallPrintResult(orderInfos.get(i).getZbid(), new OnRequestListener<RequestResult>() {
							@Override
							public void onComplete(RequestResult result) {
								AppLogger.i("dev","getMyOrder   reuslt    ");
							}
						});
					}
				}else{
					AppLogger.i("dev","getMyOrder   request faild    "+result.getMsg());
				}
			}
		});
	}

	@JavascriptInterface
	public void finish(){
		AppLogger.i("dev","============返回");
		NormalWebUI nui=NormalWebUI.getUI();
		if (nui!=null){
			nui.finish();
		}
	}

	@JavascriptInterface
	public void openUrl(String url){
		AppLogger.i("dev","============新窗体打开网页");
		// The page gives a relative path, which is appended to the base URL picked by the stored
		// server index. The context must be an Activity.
		NormalWebUI.startActivity((android.app.Activity) mContext, ApiConstants.PAGE_URL[UserSetting.getServcerIndex()]+url);
	}
	@JavascriptInterface
	public void reLogin(){
		// Login is started before the web and home screens are finished, so something stays in
		// front while they close.
		Intent intent=new Intent(mContext, LoginUI.class);
		mContext.startActivity(intent);
		NormalWebUI nui=NormalWebUI.getUI();
		HomeUI hui=HomeUI.getHomeUI();
		if (nui!=null){
			nui.finish();
		}
		if (hui!=null){
			hui.finish();
		}
	}

	@JavascriptInterface
	public void print(String text, String size, boolean isBold,
					   boolean isUnderLine, String type){
		// Type "1" prints on the built-in printer, with size parsed as a float, so "24" becomes
		// 24.0f and a non-numeric size throws. Type "2" sends raw bytes over Bluetooth. Any other
		// type does nothing.
		switch (type){
			case "1":
				AidlUtil.getInstance().printText(text,Float.parseFloat(size),isBold,isUnderLine);
				break;
			case "2":
				AppLogger.i("chrom", "开始蓝牙打印");
				// Without a connected service, the user gets a toast and nothing is sent.
				if (WorkbenchUI.mService == null || WorkbenchUI.mService.getState() != BluetoothService.STATE_CONNECTED) {
					Toast.makeText(mContext, "蓝牙没有连接", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// Empty text sends nothing.
				if (text.length() > 0) {
					byte[] send;
					try {
						// Text is encoded as GB2312. If that charset is unavailable, the platform
						// default is used instead.
						send = text.getBytes("GB2312");
					} catch (UnsupportedEncodingException e) {
						send = text.getBytes();
					}
					WorkbenchUI.mService.write(send);
				}
				break;
			default:
				break;

		}
	}
}
