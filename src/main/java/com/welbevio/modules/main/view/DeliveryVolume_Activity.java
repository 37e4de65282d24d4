/*
 * Shows a user's delivery vouchers in three lists (available, used and expired), each paged ten at
 * a time with pull-to-refresh and load-more. Every request goes through DeliverVolumePresenter
 * with the stored user id, a page number, the page size and a type code. The JSON reply is handled
 * in dvlResult, which parses it by the current type, appends entities to that type's list and
 * posts a result code to myHandler, which refreshes the matching adapter, toggles empty-state
 * layouts and stops the list's indicator. The fields flag and type are set together before each
 * request, since flag picks the list whose indicator is stopped and type picks how the reply is
 * parsed.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbevio.R;
import com.welbevio.common.utils.HttpUtil;
import com.welbevio.common.utils.SharedPrefUtil;
import com.welbevio.common.views.WaitDialog;
import com.welbevio.common.views.xListView.XListView;
import com.welbevio.common.views.xListView.XListView.IXListViewListener;
import com.welbevio.modules.main.adapter.DeliveryVolumeAdapter_GQ;
import com.welbevio.modules.main.adapter.DeliveryVolumeAdapter_KY;
import com.welbevio.modules.main.adapter.DeliveryVolumeAdapter_YSY;
import com.welbevio.modules.main.constants.DeliveryVolumeEntity;
import com.welbevio.modules.main.presenter.DeliverVolumePresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * NewApi is suppressed because setBackground(Drawable) is called on the sub-tab text views below.
 */
