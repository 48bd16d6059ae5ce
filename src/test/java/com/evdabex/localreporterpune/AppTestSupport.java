package com.evdabex.localreporterpune;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evdabex.localreporterpune.utils.UserSharePreferences;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Shared by the tests: the stand-in server (started before each test of a subclass and stopped
 * after it), waiting for answers, and a logged-in user.
 */
public abstract class AppTestSupport {

    protected StandInServer server;

    @Before
    public void startStandInServer() {
        // Each test gets a server of its own.
        server = startServer();
    }

    @After
    public void stopStandInServer() {
        server.stop();
        // Cleared so that a later test does not point at the stopped server.
        System.clearProperty("localreporter.server");
    }

    /** Starts the stand-in server on a free port and points the app at it. */
    public static StandInServer startServer() {
        // Port 0 lets the system pick a free port; rootUrl() includes the chosen one.
        StandInServer server = StandInServer.start(0);
        System.setProperty("localreporter.server", server.rootUrl());
        return server;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs the app's posted callbacks, such as delivered answers, before the
            // condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // A short pause gives the requests on other threads time to answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Logs this mobile number in on the server as the app does (OTP, then verify) and stores the
     * login in the app's preferences. Returns the user id.
     */
    public static String logIn(StandInServer server, Context context, String mobile) throws Exception {
        // The OTP is requested first; the code is then read back from the server with otpFor.
        post(server, "UserApi/getLoginOTP", new JSONObject().put("mobile_no", mobile));
        JSONObject answer = post(server, "UserApi/verifyOTP", new JSONObject().put("mobile_no", mobile)
                .put("otp", server.otpFor(mobile)).put("gcm_id", "token").put("device_id", ""));
        JSONObject response = answer.getJSONObject("response");
        // Stored directly, so screens built afterwards find a logged-in user.
        UserSharePreferences preferences = UserSharePreferences.getInstance(context);
        preferences.setLoginToken(response.getString("login_token"));
        preferences.setUserId(response.getString("user_id"));
        preferences.setLogin(true);
        return response.getString("user_id");
    }

    /** A POST to the stand-in server's API, as the app sends it. */
    public static JSONObject post(StandInServer server, String path, JSONObject body) throws Exception {
        // Paths are relative to admin/ under the root, for example admin/UserApi/verifyOTP.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.rootUrl() + "admin/" + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // An error status makes getInputStream throw, which fails the test.
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \A delimiter reads the whole answer as one token.
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }
}
