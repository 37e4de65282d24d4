/*
 * Shows the welcome layout, then after 1.5 seconds opens MainActivity and finishes itself, so
 * pressing back on the main page does not return here. Pause and resume are reported to
 * MobclickAgent so the visit is timed.
 */
package com.welbevio.modules.main.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.welbevio.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 欢迎页(已登录用户)，稍后进入主页面
 */
public class Welcome extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wecome);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Welcome.this, MainActivity.class));
                finish();
            }
        }, 1500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
