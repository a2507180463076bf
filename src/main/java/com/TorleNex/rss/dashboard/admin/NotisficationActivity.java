/*
 * Lists CommonMethod.notificationMessages in plain text rows. The messages are read when the
 * screen opens, and each row shows its element's toString.
 */
package com.TorleNex.rss.dashboard.admin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.utils.CommonMethod;

public class NotisficationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_list);
        ((TextView) findViewById(R.id.tv_nav)).setText(R.string.notification_title);
        // the messages AdminBoardActivity's poll received
        ((ListView) findViewById(R.id.lv_list)).setAdapter(new ArrayAdapter<Object>(this,
                android.R.layout.simple_list_item_1, CommonMethod.notificationMessages));
    }

    public void toBackDashboard(View v) {
        finish();
    }
}
