/*
 * Shows a feedback form whose text is sent through FeedBackPresenter together with the user id
 * from the "login" preferences. The presenter's Handler calls handleResult with the outcome. Code
 * 200 confirms and closes the screen, 1000 and ConstantData.JSON_FORMAT_ERROR show fixed notices,
 * and any other code shows the response's message field.
 */
package com.welbevio.modules.setting.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbevio.R;
import com.welbevio.common.utils.ConstantData;
import com.welbevio.common.utils.SharedPrefUtil;
import com.welbevio.modules.setting.presenter.FeedBackPresenter;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class BackNotice_Activity extends Activity implements View.OnClickListener {
    private EditText feedback;
    private RelativeLayout reback_btn;
    private TextView title;
    private Button submit;
    private SharedPrefUtil sharedPrefUtil;
    private FeedBackPresenter feedBackPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.back_notice_activity);
        initViews();
        // The presenter is created here on the main thread, so its Handler delivers handleResult
        // on that thread.
        feedBackPresenter = new FeedBackPresenter(this);
        // Set after initViews, which does not read it; it is first used when submit is clicked.
        sharedPrefUtil = new SharedPrefUtil(this, "login");
    }

    public void initViews() {
        feedback = (EditText) findViewById(R.id.feedback);
        title = (TextView) findViewById(R.id.title);
        title.setText("意见反馈");
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        reback_btn = (RelativeLayout) findViewById(R.id.rebcak_button);
        reback_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Empty input only shows a prompt, and no request is sent.
                if (TextUtils.isEmpty(feedback.getText())) {
                    Toast.makeText(BackNotice_Activity.this, "请填写反馈意见", Toast.LENGTH_SHORT).show();
                } else {
                    // Raw values go to the presenter, which adds the "fb:" and "user_id:"
                    // prefixes. A missing user_id falls back to "1".
                    feedBackPresenter.feedBack(feedback.getText().toString(), sharedPrefUtil.getString("user_id", "1"));
                }
                break;
            case R.id.rebcak_button:
                finish();
                break;
        }
    }

    /**
     * Runs on the main thread via FeedBackPresenter's Handler. obj, when present, is cast to
     * JSONObject without a check, and result.what decides which notice appears.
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
                Toast.makeText(BackNotice_Activity.this, "提交成功", Toast.LENGTH_SHORT).show();
                // Closing after success returns to the previous screen, so the same text cannot be
                // resent from this form.
                finish();
                break;
            // 1000 is the code FeedBackPresenter posts when the HTTP request itself fails.
            case 1000:
                Toast.makeText(BackNotice_Activity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                break;
            case ConstantData.JSON_FORMAT_ERROR:
                Toast.makeText(BackNotice_Activity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                break;
            // Other codes display the message field of the object in obj; for example,
            // {"message":"x"} shows x.
            default:
                try {
                    Toast.makeText(BackNotice_Activity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause below to bracket this screen's foreground time for
        // analytics.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
