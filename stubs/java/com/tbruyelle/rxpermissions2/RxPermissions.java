package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in (stubs/) for RxPermissions, which no registry here serves: checks each permission and
 * asks the system for those not granted through a headless fragment of the given fragment.
 */
public class RxPermissions {
    private static final String TAG = RxPermissions.class.getName();
    private final Fragment mFragment;

    public RxPermissions(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * One value: true when every permission is granted.
     */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(permission -> permission.granted).toObservable();
    }

    /**
     * One Permission for each permission asked.
     */
    public Observable<Permission> requestEach(String... permissions) {
        // The library waits for a subscription before it checks or asks for anything. This stub
        // checks each permission, and may start the system request, as soon as it is called, even
        // if no one subscribes.
        List<Permission> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mFragment.requireContext(), permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(new Permission(permission, true, false));
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.fromIterable(granted);
        }
        FragmentManager manager = mFragment.getChildFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return Observable.fromIterable(granted).concatWith(fragment.request(missing.toArray(new String[0])));
    }

    public static class PermissionsFragment extends Fragment {
        private final PublishSubject<Permission> mResults = PublishSubject.create();

        Observable<Permission> request(String[] permissions) {
            requestPermissions(permissions, 42);
            return mResults.take(permissions.length);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                mResults.onNext(new Permission(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
            }
        }
    }
}