@SuppressLint({ "ResourceAsColor", "NewApi" })
public class DeliveryVolume_Activity extends Activity implements
		OnClickListener, IXListViewListener {

	// Shared by every row-click listener; each click overwrites it with a new intent for the
	// detail screen.
	private Intent intent;
	private Button nowto_use_sdj;
	private RelativeLayout reback_btn;
	private LinearLayout suj_keyong, suj_lishi, include_donot;
	private RadioGroup rgroup;
	private RadioButton useKDJ;
	private RadioButton usedKDJ;
	/** 可用送到家 */
	private XListView kyj_list;
	/** 已使用送到家 */
	private XListView ysy_list;
	private XListView ygq_list;
	// The available adapter is made once in initViews over delLists; the used and expired adapters
	// are only created when the history radio button is checked, and handler cases 300 to 600 call
	// them.
	private DeliveryVolumeAdapter_KY daAdapter_KY;
	private DeliveryVolumeAdapter_YSY daAdapter_YSY;
	private DeliveryVolumeAdapter_GQ daAdapter_Gq;
	// Backing list of the available adapter: cleared before a page-1 request and appended to on
	// each reply, so load-more pages accumulate.
	private List<DeliveryVolumeEntity> delLists;
	private DeliveryVolumeEntity dvlEntity;

	// Read from the "login" preferences in initDatas; the empty default is sent when no user id
	// was stored.
	private String userID = "";
	private SharedPrefUtil sharedPrefUtil;
	private WaitDialog loading;
	private DeliverVolumePresenter delvPresenter;
	/** 送到家类型标识 0为可用  1为已使用  2为已过期 */
	private int type = 0;
	// Page counters per list: pageNum for available, pageNum2 for used, pageNum3 for expired. Two
	// load-mores on the used list send pages 2 and then 3.
	private int pageNum = 1;
	private int pageNum2 = 1;
	private int pageNum3 = 1;
	// dvlResult compares reply lengths with a literal 10 rather than this field, so the two must
	// change together.
	private int pageSize = 10;
	/** 当前列表标识 0为可用 1为已使用 2为已过期 */
	private int flag = 0;
	// Backing list of the used-voucher adapter, cleared before each page-1 request.
	private List<DeliveryVolumeEntity> delListsYY;
	private RelativeLayout ifnothing;
	// Backing list of the expired-voucher adapter, cleared before each page-1 request.
	private List<DeliveryVolumeEntity> delListsGQ;
	// use_yes and gq_yes wrap the used and expired lists inside the history tab; the sub-tab
	// handlers show one and hide the other, matched by the first and second indicator images.
	private RelativeLayout use_yes,gq_yes;
	private TextView nowde_use,longago_use,typeText_ID_ky;
	private ImageView first,second;
	private LinearLayout expireTipsLayout;
	// initDatas runs before initViews, so the first request for page 1 of available vouchers is
	// sent before the views are looked up.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deliveryvolume_activity);
		initDatas();
		initViews();
	}

	/**
	 * 功能描述：初始化数据
	 */
	public void initDatas() {
		// The wait dialog is shown around requests and cancelled in each handler case or on a
		// parse error.
		loading = new WaitDialog(DeliveryVolume_Activity.this, "");
		sharedPrefUtil = new SharedPrefUtil(this, "login");
		userID = sharedPrefUtil.getString("user_id", "");
		delvPresenter = new DeliverVolumePresenter(this);
		delLists = new ArrayList<DeliveryVolumeEntity>();
		delListsYY = new ArrayList<DeliveryVolumeEntity>();
		delListsGQ = new ArrayList<DeliveryVolumeEntity>();
		// With no network the first request is skipped, and the available list stays empty until
		// the user pulls to refresh.
		if (HttpUtil.isNetworkAvailable(this)) {
			loading.show();
			delvPresenter.dvlDataVervification(userID, String.valueOf(pageNum),
					String.valueOf(pageSize), String.valueOf(type));
		}
	}
	
	/**
	 * 功能描述：初始化布局控件
	 */
	public void initViews() {
		first=(ImageView) findViewById(R.id.first);
		second=(ImageView) findViewById(R.id.second);
		nowto_use_sdj = (Button) findViewById(R.id.nowto_use_sdj);
		nowto_use_sdj.setOnClickListener(this);
		reback_btn = (RelativeLayout) findViewById(R.id.rebcak_button);
		reback_btn.setOnClickListener(this);
		suj_keyong = (LinearLayout) findViewById(R.id.include_can);
		suj_lishi = (LinearLayout) findViewById(R.id.include_nocan);
		include_donot = (LinearLayout) findViewById(R.id.include_donot);
		rgroup = (RadioGroup) findViewById(R.id.rgroup);
		rgroup.setOnCheckedChangeListener(mChangeRadio);
		useKDJ = (RadioButton) findViewById(R.id.useKDJ);
		usedKDJ = (RadioButton) findViewById(R.id.usedKDJ);
		kyj_list = (XListView) findViewById(R.id.deliver_list);
		// All three lists use this activity as their XListView listener, so onRefresh and
		// onLoadMore rely on flag to know which list was pulled.
		kyj_list.setPullLoadEnable(true);
		kyj_list.setXListViewListener(this);
		kyj_list.setPullRefreshEnable(true);
		daAdapter_KY = new DeliveryVolumeAdapter_KY(this, delLists);
		kyj_list.setAdapter(daAdapter_KY);
		kyj_list.setOnItemClickListener(canuseListner);
		ysy_list = (XListView) findViewById(R.id.deliver_ysy_list);
		ysy_list.setPullLoadEnable(true);
		ysy_list.setXListViewListener(this);
		ysy_list.setPullRefreshEnable(true);
		ygq_list = (XListView) findViewById(R.id.deliver_ygq_list);
		ygq_list.setPullLoadEnable(true);
		ygq_list.setXListViewListener(this);
		ygq_list.setPullRefreshEnable(true);
		use_yes=(RelativeLayout) findViewById(R.id.use_yes);
		gq_yes=(RelativeLayout) findViewById(R.id.gq_yes);
		nowde_use=(TextView) findViewById(R.id.nowde_use);
		longago_use=(TextView) findViewById(R.id.longago_use);
		
		nowde_use.setOnClickListener(this);
		longago_use.setOnClickListener(this);
		
		// The starting colors mark the used sub-tab as selected, matching the first visible
		// wrapper.
		nowde_use.setTextColor(getResources().getColor(R.color.lemonchiffon));
		longago_use.setBackground(getResources().getDrawable(R.drawable.change_bg_tr));
		longago_use.setTextColor(getResources().getColor(R.color.cornsilk));
		ifnothing=(RelativeLayout) findViewById(R.id.ifnothing);
		typeText_ID_ky=(TextView) findViewById(R.id.typeText_ID_ky);
		expireTipsLayout=(LinearLayout) findViewById(R.id.one_pppp);
	}

	/**
	 * 功能描述：对选择指示器的监听操作
	 */
	private OnCheckedChangeListener mChangeRadio = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Checking the available tab resets its page to 1 and clears its list before
			// requesting, so the reply replaces the old rows instead of appending.
			if (checkedId == useKDJ.getId()) {
				flag=0;
				setTextStyle(checkedId);
				suj_keyong.setVisibility(View.VISIBLE);
				suj_lishi.setVisibility(View.GONE);
				type = 0;
				if (delLists != null) {
					delLists.clear();
				}
				delvPresenter.dvlDataVervification(userID, String.valueOf(pageNum = 1),
						String.valueOf(pageSize), String.valueOf(type));
				loading.show();
			} else if (checkedId == usedKDJ.getId()) {
				flag=1;
				loading.show();
				type = 1;
				if (delListsYY != null) {
					delListsYY.clear();
				}
				setTextStyle(checkedId);
				suj_lishi.setVisibility(View.VISIBLE);
				suj_keyong.setVisibility(View.GONE);
				// the history tab opens on its used list, as the 已使用 tap shows it
				use_yes.setVisibility(View.VISIBLE);
				gq_yes.setVisibility(View.GONE);
				first.setVisibility(View.VISIBLE);
				second.setVisibility(View.GONE);

				// Fresh adapters over the same used and expired lists are set each time the
				// history tab is checked.
				daAdapter_YSY = new DeliveryVolumeAdapter_YSY(DeliveryVolume_Activity.this,
						delListsYY);
				ysy_list.setAdapter(daAdapter_YSY);
				ysy_list.setOnItemClickListener(usedListner);
				
				daAdapter_Gq = new DeliveryVolumeAdapter_GQ(DeliveryVolume_Activity.this,
						delListsGQ);
				ygq_list.setAdapter(daAdapter_Gq);
				ygq_list.setOnItemClickListener(gqListner);
				// Only the used list is requested here; the expired list loads when its sub-tab is
				// tapped.
				delvPresenter.dvlDataVervification(userID, String.valueOf(pageNum2 = 1),
						String.valueOf(pageSize), String.valueOf(type));
			}
		}
	};
	
	 // A Handler built with no Looper binds to the thread constructing the activity (normally the
	 // main thread), so the view updates below run there.
	 private Handler myHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// msg.obj holds fdlExpireNum from the reply. "0" hides the expiry tip, while any
				// other value, say "3", is shown as that count followed by the five-day expiry
				// notice.
				case 100:  //可用
					String textcontent=(String) msg.obj;
					if("0".equals(textcontent)){
						expireTipsLayout.setVisibility(View.GONE);
					}else{
						expireTipsLayout.setVisibility(View.VISIBLE);
						typeText_ID_ky.setText(textcontent+"张速递卷五天内过期");
					}
					daAdapter_KY.notifyDataSetInvalidated();
					onStopListView();
					loading.cancel();
					break;
				// An empty page of available vouchers turns load-more off. The no-voucher layout
				// replaces the tab only if nothing was loaded before, so an empty third page keeps
				// the earlier rows.
				case 200:
					//没有数据
					kyj_list.setPullLoadEnable(false);
					if(delLists.size()<=0){
						include_donot.setVisibility(View.VISIBLE);
						suj_keyong.setVisibility(View.GONE);
						}
					onStopListView();
					loading.cancel();
					break;
				// Codes 300 and 400 mean a non-empty page of used or expired vouchers, and 600 and
				// 500 an empty page of each. Empty pages also turn off load-more, and if that
				// whole list is still empty they hide its wrapper and show ifnothing.
				case 300://已使用
					daAdapter_YSY.notifyDataSetChanged();
					if(delListsYY.size()<=0){
						ifnothing.setVisibility(View.VISIBLE);
					}else{
						ifnothing.setVisibility(View.GONE);
					}
					onStopListView();
					loading.cancel();
					break;
				case 400: //已过期
					daAdapter_Gq.notifyDataSetChanged();
					if(delListsGQ.size()<=0){
						ifnothing.setVisibility(View.VISIBLE);
					}else{
						ifnothing.setVisibility(View.GONE);
					}
					onStopListView();
					loading.cancel();
					break;
					
				case 500:
					daAdapter_Gq.notifyDataSetChanged();
					ygq_list.setPullLoadEnable(false);
					if(delListsGQ.size()<=0){
						gq_yes.setVisibility(View.GONE);
						ifnothing.setVisibility(View.VISIBLE);
					}else{
						ifnothing.setVisibility(View.GONE);
					}
					onStopListView();
					loading.cancel();
					break;
				case 600:
					daAdapter_YSY.notifyDataSetChanged();
					ysy_list.setPullLoadEnable(false);
					if(delListsYY.size()<=0){
						use_yes.setVisibility(View.GONE);
						ifnothing.setVisibility(View.VISIBLE);
					}else{
						ifnothing.setVisibility(View.GONE);
					}
					onStopListView();
					loading.cancel();
					break;
				}
			};
		};
		// Rows here open details with request code 100, and a result code of 100 coming back
		// closes this screen in onActivityResult.
		private OnItemClickListener canuseListner = new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				intent = new Intent(DeliveryVolume_Activity.this, DeliveryVolume_Details_Activity.class);
				// 列表头部占用第一个位置
				dvlEntity=(DeliveryVolumeEntity) daAdapter_KY.getItem(arg2-1);
				intent.putExtra("status", String.valueOf(dvlEntity.getStatus()));
				intent.putExtra("sdjID", dvlEntity.getEv_id());
				startActivityForResult(intent, 100);
				overridePendingTransition(R.anim.my_scale_action,
						R.anim.my_alpha_action);
			}
		};
		
		private OnItemClickListener usedListner = new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				intent = new Intent(DeliveryVolume_Activity.this,  DeliveryVolume_Details_Activity.class);
				// Uses the same header offset as the available list: tapping the first data row
				// gives arg2 = 1 and item 0.
				dvlEntity=(DeliveryVolumeEntity) daAdapter_YSY.getItem(arg2-1);
				intent.putExtra("status", String.valueOf(dvlEntity.getStatus()));
				intent.putExtra("sdjID", dvlEntity.getEv_id());
				startActivity(intent);
				overridePendingTransition(R.anim.my_scale_action,
						R.anim.my_alpha_action);
			}
		};
		private OnItemClickListener gqListner = new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				intent = new Intent(DeliveryVolume_Activity.this, DeliveryVolume_Details_Activity.class);
				dvlEntity=(DeliveryVolumeEntity) daAdapter_Gq.getItem(arg2-1);
				intent.putExtra("status", String.valueOf(dvlEntity.getStatus()));
				intent.putExtra("sdjID", dvlEntity.getEv_id());
				startActivity(intent);
				overridePendingTransition(R.anim.my_scale_action,
						R.anim.my_alpha_action);
			}
		};
		@Override
		public void onClick(View v) {
			// Both the back button and the use-now button only close the screen.
			switch (v.getId()) {
			case R.id.rebcak_button:
				finish();
				break;
			case R.id.nowto_use_sdj:
				finish();
				break;
			// Switches the history tab to its used sub-list. onRefresh then resets the pages and,
			// with flag 1, requests page 1 of type 1.
			case R.id.nowde_use:
				flag=1;
				loading.show();
				type = 1;
				if (delListsYY != null) {
					delListsYY.clear();
				}
				use_yes.setVisibility(View.VISIBLE);
				gq_yes.setVisibility(View.GONE);
				first.setVisibility(View.VISIBLE);
				second.setVisibility(View.GONE);
				nowde_use.setTextColor(getResources().getColor(R.color.lemonchiffon));
				longago_use.setBackground(getResources().getDrawable(R.drawable.change_bg_tr));
				longago_use.setTextColor(getResources().getColor(R.color.cornsilk));
				onRefresh();
				break;
			case R.id.longago_use:
				flag=2;
				loading.show();
				type = 2;
				// onRefresh clears this list again for flag 2, so the size check here only skips a
				// redundant clear.
				if (delListsGQ != null && delListsGQ.size()>0) {
					delListsGQ.clear();
				}
				gq_yes.setVisibility(View.VISIBLE);
				use_yes.setVisibility(View.GONE);
				first.setVisibility(View.GONE);
				second.setVisibility(View.VISIBLE);
				longago_use.setTextColor(getResources().getColor(R.color.lemonchiffon));
				nowde_use.setBackground(getResources().getDrawable(R.drawable.change_bg_tr));
				nowde_use.setTextColor(getResources().getColor(R.color.cornsilk));
				onRefresh();
				break;
			}
		}

		// Only the two radio ids are handled, and checking the history button also relabels it.
		public void setTextStyle(int checkedId) {
			switch (checkedId) {
			case R.id.useKDJ:
				useKDJ.setTextColor(getResources().getColor(R.color.deepskyblue));
				usedKDJ.setTextColor(Color.WHITE);
				break;
			case R.id.usedKDJ:
				usedKDJ.setText("历史速递劵");
				usedKDJ.setTextColor(getResources().getColor(R.color.deepskyblue));
				useKDJ.setTextColor(Color.WHITE);
				break;
			}
		}

		/**
		 * 功能描述：送到家查询结果
		 */
		public void dvlResult(Message msg) {
			if (msg != null) {
				String jsonstr = (String) msg.obj;
				try {
					// Expected shape is code, message and, for code "200", a content string that
					// is itself JSON. getString throws JSONException for a missing key, which the
					// catch below handles.
					JSONObject jsonObject = new JSONObject(jsonstr);
					Log.e("AA", jsonstr);
					String code = jsonObject.getString("code");
					jsonObject.getString("message");
					if ("200".equals(code)) {
						JSONObject jsoncontent = new JSONObject(
								jsonObject.getString("content"));
						// The branch follows the field type at the moment the reply is handled,
						// not anything in the reply, so type must still hold the value sent with
						// the request.
						if (0 == type) {
							// 可用速递卷
							JSONObject jsonEvList = new JSONObject(
									jsoncontent.getString("evList"));
							JSONArray jsongArray = jsonEvList.getJSONArray("evAvailableList");
							
							String text=jsonEvList.getString("fdlExpireNum");
							
							// A full page of 10 keeps load-more on and a shorter one turns it off;
							// a reply of 7 items means no further page. Longer arrays leave the
							// setting unchanged.
							if(jsongArray.length()<10){
								kyj_list.setPullLoadEnable(false);
							}else if(jsongArray.length()==10){
								kyj_list.setPullLoadEnable(true);
							}
							
							if(jsongArray.length()>0){
							for (int i = 0; i < jsongArray.length(); i++) {
								// Each element is re-parsed from its string form. status must be
								// an integer string for Integer.valueOf.
								JSONObject j = new JSONObject(jsongArray.get(i).toString());
								DeliveryVolumeEntity del = new DeliveryVolumeEntity();
								del.setEv_id(j.getString("ev_id"));
								del.setExpire_time(j.getString("expire_time"));
								del.setStatus(Integer.valueOf(j.getString("status")));
								del.setLeft_day(j.getString("left_day"));
								delLists.add(del);
							}
							// Code 100 carries the expiry count to the handler in obj.
							Message availableMsg = new Message();
							availableMsg.what = 100;
							availableMsg.obj = text;
							myHandler.sendMessage(availableMsg);
							}else{
								 myHandler.sendEmptyMessage(200);
							}
						 } else if (1 == type) {
							//已使用速递券
							JSONArray jsongArray = jsoncontent.getJSONArray("evHistoryList");
							
							if(jsongArray.length()<10){
								ysy_list.setPullLoadEnable(false);
							}else if(jsongArray.length()==10){
								ysy_list.setPullLoadEnable(true);
							}
							if(jsongArray.length()>0){
							for (int i = 0; i < jsongArray.length(); i++) {
								JSONObject j = new JSONObject(jsongArray.get(i).toString());
								DeliveryVolumeEntity del = new DeliveryVolumeEntity();
								del.setEv_id(j.getString("ev_id"));
								// Used vouchers store used_time in the expire_time field, so for
								// these entities expire_time holds the used date.
								del.setExpire_time(j.getString("used_time"));
								del.setStatus(Integer.valueOf(j.getString("status")));
								delListsYY.add(del);
							}
						     myHandler.sendEmptyMessage(300);
							}else{
								myHandler.sendEmptyMessage(600);
							}
						 } else if (2 == type) {
							//已过期
							System.out.println("lakjlkajjdfl"+jsonstr);
							JSONArray jsongArray = jsoncontent.getJSONArray("evHistoryList");
							if(jsongArray.length()<10){
								ygq_list.setPullLoadEnable(false);
							}else if(jsongArray.length()==10){
								ygq_list.setPullLoadEnable(true);
							}
							if(jsongArray.length()>0){
							for (int i = 0; i < jsongArray.length(); i++) {
								JSONObject j = new JSONObject(jsongArray.get(i).toString());
								DeliveryVolumeEntity del = new DeliveryVolumeEntity();
								del.setEv_id(j.getString("ev_id"));
								del.setExpire_time(j.getString("expire_time"));
								del.setStatus(Integer.valueOf(j.getString("status")));
								delListsGQ.add(del);
								}
								// 通知查询结果
								 myHandler.sendEmptyMessage(400);
							}else{
								 myHandler.sendEmptyMessage(500);
							}
						 }
				  }else if("500".equals(code)){
					  //数据库执行异常
					  System.out.print("速递券信息获取失败");
					  // Server codes 500 and 400 only dismiss the dialog. No handler message is
					  // sent and the lists keep their rows, while any other code does nothing.
					  if(loading!=null){
						  loading.cancel();
					  }
				  }else if("400".equals(code)){
					  //参数错误
					  System.out.print("请求参数错误");
					  if(loading!=null){
						  loading.cancel();
					  }
				  }
				
				} catch (JSONException | NullPointerException e) {	// a failed request brings no reply (obj null)
					// Stops the refresh or load-more indicator of the list chosen by flag so it
					// does not stay in its loading state.
					e.printStackTrace();
					onStopListView();
					loading.cancel();
				}
			}
		}

		@Override
		public void onRefresh() {
			// All three counters return to 1 whichever list is refreshed, so a later load-more on
			// any list asks for page 2.
			pageNum = 1;
			pageNum2=1;
			pageNum3=1;
			// flag picks the list, and type is set to match so dvlResult parses the reply into the
			// same list that was just cleared.
			switch (flag) {
			case 0:
				type=0;
				if (delLists != null) {
					delLists.clear();
				}
				delvPresenter.dvlDataVervification(userID, String.valueOf(pageNum),
						String.valueOf(pageSize), String.valueOf(type));
				break;
			case 1:
				type=1;
				if (delListsYY != null) {
					delListsYY.clear();
				}
				delvPresenter.dvlDataVervification(userID, String.valueOf(pageNum2),
						String.valueOf(pageSize), String.valueOf(type));
				break;
			case 2:
				type=2;
				if (delListsGQ != null) {
					delListsGQ.clear();
				}
				delvPresenter.dvlDataVervification(userID, String.valueOf(pageNum3),
						String.valueOf(pageSize), String.valueOf(type));
				break;
			}
			
			
		}

		@Override
		public void onLoadMore() {
			// No list is cleared here, so each reply appends to the rows shown; the first
			// load-more on the available list moves pageNum from 1 to 2.
			switch (flag) {
			case 0:
				pageNum = pageNum + 1;
				type=0;
				delvPresenter.dvlDataVervification(userID, String.valueOf(pageNum),
						String.valueOf(pageSize), String.valueOf(type));
				break;
			
			case 1:
				type=1;
				pageNum2 = pageNum2 + 1;
				Log.e("AA", String.valueOf(pageNum2));
				delvPresenter.dvlDataVervification(userID, String.valueOf(pageNum2),
						String.valueOf(pageSize), String.valueOf(type));
				break;
			case 2:
				type=2;
				pageNum3=pageNum3+1;
				delvPresenter.dvlDataVervification(userID, String.valueOf(pageNum3),
						String.valueOf(pageSize), String.valueOf(type));
				break;
			}
			
		}
		/**
		 * 功能描述：停止刷新
		 */
		private void onStopListView() {
			// Only the list named by flag is stopped, so flag must be unchanged between a request
			// and its reply.
			switch (flag) {
			case 0:
				kyj_list.stopRefresh();
				kyj_list.stopLoadMore();
				kyj_list.setRefreshTime("刚刚");
				break;
			case 1:
				ysy_list.stopRefresh();
				ysy_list.stopLoadMore();
				ysy_list.setRefreshTime("刚刚");
				break;
				case 2:
				ygq_list.stopRefresh();
				ygq_list.stopLoadMore();
				ygq_list.setRefreshTime("刚刚");
				break;
			}
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// A result code of 100 from the detail screen also closes this screen.
			if(resultCode==100){
				finish();
			}
		}
		@Override
		protected void onResume() {
			super.onResume();
			// Umeng analytics session calls, paired in onResume and onPause.
			MobclickAgent.onResume(this);
		}

		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
}
