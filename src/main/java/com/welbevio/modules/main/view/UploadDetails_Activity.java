/*
 * Shows a read-only summary of a submitted order, built entirely from the intent extras that
 * SubmitDetails_Activity sends after a successful upload. The payment amount row appears only when
 * panduan_value is not 0, which marks pay mode. The top back button is hidden, so the complete
 * button is the visible way out; both simply finish the activity.
 */
package com.welbevio.modules.main.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbevio.R;
import com.umeng.analytics.MobclickAgent;

public class UploadDetails_Activity extends Activity implements View.OnClickListener {
	private TextView title;// 标题
	private RelativeLayout reback_btn;// 返回按钮

	private TextView zfje_value;// 支付金额
	private TextView username;// 用户姓名
	private TextView userphone;// 用户电话
	private TextView useradress;// 用户地址
	private TextView mailname;// 订单
	private TextView mailnoctice_msg;// 订单备注
	private Button complete;// 完成
	private RelativeLayout payAmountLayout, rebcak_button;// 支付金额布局
	/* 记录使用速递券页面选择值 */
	private int panduan_value = 0;

	String name, mobile, send_address, express_name, ev_remark, evPrice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_details_activity);
		/* 接收数据 */
		Intent intent = getIntent();
		// Arrives already carrying the ¥ prefix, since the sender forwards its displayed price
		// text.
		evPrice = intent.getStringExtra("evPrice");
		name = intent.getStringExtra("username");
		mobile = intent.getStringExtra("userphone");
		send_address = intent.getStringExtra("useradress");
		express_name = intent.getStringExtra("mailname");
		ev_remark = intent.getStringExtra("ev_remark");
		// A missing extra defaults to 0, which hides the payment amount row.
		panduan_value = intent.getIntExtra("panduan_value", 0);

		initViews();
	}

	public void initViews() {
		rebcak_button = (RelativeLayout) findViewById(R.id.rebcak_button);
		// Hidden here, though a click listener is still attached to it further down.
		rebcak_button.setVisibility(View.GONE);
		payAmountLayout = (RelativeLayout) findViewById(R.id.zfujiekskksk);
		if (panduan_value == 0)// 隐藏支付布局
			payAmountLayout.setVisibility(View.GONE);
		else
			payAmountLayout.setVisibility(View.VISIBLE);

		username = (TextView) findViewById(R.id.username);
		userphone = (TextView) findViewById(R.id.userphone);
		useradress = (TextView) findViewById(R.id.useradress);
		mailname = (TextView) findViewById(R.id.mailname);
		mailnoctice_msg = (TextView) findViewById(R.id.mailnoctice_msg);// 订单备注
		zfje_value = (TextView) findViewById(R.id.zfje_value);
		zfje_value.setText(evPrice);
		/* 赋值 */
		username.setText(name);
		userphone.setText(mobile);
		useradress.setText(send_address);
		mailname.setText(express_name);
		// The sender replaces an empty remark with a single space. Trimming turns that back into
		// an empty string, so the placeholder is shown.
		if (ev_remark.trim() != null && !ev_remark.trim().equals("")) {
			mailnoctice_msg.setTextColor(Color.BLACK);
			mailnoctice_msg.setText(ev_remark);
		} else
			mailnoctice_msg.setText("无备注");

		title = (TextView) findViewById(R.id.title);
		title.setText("提交详情");
		reback_btn = (RelativeLayout) findViewById(R.id.rebcak_button);// 返回按钮
		reback_btn.setOnClickListener(this);

		complete = (Button) findViewById(R.id.complete);
		complete.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rebcak_button:
			finish();
			break;
		case R.id.complete:
			finish();
			break;
		}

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
