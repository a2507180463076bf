/*
 * Takes a GPS fix when the screen opens, shows the coordinates, and starts GetAddressTask to look
 * up an address. markAttendance sends MarkGpsAttendance when the device is online. When offline,
 * it stores the punch through DatabaseHandler instead, with an empty fourth field.
 */
package com.TorleNex.rss.dashboard.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.gps.GPSTracker;
import com.TorleNex.rss.gps.GetAddressTask;
import com.TorleNex.rss.utils.CommonMethod;
import com.TorleNex.rss.utils.Constants;
import com.TorleNex.rss.utils.DatabaseHandler;
import com.TorleNex.rss.utils.SoapTask;


import java.text.SimpleDateFormat;
import java.util.Date;

/* The employee's punch: the current fix and its address, and a button that marks attendance now. */
public class MarkAttendance extends Activity {
    private Context mContext;
    private TextView tvAddress;
    /**
     * The address starts empty, so a punch made before callBackDataFromAsyncTask runs sends or
     * stores "".
     */
    private String latitude, longitude, address = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mark_attendance);
        mContext = this;
        ((TextView) findViewById(R.id.tv_nav)).setText(R.string.mark_attendance_title);
        tvAddress = findViewById(R.id.tv_address);
        GPSTracker gps = new GPSTracker(mContext);
        latitude = String.valueOf(gps.getLatitude());
        longitude = String.valueOf(gps.getLongitude());
        ((TextView) findViewById(R.id.tv_location)).setText(latitude + ", " + longitude);
        // The coordinates are passed as the strings already shown, not as numbers.
        new GetAddressTask(this).execute(latitude, longitude);
    }

    /**
     * Returns Settings.Secure.ANDROID_ID. LiveTrackingService calls this too, so both send the
     * same "imei" value.
     */
    public static String getDeviceIMEI(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void callBackDataFromAsyncTask(String address) {
        // A null lookup result keeps the previous address, which is the initial "" on first use.
        if (address != null) {
            this.address = address;
            tvAddress.setText(address);
        }
    }

    public void markAttendance(View v) {
        String userName = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
        String date = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
        // The offline check runs before any network call; in that branch nothing is sent, and the
        // toast's promise rests on code elsewhere.
        if (!CommonMethod.isOnline(mContext)) {
            new DatabaseHandler(mContext).insertIntoLocallyMarkAttendance(userName,
                    CommonMethod.getPrefsData(mContext, Constants.PREF_DIsplayname, ""), date, "",
                    getDeviceIMEI(mContext), latitude, longitude, address);
            Toast.makeText(mContext, "No network connection. Attendance saved, it will be sent when online", Toast.LENGTH_LONG).show();
            return;
        }
        new SoapTask(mContext, new SoapTask.Callback() {
            @Override
            public void onAnswer(Object answer) {
                Toast.makeText(mContext, SoapTask.message(answer), Toast.LENGTH_LONG).show();
            }
        }).executeForUser("MarkGpsAttendance", "pwd", CommonMethod.getPrefsData(mContext, Constants.PREF_PASSWORD, ""),
                "date", date, "lan", latitude, "log", longitude, "Address", address, "imei", getDeviceIMEI(mContext));
    }

    public void toBackDashboard(View v) {
        finish();
    }
}
