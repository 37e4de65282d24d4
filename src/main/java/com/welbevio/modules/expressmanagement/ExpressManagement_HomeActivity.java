/*
 * Shows a paged list of express vouchers for the signed-in user's building, requested through
 * ExpressManagement_HomePresenter, whose replies arrive in homeResult. Start-up, pull-to-refresh,
 * load-more, a return from the detail screen and a filter left by ExpressManagement_ScreenActivity
 * each clear or extend listEntity and ask for a page. homeResult parses the JSON and appends rows,
 * then posts INITTEXT so the handler binds or refreshes the adapter and decides whether paging
 * stays on. Tapping a status "1" row opens a dialog whose DIALOGSTYPE message makes
 * DistributionPresenter update that voucher, and homeResultSat then marks the row "2" locally.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbevio.R;
import com.welbevio.common.utils.ConstantData;
import com.welbevio.common.utils.HttpUtil;
import com.welbevio.common.utils.SharedPrefUtil;
import com.welbevio.common.utils.ToastUtil;
import com.welbevio.common.views.CommonDialog;
import com.welbevio.common.views.WaitDialog;
import com.welbevio.common.views.xListView.XListView;
import com.welbevio.modules.distribution.view.Distribution_Detail;
import com.welbevio.modules.expressmanagement.adapter.ExpressManagement_HomeAdapter;
import com.welbevio.modules.expressmanagement.constants.ExPressManagement_HomeEntity;
import com.welbevio.modules.expressmanagement.popwindow.TitlePopup;
import com.welbevio.modules.expressmanagement.presenter.DistributionPresenter;
import com.welbevio.modules.expressmanagement.presenter.ExpressManagement_HomePresenter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快递管理首页
 * 
 * */
public class ExpressManagement_HomeActivity extends Activity implements View.OnClickListener {

	private SharedPrefUtil sharedPrefUtil;// sharedPreferences

	private TitlePopup titlePopup;// 弹窗

	private RelativeLayout rebcak_button;// 后退

	RelativeLayout Rlayout_nothing;

	private LinearLayout layout_more;

	private ImageView imgMore;

	XListView listView;

	LayoutInflater layoutInflater;

	private ExpressManagement_HomePresenter homePresenter;// 快递管理项目

	WaitDialog loading;// 提示框

	/**
	 * Pieces of the last parsed list reply, written by homeResult; msg is hidden inside the
	 * handler by its own Message parameter.
	 */
	String code, msg, content, evManageList;

	JSONObject jsonObject, jsonContent, jsonInfo;

	ExpressManagement_HomeAdapter homeAdapter;

	View view;

	TextView schoolName_ID, typeText_ID, textListTtitle;// 学校

	List list;

	Intent intentList;

	/**
	 * statusStr starts at "0", so a DIALOGSTYPE message does nothing until a row with status "1"
	 * has been tapped; the *Load trio holds the filter that later pages reuse.
	 */
	String startTimeStr, endTimestr, expressNameStr, startTimeLoad, endTimeLoad, expressNameLoad, statusStr = "0",
			count, ev_id;

	/**
	 * Message code given to commonDialog together with the handler, and matched in handleMessage
	 * to start the voucher update.
	 */
	private static final int DIALOGSTYPE = 10000;// 弹窗类型

	LinearLayout layout_setup;

	CommonDialog commonDialog;// 弹窗

	private static final int INITTEXT = 3333;

	/**
	 * Created on the thread that builds the activity, so list and dialog updates posted here run
	 * on that thread's looper.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case INITTEXT:// 初始化数据
				// An empty list shows the empty layout, but the adapter below is still bound so
				// later pages can fill it.
				if (listEntity == null || listEntity.size() <= 0) {
					listView.setVisibility(View.GONE);
					Rlayout_nothing.setVisibility(View.VISIBLE);
					loading.cancel();
				}
				// The adapter keeps the listEntity object; every reload clears that same list
				// rather than replacing it, so a data-change notice is enough after the first
				// bind.
				if (homeAdapter == null) {
					homeAdapter = new ExpressManagement_HomeAdapter(ExpressManagement_HomeActivity.this, listEntity);
					listView.setAdapter(homeAdapter);
				} else {
					homeAdapter.notifyDataSetChanged();
				}
				if (listEntity != null) {
					// Same page-size rule as onLoadMore: only a multiple of 10 rows can have a
					// further page. An exact multiple allows one more request, and an empty reply
					// (arg1, the reply's row count, is 0) then turns paging off.
					if (listEntity.size() % 10 == 0 && msg.arg1 > 0) {
						listView.setPullLoadEnable(true);
					} else {
						listView.setPullLoadEnable(false);
					}
				}
				onStopListView();
				loading.cancel();
				break;
			case DIALOGSTYPE:
				// Network is checked again here, so a confirmation made while offline sends
				// nothing.
				if (statusStr.equals("1") && HttpUtil.isNetworkAvailable(ExpressManagement_HomeActivity.this)) {
					loading.show();
					// Sends status "2" for the chosen voucher; on success homeResultSat applies
					// the same "2" to the matching rows.
					distributionPresenter.ExpressVoucherBJ(ev_id, "2");
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * The only row store, shared with the adapter; filled by homeResult and emptied by refresh,
	 * filter and detail-return paths.
	 */
	List<ExPressManagement_HomeEntity> listEntity = new ArrayList<ExPressManagement_HomeEntity>();// 列表数据

