/*
 * Drives the home, courier-pick, confirm and result screens of the send flow under Robolectric
 * against a stub server, checking both what the screens show and what the server stored. Each test
 * starts a fresh server and logs a user in through Screens before opening an activity. The private
 * helpers then wait for the asynchronous replies before anything is asserted: home waits for
 * text_three, and confirmScreen waits for the price. Server state is read back from server.data.
 * Its vouchers array holds the vouchers together with any shipping_info attached to them, so
 * vouchersLeft and sending scan the same list.
 */
package com.welbevio;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welbevio.modules.expressmanagement.ExpressManagement_HomeActivity;
import com.welbevio.modules.main.view.DeliveryVolume_Activity;
import com.welbevio.modules.main.view.FastMailActivity;
import com.welbevio.modules.main.view.MainActivity;
import com.welbevio.modules.main.view.SubmitDetails_Activity;
import com.welbevio.modules.main.view.UploadDetails_Activity;
import com.welbevio.modules.setting.view.SettingActivity;
import com.welbevio.modules.userhome.Individual_CenterActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static com.welbevio.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen with the courier company pick, and sending with a voucher or paying. */
@RunWith(RobolectricTestRunner.class)
public class SendJobsTest {

    /**
     * Covers one user's whole home screen: the prefilled last recipient, the side menu, the
     * navigation buttons, the courier picker in both its list and typed forms, phone validation,
     * and the extras handed to the confirm screen. It then switches to a courier account for the
     * extra entry.
     */
    @Test
    public void homeFillsLastRecipientPicksCourierAndSubmits() throws Exception {
        StubServer server = Screens.server();
        Screens.loggedIn("1001", "pw1001", "北京大学", "2014");
        // home() returns only once text_three is filled, so the index reply has already been
        // applied to every field checked below.
        MainActivity main = home();
        // get_index_info carries the password: in a POST body over https, never in a URL
        assertTrue(server.requests.contains("https://api.example POST /api/client/user.php"));
        // No recorded request string may contain the word password; the assertion message names
        // the request that does.
        for (String request : server.requests) {
            assertFalse(request, request.contains("password"));
        }
        // These values come from the stub's record of the user's last sending and are shown before
        // anything is typed.
        assertEquals("张三", text(main, R.id.shr_name));
        assertEquals("13800000001", text(main, R.id.shr_phone));
        assertEquals("北京大学28号楼302", text(main, R.id.shr_address));
        assertEquals("顺丰快递", text(main, R.id.shr_fastMail));
        assertEquals("下午送", text(main, R.id.shr_remark));
        assertEquals("每张速递券可免费寄送一件快递", text(main, R.id.text_three));
        ImageView avatar = main.findViewById(R.id.admin_tophoto);
        // The avatar loads separately from the texts, so the test waits for a drawable 40 pixels
        // wide before checking its height of 30.
        Screens.waitFor(() -> avatar.getDrawable().getIntrinsicWidth() == 40); // stubs/server/mall/avatar/1001.png
        assertEquals(30, avatar.getDrawable().getIntrinsicHeight());
        // User 1001 is not a courier, so the management entry stays hidden; the end of this test
        // checks the opposite for 1002.
        assertEquals(View.GONE, main.findViewById(R.id.fastmail_gl).getVisibility());

        // The menu is the first child of slideHolder. Two taps open it and then leave it
        // INVISIBLE, not GONE.
        View menu = ((ViewGroup) main.findViewById(R.id.slideHolder)).getChildAt(0);
        Screens.click(main, R.id.menu_button);
        assertEquals(View.VISIBLE, menu.getVisibility());
        Screens.click(main, R.id.menu_button);
        assertEquals(View.INVISIBLE, menu.getVisibility());
        // assertOpens only inspects the next started intent, so the home screen stays current and
        // the next tap acts on it again.
        assertOpens(main, R.id.user_center, Individual_CenterActivity.class);
        assertOpens(main, R.id.fastmail_setting_a, SettingActivity.class);
        assertOpens(main, R.id.right_button, DeliveryVolume_Activity.class);

        FastMailActivity mail = pickCourier(main);
        // Confirming with no row chosen and an empty content box is refused with a toast, and the
        // picker stays open.
        Screens.click(mail, R.id.sure);
        assertEquals("请输入快递名", ShadowToast.getTextOfLatestToast());
        ListView list = mail.findViewById(R.id.fastmailList_ID);
        // Position 3 with id 3 selects the fourth row. No view is passed, so the listener gets
        // only the position and id.
        list.performItemClick(null, 3, 3);
        // Choosing a row finishes the picker, and back() then hands control to the home screen,
        // which shows the chosen name.
        back(main, mail);
        assertEquals("中通快递", text(main, R.id.shr_fastMail));
        // A second picker is opened for the typed form. The padded name typed into content comes
        // back trimmed, so typed text wins over the list.
        mail = pickCourier(main);
        ((TextView) mail.findViewById(R.id.content)).setText(" 德邦快递 ");
        Screens.click(mail, R.id.sure);
        back(main, mail);
        assertEquals("德邦快递", text(main, R.id.shr_fastMail));

        // Three phone cases are checked in order: empty asks for complete data, ten digits is one
        // short and refused as a wrong number, and eleven digits passes.
        TextView phone = main.findViewById(R.id.shr_phone);
        phone.setText("");
        Screens.click(main, R.id.fmail_upload);
        assertEquals("请填写完整基本信息", ShadowToast.getTextOfLatestToast());
        phone.setText("1380000000");
        Screens.click(main, R.id.fmail_upload);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        phone.setText("13900000009");
        Screens.click(main, R.id.fmail_upload);
        // A valid form starts the confirm screen with five string extras. The phone extra is the
        // edited value, not the one the index reply filled in.
        Intent submit = shadowOf(main).getNextStartedActivity();
        assertEquals(SubmitDetails_Activity.class.getName(), submit.getComponent().getClassName());
        assertEquals("张三", submit.getStringExtra("shr_name"));
        assertEquals("13900000009", submit.getStringExtra("shr_phone"));
        assertEquals("北京大学28号楼302", submit.getStringExtra("shr_address"));
        assertEquals("德邦快递", submit.getStringExtra("shr_fastMail"));
        assertEquals("下午送", submit.getStringExtra("shr_remark"));

        // the 速递管理 entry shows for a courier (job_type 1) and opens the courier home
        Screens.loggedIn("1002", "pw1002", "北京大学", "2012");
        MainActivity courier = home();
        assertEquals(View.VISIBLE, courier.findViewById(R.id.fastmail_gl).getVisibility());
        assertOpens(courier, R.id.fastmail_gl, ExpressManagement_HomeActivity.class);
    }

