/*
 * Checks a first launch: the launcher intent opens the guide, tapping its three page buttons in
 * turn leads to the login screen, and that screen has the phone field, the code field and both
 * buttons.
 */
package com.welbevio;

import android.app.Activity;

import com.welbevio.modules.main.view.LoginActivity;
import com.welbevio.modules.welcom.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherShowsGuidePagesThenLogin() throws Exception {
        // Resets the stub server to its seed data so no earlier test's state leaks in.
        Screens.server();
        Activity guide = Screens.launch();
        assertTrue(guide instanceof GuideActivity);
        Screens.click(guide, R.id.go);
        Screens.click(guide, R.id.goo);
        Screens.click(guide, R.id.gooo);
        Activity login = Screens.next(guide);
        assertTrue(login instanceof LoginActivity);
        assertNotNull(login.findViewById(R.id.mobile_number));
        assertNotNull(login.findViewById(R.id.sms_num));
        assertNotNull(login.findViewById(R.id.btnGetCode_ID));
        assertNotNull(login.findViewById(R.id.btnLogin_ID));
    }
}
