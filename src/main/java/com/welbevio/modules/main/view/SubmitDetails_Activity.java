/*
 * Confirms a delivery order whose recipient fields arrive as shr_* intent extras, then submits it
 * for the logged-in user through SubmitDetailsPresenter. On start it fetches the remaining voucher
 * count, the price and a payment channel id. submitDetailsResult stores these and posts INITTEXT
 * so the handler fills the text views and closes the loading dialog. Tapping usesurplus or
 * payexpress switches between two modes by setting payStatus and panduan_value together: "0"/0
 * spends a remaining voucher, "1"/1 pays. The submit button sends the order in the chosen mode. A
 * success reply opens UploadDetails_Activity with the displayed fields and closes this screen.
 */
package com.welbevio.modules.main.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbevio.R;
import com.welbevio.common.utils.ConstantData;
import com.welbevio.common.utils.HttpUtil;
import com.welbevio.common.utils.SharedPrefUtil;
import com.welbevio.common.utils.ToastUtil;
import com.welbevio.common.views.WaitDialog;
import com.welbevio.modules.main.constants.MainEntity;
import com.welbevio.modules.main.presenter.SubmitDetailsPresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class SubmitDetails_Activity extends Activity implements View.OnClickListener {
	private TextView title;// 标题
	private RelativeLayout reback_btn;// 返回按钮

	private TextView username;// 用户姓名
	private TextView userphone;// 用户电话
	private TextView useradress;// 用户地址
	private TextView mailname;// 订单名称
	private TextView mailnoctice_msg;// 订单备注
	private TextView usesurplus;// 使用剩余速递
	private TextView payexpress;// 支付邮寄
	private Button sure_upload;// 确认提交

	private TextView payRMB;// 支付RMB
	private TextView SYJSL;// 剩余数量
	/* 剩余数量 */
	String restEvNum;
	/* 金额 */
	String evPrice;
	String name, mobile, send_address, express_name, ev_remark;
	ImageView info_img;
	private ImageView first, second;
	/**
	 * Chooses which branch the submit button takes. It starts at "0", matching the usesurplus
	 * highlight set in initViews.
	 */
	String payStatus = "0";

	private CheckBox HD_pay;// 支付方式
	private CheckBox ALi_pay, WX_pay;// 支付宝方式
	/* true 惠递 false 支付宝 */
	boolean isHD_pay = false;
	private SubmitDetailsPresenter submitDetailsPresenter;
	String code;
	String message;// 返回信息
	/* 记录使用速递券页面选择值 */
	private int panduan_value = 0;
	private SharedPrefUtil sharedPrefUtil;
	private WaitDialog loading;// 等待窗体
	private WaitDialog uploading;// 等待窗体

	/* json对象 得到修改结果 */
	JSONObject jsonObject;
	/* model 返回的信息 */
	JSONObject jsonMessage;

	/* 用来获取paymentenable里面的值 */
	String paymentEnabled;
	JSONObject jsonpay;
	/**
	 * Stays null until a successful fetch reply supplies a channel id.
	 */
	String pay_id;

	RelativeLayout layout_pay;
	/* 用来存放通道 */
	List<MainEntity> listae;
	/* 切换支付方式 */
	RelativeLayout payLayout1, payLayout2;
	/* 显示方式 */
	private TextView textType;
	/**
	 * The what code the handler uses to fill the count and price views.
	 */
	private static final int INITTEXT = 2222;
	Handler handler = new Handler() {// 异步处理
		// The handler is created together with the activity, so its messages are handled on that
		// thread's looper. The fetched values reach the views through it.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INITTEXT:
				SYJSL.setText(restEvNum);
				// The price is shown with a ¥ prefix. This same text is later forwarded as the
				// evPrice extra, so the next screen receives it already formatted.
				payRMB.setText("¥" + evPrice);
				loading.cancel();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.submit_details_activity);
		// user_id is read from the "login" preferences with an empty-string default for both the
		// fetch and the upload.
		sharedPrefUtil = new SharedPrefUtil(SubmitDetails_Activity.this,
				"login");
		loading = new WaitDialog(SubmitDetails_Activity.this, "正在玩命加载。。。");
		uploading = new WaitDialog(SubmitDetails_Activity.this, "正在提交数据。。。");
		/* 接受邮寄单数据 */
		Intent intent = getIntent();
		// Any of these extras may be missing and read as null; only ev_remark is null-checked
		// before use.
		name = intent.getStringExtra("shr_name");
		mobile = intent.getStringExtra("shr_phone");
		send_address = intent.getStringExtra("shr_address");
		express_name = intent.getStringExtra("shr_fastMail");
		ev_remark = intent.getStringExtra("shr_remark");
		// 传递context
		submitDetailsPresenter = new SubmitDetailsPresenter(
				SubmitDetails_Activity.this);

		initViews();
	}

	/* 初始化获取控件 */
	@SuppressLint("NewApi")
	public void initViews() {
		first = (ImageView) findViewById(R.id.first);
		second = (ImageView) findViewById(R.id.second);

		// 获取剩余数量和支付通道
		if (HttpUtil.isNetworkAvailable(SubmitDetails_Activity.this)) {
			loading.show();
			submitDetailsPresenter
					.SubmitDetailsVervification(sharedPrefUtil.getString(
							"user_id", ""));
		}

		textType = (TextView) findViewById(R.id.textType);

		info_img = (ImageView) findViewById(R.id.info_img);
		title = (TextView) findViewById(R.id.title);
		title.setText("速递确认");
		// 切换
		payLayout1 = (RelativeLayout) findViewById(R.id.payLayout1);
		payLayout2 = (RelativeLayout) findViewById(R.id.payLayout2);
		reback_btn = (RelativeLayout) findViewById(R.id.rebcak_button);// 返回按钮
		reback_btn.setOnClickListener(this);
		/* 确认提交信息按钮 */
		sure_upload = (Button) findViewById(R.id.sure_upload);
		sure_upload.setOnClickListener(this);
		/* 使用剩余速递 */
		usesurplus = (TextView) findViewById(R.id.usesurplus);
		usesurplus.setOnClickListener(this);
		// The initial highlight matches the default voucher mode ("0").
		usesurplus.setTextColor(getResources().getColor(R.color.deepskyblue));
		/* 支付邮寄 */
		payexpress = (TextView) findViewById(R.id.payexpress);
		payRMB = (TextView) findViewById(R.id.payRMB);// 支付金额
		payexpress.setOnClickListener(this);
		SYJSL = (TextView) findViewById(R.id.SYJSL);
		/* 姓名 */
		username = (TextView) findViewById(R.id.username);
		/* 电话 */
		userphone = (TextView) findViewById(R.id.userphone);
		/* 地址 */
		useradress = (TextView) findViewById(R.id.useradress);
		/* 邮寄单 */
		mailname = (TextView) findViewById(R.id.mailname);
		/* 订单备注 */
		mailnoctice_msg = (TextView) findViewById(R.id.mailnoctice_msg);// 订单备注
		/* 赋值 */
		username.setText(name);
		userphone.setText(mobile);
		useradress.setText(send_address);
		mailname.setText(express_name);
		// A null or blank remark shows the placeholder text in the layout's default colour.
		if (ev_remark != null && !ev_remark.trim().equals("")) {
			mailnoctice_msg.setTextColor(Color.BLACK);
			mailnoctice_msg.setText(ev_remark);
		} else
			mailnoctice_msg.setText("无备注");
		layout_pay = (RelativeLayout) findViewById(R.id.layout_pay);

		/*
		 * 惠递方式支付
		 */
		HD_pay = (CheckBox) findViewById(R.id.HD_pay);// 选择支付方式
		HD_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// isHD_pay mirrors the checkbox state. Setting the same checked value again does
				// not fire the listener a second time, because CompoundButton only notifies on a
				// real change.
				if (arg1) {
					HD_pay.setChecked(true);
					isHD_pay = true;
				} else {
					HD_pay.setChecked(false);
					isHD_pay = false;
				}
			}
		});

		/*
		 * 支付宝支付
		 */

		ALi_pay = (CheckBox) findViewById(R.id.ALi_pay);// 选择支付方式
		ALi_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Any change to this box shows a toast and forces the state back to HD_pay checked
				// and ALi_pay unchecked. The HD_pay listener therefore sets isHD_pay to true.
				ToastUtil.showToast("此功能暂未开放", SubmitDetails_Activity.this);
				HD_pay.setChecked(true);
				ALi_pay.setChecked(false);
			}
		});
		/*
		 * 微信支付
		 */
		WX_pay = (CheckBox) findViewById(R.id.WX_pay);// 选择支付方式
		WX_pay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Same forcing as the ALi_pay box: WeChat and Alipay are unchecked and HD_pay is
				// left checked.
				ToastUtil.showToast("此功能暂未开放", SubmitDetails_Activity.this);
				WX_pay.setChecked(false);
				HD_pay.setChecked(true);
				ALi_pay.setChecked(false);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rebcak_button:// 返回跳转页面
			finish();
			break;
		case R.id.usesurplus:// 使用剩余速递券
			textType.setText("使用剩余速递劵");
			payLayout1.setVisibility(View.VISIBLE);
			payLayout2.setVisibility(View.GONE);
			// Voucher mode resets both mode values to 0 and hides the payment layout. A submit in
			// this state needs a non-zero restEvNum.
			panduan_value = 0;
			payStatus = "0";
			layout_pay.setVisibility(View.GONE);
			info_img.setBackground(getResources().getDrawable(
					R.drawable.icon_pay_ev));
			first.setVisibility(View.VISIBLE);
			second.setVisibility(View.GONE);
			usesurplus
					.setTextColor(getResources().getColor(R.color.deepskyblue));
			payexpress.setBackground(getResources().getDrawable(
					R.drawable.change_bg_tr));
			payexpress.setTextColor(getResources().getColor(R.color.navy));
			break;
		case R.id.payexpress:// 支付邮寄
			textType.setText("速递券支付");
			// Pay mode. A submit in this state needs isHD_pay, but it does not check restEvNum.
			payStatus = "1";
			panduan_value = 1;
			info_img.setBackground(getResources().getDrawable(
					R.drawable.icon_use_ev));
			payLayout1.setVisibility(View.GONE);
			payLayout2.setVisibility(View.VISIBLE);
			layout_pay.setVisibility(View.VISIBLE);
			first.setVisibility(View.GONE);
			second.setVisibility(View.VISIBLE);
			payexpress.setTextColor(getResources().getColor(R.color.deepskyblue));
			usesurplus.setBackground(getResources().getDrawable(
					R.drawable.change_bg_tr));
			usesurplus.setTextColor(getResources().getColor(R.color.navy));
			break;
		case R.id.sure_upload: // 确认提交信息
			/*
			 * 判断是否联网
			 */
			if (HttpUtil.isNetworkAvailable(SubmitDetails_Activity.this)) {
				/* 判断提交类型 */
				if (payStatus.equals("0")) {
					/* 判断剩余惠递券是否大于0张 */
					if (restEvNum != null && !restEvNum.equals("0")) {
						uploading.show();
						// An empty remark is sent as a single space. UploadDetails_Activity trims
						// it back to empty and shows its placeholder.
						if (ev_remark == null || ev_remark.equals(""))
							ev_remark = " ";
						// In this branch panduan_value is always 0 because both mode values are
						// set together, so pay_id becomes the text "null" and the fetched id is
						// sent only in pay mode.
						if (panduan_value == 0)
							pay_id = "null";
						submitDetailsPresenter.SubmitUpload(
								sharedPrefUtil.getString("user_id", ""), String
										.valueOf(panduan_value), pay_id,
								username.getText().toString(), userphone
										.getText().toString(), useradress
										.getText().toString(), mailname
										.getText().toString(), ev_remark);
					} else {
						ToastUtil.showToast("对不起没有可用的速递劵",
								SubmitDetails_Activity.this);
					}
				} else if (payStatus.equals("1")) {
					/* 判断是否选择了惠递支付 */
					if (isHD_pay) {
						uploading.show();
						if (ev_remark == null || ev_remark.equals(""))
							ev_remark = " ";
						/* 调用接口 */
						submitDetailsPresenter.SubmitUpload(
								sharedPrefUtil.getString("user_id", ""), "1",
								pay_id, username.getText().toString(),
								userphone.getText().toString(), useradress
										.getText().toString(), mailname
										.getText().toString(), ev_remark);

					} else {
						ToastUtil.showToast("请选择支付方式",
								SubmitDetails_Activity.this);
					}
				}
			}
			break;
		}
	}

	/**
	 * Presenter callback for both requests. msg.obj's text is parsed as JSON with "code" and
	 * "message". On "200", "message" itself holds a JSON string that is parsed a second time.
	 */
	public void submitDetailsResult(Message msg) {
		if (msg != null) {
			switch (msg.what) {
			/*
			 * 获取查询提交内容
			 */
			case ConstantData.GET_SUBMITDETAILS_SUCCESS:
				try {
					Log.e("181", "-----" + msg.obj.toString());
					jsonObject = new JSONObject(msg.obj.toString());
					code = jsonObject.getString("code");
					message = jsonObject.getString("message");
					if (code.equals("200")) {
						jsonMessage = new JSONObject(message);
						restEvNum = jsonMessage.getString("restEvNum");
						evPrice = jsonMessage.getString("evPrice");
						/* 支付通道 */
						paymentEnabled = jsonMessage
								.getString("paymentEnabled");
						JSONArray array = new JSONArray(paymentEnabled);
						int iSize = array.length();
						for (int i = 0; i < iSize; i++) {
							// pay_id is read from the first channel entry. An empty array skips
							// the loop and leaves pay_id unchanged.
							pay_id = array.getJSONObject(0).getString("pay_id");
						}
						// A JSONException before this line skips the post, so the views keep their
						// layout text. The catch below still closes the loading dialog.
						handler.sendEmptyMessage(INITTEXT);
					} else {
						// A fetch reply with any code other than "200" closes the loading dialog
						// and toasts the server's message.
						loading.cancel();
						ToastUtil.showToast(message, SubmitDetails_Activity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					loading.cancel();
				}

				break;
			case ConstantData.GET_SUBMITDETAILS_FAIL:/* 返回信息错误 */
				loading.cancel();
				Toast.makeText(SubmitDetails_Activity.this, "获取数据失败",
						Toast.LENGTH_SHORT).show();
				break;
			/* 远程服务器提交数据 */
			case ConstantData.UPLOAD_SUBMITDETAILS_SUCCESS:
				try {
					// The upload dialog is closed first, so the cancel calls in the branches below
					// repeat it harmlessly.
					uploading.cancel();
					jsonObject = new JSONObject(msg.obj.toString());
					code = jsonObject.getString("code");
					message = jsonObject.getString("message");
					if (code.equals("200")) {
						jsonMessage = new JSONObject(message);
						// Only checks that "result" exists. A missing key throws, lands in the
						// catch, and no navigation happens.
						jsonMessage.getString("result");// 成功状态
						/* 数据正常 进入 详细信息页面 */
						Intent intent = new Intent(SubmitDetails_Activity.this,
								UploadDetails_Activity.class);
						intent.putExtra("username", username.getText()
								.toString());
						intent.putExtra("userphone", userphone.getText()
								.toString());
						intent.putExtra("useradress", useradress.getText()
								.toString());
						intent.putExtra("mailname", mailname.getText()
								.toString());
						intent.putExtra("evPrice", payRMB.getText().toString());
						intent.putExtra("ev_remark", ev_remark);
						intent.putExtra("panduan_value", panduan_value);// 传递状态邮寄与使用
						startActivity(intent);
						overridePendingTransition(R.anim.my_scale_action,
								R.anim.my_alpha_action);
						finish();
					} else if ("403".equals(code)) {
						uploading.cancel();
						ToastUtil.showToast(message,
								SubmitDetails_Activity.this);
						finish();
					} else {
						// Any other code just closes the dialog, with no message shown.
						uploading.cancel();

					}

					// Cleared after a handled upload reply. This line is skipped when parsing
					// throws.
					code = null;
				} catch (JSONException e) {
					e.printStackTrace();
					uploading.cancel();
				}
				break;
			case ConstantData.UPLOAD_SUBMITDETAILS_FAIL:// 提交失败
				uploading.cancel();
				ToastUtil.showToast("提交数据失败", SubmitDetails_Activity.this);
				break;
			}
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
