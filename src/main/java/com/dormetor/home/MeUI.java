/*
 * Profile ("我的") tab: shows the business name, master id and avatar held by MasterManager and
 * turns each row tap into an action. Most rows open a NormalWebUI page whose address is PAGE_URL
 * for the current server index plus a path. Logout wipes stored login data and session cookies and
 * opens LoginUI, and cache cleaning asks for confirmation showing the size first. onCreateView
 * runs initView before initData because initData writes into the views initView looks up.
 */
package com.dormetor.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velmeria.lmkit.graphics.RecyclingImageView;

import com.ixnoza.net.ApiConstants;
import com.ixnoza.net.CookieUtil;
import com.ixnoza.utils.UserSetting;
import com.dormetor.R;
import com.dormetor.common.model.MasterManager;
import com.dormetor.common.ui.BaseFragment;
import com.dormetor.common.ui.NormalWebUI;
import com.dormetor.common.util.DataCleanManager;
import com.dormetor.login.LoginUI;

/**
 * 我的
 */
public class MeUI extends BaseFragment implements View.OnClickListener {
    private TextView            mNameView;
    private TextView            mTitleView;
    private RecyclingImageView  mAvatar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_me, container,false);
        initView(root);
        initData();
        return root;
    }

    @Override
    protected void initView(View root) {
        super.initView(root);
        mNameView = (TextView) root.findViewById(R.id.me_user_name);
        mTitleView = (TextView) root.findViewById(R.id.me_title);
        mAvatar = (RecyclingImageView) root.findViewById(R.id.me_user_avatar);
        root.findViewById(R.id.me_jiaoban).setOnClickListener(this);
        root.findViewById(R.id.me_change_pwd).setOnClickListener(this);
        root.findViewById(R.id.me_shoukuanma_guanli).setOnClickListener(this);
        root.findViewById(R.id.me_tool).setOnClickListener(this);
        root.findViewById(R.id.me_lianxi_kefu).setOnClickListener(this);
        root.findViewById(R.id.exit_login).setOnClickListener(this);
        root.findViewById(R.id.me_lianxi_clean).setOnClickListener(this);
        root.findViewById(R.id.me_check_update).setOnClickListener(this);
        root.findViewById(R.id.me_yhxy).setOnClickListener(this);
        root.findViewById(R.id.me_yszc).setOnClickListener(this);
        mAvatar.setOnClickListener(this);
    }


    @Override
    public void initData() {
        super.initData();
        mNameView.setText(MasterManager.getMaster().getBussionName());
        // The title line shows the master id, not a job title.
        mTitleView.setText(MasterManager.getMasterId());
        mAvatar.setImageURI(MasterManager.getMasterAvatar());
    }

    @Override
    protected boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, covering the views registered in initView.
        switch (v.getId()) {
            case R.id.me_user_avatar:
                // Each URL here is built at tap time, so it follows the server index selected at
                // that moment.
                NormalWebUI.startActivity(getActivity(), ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/templates/Business/Business_information.html");
                break;
            case R.id.me_jiaoban:
                //交班
                NormalWebUI.startActivity(getActivity(), ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/admin/shift.html?czy=" + MasterManager.getMasterId() + "&fdmc=" + MasterManager.getMaster().getShopid() + "&sitenum=" + MasterManager.getMaster().getSiteNum());
                break;
            case R.id.me_change_pwd:
                //修改密码
                NormalWebUI.startActivity(getActivity(), ApiConstants.PAGE_URL[UserSetting.getServcerIndex()] + "/templates/Business/editpassword.html?sblx=app");
                break;
            case R.id.me_shoukuanma_guanli:
                NormalWebUI.startActivity(getActivity(), "http://www.baidu.com");
                break;
            case R.id.me_tool:
                NormalWebUI.startActivity(getActivity(), "http://www.baidu.com");
                break;
            case R.id.me_lianxi_kefu:
                NormalWebUI.startActivity(getActivity(), "http://p.qiao.baidu.com/cps/chat?siteId=YOUR_SITE_ID&userId=YOUR_USER_ID&siteToken=YOUR_SITE_TOKEN");
                break;
            case R.id.exit_login:
                // Resets the stored login flag and each saved credential field to empty.
                UserSetting.setIsLogin(false);
                UserSetting.setUserAccount("");
                UserSetting.setUserOpenid("");
                UserSetting.setUserAuthType("");
                UserSetting.setUserPwd("");
                // Both server base URLs get a null cookie entry, whichever server is active, so
                // the session cookie of either is dropped from this map.
                CookieUtil.getInstance().getCookieMap().put(ApiConstants.PAGE_URL[0], null);
                CookieUtil.getInstance().getCookieMap().put(ApiConstants.PAGE_URL[1], null);
                Intent intent = new Intent(getContext(), LoginUI.class);
                // LoginUI is started on top; this activity is not finished here.
                getActivity().startActivity(intent);
                break;
            case R.id.me_lianxi_clean:
                try {
                    // Sizing runs before the dialog, so a failure here shows the error alert and
                    // no confirmation.
                    String cacheSize = DataCleanManager.getTotalCacheSize(getActivity());

                    AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
                    // The size string appears in the message; cache is cleared only on the
                    // positive button, and the negative button just dismisses.
                    builder.setTitle("提示").setMessage("确认清理"+  cacheSize +"缓存").setPositiveButton("确定", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            DataCleanManager.clearAllCache(getActivity());
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

                    builder.create().show();
                } catch (Exception e) {
                    showAlert("获取缓存失败");
                    e.printStackTrace();
                }

                break;
            case R.id.me_check_update:
                break;
            case R.id.me_yhxy:
                // The user-agreement and privacy pages use fixed addresses, independent of the
                // server index.
                NormalWebUI.startActivity(getActivity(), "https://mall.example/admin/yonghuzhucexieyi.html");
                break;
            case R.id.me_yszc:
                NormalWebUI.startActivity(getActivity(), "https://mall.example/admin/yinsixieyi.html");
                break;
            default:
                break;
        }

    }

    /**
     * Single-button notice dialog; the button has no action beyond dismissing it.
     */
    private void showAlert(String tip) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
        builder.setTitle("提示").setMessage(tip).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        builder.create().show();
    }
}