    /**
     * Sends with a voucher and follows the confirm and result screens. It then checks that the
     * server spent exactly one voucher and stored the typed recipient, and that a new home screen
     * prefills it.
     */
    @Test
    public void sendWithVoucherThenHomeShowsIt() throws Exception {
        StubServer server = Screens.server();
        Screens.loggedIn("1001", "pw1001", "北京大学", "2014");
        MainActivity main = home();
        ((TextView) main.findViewById(R.id.shr_name)).setText("钱七");
        ((TextView) main.findViewById(R.id.shr_address)).setText("北京大学5号楼");
        ((TextView) main.findViewById(R.id.shr_remark)).setText("10:30前送到"); // a value with ':' goes out whole
        // The name, address and remark set above replace the prefill, while the phone and courier
        // keep the values from the stub.
        Screens.click(main, R.id.fmail_upload);
        // User 1001 shows 12 unused vouchers here; vouchersLeft counts 11 after the send, so
        // exactly one was spent.
        Activity send = confirmScreen(Screens.next(main), "12");
        Screens.click(send, R.id.sure_upload);
        // The confirm screen finishes only after the upload has been answered, so this wait covers
        // the request; next(send) then takes the result screen it started.
        Screens.waitFor(() -> send.isFinishing());
        Activity done = Screens.next(send);
        assertTrue(done instanceof UploadDetails_Activity);
        assertEquals("钱七", text(done, R.id.username));
        assertEquals("北京大学5号楼", text(done, R.id.useradress));
        assertEquals("10:30前送到", text(done, R.id.mailnoctice_msg));
        // zfujiekskksk is hidden for a voucher send and shown for a paid one, as
        // payWithHuidiWhenNoVouchersLeft checks.
        assertEquals(View.GONE, done.findViewById(R.id.zfujiekskksk).getVisibility());
        assertEquals(11, vouchersLeft(server, "1001"));
        // The address typed above is unique in the stub data, so sending() finds this very record.
        JSONObject sent = sending(server, "北京大学5号楼");
        assertEquals("速递券", sent.getString("pay_type")); // type 0: one of the user's vouchers
        Screens.click(done, R.id.complete);
        assertTrue(done.isFinishing());

        // A fresh home screen now prefills the recipient that was just sent.
        MainActivity again = home();
        assertEquals("钱七", text(again, R.id.shr_name));
        assertEquals("北京大学5号楼", text(again, R.id.shr_address));
    }

