/*
 * Robolectric tests for ConnActivity. A VsmServer starts before each test and stops after it, the
 * user logs in through Host, and the tests then drive the screen through its binding. They cover
 * the rated and sorted device list, the empty state and its reload button, and an unrecognised
 * token sending the user back to LoginActivity. They also cover the version check against servers
 * at API versions 2 and 1, and a full connect and disconnect through VSNVpnService.
 */
package com.talnolin.cloud.vsm_android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talnolin.cloud.vsm_android.databinding.ActivityConnBinding;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;

/**
 * The main screen against the VSM stand-in: the rated list, the empty state, an expired session,
 * connect and disconnect.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnActivityTest {
    private VsmServer server;

    @Before
    public void startServer() throws Exception {
        server = VsmServer.start(0);
        // App's API version is static and one test changes it, so it is reset to 2 before every
        // test.
        App.Companion.setVSM_API_VERSION(2);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Host.resetSdk runs after each test so the next test starts from a reset SDK.
        Host.resetSdk();
    }

    private ConnActivity open(Intent intent) {
        ConnActivity activity = Robolectric.buildActivity(ConnActivity.class, intent).setup().get();
        // setup() runs create, start and resume; the wait then holds until the refresh indicator
        // stops, meaning the first device load has finished.
        Host.await(() -> !activity.getDataBinding().refresh.isRefreshing());
        return activity;
    }

    private ConnActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), ConnActivity.class));
    }

    @Test
    public void devicesAreRatedByPingAndShownSorted() throws Exception {
        Host.login(server, "alice@acme", "Passw0rd1");
        ActivityConnBinding binding = open().getDataBinding();
        RecyclerView list = binding.deviceList;
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, binding.noDevice.getVisibility());
        // Starting at MAX_VALUE lets the first row pass. Each later rate must not exceed the one
        // before, so the list must be in descending rate order, and every row must have rate level
        // 3.
        int previous = Integer.MAX_VALUE;
        for (int i = 0; i < 3; i++) {
            DeviceInfo device = rowDevice(binding, i);
            assertTrue(device.getRate() > 0);
            assertTrue(device.getRate() <= previous);
            assertEquals(3, device.getRateLevel());
            previous = device.getRate();
        }
    }

    private DeviceInfo rowDevice(ActivityConnBinding binding, int position) throws Exception {
        // Reads the adapter's private mData by reflection to get the DeviceInfo behind a row;
        // renaming that field breaks these tests.
        java.lang.reflect.Field data = ConnAdapter.class.getDeclaredField("mData");
        data.setAccessible(true);
        return ((java.util.List<DeviceInfo>) data.get(binding.deviceList.getAdapter())).get(position);
    }

    @Test
    public void anEmptyTenantShowsTheEmptyStateAndReloads() throws Exception {
        Host.login(server, "carol@empty", "Passw0rd3");
        ActivityConnBinding binding = open().getDataBinding();
        assertEquals(View.VISIBLE, binding.noDevice.getVisibility());
        assertEquals(0, binding.deviceList.getAdapter().getItemCount());
        binding.reloadDevice.performClick();
        // The reload click must start refreshing at once, before the reply arrives.
        assertTrue(binding.refresh.isRefreshing());
        Host.await(() -> !binding.refresh.isRefreshing());
        assertEquals(View.VISIBLE, binding.noDevice.getVisibility());
    }

    @Test
    public void anUnknownTokenGoesBackToLogin() throws Exception {
        Host.login(server, "alice@acme", "Passw0rd1");
        // Replacing the stored token after login makes the next request unknown to the server. The
        // activity must then open LoginActivity, finish itself and toast login_failure.
        SharedUtils.Companion.putString("token", "expired");
        ConnActivity activity = open();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.login_failure), ShadowToast.getTextOfLatestToast());
    }

    private ActivityConnBinding openCheckingTheVersion() {
        return Robolectric.buildActivity(ConnActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ConnActivity.class).putExtra("check_version", true)).setup().get().getDataBinding();
    }

    @Test
    public void aVersionCheckComesFirstWhenAsked() throws Exception {
        Host.login(server, "alice@acme", "Passw0rd1");
        // App starts at version 1 here. Reaching three devices and then version 2 shows the check
        // ran and the list still loaded after it.
        App.Companion.setVSM_API_VERSION(1);
        ActivityConnBinding binding = openCheckingTheVersion();
        Host.await(() -> binding.deviceList.getAdapter().getItemCount() == 3);
        assertEquals(2, App.Companion.getVSM_API_VERSION());
    }

    @Test
    public void aServerWithoutTheVersionCheckStillListsTheDevices() throws Exception {
        Host.login(server, "alice@acme", "Passw0rd1");
        // With the server at version 1, the check still lets the list load, and App's version goes
        // from 2 down to 1.
        server.setApiVersion(1);
        ActivityConnBinding binding = openCheckingTheVersion();
        Host.await(() -> binding.deviceList.getAdapter().getItemCount() == 3);
        assertEquals(1, App.Companion.getVSM_API_VERSION());
    }

    @Test
    public void aDeviceConnectsAndDisconnects() throws Exception {
        // A null prepare result makes VpnService.prepare report that no consent is needed, so
        // connecting goes straight to starting the service.
        ShadowVpnService.setPrepareResult(null);
        Host.login(server, "alice@acme", "Passw0rd1");
        ConnActivity activity = open();
        ActivityConnBinding binding = activity.getDataBinding();
        DeviceInfo device = rowDevice(binding, 0);
        // The RecyclerView needs a measure and a layout pass before
        // findViewHolderForAdapterPosition can return the row.
        binding.deviceList.measure(0, 0);
        binding.deviceList.layout(0, 0, 320, 480);
        View row = binding.deviceList.findViewHolderForAdapterPosition(0).itemView;
        // The address icon's drawable level must match the row's rate level of 3.
        assertEquals(3, ((android.widget.TextView) row.findViewById(R.id.dev_addr)).getCompoundDrawables()[0].getLevel());
        row.findViewById(R.id.bt_conn_device).performClick();
        // The progress cover stays visible until Host.runStartedService has run the pending
        // service start.
        assertEquals(View.VISIBLE, binding.progressCover.getVisibility());
        Host.runStartedService(VSNVpnService.class);
        assertTrue(VSNClient.getInstance().isConnected());
        assertEquals(View.GONE, binding.progressCover.getVisibility());
        assertEquals(View.VISIBLE, binding.groupInfo.getVisibility());
        assertEquals(View.GONE, binding.noConnHint.getVisibility());
        assertEquals(View.GONE, binding.btDisconnCov.getVisibility());
        assertEquals(device.getDev_name(), binding.deviceName.getText().toString());
        assertEquals(device.getService(), binding.addrRight.getText().toString());
        // The connected device's mask is expected to show as 255.255.255.255.
        assertEquals("255.255.255.255", binding.maskRight.getText().toString());
        assertEquals(activity.getString(R.string.connected), binding.networkState.getText().toString());

        // The disconnect button leads to another service start, which Host runs the same way.
        binding.btDisconnNet.performClick();
        Host.runStartedService(VSNVpnService.class);
        assertFalse(VSNClient.getInstance().isConnected());
        assertEquals(View.GONE, binding.groupInfo.getVisibility());
        assertEquals(View.VISIBLE, binding.btDisconnCov.getVisibility());
        assertEquals(activity.getString(R.string.disconnected), binding.networkState.getText().toString());
        // No toast may appear at any point during the connect and disconnect.
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
