/*
 * Lists VIPMessage records as member cards in a RecyclerView, binding rows straight from the list
 * in mData. Each row shows card number, grade, phone and name, with empty strings replaced by
 * "未设置". It also shows balance and points, and gets a click listener that passes the row's item
 * and position to the registered OnItemClickListener. setData replaces the list contents in place
 * and refreshes. clear empties the list without refreshing.
 */
package com.dormetor.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnoza.utils.AppLogger;
import com.dormetor.R;
import com.dormetor.home.model.VIPMessage;

import java.util.List;

public class VipRecyclerAdapter extends RecyclerView.Adapter<VipRecyclerAdapter.VipHolder> {
	private Context mContext;
	/**
	 * This is the caller's own list, not a copy. setData and clear change it, so the caller sees
	 * the changes.
	 */
	List<VIPMessage> mData;
	private OnItemClickListener mOnItemClickListener;




	public VipRecyclerAdapter(Context context, List<VIPMessage> items) {

		mContext = context;
		mData = items;
	}

	@Override
	public VipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		AppLogger.i("###", "ysy=33333==========> viewType" + viewType);
		return new VipHolder(LayoutInflater.from(mContext).inflate(R.layout.item_vip_msg, parent, false));
	}

	@Override
	public void onBindViewHolder(final VipHolder holder, final int position) {
		final VIPMessage data = mData.get(position);
		AppLogger.i("dj###  " + position, data.toString());
		String account = data.getAccount();
		String cardType = data.getCardType();
		String tel = data.getTel();
		String userName = data.getUserName();
		// Only an empty string is replaced. A null value is concatenated below as the text "null".
		account = "".equals(account) ? "未设置" : account;
		cardType = "".equals(cardType) ? "未设置" : cardType;
		tel = "".equals(tel) ? "未设置" : tel;
		userName = "".equals(userName) ? "未设置" : userName;
		holder.mCardNumView.setText("卡号：" + account);
		holder.mGradeView.setText("等级：" + cardType);
		holder.mPhoneView.setText("手机号：" + tel);
		holder.mUserNameView.setText("姓名：" + userName);

		// Balance and points are shown as they are, with no empty-value substitution.
		holder.mMoneyView.setText("余额（元）：" + data.getMoney());
		holder.mIntegralView.setText("积分：" + data.getIntegral());

		// Each bind replaces the listener left by the view's previous item. The position passed is
		// the one captured at bind time.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The check runs at click time, so a listener registered after the rows were bound
				// still receives clicks.
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClickListener(holder.itemView, data, position);
				}
			}
		});
	}

	/**
	 * The list is cleared before the new items are added, then every row is rebound.
	 */
	public void setData(List<VIPMessage> data) {
		mData.clear();
		mData.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * Unlike setData, this does not call notifyDataSetChanged, so the shown rows stay until
	 * something notifies the adapter.
	 */
	public void clear() {
		mData.clear();
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	public class VipHolder extends RecyclerView.ViewHolder {

		TextView mCardNumView, mGradeView, mPhoneView, mUserNameView, mMoneyView, mIntegralView;

		public VipHolder(View itemView) {
			super(itemView);
			mCardNumView = (TextView) itemView.findViewById(R.id.vip_item_card_num);
			mGradeView = (TextView) itemView.findViewById(R.id.vip_item_card_grade);
			mPhoneView = (TextView) itemView.findViewById(R.id.vip_item_phone);
			mUserNameView = (TextView) itemView.findViewById(R.id.vip_item_username);
			mMoneyView = (TextView) itemView.findViewById(R.id.vip_item_money);
			mIntegralView = (TextView) itemView.findViewById(R.id.vip_item_integral);
		}
	}


	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	/**
	 * Callers register this through setOnItemClickListener. It receives the clicked row view, its
	 * VIPMessage and the bind-time position.
	 */
	public interface OnItemClickListener {
		void onItemClickListener(View itemView, VIPMessage data, int position);
	}
}
