/*
 * Screen that waits for a contactless card through the hardware service, then either reads a card
 * number from a card block or lets the user type one. onCreate starts detection with swingCard,
 * and the service reports back through mReadCardCallback. For card type 8 the callback
 * authenticates and then reads block 8 on the UI thread; types 1 and 2 only show a toast and
 * close. A typed number is passed instead to the activity class in aClass. The static helpers
 * build and parse 16-byte block data for an "MFRE" command, and onDestroy powers the card off.
 */
package com.dormetor.cardhelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dormetor.R;
import com.dormetor.app.MultiDex;
import com.sunmi.payservice.hardware.aidl.HardwareOpt;
import com.sunmi.payservice.hardware.aidl.ReadCardCallback;
import com.sunmi.payservice.hardware.aidl.bean.PayCardInfo;

import java.util.Arrays;

/**
 * 检测M1卡（射频卡，非接触式）
 */
public class M1OptActivity extends Activity implements View.OnClickListener {


	private Button mCancel,mSure,mHead;
	private EditText mInput;
	private Intent intent;
	private RelativeLayout mRel;
	private Context context;
	/**
	 * Target screen for a typed card number; it is set to null after it has been used.
	 */
	private Class aClass;
	private HardwareOpt mHardwareOpt;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_m1card);
		// Taken from a static field of MultiDex; every card call in this class goes through this
		// one handle.
		mHardwareOpt   = MultiDex.mHardwareOpt;
		context = this;
		mHead = findViewById(R.id.head_input);
		mRel = findViewById(R.id.head_input_box);
		mSure = findViewById(R.id.head_sure);
		mCancel = findViewById(R.id.head_cancel);
		mInput = findViewById(R.id.head_input_text);
		intent = new Intent();

		getIntent().getStringExtra("param");

		mCancel.setOnClickListener(this);
		mSure.setOnClickListener(this);
		mHead.setOnClickListener(this);
		// swingCard already catches its own exceptions, so this outer catch only logs.
		try {
			//检测卡
			swingCard();
		} catch (Exception e) {
			Log.i("###","###");
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		//退出  输入 确定
		switch (v.getId()) {
			case R.id.head_cancel:
				finish();
				break;
			case R.id.head_input:
				//输入者一行消失    输入框出现
				mRel.setVisibility(View.VISIBLE);
				mHead.setVisibility(View.GONE);
				break;
			case R.id.head_sure:
				//确定按钮将输入得卡号传到填写界面
				String cardId = mInput.getText().toString().trim();
				// An empty or blank entry shows a prompt and keeps the screen open.
				if ("".equals(cardId) || cardId == null) {
					Toast.makeText(this, "请输入卡号", Toast.LENGTH_SHORT).show();
				} else {
					// Passes the typed number as the "cardId" extra, clears aClass and closes this
					// screen.
					intent.setClass(M1OptActivity.this, aClass);
					intent.putExtra("cardId", cardId);
					startActivity(intent);
					aClass = null;
					finish();
				}
				break;
		}
	}




	/**
	 * The service calls these methods over AIDL, away from the main thread, so any toast or finish
	 * is posted with runOnUiThread.
	 */
	ReadCardCallback mReadCardCallback = new ReadCardCallback.Stub(){
		@Override
		public void onStartCheckCard() throws RemoteException {

		}

		@Override
		public void onCardDetected(PayCardInfo payCardInfo) throws RemoteException {
			// Kept in a field so the card info is still available after the callback returns.
			M1OptActivity.this.payCardInfo = payCardInfo;
			Log.i("###",M1OptActivity.this.payCardInfo.toString()+"###"+M1OptActivity.this.payCardInfo.cardType);
			switch (M1OptActivity.this.payCardInfo.cardType) {
				case 8:

					M1OptActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {

							// Authentication runs before the read; both calls use the shared
							// keyType and blockAddress fields, so they act on the same block.
							m1auth();
							m1readblock();
						}
					});
					break;
				case 1:

					M1OptActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast("是磁卡");
						}
					});
					break;
				case 2:

					M1OptActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast("是IC卡");
						}
					});

					break;
			}

		}

		@Override
		public void onError(int code, String msg) throws RemoteException {

		}
	};
	PayCardInfo payCardInfo;
     /**
      * Key type and block shared by m1auth and m1readblock; changing blockAddress changes which
      * block is both authenticated and read.
      */
     int keyType = 0;
	 int blockAddress = 8;

	private void swingCard() {
		try {
			// The arguments 11 and 60 are passed to the service as they are; the result does not
			// come back from this call but arrives later through mReadCardCallback.
			mHardwareOpt.checkCard(11, mReadCardCallback, 60);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void showToast(String tips) {
		Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
		// Every message shown through this helper also closes the screen.
		finish();
	}


	private void m1auth() {
		try {
			byte[] key = StringByteUtils.hexStringToBytes("646362613230");
			int result = mHardwareOpt.mifareAuth(keyType, blockAddress, key);
				// A non-zero result only shows a toast; the screen stays open, and the caller
				// still goes on to m1readblock.
				if (result != 0) {
					Toast.makeText(this,
							getString(R.string.m1auth) + getString(R.string.m1error) + ",返回错误码：" + result,
							Toast.LENGTH_SHORT).show();
				}
		} catch (RemoteException e) {
			e.printStackTrace();
			Toast.makeText(
					this,
					getString(R.string.m1auth) + getString(R.string.m1error) + ",报错提示：" + e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	private void m1readblock() {
		try {
			// The buffer is larger than one block; the service fills it, and the code below parses
			// the text form of the whole buffer.
			byte[] blockData = new byte[260];
			int result = mHardwareOpt.mifareReadBlock(blockAddress, blockData);
			if (result == 0) {
				// The buffer becomes hex text split on spaces, and the last character of tokens 2
				// through 11 is kept, giving 10 characters; for example, tokens 31 32 33 34 35 36
				// 37 38 39 30 yield "1234567890".
				String s = StringByteUtils.bytesToHexString(blockData);
				Log.e("m1readblock",s);
				String[] str = s.split(" ");
				String cardId =	str[2].substring(str[2].length()-1)+str[3].substring(str[3].length()-1)+
						str[4].substring(str[4].length()-1)+str[5].substring(str[5].length()-1)+
						str[6].substring(str[6].length()-1)+str[7].substring(str[7].length()-1)+
						str[8].substring(str[8].length()-1)+str[9].substring(str[9].length()-1)+
						str[10].substring(str[10].length()-1)+str[11].substring(str[11].length()-1);
				Log.e("m1readblock",cardId);
				Toast.makeText(this, "读卡成功" + cardId, Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(this,
						getString(R.string.m1readblock) + getString(R.string.m1error) + ",返回错误码：" + result,
						Toast.LENGTH_SHORT).show();
				finish();
			}
		} catch (RemoteException e) {
			// On a service exception the screen stays open, unlike the two result-code paths,
			// which both call finish.
			e.printStackTrace();
			Toast.makeText(
					this,
					getString(R.string.m1readblock) + getString(R.string.m1error) + ",报错提示：" + e.getMessage(),
					Toast.LENGTH_SHORT).show();
		}catch (NullPointerException e){
			// A null value met while parsing ends up here, with only a generic retry message.
			Toast.makeText(this,"读卡失败，请重试",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 对M1卡的某个数据块进行格式化操作
	 *
	 * @return C_APDU对象：cApdu
	 */
	public C_APDU m1FormatDataAPDU(int blockAddress) {
		// The body is 18 bytes (opcode 0x77, the block address, then the 16-byte block), which
		// matches Lc 18; the 4-byte "MFRE" header fills the Command buffer exactly.
		byte[] cmd = m1FormatBlock(blockAddress, 0);
		byte[] indata = new byte[256];
		indata[0] = (byte) 0x77;// 命令码
		indata[1] = (byte) blockAddress;
		System.arraycopy(cmd, 0, indata, 2, cmd.length);

		return new C_APDU.Builder().Command("MFRE".getBytes()).Lc((short) 18).Le((short) 0).indata(indata)
				.build();
	}

	/**
	 * 获取M1卡某个块的格式化数据
	 *
	 * @param blockAddress
	 *            块地址
	 * @param value
	 *            格式化的数值
	 * @return byte[]dataBlock
	 */
	public static byte[] m1FormatBlock(int blockAddress, int value) {
		// Example: for blockAddress 8 and value 0, bytes 0–3 are 00, bytes 4–7 are FF, bytes 8–11
		// are 00, and bytes 12–15 are 08 F7 08 F7.
		byte[] dataBlock = new byte[16];
		int readAdd = 0xFF & blockAddress;
		int cnt = dataBlock.length - 1;
		// Fills the last four bytes from the end: indices 15 and 13 get the inverted address, and
		// indices 14 and 12 get the address masked to 8 bits.
		dataBlock[cnt--] = (byte) ~blockAddress;
		dataBlock[cnt--] = (byte) readAdd;
		dataBlock[cnt--] = (byte) ~blockAddress;
		dataBlock[cnt--] = (byte) readAdd;

		// Each loop writes four bytes downward with the low byte at the highest index, so every
		// group reads big-endian: the value at 8–11, the inverted value at 4–7, and the value
		// again at 0–3.
		for (int i = 0; i < 4; i++) {
			dataBlock[cnt] = (byte) ((value >> (8 * i)) & 0xFF);
			cnt--;
		}
		for (int i = 0; i < 4; i++) {
			dataBlock[cnt] = (byte) ((~value >> (8 * i)) & 0xFF);
			cnt--;
		}
		for (int i = 0; i < 4; i++) {
			dataBlock[cnt] = (byte) ((value >> (8 * i)) & 0xFF);
			cnt--;
		}
		return dataBlock;
	}

	/**
	 * 处理从M1卡某个块中读取的数据，返回有效数值（intValue）：
	 * 取第2至第5字节，按小端无符号整数解析
	 *
	 * @param blockData
	 *            数据
	 * @return 块的数值，数据为空时返回-100
	 */
	public static int resolveBlockValue(byte[] blockData) {
		if (blockData != null) {
			// Reads indices 2 to 5; Arrays.copyOfRange pads with zeros when the array ends before
			// index 6.
			return StringByteUtils.unsignedInt2IntLE(Arrays.copyOfRange(blockData, 2, 2 + 4), 0);
		}
		return -100;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Releases the card when the screen goes away; any exception is only printed, so
			// destruction still completes.
			mHardwareOpt.cardOff(4);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen directly and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
