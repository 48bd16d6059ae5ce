/*
 * Checks that a MobileConfirmationInteractor request ends in exactly one callback for each of
 * three outcomes: a 200 answer, a 500 answer and no server at all. The test class is itself the
 * interactor's listener and records each callback as a string in `answers`. `startServer` binds a
 * JDK HttpServer to a free localhost port and sets the "localreporter.server" property to its root
 * URL; `stopServer` stops the server and clears the property. The handler reads `status` when each
 * request arrives, so the test switches outcomes between sends.
 */
package com.evdabex.localreporterpune.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evdabex.localreporterpune.interactor.MobileConfirmationInteractor;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** RequestHandler's three outcomes, through the OTP interactor, against a server started here. */
@RunWith(RobolectricTestRunner.class)
public class RequestHandlerTest implements MobileConfirmationInteractor.IMobileConfirmationInteractor {

    /**
     * One entry per callback received since the last `send`; more than one entry means a request
     * was answered twice.
     */
    private final List<String> answers = new ArrayList<>();
    private HttpServer server;
    private int status;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back from the server's
        // address below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/admin/UserApi/getLoginOTP", exchange -> {
            // The body is the same for every status; only the HTTP status code varies between
            // cases.
            byte[] body = "{\"success\":\"1\",\"message\":\"Success_1234\",\"response\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The root ends in "/", so the request path "admin/UserApi/getLoginOTP" follows it
        // directly.
        System.setProperty("localreporter.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("localreporter.server");
    }

    @Test
    public void eachRequestGetsExactlyOneAnswerOfItsKind() throws Exception {
        status = 200;
        // A 200 answer hands the body's "message" field to the success callback.
        assertEquals("success Success_1234", send());
        status = 500;
        // A 500 answer reaches the failure callback with the status code as its text.
        assertEquals("failure 500", send());
        // With the server stopped nothing answers, which must end in the timeout callback;
        // `stopServer` stops it again harmlessly.
        server.stop(0);
        assertEquals("timeout", send());
    }

    private String send() throws InterruptedException {
        answers.clear();
        new MobileConfirmationInteractor(this).makeRequest("9876543210");
        // Polls for up to 200 × 25 ms = 5 s, running the main looper each time so callbacks posted
        // to it are delivered.
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The extra pause and looper run give a late second callback time to arrive before the
        // count is checked.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // Each request must produce exactly one answer.
        assertEquals(1, answers.size());
        return answers.get(0);
    }

    @Override
    public void onSendMobileNoSuccess(String message) {
        answers.add("success " + message);
    }

    @Override
    public void onSendMobileNoFailure(String errorMessage) {
        answers.add("failure " + errorMessage);
    }

    @Override
    public void onTimeout() {
        answers.add("timeout");
    }
}
