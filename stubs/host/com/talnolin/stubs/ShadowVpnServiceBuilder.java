package com.talnolin.stubs;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.IOException;
import java.net.InetAddress;

/**
 * Stand-in (stubs/) for the host's tunnel device under Robolectric, whose establish() gives none:
 * establish() hands back one end of a real pipe. The VSM stand-in's devices lie on the loopback
 * range, which Android's own address check refuses, so this host takes the tunnel's address as
 * given. Registered in robolectric.properties.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnServiceBuilder {
    @RealObject
    private VpnService.Builder realBuilder;

    @Implementation
    protected VpnService.Builder addAddress(InetAddress address, int prefixLength) {
        // Ignores both arguments; Android checks and records the address.
        return realBuilder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        return ParcelFileDescriptor.createPipe()[0];
    }
}
