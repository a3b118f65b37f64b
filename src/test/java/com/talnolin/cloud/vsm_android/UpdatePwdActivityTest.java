/*
 * Exercises UpdatePwdActivity against a local VsmServer. Before each test it fixes the API
 * version, logs in over HTTP with Host.login so that SharedUtils holds a token the server knows,
 * and only then opens the screen. After each test it stops the server and resets the SDK client.
 * Each test fills the current, new and confirm fields and clicks save, then reads the result from
 * toasts, SharedUtils and the next started activity.
 */
package com.talnolin.cloud.vsm_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.talnolin.cloud.vsm_android.databinding.ActivityUpdatePwdBinding;
import com.talnolin.cloud.vsm_android.logic.App;
import com.talnolin.cloud.vsmandroidsdk.VSNClient;
import com.talnolin.cloud.vsmandroidsdk.VSNVpnService;
import com.talnolin.stubs.VsmServer;
import com.talvotec.libbase.utils.SharedUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

/**
 * Changing the password against the VSM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdatePwdActivityTest {
    private VsmServer server;
    private UpdatePwdActivity activity;
    private ActivityUpdatePwdBinding binding;

    @Before
    public void open() throws Exception {
        server = VsmServer.start(0);
        // App's API version is static and could still hold another test's value, so it is set
        // before the screen opens.
        App.Companion.setVSM_API_VERSION(2);
        // Logging in first gives the save request a token the server accepts.
        Host.login(server, "alice@acme", "Passw0rd1");
        activity = Robolectric.setupActivity(UpdatePwdActivity.class);
        binding = activity.getDataBinding();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        Host.resetSdk();
    }

    private void save(String current, String password, String confirm) {
        binding.inputCurrpass.setText(current);
        binding.inputNewpass.setText(password);
        binding.inputConfirmpass.setText(confirm);
        binding.btSave.performClick();
    }

    private void awaitToast(int message) {
        Host.await(() -> activity.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theChecksComeInTheirOrder() {
        // Each row holds the current, new and confirm passwords and the expected toast. The rows
        // are ordered so that each passes every earlier check and fails the next one. For example,
        // row six has every field filled and matching, but the new password equals the current
        // one, which gives newpwd_no_same_origpwd.
        Object[][] cases = {
                {"", "", "", R.string.input_current_password},
                {"passw0rd", "", "", R.string.orig_pwd_err},
                {"Passw0rd1", "", "", R.string.input_new_password},
                {"Passw0rd1", "Passw0rd2", "", R.string.input_confirm_password},
                {"Passw0rd1", "Passw0rd2", "Passw0rd3", R.string.pwds_no_same},
                {"Passw0rd1", "Passw0rd1", "Passw0rd1", R.string.newpwd_no_same_origpwd},
                {"Passw0rd1", "password2", "password2", R.string.new_pwd_err},
        };
        for (Object[] c : cases) {
            save((String) c[0], (String) c[1], (String) c[2]);
            // These checks run during the click, so the toast is read at once without waiting.
            assertEquals(activity.getString((Integer) c[3]), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aChangeClearsTheSessionDropsTheVpnAndShowsLogin() throws Exception {
        // A null prepare result makes Robolectric treat the VPN permission as granted, so connect
        // can go on to start the service.
        ShadowVpnService.setPrepareResult(null);
        VSNClient.getInstance().creatVSNConfiguration().setService("10.8.0.2");
        VSNClient.getInstance().connect(activity);
        // connect only asks for VSNVpnService to start; running it here is what lets isConnected
        // turn true.
        Host.runStartedService(VSNVpnService.class);
        assertTrue(VSNClient.getInstance().isConnected());

        save("Passw0rd1", "Passw0rd7", "Passw0rd7");
        awaitToast(R.string.change_success);
        // After the change the service is asked to start again, and running it is what takes the
        // connection down.
        Host.runStartedService(VSNVpnService.class);
        assertFalse(VSNClient.getInstance().isConnected());
        assertNull(SharedUtils.Companion.getString("token"));
        assertNull(SharedUtils.Companion.getString("auth_user_id"));
        assertNull(SharedUtils.Companion.getString("login_password"));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Logging in with the new password shows that the server stored the change.
        Host.login(server, "alice@acme", "Passw0rd7");
    }

    @Test
    public void theServersRefusalsShowTheirMessages() {
        save("Passw0rd9", "Passw0rd7", "Passw0rd7");
        awaitToast(R.string.original_pwd_incorr);
        assertFalse(activity.isFinishing());
        // A token the server does not know makes it refuse the session, which sends the user back
        // to LoginActivity.
        SharedUtils.Companion.putString("token", "expired");
        save("Passw0rd1", "Passw0rd7", "Passw0rd7");
        awaitToast(R.string.login_failure);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
