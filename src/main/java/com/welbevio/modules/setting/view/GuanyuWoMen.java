/*
 * Static about page that inflates its layout, sets its title and closes on the back bar. Only the
 * back bar registers the click listener, so every click it receives means finishing. The paired
 * MobclickAgent calls in onResume and onPause let the analytics library time each visit.
 */
package com.welbevio.modules.setting.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbevio.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们
 */
public class GuanyuWoMen extends Activity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guanyuwomen);
        back = (RelativeLayout) findViewById(R.id.rebcak_button);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("关于我们");
    }

    @Override
    public void onClick(View v) {
        finish();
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
