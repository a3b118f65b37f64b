package com.talnolin.cloud.vsm_android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.talnolin.cloud.vsmandroidsdk.VSNClient;
import com.talnolin.stubs.VsmServer;
import com.talvotec.libbase.utils.SharedUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

/**
 * What the tests need of the host beside Robolectric: waiting for work off the main thread,
 * running the services that the app starts, and a new SDK client for each test's application.
 */
public final class Host {

    private Host() {
    }

    /**
     * Runs the main looper until the condition holds.
     */
    public static void await(BooleanSupplier condition) {
        // A 20 s cap makes a condition that never holds fail the test instead of hanging it.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Main-looper tasks only run when the looper is idled. Each 10 ms step runs what
            // background threads have posted and what falls due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // Background threads run on real time, so they get a real pause between checks.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits until the app asks to start the service, then runs it as the system would. The host
     * lists the services that the app binds among the started ones: those are passed over.
     */
    public static void runStartedService(Class<? extends Service> service) {
        Application app = RuntimeEnvironment.getApplication();
        // Held in an array because the lambda can only capture effectively final locals.
        boolean[] ran = {false};
        await(() -> {
            Intent intent;
            // Every queued start intent is taken off each pass. Those for other services are
            // dropped, not kept for a later call.
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                if (intent.getComponent().getClassName().equals(service.getName())) {
                    // Flags 0, start id 1, as for a first start.
                    Robolectric.buildService(service, intent).create().startCommand(0, 1);
                    ran[0] = true;
                }
            }
            return ran[0];
        });
        // Runs whatever the service posted back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in to the VSM stand-in and stores the session as LoginActivity does.
     */
    public static void login(VsmServer server, String account, String password) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/vsm/mobile/login").openConnection();
        connection.setDoOutput(true);
        // The account is URL-encoded and the password is sent as Base64 of its UTF-8 bytes. For
        // example, "abc" is sent as YWJj.
        connection.getOutputStream().write(("username=" + URLEncoder.encode(account, "UTF-8") + "&password="
                + Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8));
        // Reading the stream sends the request. An error status throws IOException here.
        JsonObject reply = new Gson().fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8), JsonObject.class);
        SharedUtils.Companion.putString("base_url", server.baseUrl());
        // Expects result.token and result.userData.userId/tenantId in the reply; a missing member
        // throws NullPointerException.
        SharedUtils.Companion.putString("token", reply.getAsJsonObject("result").get("token").getAsString());
        SharedUtils.Companion.putString("auth_user_id", reply.getAsJsonObject("result").getAsJsonObject("userData").get("userId").getAsString());
        SharedUtils.Companion.putString("auth_tenant_id", reply.getAsJsonObject("result").getAsJsonObject("userData").get("tenantId").getAsString());
        SharedUtils.Companion.putString("eap_name", account);
        SharedUtils.Companion.putString("eap_password", password);
    }

    /**
     * The SDK's client lives as long as the process; the next test's application makes its own.
     */
    public static void resetSdk() throws ReflectiveOperationException {
        // A renamed field makes this throw NoSuchFieldException. mClient becomes null and initflag
        // becomes false.
        for (String name : new String[]{"mClient", "initflag"}) {
            Field field = VSNClient.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("initflag") ? (Object) false : null);
        }
    }
}
