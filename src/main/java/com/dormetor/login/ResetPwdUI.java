/*
 * Password reset screen that follows the same code flow as registration. A token fetch chains into
 * sendCode, and a 60-second countdown starts as soon as the request is issued. The confirm button
 * checks the account, the code, the new password length and the confirmation before it calls
 * resetPwd. On success it posts a RET_SUCCESS event that carries a Master holding the account and
 * the new password, and then closes, so a subscriber elsewhere can use the new credentials.
 */
package com.dormetor.login;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import cn.velmeria.lmkit.widget.TimerText;

import com.ixnoza.utils.ActivityHelper;
import com.ixnoza.utils.AppLogger;
import com.dormetor.R;
import com.dormetor.api.LoginWebApi;
import com.dormetor.common.interfaces.OnRequestListener;
import com.dormetor.common.model.CommonRequestModel;
import com.dormetor.common.model.Master;
import com.dormetor.common.model.MessageEvent;
import com.dormetor.common.model.RequestResult;
import com.dormetor.common.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ResetPwdUI extends BaseActivity implements View.OnClickListener{

	private EditText mAccountEdit;
	private EditText mPwdEdit;
	private EditText mPwdAgainEdit;
	private String mAccount;
	private TimerText mTimerText;
	private String mVerification;
	private EditText mVerificationEdit;
	private String mToken;
	private String mTempVerification="";
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_reset_pwd);
		
		
		
	}
	@Override
	public void initView() {
		super.initView();
		mAccountEdit = (EditText) findViewById(R.id.reset_account_edit);
		mVerificationEdit = (EditText) findViewById(R.id.reset_pwd_verification);
		mPwdEdit = (EditText) findViewById(R.id.reset_input_pwd);
		mPwdAgainEdit = (EditText) findViewById(R.id.reset_input_pwd_again);
		mTimerText = (TimerText) findViewById(R.id.reset_pwd_get_verification);
		mTimerText.setOnClickListener(this);
		findViewById(R.id.reset_pwd_get_verification).setOnClickListener(this);
		findViewById(R.id.reset_login_ensure).setOnClickListener(this);
		findViewById(R.id.root_layout).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.root_layout:
			ActivityHelper.hideSoftView(this);
			break;
		case R.id.reset_pwd_get_verification:
			mAccount = mAccountEdit.getText().toString().trim()	;
			if("".equals(mAccount) || mAccount.length()!=11){
				showToast(getString(R.string.register_account_error_tips));
				return;
			}
			LoginWebApi.getToken(new OnRequestListener<RequestResult<CommonRequestModel>>() {

				@Override
				public void onComplete(RequestResult<CommonRequestModel> result) {
					if (result.isSuccess()) {
						mToken = (String) result.getExtras();
						sendCode();
					}else{
						showToast(result.getData().getMsg());
					}
				}
			});
			// The countdown starts without waiting for the token or code replies, so it runs even
			// if they fail.
			startTimer();
			break;
		case R.id.reset_login_ensure:
			// The account is read again here, so a code requested for one number does not fix
			// which number is reset.
			mAccount = mAccountEdit.getText().toString().trim();
			if("".equals(mAccount) || mAccount.length()!=11){
				showToast(getString(R.string.register_account_error_tips));
				return;
			}
			String pwd = mPwdEdit.getText().toString().trim();  //新设置的密码
			AppLogger.i("忘记密码"," 按钮点击=================");
			String pwdAgain = mPwdAgainEdit.getText().toString().trim();
			mVerification = mVerificationEdit.getText().toString().trim();
			// An empty code and a password under 6 characters share one message; for example, code
			// "1234" with password "abc" is rejected here.
			if("".equals(mVerification) || pwd.length() < 6){
				showToast(getString(R.string.reset_input_error_tips));
				return;
			}
			// Checked only after the length check, so a short password never reaches this
			// comparison.
			if(!pwd.equals(pwdAgain)){
				showToast(getString(R.string.reset_input_error_again_tips));
				return;
			}
			resetPwd(pwd,mVerificationEdit.getText().toString().trim());
			break;
		}
	}
	
	/**
	 * 重置密码
	 */
	private void resetPwd(String pwd,String verification){
		// The request body carries exactly three keys: tel, pwd and code.
		Map<String, Object> params = new HashMap<>();
		params.put("tel", mAccount);
		params.put("pwd", pwd);
		params.put("code", verification);
		AppLogger.i("忘记密码"," =================");
		LoginWebApi.resetPwd(params, new OnRequestListener<RequestResult>() {
			
			@Override
			public void onComplete(RequestResult result) {
				// The result data is cast to String and shown for both success and failure.
				showToast((String) result.getData());  //显示回调信息
				if(result.isSuccess()){
					MessageEvent event = new MessageEvent<>(MessageEvent.RET_SUCCESS);
					// Carries the account and new password to any EventBus subscriber of
					// RET_SUCCESS before this screen closes.
					event.setData(new Master(mAccount,pwd,3,"0","","","0","",""));
					EventBus.getDefault().post(event);
					finish();
				}
			}
		});
	}
	
	/**
	 * Same countdown setup as registration: disable, clear, then count down from 60 and re-enable
	 * at zero.
	 */
	private void startTimer() { 
		mTimerText.setEnabled(false);
		mTimerText.stop();
		mTimerText.reset();
		mTimerText.setFormat(5);
		mTimerText.setOrder(0);
		mTimerText.setOnGetCurrentListener(new TimerText.OnGetCurrentListener() {

			@Override
			public void onGetCurrentListener(int currentDuration, int countTime) {
				AppLogger.i("Register : currentDuration",currentDuration+"    == countTime:"+countTime);// 输出倒计时
				if(currentDuration == 0){
					mTimerText.stop();
					mTimerText.setEnabled(true);
					getHandler().post(new Runnable() {
						
						@Override
						public void run() {
							mTimerText.setText("重新获取");
						}
					});
				}
			}
		});
		mTimerText.setCurrentDuration(60);
		// The suffix differs from the registration screen's, so the countdown text reads
		// differently here.
		mTimerText.setFix("重新获取(", ")后");
		mTimerText.start();
		mTimerText.setCurrentDuration(60);
	}

	/**
	 * Depends on mToken and mAccount set by the code-button branch; it shows the server message
	 * whatever the outcome.
	 */
	private void sendCode(){
		LoginWebApi.sendCode(mToken, mAccount, new OnRequestListener<RequestResult<CommonRequestModel>>() {
			
			@Override
			public void onComplete(RequestResult<CommonRequestModel> result) {
				showToast(result.getData().getMsg());
			}
		});
	}

	@Override
	protected boolean handleMessage(Message message) {
		return false;
	}	
}
