/*
 * Shows the express-sending form behind a slide-out menu. On start it asks MainPresenter for the
 * user's home data, using the login values saved in preferences. The reply arrives in mainResult,
 * which parses the JSON into mainEntity and posts INITTEXT so that handler can fill the recipient
 * fields, the tips, the avatar and the management menu entry. The courier picker (request 10)
 * writes back the chosen courier name, and returning from the user center (request 11) reloads the
 * home data. Submitting checks that the fields are filled and the phone has 11 characters, then
 * hands all fields to SubmitDetails_Activity.
 */
package com.welbevio.modules.main.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbevio.R;
import com.welbevio.common.constants.BaseActivity;
import com.welbevio.common.utils.ConstantData;
import com.welbevio.common.utils.HttpUtil;
import com.welbevio.common.utils.MyAppImagLoader;
import com.welbevio.common.utils.PlantUtils;
import com.welbevio.common.utils.SharedPrefUtil;
import com.welbevio.common.utils.ToastUtil;
import com.welbevio.common.views.RoundAngleImageView;
import com.welbevio.common.views.SlideHolder;
import com.welbevio.common.views.WaitDialog;
import com.welbevio.modules.expressmanagement.ExpressManagement_HomeActivity;
import com.welbevio.modules.main.constants.MainEntity;
import com.welbevio.modules.main.presenter.MainPresenter;
import com.welbevio.modules.setting.view.SettingActivity;
import com.welbevio.modules.userhome.Individual_CenterActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Opened and closed by the menu button, closed by every menu item and closed again in
	 * onResume.
	 */
	private SlideHolder mSlideHolder;
	private LinearLayout menu_btn;
	private LinearLayout right_btn;

	private TextView text_three;// 下方的说明文字
	private SharedPrefUtil sharedPrefUtil;
	private TextView title;// 标题View
	private Button fmail_upload;// 提交按钮
	private EditText shr_name, shr_phone, shr_address, shr_remark;// 收件人资料
	private TextView shr_fastMail;// 快递公司

	private LinearLayout use_kd, select_kd, fastmail_gl, user_center, fastmail_setting;

	/**
	 * Keeps the last courier name returned by the picker, so a later return with no name still
	 * shows the previous choice.
	 */
	String expressStr;
	/**
	 * Null until the first successful parse in mainResult; onClick checks it before reading the
	 * job type.
	 */
	MainEntity mainEntity;
	JSONObject jsonObject;
	JSONObject jsoncontent;
	JSONObject jsonuserHistory;
	List<MainEntity> listae;

	private PlantUtils plantUtils;

	/**
	 * Message code that mainResult posts once mainEntity is fully filled.
	 */
	private static final int INITTEXT = 1111; // 主页数据

	/**
	 * Shown before each home-data request and cancelled on failure, on a parse error, or after the
	 * fields are filled.
	 */
	WaitDialog loading;

	private MainPresenter mainPresenter;
	DisplayImageOptions options;
	RoundAngleImageView admin_tophoto;

	// 返回按钮
	private RelativeLayout reback_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		MyAppImagLoader.getInstance().addActivity(this);
		// The "login" preferences supply user_id, password and sign_building for every request,
		// and also receive imgURL and hhhk.
		sharedPrefUtil = new SharedPrefUtil(MainActivity.this, "login");
		TextView config_hidden = (TextView) findViewById(R.id.config_hidden);
		// Giving focus to this hidden view means no EditText of the form holds focus when the
		// screen opens.
		config_hidden.requestFocus();
		options = MyAppImagLoader.getOptions();

		mSlideHolder = (SlideHolder) findViewById(R.id.slideHolder);

		mainPresenter = new MainPresenter(MainActivity.this);
		plantUtils = new PlantUtils(this);
		loading = new WaitDialog(this, "");

		// Must run after the presenter, plantUtils and loading are created, because initViews uses
		// all three.
		initViews();
	}

	public void initViews() {

		// Without a network no request is sent and no message is shown, so the form stays empty.
		if (HttpUtil.isNetworkAvailable(this)) {
			loading.show();
			// Missing preference values are sent as empty strings.
			mainPresenter.MainDataVervification(sharedPrefUtil.getString("user_id", ""),
					sharedPrefUtil.getString("password", ""), sharedPrefUtil.getString("sign_building", ""),
					plantUtils.getDeviceType(), plantUtils.getVerCode());
		}

		title = (TextView) findViewById(R.id.title);
		title.setText("使用速递");
		shr_name = (EditText) findViewById(R.id.shr_name);
		shr_phone = (EditText) findViewById(R.id.shr_phone);
		shr_address = (EditText) findViewById(R.id.shr_address);
		shr_remark = (EditText) findViewById(R.id.shr_remark);
		shr_fastMail = (TextView) findViewById(R.id.shr_fastMail);


		text_three = (TextView) findViewById(R.id.text_three);
		fastmail_setting = (LinearLayout) findViewById(R.id.fastmail_setting_a);
		fastmail_setting.setOnClickListener(this);
		select_kd = (LinearLayout) findViewById(R.id.select_kd);
		select_kd.setOnClickListener(this);

		reback_btn = (RelativeLayout) findViewById(R.id.rebcak_button);
		reback_btn.setVisibility(View.GONE);
		menu_btn = (LinearLayout) findViewById(R.id.menu_button);
		menu_btn.setVisibility(View.VISIBLE);
		menu_btn.setOnClickListener(this);
		right_btn = (LinearLayout) findViewById(R.id.right_button);
		right_btn.setVisibility(View.VISIBLE);
		right_btn.setOnClickListener(this);
		use_kd = (LinearLayout) findViewById(R.id.usersy_kd);
		use_kd.setOnClickListener(this);
		user_center = (LinearLayout) findViewById(R.id.user_center);
		user_center.setOnClickListener(this);
		fastmail_gl = (LinearLayout) findViewById(R.id.fastmail_gl);
		fastmail_gl.setOnClickListener(this);

		fmail_upload = (Button) findViewById(R.id.fmail_upload);
		fmail_upload.setOnClickListener(this);
		admin_tophoto = (RoundAngleImageView) findViewById(R.id.admin_tophoto);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.menu_button:
			// Opens the menu if it is closed, closes it if it is open.
			mSlideHolder.toggle();
			break;
		// This item stands for the current screen, so it only closes the menu.
		case R.id.usersy_kd:
			mSlideHolder.close();
			break;
		case R.id.user_center:
			mSlideHolder.close();
			intent = new Intent(MainActivity.this, Individual_CenterActivity.class);
			if (mainEntity != null) {
				intent.putExtra("Job_type", mainEntity.getJob_type());
			}
			// Request code 11 makes onActivityResult reload the home data when the user center
			// returns.
			startActivityForResult(intent, 11);
			break;
		case R.id.fastmail_gl:
			mSlideHolder.close();
			intent = new Intent(MainActivity.this, ExpressManagement_HomeActivity.class);
			startActivity(intent);
			break;
		case R.id.fastmail_setting_a:
			mSlideHolder.close();
			intent = new Intent(MainActivity.this, SettingActivity.class);
			startActivity(intent);
			break;
		case R.id.select_kd:
			mSlideHolder.close();
			intent = new Intent(MainActivity.this, FastMailActivity.class);
			intent.putExtra("isOneItem", "1");
			// Request code 10: onActivityResult reads the choice from
			// FastMailActivity.expressChoice, not from the result Intent.
			startActivityForResult(intent, 10);
			overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
			break;
		case R.id.right_button:
			intent = new Intent(MainActivity.this, DeliveryVolume_Activity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
			break;
		case R.id.fmail_upload:// 填写完收件人资料--点击提交
			// The remark is optional; name, phone, address and courier are required.
			if (shr_name.getText().toString().equals("") || shr_phone.getText().toString().equals("")
					|| shr_address.getText().toString().equals("")
					|| shr_fastMail.getText().toString().equals("")) {
				ToastUtil.showToast("请填写完整基本信息", this);
			} else {
				// Whitespace is stripped only for the length check, e.g. "138 0013 8000" counts as
				// 11 characters, but the unstripped text is what gets sent.
				if (shr_phone.getText().toString().replaceAll("\\s*", "").length() == 11) {
					intent = new Intent(MainActivity.this, SubmitDetails_Activity.class);
					intent.putExtra("shr_name", shr_name.getText().toString());
					intent.putExtra("shr_phone", shr_phone.getText().toString());
					intent.putExtra("shr_address", shr_address.getText().toString());
					intent.putExtra("shr_fastMail", shr_fastMail.getText().toString());
					intent.putExtra("shr_remark", shr_remark.getText().toString());
					startActivity(intent);
					overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
				} else {
					ToastUtil.showToast("请输入正确的手机号码", this);
				}
			}
			break;
		}
	}

	/**
	 * Receives the presenter's reply. A null message and unknown codes are ignored; a failure
	 * cancels the dialog and shows a toast.
	 */
	public void mainResult(Message result) {
		if (result != null) {
			switch (result.what) {
			case ConstantData.GET_MAINDATA_SUCCESS:
				if (result.obj != null) {
					try {
						Log.e("主页数据----", (String) (result.obj));
						String content;
						String userHistory;
						// Expected shape: "message" and "content" at the top level, with content
						// being a JSON string holding evTips, avatar, job_type and userHistory,
						// and userHistory being another JSON string holding name, mobile,
						// send_address, express_name and evRemark. getString throws on any missing
						// key, so a single absent field aborts the parse and only cancels the
						// dialog.
						jsonObject = new JSONObject(result.obj.toString());
						jsonObject.getString("message");

						content = jsonObject.getString("content");
						jsoncontent = new JSONObject(content);
						userHistory = jsoncontent.getString("userHistory");
						mainEntity = new MainEntity();
						mainEntity.setEvTips(jsoncontent.getString("evTips"));
						mainEntity.setAvatar(jsoncontent.getString("avatar"));
						mainEntity.setJob_type(jsoncontent.getString("job_type"));
						jsonuserHistory = new JSONObject(userHistory);
						if (jsonuserHistory != null) {
							mainEntity.setName(jsonuserHistory.getString("name"));
							mainEntity.setMobile(jsonuserHistory.getString("mobile"));
							mainEntity.setSend_address(jsonuserHistory.getString("send_address"));
							mainEntity.setExpress_name(jsonuserHistory.getString("express_name"));
							mainEntity.setEv_remark(jsonuserHistory.getString("evRemark"));
						}
						// The views are filled in handler rather than here.
						handler.sendEmptyMessage(INITTEXT);
					} catch (JSONException e) {
						e.printStackTrace();
						loading.cancel();
					}
				}
				break;
			case ConstantData.GET_MAINDATA_FAIL:
				loading.cancel();
				Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Applies mainEntity to the views when INITTEXT arrives.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INITTEXT:
				shr_name.setText(mainEntity.getName());
				shr_phone.setText(mainEntity.getMobile());
				shr_address.setText(mainEntity.getSend_address());
				shr_fastMail.setText(mainEntity.getExpress_name());
				// The remark is only set when it is non-blank; otherwise the field keeps whatever
				// the layout shows.
				if (mainEntity != null && mainEntity.getEv_remark() != null
						&& !mainEntity.getEv_remark().trim().equals("")) {
					shr_remark.setTextColor(Color.BLACK);
					shr_remark.setText(mainEntity.getEv_remark());
				}

				// job_type "0" hides the express management entry and "1" shows it; any other
				// value leaves its visibility as it is.
				if ("0".equals(mainEntity.getJob_type())) {
					fastmail_gl.setVisibility(View.GONE);
				} else if ("1".equals(mainEntity.getJob_type())) {
					fastmail_gl.setVisibility(View.VISIBLE);
				}

				text_three.setText(mainEntity.getEvTips());
				loading.cancel();
				// The avatar path is stored with the same fixed prefix used for the displayed
				// image below.
				sharedPrefUtil.putString("imgURL", "http://www.shop-host.example/mall/"+ mainEntity.getAvatar());
				sharedPrefUtil.putString("hhhk", "0");
				sharedPrefUtil.commit();
				ImageLoader.getInstance().displayImage("http://www.shop-host.example/mall/"+ mainEntity.getAvatar(),admin_tophoto, options);
				Log.e("181", "头像错误-----" + "http://www.shop-host.example/api/client/"+ mainEntity.getAvatar());
				break;
			}
		};
	};

	/**
	 * Only the request code is checked; resultCode and data are ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10:
			// Reads a static field of FastMailActivity, so the choice survives even though no
			// result Intent is read.
			if (FastMailActivity.expressChoice.getExpressName() != null) {
				expressStr = FastMailActivity.expressChoice.getExpressName();
			}
			if (expressStr != null) {
				shr_fastMail.setText(expressStr);
			}
			break;
		case 11:
			// Repeats the start-up request so that changes made in the user center, such as job
			// type or avatar, are shown.
			if (HttpUtil.isNetworkAvailable(this)) {
				loading.show();
				mainPresenter.MainDataVervification(sharedPrefUtil.getString("user_id", ""),
						sharedPrefUtil.getString("password", ""), sharedPrefUtil.getString("sign_building", ""),
						plantUtils.getDeviceType(), plantUtils.getVerCode());
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The menu is always closed when the screen comes back into view.
		mSlideHolder.close();
		// MobclickAgent.onResume and onPause are paired so that time on this screen is counted.
		MobclickAgent.onResume(this); // 统计时长
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
