/*
 * Checks where InitActivity sends the user on launch, judged only by what SharedUtils holds.
 * Without a token it starts LoginActivity and finishes; with a token it starts ConnActivity with
 * check_version set. Each test stores its values before setupActivity, because the next activity
 * is already queued when setup returns.
 */
package com.talnolin.cloud.vsm_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talvotec.libbase.utils.SharedUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {

    /**
     * VSNClient's static client lives as long as the process, so it is cleared after each test and
     * the next test's application creates its own.
     */
    @After
    public void reset() throws Exception {
        Host.resetSdk();
    }

    @Test
    public void withoutASessionItOpensLogin() {
        // A base URL but no token is stored, so the token is the only difference from the next
        // test.
        SharedUtils.Companion.putString("base_url", "http://127.0.0.1:8080");
        InitActivity activity = Robolectric.setupActivity(InitActivity.class);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withASessionItOpensTheDevicesWithAVersionCheck() {
        SharedUtils.Companion.putString("base_url", "http://127.0.0.1:8080");
        SharedUtils.Companion.putString("token", "t-1");
        Intent intent = shadowOf(Robolectric.setupActivity(InitActivity.class)).getNextStartedActivity();
        assertEquals(ConnActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("check_version", false));
    }
}
