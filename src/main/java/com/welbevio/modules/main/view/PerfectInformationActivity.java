/*
 * Collects a university and an entrance year to complete a registration. Whether a school name
 * arrives in the Intent decides the mode: with one (state 0) the school is fixed and submitYear
 * sends the user id, school and year; without one (state 1) tapping myUniversity opens
 * SchoolChoiceActivity, and newUserRegiste sends the mobile number, the chosen school and the
 * year. PerfectInfoPre's reply arrives in handleResult, where code 200 saves the returned user_id
 * and password and opens MainActivity.
 */
package com.welbevio.modules.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbevio.R;
import com.welbevio.common.constants.BaseActivity;
import com.welbevio.common.utils.ConstantData;
import com.welbevio.common.utils.MyAppImagLoader;
import com.welbevio.common.utils.SharedPrefUtil;
import com.welbevio.modules.main.presenter.PerfectInfoPre;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfectInformationActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout myUniversity;
	private TextView schoolname, entranceDate, textPS_ID;
	private Button registLogin_btn;
	List<String> listae;
	LayoutInflater inflater;

	private SharedPrefUtil sharedPrefUtil;

	private String mobile, schoolName, userid;
	private PerfectInfoPre perfectInfoPre;

	/**
	 * 0 when the school came with the Intent, 1 when the user must pick it.
	 */
	private int state = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.perfect_information);
		MyAppImagLoader.getInstance().addActivity(this);

		mobile = getIntent().getStringExtra("mobile");
		schoolName = getIntent().getStringExtra("schoolName");
		userid = getIntent().getStringExtra("userid");
		sharedPrefUtil = new SharedPrefUtil(PerfectInformationActivity.this, "login");
		perfectInfoPre = new PerfectInfoPre(this);
		initInfoViews();
		inflater = (LayoutInflater) PerfectInformationActivity.this.getSystemService(LAYOUT_INFLATER_SERVICE);

		// Entrance years, newest first.
		listae = new ArrayList<String>();
		listae.add("2015");
		listae.add("2014");
		listae.add("2013");
		listae.add("2012");
		listae.add("2011");
		listae.add("2010");
		listae.add("2009");
		listae.add("2008");

	}

	private void initInfoViews() {
		textPS_ID = (TextView) findViewById(R.id.textPS_ID);
		schoolname = (TextView) findViewById(R.id.schoolName);
		registLogin_btn = (Button) findViewById(R.id.registLogin_btn);
		registLogin_btn.setOnClickListener(this);
		myUniversity = (LinearLayout) findViewById(R.id.myUniversity);
		entranceDate = (TextView) findViewById(R.id.entrance_date);
		entranceDate.setOnClickListener(this);
		// Only in state 1 does the school row become clickable, so a school passed in the Intent
		// cannot be changed.
		if (schoolName != null) {
			schoolname.setText(schoolName);
			state = 0;
		} else {
			myUniversity.setOnClickListener(this);
			state = 1;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.myUniversity:
			intent = new Intent(PerfectInformationActivity.this, SchoolChoiceActivity.class);
			startActivityForResult(intent, 1);
			break;
		case R.id.registLogin_btn:

			// Both the school and the year must be non-empty before anything is sent.
			if (TextUtils.isEmpty(schoolname.getText())) {
				Toast.makeText(PerfectInformationActivity.this, "请选择我的大学", Toast.LENGTH_SHORT).show();
			} else {
				if (TextUtils.isEmpty(entranceDate.getText())) {
					Toast.makeText(PerfectInformationActivity.this, "请输入入学年份", Toast.LENGTH_SHORT).show();
				}

				else {

					if (state == 0) {
						// In state 0 the school comes from the Intent value, which is also what
						// the label shows.
						perfectInfoPre.submitYear(userid, schoolName, entranceDate.getText().toString());
					} else {
						if (state == 1) {
							perfectInfoPre.newUserRegiste(mobile, schoolname.getText().toString(),
									entranceDate.getText().toString());
						}
					}
				}
			}
			break;
		}
	}

	/**
	 * 选择学校返回后，把学校名称设置到控件上
	 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked; any returned "school" extra replaces the label.
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			String school = data.getStringExtra("school");
			if (school != null) {
				schoolname.setText(school);
			}
		}
	}

	/**
	 * result.obj is cast to JSONObject, not parsed, so the presenter must pass a JSONObject whose
	 * "content" holds a JSON string.
	 */
	public void handleResult(Message result) {
		JSONObject jsonObject = null;
		JSONObject content = null;

		if (result.obj != null) {

			try {
				jsonObject = (JSONObject) result.obj;

				content = new JSONObject(jsonObject.getString("content"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

		switch (result.what) {
		// The saved user_id and password are what MainActivity reads for its first data request.
		// finish removes this screen, so Back does not return to it.
		case 200:
			try {
				sharedPrefUtil.putString("user_id", content.getString("user_id"));
				sharedPrefUtil.putString("password", content.getString("password"));
				sharedPrefUtil.commit();
			} catch (JSONException e) {
				Log.e("error", e.getMessage());
			}

			Toast.makeText(PerfectInformationActivity.this, "注册成功", Toast.LENGTH_SHORT).show();

			startActivity(new Intent(PerfectInformationActivity.this, MainActivity.class));
			finish();

			break;
		// Code 1000 means no data came back from the request.
		case 1000:
			Toast.makeText(PerfectInformationActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
			break;
		case ConstantData.JSON_FORMAT_ERROR:
			Toast.makeText(PerfectInformationActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
			break;

		// Any other code shows the server's "message" with a fixed prefix.
		default:
			try {
				Toast.makeText(PerfectInformationActivity.this, "11111" + jsonObject.getString("message"),
						Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			break;
		}

	}

	

	/**
	 * Message 3 carries a year in the Bundle under "min" and writes it into the entrance-date
	 * field.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 3:
				Bundle bundle = msg.getData();
				entranceDate.setText((String) bundle.get("min"));
				break;

			default:
				break;
			}
		};
	};

}
