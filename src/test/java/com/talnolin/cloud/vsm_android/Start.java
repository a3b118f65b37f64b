/*
 * Starts the app as a launcher would: it resolves the package's launch intent, builds that
 * activity with setup(), and then follows each activity the current one starts until one starts
 * nothing. It prints the class of the last screen and draws that screen's decor view into
 * target/start.png, using native graphics so that real pixels are rendered. A VsmServer runs on a
 * free port throughout, and its URL is printed for use in the form.
 */
package com.talnolin.cloud.vsm_android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.talnolin.stubs.VsmServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (README), no test: launches the manifest's launcher activity with the app's own
 * Application, follows the screen it opens, prints which activity shows and saves its picture as
 * target/start.png. The VSM stand-in runs beside it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        VsmServer server = VsmServer.start(0);
        System.out.println("VSM stand-in at " + server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            // Each pass builds the class named by the previous screen's intent and passes that
            // intent on, so its extras arrive as they would on a device.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        System.out.println("Showing: " + activity.getClass().getName());
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; only GraphicsMode NATIVE makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
        server.stop();
    }
}
