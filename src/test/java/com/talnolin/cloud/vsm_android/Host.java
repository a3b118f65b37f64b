package com.talnolin.cloud.vsm_android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.talnolin.cloud.vsmandroidsdk.VSNClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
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
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs each service that the app asked to start, as the system would.
     */
    public static void runStartedServices() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(service, intent).create().startCommand(0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The SDK's client lives as long as the process; the next test's application makes its own.
     */
    public static void resetSdk() throws ReflectiveOperationException {
        for (String name : new String[]{"mClient", "initflag"}) {
            Field field = VSNClient.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("initflag") ? (Object) false : null);
        }
    }
}
