/*
 * Shows the building's sent express items in a paged pull-to-refresh list. onCreate works out a
 * start time seven days back as epoch seconds, and initView asks the presenter for page 1. The
 * presenter's replies arrive in deliveyResult, which parses the JSON rows into listEntity and
 * posts INITTEXT to the handler. The handler then builds or refreshes the adapter and decides
 * whether more pages may load. Refresh, load-more and the filter screen all send the same query
 * again, and the three load fields hold the filter that load-more repeats.
 */
package com.welbevio.modules.expressmanagement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbevio.R;
import com.welbevio.common.utils.ConstantData;
import com.welbevio.common.utils.HttpUtil;
import com.welbevio.common.utils.SharedPrefUtil;
import com.welbevio.common.views.CommonDialog;
import com.welbevio.common.views.WaitDialog;
import com.welbevio.common.views.xListView.XListView;
import com.welbevio.modules.distribution.view.Distribution_Detail;
import com.welbevio.modules.expressmanagement.adapter.ExpressManagement_HomeAdapter;
import com.welbevio.modules.expressmanagement.constants.ExPressManagement_HomeEntity;
import com.welbevio.modules.expressmanagement.presenter.ExpressManagement_HomePresenter;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发件Activity
 */
public class ExpressManagement_DeliveryActivity extends Activity implements View.OnClickListener {

	private RelativeLayout rebcak_button;// 返回按钮
	private TextView textListTtitle;

	XListView listView;
	LayoutInflater layoutInflater;
	View view;
	Intent intentList;
	TextView schoolName_ID;// 标题头

	WaitDialog loading;// 等待对话框

	String count;
	JSONObject jsonObject;// 外部对象
	JSONObject jsonContent;// Content数据对象
	JSONObject jsonInfo;// shipping_info数据对象
	private SharedPrefUtil sharedPrefUtil;
	String code;// 得到服务器的返回代码
	String msg;
	String content;
	CommonDialog commonDialog;
	List list;
	/**
	 * The only message code the handler acts on; arg1 carries the number of rows in the latest
	 * reply.
	 */
	private static final int INITTEXT = 3333;
	/**
	 * Epoch seconds, as text, for seven days before onCreate ran; refresh reuses this value and
	 * does not recompute it.
	 */
	String timeStrSeven;
	SimpleDateFormat formatter;
	Date curDate;
	String startTimeStr;
	String endTimestr;
	String expressNameStr;
	String evManageList;// 得到数据对象
	RelativeLayout Rlayout_nothing;
	private LinearLayout layouts_more;// 筛选
	String startTimeLoad;//开始时间(用于刷新)
	String endTimeLoad;//结束时间(用于刷新)
	String expressNameLoad;//快递名称

