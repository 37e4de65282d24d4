/*
 * DatePicker subclass with only the XML inflation constructor; it adds no behaviour of its own.
 */
package com.welbevio.common.utils.datapicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

/**
 * time_selection 布局里的日期选择器。
 */
public class DateDrumPicker extends DatePicker {
    public DateDrumPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
