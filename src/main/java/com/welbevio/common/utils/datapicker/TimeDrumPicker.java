/*
 * TimePicker that switches itself to 24-hour display when inflated, and adds setMinitue as a plain
 * alias for setMinute.
 */
package com.welbevio.common.utils.datapicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TimePicker;

/**
 * time_selection 布局里的时间选择器（24 小时制，和 TimeSelection 显示的时间一致）。
 */
public class TimeDrumPicker extends TimePicker {
    public TimeDrumPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set at construction, so hours 0–23 show without an AM/PM choice.
        setIs24HourView(true);
    }

    public void setMinitue(int minute) {
        setMinute(minute);
    }
}