	private ExpressManagement_HomePresenter homePresenter;
	ExpressManagement_HomeAdapter homeAdapter;// 订单的adapter
	/**
	 * Every parsed row is appended here, and the handler gives this list to the adapter. Item
	 * clicks index into it, and its size drives the paging arithmetic.
	 */
	List<ExPressManagement_HomeEntity> listEntity = new ArrayList<ExPressManagement_HomeEntity>();// 处理齐全的数据对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expresseanament_delivery);
		sharedPrefUtil = new SharedPrefUtil(this, "login");
		loading = new WaitDialog(this, "正在玩命加载。。。");
		homePresenter = new ExpressManagement_HomePresenter(this);
		// The pattern must match the one ChangeTime parses with, or the parse of the formatted
		// string fails.
		formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Calendar ca = Calendar.getInstance();
		Calendar cal2 = addDays(ca, -7);// 向前推移七天
		String currentTimeStr2 = formatter.format(cal2.getTime());
		timeStrSeven = ChangeTime(currentTimeStr2);
		startTimeLoad = timeStrSeven;
		// The literal text "null" is sent to the server to mean no end time or no express name,
		// and the filter handling uses the same convention.
		endTimeLoad = "null";
		expressNameLoad = "null";
		initView();
	}

	/**
	 * Changes the passed Calendar in place and returns that same instance, so ca in onCreate also
	 * moves back seven days.
	 */
	private static Calendar addDays(Calendar ca, int days) {
		ca.add(Calendar.DAY_OF_MONTH, days);// 按天推移
		return ca;
	}

	/**
	 * Parses a "yyyy/MM/dd HH:mm:ss" string and returns whole epoch seconds as text; null or empty
	 * input returns "".
	 */
	public String ChangeTime(String ListTime) {
		String ChangeTime = "";
		if (ListTime != null && !ListTime.equals("")) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Date date = null;
			try {
				date = simpleDateFormat.parse(ListTime);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// getTime is in milliseconds, so integer division drops the sub-second part:
			// 1700000000123 ms gives "1700000000".
			long tt = (date.getTime() / 1000);
			ChangeTime = String.valueOf(tt);
		}
		return ChangeTime;
	}

	private void initView() {
		schoolName_ID = (TextView) findViewById(R.id.schoolName_ID);
		schoolName_ID.setText(sharedPrefUtil.getString("sign_building", ""));
		if (HttpUtil.isNetworkAvailable(this)) {
			// The dialog and the first request happen only when a network is available; offline,
			// nothing is requested and the list stays empty.
			loading.show();
			homePresenter.ExpressManagementVervification(sharedPrefUtil.getString("user_id", ""), sharedPrefUtil.getString("sign_building", ""), "1", "null", timeStrSeven,
					"null", "1");
		}
		Rlayout_nothing = (RelativeLayout) findViewById(R.id.Rlayout_nothing);
		rebcak_button = (RelativeLayout) findViewById(R.id.rebcak_button);// 返回按钮
		rebcak_button.setOnClickListener(this);
		layouts_more = (LinearLayout) findViewById(R.id.layouts_more);
		layouts_more.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.deliverList_EM);
		layoutInflater = LayoutInflater.from(this);
		view = layoutInflater.inflate(R.layout.list_title, null);
		textListTtitle = (TextView) view.findViewById(R.id.textListTtitle);
		textListTtitle.setText("以下是七天内已送的所有速递");
		listView.addHeaderView(view);

		// homeAdapter is still null here; the handler creates it and sets it on the first reply.
		listView.setAdapter(homeAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the title row and the footer hold no data
				if (position - 2 < 0 || position - 2 >= listEntity.size()) {
					// Rows before position 2 have no entity, so position 2 maps to listEntity
					// index 0.
					return;
				}
				intentList = new Intent(ExpressManagement_DeliveryActivity.this, Distribution_Detail.class);
				intentList.putExtra("name", listEntity.get(position - 2).getName());
				intentList.putExtra("mobile", listEntity.get(position - 2).getMobile());
				intentList.putExtra("sendAddress", listEntity.get(position - 2).getSend_address());
				intentList.putExtra("expressName", listEntity.get(position - 2).getExpress_name());
				intentList.putExtra("evRemark", listEntity.get(position - 2).getEv_remark());
				intentList.putExtra("status", listEntity.get(position - 2).getStatus());
				startActivity(intentList);
			}
		});
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {// 下啦刷新事件
				if (HttpUtil.isNetworkAvailable(ExpressManagement_DeliveryActivity.this)) {
					if (listEntity != null) {
						// Clearing first makes page 1 replace the rows instead of being appended
						// after them.
						listEntity.clear();
					}
					// Later pages ask for the same seven-day window.
					startTimeLoad = timeStrSeven;
					endTimeLoad = "null";
					expressNameLoad = "null";
					/*******************
					 * 读取发件数据信息
					 **************************/
					homePresenter.ExpressManagementVervification(sharedPrefUtil.getString("user_id", ""), sharedPrefUtil.getString("sign_building", ""), "1", null,
							timeStrSeven, null, "1");
				}
			}

			@Override
			public void onLoadMore() {// 上啦加载事件
				/*******************
				 * 读取发件数据信息
				 **************************/
				if (HttpUtil.isNetworkAvailable(ExpressManagement_DeliveryActivity.this)) {
					// A full set of 10-row pages means more may exist, so the next page number is
					// size/10 + 1; with 20 rows this asks for page 3. With 15 rows the last page
					// was short, so paging is switched off instead.
					if (listEntity.size() % 10 == 0) {
						homePresenter.ExpressManagementVervification(sharedPrefUtil.getString("user_id", ""), sharedPrefUtil.getString("sign_building", ""), "1", expressNameLoad,
								startTimeLoad, endTimeLoad, String.valueOf((listEntity.size() / 10) + 1));
					} else {
						listView.setPullLoadEnable(false);
					}
				}
			}
		});// 上啦刷新

	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rebcak_button:
				finish();
				break;
			case R.id.layouts_more:
				Intent intent = new Intent(this, ExpressManagement_ScreenActivity.class);
				// Request code 10 is the one onActivityResult matches to apply the filter.
				startActivityForResult(intent, 10);
				break;
		}
	}

	/********************* 处理消息机制 ****************************/
	public void deliveyResult(Message result) {
		// Handles presenter replies: 8003 is a request failure and 8002 carries the JSON body.
		// Parsed rows are appended to listEntity, so any new query must clear it first.
		if (result != null) {
			switch (result.what) {
				case ConstantData.GET_EXPRESSED_FAIL:
					loading.cancel();
					onStopListView();
					Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
					break;
				case ConstantData.GET_EXPRESSED_SUCCESS:
					if (result.obj != null) {
						try {
							Log.e("====jjjj==", result.obj.toString());
							jsonObject = new JSONObject(result.obj.toString());
							// A missing code or message field makes getString throw, which lands
							// in the JSONException handler below.
							code = jsonObject.getString("code");
							msg = jsonObject.getString("message");
							if (code.equals("200")) {// 成功
								content = jsonObject.getString("content");
								jsonContent = new JSONObject(content);// 解析Conten这个数据对象
								evManageList = jsonContent.getString("evManageList");// 得到数据对象
								JSONArray jsonArray = new JSONArray(evManageList);
								int iSize = jsonArray.length();
								// With no rows, paging is switched off, but INITTEXT is still sent
								// below so the handler can show the empty layout.
								if (evManageList != null && iSize > 0) {// 如果有数据
									listView.setVisibility(View.VISIBLE);
									Rlayout_nothing.setVisibility(View.GONE);
									// 循环遍历出list
									if (jsonArray != null && iSize > 0) {
										for (int i = 0; i < iSize; i++) {
											JSONObject jsonObj = jsonArray.getJSONObject(i);// 读取相应位置的数据
											ExPressManagement_HomeEntity entity = new ExPressManagement_HomeEntity();
											// shipping_info is read as a string and parsed again
											// as its own JSON object, which holds the contact,
											// address and express fields.
											jsonInfo = new JSONObject(jsonObj.getString("shipping_info"));// "shipping_info"
											String jsonText = jsonInfo.toString();
											entity.setName(jsonInfo.getString("name"));// 联系人
											entity.setMobile(jsonInfo.getString("mobile"));// 电话
											entity.setSend_address(jsonInfo.getString("send_address"));// 寄件地址
											entity.setExpress_name(jsonInfo.getString("express_name"));// 快递
											// The check is made on the serialized text of
											// shipping_info, and the remark defaults to "" when it
											// is absent.
											if (jsonText.contains("ev_remark")) {
												entity.setEv_remark(jsonInfo.getString("ev_remark"));// 备注内容
											} else {
												entity.setEv_remark("");// 没有备注
											}
											entity.setUsed_time(jsonObj.getString("used_time"));
											entity.setPay_type(jsonObj.getString("pay_type"));// 支付类型
											entity.setStatus(jsonObj.getString("status"));// 状态
											listEntity.add(entity);
										}
									} else {
										loading.cancel();
										listView.setPullLoadEnable(false);
										onStopListView();
									}
								} else {
									loading.cancel();
									listView.setPullLoadEnable(false);
									onStopListView();
								}
								// Sends iSize as arg1 even when it is zero, so the handler knows
								// this reply added nothing and keeps paging off.
								handler.obtainMessage(INITTEXT, iSize, 0).sendToTarget();// 通知更新列表
							} else {// 失败
								loading.cancel();
								onStopListView();
								// A non-200 code hides the list and shows the empty layout,
								// whatever rows were loaded before.
								listView.setVisibility(View.GONE);
								Rlayout_nothing.setVisibility(View.VISIBLE);
								Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();// 失败

							}
						} catch (JSONException e) {
							e.printStackTrace();
							loading.cancel();
							onStopListView();
							Toast.makeText(this, "服务器字段有变动，解析出错", Toast.LENGTH_SHORT).show();
						}
					}
					break;
			}
		}

	}

	/**
	 * Created during construction on the main thread, so the Handler binds to its Looper and
	 * handleMessage runs on the UI thread, where the views can be changed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case INITTEXT:
					// An empty list swaps in the "nothing" layout; the adapter is still created or
					// notified below.
					if (listEntity == null || listEntity.size() <= 0) {
						listView.setVisibility(View.GONE);
						Rlayout_nothing.setVisibility(View.VISIBLE);
						loading.cancel();
					}
					if (homeAdapter == null) {
						// Created only once; later replies reuse it and just call
						// notifyDataSetChanged on the grown list.
						homeAdapter = new ExpressManagement_HomeAdapter(ExpressManagement_DeliveryActivity.this, listEntity);
						listView.setAdapter(homeAdapter);
					} else {
						homeAdapter.notifyDataSetChanged();
					}
					if (listEntity != null) {
						// Same paging rule as onLoadMore: an exact multiple of 10 leaves
						// pull-to-load enabled, unless the reply (arg1 rows) was empty.
						if (listEntity.size() % 10 == 0 && msg.arg1 > 0) {
							// Example: 10 rows after a reply with arg1 = 10 keeps loading on,
							// while 13 rows, or 0 rows with arg1 = 0, turns it off.
							listView.setPullLoadEnable(true);
						} else {
							listView.setPullLoadEnable(false);
						}
					}
					onStopListView();
					loading.cancel();
					break;
			}
		}
	};

	/*********************************
	 * 处理筛选内容
	 **********************************/
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 10:
				if (HttpUtil.isNetworkAvailable(ExpressManagement_DeliveryActivity.this)) {
					// The filter screen leaves its choice in a static field rather than in the
					// result Intent, so the choice is read from there.
					if (ExpressManagement_ScreenActivity.timeChoice != null && ExpressManagement_ScreenActivity.timeChoice.getStateType() != null) {
						// Only state type "1" starts a new query; any other state just falls
						// through to the reset below.
						if (ExpressManagement_ScreenActivity.timeChoice.getStateType().equals("1")) {
							// A blank or whitespace-only express name becomes the literal "null",
							// and empty start or end times do the same below.
							if (ExpressManagement_ScreenActivity.timeChoice.getExpressName() != null && !ExpressManagement_ScreenActivity.timeChoice.getExpressName().trim().equals(""))
								expressNameStr = ExpressManagement_ScreenActivity.timeChoice.getExpressName();// 快递名称
							else {
								expressNameStr = "null";
							}
							if (ExpressManagement_ScreenActivity.timeChoice.getStartTime().equals("")) {
								startTimeStr = "null";
							} else {
								startTimeStr = ExpressManagement_ScreenActivity.timeChoice.getStartTime();// 开始时间
							}
							if (ExpressManagement_ScreenActivity.timeChoice.getEndTime().equals("")) {
								endTimestr = "null";
							} else {
								endTimestr = ExpressManagement_ScreenActivity.timeChoice.getEndTime();// 结束时间
							}
							loading.show();
							if (listEntity != null) {
								// The filter query is a fresh page 1, so old rows must go before
								// the reply appends new ones.
								listEntity.clear();
							}
							// The load fields take this filter's values, blank ones included, so
							// onLoadMore asks later pages with the same filter as this first page.
							startTimeLoad = startTimeStr;
							endTimeLoad = endTimestr;
							expressNameLoad = expressNameStr;
							homePresenter.ExpressManagementVervification(sharedPrefUtil.getString("user_id", ""), sharedPrefUtil.getString("sign_building", ""), "1", expressNameStr,
									startTimeStr, endTimestr, "1");
						}
						// Reset after every read, so a later return from the filter screen cannot
						// apply a stale choice again.
						ExpressManagement_ScreenActivity.timeChoice = null;
					}
				}
				break;
		}
	}

	/**
	 * Ends both the pull-down and pull-up indicators; every reply path calls it so neither spinner
	 * is left running.
	 */
	private void onStopListView() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	/************************ 友盟 ****************************/
	protected void onResume() {
		super.onResume();
		// Umeng session tracking needs onResume and onPause to be called as a pair for each
		// activity.
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