    /**
     * User 1003 has no vouchers and an empty year. The confirm screen is opened directly with the
     * extras the home screen would pass. The test then walks through voucher refusal, a missing
     * pay method, the methods that are not open yet, and finally a paid send.
     */
    @Test
    public void payWithHuidiWhenNoVouchersLeft() throws Exception {
        StubServer server = Screens.server();
        Screens.loggedIn("1003", "pw1003", "北京大学", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitDetails_Activity.class)
                .putExtra("shr_name", "王五").putExtra("shr_phone", "13800000003")
                .putExtra("shr_address", "北京大学7号楼").putExtra("shr_fastMail", "韵达快递").putExtra("shr_remark", "");
        // confirmScreen waits for the ¥8 price and checks that the voucher count reads "0".
        Activity send = confirmScreen(Screens.open(intent), "0");
        // Sending straight away uses the voucher option, which is refused because none are left.
        Screens.click(send, R.id.sure_upload);
        assertEquals("对不起没有可用的速递劵", ShadowToast.getTextOfLatestToast());

        // payexpress switches to paying, but no method is checked yet, so the next send asks for
        // one.
        Screens.click(send, R.id.payexpress);
        Screens.click(send, R.id.sure_upload);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        Screens.click(send, R.id.HD_pay);
        // Each unopened method is refused with a toast. The clicked box stays unchecked and HD_pay
        // stays checked, so the earlier choice survives.
        for (int id : new int[]{R.id.ALi_pay, R.id.WX_pay}) {
            Screens.click(send, id);
            assertEquals("此功能暂未开放", ShadowToast.getTextOfLatestToast());
            assertTrue(!((CheckBox) send.findViewById(id)).isChecked() && ((CheckBox) send.findViewById(R.id.HD_pay)).isChecked());
        }
        Screens.click(send, R.id.sure_upload);
        Screens.waitFor(() -> send.isFinishing());
        Activity done = Screens.next(send);
        // A paid result shows the ¥8 amount row, and the empty remark extra shows as the
        // placeholder text.
        assertEquals("¥8", text(done, R.id.zfje_value));
        assertEquals(View.VISIBLE, done.findViewById(R.id.zfujiekskksk).getVisibility());
        assertEquals("无备注", text(done, R.id.mailnoctice_msg));
        JSONObject order = sending(server, "北京大学7号楼");
        // The stored record is flagged as an order and carries pay_id "1" for the chosen method.
        assertTrue(order.getBoolean("order")); // type 1: a paid order
        assertEquals("1", order.getString("pay_id"));
        assertEquals("惠递", order.getString("pay_type"));
    }

