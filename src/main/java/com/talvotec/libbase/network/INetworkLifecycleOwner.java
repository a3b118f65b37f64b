package com.talvotec.libbase.network;

import androidx.fragment.app.FragmentActivity;

import com.uber.autodispose.AutoDisposeConverter;

/**
 * An owner of network requests: the activity that shows their loading view, and the lifecycle that
 * disposes them.
 */
public interface INetworkLifecycleOwner {

    /**
     * The activity that hosts the loading dialog of a request bound to this owner.
     */
    FragmentActivity getOwnerActivity();

    <T> AutoDisposeConverter<T> bindLifecycle();
}
