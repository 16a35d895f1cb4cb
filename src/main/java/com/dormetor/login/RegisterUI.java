/*
 * Registration screen: it collects an 11-character account, a verification code, a password with
 * confirmation, and a company name, then sends them to the server. Getting a code takes two
 * chained requests. A token fetch runs first, and its success callback stores the token in mToken
 * and calls sendCode. A 60-second countdown on the timer view starts at the same time, whatever
 * the requests return. register() checks the fields in a fixed order and keeps the button disabled
 * while the request is pending. On success it opens the login screen and closes; a CLOSE_UI event
 * from the event bus also closes it.
 */
package com.dormetor.login;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.velmeria.lmkit.widget.TimerText;

import com.ixnoza.utils.ActivityHelper;
import com.ixnoza.utils.AppLogger;
import com.ixnoza.utils.UserSetting;
import com.ixnoza.widget.StateButton;
import com.dormetor.R;
import com.dormetor.api.LoginWebApi;
import com.dormetor.common.interfaces.OnRequestListener;
import com.dormetor.common.model.CommonRequestModel;
import com.dormetor.common.model.Master;
import com.dormetor.common.model.MasterManager;
import com.dormetor.common.model.MessageEvent;
import com.dormetor.common.model.RequestResult;
import com.dormetor.common.ui.BaseActivity;
import com.dormetor.home.HomeUI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 注册界面
 */
public class RegisterUI extends BaseActivity implements View.OnClickListener {

	private EditText mAccountView;
	private EditText mVerificationExitView;
	private EditText mComNameEdit;
	private EditText mPwdEdit;

	private EditText mPwdComfrimEdit;
	/**
	 * Written by the code-button branch and read later by sendCode, so it must be set before the
	 * token callback arrives; register() reads the field again instead of trusting this value.
	 */
	private String mAccount;
	private String mPwd;

	/**
	 * Filled only by a successful getToken callback and consumed by sendCode.
	 */
	private String mToken;
	private TimerText mTimerText;
	private String mVerification;
	private String mComfrimPwd;

	private String mComName;

	private String mTempVerification;

	/**
	 * Disabled when a registration starts and enabled again on every validation failure and on a
	 * failed server reply, so a rejected attempt can be retried.
	 */
	private StateButton mRegister_btn;

