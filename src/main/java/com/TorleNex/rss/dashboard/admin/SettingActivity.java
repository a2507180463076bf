/*
 * Edits the server address kept under PREF_USER_IP. The field opens with the stored value, or
 * empty if none is stored. Saving trims the text, rejects a blank value, stores it and closes the
 * screen.
 */
package com.TorleNex.rss.dashboard.admin;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.utils.CommonMethod;
import com.TorleNex.rss.utils.Constants;

public class SettingActivity extends Activity {
    private EditText etServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.tv_nav)).setText(R.string.setting_title);
        etServer = findViewById(R.id.et_server_ip);
        // This is the same key that saveSetting writes, so reopening the screen shows the last
        // saved address.
        etServer.setText(CommonMethod.getPrefsData(this, Constants.PREF_USER_IP, ""));
    }

    public void saveSetting(View v) {
        String server = etServer.getText().toString().trim();
        // Blank is the only check; any other text, however malformed, is stored as the address.
        if (server.length() == 0) {
            Toast.makeText(this, "Please Enter Server Address !", Toast.LENGTH_SHORT).show();
            return;
        }
        CommonMethod.setPrefsData(this, Constants.PREF_USER_IP, server);
        Toast.makeText(this, "Server address saved", Toast.LENGTH_SHORT).show();
        finish();
    }

    public void toBackDashboard(View v) {
        finish();
    }
}
