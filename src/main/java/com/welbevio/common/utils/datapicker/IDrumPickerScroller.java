/*
 * A single-method interface whose implementers report an int through getFinalY.
 */
package com.welbevio.common.utils.datapicker;

public interface IDrumPickerScroller {
    int getFinalY();
}
