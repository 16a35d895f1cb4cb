/*
 * Shows a seconds counter in a TextView that counts down from mMaxDuration or up from zero,
 * depending on mOrder. start sets the starting value and calls continuous, which schedules a
 * java.util.Timer to fire once a second. Each tick is posted to the view's Handler, so the count,
 * the callbacks and setText all run on the UI thread. A tick stops the timer when a countdown hits
 * zero or the count reaches mMaxDuration, calling OnReachMax. getDuration renders the value in the
 * style chosen by mFormat, using mDecimalFormat, which setFormat swaps to match.
 */
package cn.velmeria.lmkit.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 计时TextView
 */
public class TimerText extends TextView {
	/*表示显示是从大到小的倒计时 */
	public static final int DESC = 0;
	/*表示显示是从小到大的正计时 */
	public static final int ASC = 1;

	/**
	 * 格式化的类型
	 */
	public static final int FORMAT_TYPE_NONE = 0;
	public static final int FORMAT_TYPE_1 = 1;
	public static final int FORMAT_TYPE_2 = 2;
	public static final int FORMAT_TYPE_3 = 3;
	public static final int FORMAT_TYPE_4 = 4;
	public static final int FORMAT_TYPE_5 = 5;

	/**
	 * One hour in seconds, since each tick changes the count by one second.
	 */
	public static final int MAX_DURATION = 60 * 60;
	/*定义个Timer用来实现计时功能*/
	protected Timer mTimer;
	/*定义当前的时间*/
	private int mCurrentDuration;

	/*定义从大到小，或则是从小到大*/
	private int mOrder;
	/*定义最大的数值，但前一般都是用在倒计时的情况下*/
	private int mMaxDuration = MAX_DURATION;//默认60分钟

	/*定义默认显示的是格式*/
	private int mFormat = FORMAT_TYPE_1;
	private String mPrefix = "";
	private String mSuffix = "";
	private static final String FORMAT_1 = "0'0\"";

	private static final String FORMAT_2 = "%ss";

	private static final String FORMAT_3 = "hh:mm:ss";
	private OnReachMax onReachMax;

	/**
	 * Pads to two digits. The default pattern also appends a double quote, matching the default
	 * FORMAT_TYPE_1 style.
	 */
	private DecimalFormat mDecimalFormat;

	public TimerText(Context context) {
		super(context);
		mDecimalFormat = new DecimalFormat("00\"");
	}

