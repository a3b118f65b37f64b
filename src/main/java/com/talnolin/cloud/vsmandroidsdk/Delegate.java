/*
 * Runs the VPN consent step from a headless fragment that is attached once per activity or parent
 * fragment and found again by its class-name tag. VSNClient.connect gets the delegate, puts the
 * configuration into its arguments and calls startConn. startConn either shows the system consent
 * screen or goes straight to onActivityResult. That handler then starts VSNVpnService in the
 * foreground with the arguments, or reports FAILED to the state listener when consent is refused.
 */
package com.talnolin.cloud.vsmandroidsdk;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * @description: 在Activity是否运行，安全的状态下执行fragment切换代码
 */
public class Delegate extends Fragment {

    /**
     * Static and synchronized, so concurrent callers cannot both miss the tag and add a second
     * delegate; commitNow must run on the main thread and throws once the activity's state has
     * been saved.
     */
    public static synchronized Delegate findDelegateByActivity(FragmentActivity activity) {
        FragmentManager activityFragmentManager = activity.getSupportFragmentManager();
        final String FRAGMENT_TAG = Delegate.class.getName();
        Delegate delegate = (Delegate)activityFragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (delegate == null) {
            delegate = new Delegate();
            activityFragmentManager
                .beginTransaction()
                /*
                 * 使用add()方法添加的fragment id为0,由于add()方法启动事务执行是异步的， 在启动事务后执行完add()后立马执行findFragmentByTag()时，
                 * 由于还在事务执行中，findFragmentByTag()获取的fragment是不存在的， 然后就会重复执行add()方法，添加多个相同的fragment，
                 * 使用commitNow()同步执行事务，保证只存在一个fragment
                 */
                .add(delegate, FRAGMENT_TAG)
                .commitNow();
        }
        return delegate;
    }

    /**
     * Same lookup against the fragment's child fragment manager, so the delegate is tied to that
     * fragment rather than to its activity.
     */
    public static synchronized Delegate findDelegateByFragment(Fragment fragment) {
        FragmentManager fragmentManager = fragment.getChildFragmentManager();
        Delegate delegate = (Delegate)fragmentManager.findFragmentByTag(Delegate.class.getName());
        if (delegate == null) {
            delegate = new Delegate();
            fragmentManager
                .beginTransaction()
                .add(delegate, Delegate.class.getName())
                .commitNow();
        }
        return delegate;
    }

    public Delegate() {

    }

    /**
     * Asks for the user's consent to the VPN first, when the system needs it.
     */
    public void startConn(){
        // prepare returns null when consent is already in place, otherwise the Intent for the
        // consent screen.
        Intent intent = VpnService.prepare(requireContext());
        if (intent != null) {
            startActivityForResult(intent, VSNClient.VPN_PREPARE_CODE);
        } else {
            // Feeds the same handler the consent screen would, so both paths start the service in
            // one place.
            onActivityResult(VSNClient.VPN_PREPARE_CODE, Activity.RESULT_OK, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bundle arguments = getArguments();
        // Quietly ignores other request codes and a delegate whose arguments were never set, as
        // when startConn runs without connect.
        if (requestCode != VSNClient.VPN_PREPARE_CODE || arguments == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            // The arguments carry the configuration under VSN_CONFIGURATION.
            Intent intent = new Intent(requireContext(), VSNVpnService.class).putExtras(arguments);
            ContextCompat.startForegroundService(requireContext(), intent);
        } else {
            VSNClient.notifyState(VSNConnectionStateListener.FAILED);
        }
    }
}
