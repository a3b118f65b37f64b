/*
 * Plain JUnit checks, without Robolectric, of VSNConfiguration's chained setters. Well-formed
 * addresses are stored as given, a dotted mask becomes its prefix length, and each route becomes a
 * map entry from network to prefix. Malformed input throws IllegalArgumentException.
 */
package com.talnolin.cloud.vsmandroidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import java.util.Map;

/**
 * The configuration's setters take and refuse values by AddressUtil's rules.
 */
public class VSNConfigurationTest {

    @Test
    public void settersAcceptWellFormedAddresses() {
        VSNConfiguration config = new VSNConfiguration()
                .setService("10.8.0.2")
                .setGateway("10.8.0.1")
                .setSubnetMask("255.255.240.0")
                .addRouter("192.168.10.0/24")
                .addRouter("192.168.20.0/24")
                .addRouter("0.0.0.0/0");
        assertEquals("10.8.0.2", config.getmServerAddress());
        assertEquals(20, config.getmSubnetMask());
        assertEquals(Map.of("192.168.10.0", 24, "192.168.20.0", 24, "0.0.0.0", 0), config.getmRouter());
        assertEquals(32, new VSNConfiguration().setSubnetMask("255.255.255.255").getmSubnetMask());
    }

    @Test
    public void settersRefuseMalformedAddresses() {
        for (String address : new String[]{"256.1.1.1", "10.8.0", "10.8.0.2.1", "a.b.c.d", "", null}) {
            // The input is the assertion message, so a failure names the address that was not
            // refused; the empty string and null must throw too.
            assertThrows(address, IllegalArgumentException.class, () -> new VSNConfiguration().setService(address));
            assertThrows(address, IllegalArgumentException.class, () -> new VSNConfiguration().setGateway(address));
        }
        // Each mask breaks a rule: ones that are not contiguous, leading zeros, a stray low bit,
        // or an octet above 255.
        for (String mask : new String[]{"255.0.255.0", "0.255.255.255", "255.255.255.1", "255.255.256.0"}) {
            assertThrows(mask, IllegalArgumentException.class, () -> new VSNConfiguration().setSubnetMask(mask));
        }
        for (String router : new String[]{"10.1.0.0/33", "10.1.0.0", "10.1.0.0/", "10.1.0/16", "10.1.0.0/16/1", "10.1.0.0/x"}) {
            // Routes need exactly one '/', a four-part address before it and a numeric prefix of
            // at most 32.
            assertThrows(router, IllegalArgumentException.class, () -> new VSNConfiguration().addRouter(router));
        }
    }
}