    /**
     * Both server refusals must end with the wait dialog dismissed. After that, the home screen
     * leaves the name empty and the confirm screen toasts the server's message.
     */
    @Test
    public void refusedRepliesCloseTheWaitDialog() throws Exception {
        Screens.server();
        Screens.loggedIn("1001", "stale", "北京大学", "2014"); // get_index_info refuses a stale password
        MainActivity main = Screens.open(MainActivity.class);
        // The latest dialog is the wait dialog shown while the request runs, and the test goes on
        // only once it is dismissed.
        Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(main, R.id.shr_name));

        Screens.loggedIn("1999", "pw1999", "北京大学", "2014"); // get_confirm_info for a user the server does not know
        // The intent carries no extras; only the reply for the unknown user is under test.
        Screens.open(new Intent(RuntimeEnvironment.getApplication(), SubmitDetails_Activity.class));
        Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the home screen and waits until text_three is non-empty, which these tests use as the
     * sign that the index reply has been applied.
     */
    private static MainActivity home() {
        MainActivity main = Screens.open(MainActivity.class);
        Screens.waitFor(() -> text(main, R.id.text_three).length() > 0);
        return main;
    }

    /**
     * Waits until payRMB reads ¥8, then checks that SYJSL shows the expected count as text ("12"
     * for 1001, "0" for 1003). It returns the same screen so the call can be chained.
     */
    private static Activity confirmScreen(Activity send, String vouchersLeft) {
        Screens.waitFor(() -> text(send, R.id.payRMB).equals("¥8"));
        assertEquals(vouchersLeft, text(send, R.id.SYJSL));
        return send;
    }

    /**
     * Taps select_kd and returns the picker the home screen started; the cast fails if any other
     * screen was started instead.
     */
    private static FastMailActivity pickCourier(MainActivity main) throws Exception {
        Screens.click(main, R.id.select_kd);
        return (FastMailActivity) Screens.next(main);
    }

    /** FastMailActivity has finished: its result goes back to the home screen. */
    private static void back(MainActivity main, Activity mail) {
        assertTrue(mail.isFinishing());
        // The home screen receives RESULT_CANCELED and no data yet still shows the picked name, so
        // the pick does not travel in this result.
        shadowOf(main).receiveResult(mail.getIntent(), Activity.RESULT_CANCELED, null);
    }

    /**
     * Clicks the view and compares the class of the next started intent. Each call consumes that
     * intent from the shadow's queue, so successive calls check successive starts.
     */
    private static void assertOpens(Activity from, int id, Class<?> screen) {
        Screens.click(from, id);
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }


    /**
     * Counts the owner's entries whose status is "0", the count that drops from 12 to 11 when a
     * voucher send is made.
     */
    private static int vouchersLeft(StubServer server, String owner) throws Exception {
        int n = 0;
        JSONArray all = server.data.getJSONArray("vouchers");
        for (int i = 0; i < all.length(); i++) {
            JSONObject ev = all.getJSONObject(i);
            // Adds 1 only when both the owner and the status match, otherwise 0.
            n += owner.equals(ev.getString("owner")) && "0".equals(ev.getString("status")) ? 1 : 0;
        }
        return n;
    }

    /** The latest sending on the server to that address. */
    private static JSONObject sending(StubServer server, String address) throws Exception {
        JSONObject found = null;
        JSONArray all = server.data.getJSONArray("vouchers");
        for (int i = 0; i < all.length(); i++) {
            // Entries without shipping_info are skipped. A later match overwrites an earlier one,
            // so the last in array order wins, and null is returned when nothing matches.
            JSONObject sh = all.getJSONObject(i).optJSONObject("shipping_info");
            if (sh != null && address.equals(sh.getString("send_address"))) {
                found = all.getJSONObject(i);
            }
        }
        return found;
    }
}
