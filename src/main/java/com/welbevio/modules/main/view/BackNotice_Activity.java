/*
 * Shows a feedback screen whose only action is a back button that closes it, and reports resume
 * and pause to Umeng analytics.
 */
package com.welbevio.modules.main.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbevio.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 意见反馈
 */
public class BackNotice_Activity extends Activity implements View.OnClickListener {

	private TextView title;
	private RelativeLayout reback_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.back_notice_activity);
		initViews();
	}
	
	/**
	 * 控件初始化
	 */
	public void initViews(){
		title = (TextView)findViewById(R.id.title);
		title.setText("意见反馈");
		reback_btn = (RelativeLayout)findViewById(R.id.rebcak_button);
		// The activity itself is the listener, so onClick serves only this button and needs no id
		// check.
		reback_btn.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View arg0) {
		finish();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below so analytics records each visible period of the
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
