/*
 * Holds the tunnel settings an app builds through chained setters, and travels as a Parcelable
 * from VSNClient.connect through the delegate's arguments to VSNVpnService. The address, gateway,
 * mask and route setters check their input with AddressUtil and throw IllegalArgumentException
 * before assigning, so the old value survives. The other setters store what they get. Getters hand
 * back the live route map and DNS list rather than copies. writeToParcel and the Parcel
 * constructor must list the fields in the same order.
 */
package com.talnolin.cloud.vsmandroidsdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnolin.cloud.vsmandroidsdk.util.AddressUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 配置数据类 单一对象
 */
public class VSNConfiguration implements Parcelable {

    //连接类型
    private ConnType mConnType = ConnType.EAP_CA;

    //服务地址
    private String mServerAddress;

    //子网掩码
    private int mSubnetMask = 32;

    //网关
    private String mGateway;

    //分区隧道地址
    private Map<String,Integer> mRouter = new HashMap<>();

    //DNS服务地址
    private List<String> mDnsServer = new ArrayList<>();

    //用于设置模拟证书的数据
    private long   mCerdTurnTime = -1;

    private String mPath;
    private String mAccout;
    private String mPassword;
    private int    mStatus;

    //MTU,最大传输单元(IP层)
    private int mMtu = 1500;

    public VSNConfiguration(){

    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. mConnType is not
     * written, so it comes back as its default, EAP_CA.
     */
    protected VSNConfiguration(Parcel in) {
        mServerAddress =in.readString();
        mSubnetMask = in.readInt();
        mGateway = in.readString();
        // createStringArrayList builds a new list, replacing the empty default.
        mDnsServer = in.createStringArrayList();
        mCerdTurnTime = in.readLong();
        mPath = in.readString();
        mAccout = in.readString();
        mPassword = in.readString();
        mStatus = in.readInt();
        mMtu = in.readInt();
        // The null class loader is enough because keys and values are String and Integer, which
        // Parcel reads natively.
        in.readMap(mRouter, null);
    }

    /**
     * Android finds this static field by the name CREATOR when unparcelling, so it must keep that
     * name.
     */
    public static final Creator<VSNConfiguration> CREATOR = new Creator<VSNConfiguration>() {
        @Override
        public VSNConfiguration createFromParcel(Parcel in) {
            return new VSNConfiguration(in);
        }

        @Override
        public VSNConfiguration[] newArray(int size) {
            return new VSNConfiguration[size];
        }
    };

    public VSNConfiguration setConnType(ConnType type){
        mConnType = type;
        return this;
    }

    public VSNConfiguration setService(String address){
        if (!AddressUtil.isInet4Address(address)) {
            throw new IllegalArgumentException("the " + address + " is a malformed address IP");
        }
        mServerAddress = address;
        return this;
    }

    //输入格式必须为类似这样的格式：255.255.255.255
    public VSNConfiguration setSubnetMask(String mask){
        if (!AddressUtil.isMask(mask)) {
            throw new IllegalArgumentException("the " + mask + " is a malformed subnet mask");
        }
        // The field keeps the int that transformMask returns, not the dotted text; it stays 32 if
        // never set.
        mSubnetMask = AddressUtil.transformMask(mask);
        return this;
    }

    public VSNConfiguration setGateway(String gateway){
        if (!AddressUtil.isInet4Address(gateway)) {
            throw new IllegalArgumentException("the gateway \"" + gateway + "\" is a malformed address IP");
        }
        mGateway = gateway;
        return this;
    }

    public VSNConfiguration addRouter(String router){

        if (!AddressUtil.isRouterAndMask(router)) {
            throw new IllegalArgumentException("this router \"" + router + "\" is malformed");
        }

        String[] split = router.split("/");

        mRouter.put(split[0], Integer.parseInt(split[1]));

        return this;
    }

    public VSNConfiguration addDnsServer(String server){
        // Not validated, and duplicates are kept in insertion order.
        mDnsServer.add(server);
        return this;
    }

    public VSNConfiguration setMtu(int mtu){
        // No range check; the value is parcelled as given.
        mMtu = mtu;
        return this;
    }

    public VSNConfiguration setCerdTurnTime(long time){
        mCerdTurnTime = time;
        return this;
    }

    public VSNConfiguration setCerdPath(String path){
        mPath = path;
        return this;
    }

    public VSNConfiguration setAccout(String name){
        mAccout = name;
        return this;
    }

    public VSNConfiguration setPassword(String password){
        mPassword = password;
        return this;
    }

    public VSNConfiguration setStatus(int status){
        mStatus = status;
        return this;
    }

    public ConnType getmConnType() {
        return mConnType;
    }

    public String getmServerAddress() {
        return mServerAddress;
    }

    public int getmSubnetMask() {
        return mSubnetMask;
    }

    public String getmGateway() {
        return mGateway;
    }

    public Map<String, Integer> getmRouter() {
        return mRouter;
    }

    public List<String> getmDnsServer() {
        return mDnsServer;
    }

    public long getmCerdTurnTime() {
        return mCerdTurnTime;
    }

    public String getmPath() {
        return mPath;
    }

    public String getmAccout() {
        return mAccout;
    }

    public String getmPassword() {
        return mPassword;
    }

    public int getmStatus() {
        return mStatus;
    }

    public int getmMtu() {
        return mMtu;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mServerAddress);
        dest.writeInt(mSubnetMask);
        dest.writeString(mGateway);
        dest.writeStringList(mDnsServer);
        dest.writeLong(mCerdTurnTime);
        dest.writeString(mPath);
        dest.writeString(mAccout);
        dest.writeString(mPassword);
        dest.writeInt(mStatus);
        dest.writeInt(mMtu);
        // Written last, matching the constructor's final readMap.
        dest.writeMap(mRouter);
    }
}
