/*
 * Stand-in for the pay service's card-check callback (an AIDL interface in Sunmi's library, not on
 * Maven Central). HardwareOpt calls it when a check starts and when a card is detected.
 */
package com.sunmi.payservice.hardware.aidl;

import android.os.RemoteException;

import com.sunmi.payservice.hardware.aidl.bean.PayCardInfo;

public interface ReadCardCallback {

    void onStartCheckCard() throws RemoteException;

    void onCardDetected(PayCardInfo info) throws RemoteException;

    void onError(int code, String msg) throws RemoteException;

    abstract class Stub implements ReadCardCallback {
    }
}
