/*
 * Drives phone-number login by SMS code and, for accounts the server marks as new or as known but
 * unfinished, a follow-up form asking for university and entrance year. The code button starts a
 * 60-second countdown and asks LoginPresenter for a code. smsResult stores the returned session id
 * in sid, which the login button needs before it calls the presenter. loginResult then either
 * saves the account to the "login" preferences and opens MainActivity, or shows the info panel
 * through the handler and sets state to 1 or 2. The state field then decides what the university
 * row and the register button do, and a stored user_id at launch skips all of this and forwards to
 * Welcome.
 */
package com.welbevio.modules.main.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbevio.R;
import com.welbevio.common.constants.BaseActivity;
import com.welbevio.common.utils.ConstantData;
import com.welbevio.common.utils.SharedPrefUtil;
import com.welbevio.common.views.TimeSelection;
import com.welbevio.modules.main.presenter.LoginPresenter;
import com.welbevio.modules.main.presenter.PerfectInfoPre;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{
    private LoginPresenter loginPresenter;
    private Button btnGetCode_ID;
    private Button btnLogin_ID;
    private EditText mobile_number;
    private EditText sms_num;
    private RelativeLayout main;
    /**
     * Session id read from the SMS-code response; it stays null until smsResult parses one, and
     * the login button refuses to proceed while it is null.
     */
    private String sid = null;
    private LinearLayout anmin_total;
    private LinearLayout anmin_cotetn;
    private Animation animation1;
    private Animation animation2;
    private Animation animation3;
    /**
     * Countdown that locks the get-code button; it is built once in onCreate, so each code request
     * restarts this same timer.
     */
    TimeCount timecount;
    LayoutInflater inflater;//从xml中定义View
    private PopupWindow  year_popupwindow;//弹出的pop
    private LinearLayout wanshanxinxi_p;//填写信息

    private LinearLayout myUniversity;//我的大学
    private TextView schoolname;
    private TextView entranceDate;//入学时间
    private TextView textPS_ID;//选择提示文字
    private Button registLogin_btn;//登录
    private SharedPrefUtil sharedPrefUtil;
    /**
     * Years offered for entrance date, shared by the adapters and the item-click handlers, so a
     * list position indexes straight into it.
     */
    List<String> listae;
    private String schoolName;
    private String userid;
    private PerfectInfoPre perfectInfoPre;
    /**
     * Phone number taken when login is pressed; in state 1 it is the identity sent to
     * newUserRegiste.
     */
    String mobiel = "";
    /**
     * 0 until loginResult routes the user: 1 after server code 603, 2 after a two-key content
     * block. Only state 1 lets the university row open the picker, and while it is 0 the register
     * button saves preferences but sends no request.
     */
    private int state=0;
    TimeSelection timeSelection;
    Dialog dialog;
    /**
     * Performs the panel switch on the main thread. Messages 800 and 1000 come from loginResult;
     * both swap the animated login panel for the info panel, and 800 also shows the
     * server-supplied school name.
     */
    Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Reads the "min" string from the message bundle into the entrance date; this
                // handler is handed to TimeSelection together with 3 in onCreate.
                case 3:
                    Bundle bundle=msg.getData();
                    entranceDate.setText((String) bundle.get("min"));
                    break;
                case 1000:
                    anmin_cotetn.setVisibility(View.GONE);
                    wanshanxinxi_p.setVisibility(View.VISIBLE);
                    state=1;
                    break;
                case 800://老用户
                    anmin_cotetn.setVisibility(View.GONE);
                    wanshanxinxi_p.setVisibility(View.VISIBLE);
                    schoolname.setText(schoolName);
                    // State 2 makes the register button call submitYear with userid and
                    // schoolName, both set by loginResult before it sends 800.
                    state=2;
                    break;
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Ticks every 1000 ms for 60000 ms, so the button stays locked for about 60 seconds.
        timecount = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        timeSelection = new TimeSelection(this,handler,3,false);
        perfectInfoPre = new PerfectInfoPre(this);
        InitViews();
        initInfoViews();
        loginPresenter=new LoginPresenter(this);
        // Preferences file "login"; it must exist before the user_id check below and before any
        // result callback writes account data into it.
        sharedPrefUtil=new SharedPrefUtil(this, "login");
        /**
         * 先给一个默认的参数
         */
        sharedPrefUtil.putString("we","1");
        sharedPrefUtil.commit();
        /**
         * 如果有登录过 下次直接进入主页面
         */
        if (sharedPrefUtil.getString("user_id","")!=null&&!sharedPrefUtil.getString("user_id","").equals("")) {
            // Reached only when an earlier login or registration saved a user_id. finish() drops
            // this screen so Back does not return to it, although the views, presenters and
            // animations above have already been built.
            Intent intent=new Intent();
            intent.setClass(this, Welcome.class);
            startActivity(intent);
            finish();
        }
    }
    /**
     * 初始化控件
     */
    private void InitViews() {
        main = (RelativeLayout) findViewById(R.id.main);
        btnLogin_ID = (Button) findViewById(R.id.btnLogin_ID);
        btnLogin_ID.setOnClickListener(this);
        btnGetCode_ID = (Button) findViewById(R.id.btnGetCode_ID);
        btnGetCode_ID.setOnClickListener(this);
        mobile_number = (EditText)findViewById(R.id.mobile_number);
        sms_num = (EditText)findViewById(R.id.sms_num);
        /**
         * 执行动画效果
         */
        anmin_total = (LinearLayout) findViewById(R.id.anmin_total);
        anmin_cotetn = (LinearLayout) findViewById(R.id.anmin_cotetn);
        // Three separate animations run at once, one on the outer layout, one on the login panel
        // and one on the root.
        animation1 = AnimationUtils.loadAnimation(this, R.anim.login);
        anmin_total.startAnimation(animation1);
        animation2 = AnimationUtils.loadAnimation(this, R.anim.login2);
        anmin_cotetn.startAnimation(animation2);
        animation3 = AnimationUtils.loadAnimation(this, R.anim.login3);
        main.startAnimation(animation3);
    }

    private void initInfoViews() {
        /**
         * 填选入学时间
         */
        listae=new ArrayList<String>();
        // Newest first, so position 0 is "2018" and position 10 is "2008".
        listae.add("2018");
        listae.add("2017");
        listae.add("2016");
        listae.add("2015");
        listae.add("2014");
        listae.add("2013");
        listae.add("2012");
        listae.add("2011");
        listae.add("2010");
        listae.add("2009");
        listae.add("2008");
        // YearListAdapter.getView inflates rows with this field, so it has to be set before any
        // year list is shown.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);//从xml中定义View
        wanshanxinxi_p = (LinearLayout) findViewById(R.id.wanshanxinxi_pddd);
        textPS_ID = (TextView) findViewById(R.id.textPS_ID);
        schoolname = (TextView) findViewById(R.id.schoolName);
        registLogin_btn= (Button) findViewById(R.id.registLogin_btn);
        registLogin_btn.setOnClickListener(this);
        myUniversity=(LinearLayout)findViewById(R.id.myUniversity);
        entranceDate = (TextView) findViewById(R.id.entrance_date);
        entranceDate.setOnClickListener(this);
        myUniversity.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /*我的大学 数据信息*/
            case R.id.myUniversity:
                // In state 2 the school comes from the server and cannot be changed here; in
                // states 0 and 2 the tap does nothing.
                if(state==1){
                    Intent intent=new Intent(this,SchoolChoiceActivity.class);
                    startActivityForResult(intent,1);
                }
                break;
            /*入学时间*/
            case R.id.entrance_date:
                Dilog();
                break;
            /*注册登录*/
            case R.id.registLogin_btn:
                // The school text is filled either by the handler (state 2) or by onActivityResult
                // (state 1), and both fields must be non-empty before anything is saved.
                if(TextUtils.isEmpty(schoolname.getText())){
                    Toast.makeText(this, "请选择我的大学", Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(entranceDate.getText())){
                    Toast.makeText(this, "请输入入学年份", Toast.LENGTH_SHORT).show();
                }else {
                    // Saved locally before the request and whatever the state, so these values are
                    // stored even if the server call later fails.
                    sharedPrefUtil.putString("entrance_year",entranceDate.getText().toString());
                    sharedPrefUtil.putString("sign_building",schoolname.getText().toString());
                    sharedPrefUtil.commit();
                    if(state==2){
                        perfectInfoPre.submitYear(userid, schoolName, entranceDate.getText().toString());
                    }else if(state==1){
                        perfectInfoPre.newUserRegiste(mobiel, schoolname.getText().toString(),entranceDate.getText().toString());
                    }

                }
                break;
            case R.id.btnGetCode_ID:
                String phonenum=mobile_number.getText().toString();
                // Only the length is checked: "1380013800" (10 characters) is rejected, while any
                // 11 characters pass, digits or not.
                if(TextUtils.isEmpty(phonenum) ||mobile_number.getText().toString().length()!=11){
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }else {
                    /**
                     * 获取短信验证码
                     */
                    timecount.start();
                    // Locked at once instead of waiting for the first tick; onFinish re-enables it
                    // after the countdown.
                    btnGetCode_ID.setEnabled(false);
                    loginPresenter.SmsVervification(phonenum);
                }
                break;
            case R.id.btnLogin_ID:
                /**
                 * 登录
                 */
                if(TextUtils.isEmpty(mobile_number.getText()) ||mobile_number.getText().toString().length()!=11){
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }else{
                    if(TextUtils.isEmpty(sms_num.getText())){
                        Toast.makeText(this, "请输入短信验证码", Toast.LENGTH_SHORT).show();
                    }else{
                        // A null sid means no code response has been parsed yet, so the user has
                        // to request a code before logging in.
                        if (sid == null) {
                            Toast.makeText(this, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Captured here so a later 603 response can register this same number.
                        mobiel = mobile_number.getText().toString();
                        /**
                         * 执行登录接口
                         */
                        loginPresenter.LoginVervification(mobile_number.getText().toString(), sms_num.getText().toString(), sid);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Shows the remaining seconds on the get-code button and unlocks it at the end; it touches
     * btnGetCode_ID, so that button must be bound before start() is called.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            // 倒计时完毕这里会被调用到
            btnGetCode_ID.setText("获取验证码");
            btnGetCode_ID.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 这里会每1秒被调用一次， millisUntilFinished - 剩余的毫秒数
            btnGetCode_ID.setEnabled(false);
            // Integer division drops the fraction: 42500 ms remaining shows "42秒重新获取".
            btnGetCode_ID.setText(millisUntilFinished / 1000 + "秒重新获取");
        }

    }
    /*用于显示入学时间*/
    private void getYearPopup(final TextView parent) {
        //设置自定义PopupWindow对话框显示
        year_popupwindow = null;
        View view = LayoutInflater.from(this).inflate(R.layout.country_popupwindow_view, null);
        ListView listview = (ListView) view.findViewById(R.id.contry_listview);
        YearListAdapter adapterList = new YearListAdapter(listae);
        listview.setAdapter(adapterList);
        year_popupwindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        year_popupwindow.setBackgroundDrawable(new BitmapDrawable());
        year_popupwindow.setOutsideTouchable(true);
        //listview监听事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                String year = listae.get(arg2);
                parent.setText(year);
                year_popupwindow.dismiss();
            }
        });
        year_popupwindow.setFocusable(true);
        year_popupwindow.showAsDropDown(parent);
    }
    /*ListView Adapter*/
    public class YearListAdapter extends BaseAdapter {
        List<String> listae;
        /**
         * Holds the list passed in, not a copy, so it shows the same entries as the activity's
         * listae.
         */
        public YearListAdapter(List<String> listae) {
            super();
            this.listae=listae;
        }
        @Override
        public int getCount() {
            return listae.size();
        }
        @Override
        public Object getItem(int position) {
            return listae.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Reuses recycled rows through the ViewHolder tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = inflater.inflate(R.layout.popwind_item, null);
                vh.c_text = (TextView) convertView.findViewById(R.id.c_text);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Adds the year suffix for display only: "2016" shows as "2016年", while the click
            // handlers write the plain "2016".
            vh.c_text.setText(listae.get(position)+"年");
            return convertView;
        }
        public class ViewHolder {
            public TextView c_text;
        }
    }
    /**
     * 获取短信接口验证结果
     * @param result
     */
    public void smsResult(Message result){
        // The session id is parsed before result.what is looked at. If parsing fails the exception
        // is only printed and sid keeps its earlier value, which may still be null.
        JSONObject jsonObject=null;
        if(result.obj!=null){
            try {
                jsonObject=(JSONObject) result.obj;
                sid = new JSONObject(jsonObject.getString("content"))
                        .getString("sessId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // 200 needs nothing beyond the sid already stored; JSON_FORMAT_ERROR and 1000 show fixed
        // local messages; any other code shows the server's "message" field.
        switch (result.what) {
            case 200:
                break;
            case ConstantData.JSON_FORMAT_ERROR:
                Toast.makeText(this, "数据解析失败", Toast.LENGTH_SHORT).show();
                break;
            case 1000:
                Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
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

    /**
     * 登录接口结果处理
     * @param result
     */
    public void loginResult(Message result){

        // One Intent is created up front but is started only in the four-key branch.
        Intent intent =new Intent();
        if(result.obj!=null){
            try {
                JSONObject jsonObject=(JSONObject) result.obj;
                String code=jsonObject.getString("code");
                // The code is compared as a string, so a response holding "200" takes this branch
                // and 603 takes the new-user branch; any other code changes nothing.
                if("200".equals(code)){
                    JSONObject content=new JSONObject(jsonObject.getString("content"));
                    // The number of keys in content picks the route: two keys give the info panel
                    // with the school filled in, four keys give a full profile saved and
                    // MainActivity opened, and any other count leaves the screen as it is.
                    if(content.length() == 2){
                        try {
                            anmin_cotetn.setVisibility(View.GONE);
                            wanshanxinxi_p.setVisibility(View.VISIBLE);
                            schoolName = content.getString("sign_building");
                            userid = content.getString("user_id");
                            sharedPrefUtil.putString("user_id",content.getString("user_id"));
                            sharedPrefUtil.putString("sign_building",content.getString("sign_building"));
                            sharedPrefUtil.commit();
                            // Sent after schoolName and userid are set, because the 800 case reads
                            // schoolName and state 2 later sends both to submitYear.
                            handler.sendEmptyMessage(800);
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else if(content.length() == 4){

                        // Disabled because this branch moves straight on to MainActivity and
                        // finishes this screen.
                        myUniversity.setEnabled(false);
                        try {
                            sharedPrefUtil.putString("user_id",content.getString("user_id"));
                            sharedPrefUtil.putString("password",content.getString("password"));
                            sharedPrefUtil.putString("entrance_year",content.getString("entrance_year"));
                            sharedPrefUtil.putString("sign_building",content.getString("sign_building"));
                            sharedPrefUtil.commit();
                        } catch (JSONException e) {
                            Log.e("error", e.getMessage());
                        }
                        intent.setClass(this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }else if("603".equals(code)){//新用户
                    // Puts the handler into state 1, so the user picks a school and registers with
                    // the number saved in mobiel.
                    handler.sendEmptyMessage(1000);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /*入学时间选择对话框*/
    public void Dilog(){
        // A new Dialog is built on every tap and the dialog field points to the latest one, which
        // the item and cancel listeners dismiss.
        View view = LayoutInflater.from(this).inflate(R.layout.timediloag, null);
        dialog= new Dialog(this, R.style.mydialog_dialog);
        dialog.setContentView(view);
        ListView listview = (ListView) view.findViewById(R.id.contry_listview);
        YearListAdapter adapterList = new YearListAdapter(listae);
        listview.setAdapter(adapterList);
        Button dialog_Cancel=(Button)view.findViewById(R.id.dialog_Cancel);
        //listview监听事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                String year = listae.get(arg2);
                // Writes the raw year from listae, so the register step stores values such as
                // "2016" in entrance_year.
                entranceDate.setText(year);
                dialog.dismiss();
            }
        });
        dialog_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked; any returned "school" extra fills the school
        // name that registration needs to be non-empty.
        if(data != null){
            String school = data.getStringExtra("school");
            if(school != null){
                schoolname.setText(school);
            }
        }
    }

    /**
     * 注册结果处理
     * @param result
     */
    public void handleResult(Message result) {


            // Both objects stay null when result.obj is null or parsing fails; the switch below
            // still runs on result.what.
            JSONObject jsonObject=null;
            JSONObject content=null;
            if(result.obj!=null){
                try {
                    jsonObject=(JSONObject) result.obj;
                    content=new JSONObject(jsonObject.getString("content"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            switch (result.what) {
                case 200:
                    try {
                        // Registration success stores user_id and password next to the
                        // entrance_year and sign_building saved when the register button was
                        // pressed, so the next launch skips this screen.
                        sharedPrefUtil.putString("user_id",content.getString("user_id"));
                        sharedPrefUtil.putString("password",content.getString("password"));
                        sharedPrefUtil.commit();
                    } catch (JSONException e) {
                        Log.e("error", e.getMessage());
                    }
                    Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                    break;
                case ConstantData.JSON_FORMAT_ERROR:
                    Toast.makeText(this, "数据解析失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1000:
                    Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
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

    /**
     * 设置行为统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent sessions are paired: resume is reported here and pause in onPause, each
        // after the matching super call.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        timecount.cancel(); // the countdown stops with the screen
    }
}
