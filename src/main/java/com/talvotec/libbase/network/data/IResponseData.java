package com.talvotec.libbase.network.data;

/**
 * IResponseData
 */
public interface IResponseData {
}
