/*
 * Plain holder for one voucher: an id, an expiry time and the days left, all as strings, plus a
 * numeric status.
 */
package com.welbevio.modules.main.constants;

/**
 * 速递券
 */
public class DeliveryVolumeEntity {
    private String ev_id;
    private String expire_time;
    /**
     * Unlike the string status in ExPressManagement_HomeEntity, this one is an int and reads 0
     * until it is set.
     */
    private int status;
    private String left_day;

    public String getEv_id() {
        return ev_id;
    }

    public void setEv_id(String ev_id) {
        this.ev_id = ev_id;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLeft_day() {
        return left_day;
    }

    public void setLeft_day(String left_day) {
        this.left_day = left_day;
    }
}
