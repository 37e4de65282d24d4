/*
 * Static job-description page that inflates its layout, sets its title and closes when the back
 * bar is tapped. Since only that bar registers the click listener, onClick finishes without
 * checking the view. The paired MobclickAgent calls in onResume and onPause let the analytics
 * library time each visit.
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
 * 校园大使职位描述
 */
public class Job_DescriptionActivity extends Activity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_description);
        back = (RelativeLayout) findViewById(R.id.rebcak_button);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("职位描述");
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
