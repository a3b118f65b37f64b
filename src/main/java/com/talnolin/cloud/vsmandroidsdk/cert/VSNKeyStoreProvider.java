package com.talnolin.cloud.vsmandroidsdk.cert;

import android.content.Context;

import java.security.Provider;

public class VSNKeyStoreProvider extends Provider {
	private static final long serialVersionUID = 3515038332469843219L;
	
	/** Android app context used by the local KeyStore */
	private static Context mContext;

	/**
	 * Build a new Provider registering the local certificate KeyStore
	 */
	private VSNKeyStoreProvider() {
		super("VSNKeyStoreProvider", 1.0, "KeyStore provider for local certificates");
		// KeyStore.getInstance("VSNCertificateStore", provider) resolves to VSNKeyStoreSpi through
		// this class-name entry.
		put("KeyStore.VSNCertificateStore", VSNKeyStoreSpi.class.getName());
	}

	/**
	 * Creates a new instance with a context
	 *
	 * @param context The Android context in which the provider will run.
	 */
	public VSNKeyStoreProvider(Context context) {
		this();
		// The context is static, so each new instance replaces it for every caller of getContext;
		// the last one constructed wins.
		mContext = context;
	}

	/**
	 * Gets the context for local KeyStore provider.
	 *
	 * @return The context.
	 * @throws IllegalStateException if the context is {@code null}.
	 */
	public static Context getContext() {
		if(mContext == null)
			throw new IllegalStateException("The local KeyStore is not initialized");
		return mContext;
	}
}
