/*
 * Manages one Bluetooth SPP connection to a printer. connect closes any old socket, reports
 * CONNECTING and opens the new socket on a worker thread. On success, connected stores the socket
 * and its output stream, sends the device name and reports CONNECTED. On failure, fail sends a
 * toast and reports NONE. write sends bytes only while CONNECTED and drops the link when a write
 * fails. State and socket fields are changed under the object's lock, and each change is posted to
 * the current Handler.
 */
package com.dormetor.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dormetor.home.WorkbenchUI;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 蓝牙打印机连接：通过串口协议（SPP）的 RFCOMM 连接设备并写入数据，
 * 状态变化、设备名和失败提示以 WorkbenchUI 的消息发给 Handler。
 */
public class BluetoothService {
    // 串口服务（SPP）的 UUID
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    // 连接状态
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    /**
     * volatile so that a Handler swapped in by setHandler on one thread is seen by the worker and
     * writer threads.
     */
    private volatile Handler mHandler;
    private int mState = STATE_NONE;
    private BluetoothSocket mSocket;
    private OutputStream mOutStream;

    public BluetoothService(Context context, Handler handler) {
        mHandler = handler;
    }

    /**
     * 之后的消息发给另一个界面的 Handler
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    public synchronized int getState() {
        return mState;
    }

    private synchronized void setState(int state) {
        mState = state;
        // arg1 carries the new state. A message is sent on every call, even when the state does
        // not change.
        mHandler.obtainMessage(WorkbenchUI.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    /**
     * 在后台线程连接设备，之前的连接先关闭
     */
    public synchronized void connect(final BluetoothDevice device) {
        // Closes the previous socket first, so a reconnect does not leave the old link open.
        close();
        setState(STATE_CONNECTING);
        // The blocking connect runs off the caller's thread, so this synchronized method returns
        // without waiting for the device.
        new Thread(() -> {
            BluetoothSocket socket = null;
            try {
                // Device discovery slows an RFCOMM connect, so it is cancelled before connecting.
                BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
                // If getOutputStream throws inside connected, the catch below closes this socket
                // and reports failure.
                connected(socket, device.getName());
            } catch (IOException e) {
                try {
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException ignored) {
                }
                // Sends the toast and then returns the state to NONE.
                fail("无法连接设备");
            }
        }).start();
    }

    private synchronized void connected(BluetoothSocket socket, String name) throws IOException {
        mSocket = socket;
        mOutStream = socket.getOutputStream();
        send(WorkbenchUI.MESSAGE_DEVICE_NAME, WorkbenchUI.DEVICE_NAME, name);
        setState(STATE_CONNECTED);
    }

    /**
     * 已连接时写入数据，写入失败则断开
     */
    public void write(byte[] out) {
        OutputStream stream;
        synchronized (this) {
            // State and stream are read under the lock, but the write happens outside it, so a
            // slow printer does not block connect or getState.
            if (mState != STATE_CONNECTED) {
                return;
            }
            stream = mOutStream;
        }
        try {
            stream.write(out);
            stream.flush();
            // arg1 and arg2 are unused (-1). obj is the same array that was just written.
            mHandler.obtainMessage(WorkbenchUI.MESSAGE_WRITE, -1, -1, out).sendToTarget();
        } catch (IOException e) {
            close();
            fail("设备连接已断开");
        }
    }

    private synchronized void fail(String text) {
        // The toast goes out before the state change, so the screen shows the reason along with
        // NONE.
        send(WorkbenchUI.MESSAGE_TOAST, WorkbenchUI.TOAST, text);
        setState(STATE_NONE);
    }

    /**
     * 把一段文字作为消息的数据发给界面
     */
    private void send(int what, String key, String text) {
        // Uses whichever Handler is current at the moment of sending.
        Message msg = mHandler.obtainMessage(what);
        Bundle bundle = new Bundle();
        bundle.putString(key, text);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    private synchronized void close() {
        if (mSocket != null) {
            try {
                mSocket.close();
            } catch (IOException ignored) {
            }
        }
        mSocket = null;
        mOutStream = null;
    }
}
