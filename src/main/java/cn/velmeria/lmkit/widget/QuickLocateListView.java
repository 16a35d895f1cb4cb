/*
 * Draws a vertical column of 28 index labels (a star, A to Z, and '#') in equal-height rows, and
 * turns touches on it into label choices. dispatchTouchEvent maps the touch Y to a row, stores it
 * in mChoose and sets mShowBkg, then calls invalidate so onDraw repaints with the chosen row in
 * black over a faint backdrop. A registered listener hears each newly chosen label, the initial
 * press, and the release.
 */
package cn.velmeria.lmkit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/**
 * 一个按字母快速定位的View
 *
 */
public class QuickLocateListView extends View {
	// 触摸事件
	private OnTouchingLetterChangedListener mOnTouchingLetterChangedListener;
	// 当前选中的字母位置
	private int mChoose = -1;

	/**
	 * Shared by every label. onDraw resets it after each one so the highlight color and fake bold
	 * do not carry over to the next row.
	 */
	private Paint mPaint = new Paint();

	/**
	 * True only between ACTION_DOWN and ACTION_UP, so the tinted backdrop shows just while a
	 * finger is down.
	 */
	private boolean mShowBkg = false;

	// A - Z
	private String mArrstrLetters[] = {
			"★",
			"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
			"Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

	public QuickLocateListView(Context context) {
		super(context);
	}

	public QuickLocateListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuickLocateListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mShowBkg) {
			// Mostly transparent black in ARGB hex, laid over the whole view.
			canvas.drawColor(Color.parseColor("#10000000"));
		}
		int height = getHeight();
		int width = getWidth();
		// Integer division, so each row is a whole number of pixels. For example, a 560px view
		// gives 20px rows, and any leftover pixels stay empty at the bottom.
		int singleHeight = height / mArrstrLetters.length;


		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Text size depends only on the screen width, not on this view's own size.
		int textSize = getTheTextSize(screenWidth, screenHeight);
		for (int i = 0; i < mArrstrLetters.length; i++) {
			mPaint.setColor(Color.parseColor("#848484"));
			mPaint.setTextSize(textSize);
			mPaint.setTypeface(Typeface.DEFAULT_BOLD);
			mPaint.setAntiAlias(true);


			// 选中高亮
			if (i == mChoose) {
				mPaint.setColor(Color.BLACK);
				mPaint.setFakeBoldText(true);
			}
			// Centers each label horizontally in the view.
			float xPos = width / 2 - mPaint.measureText(mArrstrLetters[i]) / 2;
			// Baseline at the bottom of row i: with 20px rows, row 0 ('★') draws at y=20 and row 1
			// ('A') at y=40.
			float yPos = singleHeight * i + singleHeight;



			canvas.drawText(mArrstrLetters[i], xPos, yPos, mPaint);
			mPaint.reset();
		}

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = mChoose;
		final OnTouchingLetterChangedListener listener = mOnTouchingLetterChangedListener;
		// Scales Y to a row index. For example, y=45 in a 560px view gives 45/560*28 = 2.25,
		// truncated to 2, which is "B". Touches above or below the view fall outside 0..27 and are
		// ignored by the range checks below.
		final int c = (int) (y / getHeight() * mArrstrLetters.length);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mShowBkg = true;
			// Nothing is reported without a listener. Pressing the row that is already chosen is
			// skipped, so the listener only hears changes.
			if (oldChoose != c && listener != null) {
				if (c >= 0 && c < mArrstrLetters.length) {
					listener.onTouchingLetterChanged(mArrstrLetters[c]);
					mChoose = c;
					// Fires only when the press lands on a valid row that differs from the current
					// choice.
					mOnTouchingLetterChangedListener.onTouchingActionDown();
					invalidate();
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			mShowBkg = false;
			// Clearing the choice makes the next press report its row even if it is the same row
			// as before.
			mChoose = -1;
			if (mOnTouchingLetterChangedListener != null) {
				mOnTouchingLetterChangedListener.onTouchingLetterOver();
			}
			invalidate();
			break;

		case MotionEvent.ACTION_MOVE:
			if (oldChoose != c && listener != null) {
				if (c >= 0 && c < mArrstrLetters.length) {
					listener.onTouchingLetterChanged(mArrstrLetters[c]);
					mChoose = c;
					invalidate();
				}
			}
			break;

		default:
			break;
		}
		// Always consumes the event, so this view keeps receiving the move and up events of the
		// gesture.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter);
		void onTouchingActionDown();
		void onTouchingLetterOver();
	}

	/**
	 * 设置字母触摸监听
	 *
	 * @param onTouchingLetterChangedListener 监听器
	 */
	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.mOnTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	// 按屏幕宽度选择字号
	public int getTheTextSize(int widthPX,int heightPX){
		int textSize;
		if (widthPX <= 240) { //240x320 - 9
			textSize = 9;
		} else if (widthPX <= 320) {  //320x480 - 12
			textSize = 12;
		} else if (widthPX <= 480) { //480x800 - 18
			textSize = 18;
		} else if (widthPX <= 540) { //540x960 - 22
			textSize = 22;
		} else if (widthPX <= 800){ //720x1280 800x1280 - 26
			textSize = 26;
		} else { //1080x1920 - 30
			textSize = 30;
		}
		return textSize;
	}
}
