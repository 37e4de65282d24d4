/*
 * Covers the settings screen and the screens it opens (version check, log-out, about, ambassador
 * application and feedback) plus the local user store. Most tests build the screen through
 * settings(), which starts a stub server, logs the user in and waits for the first wait dialog to
 * close. It keeps the server in a field so later steps can edit or read server.data. Every such
 * access here is wrapped in synchronized (server). toastAfter clears the toast record before each
 * click, so the toast it waits for is always the one that click caused.
 */
package com.welbevio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welbevio.common.constants.User;
import com.welbevio.common.utils.SharedPrefUtil;
import com.welbevio.modules.main.model.LoginModel;
import com.welbevio.modules.main.view.LoginActivity;
import com.welbevio.modules.main.view.MainActivity;
import com.welbevio.modules.setting.view.AboutLXActivity;
import com.welbevio.modules.setting.view.Apply_AmbassadorActivity;
import com.welbevio.modules.setting.view.BackNotice_Activity;
import com.welbevio.modules.setting.view.GuanyuWoMen;
import com.welbevio.modules.setting.view.Job_DescriptionActivity;
import com.welbevio.modules.setting.view.SettingActivity;
import com.welbevio.modules.welcom.GuideActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    /**
     * Set only by settings(). version() and the synchronized reads depend on it, so they need
     * settings() to have run first. The log-out and local-store tests never set it.
     */
    private StubServer server;

    /** The settings screen of a logged-in user, once its has_dashi answer is in. */
    private Activity settings(String userId, String school, String year) throws Exception {
        // Each call starts a new server, which replaces whatever an earlier call stored in the
        // field.
        server = Screens.server();
        Screens.loggedIn(userId, "pw" + userId, school, year);
        Activity settings = Screens.open(SettingActivity.class);
        // Opening settings shows a wait dialog for its first request, and settings() returns only
        // after that dialog is dismissed.
        Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return settings;
    }

    private String toastAfter(Activity screen, int id) {
        // Without this reset, a toast left over from an earlier step would satisfy the wait at
        // once.
        ShadowToast.reset();
        Screens.click(screen, id);
        Screens.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Sets both fields of the stub's version object. versionCheckShowsEachAnswer shows that equal
     * values hide the cancel button and unequal values show it.
     */
    private void version(String current, String oldest) throws Exception {
        synchronized (server) {
            server.data.getJSONObject("version").put("current", current).put("oldest", oldest);
        }
    }

    private Dialog versionDialog(Activity settings) {
        // The dialog showing before the click is remembered so the wait can tell the new update
        // dialog apart from it. The showcontent check rules out a plain wait dialog.
        Dialog wait = ShadowDialog.getLatestDialog();
        Screens.click(settings, R.id.version_update);
        Screens.waitFor(() -> ShadowDialog.getLatestDialog() != wait && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.showcontent) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Both update answers carry the same notes text from the stub.
        assertEquals("修复已知问题，提升稳定性", ((TextView) dialog.findViewById(R.id.showcontent)).getText().toString());
        return dialog;
    }

    /**
     * Runs four version checks in a row against one screen: up to date, optional update, forced
     * update and failed request.
     */
    @Test
    public void versionCheckShowsEachAnswer() throws Exception {
        Activity settings = settings("1001", "北京大学", "2014");
        // With the stub's version data unchanged, the check only toasts.
        assertEquals("已是最新版本", toastAfter(settings, R.id.version_update));
        version("1.1", "1.0");
        // When oldest is below current the update can be dismissed; when the two are equal the
        // cancel button is gone.
        assertEquals(View.VISIBLE, versionDialog(settings).findViewById(R.id.btn_datetime_cancel).getVisibility());
        version("1.1", "1.1");
        assertEquals(View.GONE, versionDialog(settings).findViewById(R.id.btn_datetime_cancel).getVisibility());
        // The failure shows a toast instead of a dialog.
        server.failing = "check_version"; // the request fails: the failure is told
        assertEquals("获取数据失败", toastAfter(settings, R.id.version_update));
    }

    @Test
    public void logOutClearsUserAndClosesScreens() throws Exception {
        // Built by hand rather than through settings(), because the settings screen has to be
        // started from a live home screen for that screen's closing to be checked.
        Screens.server();
        Screens.loggedIn("1001", "pw1001", "北京大学", "2014");
        Activity main = Screens.open(MainActivity.class);
        Screens.click(main, R.id.fastmail_setting_a);
        Activity settings = Screens.next(main);
        Screens.click(settings, R.id.exit_now);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Taps OK in the confirmation dialog; Screens.idle then lets the queued work run before
        // the checks.
        confirm.findViewById(R.id.dialog_OK).performClick();
        Screens.idle();
        // The default passed is "1", so reading "" means user_id was stored empty, not removed.
        assertEquals("", new SharedPrefUtil(settings, "login").getString("user_id", "1"));
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        // Both screens finish, and the login screen is started from settings.
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutOpensAboutUsAndJoinUs() throws Exception {
        Activity settings = settings("1001", "北京大学", "2014");
        Screens.click(settings, R.id.about_lx);
        // AboutLXActivity is built with a controller rather than Screens.next so the test can
        // pause and resume it around the screen it opens.
        ActivityController<AboutLXActivity> shown = Robolectric.buildActivity(AboutLXActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        Activity about = shown.get();
        Screens.click(about, R.id.guangyuwomen);
        shown.pause(); // covered: MobclickAgent.onPause, then onResume on the way back
        assertTrue(Screens.next(about) instanceof GuanyuWoMen);
        shown.resume();
        Screens.click(about, R.id.BNT_we);
        // peek leaves the intent queued, so Screens.next can still build the guide screen from it
        // after the wed extra is checked.
        Intent join = shadowOf(about).peekNextStartedActivity();
        assertEquals("1", join.getStringExtra("wed"));
        assertTrue(Screens.next(about) instanceof GuideActivity);
    }

    @Test
    public void ambassadorApplicationIsSentOnce() throws Exception {
        // User 1004 has not applied yet, and the school and year given at login prefill the form.
        Activity settings = settings("1004", "清华大学", "2015");
        Screens.click(settings, R.id.apply_ambassador);
        Activity apply = Screens.next(settings);
        assertEquals("清华大学", ((TextView) apply.findViewById(R.id.schoolname)).getText().toString());
        assertEquals("2015", ((TextView) apply.findViewById(R.id.entrance_year_tv)).getText().toString());
        assertEquals(View.VISIBLE, apply.findViewById(R.id.apply_finish).getVisibility());
        Spinner batch = apply.findViewById(R.id.school_batch_tv), size = apply.findViewById(R.id.people_tv);
        // The batch spinner has two entries and the size spinner three. Selecting index 1 and
        // index 2 stores the texts checked on the server below.
        assertEquals(2, batch.getCount());
        assertEquals(3, size.getCount());
        batch.setSelection(1);
        size.setSelection(2);
        Screens.click(apply, R.id.jy);
        assertTrue(Screens.next(apply) instanceof Job_DescriptionActivity);

        // Each submit with a field still empty is refused, in the order name, phone, QQ. Only the
        // fourth submit reaches the server and finishes the screen.
        assertEquals("请填写真实姓名", toastAfter(apply, R.id.submit));
        ((EditText) apply.findViewById(R.id.name)).setText("赵六");
        assertEquals("请填写手机号", toastAfter(apply, R.id.submit));
        ((EditText) apply.findViewById(R.id.phone)).setText("13800000004");
        assertEquals("请填写QQ号码", toastAfter(apply, R.id.submit));
        ((EditText) apply.findViewById(R.id.qq)).setText("10004");
        assertEquals("提交申请成功", toastAfter(apply, R.id.submit));
        assertTrue(apply.isFinishing());
        synchronized (server) {
            // The first application entry holds the chosen spinner texts, the school as
            // sign_building, and the typed name.
            JSONObject sent = server.data.getJSONArray("applications").getJSONObject(0);
            assertEquals("专科", sent.getString("sb_lv"));
            assertEquals("10000以上", sent.getString("pn"));
            assertEquals("清华大学", sent.getString("sign_building"));
            assertEquals("赵六", sent.getString("real_name"));
        }

        // A new settings screen for the same user now finds the stored application. The form shows
        // the already-applied notice with apply_finish hidden.
        Activity again = Screens.open(SettingActivity.class);
        Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        Screens.click(again, R.id.apply_ambassador);
        Activity applied = Screens.next(again);
        assertEquals("您已填写过申请表", ((TextView) applied.findViewById(R.id.lineone)).getText().toString());
        assertEquals(View.GONE, applied.findViewById(R.id.apply_finish).getVisibility());
    }

    @Test
    public void feedbackIsSent() throws Exception {
        Activity settings = settings("1001", "北京大学", "2014");
        Screens.click(settings, R.id.back_notice);
        Activity feedback = Screens.next(settings);
        assertTrue(feedback instanceof BackNotice_Activity);
        // Empty feedback is refused before anything is sent.
        assertEquals("请填写反馈意见", toastAfter(feedback, R.id.submit));
        ((EditText) feedback.findViewById(R.id.feedback)).setText("希望支持更多快递公司");
        assertEquals("提交成功", toastAfter(feedback, R.id.submit));
        assertTrue(feedback.isFinishing());
        synchronized (server) {
            // The feedback is stored with the logged-in user's id from settings().
            JSONObject sent = server.data.getJSONArray("feedback").getJSONObject(0);
            assertEquals("希望支持更多快递公司", sent.getString("fb"));
            assertEquals("1001", sent.getString("user_id"));
        }
    }

    @Test
    public void localStoreKeepsUsersInLeXiaoDb() {
        LoginModel dao = new LoginModel(RuntimeEnvironment.getApplication());
        dao.saveUser();
        dao.saveUser();
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("LeXiao.db").exists());
        List<User> all = dao.findAll(User.class, "id");
        assertEquals(2, all.size());
        User second = all.get(1);
        assertEquals("张三", ((User) dao.findById(User.class, second.getId())).getUsername());
        // Page 2 with one row per page holds the second user, so the arguments are the page number
        // and then the page size.
        List<User> page2 = dao.findByPage(User.class, 2, 1);
        assertEquals(second.getId(), page2.get(0).getId());
        second.setMycollege("北京大学");
        dao.update(second);
        // Only the updated row matches the where clause, which shows that update wrote to the
        // stored row.
        assertEquals(1, dao.findAllByWhere(User.class, "mycollege = '北京大学'").size());
        dao.del(User.class, second.getId());
        // After del, findById returns null for that id, and one row remains.
        assertNull(dao.findById(User.class, second.getId()));
        assertEquals(1, dao.findAll(User.class).size());
    }
}
