/*
 * Shows the shared info layout titled with the CRM string, plus a back button that closes it;
 * there is no other behaviour.
 */
package com.TorleNex.rss.dashboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.TorleNex.freerealtime.R;

public class CrmActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_info);
        ((TextView) findViewById(R.id.tv_nav)).setText(R.string.crm_title);
    }

    public void toBackDashboard(View v) {
        finish();
    }
}
