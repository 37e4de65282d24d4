/*
 * Application subclass that sets up the Universal Image Loader singleton once per process and
 * keeps a static handle to itself. It also records activities so that exit() can finish them
 * together. Activities register through addActivity, and the list is emptied only by exit.
 * getOptions builds the avatar display options that callers pass to ImageLoader.
 */
package com.welbevio.common.utils;

import android.app.Activity;
import android.app.Application;

import com.welbevio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Application：初始化 Universal Image Loader，记下打开的页面供 exit() 关闭。
 */
public class MyAppImagLoader extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null until the application has been created.
     */
    private static MyAppImagLoader instance;
    private List<Activity> activityList = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The image loader is initialised before any activity starts, because
        // ImageLoader.getInstance() needs init before it can display images.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static MyAppImagLoader getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /** 关闭所有记下的页面 */
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        // Cleared after the loop, so a later exit neither holds nor finishes the same activities
        // again.
        activityList.clear();
    }

    /** 头像的显示选项：加载中、没有地址、失败时都显示默认头像 */
    public static DisplayImageOptions getOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.admin_tophoto)
                .showImageForEmptyUri(R.drawable.admin_tophoto)
                .showImageOnFail(R.drawable.admin_tophoto)
                .cacheInMemory(true)
                .build();
    }
}
