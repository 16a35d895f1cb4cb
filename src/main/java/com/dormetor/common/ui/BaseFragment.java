/*
 * Base for fragments that receive app-wide messages. Subclasses call registerMessages with ids,
 * and each id is registered once with MessageProxy against this fragment's own Handler. Incoming
 * messages reach the abstract handleMessage only while the fragment is added. onDestroy
 * unregisters every id and clears the set.
 */
package com.dormetor.common.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import cn.velmeria.common.yuwan.thread.Dispatcher;
import cn.velmeria.common.yuwan.utils.AppUtils;

import com.ixnoza.utils.MessageProxy;

import java.util.HashSet;
import java.util.Set;

/**
 * 首页各个Fragment的父类，与BaseActivity对应
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Fragment的根View，子类在onCreateView中赋值
     */
    protected View mView;

    /**
     * 管理当前Fragment所有注册的消息的id
     */
    private Set<Integer> mMessageSet = new HashSet<>();

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            //Fragment已经离开Activity就不处理消息
            if (!isAdded()) {
                // Returning false lets the Handler fall through to its own default handling
                // instead of the subclass.
                return false;
            }
            return BaseFragment.this.handleMessage(msg);
        }
    });

    protected abstract boolean handleMessage(Message msg);

    protected void initView(View view) {
    }

    public void initData() {
    }

    public void showToast(final String text) {
        Dispatcher.runOnUiThread(() -> Toast.makeText(AppUtils.getContext(), text,
                Toast.LENGTH_LONG).show());
    }

    /**
     * 注册消息，Fragment销毁时注销
     *
     * @param messageIds
     */
    protected final void registerMessages(int... messageIds) {
        if (messageIds == null) {
            return;
        }
        for (int messageId : messageIds) {
            // Set.add returns false for an id already held, which keeps MessageProxy from getting
            // this handler twice for the same id.
            if (mMessageSet.add(messageId)) {
                MessageProxy.register(messageId, mHandler);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        for (int messageId : mMessageSet) {
            MessageProxy.unregister(messageId, mHandler);
        }
        mMessageSet.clear();
    }
}