	/**
	 * Row picked for the dialog; homeResultSat matches rows by its ev_id.
	 */
	private ExPressManagement_HomeEntity emhe;// 操作完成直接刷新数据

	private DistributionPresenter distributionPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expressmanagement_home);
		// The "login" preferences supply user_id and sign_building for every list request and the
		// building label.
		sharedPrefUtil = new SharedPrefUtil(ExpressManagement_HomeActivity.this, "login");
		distributionPresenter = new DistributionPresenter(this);
		commonDialog = new CommonDialog(this, "您确定要配送此速递吗？", DIALOGSTYPE, handler);
		loading = new WaitDialog(ExpressManagement_HomeActivity.this, "正在玩命加载。。。");
		homePresenter = new ExpressManagement_HomePresenter(this);
		// The string "null" is what the request uses for "no filter". These values feed onLoadMore;
		// a screen filter sets them, and an unfiltered reload puts them back.
		startTimeLoad = "null";
		endTimeLoad = "null";
		expressNameLoad = "null";
		initData();
		initView();

	}

	/**
	 * Asks for page 1 with status "0" and no filters; offline it neither shows the loading dialog
	 * nor sends anything.
	 */
	private void initData() {
		if (HttpUtil.isNetworkAvailable(this)) {
			loading.show();
			// Argument order is user, building, status, express name, start time, end time, page,
			// as the other calls confirm.
			homePresenter.ExpressManagementVervification(sharedPrefUtil.getString("user_id", ""),
					sharedPrefUtil.getString("sign_building", ""), "0", "null", "null", "null", "1");
		}
	}

	private void initView() {
		schoolName_ID = (TextView) findViewById(R.id.schoolName_ID);
		schoolName_ID.setText(sharedPrefUtil.getString("sign_building", ""));

		imgMore = (ImageView) findViewById(R.id.imgMore);
		Rlayout_nothing = (RelativeLayout) findViewById(R.id.Rlayout_nothing);

		rebcak_button = (RelativeLayout) findViewById(R.id.rebcak_button);
		rebcak_button.setOnClickListener(this);
		layout_more = (LinearLayout) findViewById(R.id.layout_more);
		layout_more.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.homeList_EM);

		layoutInflater = LayoutInflater.from(this);
		view = layoutInflater.inflate(R.layout.list_title, null);
		textListTtitle = (TextView) view.findViewById(R.id.textListTtitle);
		listView.addHeaderView(view);

		listView.setPullRefreshEnable(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the list has two header rows before the data rows
				if (position - 2 < 0 || position - 2 >= listEntity.size()) {
					return;
				}
				// Example: tapping position 2 uses listEntity index 0; a status "1" row opens the
				// dialog, any other status opens the detail screen.
				if (listEntity.get(position - 2).getStatus().equals("1")) {
					emhe = listEntity.get(position - 2);
					statusStr = listEntity.get(position - 2).getStatus();
					ev_id = listEntity.get(position - 2).getEv_id();
					commonDialog.show();
				} else {
					intentList = new Intent(ExpressManagement_HomeActivity.this, Distribution_Detail.class);
					intentList.putExtra("ev_id", listEntity.get(position - 2).getEv_id());
					intentList.putExtra("name", listEntity.get(position - 2).getName());
					intentList.putExtra("mobile", listEntity.get(position - 2).getMobile());
					intentList.putExtra("sendAddress", listEntity.get(position - 2).getSend_address());
					intentList.putExtra("expressName", listEntity.get(position - 2).getExpress_name());
					intentList.putExtra("evRemark", listEntity.get(position - 2).getEv_remark());
					intentList.putExtra("status", listEntity.get(position - 2).getStatus());
					// Request code 10 is the case onActivityResult handles by reloading the list.
					startActivityForResult(intentList, 10);
					overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
				}
			}
		});
		listView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				if (HttpUtil.isNetworkAvailable(ExpressManagement_HomeActivity.this)) {
					if (listEntity != null) {
						// Rows are cleared before the reply arrives; homeResult appends the new
						// page to the emptied list.
						listEntity.clear();
					}
					// Later pages are asked without filters too.
					startTimeLoad = "null";
					endTimeLoad = "null";
					expressNameLoad = "null";
					homePresenter.ExpressManagementVervification(sharedPrefUtil.getString("user_id", ""),
							sharedPrefUtil.getString("sign_building", ""), "0", "null", "null", "null", "1");
				}
			}

			@Override
			public void onLoadMore() {
				if (HttpUtil.isNetworkAvailable(ExpressManagement_HomeActivity.this)) {
					// Page number is size / 10 + 1, so 20 rows ask for page 3; 15 rows means the
					// last page was short and paging is turned off.
					if (listEntity.size() % 10 == 0) {
						homePresenter.ExpressManagementVervification(sharedPrefUtil.getString("user_id", ""),
								sharedPrefUtil.getString("sign_building", ""), "0", expressNameLoad, startTimeLoad,
								endTimeLoad, String.valueOf(listEntity.size() / 10 + 1));
					} else {
						listView.setPullLoadEnable(false);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rebcak_button:
			finish();
			break;
		case R.id.layout_more:
			titlePopup = new TitlePopup(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			titlePopup.show(layout_more);
			break;
		default:
			break;
		}

	}

	public void homeResultSat(Message result) {
		if (result != null) {
			switch (result.what) {
			case ConstantData.BJ_EXPRESS_SUCCESS:// 操作成功
				loading.cancel();
				// Every row sharing emhe's ev_id is set to "2", then the adapter redraws.
				for (ExPressManagement_HomeEntity em : listEntity) {
					if (em.getEv_id().equals(emhe.getEv_id())) {
						em.setStatus("2");
					}
				}
				homeAdapter.notifyDataSetChanged();
				ToastUtil.showToast("操作成功", this);
				break;
			case ConstantData.BJ_EXPRESS_FAIL:// 操作失败
				loading.cancel();
				// A failed update shows result.obj as text.
				ToastUtil.showToast(result.obj.toString(), ExpressManagement_HomeActivity.this);
				break;
			default:
				break;
			}
		}
	}

	public void homeResult(Message result) {
		if (result != null) {
			switch (result.what) {
			case ConstantData.GET_EXPRESS_SUCCESS:// 获取数据成功
				if (result.obj != null) {
					try {
						Log.e("====jjjj==", result.obj.toString());
						jsonObject = new JSONObject(result.obj.toString());
						code = jsonObject.getString("code");
						msg = jsonObject.getString("message");
						// The code is compared as a string; anything but "200" hides the list,
						// shows the empty layout and toasts the server message.
						if (code.equals("200")) {
							content = jsonObject.getString("content");// 获取content
							jsonContent = new JSONObject(content);// 解析Content
							evManageList = jsonContent.getString("evManageList");
							JSONArray jsonArray = new JSONArray(evManageList);
							// The net effect of these four toggles is that the list shows and the
							// empty layout hides.
							if (jsonArray != null && jsonArray.length() > 0) {
								listView.setVisibility(View.GONE);
								Rlayout_nothing.setVisibility(View.VISIBLE);
								loading.cancel();
								listView.setVisibility(View.VISIBLE);
								Rlayout_nothing.setVisibility(View.GONE);

								for (int i = 0; i < jsonArray.length(); i++) {
									ExPressManagement_HomeEntity entity = new ExPressManagement_HomeEntity();
									JSONObject jsonObj = jsonArray.getJSONObject(i);
									jsonInfo = new JSONObject(jsonObj.getString("shipping_info"));
									// shipping_info is turned back into text and split on commas
									// only to test whether "ev_remark" appears; each miss sets an
									// empty remark, and the first piece containing it sets the
									// real value and stops.
									String[] JsonStrs = jsonInfo.toString().split(",");
									// getString throws when a key is missing, which jumps to the
									// catch block; rows already appended from this reply stay in
									// listEntity and INITTEXT is not posted.
									entity.setName(jsonInfo.getString("name"));
									entity.setMobile(jsonInfo.getString("mobile"));
									entity.setSend_address(jsonInfo.getString("send_address"));
									entity.setExpress_name(jsonInfo.getString("express_name"));
									for (int j = 0; j < JsonStrs.length; j++) {
										if (JsonStrs[j].contains("ev_remark")) {
											entity.setEv_remark(jsonInfo.getString("ev_remark"));
											break;
										}
										entity.setEv_remark("");
									}
									entity.setEv_id(jsonObj.getString("ev_id"));
									entity.setUsed_time(jsonObj.getString("used_time"));
									entity.setPay_type(jsonObj.getString("pay_type"));
									entity.setStatus(jsonObj.getString("status"));
									listEntity.add(entity);
								}
							} else {
								// An empty page ends both pull indicators and turns load-more off.
								loading.cancel();
								listView.setPullLoadEnable(false);
								onStopListView();
							}
							// arg1 carries this reply's row count, so the handler can tell an
							// empty last page from a full one.
							handler.obtainMessage(INITTEXT, jsonArray.length(), 0).sendToTarget();
						} else {
							loading.cancel();
							onStopListView();
							listView.setVisibility(View.GONE);
							Rlayout_nothing.setVisibility(View.VISIBLE);
							Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						onStopListView();
						loading.cancel();// 取消loading
						Toast.makeText(this, "服务器字段有变动，解析出错", Toast.LENGTH_SHORT).show();
					}
				}
				break;
			// A failed request keeps the current rows and only stops the indicators and loading
			// dialog.
			case ConstantData.GET_EXPRESS_FAIL:// 获取数据失败
				loading.cancel();
				onStopListView();
				Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		/** 友盟统计 */
		MobclickAgent.onResume(this);
		/** 接受筛选的数据进行查询 */
		if (HttpUtil.isNetworkAvailable(this) && ExpressManagement_ScreenActivity.timeChoice != null
				&& ExpressManagement_ScreenActivity.timeChoice.getStateType() != null) {

			if (ExpressManagement_ScreenActivity.timeChoice.getStateType().equals("1")) {
				if (ExpressManagement_ScreenActivity.timeChoice.getExpressName() != null
						&& !ExpressManagement_ScreenActivity.timeChoice.getExpressName().trim().equals("")) {
					expressNameStr = ExpressManagement_ScreenActivity.timeChoice.getExpressName();
				} else {
					expressNameStr = "null";
				}
				// Blank start or end times become the string "null", the request's "no filter"
				// value; empty or blank express names do the same.
				if (ExpressManagement_ScreenActivity.timeChoice.getStartTime().equals("")) {
					startTimeStr = "null";
				} else {
					startTimeStr = ExpressManagement_ScreenActivity.timeChoice.getStartTime();
				}
				if (ExpressManagement_ScreenActivity.timeChoice.getEndTime().equals("")) {
					endTimestr = "null";
				} else {
					endTimestr = ExpressManagement_ScreenActivity.timeChoice.getEndTime();
				}
				// The choices, blank ones included, replace the values that onLoadMore sends, so
				// later pages use the same filter as this first page.
				startTimeLoad = startTimeStr;
				endTimeLoad = endTimestr;
				expressNameLoad = expressNameStr;
				loading.show();
				listEntity.clear();
				homePresenter.ExpressManagementVervification(sharedPrefUtil.getString("user_id", ""),
						sharedPrefUtil.getString("sign_building", ""), "0", expressNameStr, startTimeStr, endTimestr,
						"1");
			}
			// Cleared only when the network check passed, so a choice made while offline is
			// applied on a later resume.
			ExpressManagement_ScreenActivity.timeChoice = null;
		}
	}

	/**
	 * Ends both the refresh and load-more animations and sets the last-refresh label, whichever
	 * one was running.
	 */
	private void onStopListView() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime("刚刚");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Whatever the detail screen returns, the list is rebuilt from page 1 without filters, as
		// later pages are, so status changes made there appear.
		case 10:// 详情修改数据请求
			listEntity.clear();
			startTimeLoad = "null";
			endTimeLoad = "null";
			expressNameLoad = "null";
			initData();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		// Pairs with the analytics call in onResume so the session tracking for this screen is
		// closed.
		super.onPause();
		/** 友盟统计 */
		MobclickAgent.onPause(this);
	}

}
