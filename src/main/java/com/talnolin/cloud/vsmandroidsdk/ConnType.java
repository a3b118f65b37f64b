/*
 * Lists the connection types, each fixed to an integer code that indexOf() returns.
 */
package com.talnolin.cloud.vsmandroidsdk;

/**
 * @description: 连接类型
 */
public enum ConnType {

    EAP_CA(1),

    EAP(2),

    PSK(4);

    private int mIndex;

    ConnType(int index){
        this.mIndex = index;
    }

    public int indexOf(){
        return mIndex;
    }
}
