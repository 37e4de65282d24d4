/*
 * Activity that shows one delivery order from its intent extras and lets the courier move it
 * forward. The status extra, a string from "1" to "4", chooses the prompt text, the labels and
 * which sections are visible; only statuses "1" and "2" make the action label clickable. Clicking
 * it shows a CommonDialog whose confirm button posts DIALOGSTYPE to the handler, which calls
 * DistributionPresenter with the next status code. detailResult handles the BJ_EXPRESS_SUCCESS and
 * BJ_EXPRESS_FAIL messages: it closes the wait dialog, and it finishes the screen when the reply
 * reports result "1".
 */
package com.welbevio.modules.distribution.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbevio.R;
import com.welbevio.common.utils.ConstantData;
import com.welbevio.common.utils.ToastUtil;
import com.welbevio.common.views.CommonDialog;
import com.welbevio.common.views.WaitDialog;
import com.welbevio.modules.expressmanagement.presenter.DistributionPresenter;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class Distribution_Detail extends Activity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView title, state, submit;
    TextView user, user_say, remark, expressName;
    TextView userName, userMobile, userAddress,tsText;
    private LinearLayout distribute, express;
    LinearLayout BZlayout;
    /**
     * These values are copied from the intent extras in onCreate. status also steers the handler,
     * and statesBJ holds the result field of the latest successful reply.
     */
    String ev_id, name, mobile, send_address, express_name, status, ev_remark,statesBJ;
    TextView PJ_ID, appraise_content;
    /**
     * Event code handed to CommonDialog and matched in the handler; it ties the confirm button to
     * the status request.
     */
    private static final int DIALOGSTYPE = 10001;
    WaitDialog loading;
    private CommonDialog commonDialog;
    String dialgTitle;
    int test = 0;
    private DistributionPresenter distributionPresenter;
    JSONObject jsonObject, jsonContent;
    /**
     * Created with the no-argument constructor while the activity is being built on the main
     * thread, so messages from the dialog are handled on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DIALOGSTYPE: {
					// Status "1" requests a change to "2" and closes at once. Status "2" requests a
					// change to "3" behind the wait dialog, and detailResult closes the screen when
					// the reply says it is done.
					if(status.equals("1")){
						distributionPresenter.ExpressVoucherBJ(ev_id,"2");
						finish();
					}else if(status.equals("2")){
						loading.show();
						distributionPresenter.ExpressVoucherBJ(ev_id,"3");
					}
                }
                break;
                default:
                    break
                            ;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution_detail);
        Intent intent = getIntent();
        distributionPresenter = new DistributionPresenter(this);
        loading = new WaitDialog(this, "正在执行操作。。。");//加载提示

        ev_id = intent.getStringExtra("ev_id");
        name = intent.getStringExtra("name");
        mobile = intent.getStringExtra("mobile");
        send_address = intent.getStringExtra("sendAddress");
        express_name = intent.getStringExtra("expressName");
        ev_remark = intent.getStringExtra("evRemark");
        // Every status check calls equals on this value, so the intent must carry a "status" extra
        // or onCreate throws a NullPointerException.
        status = intent.getStringExtra("status");

        if (status.equals("1")) {
            dialgTitle = "您确定要配送此速递吗?";
        } else if (status.equals("2")) {
            dialgTitle = "您确定已完成配送此速递吗?";
        }
        // For statuses other than "1" and "2", dialgTitle stays null, but the dialog is then never
        // shown because PJ_ID gets no click listener in those cases.
        commonDialog = new CommonDialog(Distribution_Detail.this,
                dialgTitle, DIALOGSTYPE, handler);
        InitView();
    }


    private void InitView() {
        BZlayout = (LinearLayout) findViewById(R.id.BZlayout);
        back = (RelativeLayout) findViewById(R.id.rebcak_button);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("配送速递详情");
        state = (TextView) findViewById(R.id.state);
        submit = (TextView) findViewById(R.id.submit);
        distribute = (LinearLayout) findViewById(R.id.distribute);
        express = (LinearLayout) findViewById(R.id.expressname);
        user = (TextView) findViewById(R.id.user);
        user_say = (TextView) findViewById(R.id.user_say);
        userName = (TextView) findViewById(R.id.userName);
        userMobile = (TextView) findViewById(R.id.userMobile);
        userAddress = (TextView) findViewById(R.id.userAddress);
        expressName = (TextView) findViewById(R.id.expressName);
        appraise_content = (TextView) findViewById(R.id.appraise_content);
        tsText = (TextView) findViewById(R.id.tsText);
        PJ_ID = (TextView) findViewById(R.id.PJ_ID);
        remark = (TextView) findViewById(R.id.remark);

        //速递的用户信息
        user.setText(name);
        user_say.setText(ev_remark);
        userName.setText(name);
        userMobile.setText(mobile);
        userAddress.setText(send_address);
        expressName.setText(express_name);
        remark.setText(ev_remark);


        // Statuses "1" and "2" differ only in the action label; both hide the distribute section
        // and route PJ_ID clicks to onClick.
        if (status.equals("1")) {     //待配送状态判断
            state.setText("您正在配送此速递...");
            distribute.setVisibility(View.GONE);
            express.setOnClickListener(this);
            PJ_ID.setFocusable(false);
            PJ_ID.setOnClickListener(this);
            PJ_ID.setText("是否确认配送");
        }
        if (status.equals("2")) {         //在配送状态判断
            state.setText("您正在配送此速递...");
            distribute.setVisibility(View.GONE);
            express.setOnClickListener(this);
            PJ_ID.setFocusable(false);
            PJ_ID.setOnClickListener(this);
            PJ_ID.setText("是否完成配送");
        }
        // Statuses "3" and "4" leave PJ_ID without a listener, so no further status change can
        // start from this screen.
        if (status.equals("3")) {      //已配送状态判断
            state.setText("您已完成配送");
			BZlayout.setVisibility(View.GONE);
            distribute.setVisibility(View.GONE);
            express.setOnClickListener(this);
            PJ_ID.setFocusable(false);
		tsText.setText("非常感谢您的热心服务");
            PJ_ID.setText("暂未评价");
        }
        if (status.equals("4")) {      //已完成状态判断
			BZlayout.setVisibility(View.GONE);
            state.setText("我已完成此速递的配送");
            distribute.setVisibility(View.VISIBLE);
            express.setOnClickListener(this);
            PJ_ID.setFocusable(false);
            tsText.setText("非常感谢您的热心服务");
            PJ_ID.setText("已评价");
            appraise_content.setText(ev_remark);
        }

    }

	public void detailResult(Message result) {
		if (result != null) {
			switch (result.what) {
				case ConstantData.BJ_EXPRESS_SUCCESS:// 编辑成功
					loading.cancel();
						try {
							// Expects an object whose "message" and "content" are read as text.
							// For example, {"message":"success","content":"{\"result\":\"1\"}"}
							// reparses content, sets statesBJ to "1" and finishes the screen.
							jsonObject = new JSONObject(result.obj.toString());
							String message = jsonObject.getString("message");
							String contentStr = jsonObject.getString("content");
							if (message.equals("success")) {
								jsonContent = new JSONObject(contentStr);
								statesBJ =jsonContent.getString("result");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						if("1".equals(statesBJ)){
							finish();
						}
					break;
				case ConstantData.BJ_EXPRESS_FAIL:// 编辑失败
					loading.cancel();
					// On failure, result.obj is shown as the toast text, so the sender must put a
					// readable message there.
					ToastUtil.showToast(result.obj.toString(), Distribution_Detail.this);
					break;
				default:
					break;
			}
		}
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expressname:
				// Starts a fresh copy of this screen with the same extras and closes the current
				// one, so the views are rebuilt from the original intent.
				Intent intent = new Intent(Distribution_Detail.this, Distribution_Detail.class);
				intent.putExtras(getIntent());
				startActivity(intent);
				finish();

                break;
			case R.id.PJ_ID:
				commonDialog.show();
				break;
            case R.id.rebcak_button:
				// Closes the wait dialog first so it is not left attached to the finishing
				// activity.
				loading.cancel();
                finish();
                break;
            default:
                break;
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Reports resume and pause to the analytics agent so it can time each visit to this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