	public TimerText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDecimalFormat = new DecimalFormat("00\"");
	}

	public TimerText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mDecimalFormat = new DecimalFormat("00\"");
	}

	public Timer getTimer() {
		return mTimer;
	}

	public int getMaxDuration() {
		return mMaxDuration;
	}

	public void setMaxDuration(int maxDuration) {
		this.mMaxDuration = maxDuration;
	}

	public void setCurrentDuration(int currentDuration) {
		this.mCurrentDuration = currentDuration;
		// Updates the display at once without starting the timer.
		setText(getDuration(currentDuration));
	}

	public int getCurrentDuration() {
		return mCurrentDuration;
	}

	public int getFormat() {
		return mFormat;
	}

	public void setFormat(int mFormat) {
		this.mFormat = mFormat;
		// Types 3 and 4 build colon-separated time text, so their digits carry no trailing quote.
		// Every other type keeps the seconds quote mark.
		if (mFormat == FORMAT_TYPE_3 || mFormat == FORMAT_TYPE_4)
			mDecimalFormat = new DecimalFormat("00");
		else
			mDecimalFormat = new DecimalFormat("00\"");

	}

	public void continuous() {
		// A running count is stopped first, so calling it twice still advances once per second.
		stop();
		if (mTimer == null) {
			mTimer = new Timer();
		}
		// The first tick comes after one second, then once a second. The TimerTask runs on the
		// Timer's own thread, not the UI thread.
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// getHandler() is null while the view is not attached, and mTimer is null after
				// stop, so such ticks are dropped.
				if (TimerText.this.getHandler() == null || mTimer == null) {
					return;
				}
				TimerText.this.getHandler().post(new Runnable() {
					@Override
					public void run() {
						if (mOrder == DESC) {
							mCurrentDuration--;
						} else {
							mCurrentDuration++;
						}
						// The progress listener sees the value before it is clamped to zero below.
						onDurationChange(mCurrentDuration, mMaxDuration);
						if(mCurrentDuration<0){
							mCurrentDuration = 0;
						}

						// Countdown finished: the timer stops, and for DESC order OnReachMax
						// receives 0.
						if (mCurrentDuration == 0) {
							stop();
							if (mOrder == DESC && onReachMax != null) {
								onReachMax.onReachMaxDuration(mCurrentDuration);
							}
						}
						// Counting up to the limit: with mMaxDuration 3600, the tick that reaches
						// 3600 reports 3600 and stops the timer.
						if (mCurrentDuration >= mMaxDuration) {
							if (onReachMax != null) {
								onReachMax.onReachMaxDuration(mCurrentDuration);
							}
							stop();
						}

						// Runs even on the tick that stopped the timer, so the final value stays
						// on screen.
						setText(getDuration(mCurrentDuration));
					}
				});
			}
		}, 1000, 1000);
	}

	public void onDurationChange(int currentDuration, int maxDuration) {
		if (mOnGetCurrentListener != null) {
			mOnGetCurrentListener.onGetCurrentListener(currentDuration, maxDuration);
		}
	}

	/**
	 * DESC starts full at mMaxDuration and ASC starts at zero, so setOrder and setMaxDuration must
	 * be called before this to take effect.
	 */
	public void start() {
		if (mOrder == DESC) {
			mCurrentDuration = mMaxDuration;
		} else {
			mCurrentDuration = 0;
		}
		continuous();
	}

	public void stop() {
		if (mTimer != null) {
			// A cancelled Timer cannot be scheduled again, so it is dropped here and continuous
			// creates a new one.
			mTimer.cancel();
			mTimer = null;
		}
	}

	public void reset() {
		// Reset also drops the progress listener, so callers must register it again afterwards.
		removeOnGetCurrentListener();
		stop();
		if (mOrder == DESC) {
			mCurrentDuration = mMaxDuration;
		} else {
			mCurrentDuration = 0;
		}
		setText(getDuration(mCurrentDuration));
	}

	public int getOrder() {
		return mOrder;
	}

	public void setOrder(int mOrder) {
		this.mOrder = mOrder;
	}

	public String getDuration(final int currentDuration) {
		StringBuffer result;
		// Minutes and seconds: 125 gives 2 minutes and 5 seconds, shown as 2'05". Under a minute
		// only the seconds part is shown, e.g. 45".
		if (mFormat == FORMAT_TYPE_1) {
			if(currentDuration < 0){
				return mDecimalFormat.format(currentDuration);
			}else{
				int minite = currentDuration / 60;
				if (minite > 0) {
					result = new StringBuffer();
					result.append(minite).append("'").append(mDecimalFormat.format(currentDuration % 60));//需要实例DecimalFormat
				} else {
					result = new StringBuffer(mDecimalFormat.format(currentDuration));
				}
				return result.toString();
			}
		} else if (mFormat == FORMAT_TYPE_2) {
			result = new StringBuffer(String.format(FORMAT_2, mCurrentDuration));
			return result.toString();
		} else if (mFormat == FORMAT_TYPE_3) {
			CharSequence time = format3(currentDuration);
			CharSequence format = TextUtils.concat(mPrefix, time, mSuffix);
			return format.toString();
		}else if (mFormat == FORMAT_TYPE_4) {
			CharSequence time = format4(currentDuration);
			CharSequence format = TextUtils.concat(mPrefix, time, mSuffix);
			return format.toString();
		} else if (mFormat == FORMAT_TYPE_5) {
			CharSequence time = String.valueOf(mCurrentDuration);
			CharSequence format = TextUtils.concat(mPrefix, time, mSuffix);
			return format.toString();
		} else {
			return String.valueOf(mCurrentDuration);
		}

	}

	private String format3(int currentDuration) {
		StringBuffer result = new StringBuffer();
		// Splits seconds into hours, minutes and seconds: 3725 gives 1, 2 and 5, shown as
		// 01:02:05. The hours field is left out when zero, so 125 shows as 02:05.
		int hours = currentDuration / 3600;
		int otherSec = currentDuration - hours * 3600;
		int minutes = otherSec / 60;
		int secondes = otherSec - minutes * 60;
		if (hours > 0) {
			result.append(mDecimalFormat.format(hours)).append(":");//需要实例DecimalFormat
		}
		result.append(mDecimalFormat.format(minutes)).append(":").append(mDecimalFormat.format(secondes));
		return result.toString();
	}

	private String format4(int currentDuration) {
		StringBuffer result = new StringBuffer();
		int hours = currentDuration / 3600;
		int otherSec = currentDuration - hours * 3600;
		int minutes = otherSec / 60;
		int secondes = otherSec - minutes * 60;
		// Unlike format3, hours are always written, so 125 shows as 00:02:05.
		result.append(mDecimalFormat.format(hours)).append(":");//需要实例DecimalFormat

		result.append(mDecimalFormat.format(minutes)).append(":").append(mDecimalFormat.format(secondes));
		return result.toString();
	}

	/**
	 * The prefix and suffix wrap only the text of types 3, 4 and 5.
	 */
	public void setFix(String prefix, String suffix) {
		this.mPrefix = prefix;
		this.mSuffix = suffix;
	}

	public interface OnReachMax {
		void onReachMaxDuration(int Duration);
	}

	public void setOnReachMax(OnReachMax onReachMax) {
		this.onReachMax = onReachMax;
	}

	public interface OnGetCurrentListener {
		void onGetCurrentListener(int currentDuration, int maxDuration);
	}

	private OnGetCurrentListener mOnGetCurrentListener;

	public void setOnGetCurrentListener(OnGetCurrentListener onReachCurrent) {
		this.mOnGetCurrentListener = onReachCurrent;
	}

	public void removeOnGetCurrentListener() {
		if (mOnGetCurrentListener != null) {
			mOnGetCurrentListener = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancels the timer so no ticks are posted after the view leaves the window.
		stop();
	}
}
