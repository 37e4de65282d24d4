package com.welbevio.common.constants;

import android.app.Activity;

/**
 * 页面基类。MainActivity 和 PerfectInformationActivity 自己调用 MyAppImagLoader.addActivity，
 * 这里不再重复添加。
 */
public class BaseActivity extends Activity {
}
