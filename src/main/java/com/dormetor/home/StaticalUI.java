/*
 * Shows a shop's statistics for a one-day window (income, new members, and points issued and used)
 * and opens web report pages from its tiles. initData sets the window to today through tomorrow,
 * and onResume fetches its figures through setInfo each time the fragment comes forward. The
 * before and after buttons move both ends of the window by a day and fetch again. Two static
 * helpers need no instance: one turns an order into receipt text, the other sends text over a
 * connected BluetoothService.
 */
package com.dormetor.home;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnoza.net.ApiConstants;
import com.ixnoza.utils.UserSetting;
import com.dormetor.R;
import com.dormetor.api.LoginWebApi;
import com.dormetor.bluetooth.BluetoothService;
import com.dormetor.common.interfaces.OnRequestListener;
import com.dormetor.common.model.MasterManager;
import com.dormetor.common.model.RequestResult;
import com.dormetor.common.ui.BaseFragment;
import com.dormetor.common.ui.NormalWebUI;
import com.dormetor.home.model.orderDetailInfo;
import com.dormetor.home.model.orderInfo;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONObject;

public class StaticalUI extends BaseFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must come first, because initData writes the shop name and the date label into
        // the views it finds.
        View view = inflater.inflate(R.layout.fragment_static, container, false);
        initView(view);
        initData();
        return view;
    }

    private TextView mShopName;
    private TextView mIncome;
    private TextView mVipCount;
    private TextView mInteg;
    private TextView mIntegOut;
    /**
     * startTime and endTime are yyyy-MM-dd strings and the only record of the window; setDate
     * parses them back in order to shift them.
     */
    private String startTime;
    private String endTime;
    private TextView dateString;
    /**
     * before and after are the day-shift buttons; after is hidden once the window starts on today.
     */
    private TextView before;
    private TextView after;

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mShopName = (TextView) rootView.findViewById(R.id.shop_name);
        mIncome = (TextView) rootView.findViewById(R.id.income);
        mVipCount = (TextView) rootView.findViewById(R.id.vip_count);
        mInteg = (TextView) rootView.findViewById(R.id.integ_in);
        mIntegOut = (TextView) rootView.findViewById(R.id.integ_out);
        dateString = (TextView) rootView.findViewById(R.id.date_string);
        before = (TextView) rootView.findViewById(R.id.before);
        after = (TextView) rootView.findViewById(R.id.after);

        // Every report tile and both day-shift buttons are routed to onClick below.
        rootView.findViewById(R.id.statical_tongji).setOnClickListener(this);
        rootView.findViewById(R.id.statical_xiaofei_tongji).setOnClickListener(this);
        rootView.findViewById(R.id.statical_vip_tongji).setOnClickListener(this);
        rootView.findViewById(R.id.statical_bus_tongji).setOnClickListener(this);
        rootView.findViewById(R.id.statical_yuangong_tongji).setOnClickListener(this);
        rootView.findViewById(R.id.statical_jifen).setOnClickListener(this);
        rootView.findViewById(R.id.statical_vip).setOnClickListener(this);
        rootView.findViewById(R.id.statical_shouru).setOnClickListener(this);
        rootView.findViewById(R.id.before).setOnClickListener(this);
        rootView.findViewById(R.id.after).setOnClickListener(this);
        rootView.findViewById(R.id.statical_ticheng).setOnClickListener(this);
        rootView.findViewById(R.id.SMS_sending_record).setOnClickListener(this);
        rootView.findViewById(R.id.statical_caozuochaxun).setOnClickListener(this);
        rootView.findViewById(R.id.statical_kucun).setOnClickListener(this);

    }

    @Override
    public void initData() {
        // The shop name comes from the logged-in master record; the date label is set here, but
        // the figures load only in onResume.
        mShopName.setText(MasterManager.getMaster().getBussionName());
        initDate();
        super.initData();
    }

    @Override
    protected boolean handleMessage(Message msg) {
        return false;
    }

    //StaticalUI每次回到前台时，重新加载统计数据
    @Override
    public void onResume() {
        // Runs after onCreateView, so initData has already set the window, and coming back from a
        // report page refreshes the figures.
        setInfo(startTime, endTime);
        super.onResume();
    }

    private void initDate() {
        Date dNow = new Date();
        Calendar ca = Calendar.getInstance();
        ca.setTime(dNow);
        // The window reaches one calendar day forward: a start on day D gives an end on D+1, shown
        // as "D 至 D+1".
        ca.add(Calendar.DATE, 1);
        Date dEnd = ca.getTime();
        startTime = sdf.format(dNow);
        endTime = sdf.format(dEnd);
        dateString.setText(startTime + " 至 " + endTime);
    }

    /**
     * Declared after initDate, but as an instance field it is set before any lifecycle method
     * runs.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    private void setInfo(String startTime, String endTime) {
        // The reply's data is read as a JSONObject; a failed reply leaves the previous figures on
        // screen.
        LoginWebApi.getStaticalUIInfo(startTime, endTime, new OnRequestListener<RequestResult>() {
            @Override
            public void onComplete(RequestResult result) {
                if (result.isSuccess()) {
                    // optString and optInt give an empty string or 0 for missing keys, so absent
                    // totals show as blank or zero; so does an absent integ_in block.
                    JSONObject object = (JSONObject) result.getData();
                    //收入
                    String income = object.optString("InAmount");
                    //新增会员
                    int vip = object.optInt("hycount");
                    //积分
                    JSONObject integ = object.optJSONObject("integ_in");
                    int in = integ == null ? 0 : integ.optInt("in");
                    int out = integ == null ? 0 : integ.optInt("out");
                    mIncome.setText("¥" + income + "笔");
                    mVipCount.setText("新增" + vip + "人");
                    mInteg.setText("发放:" + in);
                    mIntegOut.setText("消耗:" + out);
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Report tiles open web pages on the server chosen through UserSetting. Most pass the site
        // number, while the points, member-search and income pages pass sblx=android instead.
        switch (v.getId()) {
            case R.id.statical_tongji:
                NormalWebUI.startActivity(getActivity(), ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/admin/report/mobile/Trend_recharge.html?sitenum=" + MasterManager.getMaster().getSiteNum());
                break;
            case R.id.SMS_sending_record:
                NormalWebUI.startActivity(getActivity(), ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/admin/report/mobile/sms_sendList.html?sitenum=" + MasterManager.getMaster().getSiteNum());
                break;
            case R.id.statical_caozuochaxun:
                NormalWebUI.startActivity(getActivity(), ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/admin/report/mobile/Operation_query.html?sitenum=" + MasterManager.getMaster().getSiteNum());
                break;
            case R.id.statical_ticheng:
                NormalWebUI.startActivity(getActivity(), ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/admin/report/mobile/commission_list.html?sitenum=" + MasterManager.getMaster().getSiteNum());
                break;
            case R.id.statical_xiaofei_tongji:
                NormalWebUI.startActivity(getActivity(), ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/admin/report/mobile/Consumption_trend.html?sitenum=" + MasterManager.getMaster().getSiteNum());
                break;
            case R.id.statical_vip_tongji:
                NormalWebUI.startActivity(getActivity(), ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/admin/report/mobile/trend_new_members.html?sitenum=" + MasterManager.getMaster().getSiteNum());
                break;
            case R.id.statical_bus_tongji:
                NormalWebUI.startActivity(getActivity(), ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/admin/report/mobile/commodity_Sale.html?sitenum=" + MasterManager.getMaster().getSiteNum());
                break;
            case R.id.statical_yuangong_tongji:
                NormalWebUI.startActivity(getActivity(), ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/admin/report/mobile/commissiontotal_list.html?sitenum=" + MasterManager.getMaster().getSiteNum());
                break;
            case R.id.statical_jifen:
                NormalWebUI.startActivity(getActivity(), ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/admin/turnover.html?sblx=android");
                break;
            case R.id.statical_vip:
                NormalWebUI.startActivity(getActivity(), ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/templates/mobile_member/user_powerSearch1.html?sblx=android");
                break;
            case R.id.statical_kucun:
                NormalWebUI.startActivity(getActivity(), ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/admin/report/mobile/commodity_Sale_stocks.html?sitenum=" + MasterManager.getMaster().getSiteNum());
                break;
            case R.id.statical_shouru:
                NormalWebUI.startActivity(getActivity(), ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/admin/report/mobile/Perfor_statis.html?sblx=android");
                break;
            case R.id.after:
                // Moving forward is offered only while the window starts before today, as setDate
                // decides.
                setDate(1);
                break;
            case R.id.before:
                // Stepping back always leaves the window starting before today, so the forward
                // button is shown again.
                after.setVisibility(View.VISIBLE);
                setDate(-1);
                break;
        }
    }

    /**
     * Shifts both ends by index days, positive forward and negative back, then reloads. From
     * today–tomorrow, index -1 gives yesterday–today; index 1 from there returns to
     * today–tomorrow, which hides the after button.
     */
    private void setDate(int index) {
        Calendar ca = Calendar.getInstance();
        try {
            // endTime moves first; a ParseException is only printed, so if startTime then fails to
            // parse, endTime has already moved while startTime and the label stay as they were.
            ca.setTime(sdf.parse(endTime));
            ca.add(Calendar.DATE, index);
            Date dNow = new Date();
            Date dEnd = ca.getTime();
            endTime = sdf.format(dEnd);
            ca.setTime(sdf.parse(startTime));
            ca.add(Calendar.DATE, index);
            dEnd = ca.getTime();
            startTime = sdf.format(dEnd);
            dateString.setText(startTime + " 至 " + endTime);
            // Only a start equal to today hides after; this method never shows it again, which the
            // before case does.
            if (startTime.equals(sdf.format(dNow))) {
                after.setVisibility(View.INVISIBLE);
            }
            setInfo(startTime, endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends text only when the service reports STATE_CONNECTED. A getState call that throws,
     * including the NullPointerException from a null service, ends the call quietly, and an empty
     * message sends nothing.
     */
    public static void sendMessage(String message, BluetoothService service) {
        int state;
        try {
            state = service.getState();
        } catch (RuntimeException e) {
            return;
        }
        if (state != BluetoothService.STATE_CONNECTED)
            return;
        if (message.length() > 0) {
            byte[] send;
            try {
                // Encodes as GB2312; if the platform lacks that charset, its default charset is
                // used instead.
                send = message.getBytes("GB2312");
            } catch (UnsupportedEncodingException e) {
                send = message.getBytes();
            }
            service.write(send);
            Log.e("", "状态：" + service.getState());
        }
    }

    /**
     * Lays out an order as receipt text in this order: print head, title, order time, item lines,
     * delivery fee, total, delivery type and courier, address, receiver, phone, order number, then
     * the print tail followed by blank lines.
     */
    public static StringBuffer buildOrderText(orderInfo orderInfo) {
        StringBuffer sb = new StringBuffer();
        sb.append("\r\n");
        sb.append(MasterManager.getMaster().getPrinthead() + "\n");
        sb.append("***********示例店订单***********\r\n");
        sb.append("-------------------------------\r\n");
        sb.append("下单时间：" + orderInfo.getSubtime() + "\r\n");
        sb.append("-------------------------------\r\n");
        // Each item line is the name, a tab with padding, the price, then "X" and the count, for
        // example a price of 12.5 and a count of 2 ending in "12.5  X2".
        for (orderDetailInfo detailInfo : orderInfo.getDetailInfos()) {
            sb.append(detailInfo.getShopname() + "\t         " + detailInfo.getShopprice() + "  X" + detailInfo.getShopcount() + "\r\n");
        }
        sb.append("-------------------------------\r\n");
        sb.append("送货上门服务费：        " + orderInfo.getYfyufei() + "元\n");
        sb.append("-------------------------------\r\n");
        sb.append("总价\t         " + orderInfo.getZongjine() + "元\n");
        sb.append("-------------------------------\r\n");
        sb.append("配送方式:" + "\t         " + orderInfo.getDelivertype() + "\n");
        sb.append("配送人:" + "\t         " + orderInfo.getKdyname() + "\n");
        sb.append("收货地址：" + orderInfo.getAddress() + "\r\n");
        sb.append("收货人：" + orderInfo.getuName() + "\r\n");
        sb.append("收货电话：" + orderInfo.getUsernum() + "\r\n");
        sb.append("订单号：" + ":" + orderInfo.getZjdh() + "\n\n");
        sb.append(MasterManager.getMaster().getPrinttail() + "\n\n\n\n");
        return sb;
    }

}
