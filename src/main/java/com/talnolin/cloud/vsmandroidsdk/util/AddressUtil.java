package com.talnolin.cloud.vsmandroidsdk.util;

/**
 * Rules for dotted IPv4 addresses, masks and "address/prefix" routes.
 */
public class AddressUtil {

    public static boolean isInet4Address(String address) {
        if (address == null || !address.matches("\\d{1,3}(\\.\\d{1,3}){3}")) {
            return false;
        }
        for (String part : address.split("\\.")) {
            if (Integer.parseInt(part) > 255) {
                return false;
            }
        }
        return true;
    }

    /**
     * A dotted mask whose ones are contiguous from the top, such as 255.255.255.0.
     */
    public static boolean isMask(String mask) {
        if (!isInet4Address(mask)) {
            return false;
        }
        int zeros = ~toInt(mask);
        return (zeros & (zeros + 1)) == 0;
    }

    /**
     * The prefix length of a mask: 255.255.255.0 gives 24.
     */
    public static int transformMask(String mask) {
        // Counts the set bits only, so the result is a prefix length only for input that passes
        // isMask.
        return Integer.bitCount(toInt(mask));
    }

    /**
     * "a.b.c.d/n", n from 0 to 32.
     */
    public static boolean isRouterAndMask(String router) {
        if (router == null) {
            return false;
        }
        String[] split = router.split("/");
        return split.length == 2 && isInet4Address(split[0])
                && split[1].matches("\\d{1,2}") && Integer.parseInt(split[1]) <= 32;
    }

    private static int toInt(String address) {
        int ret = 0;
        for (String part : address.split("\\.")) {
            ret = (ret << 8) | Integer.parseInt(part);
        }
        return ret;
    }
}
