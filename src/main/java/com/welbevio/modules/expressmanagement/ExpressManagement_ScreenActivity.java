/*
 * Collects filter choices for a parcel list (a courier name plus a start and end time) and writes
 * them into the static timeChoice when the user confirms. Courier names come back from
 * FastMailActivity through onActivityResult. Times come from TimeSelection pickers whose values
 * the handler accepts only if they are not later than now and keep the end no earlier than the
 * start. The end picker opens only while the start field is non-empty, so the end check has a
 * start to compare against. On confirm the shown times are turned into Unix seconds; on back only
 * the state flag is reset to "0".
 */
package com.welbevio.modules.expressmanagement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbevio.R;
import com.welbevio.common.utils.ToastUtil;
import com.welbevio.common.views.TimeSelection;
import com.welbevio.modules.expressmanagement.constants.TimeChoice;
import com.welbevio.modules.main.view.FastMailActivity;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 快件管理筛选实现类
 */
public class ExpressManagement_ScreenActivity extends Activity implements View.OnClickListener{	
	private RelativeLayout rebcak_button,  ok_button,choiceExpressName;
	private RelativeLayout  startTime_ID,endTime_ID;
	/**
	 * Static, so the filter outlives this activity and can be read without a reference to it; each
	 * onCreate replaces it with a fresh TimeChoice, dropping earlier filter values.
	 */
	public static TimeChoice timeChoice ;
	private TextView expressName;
	private TextView startTimeText,endTimeText;
	/**
	 * expressStr keeps the last courier name returned by FastMailActivity and stays null until one
	 * is returned.
	 */
	private String expressStr,startTimeStr,endTimeStr;
	TimeSelection timeSelection;
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen);
		timeChoice = new TimeChoice();
		initView();
	}
	
	private void initView(){
		expressName = (TextView) findViewById(R.id.expressName);
		startTimeText =  (TextView) findViewById(R.id.startTimeText);
		endTimeText =  (TextView) findViewById(R.id.endTimeText);
		
		rebcak_button = (RelativeLayout) this.findViewById(R.id.rebcak_button);
		rebcak_button.setOnClickListener(this);
		ok_button = (RelativeLayout) this.findViewById(R.id.ok_button);
		ok_button.setOnClickListener(this);
		
		choiceExpressName = (RelativeLayout) this.findViewById(R.id.choiceExpressName);
		choiceExpressName.setOnClickListener(this);
		
		startTime_ID = (RelativeLayout) this.findViewById(R.id.startTime_ID);
		startTime_ID.setOnClickListener(this);
		
		endTime_ID = (RelativeLayout) this.findViewById(R.id.endTime_ID);
		endTime_ID.setOnClickListener(this);
		
		
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rebcak_button://返回
			// finish only schedules the close, so the reset below still runs; "0" marks the filter
			// as not applied.
			this.finish();
			ExpressManagement_ScreenActivity.timeChoice.setStateType("0");
			break;
		case R.id.ok_button:
			   //完成，保存筛选选项
			ExpressManagement_ScreenActivity.timeChoice.setStateType("1");//是设置为筛选状态
			// The "不限" (no limit) entry is stored as an empty name; a null name, when nothing was
			// picked, is stored as null.
			if (expressStr!=null&&(expressStr.trim().equals("不限"))) {
				expressStr="";
			}
			ExpressManagement_ScreenActivity.timeChoice.setExpressName(expressStr);
			// An empty time field becomes an empty string through ChangeTime; otherwise the shown
			// yyyy/MM/dd HH:mm:ss text becomes epoch seconds.
			ExpressManagement_ScreenActivity.timeChoice.setStartTime(ChangeTime(startTimeText.getText().toString()));
			ExpressManagement_ScreenActivity.timeChoice.setEndTime(ChangeTime(endTimeText.getText().toString()));
			this.finish();
			break;
		case R.id.choiceExpressName://选择快递公司
			Intent intent = new Intent(ExpressManagement_ScreenActivity.this,FastMailActivity.class);
			intent.putExtra("isOneItem", "0");
			// Request code 10 is the one onActivityResult matches to read back the chosen courier.
			this.startActivityForResult(intent, 10);
			break;
		case R.id.startTime_ID://开始时间
			 // The picker gets this activity's handler and code 1; the handler's case 1 validates
			 // and shows the start time from the bundle key "min".
			 timeSelection = new TimeSelection(ExpressManagement_ScreenActivity.this,handler,1,true);
		     timeSelection.show();
			break;
		case R.id.endTime_ID://结束时间
			/**
			 * 判断是否有了选择了开始时间
			 */
			if (startTimeText.getText().toString().trim()!=null&&!startTimeText.getText().toString().equals("")) {
				timeSelection = new TimeSelection(ExpressManagement_ScreenActivity.this,handler,2,true);
				timeSelection.show();
			}else {
				ToastUtil.showToast("请填写开始时间", ExpressManagement_ScreenActivity.this);
			}
			break;
		}
	}
	
	
	/**
	 * 转换时间格式，转换为时间戳
	 * @param time
	 * @return
	 */
	public String ChangeTime(String time){
		// Parses with the same pattern TimeBJ uses, takes milliseconds since the epoch and divides
		// by 1000, truncating: 1,700,000,000,999 ms gives "1700000000". Null or empty input gives
		// an empty string.
		String date = "";
		if (time!=null&&!time.equals("")) {
			SimpleDateFormat sdf= new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Date d = null;
			try {
				d = sdf.parse(time);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			long l=d.getTime();
			return String.valueOf(l/1000);
		}else {
			return date;
		}
		
	}


	/* 
	*比较两个时间：相等返回0，s1早于s2返回1，否则返回2
	*/ 
	private int TimeBJ(String s1,String s2) {
		// Both strings are parsed with the shared pattern, so comparison is at one-second
		// precision; for s1 one second after s2, compareTo is positive and the result is 2.
		SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try {
			c1.setTime(df.parse(s1));
			c2.setTime(df.parse(s2));
		} catch (ParseException e) {
			System.err.println("格式不正确");
		}
		int result = c1.compareTo(c2);
		if (result==0)
		return 0; // 返回0代表两个时间相等。
		if(result<0)
		return 1;// 返回1代表s1时间早于s2时间
		return 2;
	}
	
	/**
	 * Created in the activity, so it handles messages on the main thread: case 1 for the start
	 * field and case 2 for the end field, each reading the chosen time from the bundle key "min".
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://开始时间
				Bundle bundle = msg.getData();
				
				SimpleDateFormat  formatter   =   new SimpleDateFormat   ("yyyy/MM/dd HH:mm:ss");
				// Now is formatted to the same text pattern so TimeBJ can compare it with the
				// picked value.
				Date curDate =  new Date(System.currentTimeMillis());//获取当前时间
				String curTimeStr = formatter.format(curDate);
				
				int state = TimeBJ((String)bundle.get("min"),curTimeStr);
				
				// A start later than now, or than an end already picked, is rejected. A start equal
				// to the current second is accepted.
				if (state==2) {
					ToastUtil.showToast("选择的时间不能超过当前时间，请重新选择", ExpressManagement_ScreenActivity.this);
					return;
				}
				// With no end chosen yet only the not-later-than-now check applies; an existing
				// end earlier than the new start rejects it, while an equal one is allowed.
				if (!endTimeText.getText().toString().equals("") && TimeBJ(endTimeText.getText().toString(), (String)bundle.get("min"))==1) {
					ToastUtil.showToast("结束时间不能小于起始时间", ExpressManagement_ScreenActivity.this);
					return;
				}
				
				startTimeText.setText((String)bundle.get("min"));
				break;
			case 2:
				Bundle bundle1 = msg.getData();
				
				SimpleDateFormat  formatter1   =   new SimpleDateFormat   ("yyyy/MM/dd HH:mm:ss");
				Date curDate1 =  new Date(System.currentTimeMillis());//获取当前时间
				String curTimeStr1 = formatter1.format(curDate1);
				
				int state1 = TimeBJ((String)bundle1.get("min"),curTimeStr1);
				
				if (state1==2) {
					ToastUtil.showToast("选择的时间不能超过当前时间，请重新选择", ExpressManagement_ScreenActivity.this);
					return;
				}
				
				//此处判断结束时间是否小于开始时间
				int state2 = TimeBJ((String)bundle1.get("min"), startTimeText.getText().toString());
				if (state2==1) {
					ToastUtil.showToast("结束时间不能小于起始时间", ExpressManagement_ScreenActivity.this);
					return;
				}
				
				
				endTimeText.setText((String)bundle1.get("min"));
				break;
			}
		}
	};
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 10://快递名称
				// The name is read from FastMailActivity's static expressChoice whatever the
				// result code; a null name keeps the previous choice and leaves the label
				// unchanged.
				if (FastMailActivity.expressChoice.getExpressName()!=null) {
					expressStr=FastMailActivity.expressChoice.getExpressName();
				}
				if (expressStr!=null) {
					expressName.setText(expressStr);
				}
				break;
			default:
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
