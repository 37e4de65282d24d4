/*
 * Lets the user search for a school by typing and pick one result to send back to the calling
 * screen. Every edit that leaves the field non-empty asks SchoolChoicePre for matches. The
 * presenter calls back showSchools with a Message whose obj is a JSONObject, and the "content"
 * array inside it refills the list shared with SchoolChoiceAdapter. Tapping a row returns that
 * item's string under the extra "school" with result code 1 and closes the screen. Cancel closes
 * without setting a result. The list and adapter are built in onCreate before initView, because
 * the listeners and the ListView use them.
 */
package com.welbevio.modules.main.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welbevio.R;
import com.welbevio.common.utils.ConstantData;
import com.welbevio.common.views.TimeSelection;
import com.welbevio.modules.main.adapter.SchoolChoiceAdapter;
import com.welbevio.modules.main.presenter.SchoolChoicePre;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SchoolChoiceActivity extends Activity implements
		View.OnClickListener {
	private Button school_CancelBTN_ID;// 取消
	private ListView listView;// 显示学校列表
	private List list;// 获取数据列表
	private SchoolChoiceAdapter schoolChoiceAdapter;
	private EditText content;
	private SchoolChoicePre schoolChoicePre;
	private RelativeLayout noResultLayout;
	
	TimeSelection timeSelection;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_choice);
		schoolChoicePre = new SchoolChoicePre(this);
		// The adapter is handed this same list instance, so every later change mutates it in place
		// and then calls notifyDataSetChanged rather than replacing it.
		list = new ArrayList();
		schoolChoiceAdapter = new SchoolChoiceAdapter(SchoolChoiceActivity.this,
				list);
		initView();
	}

	// 初始化控件
	private void initView() {
		noResultLayout = (RelativeLayout) findViewById(R.id.hhhkkk);
		content = (EditText) findViewById(R.id.content);
		// 监听数据变化
		content.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Emptying the field wipes the old results. The size check means the adapter is
				// only notified when there was something to clear.
				if ("".equals(content.getText().toString())) {
					if(list!=null&&list.size()>0){
					list.clear();
					schoolChoiceAdapter.notifyDataSetChanged();
					}
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				// This runs after every edit, so each keystroke starts a new query with the full
				// current text. If the field was emptied, a prompt toast is shown instead.
				if (!TextUtils.isEmpty(content.getText())) {
					schoolChoicePre.getSchoollist(content.getText().toString());
				}else{
					Toast.makeText(SchoolChoiceActivity.this, "请输入查询数据", Toast.LENGTH_SHORT).show();
				}
			}

		});

		school_CancelBTN_ID = (Button) findViewById(R.id.school_CancelBTN_ID);
		school_CancelBTN_ID.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.school_list_ID);
		listView.setAdapter(schoolChoiceAdapter);
		// 响应listView事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// position indexes the same list the adapter displays, so the tapped row's raw
				// JSON element is sent back through its toString.
				intent.putExtra("school", list.get(position).toString());
				SchoolChoiceActivity.this.setResult(1, intent);
				// The keyboard is hidden before finish so it does not stay up over the returning
				// screen.
				hideJP();
				finish();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.school_CancelBTN_ID:
			hideJP();
			finish();
			break;

		}
	}

	public void hideJP() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 隐藏软键盘
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * Receives the presenter's reply. msg.obj is parsed before the switch so every branch can use
	 * it. If obj is null or "content" is not a JSON array, jsonArraySchool stays null, and the 200
	 * branch then shows the "nothing found" toast instead of touching the list.
	 */
	public void showSchools(Message msg) {
		JSONObject jsonObject = null;
		JSONArray jsonArraySchool = null;
		if (msg.obj != null) {
			try {
				jsonObject = (JSONObject) msg.obj;
				jsonArraySchool = new JSONArray(jsonObject.getString("content"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		switch (msg.what) {
		case 1000: // 获取数据失败
			Toast.makeText(SchoolChoiceActivity.this, "获取数据失败",
					Toast.LENGTH_SHORT).show();
			break;
		case ConstantData.JSON_FORMAT_ERROR: // 数据解析失败
			Toast.makeText(SchoolChoiceActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
			break;
		case 200:
			if (jsonArraySchool!=null) {
				// Each 200 response replaces the whole list. noResultLayout is shown only when the
				// returned array is empty.
				list.clear();
				try {
					for (int i = 0; i < jsonArraySchool.length(); i++) {
						// Elements are stored as returned (JSONObject, String, and so on); they
						// are only turned into text when a row is tapped.
						list.add(jsonArraySchool.get(i));
					}
					if(list.size()>0){
						noResultLayout.setVisibility(View.GONE);
					}else{
						noResultLayout.setVisibility(View.VISIBLE);
					}
					schoolChoiceAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					Log.e("Exception", e.getMessage());
				}
			}else{
				Toast.makeText(SchoolChoiceActivity.this, "未查询到相关信息", Toast.LENGTH_SHORT).show();
			}
			break;
		// Any other what value shows the "message" field of the server's JSON as a toast.
		default:
			try {
				Toast.makeText(SchoolChoiceActivity.this,jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The analytics session is opened here and closed in onPause, so the two calls must stay
		// paired.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
