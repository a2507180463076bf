/*
 * Sends ChangePassword with the old and new passwords. Success is recognised only when the
 * returned message equals "Password Changed Successfully", ignoring case. Only then is the new
 * password written to PREF_PASSWORD, which later requests such as MarkAttendance and
 * LiveTrackingService send, and the screen closed; any other message leaves both unchanged.
 */
package com.TorleNex.rss.dashboard.user;

import android.app.Activity;
import android.content.Context;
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
import com.TorleNex.rss.utils.SoapTask;


public class Change_passwordActivity extends Activity {
    private Context mContext;
    private EditText etOldPassword, etNewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_change_password);
        mContext = this;
        ((TextView) findViewById(R.id.tv_nav)).setText(R.string.change_password_title);
        etOldPassword = findViewById(R.id.et_old_password);
        etNewPassword = findViewById(R.id.et_new_password);
    }

    public void changePassword(View v) {
        // Both values are trimmed, so spaces at either end are dropped before they are sent and
        // stored.
        final String oldPassword = etOldPassword.getText().toString().trim();
        final String newPassword = etNewPassword.getText().toString().trim();
        if (oldPassword.length() == 0 || newPassword.length() == 0) {
            Toast.makeText(mContext, "Please fill all the fields", Toast.LENGTH_SHORT).show();
            return;
        }
        new SoapTask(mContext, new SoapTask.Callback() {
            @Override
            public void onAnswer(Object answer) {
                String message = SoapTask.message(answer);
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                // Matching is on exact wording, apart from case; a differently worded success
                // message from the service would not update the stored password.
                if (message.equalsIgnoreCase("Password Changed Successfully")) {
                    CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, newPassword);
                    finish();
                }
            }
        }).executeForUser("ChangePassword",
                "oldpwd", oldPassword, "newpwd", newPassword);
    }

    public void toBackDashboard(View v) {
        finish();
    }
}
