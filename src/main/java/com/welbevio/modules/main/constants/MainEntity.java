/*
 * Plain serializable bean with eight String fields (job_type, name, mobile, send_address,
 * express_name, ev_remark, evTips, avatar). Each field is read and written only through its own
 * getter/setter pair, with no checks or defaults. An unset field stays null.
 */
package com.welbevio.modules.main.constants;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "MainEntity")
public class MainEntity implements Serializable{
    private String job_type;
    private String name;
    private String mobile;
    private String send_address;
    private String express_name;
    private String ev_remark;
    private String evTips;
    private String avatar;

    public String getJob_type() {
        return job_type;
    }

    public void setJob_type(String job_type) {
        this.job_type = job_type;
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

    public String getEvTips() {
        return evTips;
    }

    public void setEvTips(String evTips) {
        this.evTips = evTips;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

}
