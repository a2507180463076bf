package com.TorleNex.rss;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.Splash.HomeActivity;
import com.TorleNex.rss.registration.LoginActivity;
import com.TorleNex.rss.support.SupportActivity;

import org.junit.Test;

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
}
