/*
 * Runs the login flows end to end under Robolectric against the stub server: skipping the guide
 * once it has been seen, asking for and checking an SMS code, filling in entrance year and school
 * for users that lack them, searching schools, and logging a stored user in automatically. Each
 * test starts from the server's seed data, drives screens through Screens, and keeps the main
 * looper running while server replies arrive. State passes between screens through started intents
 * and the "login" preferences, which the tests read back to confirm what the app stored.
 */
package com.welbevio;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welbevio.common.utils.SharedPrefUtil;
import com.welbevio.modules.main.view.LoginActivity;
import com.welbevio.modules.main.view.MainActivity;
import com.welbevio.modules.main.view.PerfectInformationActivity;
import com.welbevio.modules.main.view.SchoolChoiceActivity;
import com.welbevio.modules.main.view.Welcome;
import com.welbevio.modules.setting.view.AboutLXActivity;
import com.welbevio.modules.welcom.GuideActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.StubServer;

import static com.welbevio.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Guide pages, SMS code, log in and register, school search, auto login. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    @Test
    public void guidePagesSkippedOnceSeenAndShownFromAbout() throws Exception {
        Screens.server();
        // Because of this, the launcher activity below finishes itself at once and hands over to
        // login instead of showing its pages.
        Screens.open(LoginActivity.class); // writes "we"="1"
        Activity guide = Screens.launch();
        assertTrue(guide.isFinishing());
        assertTrue(Screens.next(guide) instanceof LoginActivity);

        Activity about = Screens.open(AboutLXActivity.class);
        // Reopened from About, the guide closes only after its last page, and it starts nothing,
        // so control goes back to About rather than to login.
        Screens.click(about, R.id.BNT_we);
        guide = Screens.next(about);
        assertTrue(guide instanceof GuideActivity);
        Screens.click(guide, R.id.go);
        Screens.click(guide, R.id.goo);
        assertFalse(guide.isFinishing());
        Screens.click(guide, R.id.gooo);
        assertTrue(guide.isFinishing());
        assertNull(shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void smsCodeChecksPhoneCountsDownAndItsSessionLogsIn() throws Exception {
        StubServer server = Screens.server();
        LoginActivity login = Screens.open(LoginActivity.class);
        // Ten digits, one short of a mobile number, so the code request is refused with a toast.
        type(login, R.id.mobile_number, "1380000000");
        Screens.click(login, R.id.btnGetCode_ID);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.mobile_number, "13800000001");
        Screens.click(login, R.id.btnGetCode_ID);
        TextView button = login.findViewById(R.id.btnGetCode_ID);
        // With a valid number the button is disabled and shows a countdown until it can be used
        // again.
        assertFalse(button.isEnabled());
        assertTrue(button.getText().toString().endsWith("秒重新获取"));

        // The stub server records the captcha it issued, and the test reads it back instead of
        // receiving an SMS.
        Screens.waitFor(() -> server.captchaFor("13800000001") != null);
        logIn(login, server.captchaFor("13800000001"));
        Screens.waitFor(login::isFinishing);
        assertTrue(Screens.next(login) instanceof MainActivity);
        // A successful log in stores the seed user's id, password, year and school under "login".
        SharedPrefUtil prefs = prefs();
        assertEquals("1001", prefs.getString("user_id", ""));
        assertEquals("pw1001", prefs.getString("password", ""));
        assertEquals("2014", prefs.getString("entrance_year", ""));
        assertEquals("北京大学", prefs.getString("sign_building", ""));
    }

    @Test
    public void userWithoutEntranceYearPicksItInThePanel() throws Exception {
        StubServer server = Screens.server();
        LoginActivity login = codeSent("13800000003", server);
        logIn(login, server.captchaFor("13800000003"));
        // This user has no entrance year, so the completion panel appears, with the school already
        // filled in from the server.
        Screens.waitFor(() -> login.findViewById(R.id.wanshanxinxi_pddd).getVisibility() == View.VISIBLE
                && "北京大学".equals(text(login, R.id.schoolName)));
        pickYear(login, "2013");
        Screens.click(login, R.id.registLogin_btn);
        Screens.waitFor(login::isFinishing);
        assertTrue(Screens.next(login) instanceof MainActivity);
        // The year picked in the panel is written to that user on the server.
        assertEquals("2013", server.find("users", "mobile", "13800000003").getString("entrance_year"));
        assertEquals("pw1003", prefs().getString("password", ""));
    }

    @Test
    public void infoScreenSubmitsTheEntranceYear() throws Exception {
        StubServer server = Screens.server();
        // The info screen takes the school name and user id as extras; the year is set directly
        // rather than through the picker dialog.
        Activity info = Screens.open(new Intent(RuntimeEnvironment.getApplication(), PerfectInformationActivity.class)
                .putExtra("schoolName", "北京大学").putExtra("userid", "1003"));
        ((TextView) info.findViewById(R.id.entrance_date)).setText("2013");
        Screens.click(info, R.id.registLogin_btn);
        Screens.waitFor(info::isFinishing);
        assertTrue(Screens.next(info) instanceof MainActivity);
        assertEquals("2013", server.find("users", "user_id", "1003").getString("entrance_year"));
    }

    @Test
    public void newUserPicksSchoolAndYearAndRegisters() throws Exception {
        StubServer server = Screens.server();
        LoginActivity login = codeSent("13900000009", server);
        logIn(login, server.captchaFor("13900000009"));
        Screens.waitFor(() -> login.findViewById(R.id.wanshanxinxi_pddd).getVisibility() == View.VISIBLE);
        // Tapping the school row starts the search screen for a result, but Robolectric does not
        // connect the two activities. The test therefore opens that intent itself and passes the
        // result back with receiveResult.
        Screens.click(login, R.id.myUniversity);
        Intent toSchool = shadowOf(login).getNextStartedActivity();
        Activity school = Screens.open(toSchool);
        type(school, R.id.content, "清华");
        ListView list = school.findViewById(R.id.school_list_ID);
        // Exactly one school matches the query, and clicking it finishes the search screen with
        // that school as its result.
        Screens.waitFor(() -> list.getAdapter().getCount() == 1);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(school.isFinishing());
        shadowOf(login).receiveResult(toSchool, shadowOf(school).getResultCode(), shadowOf(school).getResultIntent());
        assertEquals("清华大学", text(login, R.id.schoolName));
        pickYear(login, "2016");
        Screens.click(login, R.id.registLogin_btn);
        Screens.waitFor(login::isFinishing);
        assertTrue(Screens.next(login) instanceof MainActivity);
        JSONObject user = server.find("users", "mobile", "13900000009");
        assertEquals("清华大学", user.getString("school"));
        // The new user's id comes from the server, and that same id is stored locally.
        assertEquals(user.getString("user_id"), prefs().getString("user_id", ""));
    }

    @Test
    public void emptyOrWrongCodeDoesNotLogIn() throws Exception {
        StubServer server = Screens.server();
        LoginActivity login = codeSent("13800000001", server);
        // With the code field empty, the app refuses with a toast before sending anything.
        Screens.click(login, R.id.btnLogin_ID);
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        String code = server.captchaFor("13800000001");
        // Chooses a code that can never equal the real one.
        logIn(login, code.equals("000000") ? "111111" : "000000");
        // A rejected code changes nothing the test could wait on, so the looper runs for a fixed
        // 1.5 seconds, and the test then checks that no screen moved on.
        long end = System.currentTimeMillis() + 1500; // the 602 reply changes nothing on screen
        while (System.currentTimeMillis() < end) {
            Screens.idle();
            Thread.sleep(20);
        }
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", prefs().getString("user_id", ""));
    }

    @Test
    public void schoolSearchListsMatchesAndClears() throws Exception {
        Screens.server();
        SchoolChoiceActivity school = Screens.open(SchoolChoiceActivity.class);
        ListView list = school.findViewById(R.id.school_list_ID);
        // Three schools match this query, and the second entry is checked by its position.
        type(school, R.id.content, "北京");
        Screens.waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("北京理工大学", list.getAdapter().getItem(1));
        // Clearing the query empties the list at once, with no wait for the server.
        type(school, R.id.content, "");
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void storedUserGoesThroughWelcomeToMain() throws Exception {
        Screens.server();
        // Stored credentials plus the guide flag send the launcher to login, which in turn
        // forwards to the welcome screen.
        Screens.loggedIn("1001", "pw1001", "北京大学", "2014");
        SharedPrefUtil prefs = prefs();
        prefs.putString("we", "1");
        prefs.commit();
        Activity login = Screens.next(Screens.launch());
        Activity welcome = Screens.next(login);
        assertTrue(welcome instanceof Welcome);
        // The welcome screen moves on after a delay, so the looper clock is advanced 1.5 seconds
        // for it to finish and start main.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(welcome.isFinishing());
        assertTrue(Screens.next(welcome) instanceof MainActivity);
    }

    /**
     * Opens login, asks for a code for the given number, and returns once the server has issued
     * that code.
     */
    private static LoginActivity codeSent(String mobile, StubServer server) {
        LoginActivity login = Screens.open(LoginActivity.class);
        type(login, R.id.mobile_number, mobile);
        Screens.click(login, R.id.btnGetCode_ID);
        Screens.waitFor(() -> server.captchaFor(mobile) != null);
        return login;
    }

    /** Types the code and taps "登录" once the SMS reply (and its sessId) is in. */
    private static void logIn(LoginActivity login, String code) throws Exception {
        // The private sid field is read through reflection, because no view shows when it has been
        // filled in.
        Field sid = LoginActivity.class.getDeclaredField("sid");
        sid.setAccessible(true);
        Screens.waitFor(() -> {
            try {
                return sid.get(login) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        type(login, R.id.sms_num, code);
        Screens.click(login, R.id.btnLogin_ID);
    }

    private static void pickYear(LoginActivity login, String year) {
        Screens.click(login, R.id.entrance_date);
        ListView years = ShadowDialog.getLatestDialog().findViewById(R.id.contry_listview);
        // The position is 2018 minus the year, which matches a list that starts at 2018: 2013
        // gives item 5 and 2016 gives item 2.
        int at = 2018 - Integer.parseInt(year);
        years.performItemClick(years.getAdapter().getView(at, null, years), at, at);
        assertEquals(year, text(login, R.id.entrance_date));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Runs any work the text change posted to the main looper before the caller goes on.
        Screens.idle();
    }


    private static SharedPrefUtil prefs() {
        // A new SharedPrefUtil over the same "login" preferences that the app and Screens.loggedIn
        // write.
        return new SharedPrefUtil(RuntimeEnvironment.getApplication(), "login");
    }

}
