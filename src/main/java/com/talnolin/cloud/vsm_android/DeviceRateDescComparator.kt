package com.talnolin.cloud.vsm_android

/**
 * Sorts DeviceInfo items by descending rate; other types fail the cast.
 */
class DeviceRateDescComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as DeviceInfo).rate, (o1 as DeviceInfo).rate)
    }

}
