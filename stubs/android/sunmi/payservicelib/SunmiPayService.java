/*
 * Stand-in for Sunmi's pay service client (sunmi.payservicelib, not on Maven Central; a device
 * service). Connecting hands out the terminal's one card reader (HardwareOpt) at once.
 */
package sunmi.payservicelib;

import android.content.Context;

import com.sunmi.payservice.hardware.aidl.HardwareOpt;

public class SunmiPayService {

    private static final SunmiPayService sInstance = new SunmiPayService();

    public HardwareOpt mHardwareOpt;

    public static SunmiPayService getInstance() {
        return sInstance;
    }

    public void connectPayService(Context context, ConnCallback callback) {
        if (mHardwareOpt == null) {
            mHardwareOpt = new HardwareOpt();
        }
        callback.onServiceConnected();
    }

    public interface ConnCallback {
        void onServiceConnected();

        void onServiceDisconnected();
    }
}
