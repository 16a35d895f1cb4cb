/*
 * Shows a row of images in a ViewPager that advances on its own, with a line of dot indicators
 * along the bottom. Callers chain setImageList, setWheelTime and setOnCarouseClickListener, then
 * call build. build creates one image view and one dot per ADImageInfo, attaches the pager adapter
 * and starts a Timer. Each timer tick is posted through mHandler to move the pager one page
 * forward, wrapping at the end, and onPageSelected keeps the dots in step with the page shown.
 * Tapping an image passes its link URL to the click listener.
 */
package cn.velmeria.lmkit.widget.picture_carousel;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.velmeria.lmkit.R;
import cn.velmeria.lmkit.graphics.ImageOptions;
import cn.velmeria.lmkit.graphics.RecyclingImageView;
import cn.velmeria.lmkit.graphics.fresco.FrescoHelper;
import cn.velmeria.lmkit.widget.picture_carousel.model.ADImageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PictureCarouselView extends RelativeLayout implements ViewPager.OnPageChangeListener {

	private Timer mTimer;
	private ViewPager mViewPager;
	private ViewPagerAdapter<RecyclingImageView> mPagerAdapter;
	private RelativeLayout.LayoutParams mLayoutParams;
	private LinearLayout.LayoutParams mImageParams;
	private LinearLayout mDotsView;
	private List<RecyclingImageView> mContentList;
	private List<ImageView> mIndicatorImageView;
	private List<ADImageInfo> mInfoList;
	private Handler mHandler;
	private long mWheelTime = 3000;
	private ImageOptions mOpts;
	private OnCarouseClickListener mOnCarouseClickListener;

	private void init() {
		// The inflated layout supplies the ViewPager. The dots container is then added on top of
		// it, anchored to the bottom center.
		LayoutInflater.from(getContext()).inflate(R.layout.view_pciture_carcousel, this, true);
		mViewPager = (ViewPager) findViewById(R.id.picture_carcousel_view);
		mLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT
		);
		mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		mDotsView = new LinearLayout(getContext());
		mDotsView.setOrientation(LinearLayout.HORIZONTAL);
		addView(mDotsView, mLayoutParams);

		mImageParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT
		);
		// Ten pixels of space on every side of each dot.
		mImageParams.setMargins(10, 10, 10, 10);
		mImageParams.gravity = Gravity.CENTER;
		mIndicatorImageView = new ArrayList<>();
		mContentList = new ArrayList<>();
		// Bound to the thread that constructs the view, normally the UI thread, so timer ticks
		// posted to it run there.
		mHandler = new Handler();
		ImageOptions.Builder builder = new ImageOptions.Builder();
		builder.showImageOnFail(R.drawable.image_fail);
		mOpts = builder.build();
	}

	public PictureCarouselView(Context context) {
		this(context, null);
	}

	public PictureCarouselView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PictureCarouselView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	/**
	 * Must be called before build, which iterates over this list.
	 */
	public PictureCarouselView setImageList(List<ADImageInfo> infoList) {
		mInfoList = infoList;
		return this;
	}

	public PictureCarouselView setWheelTime(long wheelTime) {
		mWheelTime = wheelTime;
		return this;
	}

	public PictureCarouselView setOnCarouseClickListener(OnCarouseClickListener onCarouseClickListener) {
		mOnCarouseClickListener = onCarouseClickListener;
		return this;
	}

	private void addContentView() {
		// Clearing first lets build be called again with a new list without keeping the old images
		// or dots.
		mIndicatorImageView.clear();
		mContentList.clear();
		mDotsView.removeAllViews();
		ImageOptions.Builder builder = new ImageOptions.Builder();
		builder.showImageOnFail(R.drawable.image_fail);
		builder.showImageOnLoading(R.drawable.image_fail);
		ImageOptions opts = builder.build();
		for (int i = 0; i < mInfoList.size(); i++) {
			ImageView pointView = new ImageView(getContext());
			// The first dot starts highlighted, matching the pager's first page.
			if (i == 0) {
				pointView.setImageResource(R.drawable.expression_point_pre);
			} else {
				pointView.setImageResource(R.drawable.expression_point);
			}
			mIndicatorImageView.add(pointView);
			mDotsView.addView(pointView, mImageParams);
			RecyclingImageView imageView = new RecyclingImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setController(FrescoHelper.convertOption(imageView, Uri.parse(mInfoList.get(i).getUrl()), opts).build());
			// Captured per item so each click reports its own link.
			final ADImageInfo info = mInfoList.get(i);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnCarouseClickListener != null) {
						mOnCarouseClickListener.onCarouseClickListener(info.getlinkUrl());
					}
				}
			});
			mContentList.add(imageView);
		}
	}

	public void build() {
		addContentView();
		initViewPager();
		initTimer();
	}

	private void initViewPager() {
		mPagerAdapter = new ViewPagerAdapter<>(mContentList);
		mViewPager.setAdapter(mPagerAdapter);
		// Removing before adding keeps a repeated build from registering this listener twice.
		mViewPager.removeOnPageChangeListener(this);
		mViewPager.addOnPageChangeListener(this);
	}

	private void initTimer() {
		// Cancels any running timer, so a rebuild leaves only one auto-advance schedule.
		stop();
		if (mTimer == null) {
			mTimer = new Timer();
		}
		// Runs with no initial delay and then every mWheelTime milliseconds (3000 by default).
		mTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (mPagerAdapter != null && mViewPager != null) {
							int currentItem = mViewPager.getCurrentItem();

							// Wraps from the last page to the first: with 3 images the pages go 0,
							// 1, 2, 0.
							int nextIndex = currentItem == (mContentList.size() - 1) ? 0: currentItem + 1;
							mViewPager.setCurrentItem(nextIndex);
						}
					}
				});
			}
		}, 0, mWheelTime);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Positions outside the dot list are ignored. Otherwise all dots are set plain and only
		// the selected one is highlighted.
		if (!mIndicatorImageView.isEmpty() && position >= 0 && position < mIndicatorImageView.size()) {
			for (int i = 0; i < mIndicatorImageView.size(); i++) {
				mIndicatorImageView.get(i).setImageResource(R.drawable.expression_point);
			}
			mIndicatorImageView.get(position).setImageResource(R.drawable.expression_point_pre);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the timer so no page changes are posted after the view is detached.
		stop();
	}


	public void stop() {
		if (mTimer != null) {
			// A cancelled Timer cannot be rescheduled, so it is set to null and initTimer makes a
			// new one.
			mTimer.cancel();
			mTimer = null;
		}
	}

	public interface OnCarouseClickListener{
		void onCarouseClickListener(String url);
	}
}
