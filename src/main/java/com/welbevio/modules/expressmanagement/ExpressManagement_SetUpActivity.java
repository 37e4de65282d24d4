/*
 * Shows and saves a user's parcel delivery settings: an email address, a checkbox for email
 * reminders and a delivery tip text. On create it asks ExprManageSetPre for the stored settings of
 * the logged-in user_id, and on confirm it validates the fields and passes them to the presenter's
 * uploadSetingData. Results come back through handleResult, where flag tells a load (0) from a
 * post-save reply (1); loaded values are held in youxiang, kgzt and sdts and written to the views
 * by the handler's case 100. Both requests start only when the network is available, and most
 * result codes cancel the wait dialog and re-enable the confirm button.
 */
package com.welbevio.modules.expressmanagement;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbevio.R;
import com.welbevio.common.utils.ConstantData;
import com.welbevio.common.utils.HttpUtil;
import com.welbevio.common.utils.SharedPrefUtil;
import com.welbevio.common.views.WaitDialog;
import com.welbevio.modules.expressmanagement.presenter.ExprManageSetPre;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快件管理设置实现类
 */
public class ExpressManagement_SetUpActivity extends Activity implements View.OnClickListener{
	
	private RelativeLayout rebcak_button;
	private TextView title;
	private EditText emailaddress,sendtips;
	private CheckBox push;
	private TextView ok_button;
	private ExprManageSetPre exprManageSetPre;
	private SharedPrefUtil sharedPrefUtil;
	/**
	 * 0 until a save passes validation, then 1 for the rest of this screen's life; it decides how
	 * a 202 reply is used.
	 */
	private int flag = 0;
	/**
	 * Values loaded from the server, set by handleResult and read by the handler's case 100; kgzt
	 * is "0" or "1" for the reminder checkbox.
	 */
	String youxiang = "";
	String kgzt = "";
	String sdts = "";
	   WaitDialog loading;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expresseanagement_setup);
		loading  =  new WaitDialog(this,"");
		
		exprManageSetPre = new ExprManageSetPre(this);
		sharedPrefUtil = new SharedPrefUtil(this,"login");
		
		// Without a network no load starts and the dialog is never shown, so the fields stay
		// empty.
		if (HttpUtil.isNetworkAvailable(this)) {
			loading.show();
			exprManageSetPre.getSetingData(sharedPrefUtil.getString("user_id", ""));
		}
		initView();
	}
	
	private void initView(){
		emailaddress = (EditText) this.findViewById(R.id.email_address);
		sendtips = (EditText) this.findViewById(R.id.sendtips);
		push = (CheckBox) this.findViewById(R.id.push_cb);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("速递设置");
		rebcak_button = (RelativeLayout) findViewById(R.id.rebcak_button);
		rebcak_button.setOnClickListener(this);
		ok_button = (TextView) this.findViewById(R.id.ok_rightbutton);
		ok_button.setVisibility(View.VISIBLE);
		ok_button.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rebcak_button://返回
			// Hides the soft keyboard from the focused view's window before closing, so it is not
			// left showing.
			InputMethodManager imm = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);

			if(imm.isActive() && this.getCurrentFocus() != null){

			if (this.getCurrentFocus().getWindowToken() != null) {

			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

			}

			}
			this.finish();
			break;
		case R.id.ok_rightbutton:
			String emailtips = "0";
			if (push.isChecked()) {
				emailtips = "1";
			}
			// The email is required and format-checked only when reminders are on, while the tip
			// is always required; with the box unchecked, an email field holding "abc" passes.
			if (TextUtils.isEmpty(emailaddress.getText())&&emailtips.equals("1")) {
				Toast.makeText(this, "请填写邮箱", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(sendtips.getText())) {
				Toast.makeText(this, "请填写速递提示", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!isEmail(emailaddress.getText().toString().trim())&&emailtips.equals("1")) {
				Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
				return;
			}
			
			flag =1;
			if (HttpUtil.isNetworkAvailable(this)) {
				loading.show();
				exprManageSetPre.uploadSetingData(emailaddress.getText().toString().trim(), emailtips, sendtips.getText().toString(), sharedPrefUtil.getString("user_id", ""));
				// Stays disabled until a result arrives, so a second upload cannot be started
				// while one is pending.
				ok_button.setEnabled(false);
			}
			break;
		}
	}
	/**
	 * 验证邮箱正确性
	 * @param strEmail
	 * @return
	 */
	public static boolean isEmail(String strEmail) {
		
		String strPattern = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		Pattern p = Pattern.compile(strPattern);
		Matcher m = p.matcher(strEmail);
		return m.matches();
	}
	
	/** 处理消息提示 **/
	public void handleResult(Message result) {
		
		// 202 is handled according to flag, so a 202 that comes after a save only resets the
		// dialog and button; a 202 with no body changes nothing.
		switch (result.what) {
		case 200://成功
			loading.cancel();
			ok_button.setEnabled(true);
			finish();
			Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
			break;
		case 201://失败
			loading.cancel();
			ok_button.setEnabled(true);
			Toast.makeText(this, "设置失败", Toast.LENGTH_SHORT).show();
			break;
		case 202://查询信息成功
			try {
				if (result.obj!=null) {
					Log.e("网络返回的邮箱数据", result.obj.toString());
					JSONObject jsonObject = new JSONObject(result.obj.toString());
					// content is read as a string and parsed again; a missing key throws
					// JSONException and leads to case 300.
					JSONObject content = new JSONObject(jsonObject.getString("content"));
					if (flag==0) {
					youxiang = content.getString("email");
					kgzt = content.getString("remind");
					sdts = content.getString("job_describe");
					
					
					handler.sendEmptyMessage(100);
					}else if (flag==1) {
						handler.sendEmptyMessage(200);
						
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(300);
			}
			break;
		case 203://查询信息失败
			loading.cancel();
			ok_button.setEnabled(true);
			Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
			break;
		case ConstantData.JSON_FORMAT_ERROR://数据解析失败
			loading.cancel();
			ok_button.setEnabled(true);
			Toast.makeText(this, "数据解析失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	/**
	 * Applies handleResult's outcomes: 100 fills the views, while 200 and 300 only close the
	 * dialog and re-enable the button.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				emailaddress.setText(youxiang);
				// Any reminder value other than "0" or "1" leaves the checkbox as it was.
				if ("0".equals(kgzt)) {
					push.setChecked(false);
				}else if ("1".equals(kgzt)) {
					push.setChecked(true);
				}
				sendtips.setText(sdts);
				ok_button.setEnabled(true);
				loading.cancel();
				break;
			case 200:
				loading.cancel();
				ok_button.setEnabled(true);
				break;
			case 300:
				loading.cancel();
				ok_button.setEnabled(true);
				break;
			}
		}
	};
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
