/*
 * Signs a user in. It checks that server, login name, user name and password are filled and that
 * the device is online, saves the server and calls Login. A successful answer names the account
 * type. The screen then saves the credentials, type, display name, manual text and expiry status
 * to preferences, opens the admin or employee board and closes itself. Later
 * SoapTask.executeForUser calls read the saved server, login name and user name.
 */
package com.TorleNex.rss.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.dashboard.admin.AdminBoardActivity;
import com.TorleNex.rss.dashboard.user.UserBoardActivity;
import com.TorleNex.rss.utils.CommonMethod;
import com.TorleNex.rss.utils.Constants;
import com.TorleNex.rss.utils.SoapTask;

import org.ksoap2.serialization.SoapObject;

public class LoginActivity extends Activity implements View.OnClickListener {
    private Context mContext;
    private EditText etServer, etLoginName, etUserName, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        mContext = this;
        etServer = findViewById(R.id.et_server_ip);
        etLoginName = findViewById(R.id.et_login_name);
        etUserName = findViewById(R.id.et_user_name);
        etPassword = findViewById(R.id.et_password);
        // Prefills the last server used, or nothing on first run.
        etServer.setText(CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, ""));
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String server = etServer.getText().toString().trim();
        final String loginName = etLoginName.getText().toString().trim();
        final String userName = etUserName.getText().toString().trim();
        final String password = etPassword.getText().toString().trim();
        if (server.length() == 0 || loginName.length() == 0 || userName.length() == 0 || password.length() == 0) {
            Toast.makeText(mContext, "Please fill all the fields", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CommonMethod.isOnline(mContext)) {
            Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
            return;
        }
        // Saved before the call because SoapTask builds the service URL from this preference, so
        // the login goes to the server just typed.
        CommonMethod.setPrefsData(mContext, Constants.PREF_USER_IP, server);
        // Uses plain execute, since executeForUser would send the login and user names saved by a
        // previous login rather than these.
        new SoapTask(mContext, new SoapTask.Callback() {
            @Override
            public void onAnswer(Object answer) {
                SoapObject result = (SoapObject) answer;
                // A failed call gives null, which maps to "no" and fails the type check below;
                // only "admin" or "Emp", in any letter case, lets the user in.
                String type = result == null ? "no" : result.getProperty(1).toString();
                if (!type.equalsIgnoreCase("admin") && !type.equalsIgnoreCase("Emp")) {
                    Toast.makeText(mContext, "Invalid LoginName or UserName or Password ! Try Another", Toast.LENGTH_SHORT).show();
                    return;
                }
                // An expired account still logs in; only the status preference records it, as "1",
                // and as empty otherwise.
                boolean expired = result.getProperty(0).toString().equalsIgnoreCase("Your Account Is Expire Please Renew");
                CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, loginName);
                CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, userName);
                CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, password);
                CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, type);
                CommonMethod.setPrefsData(mContext, Constants.PREF_DIsplayname, result.getProperty(2).toString().trim());
                CommonMethod.setPrefsData(mContext, Constants.PREF_USER_MANUAL, result.getProperty(3).toString());
                CommonMethod.setPrefsData(mContext, Constants.PREF_ACCOUNT_STATUS, expired ? "1" : "");
                CommonMethod.setPrefsData(mContext, Constants.MobileNo, loginName);
                // Any type other than admin, which at this point can only be Emp, opens the
                // employee board.
                Class<?> board = type.equalsIgnoreCase("admin") ? AdminBoardActivity.class : UserBoardActivity.class;
                startActivity(new Intent(mContext, board));
                // Finishing keeps the login screen off the back stack, so Back from the board
                // leaves the app instead of returning here.
                finish();
            }
        }).execute("Login", "loginname", loginName, "username", userName, "pwd", password);
    }
}
