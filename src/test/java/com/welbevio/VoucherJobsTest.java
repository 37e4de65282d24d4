/*
 * Exercises the voucher list screen's three lists (available, used and expired) and the details
 * screen each row opens, against the stub server's vouchers data. Tests reach the list from the
 * home screen's right_button and then drive the XListView widgets the way a user would. They
 * scroll to the footer to load another page, drag down to refresh, and click rows. Row counts and
 * texts are read from the adapter wrapped inside the HeaderViewListAdapter, so header and footer
 * views are never counted. Expected dates are computed from the same server records, in the
 * default time zone.
 */
package com.welbevio;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.welbevio.common.views.xListView.XListView;
import com.welbevio.modules.main.view.DeliveryVolume_Activity;
import com.welbevio.modules.main.view.DeliveryVolume_Details_Activity;
import com.welbevio.modules.main.view.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import stubserver.StubServer;

import static com.welbevio.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Voucher lists (get_user_ev) and voucher details (get_detail, submit_assess). */
@RunWith(RobolectricTestRunner.class)
public class VoucherJobsTest {
    /**
     * Walks through paging and refresh on the available list, the used list's status texts and the
     * expired list, then checks which history list shows when the user comes back.
     */
    @Test
    public void listsPageRefreshAndHistory() throws Exception {
        StubServer server = Screens.server();
        Activity list = openList("1001", "pw1001", "2014");
        XListView kyj = list.findViewById(R.id.deliver_list);
        // User 1001 has 12 available vouchers: the first page holds 10, and the second page brings
        // the other 2.
        Screens.waitFor(() -> rows(kyj) == 10);
        // Voucher 2001 expires soon, so the warning strip one_pppp shows and its row reads three
        // days left.
        assertEquals("1张速递卷五天内过期", text(list, R.id.typeText_ID_ky));
        assertEquals(View.VISIBLE, list.findViewById(R.id.one_pppp).getVisibility());
        assertEquals(day(server, "2001", "expire_time"), row(kyj, 0, R.id.kyj_dqtime));
        assertEquals("3天过期", row(kyj, 0, R.id.jt_gqtime));

        more(kyj);
        Screens.waitFor(() -> rows(kyj) == 12);
        // After the last page the footer hides, so no further load can be asked for.
        assertEquals(View.GONE, kyj.findViewById(R.id.xlistview_footer_content).getVisibility());

        Screens.click(list, R.id.usedKDJ);
        XListView ysy = list.findViewById(R.id.deliver_ysy_list);
        Screens.waitFor(() -> rows(ysy) == 6);
        assertEquals(View.VISIBLE, list.findViewById(R.id.include_nocan).getVisibility());
        // The status texts follow row order, so the stub's used vouchers must keep this order.
        String[] states = {"准备送货", "准备送货", "正在送货", "可评价", "可评价", "完成送货"};
        for (int i = 0; i < states.length; i++) {
            assertEquals(states[i], row(ysy, i, R.id.zt_YYJ));
        }
        // Six used rows fit on one page, so the footer is hidden.
        assertEquals(View.GONE, ysy.findViewById(R.id.xlistview_footer_content).getVisibility());

        Screens.click(list, R.id.useKDJ);
        Screens.waitFor(() -> rows(kyj) == 10);
        // Pushing 2001's expiry 20 days later (20 × 86400 seconds) takes it out of the warning
        // window, so the refresh must hide one_pppp.
        synchronized (server) {
            JSONObject soon = server.find("vouchers", "ev_id", "2001");
            soon.put("expire_time", soon.getLong("expire_time") + 20 * 86400);
        }
        pull(kyj);
        Screens.waitFor(() -> list.findViewById(R.id.one_pppp).getVisibility() == View.GONE);
        // Refresh replaces the rows rather than appending them: there are still 10, and the footer
        // returns because the page was full.
        assertEquals(10, rows(kyj));
        assertEquals(View.VISIBLE, kyj.findViewById(R.id.xlistview_footer_content).getVisibility());
        synchronized (server) {
            // 2011 and 2012 go, so page 1 was exactly full and page 2 comes back empty.
            server.data.getJSONArray("vouchers").remove(11);
            // Index 11 is removed before index 10, so the first removal does not shift the second.
            server.data.getJSONArray("vouchers").remove(10);
        }
        more(kyj);
        // An empty page hides the footer and leaves the 10 rows already shown.
        Screens.waitFor(() -> kyj.findViewById(R.id.xlistview_footer_content).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, list.findViewById(R.id.include_can).getVisibility());
        assertEquals(10, rows(kyj));

        Screens.click(list, R.id.usedKDJ);
        Screens.waitFor(() -> rows(ysy) == 6);
        Screens.click(list, R.id.longago_use);
        XListView ygq = list.findViewById(R.id.deliver_ygq_list);
        Screens.waitFor(() -> rows(ygq) == 2);
        assertEquals(View.VISIBLE, list.findViewById(R.id.gq_yes).getVisibility());
        // Expired rows show the expiry day taken from the server's seconds value.
        assertEquals(day(server, "2019", "expire_time"), row(ygq, 0, R.id.totime_GQ));

        // back on the history tab, it opens on the used list again
        Screens.click(list, R.id.useKDJ);
        Screens.waitFor(() -> rows(kyj) == 10);
        Screens.click(list, R.id.usedKDJ);
        Screens.waitFor(() -> rows(ysy) == 6);
        // use_yes is shown and gq_yes is hidden, so the history tab went back to the used list
        // rather than the expired one viewed last.
        assertEquals(View.VISIBLE, list.findViewById(R.id.use_yes).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.gq_yes).getVisibility());
    }

    /**
     * User 1002 has no vouchers, so the available tab shows include_donot and the used tab shows
     * ifnothing.
     */
    @Test
    public void emptyListsShowEmptyViews() throws Exception {
        Screens.server();
        Activity list = openList("1002", "pw1002", "2012");
        Screens.waitFor(() -> list.findViewById(R.id.include_donot).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.findViewById(R.id.include_can).getVisibility());
        Screens.click(list, R.id.usedKDJ);
        Screens.waitFor(() -> list.findViewById(R.id.ifnothing).getVisibility() == View.VISIBLE);
        // a pull to refresh that brings no rows still stops its spinner
        XListView ysy = list.findViewById(R.id.deliver_ysy_list);
        View spinner = ysy.findViewById(R.id.xlistview_header_progressbar);
        pull(ysy);
        // The spinner shows right after release and hides once the empty reply has been handled.
        assertEquals(View.VISIBLE, spinner.getVisibility());
        Screens.waitFor(() -> spinner.getVisibility() == View.GONE);
    }

    @Test
    public void failedRequestsCloseTheWaitDialog() throws Exception {
        StubServer server = Screens.server();
        server.failing = "get_user_ev";
        openList("1001", "pw1001", "2014");
        Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        server.failing = "get_detail";
        Screens.open(new Intent(RuntimeEnvironment.getApplication(), DeliveryVolume_Details_Activity.class)
                .putExtra("status", "0").putExtra("sdjID", "2001"));
        Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Opens details from each list and checks what each status shows. It ends with use-now, which
     * starts the home screen and, through the result, finishes the list as well.
     */
    @Test
    public void detailsPerStatusAndUseNow() throws Exception {
        StubServer server = Screens.server();
        Activity list = studentHistory();
        XListView kyj = list.findViewById(R.id.deliver_list);
        XListView ysy = list.findViewById(R.id.deliver_ysy_list);

        Activity used = details(list, ysy, 0);
        // Row 0 of the used list is voucher 2013, whose used_time is shown to the minute.
        assertEquals("使用时间 " + time(server, "2013", "used_time", "yyyy-MM-dd HH:mm"), text(used, R.id.timeText_are));
        assertEquals("张三", text(used, R.id.username_sdj));
        assertEquals("北京大学28号楼302", text(used, R.id.address_sdj));
        assertEquals("顺丰快递", text(used, R.id.kdname_sdj));
        assertEquals("下午送", text(used, R.id.usermark_sdj));
        assertEquals(View.VISIBLE, used.findViewById(R.id.areadytosh).getVisibility());

        // Row 5 is the finished voucher that already has a comment, shown in give_someone_pl.
        Activity commented = details(list, ysy, 5);
        assertEquals("送得很快，谢谢", text(commented, R.id.pl_content_sdj));
        assertEquals(View.VISIBLE, commented.findViewById(R.id.give_someone_pl).getVisibility());

        Screens.click(list, R.id.longago_use);
        XListView ygq = list.findViewById(R.id.deliver_ygq_list);
        Screens.waitFor(() -> rows(ygq) == 2);
        Activity expired = details(list, ygq, 0);
        assertEquals("过期时间 " + day(server, "2019", "expire_time"), text(expired, R.id.timeText_are));

        Screens.click(list, R.id.useKDJ);
        Screens.waitFor(() -> rows(kyj) == 10);
        Activity available = details(list, kyj, 0);
        assertEquals("新用户注册赠送", text(available, R.id.getsource));
        // An available voucher shows its source and the span from its give day to its expiry day.
        assertEquals(day(server, "2001", "give_time") + " - " + day(server, "2001", "expire_time"),
                text(available, R.id.timeText_are));
        Screens.click(available, R.id.nowto_use);
        assertEquals(MainActivity.class.getName(), shadowOf(available).getNextStartedActivity().getComponent().getClassName());
        assertTrue(available.isFinishing());
        // The list sees the details screen's result only when it is handed over here, and
        // receiving that result code makes the list finish too.
        shadowOf(list).receiveResult(available.getIntent(), shadowOf(available).getResultCode(), null);
        assertTrue(list.isFinishing());
    }

    @Test
    public void deliveredTakesComment() throws Exception {
        StubServer server = Screens.server();
        Activity list = studentHistory();
        XListView ysy = list.findViewById(R.id.deliver_ysy_list);
        Activity delivered = details(list, ysy, 3);
        assertEquals(View.VISIBLE, delivered.findViewById(R.id.geimessage_sd_part).getVisibility());
        EditText box = delivered.findViewById(R.id.geimessage_sd);
        // A comment of spaces only is refused at once with a toast.
        box.setText("  ");
        Screens.click(delivered, R.id.geimessage_btn);
        assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());
        box.setText("很准时 ");
        server.find("vouchers", "ev_id", "2016").put("status", "4"); // the server refuses a second comment
        Screens.click(delivered, R.id.geimessage_btn);
        Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("该速递暂不能评价", ShadowToast.getTextOfLatestToast());
        server.find("vouchers", "ev_id", "2016").put("status", "3");
        Screens.click(delivered, R.id.geimessage_btn);
        // On success the screen shows the comment trimmed, while the server stored it as typed,
        // trailing space included, and the status moved from 3 to 4.
        Screens.waitFor(() -> "很准时".equals(text(delivered, R.id.pl_content_sdj)));
        assertEquals("评论成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, delivered.findViewById(R.id.give_someone_pl).getVisibility());
        assertEquals(View.GONE, delivered.findViewById(R.id.geimessage_sd_part).getVisibility());
        JSONObject ev = server.find("vouchers", "ev_id", "2016");
        assertEquals("4", ev.getString("status"));
        assertEquals("很准时 ", ev.getString("ev_assess"));
    }

    /** Home screen's voucher button opens the list. */
    private static Activity openList(String userId, String password, String year) throws Exception {
        // The school is fixed; only the user, password and entrance year vary between callers.
        Screens.loggedIn(userId, password, "北京大学", year);
        Activity main = Screens.open(MainActivity.class);
        Screens.click(main, R.id.right_button);
        Activity list = Screens.next(main);
        assertTrue(list instanceof DeliveryVolume_Activity);
        return list;
    }

    /** Student 1001's voucher list, on the history tab once both tabs have loaded. */
    private static Activity studentHistory() throws Exception {
        Activity list = openList("1001", "pw1001", "2014");
        // Both lists must have loaded before any row is clicked, so later waits concern only the
        // details screen.
        Screens.waitFor(() -> rows(list.findViewById(R.id.deliver_list)) == 10);
        Screens.click(list, R.id.usedKDJ);
        Screens.waitFor(() -> rows(list.findViewById(R.id.deliver_ysy_list)) == 6);
        return list;
    }

    /** Taps row i of the list and opens the details screen once its data is shown. */
    private static Activity details(Activity from, XListView list, int i) throws Exception {
        // XListView puts a header at position 0, so data row i sits at list position i + 1.
        // Scrolling there first makes sure that row has a child view.
        list.setSelection(i + 1);
        Screens.idle();
        // getChildAt takes an index among the visible children, hence subtracting the first
        // visible position; the id passed is i.
        list.performItemClick(list.getChildAt(i + 1 - list.getFirstVisiblePosition()), i + 1, i);
        Activity details = Screens.next(from);
        // getsource is filled only when the details reply has arrived.
        Screens.waitFor(() -> !text(details, R.id.getsource).isEmpty());
        return details;
    }

    /** Drags the list down past its header and lets go, as a pull to refresh. */
    private static void pull(XListView list) {
        // All events share the down time t. Moves come 10 ms apart from y 10 to y 300 at x 50,
        // then the release comes at y 300 after 50 ms, a 290-pixel drag.
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 100, 200, 300};
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, ys[i], 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, ys[ys.length - 1], 0));
    }

    /** Scrolls to the end of the list and taps 查看更多. */
    private static void more(XListView list) {
        // getCount includes the header and footer, so the last position is the footer, and
        // clicking its content asks for the next page.
        list.setSelection(list.getCount() - 1);
        Screens.idle();
        list.findViewById(R.id.xlistview_footer_content).performClick();
    }

    private static int rows(XListView list) {
        // getWrappedAdapter leaves out the header and footer that XListView adds, so only data
        // rows are counted.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static String row(XListView list, int i, int id) {
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Builds a fresh view for row i with no recycled view, so this works for rows scrolled off
        // screen too.
        return ((TextView) rows.getView(i, null, list).findViewById(id)).getText().toString();
    }

    private static String day(StubServer server, String id, String key) throws Exception {
        return time(server, id, key, "yyyy-MM-dd");
    }

    private static String time(StubServer server, String id, String key, String format) throws Exception {
        // Server times are seconds, hence the × 1000 for Date. SimpleDateFormat uses the default
        // time zone and locale.
        return new SimpleDateFormat(format).format(new Date(server.find("vouchers", "ev_id", id).getLong(key) * 1000));
    }
}
