/*
 * Shows a paged list of orders with an order count, a paid total and an order total, filtered by a
 * time range, a member card level, a payment type and a card-number search. Each filter menu, the
 * search button and pull-to-refresh set their field, reset the page to 1 and call getOrder with
 * clear set. That empties the list before asking HomeWebApi for the page, while load-more asks for
 * the next page and appends to it. getOrder stamps each request with mClearCount so that replies
 * to requests overtaken by a newer clearing request are dropped.
 */
package com.dormetor.home;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.ixnoza.net.ApiConstants;
import com.ixnoza.ui.adapter.BaseRecyclerViewAdapter;
import com.ixnoza.utils.UserSetting;
import com.ixnoza.widget.dropdownmenu.DropBean;
import com.ixnoza.widget.dropdownmenu.DropdownButton;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.dormetor.R;
import com.dormetor.api.HomeWebApi;
import com.dormetor.common.model.MasterManager;
import com.dormetor.common.model.RequestResult;
import com.dormetor.common.ui.BaseFragment;
import com.dormetor.common.ui.NormalWebUI;
import com.dormetor.common.util.DateUtil;
import com.dormetor.home.adapter.OrderRecyclerAdapter;
import com.dormetor.home.model.NewOrderDetailInfo;
import com.dormetor.home.model.NewOrderInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderUI extends BaseFragment implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener {

    //订单相关
    private TextView mOrderMoneyView;
    private TextView mOrderRealPaymentView;
    private TextView mOrderNumView;
    // 搜索栏
    private SearchView mSearchView;
    private TextView mSearchBtn;
    private LRecyclerView mOrderListView;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private OrderRecyclerAdapter mAdapter;
    //dropdown button
    private DropdownButton mDropA;
    private DropdownButton mDropB;
    private DropdownButton mDropC;
    //dropDownMenu的数据
    private List<DropBean> mDropDataA;
    private List<DropBean> mDropDataB;
    private List<DropBean> mDropDataC;

    //筛选条件
    private String mCardType = "";//会员卡等级
    private String mPayType = "";//支付方式
    private String kh;//卡号
    /**
     * mBeginString only holds the chosen time label; the request carries mBeginTime and mEndTime,
     * both yyyy-MM-dd strings.
     */
    private String mBeginString = "";//选中的日期范围
    private String mBeginTime = "";
    private String mEndTime = "";
    /**
     * One-based page number sent with each request. Only onLoadMore increments it; refresh, filter,
     * search and a new view reset it to 1.
     */
    private int page = 1;
    /** Counts the requests that clear the list; a reply to an older one is dropped. */
    private int mClearCount = 0;

    /**
     * Formats a range end as a day only, so for the today entry the begin and the end format to
     * the same string.
     */
    SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");//用于格式化时间

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_order, container, false);
        initView(mView);
        initData();
        return mView;
    }

    @Override
    protected void initView(View rootView) {
        mOrderMoneyView = (TextView) rootView.findViewById(R.id.order_money);
        mOrderRealPaymentView = (TextView) rootView.findViewById(R.id.order_real_payment);
        mOrderNumView = (TextView) rootView.findViewById(R.id.order_num);

        mSearchView = (SearchView) rootView.findViewById(R.id.searchView);
        mSearchBtn = (TextView) rootView.findViewById(R.id.senior_search);

        mOrderListView = (LRecyclerView) rootView.findViewById(R.id.order_list_view);
        mOrderListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new OrderRecyclerAdapter(getContext());
        // The list view is given the wrapping LRecyclerViewAdapter, while rows are added to and
        // cleared from mAdapter inside it.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mOrderListView.setAdapter(mLRecyclerViewAdapter);
        //设置下拉刷新Progress的样式
        mOrderListView.setRefreshProgressStyle(22);
        // Pulling down calls onRefresh and reaching the end of the list calls onLoadMore, both
        // below.
        mOrderListView.setOnRefreshListener(this);
        mOrderListView.setOnLoadMoreListener(this);
        mSearchBtn.setOnClickListener(this);

        //下拉菜单
        mDropA = (DropdownButton) rootView.findViewById(R.id.time1);
        mDropB = (DropdownButton) rootView.findViewById(R.id.time2);
        mDropC = (DropdownButton) rootView.findViewById(R.id.time3);

        // Tapping a row opens that order's detail page in NormalWebUI, built from the selected
        // server's page address, the row's djh value as orderNo and the current site number; a
        // null row item does nothing.
        mAdapter.setOnItemClickListener((BaseRecyclerViewAdapter.OnItemClickListener<NewOrderDetailInfo>) (holder, parent, position, info) -> {
            if (info != null) {
                String order_url = ApiConstants.PAGE_URL[UserSetting.getServcerIndex()]
                        + "/templates/Business/tk-details.html?orderNo" + "=" + info.getDjh() + "&sitenum=" + MasterManager.getMaster().getSiteNum() + "&sblx=android&openType=list";
                NormalWebUI.startActivity(getActivity(), order_url);
            }
        });

        //时间选择menu
        mDropA.setOnDropItemSelectListener(i -> {
            mBeginString = mDropDataA.get(i).getName();
            // A label with no case falls to default and keeps the previous range, though the list
            // still reloads from page 1.
            switch (mBeginString) {
                case "今天":
                    mBeginTime = sdf.format(DateUtil.getDayBegin());
                    mEndTime = sdf.format(DateUtil.getDayEnd());
                    break;
                case "昨天":
                    mBeginTime = sdf.format(DateUtil.getBeginDayOfYesterday());
                    mEndTime = sdf.format(DateUtil.getEndDayOfYesterDay());
                    break;
                case "本周":
                    mBeginTime = sdf.format(DateUtil.getBeginDayOfWeek());
                    mEndTime = sdf.format(DateUtil.getEndDayOfWeek());
                    break;
                case "上周":
                    mBeginTime = sdf.format(DateUtil.getPreviousBeginDayOfWeek());
                    mEndTime = sdf.format(DateUtil.getPreviousEndDayOfWeek());
                    break;
                case "本月":
                    mBeginTime = sdf.format(DateUtil.getBeginDayOfMonth());
                    mEndTime = sdf.format(DateUtil.getEndDayOfMonth());
                    break;
                case "上月":
                    mBeginTime = sdf.format(DateUtil.getPreviousBeginDayOfMonth());
                    mEndTime = sdf.format(DateUtil.getPreviousEndDayOfMonth());
                    break;
                default:
                    break;
            }
            // Changing the range restarts paging; the card level, pay type and search text are
            // kept.
            page = 1;
            getOrder(true, page, mCardType, mPayType, mBeginTime, mEndTime, kh);
        });
        //等级menu
        mDropB.setOnDropItemSelectListener(i -> {
            mCardType = mDropDataB.get(i).getName();
            // The all-members entry is sent as an empty string, the same value initData gives an
            // unset card level.
            mCardType = "所有会员".equals(mCardType) ? "" : mCardType;
            page = 1;
            getOrder(true, page, mCardType, mPayType, mBeginTime, mEndTime, kh);
        });
        //类型menu
        mDropC.setOnDropItemSelectListener(i -> {
            mPayType = mDropDataC.get(i).getName();
            // The all-types entry becomes an empty string in the same way.
            mPayType = "所有类型".equals(mPayType) ? "" : mPayType;
            page = 1;
            getOrder(true, page, mCardType, mPayType, mBeginTime, mEndTime, kh);
        });
    }

    @Override
    public void initData() {
        try {
            // A JSONException while reading the lists is only printed; the menus keep whatever
            // labels were added before it.
            initDropData();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The default range is today, matching the first label of the time menu. A view made again
        // after a tab switch also starts from page 1 with the other filters unset, as its menus show.
        mBeginTime = sdf.format(DateUtil.getDayBegin());
        mEndTime = sdf.format(DateUtil.getDayEnd());
        mCardType = "";
        mPayType = "";
        kh = null;
        page = 1;
        mDropA.setData(mDropDataA);
        mDropB.setData(mDropDataB);
        mDropC.setData(mDropDataC);

        getOrder(true, page, mCardType, mPayType, mBeginTime, mEndTime, kh);
    }

    /**
     * Builds the three menu lists: six fixed time labels, and for card level and pay type an all
     * entry followed by one label per object in the lists MasterManager holds. Each object's label
     * is the value under its first key, so an entry {"1":"A"} adds the label A.
     */
    private void initDropData() throws JSONException {
        mDropDataA = new ArrayList<>();
        mDropDataB = new ArrayList<>();
        mDropDataC = new ArrayList<>();

        mDropDataA.add(new DropBean("今天"));
        mDropDataA.add(new DropBean("昨天"));
        mDropDataA.add(new DropBean("本周"));
        mDropDataA.add(new DropBean("上周"));
        mDropDataA.add(new DropBean("本月"));
        mDropDataA.add(new DropBean("上月"));

        mDropDataB.add(new DropBean("所有会员"));
        mDropDataC.add(new DropBean("所有类型"));

        JSONArray jsonArray = MasterManager.getUserTypeList();
        // A null list leaves only the all entry in that menu.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                String key = (String) jsonObject.names().get(0);
                mDropDataB.add(new DropBean(jsonObject.optString(key)));
            }
        }
        jsonArray = MasterManager.getPayTypeList();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                String key = (String) jsonObject.names().get(0);
                mDropDataC.add(new DropBean(jsonObject.optString(key)));
            }
        }

    }

    @Override
    protected boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.senior_search:
                // The search uses the query as typed, so an empty query sends an empty string
                // rather than the null that initData sets.
                kh = mSearchView.getQuery().toString();
                page = 1;
                getOrder(true, page, mCardType, mPayType, mBeginTime, mEndTime, kh);
                break;
        }
    }

    private void getOrder(final boolean clear, final int page, final String cardType, final String payType, final String beginTime, final String endTime, final String kh) {
        if (clear) {
            // Only clearing requests bump the counter, so a load-more reply still counts as
            // current until the next refresh, filter change or search starts.
            mClearCount++;
            mAdapter.clear();
            mAdapter.clearDate();
            mAdapter.notifyDataSetChanged();
        }
        // Captured per request; the callback compares it with the field to tell whether a newer
        // clearing request has started since.
        final int clearCount = mClearCount;
        HomeWebApi.getOrderMsg(page, cardType, payType, beginTime, endTime, kh, (RequestResult<NewOrderInfo> listRequestResult) -> {
            // This reply belongs to a request that a newer clearing request overtook, so neither
            // rows, totals nor the list's refresh state are touched.
            if (clearCount != mClearCount) {
                return;
            }
            if (listRequestResult.isSuccess()) {
                // The totals come from each reply, so a load-more reply overwrites them with
                // whatever that page carries.
                initTotal(listRequestResult.getData());
                mAdapter.addAll(listRequestResult.getData().getOrderDetailList());
                // refreshComplete gets the reply's page count in both branches, so the refresh or
                // load-more state ends either way.
                mOrderListView.refreshComplete(listRequestResult.getPageCount());
            } else {
                showToast("无数据");
                mOrderListView.refreshComplete(listRequestResult.getPageCount());
            }
        });
    }

    /**
     * A null reply body shows zero orders and 0.00 for both amounts; otherwise each value is shown
     * through String.valueOf.
     */
    private void initTotal(NewOrderInfo info) {
        if (info == null) {
            mOrderNumView.setText("0");
            mOrderRealPaymentView.setText("0.00");
            mOrderMoneyView.setText("0.00");
        } else {
            mOrderNumView.setText(String.valueOf(info.getOrderNum()));
            mOrderRealPaymentView.setText(String.valueOf(info.getRealPayment()));
            mOrderMoneyView.setText(String.valueOf(info.getOrderMoney()));
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        getOrder(true, page, mCardType, mPayType, mBeginTime, mEndTime, kh);
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request and is not rolled back when the reply fails or is
        // dropped, so the next load-more asks for the page after it.
        page++;
        getOrder(false, page, mCardType, mPayType, mBeginTime, mEndTime, kh);
    }

    public static String dateString = "";
}
