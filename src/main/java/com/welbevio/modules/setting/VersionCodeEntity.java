/*
 * Holds a major and a minor version number as two strings, with no accessors.
 */
package com.welbevio.modules.setting;

/**
 * 版本号
 */
public class VersionCodeEntity {

    private String major_v_number;
    private String minor_v_number;

}
