/*
 * Exercises the personal center and its edit screen against the stub server. It checks the profile
 * each user sees, that name and signature edits are saved and shown again, and that a picked
 * avatar is uploaded and then appears in the center and on the home screen. Each test sets the
 * stored login, opens MainActivity and waits for its index reply. It then opens the center from
 * the slide menu through an ActivityController, so pause and resume can make the center show fresh
 * data. Results are passed between screens by hand with receiveResult, and progress is tracked
 * through the "hhhk" and "imgURL" preferences.
 */
package com.welbevio;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbevio.modules.main.view.MainActivity;
import com.welbevio.modules.userhome.Individual_CenterActivity;
import com.welbevio.modules.userhome.Individual_EditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.StubServer;

import static com.welbevio.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// LEGACY: under NATIVE, BitmapFactory.decodeFile needs --add-opens java.base/java.io on JDK 17
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ProfileJobsTest {
    @Test
    public void centerShowsProfileAndEditingSavesIt() throws Exception {
        StubServer server = Screens.server();
        // the courier (job_type 1, no signature): hint and ambassador rows
        Screens.loggedIn("1002", "pw1002", "北京大学", "2012");
        // This user's signature is empty, so the field shows its hint, and both extra rows are
        // visible.
        ActivityController<Individual_CenterActivity> courier = center(home());
        Activity c = courier.get();
        Screens.waitFor(() -> text(c, R.id.name).equals("李四"));
        assertEquals("", text(c, R.id.persion_signature));
        assertEquals("来句个人至理名言，证明您没有白活到现在！", ((TextView) c.findViewById(R.id.persion_signature)).getHint());
        assertEquals(View.VISIBLE, c.findViewById(R.id.layout_DS).getVisibility());
        assertEquals(View.VISIBLE, c.findViewById(R.id.school_DS).getVisibility());

        // the student: name, signature, school, year, no ambassador rows
        Screens.loggedIn("1001", "pw1001", "北京大学", "2014");
        // Switching the stored login and opening a new home and center loads the other seed user's
        // profile.
        ActivityController<Individual_CenterActivity> student = center(home());
        Activity s = student.get();
        Screens.waitFor(() -> text(s, R.id.name).equals("张三"));
        assertEquals("好好学习，天天向上", text(s, R.id.persion_signature));
        assertEquals("北京大学", text(s, R.id.ss_name_s));
        assertEquals("2014", text(s, R.id.entrance_year));
        assertEquals(View.GONE, s.findViewById(R.id.layout_DS).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.school_DS).getVisibility());

        Screens.click(s, R.id.right_buttonad);
        Activity edit = Screens.next(s);
        assertTrue(edit instanceof Individual_EditActivity);
        assertEquals("张三", text(edit, R.id.username));
        assertEquals("好好学习，天天向上", text(edit, R.id.persion_signature));
        ((TextView) edit.findViewById(R.id.username)).setText("张小三");
        ((TextView) edit.findViewById(R.id.persion_signature)).setText("天天快递");
        Screens.click(edit, R.id.right_button);
        Screens.waitFor(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The edited user is the first entry in the server's users array.
        assertEquals("张小三", server.data.getJSONArray("users").getJSONObject(0).getString("name"));

        // Pausing and resuming the center makes it show the profile again, now with the edited
        // values, without reopening it.
        student.pause().resume();
        Screens.waitFor(() -> text(s, R.id.name).equals("张小三"));
        assertEquals("天天快递", text(s, R.id.persion_signature));

        // a cleared signature is saved empty, and the center shows none
        Screens.click(s, R.id.right_buttonad);
        Activity clear = Screens.next(s);
        ((TextView) clear.findViewById(R.id.persion_signature)).setText("");
        Screens.click(clear, R.id.right_button);
        Screens.waitFor(clear::isFinishing);
        assertEquals("", server.find("users", "user_id", "1001").getString("signature"));
        student.pause().resume();
        Screens.waitFor(() -> text(s, R.id.persion_signature).isEmpty());
    }

    @Test
    public void avatarUploadShowsInCenterAndHome() throws Exception {
        StubServer server = Screens.server();
        Screens.loggedIn("1001", "pw1001", "北京大学", "2014");
        // Writes an 8 pixel square PNG into app files to serve as the picked photo; its width
        // later identifies it on screen.
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.png");
        png.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png); // the default avatar is 16x16

        MainActivity main = home();
        ActivityController<Individual_CenterActivity> center = center(main);
        Activity c = center.get();
        Screens.waitFor(() -> text(c, R.id.name).equals("张三"));
        Screens.click(c, R.id.right_buttonad);
        Activity edit = Screens.next(c);
        Screens.click(edit, R.id.btn_pick_photo);
        // The edit screen asks for a photo with ACTION_PICK, and the test answers with the file's
        // URI as if a gallery had returned it.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The upload counts as done once the app writes "2" to hhhk; the toast, the local path in
        // imgURL and a .png name on the server then confirm it.
        Screens.waitFor(() -> "2".equals(prefs().getString("hhhk", "")));
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(png.getPath(), prefs().getString("imgURL", ""));
        String avatar = server.data.getJSONArray("users").getJSONObject(0).getString("avatar");
        assertTrue(avatar, avatar.endsWith(".png"));

        // back in the center the local file shows
        Screens.click(edit, R.id.rebcak_button);
        center.pause().resume();
        // After resume the center shows the local file, which is recognised by its 8 pixel width.
        assertEquals(8, width(c.findViewById(R.id.userphoto23)));

        // back home: get_index_info gives the new avatar, loaded from the server
        Screens.click(c, R.id.rebcak_buttonaa);
        // Leaving the center reaches main as a cancelled result, after which main writes "0" to
        // hhhk again once its index reply is in.
        shadowOf(main).receiveResult(c.getIntent(), Activity.RESULT_CANCELED, null);
        Screens.waitFor(() -> "0".equals(prefs().getString("hhhk", "")));
        // imgURL now holds a server address joined with the uploaded name, in place of the local
        // path.
        assertEquals("http://www.shop-host.example/mall/" + avatar, prefs().getString("imgURL", ""));
        ImageView photo = main.findViewById(R.id.admin_tophoto);
        // The home photo loads over the network, so the test waits until the 8 pixel image
        // replaces the default.
        Screens.waitFor(() -> width(photo) == 8);
    }

    /** MainActivity of the logged-in user, with get_index_info answered. */
    private static MainActivity home() {
        // hhhk is removed first, so the wait below passes only after this main screen has written
        // "0" itself.
        prefs().edit().remove("hhhk").commit();
        MainActivity main = Screens.open(MainActivity.class);
        Screens.waitFor(() -> "0".equals(prefs().getString("hhhk", "")));
        return main;
    }

    /** The personal center, opened from the slide menu. */
    private static ActivityController<Individual_CenterActivity> center(MainActivity main) {
        Screens.click(main, R.id.user_center);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Builds the center from the intent that main started, and keeps the controller so tests
        // can pause and resume it.
        return Robolectric.buildActivity(Individual_CenterActivity.class, intent).setup();
    }

    private static SharedPreferences prefs() {
        // Plain platform access to the same "login" preferences, where mode 0 is MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("login", 0);
    }


    private static int width(View v) {
        Object d = ((ImageView) v).getDrawable();
        // Returns 0 for anything that is not a bitmap, so a missing or non-bitmap drawable never
        // matches 8.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
    }
}
