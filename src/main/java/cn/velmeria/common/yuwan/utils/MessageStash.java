/*
 * Buffers copies of Android Messages while open and later hands them to a Handler or recycles
 * them. open and suspend toggle stashing; close stops it and discards everything pending.
 */
package cn.velmeria.common.yuwan.utils;

import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MessageStash {
    private boolean mIsOpen;
    private List<Message> mMessageList;

    public MessageStash() {
        mIsOpen = false;
        mMessageList = new ArrayList<>();
    }

    public void open() {
        mIsOpen = true;
    }

    public void suspend() {
        mIsOpen = false;
    }

    public synchronized void close() {
        mIsOpen = false;
        unstashMessages(null);
    }

    public boolean willStash() {
        return mIsOpen;
    }

    /**
     * Returns false without copying when not open; with replace, stashed messages with the same
     * what are recycled and removed first, so only the latest of each kind is kept.
     */
    public synchronized boolean stashMessage(@NonNull Message msg, boolean replace) {
        if (!mIsOpen) return false;
        if (replace) {
            for (Iterator<Message> iterator = mMessageList.iterator(); iterator.hasNext(); ) {
                Message m = iterator.next();
                if (m.what == msg.what) {
                    m.recycle();
                    iterator.remove();
                }
            }
        }
        // Stores a copy made by Message.obtain, so the caller keeps ownership of msg.
        mMessageList.add(Message.obtain(msg));
        return true;
    }

    /**
     * Drains in insertion order and returns how many were pending; stashing is paused during the
     * drain and the earlier open state restored afterwards.
     */
    public synchronized int unstashMessages(@Nullable Handler handler) {
        boolean isOpen = mIsOpen;
        suspend();
        int count = mMessageList.size();
        for (Iterator<Message> iterator = mMessageList.iterator(); iterator.hasNext(); ) {
            Message msg = iterator.next();
            if (handler != null) {
                handler.sendMessage(msg);
            } else {
                msg.recycle();
            }
            iterator.remove();
        }
        if (isOpen) open();
        return count;
    }
}
