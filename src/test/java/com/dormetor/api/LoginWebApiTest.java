/*
 * Runs LoginWebApi's calls and checks each one's reported success. HomeWebApiTest.call takes a
 * lambda that is handed a listener and returns the RequestResult the call delivers. Both tests
 * start Backend first and put a Master into MasterManager, because some calls depend on the
 * current user id. The second test sends requests to a local HttpServer by pointing the
 * http.proxyPort system property at it. It restores the old port and clears pooled connections in
 * a finally block, so later tests reach Backend again.
 */
package com.dormetor.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dormetor.Backend;
import com.dormetor.common.model.CommonRequestModel;
import com.dormetor.common.model.Master;
import com.dormetor.common.model.MasterManager;
import com.dormetor.common.model.RequestResult;
import com.ixnoza.net.OkHttpFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** The calls no screen makes yet, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginWebApiTest {

    @Test
    public void verificationCodeAndUserTypeChoice() throws Exception {
        Backend.start();
        // A verification code can be requested without a Master set.
        RequestResult<CommonRequestModel> code = HomeWebApiTest.call(l -> LoginWebApi.getVerification("13900000009", l));
        assertTrue(code.isSuccess());

        Master master = new Master();
        master.setUserId("13800000002");
        MasterManager.setMaster(master);
        // chooseUserType runs for the user id set just above.
        RequestResult<CommonRequestModel> role = HomeWebApiTest.call(l -> LoginWebApi.chooseUserType(2, l));
        assertTrue(role.isSuccess());

        // This id was never given to the backend, so the assertion below expects the call to
        // report failure.
        master.setUserId("13899999999");
        RequestResult<CommonRequestModel> unknown = HomeWebApiTest.call(l -> LoginWebApi.chooseUserType(2, l));
        assertFalse(unknown.isSuccess());
    }

    /** A server that fails (an error with no body, a page that is no JSON, a refusal): every caller hears of it. */
    @Test
    public void repliesThatCannotBeReadStillReachTheListener() throws Exception {
        Backend.start();
        Master master = new Master();
        master.setUserId("13800000001");
        MasterManager.setMaster(master);
        // A one-element array lets the handler lambda read a reply that the test changes between
        // calls.
        String[] reply = {""};
        // Port 0 asks for any free port. The real port is read back from getAddress() further
        // down.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
            // An empty reply is sent as 502 with length -1, which HttpServer treats as no body.
            // Any other reply is sent as 200 with its exact byte length.
            exchange.sendResponseHeaders(body.length == 0 ? 502 : 200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        // The current proxy port is kept so the finally block can put it back.
        String backendPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", String.valueOf(failing.getAddress().getPort()));
        // Pooled connections still lead to the old port. Evicting them makes the next requests
        // open new connections through the changed port.
        OkHttpFactory.INSTANCE.getOkHttpClient().connectionPool().evictAll();
        try {
            // The reply is still empty here, so each of these calls gets a 502 with no body.
            assertFalse(HomeWebApiTest.<RequestResult>call(l -> LoginWebApi.resetPwd(new HashMap<>(), l)).isSuccess());
            assertFalse(HomeWebApiTest.<RequestResult>call(l -> LoginWebApi.chooseUserLocation(new HashMap<>(), l)).isSuccess());
            // From here on the server answers 200 with an HTML body that is not JSON.
            reply[0] = "<html>busy</html>";
            assertFalse(HomeWebApiTest.<RequestResult<CommonRequestModel<Master>>>call(l -> LoginWebApi.registerUser("13900000008", "x", "1", "1", l)).isSuccess());
            assertFalse(HomeWebApiTest.<RequestResult<CommonRequestModel>>call(l -> LoginWebApi.chooseUserType(2, l)).isSuccess());
            assertFalse(HomeWebApiTest.<RequestResult>call(l -> LoginWebApi.chooseUserLocation(new HashMap<>(), l)).isSuccess());
            // Now the body is readable JSON with status 0. The assertions expect these three calls
            // to report failure for it.
            reply[0] = "{\"status\":0}";
            assertFalse(HomeWebApiTest.<RequestResult>call(l -> LoginWebApi.getStaticalUIInfo("2026-01-01", "2026-01-02", l)).isSuccess());
            assertFalse(HomeWebApiTest.<RequestResult>call(LoginWebApi::getUserType).isSuccess());
            assertFalse(HomeWebApiTest.<RequestResult>call(LoginWebApi::getPayType).isSuccess());
        } finally {
            // Evicting again keeps later tests from reusing connections to the server, which is
            // stopped right after.
            System.setProperty("http.proxyPort", backendPort);
            OkHttpFactory.INSTANCE.getOkHttpClient().connectionPool().evictAll();
            failing.stop(0);
        }
    }
}
