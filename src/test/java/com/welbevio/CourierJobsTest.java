/*
 * Robolectric tests that log a courier in against StubServer and drive the express management
 * screens from end to end. They cover the home list's refresh and paging, starting and finishing a
 * delivery, the filter screen's time checks, the delivered list and the settings form. Each test
 * waits on list contents or server records through Screens.waitFor instead of fixed delays.
 * failing() makes one server action return an error for the length of one step, so the error
 * toasts can be checked.
 */
package com.welbevio;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welbevio.modules.expressmanagement.ExpressManagement_HomeActivity;
import com.welbevio.modules.expressmanagement.ExpressManagement_SetUpActivity;
import com.welbevio.modules.expressmanagement.constants.ExPressManagement_HomeEntity;
import com.welbevio.modules.main.view.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A courier's express management screens, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class CourierJobsTest {
    private StubServer server;

    @Before
    public void courier() {
        server = Screens.server();
        // Every test runs as user 1002 at 北京大学; the settings test later reads this user's server
        // record.
        Screens.loggedIn("1002", "pw1002", "北京大学", "2012");
    }

    @Test
    public void homeListsStartsAndFinishesDeliveries() throws Throwable {
        Activity main = Screens.open(MainActivity.class);
        Screens.waitFor(() -> main.findViewById(R.id.fastmail_gl).getVisibility() == View.VISIBLE);
        Screens.click(main, R.id.fastmail_gl);
        Activity home = Screens.next(main);
        ListView list = home.findViewById(R.id.homeList_EM);
        // The stub starts with five home rows. Seeding six more lets a pull refresh fill a page of
        // 10, and one footer tap then loads the 11th.
        Screens.waitFor(() -> rows(list).size() == 5);
        seed("1", 6, 10);
        pull(list);
        Screens.waitFor(() -> rows(list).size() == 10);
        list.findViewById(R.id.xlistview_footer_content).performClick();
        Screens.waitFor(() -> rows(list).size() == 11);

        // Position 2 is the first data row, after the two header rows. Its first confirm fails on
        // sign_option, so the toast carries the server's error text; the retry moves record 2013
        // to status 2.
        failing("sign_option", () -> {
            list.performItemClick(null, 2, 2);
            assertEquals("您确定要配送此速递吗？", text(ShadowDialog.getLatestDialog().findViewById(R.id.showinfo)));
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_OK).performClick();
        });
        assertEquals("Internal Server Error", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 2, 2);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_OK).performClick();
        Screens.waitFor(() -> "2".equals(server.find("vouchers", "ev_id", "2013").optString("status")));
        // status builds the row view from the adapter, so this checks that the list itself was
        // refreshed, not just the server.
        Screens.waitFor(() -> "正在配送".equals(status(list, 2)));

        list.performItemClick(null, 2, 2);
        // Once the delivery is under way, tapping the same row opens a detail page instead of the
        // confirm dialog.
        Activity detail = Screens.next(home);
        ThrowingRunnable finish = () -> {
            Screens.click(detail, R.id.PJ_ID);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_OK).performClick();
        };
        failing("sign_option", finish);
        // A failed finish leaves the detail page open.
        assertFalse(detail.isFinishing());
        finish.run();
        Screens.waitFor(() -> "3".equals(server.find("vouchers", "ev_id", "2013").optString("status")) && detail.isFinishing());
        // Sending the home page a cancelled result for request code 10 makes it reload: ten rows
        // remain and the finished record 2013 is no longer at the top.
        shadowOf(home).callOnActivityResult(10, Activity.RESULT_CANCELED, null);
        Screens.waitFor(() -> rows(list).size() == 10 && !"2013".equals(rows(list).get(0).getEv_id()));
    }

    @Test
    public void filterRefusesLateTimesKeepsThePickedMonthAndRequeriesHome() throws Exception {
        ActivityController<ExpressManagement_HomeActivity> home = home();
        ListView list = home.get().findViewById(R.id.homeList_EM);
        Screens.waitFor(() -> rows(list).size() == 5);
        Activity screen = menu(home, R.id.layout_screen);
        express(screen, 2);
        // Leaving the filter screen by back, with a courier picked but not confirmed, leaves the
        // five home rows unchanged.
        Screens.click(screen, R.id.rebcak_button);
        home.resume();
        assertEquals(5, rows(list).size());

        screen = menu(home, R.id.layout_screen);
        express(screen, 2);
        assertEquals("申通快递", text(screen.findViewById(R.id.expressName)));
        TextView start = screen.findViewById(R.id.startTimeText), end = screen.findViewById(R.id.endTimeText);
        // A start 48 hours ahead is refused with a toast, and the start text stays empty.
        pick(screen, R.id.startTime_ID, hoursFromNow(48));
        assertEquals("选择的时间不能超过当前时间，请重新选择", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(start));
        Calendar december = hoursFromNow(0);
        // December 31 of last year at 10:30 is in the past, so it is accepted. The dialog shows
        // yyyy/MM/dd, and the stored text adds the time with seconds.
        december.set(december.get(Calendar.YEAR) - 1, Calendar.DECEMBER, 31, 10, 30);
        int year = december.get(Calendar.YEAR);
        assertEquals(year + "/12/31", pick(screen, R.id.startTime_ID, december));
        assertEquals(year + "/12/31 10:30:00", text(start));
        // An end one day before the accepted start is refused.
        december.add(Calendar.DAY_OF_MONTH, -1);
        pick(screen, R.id.endTime_ID, december);
        assertEquals("结束时间不能小于起始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(end));

        // With 申通快递 still picked, a window from 36 to 2 hours ago matches only record 2021.
        pick(screen, R.id.startTime_ID, hoursFromNow(-36));
        pick(screen, R.id.endTime_ID, hoursFromNow(-2));
        Screens.click(screen, R.id.ok_button);
        home.resume();
        Screens.waitFor(() -> rows(list).size() == 1);
        assertEquals("2021", rows(list).get(0).getEv_id());

        // Later pages keep to the filter of the first: a refresh's none, a filter's blank courier.
        seed("1", 6, 10);
        pull(list);
        Screens.waitFor(() -> rows(list).size() == 10);
        // Five original plus six seeded rows make 11: the refresh shows 10, and the footer loads
        // the last.
        assertEquals(11, more(list).size());
        screen = menu(home, R.id.layout_screen);
        express(screen, 2);
        Screens.click(screen, R.id.ok_button);
        home.resume();
        // Courier row 2 alone, with no times, gives two rows.
        Screens.waitFor(() -> rows(list).size() == 2);
        // Confirming the filter screen with nothing picked brings back the full first page of ten.
        Screens.click(menu(home, R.id.layout_screen), R.id.ok_button);
        home.resume();
        Screens.waitFor(() -> rows(list).size() == 10);
        assertEquals(11, more(list).size());
    }

    @Test
    public void deliveredListPagesFiltersAndOpensDetails() throws Throwable {
        // Nine delivered records are seeded. Since paging later reaches 13, the stub already holds
        // four others.
        seed("4", 9, 1);
        Activity delivered = menu(home(), R.id.layout_delivery);
        ListView list = delivered.findViewById(R.id.deliverList_EM);
        Screens.waitFor(() -> rows(list).size() == 10);
        // Position 1 is the second header row, so clicking it starts nothing.
        list.performItemClick(null, 1, 1);
        assertNull("the title row opens nothing", shadowOf(delivered).getNextStartedActivity());
        assertEquals(13, more(list).size());

        // Any courier and no start time; with get_manage failing, the toast reports the fetch
        // failure.
        failing("get_manage", () -> filter(delivered, 0, 0));
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        // A start 60 hours ago still leaves a full page, whose last row is 顺丰快递.
        filter(delivered, 0, 60);
        Screens.waitFor(() -> rows(list).size() == 10);
        assertEquals("顺丰快递", rows(list).get(9).getExpress_name());
        // Later pages keep to the filter of the first: a blank start, a courier, a refresh's seven days.
        filter(delivered, 0, 0);
        Screens.waitFor(() -> rows(list).size() == 10);
        assertEquals(13, more(list).size());
        // Courier row 5 limits paging to ten rows.
        filter(delivered, 5, 0);
        Screens.waitFor(() -> rows(list).size() == 10);
        assertEquals(10, more(list).size());
        pull(list);
        Screens.waitFor(() -> rows(list).size() == 10);
        assertEquals(13, more(list).size());

        // With two header rows before the data, position 11 is the tenth data row.
        list.performItemClick(null, 11, 11);
        Activity detail = Screens.next(delivered);
        Screens.click(detail, R.id.expressname);
        Activity again = Screens.next(detail);
        assertEquals("北京大学45号楼101", text(again.findViewById(R.id.userAddress)));
    }

    @Test
    public void settingsLoadRefuseBadEntriesAndSaveOrFail() throws Throwable {
        Activity setup = menu(home(), R.id.layout_setup);
        EditText email = setup.findViewById(R.id.email_address), tip = setup.findViewById(R.id.sendtips);
        // The form first shows the stored settings: the email, a checked push box and the delivery
        // tip.
        Screens.waitFor(() -> email.getText().toString().equals("lisi@example.com"));
        assertTrue(((CheckBox) setup.findViewById(R.id.push_cb)).isChecked());
        assertEquals("每天17点前送达", text(tip));
        // A failed save shows 设置失败 and leaves the button enabled for another try.
        failing("save_ev_setting", () -> Screens.click(setup, R.id.ok_rightbutton));
        assertEquals("设置失败", ShadowToast.getTextOfLatestToast());
        assertTrue(setup.findViewById(R.id.ok_rightbutton).isEnabled());
        // Each entry holds an email, a tip and the expected toast: a blank email, an email with no
        // top-level part, a blank tip, and finally a valid pair that saves and closes the page.
        String[][] tries = {{"", "18点前", "请填写邮箱"}, {"lisi@example", "18点前", "邮箱格式不正确"},
                {"li.si@pku.cn", "", "请填写速递提示"}, {"li.si@pku.cn", "18点前", "设置成功"}};
        for (String[] r : tries) {
            email.setText(r[0]);
            tip.setText(r[1]);
            Screens.click(setup, R.id.ok_rightbutton);
            Screens.waitFor(() -> r[2].equals(ShadowToast.getTextOfLatestToast()));
        }
        assertTrue(setup.isFinishing());
        // The server now holds the new email and tip, with remind "1".
        assertEquals("{\"email\":\"li.si@pku.cn\",\"remind\":\"1\",\"job_describe\":\"18点前\"}",
                server.find("users", "user_id", "1002").getJSONObject("settings").toString());

        // With no active network, opening the setup page sends no request, so the latest dialog is
        // not a showing wait dialog.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Screens.open(ExpressManagement_SetUpActivity.class);
        assertFalse("no request, so no wait", ShadowDialog.getLatestDialog().isShowing());
    }

    /** Takes the step while the server fails the action, until its wait dialog is gone. */
    private void failing(String action, ThrowingRunnable step) throws Throwable {
        // Set before the step and cleared only once the wait dialog closes, so the failure covers
        // the whole request the step starts.
        server.failing = action;
        step.run();
        Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        server.failing = null;
    }

    private static ActivityController<ExpressManagement_HomeActivity> home() {
        // setup() runs create, start and resume, so the home screen begins its first load.
        return Robolectric.buildActivity(ExpressManagement_HomeActivity.class).setup();
    }

    /** Opens an entry of the home screen's top-right menu (the home screen pauses). */
    private static Activity menu(ActivityController<ExpressManagement_HomeActivity> home, int entry) throws Exception {
        Screens.click(home.get(), R.id.layout_more);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
        // Pausing matches the menu page covering home; the tests call home.resume() on return,
        // which makes home query its list again.
        home.pause();
        return Screens.next(home.get());
    }

    /** Filters the delivered list by the courier at that row (0: any) and a start that many hours ago (0: none). */
    private static void filter(Activity delivered, int courier, int hoursAgo) throws Exception {
        Screens.click(delivered, R.id.layouts_more);
        Activity screen = Screens.next(delivered);
        express(screen, courier);
        if (hoursAgo > 0) {
            pick(screen, R.id.startTime_ID, hoursFromNow(-hoursAgo));
        }
        Screens.click(screen, R.id.ok_button);
        // Sends the delivered page a cancelled result for request code 10, which is what makes it
        // reload with the new filter.
        shadowOf(delivered).callOnActivityResult(10, Activity.RESULT_CANCELED, null);
    }

    /** Taps the list's footer for the next page; the rows once it has come. */
    private static List<ExPressManagement_HomeEntity> more(ListView list) {
        list.findViewById(R.id.xlistview_footer_content).performClick();
        // Waits until the footer stops saying 正在加载..., which stopLoadMore or setPullLoadEnable
        // resets once the page has arrived.
        Screens.waitFor(() -> !"正在加载...".equals(text(list.findViewById(R.id.xlistview_footer_hint_textview))));
        return rows(list);
    }

    /** Picks the courier company at the given row of FastMailActivity's list. */
    private static void express(Activity screen, int row) throws Exception {
        Screens.click(screen, R.id.choiceExpressName);
        Activity mail = Screens.next(screen);
        ((ListView) mail.findViewById(R.id.fastmailList_ID)).performItemClick(null, row, row);
        // Returns to the filter screen by request code 10 with a cancelled result and no data.
        shadowOf(screen).callOnActivityResult(10, Activity.RESULT_CANCELED, null);
    }

    private static Calendar hoursFromNow(int hours) {
        Calendar c = Calendar.getInstance();
        // Negative hours move back in time, so -36 means a day and a half ago.
        c.add(Calendar.HOUR_OF_DAY, hours);
        return c;
    }

    /** Picks date and time in TimeSelection and confirms; returns the dialog's date text. */
    private static String pick(Activity screen, int row, Calendar c) {
        Screens.click(screen, row);
        Dialog d = ShadowDialog.getLatestDialog();
        // Checks that each time the dialog opens it starts on today, whatever was picked before.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), text(d.findViewById(R.id.date))); // opens on today
        ((DatePicker) d.findViewById(R.id.datepicker)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        TimePicker t = d.findViewById(R.id.timepicker);
        t.setHour(c.get(Calendar.HOUR_OF_DAY));
        t.setMinute(c.get(Calendar.MINUTE));
        // Read after both pickers are set, so it reflects the chosen date.
        String date = text(d.findViewById(R.id.date));
        d.findViewById(R.id.button2).performClick();
        Screens.idle();
        return date;
    }

    /** A courier list's data rows (after two header rows, before the footer). */
    private static List<ExPressManagement_HomeEntity> rows(ListView list) {
        List<ExPressManagement_HomeEntity> rows = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        // Positions 0 and 1 are headers and the last is the footer, so with 13 adapter items,
        // positions 2 to 11 are the ten data rows; a missing adapter gives an empty list.
        for (int i = 2; a != null && i < a.getCount() - 1; i++) {
            rows.add((ExPressManagement_HomeEntity) a.getItem(i));
        }
        return rows;
    }

    private static String status(ListView list, int position) {
        // Builds a fresh row view for that position instead of reading the one on screen.
        return text(list.getAdapter().getView(position, null, list).findViewById(R.id.statusType_EM));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Scrolls the list to its top, drags it down past its header and lets go. */
    private static void pull(ListView list) {
        // Scrolls up by a full list height so the header row is first visible, which XListView
        // needs before it stretches the header.
        list.scrollListBy(-list.getHeight());
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A 390 px downward move grows the header by 216 px (390 / 1.8, truncated); the test
        // relies on that exceeding the header content's height so that release starts a refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    /** Adds n 韵达 sendings of a 北京大学 student in the given status, the given days old. */
    private void seed(String status, int n, int days) throws Exception {
        for (int i = 0; i < n; i++) {
            // ev_ids count up from 3000, and used_time is epoch seconds minus days × 86400, so 10
            // days is 864000 seconds back; owner 1003 is not the logged-in courier 1002.
            server.data.getJSONArray("vouchers").put(new JSONObject("{owner:'1003',pay_type:'速递券',shipping_info:{name:'王五',mobile:'1',send_address:'',express_name:'韵达快递'}}").put("ev_id", "" + (3000 + i))
                    .put("status", status).put("used_time", Instant.now().getEpochSecond() - days * 86400));
        }
    }
}
