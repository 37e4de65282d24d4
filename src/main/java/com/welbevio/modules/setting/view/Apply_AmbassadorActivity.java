/*
 * Shows the application form. School and entrance year come from the "login" preferences, two
 * spinners choose a batch and a headcount, and name, phone and QQ must all be filled before
 * SubApplyPresenter submits. The presenter calls handleResult with the outcome: code 200 confirms
 * and closes the screen, 1000 and ConstantData.JSON_FORMAT_ERROR show fixed notices, and any other
 * code shows the response's message field. When launched with extra ambassador "1", the form
 * container is hidden and a notice replaces it.
 */
package com.welbevio.modules.setting.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.welbevio.R;
import com.welbevio.common.utils.ConstantData;
import com.welbevio.common.utils.SharedPrefUtil;
import com.welbevio.modules.setting.presenter.SubApplyPresenter;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校园大使职位申请页面
 */
public class Apply_AmbassadorActivity extends Activity implements View.OnClickListener {
    private RelativeLayout back;
    private Button submit;
    private TextView title;
    private EditText phone, name, qq;
    private LinearLayout finished;
    private SubApplyPresenter subApplyPresenter;
    private SharedPrefUtil sharedPrefUtil;
    private TextView lineone, linetwe, school, entrance_year_tv;
    private Spinner school_bath_tv, people;
    private RelativeLayout jianyao;
    /**
     * These are defaults until a spinner reports a selection, after which the listeners overwrite
     * them with the chosen item's text. pc is submitted as sb_lv and number as pn.
     */
    private String pc = "本科", number = "1000-5000";//批次默认为本科

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_ambassador);
        // Must run before InitView, which reads sign_building and entrance_year from these
        // preferences.
        sharedPrefUtil = new SharedPrefUtil(this, "login");
        InitView();
        // Created after InitView, and on the main thread, so the presenter's Handler delivers
        // handleResult there.
        subApplyPresenter = new SubApplyPresenter(this);
    }

    private void InitView() {
        String ambassador = getIntent().getStringExtra("ambassador");
        back = (RelativeLayout) findViewById(R.id.rebcak_button);
        back.setOnClickListener(this);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        jianyao = (RelativeLayout) findViewById(R.id.jy);
        jianyao.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        lineone = (TextView) findViewById(R.id.lineone);
        linetwe = (TextView) findViewById(R.id.linetwe);
        school = (TextView) findViewById(R.id.schoolname);
        // Shows the stored sign_building, or "1" when none is saved. The submission uses the same
        // key and the same default.
        school.setText(sharedPrefUtil.getString("sign_building", "1"));
        entrance_year_tv = (TextView) findViewById(R.id.entrance_year_tv);
        // Shows the stored entrance year with the same "1" fallback; this value is sent as ey.
        entrance_year_tv.setText(sharedPrefUtil.getString("entrance_year", "1"));
        phone = (EditText) findViewById(R.id.phone);
        qq = (EditText) findViewById(R.id.qq);
        name = (EditText) findViewById(R.id.name);
        school_bath_tv = (Spinner) findViewById(R.id.school_batch_tv);
        people = (Spinner) findViewById(R.id.people_tv);
        finished = (LinearLayout) findViewById(R.id.apply_finish);
        title.setText("关于乐校");
        //初始化录取批次
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.school_batch, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        school_bath_tv.setAdapter(adapter);
        school_bath_tv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the chosen batch text as pc. It stays a display string, such as the
                // default "本科", not an index.
                pc = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //初始化人数
        ArrayAdapter<CharSequence> peopleadapter = ArrayAdapter.createFromResource(this,
                R.array.peoples, android.R.layout.simple_spinner_item);
        peopleadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        people.setAdapter(peopleadapter);
        people.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the chosen headcount range text as number, for example the default
                // "1000-5000".
                number = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Only the exact string "1" switches to the already-applied state. A missing extra (null)
        // leaves the form visible.
        if (ambassador != null && ambassador.equals("1")) {
            lineone.setText("您已填写过申请表");
            linetwe.setText("我们的工作人员将与您联系");
            finished.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rebcak_button:
                finish();
                break;
            case R.id.jy://职位描述
                startActivity(new Intent(Apply_AmbassadorActivity.this, Job_DescriptionActivity.class));
                break;
            case R.id.submit:
                // Fields are checked in the order name, phone, QQ, and only the first empty one is
                // reported. No request is sent until all three hold text.
                if (TextUtils.isEmpty(name.getText())) {
                    Toast.makeText(this, "请填写真实姓名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(phone.getText())) {
                    Toast.makeText(this, "请填写手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(qq.getText())) {
                    Toast.makeText(this, "请填写QQ号码", Toast.LENGTH_SHORT).show();
                } else {
                    // user_id, sign_building and entrance_year fall back to "1" when they are
                    // missing from preferences. Raw values go to the presenter, which adds each
                    // key prefix.
                    subApplyPresenter.submitApply(sharedPrefUtil.getString("user_id", "1"), sharedPrefUtil.getString("sign_building", "1"),
                            pc, sharedPrefUtil.getString("entrance_year", "1"), number, name.getText().toString(), phone.getText().toString(), qq.getText().toString());
                }
                break;
        }
    }

    /**
     * Called on the main thread through SubApplyPresenter's Handler. When obj is set it is cast to
     * JSONObject, so whatever posts the message must put a JSONObject there. The switch then acts
     * on result.what.
     */
    public void handleResult(Message result) {
        JSONObject jsonObject = null;
        if (result.obj != null) {
            try {
                jsonObject = (JSONObject) result.obj;
                JSONObject message = new JSONObject(jsonObject.getString("content"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        switch (result.what) {
            case 200:
                Toast.makeText(Apply_AmbassadorActivity.this, "提交申请成功", Toast.LENGTH_SHORT).show();
                // finish() returns to the previous screen, so a successful form does not stay
                // open.
                finish();
                break;
            // 1000 is the code SubApplyPresenter posts when the HTTP request itself fails.
            case 1000:
                Toast.makeText(Apply_AmbassadorActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                break;
            case ConstantData.JSON_FORMAT_ERROR:
                Toast.makeText(Apply_AmbassadorActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                break;
            // Any other code shows the message field of the object in obj; for example, a result
            // carrying {"message":"x"} shows x.
            default:
                try {
                    Toast.makeText(Apply_AmbassadorActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below, so analytics see when this screen is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