	private CheckBox mCheckBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_register);

	}

	@Override
	public void initView() {
		super.initView();
		findViewById(R.id.root_layout).setOnClickListener(this);
		mTimerText = (TimerText) findViewById(R.id.register_get_verification);
		mTimerText.setOnClickListener(this);
		this.mRegister_btn = (StateButton) findViewById(R.id.register_btn);
		findViewById(R.id.register_btn).setOnClickListener(this);
		mAccountView = (EditText) findViewById(R.id.register_account_edit);

		mVerificationExitView = (EditText) findViewById(R.id.register_verification_edit);
		mPwdEdit = (EditText) findViewById(R.id.register_pwd_edit);
		mPwdComfrimEdit = (EditText) findViewById(R.id.register_pwd_confirm_edit);
		mComNameEdit = (EditText) findViewById(R.id.register_company_edit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.root_layout:
			ActivityHelper.hideSoftView(this);
			break;
		case R.id.register_get_verification:
			mAccount = mAccountView.getText().toString().trim();

			// The length must be exactly 11, for example "13800000000"; an empty string fails both
			// checks, and no request or countdown starts.
			if ("".equals(mAccount) || mAccount.length() != 11) {
				showToast(getString(R.string.register_account_error_tips));
				return;
			}
			LoginWebApi.getToken(new OnRequestListener<RequestResult<CommonRequestModel>>() {
				@Override
				public void onComplete(RequestResult<CommonRequestModel> result) {
					if (result.isSuccess()) {
						mToken = (String) result.getExtras();
						sendCode();
					} else {
						showToast(result.getData().getMsg());
					}
				}
			});
			// Runs right after the asynchronous token request is issued, so the countdown begins
			// even if the token or code request later fails.
			startTimer();
			break;
		case R.id.register_btn:
			// Disabled before validation so that repeated taps cannot send duplicate registrations
			// while one is in flight.
			mRegister_btn.setEnabled(false);
			register();
			AppLogger.i("register_btn","registerUser  start  request    ");
		default:
			break;
		}
	}

	/**
	 * Closes this screen when another part of the app posts a CLOSE_UI event.
	 */
	@Subscribe
	public void onEventMainThread(MessageEvent event) {
		if (event.getStatuId() == MessageEvent.CLOSE_UI) {
			finish();
		}
	}

	/**
	 * 注册接口
	 */
	private void register() {
		// Checks run in this order: account, password of at least 6 characters, matching
		// confirmation, company name, verification code. Only the first failure shows its message.
		mAccount = mAccountView.getText().toString().trim();


		if ("".equals(mAccount) || mAccount.length() != 11) {
			showToast(getString(R.string.register_account_error_tips));
			mRegister_btn.setEnabled(true);
			return;
		}
		mPwd = mPwdEdit.getText().toString().trim();
		// For example, "12345" has length 5 and is rejected.
		if ("".equals(mPwd) || mPwd.length() < 6) {
			showToast(getString(R.string.reset_input_error_tips));
			mRegister_btn.setEnabled(true);
			return;
		}
		mComfrimPwd = mPwdComfrimEdit.getText().toString().trim();
		// Both values are trimmed before they are compared, so "abc123 " and "abc123" count as
		// equal.
		if ("".equals(mComfrimPwd) || !mPwd.equals(mComfrimPwd)) {
			showToast(getString(R.string.reset_input_error_again_tips));
			mRegister_btn.setEnabled(true);
			return;
		}
		mComName = mComNameEdit.getText().toString().trim();
		if ("".equals(mComName)) {
			showToast("请输入公司名称");
			mRegister_btn.setEnabled(true);
			return;
		}

		mVerification = mVerificationExitView.getText().toString().trim();
		if (mVerification.equals("")) {
			showToast("请输入验证码！");
			mRegister_btn.setEnabled(true);
			return;
		}

		// On success the user goes to the login screen rather than straight home, so they must
		// sign in with the new account; on failure the server message is shown and the form stays
		// open.
		LoginWebApi.registerUser(mAccount, mVerification, mPwd, mComName,
				new OnRequestListener<RequestResult<CommonRequestModel<Master>>>() {

					@Override
					public void onComplete(RequestResult<CommonRequestModel<Master>> result) {
						if (result.isSuccess()) {
							startActivity(LoginUI.class);
							showToast(result.getMsg());
							finish();
						} else {
							showToast(result.getMsg());
							mRegister_btn.setEnabled(true);
						}

					}
				});

	}

	/**
	 * 初始化验证码TimeTxt
	 */
	private void startTimer() {
		// Disabled first so that taps during the countdown cannot request another code; stop and
		// reset clear any earlier run before the new settings are applied.
		mTimerText.setEnabled(false);
		mTimerText.stop();
		mTimerText.reset();
		mTimerText.setFormat(5);
		mTimerText.setOrder(0);
		mTimerText.setOnGetCurrentListener(new TimerText.OnGetCurrentListener() {

			@Override
			public void onGetCurrentListener(int currentDuration, int countTime) {
				AppLogger.i("Register : currentDuration", currentDuration + "    == countTime:" + countTime);// 输出倒计时
				// At zero the timer is stopped and the view enabled again, and the retry label is
				// set through the activity handler so the text change runs as a later message on
				// that handler.
				if (currentDuration == 0) {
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
		mTimerText.setFix("重新获取(", ")");
		mTimerText.start();
		mTimerText.setCurrentDuration(60);
	}

	/**
	 * Uses the mToken and mAccount values left by the code-button branch and shows the server's
	 * message whatever the outcome.
	 */
	private void sendCode() {
		LoginWebApi.sendCode(mToken, mAccount, new OnRequestListener<RequestResult<CommonRequestModel>>() {

			@Override
			public void onComplete(RequestResult<CommonRequestModel> result) {
				showToast(result.getData().getMsg());
			}
		});
	}

	private void login() {
		LoginWebApi.loginSelect(mAccount, mPwd, "", "", "", new OnRequestListener<RequestResult<Object>>() {

			@Override
			public void onComplete(RequestResult<Object> result) {
				List<Master> userlist = new ArrayList<>();
				if ("1".equals(result.getMsg())) {
					showToast("登录成功");
					Master data = (Master) result.getData();
					data.setUserPwd(mPwd);
					UserSetting.setIsLogin(true);
					UserSetting.setUserAccount(String.valueOf(data.getUserId()));
					UserSetting.setUserPwd(mPwd);
					UserSetting.setUserSite(data.getSiteNum());
					MasterManager.setMaster(data);
					startActivity(HomeUI.class);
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
