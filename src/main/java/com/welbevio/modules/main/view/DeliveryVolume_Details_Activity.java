/*
 * Shows the details of one express voucher and lets the user post a comment on it; the voucher's
 * status code and id arrive as intent extras. onCreate opens a wait dialog and asks
 * DeliveryVolumeDetailPresenter for the data, then binds the views, and pdVIEWShow picks the
 * sections to show for the status. dvlDetailsResult parses a JSON reply carried in a Message and
 * posts a coded message to myHandler, which fills the views and closes the dialog. The flag field
 * links both paths: it is set before a comment is sent and reset once its reply or a failure is
 * handled.
 */
package com.welbevio.modules.main.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbevio.R;
import com.welbevio.common.utils.ToastUtil;
import com.welbevio.common.views.WaitDialog;
import com.welbevio.modules.main.presenter.DeliveryVolumeDetailPresenter;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 速递劵详情
 */
@SuppressLint("NewApi")
public class DeliveryVolume_Details_Activity extends Activity implements
		View.OnClickListener {

	private TextView title;
	private RelativeLayout reback_btn;
	/**
	 * Holds a status from "0" to "5", read from the intent extra "status". It decides both which
	 * sections pdVIEWShow reveals and which JSON fields dvlDetailsResult reads. If the extra is
	 * absent the value is null and no status branch matches.
	 */
	private String statius = "";// 状态
	private String sdjID = "";// 刚通过上一个界面传过来
	private ImageView canorno_IMG;// 状态标志
	private TextView getsource;// 劵名
	private LinearLayout canuse_or_gq;
	private LinearLayout give_someone_pl;// 已送人and评论
	private TextView timeText_are;// 显示时间
	private TextView username_sdj, mobeil_sdj, address_sdj, kdname_sdj,
			usermark_sdj, pl_content_sdj;
	private LinearLayout used_eve;// 1已使用以评论,2.已送人.3.留一句话,4评论
	private Button nowto_use;// 立即使用，可用的才能用
	private EditText geimessage_sd;// 1.输入框
	private TextView geimessage_btn;// 1.发送评论
	private LinearLayout geimessage_sd_part;// 1.输入框
	private DeliveryVolume_Activity activiys;
	private TextView areadytosh, nowgive_sd;
	private RelativeLayout bottomecontent;
	private TextView complement_sd;// 2已送人-》have

	private DeliveryVolumeDetailPresenter delDetailPresenter;
	private WaitDialog loading;
	/**
	 * dvlDetailsResult tests this before the status, so while it is 1 any reply with code 200 is
	 * treated as a comment result, whatever the status.
	 */
	private int flag = 0;//flag=1，为评论操作，默认为从列表过来的操作
	String pingluntext = ""; // 1.评论成功后用于显示在界面上

	// 根据请求结果更新界面
	private Handler myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle b;
				// The message codes come from dvlDetailsResult: 1000 for status 0, 2000 for
				// statuses 1 to 3, 3000 for 4, 4000 for 5, 5000 for a comment reply, and 5000000
				// for a JSON parse failure or a failed request.
				switch (msg.what) {// 6种状态，展现界面（0可用，1自己已使用，2已送人，3待送人，4空闲2的评论出现，5表示到期）
				case 1000:	// 0
					b = msg.getData();
					getsource.setText(b.getString("source")); // 代金劵名
					// Shows the validity period as the give time, a dash, then the expire time.
					timeText_are.setText(b.getString("give_time") + " - " + b.getString("expire_time"));// 赠送时间
					loading.cancel();
					break;
				case 2000:	// 1,2,3
					b = msg.getData();
					getsource.setText(b.getString("source"));
					timeText_are.setText("使用时间 " + b.getString("used_time"));
					username_sdj.setText(b.getString("name"));
					mobeil_sdj.setText(b.getString("mobile"));
					address_sdj.setText(b.getString("send_address"));
					kdname_sdj.setText(b.getString("express_name"));
					usermark_sdj.setText(b.getString("ev_remark"));
					loading.cancel();
					break;
				case 3000:	// 4
					b = msg.getData();
					getsource.setText(b.getString("source"));
					// Unlike case 2000, the used time appears here without a label.
					timeText_are.setText(b.getString("used_time"));
					username_sdj.setText(b.getString("name"));
					mobeil_sdj.setText(b.getString("mobile"));
					address_sdj.setText(b.getString("send_address"));
					kdname_sdj.setText(b.getString("express_name"));
					usermark_sdj.setText(b.getString("ev_remark"));
					pl_content_sdj.setText(b.getString("ev_assess"));
					loading.cancel();
					break;
				case 4000:	// 5
					b = msg.getData();
					getsource.setText(b.getString("source"));
					timeText_are.setText("过期时间 " + b.getString("expire_time"));
					loading.cancel();
					break;
				case 5000:	// 评论结果
					String message = (String) msg.obj;
					// Reset before the result is checked, so after a failed comment later replies
					// are again read by status.
					flag = 0;	// 恢复为默认操作
					if ("1".equals(message)) {	// 1代表评论成功
						ToastUtil.showToast("评论成功！",
								DeliveryVolume_Details_Activity.this);
						// On success the input row is replaced by the comment section, the same
						// views that status 4 shows. The trimmed text saved in onClick is then
						// displayed.
						geimessage_sd_part.setVisibility(View.GONE);
						give_someone_pl.setVisibility(View.VISIBLE);
						complement_sd.setVisibility(View.VISIBLE);
						pl_content_sdj.setText(pingluntext);
					}
					loading.cancel();
					break;
					
				case 5000000:
					ToastUtil.showToast("数据格式异常",DeliveryVolume_Details_Activity.this);
					loading.cancel();
					break;
				}
			}
		};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deliveryvolume_details_activity);
		// Both extras are read before intIntertDatas, which passes them to the presenter.
		statius = getIntent().getStringExtra("status");
		sdjID = getIntent().getStringExtra("sdjID");
		// Runs before initViews because the wait dialog must exist before the request is sent: the
		// non-200 path in dvlDetailsResult cancels it directly. Updates to the views wait for
		// myHandler's queued messages.
		intIntertDatas();
		initViews();
		pdVIEWShow();
	}

	/**
	 * 开启进度条，请求数据
	 */
	private void intIntertDatas() {
		loading = new WaitDialog(this, "");
		loading.show();
		delDetailPresenter = new DeliveryVolumeDetailPresenter(this);
		delDetailPresenter.dvlDataVervification(sdjID, statius);
	}

	/**
	 * 控件初始化
	 */
	public void initViews() {
		title = (TextView) findViewById(R.id.title);
		title.setText("速递劵详情");
		reback_btn = (RelativeLayout) findViewById(R.id.rebcak_button);
		reback_btn.setOnClickListener(this);
		canorno_IMG = (ImageView) findViewById(R.id.userorno_images);
		canuse_or_gq = (LinearLayout) findViewById(R.id.canuse_or_gq);
		used_eve = (LinearLayout) findViewById(R.id.used_eve);
		nowto_use = (Button) findViewById(R.id.nowto_use);
		nowto_use.setOnClickListener(this);
		bottomecontent = (RelativeLayout) findViewById(R.id.bottomecontent);
		
		complement_sd = (TextView) findViewById(R.id.complement_sd);
		areadytosh = (TextView) findViewById(R.id.areadytosh);
		nowgive_sd = (TextView) findViewById(R.id.nowgive_sd);
		geimessage_sd = (EditText) findViewById(R.id.geimessage_sd);
		geimessage_sd_part = (LinearLayout) findViewById(R.id.geimessage_sd_part);
		getsource = (TextView) findViewById(R.id.getsource);
		timeText_are = (TextView) findViewById(R.id.timeText_are);
		give_someone_pl = (LinearLayout) findViewById(R.id.give_someone_pl);
		username_sdj = (TextView) findViewById(R.id.username_sdj);
		mobeil_sdj = (TextView) findViewById(R.id.mobeil_sdj);
		address_sdj = (TextView) findViewById(R.id.address_sdj);
		kdname_sdj = (TextView) findViewById(R.id.kdname_sdj);
		usermark_sdj = (TextView) findViewById(R.id.usermark_sdj);
		pl_content_sdj = (TextView) findViewById(R.id.pl_content_sdj);
		geimessage_btn = (TextView) findViewById(R.id.geimessage_btn);
		geimessage_btn.setOnClickListener(this);
	}

	/**
	 * 展示界面 分3大类6小类， 判断状态码，展示可用界面的样式（0可用），展示不可用界面的样式（1,2,3,4已提交），5表示过期
	 */
	public void pdVIEWShow() {
		// Example: status "3" takes the second branch, shows the used section with its bottom area
		// and reveals the comment input row. Status "4" shows the posted comment and complement_sd
		// instead. Any other value, null included, leaves the layout's default visibility.
		if ("0".equals(statius)) {
			canorno_IMG.setBackgroundResource(R.drawable.icon_detail_can_use);
			canuse_or_gq.setVisibility(View.VISIBLE);
			used_eve.setVisibility(View.GONE);
		} else if ("1".equals(statius) || "2".equals(statius) || "3".equals(statius) || "4".equals(statius)) {
			canorno_IMG.setBackgroundResource(R.drawable.icon_detail_used);
			used_eve.setVisibility(View.VISIBLE);
			canuse_or_gq.setVisibility(View.GONE);
			bottomecontent.setVisibility(View.VISIBLE);
			if ("1".equals(statius)) {	// 1
				give_someone_pl.setVisibility(View.GONE);
				areadytosh.setVisibility(View.VISIBLE);
			} else if ("2".equals(statius)) {	// 2
				give_someone_pl.setVisibility(View.GONE);
				nowgive_sd.setVisibility(View.VISIBLE);
			} else if ("3".equals(statius)) {	// 3
				geimessage_sd_part.setVisibility(View.VISIBLE);
			} else if ("4".equals(statius)) {	// 4
				give_someone_pl.setVisibility(View.VISIBLE);
				complement_sd.setVisibility(View.VISIBLE);
			}
		} else if ("5".equals(statius)) {
			canorno_IMG.setBackgroundResource(R.drawable.icon_detail_expire);
			give_someone_pl.setVisibility(View.GONE);
			used_eve.setVisibility(View.GONE);
			canuse_or_gq.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.rebcak_button:
			finish();
			break;
		case R.id.geimessage_btn:	// 点击评论按钮
			// If the input is blank after trimming, for example three spaces, only a toast is
			// shown and nothing is sent.
			if (!"".equals(geimessage_sd.getText().toString().trim())) {
				loading.show();
				flag = 1;
				// The trimmed copy is kept for display, while the untrimmed text is what gets
				// sent.
				pingluntext = geimessage_sd.getText().toString().trim();// 评论成功后用于显示在界面上
				delDetailPresenter.dvlDataSendMsgVervification(sdjID,geimessage_sd.getText().toString());
			} else
				ToastUtil.showToast("评论不能为空！",
						DeliveryVolume_Details_Activity.this);
			break;
		case R.id.nowto_use:
			intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			// Result code 100 is set before finish, so the activity that started this one receives
			// it when this one closes, after MainActivity has been started.
			setResult(100);
			finish();
			break;
		}
	}


	/**
	 * 回调接口，做不同的处理 
	 */
	public void dvlDetailsResult(Message msg){
		Bundle b = null;
		if(msg!=null){
			String jsonstr = (String) msg.obj;
			try {
				JSONObject jsonObject = new JSONObject(jsonstr);
				// If "code" or "message" is missing, getString throws JSONException, which lands
				// in the catch and shows the format toast.
				String code = jsonObject.getString("code");
				String msgs = jsonObject.getString("message");
				if ("200".equals(code)) {
					// Reading content with getString and parsing it again accepts it either as a
					// nested object or as a JSON string. The same holds for shipping_info below.
					JSONObject jsoncontent = new JSONObject(jsonObject.getString("content"));
					if(flag==1){	//评论操作
						Message otherMsg = new Message();
						otherMsg.what = 5000;
						// The raw result value goes in obj, and case 5000 compares it with "1".
						otherMsg.obj = jsoncontent.get("result");
						otherMsg.setData(b);
						myHandler.sendMessage(otherMsg);
					}else if ("0".equals(statius)) {	// 0
						Message otherMsg = new Message();
						otherMsg.what = 1000;
						
						b = new Bundle();
						b.putString("source", jsoncontent.getString("source"));
						b.putString("give_time",jsoncontent.getString("give_time"));
						b.putString("expire_time",jsoncontent.getString("expire_time"));
						otherMsg.setData(b);
						myHandler.sendMessage(otherMsg);
					} else if ("1".equals(statius) || "2".equals(statius) || "3".equals(statius)) {	// 1,2,3;界面一样
						Message otherMsg = new Message();
						otherMsg.what = 2000;
						
						b = new Bundle();
						b.putString("source", jsoncontent.getString("source"));
						b.putString("used_time", jsoncontent.getString("used_time"));
						JSONObject jsonShippingInfo = new JSONObject(jsoncontent.getString("shipping_info"));
						b.putString("name", jsonShippingInfo.getString("name"));
						b.putString("mobile",jsonShippingInfo.getString("mobile"));
						b.putString("send_address",jsonShippingInfo.getString("send_address"));
						b.putString("express_name",jsonShippingInfo.getString("express_name"));
						b.putString("ev_remark", jsonShippingInfo.getString("ev_remark"));
						otherMsg.setData(b);
						myHandler.sendMessage(otherMsg);
					} else if("4".equals(statius)){ // 4
						Message otherMsg = new Message();
						otherMsg.what = 3000;
						
						b = new Bundle();
						b.putString("source", jsoncontent.getString("source"));
						b.putString("used_time", jsoncontent.getString("used_time"));
						// Status 4 also reads ev_assess, the posted comment that case 3000 shows
						// in pl_content_sdj.
						b.putString("ev_assess", jsoncontent.getString("ev_assess"));
						JSONObject jsonShippingInfo = new JSONObject(jsoncontent.getString("shipping_info"));
						b.putString("name", jsonShippingInfo.getString("name"));
						b.putString("mobile",jsonShippingInfo.getString("mobile"));
						b.putString("send_address",jsonShippingInfo.getString("send_address"));
						b.putString("express_name",jsonShippingInfo.getString("express_name"));
						b.putString("ev_remark", jsonShippingInfo.getString("ev_remark"));
						otherMsg.setData(b);
						myHandler.sendMessage(otherMsg);
					}else if ("5".equals(statius)) {// 5
						Message otherMsg = new Message();
						otherMsg.what = 4000;
						
						b = new Bundle();
						b.putString("source", jsoncontent.getString("source"));
						b.putString("expire_time",jsoncontent.getString("expire_time"));
						otherMsg.setData(b);
						myHandler.sendMessage(otherMsg);
					}
				}else if("500".equals(code)){
					ToastUtil.showToast(msgs, this);
				}else if("400".equals(code)){
					ToastUtil.showToast(msgs, this);
				}
				// Only the 200 path posts a message that lets the handler cancel the dialog. Other
				// codes, such as 400 or 500 (toasted above), therefore close the dialog and clear
				// the comment flag here.
				if(!"200".equals(code)){	// 请求失败：关闭进度条，恢复为默认操作
					flag = 0;
					loading.cancel();
				}
			} catch (JSONException | NullPointerException e) {	// a failed request brings no reply (obj null)
				e.printStackTrace();
				// Code 5000000 makes the handler show the format-error toast and close the dialog.
				myHandler.sendEmptyMessage(5000000);
			}
		}
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPause call below so Umeng analytics records each visible period of
		// this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
