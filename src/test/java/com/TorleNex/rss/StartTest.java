/*
 * Two start-up tests: the launched screen is HomeActivity and its two buttons lead to
 * LoginActivity and SupportActivity; with location denied, the splash screen finishes after the
 * denial answer without making a new permission request.
 */
package com.TorleNex.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.Splash.HomeActivity;
import com.TorleNex.rss.Splash.SplashActivity;
import com.TorleNex.rss.registration.LoginActivity;
import com.TorleNex.rss.support.SupportActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

public class StartTest extends AppTestSupport {

    @Test
    public void freshDeviceStartsAtHomeWhoseButtonsOpenLoginAndSupport() throws Exception {
        Activity home = launch();
        assertEquals(HomeActivity.class, home.getClass());

        click(home, R.id.btn_get_started);
        assertEquals(LoginActivity.class, nextScreen());
        click(home, R.id.btn_support);
        assertEquals(SupportActivity.class, nextScreen());
    }

    @Test
    public void deniedLocationClosesTheSplashWithoutAskingAgain() throws Exception {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION};
        // Denying the permission on the application before the splash starts makes its permission
        // checks report location as not granted.
        shadowOf(app).denyPermissions(location);
        SplashActivity splash = start(SplashActivity.class);
        PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        splash.onRequestPermissionsResult(78, location, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        // assertSame holds only if no request was made after the denial, since each new request
        // replaces the one recorded as last.
        assertSame(asked, shadowOf(splash).getLastRequestedPermission());
        assertTrue(splash.isFinishing());
    }
}
