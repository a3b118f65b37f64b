/*
 * Tests the SDK without the app's screens. It covers VSNClient's login against a JDK HttpServer,
 * VSNCertificateManager and its KeyStore type, and a VPN connect and disconnect run through
 * Host.runStartedService. It also checks that ReporterService handles the intent it is started
 * with. VSNClient's static client is cleared after each test so no connection or listener carries
 * over to the next one.
 */
package com.talnolin.cloud.vsmandroidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import androidx.appcompat.app.AppCompatActivity;

import com.sun.net.httpserver.HttpServer;
import com.talnolin.cloud.vsm_android.Host;
import com.talnolin.cloud.vsmandroidsdk.cert.VSNCertificateManager;
import com.talnolin.cloud.vsmandroidsdk.service.ReporterService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's jobs: login, the certificate store, connect and disconnect, and the reporter service.
 */
@RunWith(RobolectricTestRunner.class)
public class VSNClientTest {

    @After
    public void reset() throws Exception {
        Host.resetSdk();
    }

    /**
     * Polls the main looper until the callback sets a non-zero status, which is either an HTTP
     * code or a VSNHandler message code; zero therefore means no answer yet.
     */
    private int login(String url) {
        int[] status = {0};
        VSNClient.getInstance().login(url, "alice@acme", "Passw0rd1", "id-1", (s, user) -> status[0] = s);
        Host.await(() -> status[0] != 0);
        return status[0];
    }

    @Test
    public void loginPostsTheUserAndReportsTheStatus() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> forms = new ArrayList<>();
        // Records the method and body, then answers 401 with no body (length -1), so the test sees
        // that the HTTP status is passed through unchanged.
        server.createContext("/vsm/login", exchange -> {
            forms.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(401, -1);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/vsm/login";
        assertEquals(401, login(url));
        // The form is URL-encoded ('@' becomes %40) and the password is sent as given, unlike the
        // Base64 that Host.login sends to the app's server.
        assertEquals("POST username=alice%40acme&password=Passw0rd1&identification=id-1", forms.get(0));
        server.stop(0);
        // With the server stopped, the same URL fails to connect and gives MSG_CONN_ERR, while a
        // URL with no scheme gives MSG_URL_ERR.
        assertEquals(VSNHandler.MSG_CONN_ERR, login(url));
        assertEquals(VSNHandler.MSG_URL_ERR, login("vsm/login"));
    }

    @Test
    public void aLoadedCertificateIsFoundByItsNameAndTime() throws Exception {
        String pem = new String(Files.readAllBytes(new File("stubs/data/certs/VSN-1001.pem").toPath()), StandardCharsets.UTF_8);
        VSNCertificateManager manager = VSNCertificateManager.getInstance();
        String alias = manager.loadX509Certificate(pem);
        // The alias begins with the certificate's notBefore value followed by '-'. Parsing that
        // prefix gives the time that checkCertificate matches, and another name or notBefore + 1
        // finds nothing.
        long notBefore = Long.parseLong(alias.substring(0, alias.indexOf('-')));
        assertEquals(alias, manager.checkCertificate("VSN-1001", notBefore));
        assertNull(manager.checkCertificate("VSN-1002", notBefore));
        assertNull(manager.checkCertificate("VSN-1001", notBefore + 1));

        // The manager's certificates are also reachable through a KeyStore type named
        // VSNCertificateStore, both by the productCertAliasPrefix name and by the full alias.
        KeyStore store = KeyStore.getInstance("VSNCertificateStore");
        store.load(null, null);
        assertNotNull(store.getCertificate(manager.productCertAliasPrefix("VSN-1001", notBefore)));
        assertEquals(alias, store.getCertificateAlias(store.getCertificate(alias)));
    }

    @Test
    public void connectEstablishesTheTunnelAndDisconnectClosesIt() throws Exception {
        ShadowVpnService.setPrepareResult(null);
        List<Integer> states = new ArrayList<>();
        VSNClient client = VSNClient.getInstance();
        client.setConnectionStateListener(states::add);
        VSNConfiguration config = client.creatVSNConfiguration().setService("10.8.0.2").setSubnetMask("255.255.255.0")
                .addRouter("10.1.0.0/16").setMtu(1400);
        // The configuration reaches VSNVpnService in a parcel.
        Parcel parcel = Parcel.obtain();
        config.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Comparing the routes after the round trip checks that the parcel keeps the route map
        // intact.
        assertEquals(config.getmRouter(), VSNConfiguration.CREATOR.createFromParcel(parcel).getmRouter());
        Activity activity = Robolectric.setupActivity(AppCompatActivity.class);
        client.connect((AppCompatActivity) activity);
        // connect only asks for the service to start; it is run here as the system would run it.
        Host.runStartedService(VSNVpnService.class);
        assertTrue(client.isConnected());
        // The listener receives every state, and the last one must be CONNECTED after the service
        // runs.
        assertEquals(VSNConnectionStateListener.CONNECTED, (int) states.get(states.size() - 1));

        client.disconnect();
        // disconnect also goes through a service start, so the service is run again before the
        // state is checked.
        Host.runStartedService(VSNVpnService.class);
        assertFalse(client.isConnected());
        assertEquals(VSNConnectionStateListener.DISCONNECTED, (int) states.get(states.size() - 1));
    }

    @Test
    public void theReporterHandlesTheIntentsItIsStartedWith() {
        // The service is built and started directly with an action-only intent. Its handling logs
        // "onHandleIntent: report" under the ReporterService tag, and the log is awaited rather
        // than read at once.
        Robolectric.buildService(ReporterService.class, new Intent("report")).create().startCommand(0, 1);
        Host.await(() -> ShadowLog.getLogsForTag("ReporterService").stream().anyMatch(log -> log.msg.equals("onHandleIntent: report")));
    }
}
