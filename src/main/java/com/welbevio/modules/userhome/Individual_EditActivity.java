/*
 * Edits the logged-in user's name and signature and uploads a new avatar, leaving network work to
 * IndividualEditPresenter, whose replies arrive through handleResult and uploadResult. The fields
 * are filled from an optional User extra. The user id comes from the login preferences and falls
 * back to "1". A photo is picked from the gallery, and onActivityResult resolves its file path,
 * stores it in photoPath and starts the upload. On success the path is saved so other screens can
 * show the local image.
 */
package com.welbevio.modules.userhome;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welbevio.R;
import com.welbevio.common.constants.User;
import com.welbevio.common.utils.ConstantData;
import com.welbevio.common.utils.SharedPrefUtil;
import com.welbevio.modules.userhome.presenter.IndividualEditPresenter;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑个人资料：姓名、个性签名、头像
 */
public class Individual_EditActivity extends Activity implements View.OnClickListener {
    private RelativeLayout back;
    private TextView title, save;
    private EditText username, signature;
    private ImageView userphoto;
    private SharedPrefUtil sharedPrefUtil;
    private IndividualEditPresenter individualEditPresenter;
    private String photoPath;//正在上传的图片的本地路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_edit);
        // The same login file that other screens read, so user_id and the avatar keys written here
        // are shared with them.
        sharedPrefUtil = new SharedPrefUtil(this, "login");
        // The presenter is handed this activity; handleResult and uploadResult are the public
        // entry points for its replies.
        individualEditPresenter = new IndividualEditPresenter(this);
        back = (RelativeLayout) findViewById(R.id.rebcak_button);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("编辑资料");
        save = (TextView) findViewById(R.id.right_button);
        save.setOnClickListener(this);
        findViewById(R.id.btn_pick_photo).setOnClickListener(this);
        userphoto = (ImageView) findViewById(R.id.userphoto);
        username = (EditText) findViewById(R.id.username);
        signature = (EditText) findViewById(R.id.persion_signature);
        // The center leaves the extra out when its profile has not arrived yet.
        User userinfo = (User) getIntent().getSerializableExtra("userinfo");
        if (userinfo != null) {
            username.setText(userinfo.getUsername());
            signature.setText(userinfo.getPersionsignat());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rebcak_button:
                finish();
                break;
            case R.id.right_button://保存
                // An empty signature goes out empty, so the saved one is cleared.
                individualEditPresenter.saveUserInfo(username.getText().toString(), signature.getText().toString(),
                        sharedPrefUtil.getString("user_id", "1"));
                break;
            case R.id.btn_pick_photo://从相册选择
                // Gallery pick with request code 1; onActivityResult treats any OK result that
                // carries a URI the same way, without checking the code.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, leaves photoPath unchanged and starts no
        // upload.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // file:// gives the path itself; a content:// image gives it through MediaStore's DATA column.
        Uri uri = data.getData();
        // The URI's own path is taken first, so a content URI whose query returns no cursor or no
        // row keeps this raw path.
        photoPath = uri.getPath();
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    photoPath = cursor.getString(0);
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        individualEditPresenter.uploadAvatar(photoPath, sharedPrefUtil.getString("user_id", "1"));
    }

    /**
     * Maps the presenter's reply code: 200 shows success and closes the page, 1000 shows a fetch
     * failure, and any other code goes to showMessage.
     */
    public void handleResult(Message result) {
        switch (result.what) {
            case 200:
                Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 1000:
                Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
                break;
            default:
                showMessage(result);
                break;
        }
    }

    /**
     * photoPath holds the most recent pick, so if a second pick starts before this reply, the
     * newer path is the one saved and shown.
     */
    public void uploadResult(Message result) {
        if (result.what == 200) {
            // Individual_CenterActivity shows imgURL as a local file when hhhk is "2".
            sharedPrefUtil.putString("imgURL", photoPath);
            sharedPrefUtil.putString("hhhk", "2");
            // One commit writes both keys together, so a reader never sees hhhk set without the
            // new path.
            sharedPrefUtil.commit();
            // Decodes the whole file for display; if decoding fails, decodeFile returns null and
            // the view is left empty.
            userphoto.setImageBitmap(BitmapFactory.decodeFile(photoPath));
            Toast.makeText(this, "头像上传成功", Toast.LENGTH_SHORT).show();
        } else {
            showMessage(result);
        }
    }

    private void showMessage(Message result) {
        // JSON_FORMAT_ERROR is checked first because such replies carry no server message to show.
        if (result.what == ConstantData.JSON_FORMAT_ERROR) {
            Toast.makeText(this, "数据解析失败", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // For any other code, obj is read as a JSONObject and its message is shown; if the key
            // is missing, the JSONException is only printed and no toast appears.
            Toast.makeText(this, ((JSONObject) result.obj).getString("message"), Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            e.printStackTrace();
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
