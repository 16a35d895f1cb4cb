/*
 * Holds process-wide application state in static fields and offers helpers built on it. init must
 * run before the other methods, since it stores the context, server environment, channel and the
 * names of the main, ":push" and ":tools" processes that the process checks compare against. The
 * server environment selects the CDN and PPWS base URLs, and the storage helpers prefer external
 * app directories and fall back to internal ones. The last toast and the current activity are
 * tracked so that repeated toasts replace each other and a collected activity is not kept alive.
 */
package cn.velmeria.common.yuwan.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.StringRes;
import android.widget.Toast;

import cn.velmeria.common.yuwan.thread.Dispatcher;
import cn.velmeria.lmkit.device.PhoneHelper;
import cn.velmeria.lmkit.utils.StorageUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class AppUtils {
    private static final int SERVER_IP_TEST = 1;

    private static final String CDN_SVR_URL_TEST = "http://10.254.33.102/ppwsfs/";
    private static final String CDN_SVR_URL_TEST_105 = "http://10.254.33.102/ppwsfs/";
    public static final int SERVER_IP_TEST_105 = 4;
    private static final String PPWS_SVR_URL_TEST = "http://10.254.33.102/ppws/blog_client_pack.php";
    private static final String PPWS_SVR_URL_TEST_105 = "http://10.254.33.102/ppws/blog_client_pack.php";
    private static final int SERVER_IP_SHUBEI = 2;
    private static final String CDN_SVR_URL_SHUBEI = "http://test-cdn.service.example/";
    private static final String PPWS_SVR_URL_SHUBEI = "http://test-ppws.service.example/blog_client_pack.php";
    private static final int SERVER_IP_BEIJING = 3;
    private static final String CDN_SVR_URL_BEIJING = "https://cdn.service.example/";
    private static final String PPWS_SVR_URL_BEIJING = "https://ppws.service.example/blog_client_pack.php";

    private static Context sContext;
    private static int sEnv;
    private static int sChannel;

    private static String sWorkerProcessName;
    private static String sPusherProcessName;
    private static String sToolsProcessName;
    private static String sCurrentProcessName;

    /**
     * Held weakly so that remembering the foreground activity does not keep it alive;
     * getCurrentActivity returns null once it has been collected.
     */
    private static WeakReference<Activity> sCurrentActivity;

    private static Toast sLastToast;
    private static CharSequence sLastToastString;

    /**
     * The evn argument becomes the server environment read by getCdnServerUrl and
     * getPpwsServerUrl; setServerEnv can change it later.
     */
    public static void init(Context context, int evn, int channel) {
        initLocalVars(context, evn, channel);
    }

    /**
     * Process names are derived from the package name: for package p the worker process is p
     * itself and the others are p:push and p:tools; the current name comes from PhoneHelper and is
     * compared in the isOn methods.
     */
    private static void initLocalVars(Context context, int env, int channel) {
        sContext = context;
        sEnv = env;
        sChannel = channel;
        sWorkerProcessName = context.getPackageName();
        sPusherProcessName = context.getPackageName() + ":push";
        sToolsProcessName = context.getPackageName() + ":tools";
        sCurrentProcessName = PhoneHelper.getCurrentProcessName(context);
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Passing null forgets the stored activity; passing the activity already held returns early
     * instead of wrapping it in a new reference.
     */
    public static void setCurrentActivity(Activity activity) {
        if (activity == null) {
            if (sCurrentActivity != null) {
                sCurrentActivity.clear();
                sCurrentActivity = null;
            }
        } else {
            if (sCurrentActivity != null) {
                Activity act = sCurrentActivity.get();
                // Identity is judged by hashCode, so an activity with the same hash as the stored
                // one is treated as already current.
                if (act != null && act.hashCode() == activity.hashCode()) {
                    return;
                }
            }
            sCurrentActivity = new WeakReference<>(activity);
        }
    }

    public static Activity getCurrentActivity() {
        return sCurrentActivity != null ? sCurrentActivity.get() : null;
    }

    public static void showToast(@StringRes int resId) {
        showToast(getContext().getString(resId));
    }

    /**
     * Runs on the UI thread through Dispatcher, so it may be called from any thread; the last
     * toast and its text are read and written only inside this runnable.
     */
    public static void showToast(final CharSequence text) {
        Dispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A toast is cancelled only when the new text equals the previous one, so repeats
                // replace each other while different messages can overlap.
                if (sLastToast != null) {
                    if (text.equals(sLastToastString))
                        sLastToast.cancel();
                }
                sLastToastString = text;
                sLastToast = Toast.makeText(getContext(), text, Toast.LENGTH_SHORT);
                sLastToast.show();
            }
        });
    }

    /**
     * These three checks need init to have run; before that the stored process names are null and
     * the equals call has no receiver.
     */
    public static boolean isOnWorkerProcess() {
        return sWorkerProcessName.equals(sCurrentProcessName);
    }

    public static boolean isOnPusherProcess() {
        return sPusherProcessName.equals(sCurrentProcessName);
    }

    public static boolean isOnToolsProcess() {
        return sToolsProcessName.equals(sCurrentProcessName);
    }

    public static void setServerEnv(int env) {
        sEnv = env;
    }

    public static int getServerEnv() {
        return sEnv;
    }

    /**
     * Uses the app's external files directory when it is available and otherwise the internal
     * files directory, returning its absolute path.
     */
    public static String getAppDir() {
        File externalDir = getContext().getExternalFilesDir(null);
        File file = externalDir != null ? externalDir : getContext().getFilesDir();
        return file.getAbsolutePath();
    }

    public static String getApplicationFilePath() {
        // Returned unchanged when getFilesDir yields null, so callers then get this message text
        // instead of a path.
        String path = "Couldn't retrieve ApplicationFilePath";
        File dir = getContext().getFilesDir();
        if (dir != null) {
            path = dir.getAbsolutePath();
        }
        return path;
    }

    /**
     * Same external-then-internal choice as getAppDir but for cache directories; the chosen path
     * is passed through StorageUtil.ensureDirExist and its result returned.
     */
    public static String getTempDir() {
        File externalDir = getContext().getExternalCacheDir();
        File file = (externalDir != null) ? externalDir : getContext().getCacheDir();
        return StorageUtil.ensureDirExist(file.getAbsolutePath());
    }

    /**
     * Environment values 1, 2 and 4 pick the matching test URL; any other value, including 3 and
     * the default 0 before init, selects the BEIJING URL.
     */
    public static String getCdnServerUrl() {
        String cdnSvrUrl;
        switch (getServerEnv()) {
            case AppUtils.SERVER_IP_TEST:
                cdnSvrUrl = AppUtils.CDN_SVR_URL_TEST;
                break;
            case AppUtils.SERVER_IP_SHUBEI:
                cdnSvrUrl = AppUtils.CDN_SVR_URL_SHUBEI;
                break;
            case AppUtils.SERVER_IP_TEST_105:
                cdnSvrUrl = AppUtils.CDN_SVR_URL_TEST_105;
                break;
            default:
                cdnSvrUrl = AppUtils.CDN_SVR_URL_BEIJING;
                break;
        }
        return cdnSvrUrl;
    }

    /**
     * Uses the same environment mapping as getCdnServerUrl, so both URLs come from the same
     * environment.
     */
    public static String getPpwsServerUrl() {
        String ppwsSvrUrl;
        switch (getServerEnv()) {
            case AppUtils.SERVER_IP_TEST:
                ppwsSvrUrl = AppUtils.PPWS_SVR_URL_TEST;
                break;
            case AppUtils.SERVER_IP_SHUBEI:
                ppwsSvrUrl = AppUtils.PPWS_SVR_URL_SHUBEI;
                break;
            case AppUtils.SERVER_IP_TEST_105:
                ppwsSvrUrl = AppUtils.PPWS_SVR_URL_TEST_105;
                break;
            default:
                ppwsSvrUrl = AppUtils.PPWS_SVR_URL_BEIJING;
                break;
        }
        return ppwsSvrUrl;
    }

    /**
     * The configtable directory under getAppDir is passed to ensureDirExist before the file name
     * is appended, giving appDir/configtable/configtables.xml.
     */
    public static String getConfigTableFile() {
        return StorageUtil.ensureDirExist(getAppDir() + "/configtable") + "/configtables.xml";
    }
}
