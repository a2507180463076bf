package com.TorleNex.rss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.Splash.HomeActivity;
import com.TorleNex.rss.Splash.SplashActivity;
import com.TorleNex.rss.registration.LoginActivity;
import com.TorleNex.rss.support.SupportActivity;

import org.junit.Test;

public class StartTest extends AppTestSupport {

    @Test
    public void freshDeviceStartsAtHomeWhoseButtonsOpenLoginAndSupport() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity home = next(start(SplashActivity.class, launcher));
        assertEquals(HomeActivity.class, home.getClass());

        click(home, R.id.btn_get_started);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        click(home, R.id.btn_support);
        assertEquals(SupportActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
