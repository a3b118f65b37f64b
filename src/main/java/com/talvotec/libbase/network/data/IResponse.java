package com.talvotec.libbase.network.data;

/**
 * A reply envelope: its status, its message and the payload R.
 */
public interface IResponse<R> {

    /**
     * MapConstrFunction accepts 200 and 1 as success.
     */
    int getStatus();

    String getMessage();

    R getData();
}
