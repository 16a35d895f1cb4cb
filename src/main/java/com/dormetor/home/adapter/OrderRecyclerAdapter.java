/*
 * Shows NewOrderDetailInfo records as order rows. onBindView writes the text fields and shows a
 * date header on the first row and wherever the date changes. It then picks an icon from the
 * record's type string and decides whether the amount breakdown shows. setVisibility toggles the
 * breakdown views together. clearDate resets the static OrderUI.dateString, which this adapter's
 * binding does not read.
 */
package com.dormetor.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnoza.ui.adapter.BaseRecyclerViewAdapter;
import com.dormetor.R;
import com.dormetor.home.OrderUI;
import com.dormetor.home.model.NewOrderDetailInfo;

public class OrderRecyclerAdapter extends BaseRecyclerViewAdapter<NewOrderDetailInfo, OrderRecyclerAdapter.OrderViewHolder> {
	private String dateString="";
	public OrderRecyclerAdapter(Context context) {
		super(context);
	}


	@Override
	public OrderViewHolder onCreateView(ViewGroup parent, int viewType) {
		return new OrderViewHolder(getLayoutInflater().inflate(R.layout.item_order_detail,parent,false));
	}
	/**
	 * OrderUI.dateString is static, so it persists across adapter instances until it is cleared
	 * here. The date header compares with the item above it in the list instead.
	 */
	public void clearDate(){
		OrderUI.dateString="";
	}
	@Override
	public void onBindView(OrderViewHolder holder, final NewOrderDetailInfo item, int position) {
		// A null item returns before any view is touched, so the row keeps what it last displayed.
		if (item == null) {
			return;
		}
		String tmpDate = item.getDate();
		// The same date goes into the header and into the row's own time field.
		holder.mItemDateView.setText(tmpDate);
		holder.mDateView.setText(item.getDate());
		holder.mConsumptionView.setText(item.getXfje());
		holder.mPayTypeView.setText(item.getPayType());

		holder.mOrderMoneyView.setText("订单金额 ￥" + item.getDje());

		holder.mOrderCouponView.setText("优惠券抵用 ￥" + item.getYhje());

		holder.mOrderDiscountView.setText("优惠 ￥" + item.getYhje());
		holder.mVipCardView.setText("会员卡：" + item.getVipGrade());


		// Hiding first resets a reused row. For dates A, A, B, rows 0 and 2 show the header and
		// row 1 keeps it hidden.
		holder.mItemDateView.setVisibility(View.GONE);
		// Show the date header only when the date differs from the item above it in the list,
		// whatever order the rows are bound in
		if (position > 0 && !tmpDate.equals(getItem(position - 1).getDate())) {
			holder.mItemDateView.setVisibility(View.VISIBLE);
		}
		// The first row always shows its date.
		if (position == 0) {
			holder.mItemDateView.setVisibility(View.VISIBLE);
		}
		// The type string decides both the icon and the breakdown visibility below.
		String type = item.getLx();
		holder.mOrderTypeView.setText(type);
		holder.mKhView.setText("卡号: " + item.getmKh());
		holder.mXmView.setText("姓名: "+item.getmXm());
		// Switching on a null type throws NullPointerException. Types not listed get no icon and
		// no amount breakdown, so a reused row keeps nothing of its earlier item.
		switch (type) {
			// The first six cases show the amount breakdown and the last three hide it. Each case
			// sets its own icon.
			case "快速消费":
				setVisibility(holder, true);
				holder.mIconView.setImageResource(R.mipmap.work_kuaisu_xiaofei);
				break;
			case "商品消费":
				setVisibility(holder, true);

				holder.mIconView.setImageResource(R.mipmap.work_bus_xiaofei);
				break;
			case "计次消费":
				setVisibility(holder,true);
				holder.mIconView.setImageResource(R.mipmap.work_jici_xiaofei);
				break;
			case "扫码消费":
				setVisibility(holder, true);
				holder.mIconView.setImageResource(R.mipmap.work_saoma_xiaofei);
				break;
			case "新增会员":
				setVisibility(holder, true);
				holder.mIconView.setImageResource(R.mipmap.work_xinzeng_vip);
				break;
			case "会员充次":
				setVisibility(holder, true);
				holder.mIconView.setImageResource(R.mipmap.work_vip_once);
				break;
			case "会员充值":
				setVisibility(holder, false);
				holder.mIconView.setImageResource(R.mipmap.work_vip_charge);
				break;
			case "积分兑换":
				setVisibility(holder, false);
				holder.mIconView.setImageResource(R.mipmap.work_jifen_duihuan);
				break;
			case "退款":
				setVisibility(holder, false);
				holder.mIconView.setImageResource(R.mipmap.work__tuikuan);
				break;
			default:
				setVisibility(holder, false);
				holder.mIconView.setImageDrawable(null);
				break;
		}
	}

	/**
	 * Divider, order amount, discount and member card follow the flag together. The coupon line is
	 * hidden whatever the flag.
	 */
	private void setVisibility(OrderViewHolder holder, boolean visible) {
		holder.mDivierView.setVisibility(visible ? View.VISIBLE : View.GONE);
		holder.mOrderMoneyView.setVisibility(visible ? View.VISIBLE : View.GONE);
		holder.mOrderCouponView.setVisibility( View.GONE);
		holder.mOrderDiscountView.setVisibility(visible ? View.VISIBLE : View.GONE);
		holder.mVipCardView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Holds the row's looked-up views. The two date views serve different roles: mItemDateView is
	 * the group header, mDateView the row's own time.
	 */
	public static class OrderViewHolder extends RecyclerView.ViewHolder {

		ImageView mIconView;
		LinearLayout mIteam;

		TextView mItemDateView;
		TextView mOrderTypeView,mDateView;
		TextView mConsumptionView;
		TextView mPayTypeView;
		TextView mDivierView;
		TextView mOrderMoneyView;
		TextView mOrderCouponView;
		TextView mOrderDiscountView;
		TextView mVipCardView;

		TextView mKhView,mXmView;

		public OrderViewHolder(View itemView) {
			super(itemView);
			mIconView = itemView.findViewById(R.id.item_order_icon);
			mIteam= itemView.findViewById(R.id.item);
			mOrderTypeView = itemView.findViewById(R.id.item_order_xiaofei_type);
			mDateView = itemView.findViewById(R.id.item_order_time);
			mConsumptionView = itemView.findViewById(R.id.item_order_consumption_money);
			mPayTypeView = itemView.findViewById(R.id.item_order_pay_type);
			mOrderMoneyView = itemView.findViewById(R.id.item_order_money);
			mOrderCouponView = itemView.findViewById(R.id.item_order_coupon_money);
			mOrderDiscountView = itemView.findViewById(R.id.item_order_discount_money);
			mVipCardView = itemView.findViewById(R.id.item_order_vip_card);
			mItemDateView=itemView.findViewById(R.id.item_date);
			mDivierView= itemView.findViewById(R.id.a_divider);
			mKhView = itemView.findViewById(R.id.item_order_kh);
			mXmView=itemView.findViewById(R.id.item_order_xm);
		}
	}
}
