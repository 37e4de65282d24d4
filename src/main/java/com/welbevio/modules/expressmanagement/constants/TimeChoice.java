/*
 * Plain mutable holder for one set of filter choices: a state type, a courier company name, and
 * start and end times. All are strings, nothing is validated here, and each field stays null until
 * its setter is called.
 */
package com.welbevio.modules.expressmanagement.constants;

/**
 * 筛选条件(快递名称、开始时间、结束时间)
 */
public class TimeChoice {
    private String stateType;
    private String expressName;
    private String startTime;
    private String endTime;

    public String getStateType() {
        return stateType;
    }

    public void setStateType(String stateType) {
        this.stateType = stateType;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
