/*
 * A profile screen that reads the Job_type extra, treating a missing value as "0", to hide or show
 * the ambassador rows, and fills the school and entrance year from the "login" preferences. On
 * every onResume it loads the avatar and asks IndividualPresenter for the user's info.
 * handleResult fills in the name and signature from the reply and builds a User. The edit button
 * passes that User to Individual_EditActivity once it exists.
 */
package com.welbevio.modules.userhome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbevio.R;
import com.welbevio.common.constants.User;
import com.welbevio.common.utils.ConstantData;
import com.welbevio.common.utils.MyAppImagLoader;
import com.welbevio.common.utils.SharedPrefUtil;
import com.welbevio.common.views.WaitDialog;
import com.welbevio.modules.userhome.presenter.IndividualPresenter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class Individual_CenterActivity extends Activity implements View.OnClickListener {


	private ImageView back,userPhoto;
	// 构建完整的用户头像imageLoader的配置参数
	DisplayImageOptions options;
	private TextView manageschool,entranceYrea,username,right_button,persionsignature;
	private SharedPrefUtil sharedPrefUtil;
	private WaitDialog loading;
	/**
	 * Stays null until a 200 reply is handled; only then is it attached to the edit intent.
	 */
	private User userinfo = null;
	private IndividualPresenter individualPresenter; 
	private String imgURL ="";
	TextView ss_name;
	String Job_type;
	RelativeLayout layout_DS;
	LinearLayout school_DS;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_individual_center);
		if (getIntent().getStringExtra("Job_type") != null) {
			Job_type = getIntent().getStringExtra("Job_type");
		}else {
			Job_type="0";
		}
		options = MyAppImagLoader.getOptions();
		// The wait dialog is shown here and cancelled by handleResult.
		loading = new WaitDialog(Individual_CenterActivity.this, "正在玩命加载。。。");
    	loading.show();
    	sharedPrefUtil = new SharedPrefUtil(Individual_CenterActivity.this, "login");
    	individualPresenter = new IndividualPresenter(this);
		// InitView reads preferences, so it must run after sharedPrefUtil is created.
		InitView();
	}
	private void InitView() {
		layout_DS = (RelativeLayout)findViewById(R.id.layout_DS);
		school_DS = (LinearLayout)findViewById(R.id.school_DS);
		// "0" hides both ambassador views and "1" shows them; any other value leaves the
		// visibility set in the layout.
		if (Job_type.equals("0") ) {
			layout_DS.setVisibility(View.GONE);
			school_DS.setVisibility(View.GONE);
		}else if (Job_type.equals("1")){
			layout_DS.setVisibility(View.VISIBLE);
			school_DS.setVisibility(View.VISIBLE);
		}
		userPhoto = (ImageView)findViewById(R.id.userphoto23);
		back = (ImageView)findViewById(R.id.rebcak_buttonaa);
		back.setOnClickListener(this);
		right_button = (TextView)findViewById(R.id.right_buttonad);
		right_button.setOnClickListener(this);
		manageschool= (TextView)findViewById(R.id.manageschool);
		persionsignature= (TextView)findViewById(R.id.persion_signature);
		entranceYrea= (TextView)findViewById(R.id.entrance_year);
		username= (TextView)findViewById(R.id.name);
		ss_name = (TextView)findViewById(R.id.ss_name_s);
		// ss_name and manageschool both show the "sign_building" preference.
		ss_name.setText(sharedPrefUtil.getString("sign_building", ""));
		entranceYrea.setText(sharedPrefUtil.getString("entrance_year", ""));
		manageschool.setText(sharedPrefUtil.getString("sign_building", ""));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rebcak_buttonaa:
			finish();
			break;
		case R.id.right_buttonad:
			Intent intent  =new Intent(Individual_CenterActivity.this,Individual_EditActivity.class);
			if (userinfo !=null ) {
				intent.putExtra("userinfo", userinfo);
			}
			startActivity(intent);
			overridePendingTransition(R.anim.my_scale_action, R.anim.my_alpha_action);
			break;
		default:
			break;
		}
	}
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
		switch (result.what) {
			case 200:
				try {
					// A new User is built for each reply. setManageschool receives job_type_name
					// and setMycollege receives job_type.
					userinfo = new User();
					userinfo.setUsername(content.getString("user_name"));
					userinfo.setEntranceyear(content.getString("entrance_year"));
					userinfo.setManageschool(content.getString("job_type_name"));
					userinfo.setMycollege(content.getString("job_type"));
					username.setText(content.getString("user_name"));
					String persionsign = content.getString("persion_signature");
					// An empty signature or the literal text "null" counts as no signature: the
					// hint is shown and the User stores "".
					if ("".equals(persionsign) || "null".equals(persionsign)) {
						persionsignature.setText("");
						persionsignature.setHint("来句个人至理名言，证明您没有白活到现在！");
						userinfo.setPersionsignat("");
					}else {
						persionsignature.setText(persionsign);
						userinfo.setPersionsignat(persionsign);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1000:
				Toast.makeText(Individual_CenterActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			case ConstantData.JSON_FORMAT_ERROR:
				Toast.makeText(Individual_CenterActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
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
	@Override
	protected void onResume() {
		super.onResume();
		imgURL = sharedPrefUtil.getString("imgURL","");
		String hhhk = sharedPrefUtil.getString("hhhk", "");
		// When hhhk is "2", imgURL is read as a local file path and decoded directly; if decoding
		// fails the bitmap is null and the image is cleared. Any other value passes imgURL to
		// ImageLoader.
		if ("2".equals(hhhk)) {
			BitmapFactory.Options bmpFactoryOptions= new BitmapFactory.Options();
			Bitmap bmp = BitmapFactory.decodeFile(imgURL, bmpFactoryOptions);
			userPhoto.setImageBitmap(bmp);
		}else {
			ImageLoader.getInstance().displayImage(imgURL,userPhoto, options);
		}
		// User info is requested again on each resume, so changes made in the edit screen show on
		// return; "1" is used when no user_id is saved.
		individualPresenter.getUserInfo(sharedPrefUtil.getString("user_id", "1"));
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
