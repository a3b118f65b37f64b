/*
 * Holds one device's record (certificate turnover time and URL, name, serial number, MTU,
 * public-key MD5, service, VRF id, rate level and rate) as a plain bean. It can be shown as a list
 * item and passed between Android components through a Parcel. writeToParcel writes the fields in
 * a fixed order, and the Parcel constructor reads them back in that same order. CREATOR calls that
 * constructor to rebuild instances.
 */
package com.talnolin.cloud.vsm_android;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivalin.vin.utils.ItemTypeInterface;

public class DeviceInfo implements ItemTypeInterface, Parcelable {

    /**
     * Rebuilds an instance through the protected Parcel constructor; newArray returns an array
     * whose slots are all null.
     */
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    public long getCa_turnover_time() {
        return ca_turnover_time;
    }

    public void setCa_turnover_time(long ca_turnover_time) {
        this.ca_turnover_time = ca_turnover_time;
    }

    @Override
    public int getItemViewType() {
        // The layout resource id also serves as the view type, so every item using this layout
        // shares one type.
        return R.layout.item_device;
    }


    /**
     * 证书更新时间 */
    private long ca_turnover_time;

    /**
     * 证书更新URL */
    private String ca_url;

    /**
     * 设备名称 */
    private String dev_name;

    /**
     * 设备序列号 */
    private String dev_ser_num;

    private int mtu;

    /**
     * 公钥MD5 */
    private String pub_md5;

    private String service;

    /**
     * vrf id */
    private String vrf_id;

    /**
     * 设备对应的速率等级 */
    private int rateLevel = 0;

    public int getRateLevel() {
        return rateLevel;
    }

    public void setRateLevel(int rateLevel) {
        this.rateLevel = rateLevel;
    }

    public String getCa_url() {
        return ca_url;
    }

    public void setCa_url(String ca_url) {
        this.ca_url = ca_url;
    }

    public String getDev_name() {
        return dev_name;
    }

    public void setDev_name(String dev_name) {
        this.dev_name = dev_name;
    }

    public String getDev_ser_num() {
        return dev_ser_num;
    }

    public void setDev_ser_num(String dev_ser_num) {
        this.dev_ser_num = dev_ser_num;
    }

    public int getMtu() {
        return mtu;
    }

    public void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public String getPub_md5() {
        return pub_md5;
    }

    public void setPub_md5(String pub_md5) {
        this.pub_md5 = pub_md5;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getVrf_id() {
        return vrf_id;
    }

    public void setVrf_id(String vrf_id) {
        this.vrf_id = vrf_id;
    }

    public DeviceInfo() {
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    /**
     * Defaults to 0 like rateLevel but is a separate value; it is written last to the parcel,
     * after rateLevel.
     */
    private int rate = 0;

    /**
     * Must read exactly the types and order that writeToParcel writes (long, three strings, int,
     * three strings, int, int). A field added to only one side shifts every later value and
     * corrupts the copy.
     */
    protected DeviceInfo(Parcel in) {
        ca_turnover_time = in.readLong();
        ca_url = in.readString();
        dev_name = in.readString();
        dev_ser_num = in.readString();
        mtu = in.readInt();
        pub_md5 = in.readString();
        service = in.readString();
        vrf_id = in.readString();
        rateLevel = in.readInt();
        rate = in.readInt();
    }

    @Override
    public String toString() {
        // Prints every field; a null string field appears as null inside the quotes.
        return "DeviceInfo{" +
                "ca_turnover_time=" + ca_turnover_time +
                ", ca_url='" + ca_url + '\'' +
                ", dev_name='" + dev_name + '\'' +
                ", dev_ser_num='" + dev_ser_num + '\'' +
                ", mtu=" + mtu +
                ", pub_md5='" + pub_md5 + '\'' +
                ", service='" + service + '\'' +
                ", vrf_id='" + vrf_id + '\'' +
                ", rateLevel=" + rateLevel +
                ", rate=" + rate +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here defines the parcel layout that the Parcel constructor reads back.
        dest.writeLong(ca_turnover_time);
        dest.writeString(ca_url);
        dest.writeString(dev_name);
        dest.writeString(dev_ser_num);
        dest.writeInt(mtu);
        dest.writeString(pub_md5);
        dest.writeString(service);
        dest.writeString(vrf_id);
        dest.writeInt(rateLevel);
        dest.writeInt(rate);
    }

    @Override
    public int describeContents() {
        // Zero declares no special contents such as file descriptors.
        return 0;
    }
}
