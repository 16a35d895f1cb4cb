/*
 * Drives the JsBridge of a NormalWebUI page against the shared test backend and checks what
 * reaches each printer. setUp starts the backend, installs a signed-in Master, builds the activity
 * on an order page URL, takes the bridge registered under Constants.JS_KEY from the WebView, and
 * gives WorkbenchUI.mService a fresh BluetoothService bound to that activity. Both tests rely on
 * that static field, and the first one sets it to null partway through. Type "1" output is read
 * back from IWoyouService.getService(), type "2" from toasts or the Bluetooth socket's output
 * sink, and printOrder is also checked with an OkHttp query for the order's printed flag.
 */
package com.dormetor.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.dormetor.Backend;
import com.dormetor.R;
import com.dormetor.bluetooth.BluetoothService;
import com.dormetor.common.constans.Constants;
import com.dormetor.common.model.Master;
import com.dormetor.common.model.MasterManager;
import com.dormetor.common.ui.NormalWebUI;
import com.dormetor.home.WorkbenchUI;
import com.ixnoza.net.ApiConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import woyou.aidlservice.jiuiv5.IWoyouService;

/** The page's print calls: the built-in printer (type 1), the Bluetooth printer (type 2, printOrder). */
@RunWith(RobolectricTestRunner.class)
public class JsBridgePrintTest {
    /**
     * Bridge object the page registered; the tests call its methods directly as Java rather than
     * through page script.
     */
    private JsBridge bridge;

    @Before
    public void setUp() throws Exception {
        // Started first so it is running before the activity below is built and before any bridge
        // call reaches it.
        Backend.start();
        // Installs the signed-in master directly, skipping the login flow that the login tests
        // drive.
        MasterManager.setMaster(new Master("13800000001", "123456", 0, "101", "城北旗舰店", "8001", "101", "M1ID", "店长"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NormalWebUI.class)
                .putExtra(Constants.URL_EXTRA, ApiConstants.PAGE_URL[1] + "/admin/order.html");
        // setup() runs create, start and resume, so the WebView and its JavaScript interface exist
        // once get() returns.
        NormalWebUI ui = Robolectric.buildActivity(NormalWebUI.class, intent).setup().get();
        WebView webView = ui.findViewById(R.id.normal_webview);
        // Robolectric's WebView shadow keeps the interfaces added to it, so the bridge can be
        // fetched by its key.
        bridge = (JsBridge) shadowOf(webView).getJavascriptInterface(Constants.JS_KEY);
        // A fresh static service for every test, because one test nulls it and another connects
        // it, and either would otherwise leak into the next test.
        WorkbenchUI.mService = new BluetoothService(ui, new Handler(Looper.getMainLooper()));
    }

    @Test
    public void printsOnTheBuiltInPrinterOrRefusesWithoutBluetooth() {
        // No idling before the checks: the built-in printer is read back immediately after this
        // call.
        bridge.print("合计：88.00", "24", true, false, "1");
        IWoyouService printer = IWoyouService.getService();
        // The text must be the last thing printed, followed by exactly three line feeds.
        assertTrue(printer.getPrintedText().endsWith("合计：88.00\n\n\n"));
        assertEquals(24f, printer.getFontSize(), 0f);
        byte[] raw = printer.getRawData();
        // Only the final six raw bytes are compared, so commands sent earlier in the stream do not
        // affect the check.
        assertArrayEquals(new byte[]{0x1B, 0x45, 1, 0x1B, 0x2D, 0}, Arrays.copyOfRange(raw, raw.length - 6, raw.length));

        // Type "2" targets Bluetooth; the service exists but was never connected, so a toast is
        // expected rather than output.
        bridge.print("合计：88.00", "24", false, false, "2");
        // Idling runs the posted work so the toast is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("蓝牙没有连接", ShadowToast.getTextOfLatestToast());

        // right after login the 工作台 tab has not made the service yet
        WorkbenchUI.mService = null;
        // Clears the earlier identical toast so the next assertion can only pass if the
        // null-service path shows its own.
        ShadowToast.reset();
        bridge.print("合计：88.00", "24", false, false, "2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("蓝牙没有连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void printOrderSendsTheReceiptToTheConnectedPrinter() throws Exception {
        // Enabled first so the connect below runs against an enabled adapter.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        WorkbenchUI.mService.connect(adapter.getRemoteDevice("00:11:22:33:44:55"));
        // Waits for getState() to return 3 before reaching into the service's socket field.
        Backend.waitFor(() -> WorkbenchUI.mService.getState() == 3);
        // mSocket is private, so it is read by reflection; its shadow exposes the bytes the
        // service writes as an InputStream.
        BluetoothSocket socket = ReflectionHelpers.getField(WorkbenchUI.mService, "mSocket");
        InputStream printer = shadowOf(socket).getOutputStreamSink();

        // The receipt arrives after this call returns, so the bytes are collected inside the wait
        // below.
        bridge.printOrder("90001");
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        // Each evaluation drains every byte available at that moment into got, so a receipt
        // written in several chunks accumulates across evaluations.
        Backend.waitFor(() -> {
            try {
                while (printer.available() > 0) {
                    got.write(printer.read());
                }
            } catch (Exception e) {
                // Wrapped because the lambda cannot throw checked exceptions, and a read failure
                // should fail the test rather than read as a false condition.
                throw new AssertionError(e);
            }
            // Decoded as GB2312; the wait ends once the line carrying the order number has
            // arrived.
            return new String(got.toByteArray(), Charset.forName("GB2312")).contains("订单号：:DD90001");
        });
        // Decoded again from the full buffer, because the string built inside the condition is not
        // kept.
        String receipt = new String(got.toByteArray(), "GB2312");
        assertTrue(receipt.contains("红富士苹果\t         39.9  X2"));
        assertTrue(receipt.contains("总价\t         148.80元"));
        // Guards against a missing field being printed as the text null.
        assertFalse(receipt.contains("null"));

        // CallPrintResult marks the order printed at the backend
        OkHttpClient http = new OkHttpClient();
        // An independent HTTP request to the backend, made outside the app, so it sees what was
        // stored for this order.
        Request oneOrder = new Request.Builder().url(ApiConstants.URL[1] + "dingdanpost.aspx")
                .post(new FormBody.Builder().add("type", "getOneorder").add("zbid", "90001").build()).build();
        // Waited for because the order's printed flag is set separately from writing the receipt
        // to the socket.
        Backend.waitFor(() -> {
            try {
                return http.newCall(oneOrder).execute().body().string().contains("\"printed\":\"1\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
