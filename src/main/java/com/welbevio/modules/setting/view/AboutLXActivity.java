/*
 * Shows an About screen with a back button and two rows. One row opens GuideActivity with the
 * extra wed set to "1"; the other opens GuanyuWoMen. Both launches use the same scale and alpha
 * transition. onResume and onPause report the screen's visible period to MobclickAgent.
 */
package com.welbevio.modules.setting.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbevio.R;
import com.welbevio.modules.welcom.GuideActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 关于我们
 * 加入我们Activity
 */
public class AboutLXActivity extends Activity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView title;
    RelativeLayout BNT_we;
    RelativeLayout guangyuwomen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_lx);
        // The views are looked up only after setContentView has inflated the layout; findViewById
        // would return null before that.
        InitView();
    }

    private void InitView() {
        back = (RelativeLayout) findViewById(R.id.rebcak_button);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("关于乐校");
        BNT_we = (RelativeLayout) findViewById(R.id.BNT_we);
        BNT_we.setOnClickListener(this);
        guangyuwomen = (RelativeLayout) findViewById(R.id.guangyuwomen);
        guangyuwomen.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; InitView registers this activity as the listener
        // for all three views.
        switch (v.getId()) {
            case R.id.rebcak_button:
                finish();
                break;
            case R.id.BNT_we://加入我们
                Intent intent = new Intent(AboutLXActivity.this, GuideActivity.class);
                // The extra wed with value "1" is the only data this screen passes to
                // GuideActivity.
                intent.putExtra("wed", "1");
                startActivity(intent);
                // Called right after startActivity, so these enter and exit animations replace the
                // default transition for this launch.
                overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
                break;
            case R.id.guangyuwomen://关于我们
                Intent intent2 = new Intent(AboutLXActivity.this, GuanyuWoMen.class);
                startActivity(intent2);
                overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below; together they bracket the time this screen is
        // in the foreground for analytics.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
