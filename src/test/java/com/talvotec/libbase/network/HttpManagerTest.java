/*
 * Exercises HttpManager's GET, form POST and JSON PUT requests and its failure codes against a JDK
 * HttpServer on a free port. The server records the last request and answers with a status and
 * body that each test can change. Every request goes through send, which hands a Reply callback to
 * the request and polls the main looper until onComplete or onFailed sets done. After each test
 * the server stops and the SDK is reset.
 */
package com.talvotec.libbase.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.talnolin.cloud.vsm_android.Host;
import com.talnolin.cloud.vsm_android.RespData;
import com.talvotec.libbase.network.callback.CallBack;
import com.talvotec.libbase.network.exception.ResponseException;
import com.talvotec.libbase.network.request.IRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import io.reactivex.disposables.Disposable;

/**
 * The request paths that the screens use and the failures they rest on, against a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {
    private HttpServer server;
    /**
     * The last request as method, URI and body joined by spaces, overwritten by the handler on
     * each call.
     */
    private String request;
    private String contentType;
    private String token;
    /**
     * These are volatile because the server thread reads status and reply while the test thread
     * changes them between requests.
     */
    private volatile int status = 200;
    private volatile String reply = "{\"code\":10000,\"result\":\"ok\"}";

    /** The callback of a request whose result is a RespData<String>. */
    static class Reply implements CallBack<RespData<String>> {
        /**
         * These are volatile because the callbacks may run on a thread other than the one polling
         * in send.
         */
        volatile RespData<String> result;
        volatile ResponseException failure;
        volatile boolean done;

        @Override
        public void onBefore(Disposable d) {
        }

        @Override
        public void onComplete() {
            // onSucceed does not set done, so send keeps waiting until onComplete after a result
            // has arrived.
            done = true;
        }

        @Override
        public void onSucceed(RespData<String> result) {
            this.result = result;
        }

        @Override
        public void onFailed(ResponseException e) {
            failure = e;
            done = true;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context at "/" answers every path, so each test can use any URL.
        server.createContext("/", exchange -> {
            request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            token = exchange.getRequestHeaders().getFirst("accessToken");
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // The length is sent before the body, so the client reads a reply of fixed length.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop(0);
        Host.resetSdk();
    }

    private HttpManager.Builder manager(String baseUrl) {
        // Callers add headers to this builder before calling builder() to get a request.
        return new HttpManager.Builder(RuntimeEnvironment.getApplication()).setBaseUrl(baseUrl);
    }

    private String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private Reply send(IRequest request) {
        Reply reply = new Reply();
        request.request(reply);
        Host.await(() -> reply.done);
        return reply;
    }

    @Test
    public void getSendsItsParamsAsTheQueryAndParsesTheReply() {
        // The no-argument HttpManager is used here, so the base URL is set through the static
        // setter first.
        HttpManager.setBaseUrl(baseUrl());
        Reply reply = send(new HttpManager().get().setUrl("/vsm/release").addRequestParam("devicetype", 2));
        // A GET sends no body, hence the trailing space after the query.
        assertEquals("GET /vsm/release?devicetype=2 ", request);
        assertEquals(10000, reply.result.getCode());
        assertEquals("ok", reply.result.getResult());
    }

    @Test
    public void postSendsFormFields() {
        send(manager(baseUrl()).builder().post().setUrl("/vsm/login").setFormParamsType(true)
                .addRequestParam("username", "alice@acme").addRequestParam("devicetype", 2));
        // Form fields keep the order they were added in, '@' is percent-encoded and the int is
        // sent as text.
        assertEquals("POST /vsm/login username=alice%40acme&devicetype=2", request);
        assertEquals("application/x-www-form-urlencoded", contentType);
    }

    @Test
    public void putSendsAJsonBodyWithTheHeaderParams() {
        // On the JVM, OkHttp's log output goes through this java.util.logging logger, so a handler
        // on it captures what the client logs.
        Logger log = Logger.getLogger("okhttp3.OkHttpClient");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamHandler handler = new StreamHandler(out, new SimpleFormatter());
        log.addHandler(handler);
        Reply reply = send(manager(baseUrl()).addHeaderParams("accessToken", "t-1").builder().put()
                .setUrl("/vsm/mobile/password").setParamsTypeJson(true).addRequestParam("oldPassword", "Passw0rd1"));
        log.removeHandler(handler);
        // StreamHandler buffers its output, so it is flushed before the text is read.
        handler.flush();
        // The request is logged, but not its token or password.
        String logged = out.toString();
        assertTrue(logged, logged.contains("--> PUT"));
        assertFalse(logged, logged.matches("(?s).*(t-1|Passw0rd1).*"));
        assertEquals("PUT /vsm/mobile/password {\"oldPassword\":\"Passw0rd1\"}", request);
        assertEquals("application/json;charset=UTF-8", contentType);
        assertEquals("t-1", token);
        assertEquals(10000, reply.result.getCode());
    }

    @Test
    public void failuresReachOnFailedWithTheirCodes() {
        status = 500;
        // A 500 reply gives exception code 6, a 200 with a body that is not JSON gives code 1 and
        // no result, and a closed port gives code 2.
        assertEquals(6, send(manager(baseUrl()).builder().get().setUrl("/")).failure.getExceptionCode());
        status = 200;
        reply = "<html>busy</html>";
        Reply notJson = send(manager(baseUrl()).builder().get().setUrl("/"));
        assertNull(notJson.result);
        assertEquals(1, notJson.failure.getExceptionCode());
        // The port is kept before the stop, so the last request goes to a port where nothing is
        // listening.
        int closed = server.getAddress().getPort();
        server.stop(0);
        assertEquals(2, send(manager("http://127.0.0.1:" + closed).builder().get().setUrl("/")).failure.getExceptionCode());
    }
}
