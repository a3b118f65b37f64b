/*
 * Drives LoginActivity's data-bound form against a local VsmServer, which is started on a free
 * port before each test and stopped after it. Every test fills the address, account and password
 * fields and clicks the login button. It then reads the outcome from the latest toast, dialogs,
 * the next started activity and the values left in SharedUtils. Form checks are read right after
 * the click. Anything that reaches the server is polled with Host.await, because the reply comes
 * back off the main thread. The SDK client is reset after each test so its static state does not
 * reach the next application.
 */
package com.talnolin.cloud.vsm_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.talnolin.cloud.vsm_android.databinding.ActivityLoginBinding;
import com.talnolin.cloud.vsm_android.logic.App;
import com.talnolin.stubs.VsmServer;
import com.talvotec.libbase.utils.SharedUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen against the VSM stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private VsmServer server;
    /**
     * Set by open(), so awaitToast and the assertions always read the screen opened last.
     */
    private LoginActivity activity;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so every URL must come from server.baseUrl()
        // rather than being built by hand.
        server = VsmServer.start(0);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        Host.resetSdk();
    }

    /**
     * Each call builds a new activity and replaces the field, so a second call acts as the app's
     * next start while SharedUtils keeps what the first one stored.
     */
    private ActivityLoginBinding open() {
        activity = Robolectric.setupActivity(LoginActivity.class);
        return (ActivityLoginBinding) activity.getDataBinding();
    }

    private void login(ActivityLoginBinding binding, String address, String account, String password) {
        binding.inputIp.setText(address);
        binding.inputUname.setText(account);
        binding.inputPass.setText(password);
        // The click runs the form checks at once; only a form that passes them goes on to a
        // request.
        binding.btLogin.performClick();
    }

    private void awaitToast(int message) {
        // Compares with the resolved string, so the check holds in any locale, and polls until the
        // latest toast matches or Host.await's 20 s limit fails the test.
        Host.await(() -> activity.getString(message).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eachFormCheckShowsItsMessageAndSendsNothing() {
        ActivityLoginBinding binding = open();
        // Each row holds an address, an account, a password and the expected toast, and each
        // changes one field of a passing form. For example, an account without '@' gives
        // check_user, "password1" in place of "Passw0rd1" gives pwd_format_hint, and an address
        // without a scheme gives wrong_address.
        Object[][] cases = {
                {"", "alice@acme", "Passw0rd1", R.string.input_ip_hint},
                {server.baseUrl(), "", "Passw0rd1", R.string.input_uname_wrapping},
                {server.baseUrl(), "alice", "Passw0rd1", R.string.check_user},
                {server.baseUrl(), "alice@acme", "", R.string.input_passw_wrapping},
                {server.baseUrl(), "alice@acme", "password1", R.string.pwd_format_hint},
                {"vsm.example", "alice@acme", "Passw0rd1", R.string.wrong_address},
        };
        for (Object[] c : cases) {
            login(binding, (String) c[0], (String) c[1], (String) c[2]);
            assertEquals(activity.getString((Integer) c[3]), ShadowToast.getTextOfLatestToast());
            // A rejected form opens no dialog, and no activity is started once all rows have run.
            assertNull(ShadowDialog.getLatestDialog());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aLoginAsksTheVersionStoresTheSessionAndOpensTheDevices() {
        // Starting from version 1 means the later check for 2 shows that the login asked the
        // server for its API version.
        App.Companion.setVSM_API_VERSION(1);
        ActivityLoginBinding binding = open();
        login(binding, server.baseUrl(), "alice@acme", "Passw0rd1");
        // Finishing marks the end of the asynchronous login, so the session values are read only
        // after it.
        Host.await(activity::isFinishing);
        assertEquals(2, App.Companion.getVSM_API_VERSION());
        assertEquals(ConnActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SharedUtils.Companion.getString("token").length() > 0);
        // The user and tenant ids come from the server's reply, while the account name and
        // password are stored as they were typed.
        assertEquals("u-alice", SharedUtils.Companion.getString("auth_user_id"));
        assertEquals("t-acme", SharedUtils.Companion.getString("auth_tenant_id"));
        assertEquals("alice@acme", SharedUtils.Companion.getString("eap_name"));
        assertEquals("Passw0rd1", SharedUtils.Companion.getString("eap_password"));
        assertEquals(server.baseUrl(), SharedUtils.Companion.getString("base_url"));
    }

    @Test
    public void theServersRefusalsShowTheirMessages() {
        ActivityLoginBinding binding = open();
        // A wrong password gives wrong_user, another part after '@' gives tenant_err, and a second
        // account gives account_disable. Each toast is awaited before the next login so that a
        // later toast cannot be mistaken for an earlier one.
        login(binding, server.baseUrl(), "alice@acme", "Passw0rd9");
        awaitToast(R.string.wrong_user);
        login(binding, server.baseUrl(), "alice@nowhere", "Passw0rd1");
        awaitToast(R.string.tenant_err);
        login(binding, server.baseUrl(), "bob@acme", "Passw0rd2");
        awaitToast(R.string.account_disable);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rememberPasswordFillsTheFormOnTheNextStart() {
        ActivityLoginBinding binding = open();
        // Clicking the layout toggles the remember-password image, and it must be selected before
        // the login for the form to be stored.
        binding.selectPassLayout.performClick();
        assertTrue(binding.imPassSelect.isSelected());
        login(binding, server.baseUrl(), "alice@acme", "Passw0rd1");

        // A second open() stands for the next start and must find the form filled from
        // SharedUtils.
        ActivityLoginBinding next = open();
        assertTrue(next.imPassSelect.isSelected());
        assertEquals(server.baseUrl(), next.inputIp.getText().toString());
        assertEquals("alice@acme", next.inputUname.getText().toString());
        assertEquals("Passw0rd1", next.inputPass.getText().toString());

        // Toggling the option off and logging in again empties login_user_name and login_password,
        // and the start after that shows the option unselected.
        next.selectPassLayout.performClick();
        login(next, server.baseUrl(), "alice@acme", "Passw0rd1");
        assertEquals("", SharedUtils.Companion.getString("login_user_name"));
        assertEquals("", SharedUtils.Companion.getString("login_password"));
        assertFalse(open().imPassSelect.isSelected());
    }

    @Test
    public void theLanguageImageAndForgotPasswordOpenTheirScreens() {
        ActivityLoginBinding binding = open();
        assertEquals(2, binding.imLang.getDrawable().getLevel());
        binding.imLang.performClick();
        // The language image opens the system locale settings, not a screen inside the app.
        assertEquals(Settings.ACTION_LOCALE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        binding.forgetPass.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ForgetPassDialog && dialog.isShowing());
        dialog.findViewById(R.id.bottom_forgetpass_bt).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aNewerServerForcesAnUpdate() {
        // The server reports API version 3, so the login has to stop at a dialog instead of
        // opening ConnActivity.
        server.setApiVersion(3);
        ActivityLoginBinding binding = open();
        login(binding, server.baseUrl(), "alice@acme", "Passw0rd1");
        // The three conditions are polled together because all of them follow from the
        // asynchronous reply.
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && App.Companion.getVSM_API_VERSION() == 3);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.unsupported_api_version), ShadowToast.getTextOfLatestToast());
        // The positive button opens server.baseUrl() + "/vsm/app.apk" with ACTION_VIEW, and the
        // dialog is still showing afterwards.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the intent queued for getNextStartedActivity below.
        Host.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(server.baseUrl() + "/vsm/app.apk", intent.getDataString());
        assertTrue(dialog.isShowing());
    }
}
