/*
 * Serializable holder for one express-management row. It holds a record id, a name and mobile
 * number, a sending address, the courier company, a remark, a used time, a pay type and a status,
 * all kept as strings.
 */
package com.welbevio.modules.expressmanagement.constants;

import java.io.Serializable;

/**
 * 快递管理列表的一行
 */
public class ExPressManagement_HomeEntity implements Serializable {
    /**
     * The tests compare this id against server records, for example waiting for record 2013 to
     * leave the top of the list.
     */
    private String ev_id;
    private String name;
    private String mobile;
    private String send_address;
    private String express_name;
    private String ev_remark;
    private String used_time;
    private String pay_type;
    /**
     * Kept as text; the tests watch the matching server record move from "1" to "2" and then "3"
     * as a delivery is started and finished.
     */
    private String status;

    public String getEv_id() {
        return ev_id;
    }

    public void setEv_id(String ev_id) {
        this.ev_id = ev_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSend_address() {
        return send_address;
    }

    public void setSend_address(String send_address) {
        this.send_address = send_address;
    }

    public String getExpress_name() {
        return express_name;
    }

    public void setExpress_name(String express_name) {
        this.express_name = express_name;
    }

    public String getEv_remark() {
        return ev_remark;
    }

    public void setEv_remark(String ev_remark) {
        this.ev_remark = ev_remark;
    }

    public String getUsed_time() {
        return used_time;
    }

    public void setUsed_time(String used_time) {
        this.used_time = used_time;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
