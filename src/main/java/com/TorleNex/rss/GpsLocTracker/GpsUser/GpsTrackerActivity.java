/*
 * Lets the user switch periodic location tracking on and off and choose how often it runs. The
 * chosen interval, the on/off flag, a per-session UUID and the counters reset at each start all
 * live in one private SharedPreferences file that every method here reads or writes. Turning
 * tracking on schedules a repeating wakeup alarm that broadcasts to GpsTrackerAlarmReceiver.
 * Turning it off cancels a matching PendingIntent. After each toggle an AsyncTask sends the new
 * status, "1" for on and "0" for off, to a SOAP web service whose host comes from stored
 * preferences.
 */
package com.TorleNex.rss.GpsLocTracker.GpsUser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.dashboard.user.MarkAttendance;
import com.TorleNex.rss.utils.CommonMethod;
import com.TorleNex.rss.utils.Constants;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.UUID;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class GpsTrackerActivity extends Activity {
    private static final String TAG = "GpsTrackerActivity";
    private static TextView txtUserName;
    private AlarmManager alarmManager;
    private Intent gpsTrackerIntent;
    private ProgressDialog pDialog;
    private PendingIntent pendingIntent;
    private Context mContext;
    private static Button trackingButton;
    /**
     * Mirrors the "currentlyTracking" preference: onCreate reads it, and trackLocation and
     * saveTrackingState write it back.
     */
    private boolean currentlyTracking;
    private RadioGroup intervalRadioGroup;
    /**
     * Minutes between alarms, reloaded from preferences before each use, with 15 when nothing is
     * stored.
     */
    private int intervalInMinutes = 15;
    private SoapPrimitive response1;
    private String results1;
    /**
     * Stays empty here; the AsyncTask declares its own URL1, which shadows this field.
     */
    public String URL1 = "";
    private final String NAMESPACE1 = "http://tempuri.org/";
    private final String SOAP_ACTION1 = "http://tempuri.org/UpdateActiveGps";
    private final String USER_LOGIN_METHOD_NAME1 = "UpdateActiveGps";
    /**
     * Status sent to the server: trackLocation sets it to "1" after starting and "0" after
     * stopping, before the task runs.
     */
    private String Statusmsg;
    private String imeinumber;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_gps_tracker);

        txtUserName = (TextView) findViewById(R.id.txtUserName);
        intervalRadioGroup = (RadioGroup) findViewById(R.id.intervalRadioGroup);
        trackingButton = (Button) findViewById(R.id.trackingButton);
        SharedPreferences prefs = getSharedPreferences("com.TorleNex.rss.GpsLocTracker.prefs", Context.MODE_PRIVATE);
        // Restores the flag so the button matches an alarm that may have been scheduled in an
        // earlier session.
        currentlyTracking = prefs.getBoolean("currentlyTracking", false);

        String usernameString = CommonMethod.getPrefsData(mContext, Constants.PREF_DIsplayname, "");
        txtUserName.setText(usernameString);

        imeinumber=MarkAttendance.getDeviceIMEI(mContext);

        // The key must keep this exact spelling, or the first-launch block below would run again
        // on every start.
        boolean firstTimeLoadingApp = prefs.getBoolean("firstTimeLoadindApp", true);

        if (firstTimeLoadingApp) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("firstTimeLoadindApp", false);
            editor.putString("appID", imeinumber.toString());
            editor.apply();
        }


        // Each change of selection stores the interval at once, but an alarm already running keeps
        // its old period until tracking is restarted.
        intervalRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                saveInterval();
            }
        });

        trackingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackLocation(view);
            }
        });
    }


    /**
     * Stores the interval for the checked radio button: i30, i45, i60 and i120 write 15, 30, 45
     * and 60 minutes in that order. If no listed button is checked, nothing is written and the
     * previous value stays.
     */
    private void saveInterval() {
        // Warns because the alarm already scheduled was built from the previous interval.
        if (currentlyTracking) {
            Toast.makeText(getApplicationContext(), R.string.user_needs_to_restart_tracking, Toast.LENGTH_SHORT).show();
        }

        SharedPreferences prefs = getSharedPreferences("com.TorleNex.rss.GpsLocTracker.prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        switch (intervalRadioGroup.getCheckedRadioButtonId()) {
            case R.id.i30:
                editor.putInt("intervalInMinutes", 15);
                break;
            case R.id.i45:
                editor.putInt("intervalInMinutes", 30);
                break;
            case R.id.i60:
                editor.putInt("intervalInMinutes", 45);
                break;
            case R.id.i120:
                editor.putInt("intervalInMinutes", 60);
                break;
        }

        editor.apply();
    }

    /**
     * Schedules repeating broadcasts to GpsTrackerAlarmReceiver. The first one fires now, at the
     * current elapsedRealtime, and the rest follow each interval; for example, 30 minutes gives 30
     * * 60000 = 1,800,000 ms. ELAPSED_REALTIME_WAKEUP wakes the device and ignores wall-clock
     * changes.
     */
    private void startAlarmManager() {
        Context context = getBaseContext();
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        gpsTrackerIntent = new Intent(context, GpsTrackerAlarmReceiver.class);
        // The receiver class and request code 0 must match cancelAlarmManager so it resolves to
        // the same PendingIntent.
        pendingIntent = PendingIntent.getBroadcast(context, 0, gpsTrackerIntent, 0);

        SharedPreferences prefs = getSharedPreferences("com.TorleNex.rss.GpsLocTracker.prefs", Context.MODE_PRIVATE);
        intervalInMinutes = prefs.getInt("intervalInMinutes", 15);

        alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), intervalInMinutes * 60000, pendingIntent);
    }

    /**
     * Builds an equal PendingIntent instead of using the fields, which only startAlarmManager sets
     * on this instance and which are null in a newly created activity.
     */
    private void cancelAlarmManager() {
        Context context = getBaseContext();
        Intent gpsTrackerIntent = new Intent(context, GpsTrackerAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, gpsTrackerIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Toggles tracking. A blank display name or missing Google Play services returns before any
     * state changes. Stopping cancels the alarm and clears sessionID. Starting schedules the
     * alarm, stores a fresh sessionID, resets the distance total and the first-position flag, and
     * closes the screen. Both branches then send the new status to the server.
     */
    protected void trackLocation(View view) {
        SharedPreferences prefs = getSharedPreferences("com.TorleNex.rss.GpsLocTracker.prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Also stores the interval, which startAlarmManager reads back below.
        if (!saveUserSettings()) {
            return;
        }

        if (!checkIfGooglePlayEnabled()) {
            return;
        }

        if (currentlyTracking) {
            cancelAlarmManager();
            Statusmsg="0";

            currentlyTracking = false;
            editor.putBoolean("currentlyTracking", false);
            editor.putString("sessionID", "");
        } else {

            startAlarmManager();
            currentlyTracking = true;
            Statusmsg="1";

            editor.putBoolean("currentlyTracking", true);
            editor.putFloat("totalDistanceInMeters", 0f);
            editor.putBoolean("firstTimeGettingPosition", true);

            editor.putString("sessionID", UUID.randomUUID().toString());

            editor.apply();
            // finish() only marks the activity as finishing, so the lines below still run; the
            // isFinishing check in onPreExecute then keeps the progress dialog from showing.
            finish();
        }
        // Writes synchronously. In the start branch the same edits were already queued by apply
        // above.
        editor.commit();
        setTrackingButtonState();

        new UpdateTackerStatusAysnTask().execute("");

    }

    /**
     * Returns false without storing anything when the displayed name is blank. Otherwise stores
     * the interval the same way as saveInterval, plus the trimmed PREF_USER_NAME preference as
     * "userName".
     */
    private boolean saveUserSettings() {
        if (textFieldsAreEmptyOrHaveSpaces()) {
            return false;
        }

        SharedPreferences prefs = getSharedPreferences("com.TorleNex.rss.GpsLocTracker.prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        switch (intervalRadioGroup.getCheckedRadioButtonId()) {
            case R.id.i30:
                editor.putInt("intervalInMinutes", 15);
                break;
            case R.id.i45:
                editor.putInt("intervalInMinutes", 30);
                break;
            case R.id.i60:
                editor.putInt("intervalInMinutes", 45);
                break;
            case R.id.i120:
                editor.putInt("intervalInMinutes", 60);
                break;
        }

        String usernameString = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME, "");
        editor.putString("userName", usernameString.trim());

        editor.apply();

        return true;
    }

    /**
     * Checks only the displayed name, which onCreate fills from PREF_DIsplayname, so an unset
     * preference blocks tracking.
     */
    private boolean textFieldsAreEmptyOrHaveSpaces() {
        if (txtUserName.getText().toString().trim().length() == 0) {
            Toast.makeText(this, R.string.textfields_empty_or_spaces, Toast.LENGTH_LONG).show();
            return true;
        }

        return false;
    }

    /**
     * Reverse of saveInterval: checks the button that matches the stored minutes. A value other
     * than 15, 30, 45 or 60 leaves the selection unchanged. check() may fire the change listener,
     * which writes the same value back.
     */
    private void displayUserSettings() {
        SharedPreferences prefs = getSharedPreferences("com.TorleNex.rss.GpsLocTracker.prefs", Context.MODE_PRIVATE);
        intervalInMinutes = prefs.getInt("intervalInMinutes", 15);

        switch (intervalInMinutes) {
            case 15:
                intervalRadioGroup.check(R.id.i30);
                break;
            case 30:
                intervalRadioGroup.check(R.id.i45);
                break;
            case 45:
                intervalRadioGroup.check(R.id.i60);
                break;
            case 60:
                intervalRadioGroup.check(R.id.i120);
                break;
        }
    }

    private boolean checkIfGooglePlayEnabled() {
        int isGooglePlayAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

        if (isGooglePlayAvailable == ConnectionResult.SUCCESS) {
            return true;
        } else {
            Log.e(TAG, "unable to connect to google play services.");
            Toast.makeText(getApplicationContext(), R.string.google_play_services_unavailable, Toast.LENGTH_LONG).show();

            return false;
        }
    }

    /**
     * Based only on the in-memory flag: green with black text when on, red with white text when
     * off.
     */
    private void setTrackingButtonState() {
        if (currentlyTracking) {
            trackingButton.setBackgroundResource(R.drawable.green_tracking_button);
            trackingButton.setTextColor(Color.BLACK);
            trackingButton.setText(R.string.tracking_is_on);
        } else {
            trackingButton.setBackgroundResource(R.drawable.red_tracking_button);
            trackingButton.setTextColor(Color.WHITE);
            trackingButton.setText(R.string.tracking_is_off);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Settings and button state are refreshed only while online; offline the views keep their
        // current state.
        if (CommonMethod.isOnline(mContext)) {
            displayUserSettings();
            setTrackingButtonState();
        } else {
            Toast.makeText(mContext, "No internet connection found. Please connect to internet.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Writes the in-memory flag, which trackLocation has already saved at each toggle.
     */
    private void saveTrackingState() {
        SharedPreferences prefs = getSharedPreferences("com.TorleNex.rss.GpsLocTracker.prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("currentlyTracking", currentlyTracking);
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        saveTrackingState();
        super.onBackPressed();
    }

    @SuppressLint("InlinedApi")
    private class UpdateTackerStatusAysnTask extends AsyncTask<String, String, String> {
        /**
         * Built when the task is created, from the stored server host.
         */
        String URL1 = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=UpdateActiveGps";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so the user waits until onPostExecute dismisses it.
            pDialog = new ProgressDialog(mContext, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            pDialog.setMessage("Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            if (!isFinishing()) {
                pDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {

                String loginName = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String userName = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

                // Sends four string parameters; empcode reuses the user name value.
                SoapObject request = new SoapObject(NAMESPACE1, USER_LOGIN_METHOD_NAME1);
                PropertyInfo loginNamePI = new PropertyInfo();
                loginNamePI.setName("loginname");
                loginNamePI.setValue(loginName);
                loginNamePI.setType(String.class);
                request.addProperty(loginNamePI);

                PropertyInfo userNamePI = new PropertyInfo();
                userNamePI.setName("username");
                userNamePI.setValue(userName);
                userNamePI.setType(String.class);
                request.addProperty(userNamePI);

                PropertyInfo empCodePI = new PropertyInfo();
                empCodePI.setName("empcode");
                empCodePI.setValue(userName);
                empCodePI.setType(String.class);
                request.addProperty(empCodePI);

                PropertyInfo statusPI = new PropertyInfo();
                statusPI.setName("status");
                statusPI.setValue(Statusmsg);
                statusPI.setType(String.class);
                request.addProperty(statusPI);


                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // Makes ksoap2 serialize the parameters in the form that ASP.NET .asmx services
                // expect.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL1);
                androidHttpTransport.debug = true;
                // Make the soap call.
                androidHttpTransport.call(SOAP_ACTION1, envelope);
                // A reply that is not a SoapPrimitive throws ClassCastException. The catch below
                // handles it like a network error, so the task returns null.
                response1 = (SoapPrimitive) envelope.getResponse();
                results1 = response1.toString();

            } catch (Exception e) {
                e.printStackTrace();
                results1 = null;
            }
            return results1;
        }

        @Override
        protected void onPostExecute(String Userresult) {
            super.onPostExecute(Userresult);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Only the text "Update Done", ignoring case, counts as success. A null result from a
            // failed call leads to the toast.
            if ("Update Done".equalsIgnoreCase(Userresult)) {
                System.out.println("RESULTS update..... " + Userresult);

            } else {
                Toast.makeText(getApplicationContext(), "Gps Tracker unable to Update Status", Toast.LENGTH_LONG).show();
            }
        }

    }
}
