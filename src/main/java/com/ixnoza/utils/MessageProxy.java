/*
 * Static routing table from message id to a list of Handlers. Registration and removal happen
 * under a lock on the table. Sending delivers an empty message, whose what is the id, to each
 * handler registered for that id.
 */
package com.ixnoza.utils;

import android.os.Handler;
import android.util.SparseArray;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 页面间的消息转发：按消息id注册Handler，发送时每个注册了该id的Handler都收到
 */
public class MessageProxy {

    private static final SparseArray<List<Handler>> sHandlers = new SparseArray<>();

    public static void register(int messageId, Handler handler) {
        synchronized (sHandlers) {
            List<Handler> handlers = sHandlers.get(messageId);
            if (handlers == null) {
                // Copy-on-write lists let sendEmptyMessage iterate outside the lock while other
                // threads register or unregister.
                handlers = new CopyOnWriteArrayList<>();
                sHandlers.put(messageId, handlers);
            }
            if (!handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }

    public static void unregister(int messageId, Handler handler) {
        synchronized (sHandlers) {
            List<Handler> handlers = sHandlers.get(messageId);
            if (handlers != null) {
                // The list stays in the table even when it becomes empty.
                handlers.remove(handler);
            }
        }
    }

    public static void sendEmptyMessage(int messageId) {
        List<Handler> handlers;
        synchronized (sHandlers) {
            handlers = sHandlers.get(messageId);
        }
        if (handlers != null) {
            for (Handler handler : handlers) {
                handler.sendEmptyMessage(messageId);
            }
        }
    }
}
