/*
 * A settings screen that, on creation, shows a wait dialog and asks SettingPresenter for the
 * ambassador status of the building saved in the "login" preferences. Its rows open other screens,
 * start a version check or ask to confirm logout. handleResult reads each reply Message and uses
 * flag to tell version info from the ambassador reply. Version outcomes and the confirmed logout
 * both go through myHandler, which shows a toast, an update dialog or the login screen. downFile
 * saves an APK under FILEPATH, shows a progress dialog while it loads and opens the package
 * installer when it finishes.
 */
package com.welbevio.modules.setting.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbevio.R;
import com.welbevio.common.constants.BaseActivity;
import com.welbevio.common.utils.ConstantData;
import com.welbevio.common.utils.HttpUtil;
import com.welbevio.common.utils.MyAppImagLoader;
import com.welbevio.common.utils.SharedPrefUtil;
import com.welbevio.common.utils.ToastUtil;
import com.welbevio.common.views.CommonDialog;
import com.welbevio.common.views.WaitDialog;
import com.welbevio.modules.main.view.LoginActivity;
import com.welbevio.modules.setting.presenter.SettingPresenter;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout back,about_lx,apply_ambassador,back_notice,version_update,exit_now ;
	private TextView title;
	private SharedPrefUtil sharedPrefUtil;
	/**
	 * Starts as "0" and is replaced by has_dashi from a 200 reply; it is passed to
	 * Apply_AmbassadorActivity as the "ambassador" extra.
	 */
	private String ambassador = "0";
	private SettingPresenter settingPresenter;
	private WaitDialog loading;
	/**
	 * Set to 1 when the version row is clicked; while it is 1, handleResult reads any reply that
	 * has content as version info.
	 */
	int flag = 0; //代表获取大使
	String type ="";
	/**
	 * Filled from version_info by handleResult and shown as the dialog text by alertVersion.
	 */
	String upgrade_content;
	String downusr="";
	CommonDialog commonDialog;
	/**
	 * This value is passed to CommonDialog together with myHandler, whose case for it performs the logout.
	 */
	private static final int DIALOGSTYPE=20000;
	/**
	 * The download progress dialog built by showDownloadDialog and cancelled in onSuccess;
	 * alertVersion uses a local variable of the same name instead.
	 */
	private AlertDialog dialog;
	private ProgressBar bar;
	/**
	 * The "sale" folder under the external storage root, computed once when the class is loaded.
	 */
	private static String FILEPATH = Environment.getExternalStorageDirectory() + "/sale/";
	private TextView jdcout;
	private String fileName="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// The dialog is shown before the request is sent, and handleResult cancels it when the
		// reply comes in.
		loading = new WaitDialog(this,"更新数据...");
		loading.show();
		InitView();
		settingPresenter = new SettingPresenter(this);
		sharedPrefUtil =new SharedPrefUtil(this,"login");
		// The building comes from the "sign_building" preference, with "1" used when none is
		// saved.
		settingPresenter.getAmbassador(sharedPrefUtil.getString("sign_building", "1"));
	}

	private void InitView() {
		// myHandler is a field initialiser, so it is already built when InitView runs and can be
		// handed to the dialog here.
		commonDialog =new CommonDialog(this, "确定要退出当前账号吗？", DIALOGSTYPE, myHandler);
		back = (RelativeLayout)findViewById(R.id.rebcak_button);
		back.setOnClickListener(this);
		about_lx = (RelativeLayout)findViewById(R.id.about_lx);
		about_lx.setOnClickListener(this);
		apply_ambassador = (RelativeLayout)findViewById(R.id.apply_ambassador);
		apply_ambassador.setOnClickListener(this);
		title = (TextView)findViewById(R.id.title);
		title.setText("设置");
		back_notice = (RelativeLayout)findViewById(R.id.back_notice);
		back_notice.setOnClickListener(this);
		exit_now = (RelativeLayout)findViewById(R.id.exit_now);
		exit_now.setOnClickListener(this);
		version_update = (RelativeLayout)findViewById(R.id.version_update);
		version_update.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rebcak_button:
				finish();
				break;
			case R.id.back_notice:
				startActivity(new Intent(SettingActivity.this,BackNotice_Activity.class));
				overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
				break;
			case R.id.apply_ambassador:
				Intent intent =new Intent(SettingActivity.this,Apply_AmbassadorActivity.class);
				if (ambassador != null) {
					intent.putExtra("ambassador", ambassador);
				}	
				startActivity(intent);
				overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
				break;
			case R.id.about_lx:
				startActivity(new Intent(SettingActivity.this,AboutLXActivity.class));
				overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
				break;
			case R.id.version_update:
				// This replaces loading, so the cancel in handleResult closes this version-check
				// dialog.
				loading = new WaitDialog(SettingActivity.this, "检测版本中，请稍后...",1);
				loading.show();
				flag =1;
				// The version name sent here carries the " beta" suffix added by getVersionName.
				settingPresenter.getVersionmsg("1", getVersionName());
				break;
			case R.id.exit_now:
				commonDialog.show();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Created with no arguments on the thread that builds the activity, so messages are handled on
	 * that thread. Codes: DIALOGSTYPE logs out, 2000 reports the latest version, 2001 shows an
	 * optional update and 2002 a forced one.
	 */
	private Handler myHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DIALOGSTYPE:
					// The user id is cleared and committed before LoginActivity starts; finish()
					// removes this screen from the back stack.
					sharedPrefUtil.putString("user_id", "");
					sharedPrefUtil.commit();
					MyAppImagLoader.getInstance().exit();
					Intent intent =new Intent(SettingActivity.this,LoginActivity.class);
					startActivity(intent);
					finish();
					break;
				case 2000:
					ToastUtil.showToast("已是最新版本", SettingActivity.this);
					break;
				case 2001:
					alertVersion("1");
					break;
				case 2002:
					alertVersion("2");
					break;
				default:
					break;
			}
		}
	};
	/**
	 * The "content" field is itself a JSON string and is parsed a second time here; a parse
	 * failure only leaves content null.
	 */
	public void handleResult(Message result) {
		loading.cancel();
		JSONObject content = null;
		JSONObject jsonObject = null;
		if (result.obj != null) {
			try {
				jsonObject = (JSONObject)result.obj;
				content = new JSONObject(jsonObject.getString("content"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// A version reply without content (a failed request) is told like any other failure below.
		if (flag == 1 && content != null) {
			try {
				JSONObject versionInfo = new JSONObject(content.getString("version_info"));
				type = versionInfo.getString("type");
				upgrade_content = versionInfo.getString("upgrade_content");
				// A type of "0" leads to the up-to-date toast, "1" to a cancellable dialog and "2"
				// to a dialog with no cancel button; any other type sends no message.
				if ("0".equals(type)) {
					myHandler.sendEmptyMessage(2000);
				}else if ("1".equals(type)) {
					myHandler.sendEmptyMessage(2001);
				}else if ("2".equals(type)) {
					myHandler.sendEmptyMessage(2002);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else {
			// Code 200 stores has_dashi, 1000 and JSON_FORMAT_ERROR show fixed toasts, and any
			// other code shows the server's "message" text.
			switch (result.what) {
				case 200:
					try {
						ambassador = content.getString("has_dashi");
					} catch (JSONException e) {
						Log.e("error", e.getMessage());
					}
					break;
				case 1000:
					Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
					break;
				case ConstantData.JSON_FORMAT_ERROR:
					Toast.makeText(this, "数据解析失败", Toast.LENGTH_SHORT).show();
					break;
				default:
					try {
						Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
			}
		}
	}
	/*
	* 获取app的版本名称version string
	*/
	public String getVersionName() {
		String versionName = "";
		try {
			// For example, versionName "2.1" gives "2.1 beta"; if any exception is thrown, the
			// empty string is returned instead.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName+" beta";
		} catch (Exception e) {
			
		}
		return versionName;
	}
	public void alertVersion(String statusCancel) {
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// The dialog is shown before setContentView so that the custom layout replaces the content
		// AlertDialog installs when it is shown.
		dialog.show();
		// The back key and outside touches cannot close the dialog, so only its buttons can.
		dialog.setCancelable(false);
		View view = null;
		LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);     
		view = inflate.inflate(R.layout.show_version_layout, null);
		Button btn_sure = (Button) view.findViewById(R.id.btn_datetime_sure);
		Button btn_cancel = (Button) view.findViewById(R.id.btn_datetime_cancel);
		// a forced update ("2") cannot be dismissed
		if ("2".equals(statusCancel)) {
			btn_cancel.setVisibility(View.GONE);
		}
		TextView showcontent =(TextView)view.findViewById(R.id.showcontent);
		showcontent.setText(upgrade_content);
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The confirm button only shows toasts: one saying the update cannot be done for
				// now when an SD card is present, and one asking for a card when it is not.
				if (HttpUtil.hasSDCard()) {
					ToastUtil.showToast("暂时不能跟新！", SettingActivity.this);
					dialog.dismiss();
				}else {
					ToastUtil.showToast("请先插入SD卡！", SettingActivity.this);
				}
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
	}

	public void downFile(final String url) {
		FinalHttp fh =new FinalHttp();
		File f = new File(FILEPATH);
		if (!f.exists()) {
			// mkdir creates only the last directory level, the "sale" folder.
			f.mkdir();
		}
		// the apk is saved in FILEPATH under the last part of the download URL
		final String apk = url.substring(url.lastIndexOf('/') + 1);
		fh.download(url,
				FILEPATH + apk,
				new AjaxCallBack(){
					@Override
					public void onLoading(long count, long current) {
						super.onLoading(count, current);
						// This is a percentage of the bytes received, e.g. current 512 of count
						// 2048 gives 25. The bar and jdcout exist only after onStart has called
						// showDownloadDialog.
						bar.setProgress((int) (((float)current/(float)count)*100));
						jdcout.setText("("+((int) (((float)current/(float)count)*100))+"%)");
					}

					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						Toast.makeText(SettingActivity.this, "文件下载成功！",
								Toast.LENGTH_SHORT).show();
						dialog.cancel();
						Intent intent = new Intent(Intent.ACTION_VIEW);
						// The saved file is opened with the APK MIME type so the system installer
						// handles it. Request code 1 makes onActivityResult run when the installer
						// returns.
						intent.setDataAndType(Uri.fromFile(new File(FILEPATH + apk)), "application/vnd.android.package-archive");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivityForResult(intent, 1);//requestCode>=0,才会执行onActivityResult
					}

					@Override
					public void onStart() {
						super.onStart();
						Toast.makeText(SettingActivity.this, "开始下载。。。", Toast.LENGTH_SHORT).show();
						// The progress dialog is built here, which also sets the bar and jdcout
						// used by onLoading.
						showDownloadDialog();
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						Toast.makeText(SettingActivity.this, "下载失败。。。", Toast.LENGTH_SHORT).show();
					}
				});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println(">>>>>>>resultCode<<<<<<"
				+resultCode);
		// Returning from the installer with RESULT_CANCELED closes this screen.
		if (resultCode == RESULT_CANCELED) {
			finish();
		}

	}

	public void showDownloadDialog() {
		// Kept in the field so that onSuccess can cancel it.
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setCancelable(false);
		View view = null;
		LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflate.inflate(R.layout.update, null);
		jdcout = (TextView)view.findViewById(R.id.pcount);
		bar = (ProgressBar)view.findViewById(R.id.pbar);
		dialog.setContentView(view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The Umeng onResume and onPause calls are paired so the analytics library can time each
		// visit to the screen.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
