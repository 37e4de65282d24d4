/*
 * Shows a list of courier names and lets the user either tap one or type a custom name, then
 * closes the screen. The chosen name is stored in the static expressChoice. The "isOneItem" intent
 * extra decides whether the list begins with the "不限" entry ("0") or not ("1"). onCreate builds
 * the list and adapter before initView wires the list rows, the free-text confirm button and the
 * back button.
 */
package com.welbevio.modules.main.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welbevio.R;
import com.welbevio.modules.expressmanagement.constants.TimeChoice;
import com.welbevio.modules.main.adapter.FastMailAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择快递界面
 * 
 */
public class FastMailActivity extends Activity implements View.OnClickListener {
	FastMailAdapter fastmailChoiceAdapter;
	List list;
	ListView listView;
	/**
	 * Static, so the chosen name outlives this instance; onCreate replaces it with a new
	 * TimeChoice each time, dropping any earlier pick.
	 */
	public static TimeChoice expressChoice;
	String isOneItem = "0";
	String[] strList;
	RelativeLayout rebcak_button;
	EditText content;
	/**
	 * Holds 45 names; strList2 is the same list without its first entry, so it holds 44.
	 */
	String[] strList1 = { "不限", "圆通速递", "申通快递", "顺丰快递", "中通快递", "韵达快递", "天天快递",
			"百世汇通", "京东快递", "飞远快递", "唯品会快递", "聚美优品快递", "当当网快递", "如风达快递",
			"EMS", "国内邮政", "宅急送", "飞豹快递", "飞狐快递", "凡宇速递", "颿达国际快递",
			"国通快递", "广通速递", "港快速递", "冠达快递", "黄马甲快递", "加运美快递",
			"晋越快递", "捷特快递", "久易快递", "快捷快递", "联邦快递", "能达速递", "全峰快递",
			"全一快递", "全日通快递", "全晨快递", "秦邦快递", "速尔快递", "世运快递", "TNT快递",
			"腾达速递", "优速快递", "运通快递", "其他" };
	String[] strList2 = { "圆通速递", "申通快递", "顺丰快递", "中通快递", "韵达快递", "天天快递",
			"百世汇通", "京东快递", "飞远快递", "唯品会快递", "聚美优品快递", "当当网快递", "如风达快递",
			"EMS", "国内邮政", "宅急送", "飞豹快递", "飞狐快递", "凡宇速递", "颿达国际快递",
			"国通快递", "广通速递", "港快速递", "冠达快递", "黄马甲快递", "加运美快递",
			"晋越快递", "捷特快递", "久易快递", "快捷快递", "联邦快递", "能达速递", "全峰快递",
			"全一快递", "全日通快递", "全晨快递", "秦邦快递", "速尔快递", "世运快递", "TNT快递",
			"腾达速递", "优速快递", "运通快递", "其他" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fast_mail);
		// Only "0" and "1" select a list below.
		isOneItem = getIntent().getStringExtra("isOneItem");
		expressChoice = new TimeChoice();
		if (isOneItem.equals("0")) {
			strList = strList1;
		} else if (isOneItem.equals("1")) {
			strList = strList2;
		}
		// Indices 0–43 cover all 44 names of strList2; mode "0" adds index 44 as well. The list
		// therefore mirrors strList one-to-one, in the same order.
		list = new ArrayList();
		list.add(strList[0]);
		list.add(strList[1]);
		list.add(strList[2]);
		list.add(strList[3]);
		list.add(strList[4]);
		list.add(strList[5]);
		list.add(strList[6]);
		list.add(strList[7]);
		list.add(strList[8]);
		list.add(strList[9]);
		list.add(strList[10]);
		list.add(strList[11]);
		list.add(strList[12]);
		list.add(strList[13]);
		list.add(strList[14]);
		list.add(strList[15]);
		list.add(strList[16]);
		list.add(strList[17]);
		list.add(strList[18]);
		list.add(strList[19]);
		list.add(strList[20]);
		list.add(strList[21]);
		list.add(strList[22]);
		list.add(strList[23]);
		list.add(strList[24]);
		list.add(strList[25]);
		list.add(strList[26]);
		list.add(strList[27]);
		list.add(strList[28]);
		list.add(strList[29]);
		list.add(strList[30]);
		list.add(strList[31]);
		list.add(strList[32]);
		list.add(strList[33]);
		list.add(strList[34]);
		list.add(strList[35]);
		list.add(strList[36]);
		list.add(strList[37]);
		list.add(strList[38]);
		list.add(strList[39]);
		list.add(strList[40]);
		list.add(strList[41]);
		list.add(strList[42]);
		list.add(strList[43]);
		if (isOneItem.equals("0")) {
			list.add(strList[44]);
		}
		// The adapter must exist before initView, because initView attaches it to the ListView.
		fastmailChoiceAdapter = new FastMailAdapter(this, list);
		initView();
	}

	private void initView() {
		rebcak_button = (RelativeLayout) findViewById(R.id.rebcak_button);
		rebcak_button.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.fastmailList_ID);
		listView.setAdapter(fastmailChoiceAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Because the list mirrors strList, the row position indexes the array directly;
				// position 0 gives "不限" in mode "0" and "圆通速递" in mode "1".
				String clickName = strList[arg2];
				expressChoice.setExpressName(clickName);
				// The keyboard is hidden only when a focused view with a window token exists, so a
				// screen with nothing focused closes without error.
				InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
				if (manager.isActive() && getCurrentFocus() != null) {
					if (getCurrentFocus().getWindowToken() != null) {
						manager.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
				finish();
			}
		});

		content = (EditText) findViewById(R.id.content);
		Button sure = (Button) findViewById(R.id.sure);
		sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only empty text is rejected, and the screen stays open. The check runs before
				// trim, so text made only of spaces is stored as an empty name.
				if (TextUtils.isEmpty(content.getText())) {
					Toast.makeText(FastMailActivity.this, "请输入快递名",
							Toast.LENGTH_SHORT).show();
				} else {
					expressChoice.setExpressName(content.getText().toString()
							.trim());
					InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
					if (manager.isActive() && getCurrentFocus() != null) {
						if (getCurrentFocus().getWindowToken() != null) {
							manager.hideSoftInputFromWindow(
									getCurrentFocus().getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		// Closing here sets no name, so expressChoice stays as it was created in onCreate.
		case R.id.rebcak_button:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the call in onPause so the analytics library can track time spent on this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
