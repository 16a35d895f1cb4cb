/*
 * Shows the member list and reloads it whenever one of three query values changes: the sort field,
 * the card-type filter or the search text. Each control handler updates its field and then calls
 * getData, which sends all three to HomeWebApi.getVIPMsg and either replaces the adapter rows or
 * toasts the server message. initView must run before initData, because initData fills the
 * drop-down buttons that initView looked up and then issues the first load. Tapping a row or the
 * advanced-search button opens a web page instead of a native screen.
 */
package com.dormetor.home;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;
import android.widget.TextView;

import com.ixnoza.net.ApiConstants;
import com.ixnoza.utils.AppLogger;
import com.ixnoza.utils.UserSetting;
import com.ixnoza.widget.dropdownmenu.DropBean;
import com.ixnoza.widget.dropdownmenu.DropdownButton;
import com.dormetor.R;
import com.dormetor.api.HomeWebApi;
import com.dormetor.common.model.MasterManager;
import com.dormetor.common.ui.BaseFragment;
import com.dormetor.common.ui.NormalWebUI;
import com.dormetor.home.adapter.VipRecyclerAdapter;
import com.dormetor.home.model.VIPMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipUI extends BaseFragment {

    //list
    private VipRecyclerAdapter mAdapter;
    private List<VIPMessage> mData;

    //ui
    private RecyclerView mListView;
    private TextView mTitleView;
    private SearchView mSearchView;
    private DropdownButton mDropA;//排序
    private DropdownButton mDropB;//分类



    /**
     * Same text as the first entry initDropData adds to mDropDataA, so the first load sorts by the
     * same field the sort list starts with.
     */
    private String mOrderBy = "创建时间";//默认排序方式
    private String mCardType = "";//默认所有用户
    /**
     * Set on search submit and reset to empty when the search box is cleared.
     */
    private String mUser = "";//搜索请求

    //dropdata
    private List<DropBean> mDropDataA;
    private List<DropBean> mDropDataB;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mTitleView = view.findViewById(R.id.vip_title);
        mListView = view.findViewById(R.id.vip_list_view);

        mSearchView = view.findViewById(R.id.searchView);
        mDropA = view.findViewById(R.id.time1);
        mDropB = view.findViewById(R.id.time2);
        // The position indexes the same list handed to setData in initData, so entry pos is the
        // chosen sort name; changing the sort keeps the current rows until the reply arrives.
        mDropA.setOnDropItemSelectListener(pos -> {
            mOrderBy = mDropDataA.get(pos).getName();
            getData();
        });
        mDropB.setOnDropItemSelectListener(pos -> {
            // Unlike a sort change, a type change empties the list first, so rows of the previous
            // type disappear before the new request answers.
            mAdapter.clear();
            // Example: picking "所有会员" sends an empty card type, while picking any name read from
            // the user type list sends that name itself.
            mCardType = "所有会员".equals(mDropDataB.get(pos).getName()) ? "" : mDropDataB.get(pos).getName();
            getData();
        });

        mListView.setLayoutManager(new LinearLayoutManager(getContext()));
        mData = new ArrayList<>();
        mAdapter = new VipRecyclerAdapter(getContext(), mData);
        mListView.setAdapter(mAdapter);
        // Rows with null data are ignored; otherwise the member's id is appended to the edit page
        // URL on the server chosen by UserSetting.getServcerIndex().
        mAdapter.setOnItemClickListener((itemView, data, position) -> {
            if(data==null)
                return;
            AppLogger.i("dj###", data.toString());
            String url = ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/templates/Consultancy/edit_members.html?ID=" + data.getId();
            NormalWebUI.startActivity(getActivity(), url);
        });

        view.findViewById(R.id.vip_search).setOnClickListener(v -> {

        });
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                AppLogger.i("###", "搜索：" + query);
                mUser = query;
                getData();
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing alone never queries; only clearing the box resets the filter. Example:
                // typing "ab" does nothing until submit, and erasing it back to "" reloads with no
                // search text.
                if ("".equals(newText)) {
                    mUser = "";
                    getData();
                }
                return false;
            }
        });
        view.findViewById(R.id.senior_search).setOnClickListener(v -> {
            String url = ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/templates/mobile_member/user_powerSearch.html";
            NormalWebUI.startActivity(getActivity(), url);
        });
    }

    @Override
    public void initData() {
        super.initData();
        // The lists must exist before setData below and before any drop-down selection reads them.
        initDropData();
        mDropA.setData(mDropDataA);
        mDropB.setData(mDropDataB);
        getData();
    }

    private void getData() {
        AppLogger.i("param", "order:" + mOrderBy + "  type:" + mCardType);
        // Success replaces the adapter rows with the returned list; failure keeps the current rows
        // and shows the message.
        HomeWebApi.getVIPMsg(mOrderBy, mCardType, mUser, result -> {
            if (result.isSuccess()) {
                mAdapter.setData(result.getData());
            } else {
                showToast(result.getMsg());
            }
        });
    }

    /**
     * 初始化下拉框数据
     */
    private void initDropData() {
        // Both lists are rebuilt from scratch, so calling this again drops any entries added
        // earlier.
        mDropDataA = new ArrayList<>();
        mDropDataB = new ArrayList<>();

        mDropDataA.add(new DropBean("创建时间"));
        mDropDataA.add(new DropBean("储值余额"));
        mDropDataA.add(new DropBean("累计消费"));
        mDropDataA.add(new DropBean("剩余积分"));
        mDropDataA.add(new DropBean("消费时间"));
        mDropDataA.add(new DropBean("会员账号"));

        mDropDataB.add(new DropBean("所有会员"));

        try {
            // Each array element is an object whose first key holds the display name; for example
            // {"k":"Gold"} adds "Gold" after "所有会员". A JSONException stops the loop but keeps the
            // entries already added.
            JSONArray jsonArray = MasterManager.getUserTypeList();
            if(jsonArray!=null) {
                JSONObject jsonObject;
                String key;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.optJSONObject(i);
                    key = (String) jsonObject.names().get(0);
                    mDropDataB.add(new DropBean(jsonObject.optString(key)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // onCreateView already loaded through initData, so the first time the fragment is shown
        // two requests are sent.
        getData();
        super.onResume();
    }

    @Override
    protected boolean handleMessage(Message msg) {
        // Returns false for every message, so this fragment acts on none of them.
        return false;
    }
}
