/*
 * Admin dashboard screen that shows the day's attendance counts and links to the admin tools. At
 * start it checks a stored account status; a value of "1" shows a blocking dialog that wipes the
 * saved login and leaves the app. Otherwise it loads the counts from a SOAP service at the stored
 * server address and polls another SOAP method for alerts every minute. Counts reload on
 * swipe-to-refresh and whenever the activity restarts. Both background tasks write their results
 * into this activity's views and shared fields.
 */
package com.TorleNex.rss.dashboard.admin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.DeviceManagement.DataManagementOption;
import com.TorleNex.rss.GpsLocTracker.GpsAdmin.GpsTrackerOption;
import com.TorleNex.rss.dashboard.AddFingerprintPage;
import com.TorleNex.rss.dashboard.user.Change_passwordActivity;
import com.TorleNex.rss.masters.MasterActivity;
import com.TorleNex.rss.registration.LoginActivity;
import com.TorleNex.rss.support.SupportActivity;
import com.TorleNex.rss.utils.CommonMethod;
import com.TorleNex.rss.utils.Constants;
import com.TorleNex.rss.utils.ForceUpdateAsync;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Acts as its own click listener for every tile and as the refresh listener, so onClick and
 * onRefresh dispatch on view id or run unconditionally.
 */
public class AdminBoardActivity extends Activity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener{

    /**
     * SOAP namespace and action for the count call; the action must match the namespace plus the
     * method name for the ASMX service to route it.
     */
    private final String NAMESPACE = "http://tempuri.org/";
    /**
     * Rebuilt by checkInternet before every count request from the saved server address, so a
     * changed address takes effect on the next refresh.
     */
    public String URL = "";
    private final String SOAP_ACTION = "http://tempuri.org/AttendanceCount";
    private final String USER_DAILY_ATENDENCE_METHOD_NAME = "AttendanceCount";
    /**
     * Written on the background thread and read in onPostExecute; null there means the last call
     * failed.
     */
    private SoapObject response;
    private String results;
    private Context mContext;
    private TextView tvEmployee, tvAbsent, tvLate, tv_prasent;
    private FingerprintManager fingerprintManager;
    private ImageView setting;
    SwipeRefreshLayout swipeLayout;
    /**
     * Reused scratch values, overwritten by whichever count tile is clicked.
     */
    int day, month, year;
    /**
     * Set only on the normal (non-expired) start path; onDestroy uses it to stop the one-minute
     * alert poll.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags and the no-title request must come before setContentView, otherwise
        // requestWindowFeature throws.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_admin_board);
        swipeLayout =  findViewById(R.id.swipeLayout);
        // The activity handles the pull gesture itself through onRefresh.
        swipeLayout.setOnRefreshListener(this);
        //Context
        mContext = AdminBoardActivity.this;
        //Init View
        getViewID();
        //Check Account Status
        checkAccountStatus();
        //Force Update Application
        forceUpdate();
    }
    /**
     * Reads this package's versionName and hands it, with this activity, to ForceUpdateAsync,
     * which runs in the background.
     */
    public void forceUpdate(){
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo= null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String currentVersion = packageInfo.versionName;
        new ForceUpdateAsync(currentVersion,AdminBoardActivity.this).execute();
    }

    /**
     * Binds every tile and count view, fills the name header from preferences and registers this
     * activity as the click handler. It reads preferences through mContext, so onCreate must set
     * mContext before calling it.
     */
    private void getViewID() {

        //Master Administration
        LinearLayout flMaster = findViewById(R.id.fl_master);
        //Data Management
        LinearLayout flData = findViewById(R.id.fl_data_mangmt);
        //Report
        LinearLayout flReport = findViewById(R.id.fl_report);
        //Leave
        LinearLayout flLeave = findViewById(R.id.fl_leave);
        //Punch Attendence
        LinearLayout flPunch = findViewById(R.id.fl_punch);
        //Log Out
        LinearLayout flLogout = findViewById(R.id.fl_logout);
        //GPS Tracker
        LinearLayout GPS_LOCATION=findViewById(R.id.ll_gps_tracker);

        //Count Text
        tvEmployee =  findViewById(R.id.tv_employee_count);
        tvAbsent = findViewById(R.id.tv_absent);
        tvLate =  findViewById(R.id.tv_late);
        tv_prasent = findViewById(R.id.tv_prasent);

        //Count Layouts
        RelativeLayout ll_employee =  findViewById(R.id.ll_employee);
        RelativeLayout ll_present =  findViewById(R.id.ll_present);
        RelativeLayout ll_absent = findViewById(R.id.ll_absent);
        RelativeLayout ll_Late =  findViewById(R.id.ll_Late);

        //setting
        setting =  findViewById(R.id.iv_profile);

        //Profile Name
        TextView tv_username =  findViewById(R.id.tv_username);
        // The stored name with an empty-string default.
        String getUserName = CommonMethod.getPrefsData(mContext,Constants.PREF_USER_NAME,"");
        // "Admin" appears only if the lookup returns null; an empty stored name leaves the header
        // blank.
        if (getUserName != null) {
            tv_username.setText(getUserName);
        } else {
            tv_username.setText("Admin");
        }

        ///Punch Attendenc Hide or Show \\\
        String manula_value= CommonMethod.getPrefsData(mContext,Constants.PREF_USER_MANUAL,"");
        // A stored "0" hides the manual punch tile; any other value, including the empty default
        // after logout, shows it.
        if (manula_value.equalsIgnoreCase("0"))
        {
            flPunch.setVisibility(View.GONE);
        }else {
            flPunch.setVisibility(View.VISIBLE);
        }

        ///Convert into Caps Text in Profile \\\
        tv_username.setAllCaps(true);

        //SetOnClickListner
        flMaster.setOnClickListener(this);
        flData.setOnClickListener(this);
        flReport.setOnClickListener(this);
        flLeave.setOnClickListener(this);
        flPunch.setOnClickListener(this);
        flLogout.setOnClickListener(this);
        ll_employee.setOnClickListener(this);
        ll_present.setOnClickListener(this);
        ll_absent.setOnClickListener(this);
        ll_Late.setOnClickListener(this);
        // The profile image opens the popup built by setting().
        setting.setOnClickListener(this);
        // Each view registered here needs a matching case in onClick; an unmatched id falls
        // through the switch and does nothing.
        GPS_LOCATION.setOnClickListener(this);
    }
    @Override
    public void onRefresh() {
        // A fresh local Handler, separate from the field that onDestroy clears.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkInternet();
            }
        }, 3000);
    }



    @SuppressLint("InlinedApi")
    @Override
    public void onClick(View v) {
        // Routes each tile by view id; only data management and manual punch check connectivity
        // first and show a toast when offline.
        switch (v.getId()) {
            case R.id.fl_master:
                //Intent for Master
                Intent iMaster = new Intent(AdminBoardActivity.this, MasterActivity.class);
                startActivity(iMaster);
                break;

            case R.id.fl_data_mangmt:
                if (CommonMethod.isOnline(mContext)) {
                    Intent iData = new Intent(this, DataManagementOption.class);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target in the
                    // task, closing the activities above it, instead of stacking a second copy.
                    iData.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(iData);
                }else {
                        Toast.makeText(mContext,"No network connection. Please connect with internet",Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.fl_report:
                Intent intent = new Intent(AdminBoardActivity.this, DailyReportActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.fl_leave:
                Intent i = new Intent(AdminBoardActivity.this, LeaveManagementActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                break;

            case R.id.fl_punch:
                if (CommonMethod.isOnline(mContext)) {
                    Intent intenta = new Intent(AdminBoardActivity.this, AdminPunchAttendenceActivity.class);
                    intenta.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intenta);
                } else {
                    Toast.makeText(mContext,"No network connection. Please connect with internet",Toast.LENGTH_SHORT).show();
                }
                break;
            // Logout blanks the same six preference keys that the expired-account dialog clears,
            // then opens the login screen and finishes this one.
            case R.id.fl_logout:
                //Logout
                //User Session Out
                CommonMethod.setPrefsData(mContext,Constants.PREF_ACCOUNT_STATUS,"");
                CommonMethod.setPrefsData(mContext,Constants.PREF_LOGIN_NAME,"");
                CommonMethod.setPrefsData(mContext,Constants.PREF_USER_NAME,"");
                CommonMethod.setPrefsData(mContext,Constants.PREF_PASSWORD,"");
                CommonMethod.setPrefsData(mContext,Constants.PREF_USER_TYPE,"");
                CommonMethod.setPrefsData(mContext,Constants.PREF_USER_MANUAL,"");

                //Intent for Login
                Intent iLogout = new Intent(mContext, LoginActivity.class);
                iLogout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(iLogout);
                finish();
                break;

            case R.id.ll_employee:
                // The employee, present, absent and late tiles all build today's date as
                // day/month/year with no zero padding. Calendar.MONTH counts from 0, so the +1
                // turns March (2) into 3, giving a string like "5/3/" followed by the year. It is
                // passed through the "date_Daily" preference, not the intent.
                GregorianCalendar cal2 = new GregorianCalendar();
                day = cal2.get(Calendar.DAY_OF_MONTH);
                month = cal2.get(Calendar.MONTH);
                year = cal2.get(Calendar.YEAR);
                String date2 = day + "/" + (month + 1) + "/" + year;
                Intent intent2 = new Intent(AdminBoardActivity.this, Employee_DetailsActivity.class);
                CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", date2);
                startActivity(intent2);
                break;
            case R.id.ll_present:
                GregorianCalendar cal3 = new GregorianCalendar();
                day = cal3.get(Calendar.DAY_OF_MONTH);
                month = cal3.get(Calendar.MONTH);
                year = cal3.get(Calendar.YEAR);
                String date3 = day + "/" + (month + 1) + "/" + year;
                Intent intent3 = new Intent(AdminBoardActivity.this, DailyAttendenceActivity.class);
                CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", date3);
                // The "value" extra tells DailyAttendenceActivity which list was tapped: "0" for
                // present, "1" for absent, "3" for late.
                intent3.putExtra("value", "0");
                startActivity(intent3);
                break;
            case R.id.ll_absent:

                GregorianCalendar Cal = new GregorianCalendar();
                day = Cal.get(Calendar.DAY_OF_MONTH);
                month = Cal.get(Calendar.MONTH);
                year = Cal.get(Calendar.YEAR);
                String dateD = day + "/" + (month + 1) + "/" + year;
                Intent intentAbsent = new Intent(AdminBoardActivity.this, DailyAttendenceActivity.class);
                CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", dateD);
                intentAbsent.putExtra("value", "1");
                startActivity(intentAbsent);
                break;
            case R.id.ll_Late:
                GregorianCalendar cal = new GregorianCalendar();
                day = cal.get(Calendar.DAY_OF_MONTH);
                month = cal.get(Calendar.MONTH);
                year = cal.get(Calendar.YEAR);
                String date = day + "/" + (month + 1) + "/" + year;
                Intent intent1 = new Intent(AdminBoardActivity.this, DailyAttendenceActivity.class);
                // The late tile also sends the date as the "date3" extra, in addition to the
                // shared preference.
                intent1.putExtra("date3", date);
                CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", date);
                intent1.putExtra("value", "3");
                startActivity(intent1);
                break;
            case R.id.iv_profile:
                setting();
                break;
            case R.id.ll_gps_tracker:
                Intent i2 = new Intent(mContext, GpsTrackerOption.class);
                i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i2);
                break;
        }
    }
    /**
     * Coming back to the dashboard from another screen reloads the counts, so edits made elsewhere
     * show up.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(getClass().getName(),"ON RESTART METHOD");
        checkInternet();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the account was expired at start, since the poll is only scheduled on the
        // other path; removing all callbacks stops the repeating alert check.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onBackPressed() {
        // Exit needs confirmation; "No" just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Really Exit?")
                .setMessage("Are you sure you want to exit?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        // finishAffinity closes this activity and the ones below it in the task
                        // that share its affinity, not just the dashboard.
                        finishAffinity();
                    }
                }).create().show();
    }
    ///Check Account Status MEthod \\\
    private void checkAccountStatus(){
        // "1" marks an expired account; any other value, including the empty default, counts as
        // active.
        String accountStatus = CommonMethod.getPrefsData(mContext, Constants.PREF_ACCOUNT_STATUS,"");
        if(accountStatus.equals("1")){
            // The dialog cannot be cancelled, so the user must choose one of the two buttons, and
            // both clear the saved session first.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("Realtime Account Expired !");
            builder.setMessage("Realtime account subscription expired ! " +
                            "For more details contact your sales person or visit website")
                    .setCancelable(false)
                    .setPositiveButton("Go to website", new DialogInterface.OnClickListener() {
                        // Clears the stored session, opens the vendor site in a browser, then
                        // kills this process; finish() after killProcess is not expected to run.
                        public void onClick(DialogInterface dialog, int id) {
                            String account_status = "";
                            CommonMethod.setPrefsData(mContext,Constants.PREF_ACCOUNT_STATUS,account_status);
                            String login_id = "";
                            CommonMethod.setPrefsData(mContext,Constants.PREF_LOGIN_NAME,login_id);
                            String admin_id = "";
                            CommonMethod.setPrefsData(mContext,Constants.PREF_USER_NAME,admin_id);
                            String pwdStr = "";
                            CommonMethod.setPrefsData(mContext,Constants.PREF_PASSWORD,pwdStr);
                            String type = "";
                            CommonMethod.setPrefsData(mContext,Constants.PREF_USER_TYPE,type);
                            String manual_type = "";
                            CommonMethod.setPrefsData(mContext,Constants.PREF_USER_MANUAL,manual_type);
                            //Intent for website
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            i.setData(Uri.parse("http://www.attendance-vendor.example:93"));
                            startActivity(i);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            finish();
                        }
                    })
                    .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                        // Same session wipe as the other button, but it opens the login screen
                        // before killing the process.
                        public void onClick(DialogInterface dialog, int id) {
                            String account_status = "";
                            CommonMethod.setPrefsData(mContext,Constants.PREF_ACCOUNT_STATUS,account_status);
                            String login_id = "";
                            CommonMethod.setPrefsData(mContext,Constants.PREF_LOGIN_NAME,login_id);
                            String admin_id = "";
                            CommonMethod.setPrefsData(mContext,Constants.PREF_USER_NAME,admin_id);
                            String pwdStr = "";
                            CommonMethod.setPrefsData(mContext,Constants.PREF_PASSWORD,pwdStr);
                            String type = "";
                            CommonMethod.setPrefsData(mContext,Constants.PREF_USER_TYPE,type);
                            String manual_type = "";
                            CommonMethod.setPrefsData(mContext,Constants.PREF_USER_MANUAL,manual_type);
                            //Intent for Login
                            Intent iAccount = new Intent(mContext, LoginActivity.class);
                            iAccount.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(iAccount);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            finish();
                        }
                    });
            builder.setIcon(R.drawable.icon_36);
            AlertDialog alert = builder.create();
            alert.show();
        }else {
            // Active account: loads the counts now and starts the alert poll.
            checkInternet();
            handler = new Handler();
            // Poll for notifications every minute, until the dashboard is destroyed
            handler.postDelayed(new Runnable() {
                public void run() {
                    // The mobile number is read fresh on every tick, so a number saved later still
                    // turns the poll on.
                    shownotification(CommonMethod.getPrefsData(mContext, Constants.MobileNo,""));
                    handler.postDelayed(this, 60000);
                }
            }, 60000);
        }
    }

    /**
     * Sends the count request if online; otherwise it clears any running refresh spinner and shows
     * a toast, so a pull-to-refresh never spins forever offline.
     */
    private void checkInternet() {
        URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,"") + "/android.asmx?op=AttendanceCount";
        if (CommonMethod.isOnline(mContext)) {
            new AttendanceCount().execute("");
        } else {
            if (swipeLayout.isRefreshing()){
                swipeLayout.setRefreshing(false);
            }
            Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Fetches the four dashboard counts on a worker thread and writes them to the count views on
     * the UI thread.
     */
    @SuppressLint("InlinedApi")
    private class AttendanceCount extends AsyncTask<String, String, String> {

        AttendanceCount() {
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Credentials come from preferences on every call rather than from fields, so a
                // logout between refreshes is reflected here.
                String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME,"");
                String username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME,"");
                String password = CommonMethod.getPrefsData(mContext, Constants.PREF_PASSWORD,"");
                // When all three are empty, it clears the user type and opens the login screen,
                // but the request below still runs.
                if (loginname.equals("") && username.equals("") && password.equals("")) {
                    CommonMethod.setPrefsData(mContext,Constants.PREF_USER_TYPE,"");
                    Intent In = new Intent(mContext, LoginActivity.class);
                    startActivity(In);
                }

                // Request body: AttendanceCount with loginname, username and pwd as string
                // parameters, in that order.
                SoapObject request = new SoapObject(NAMESPACE, USER_DAILY_ATENDENCE_METHOD_NAME);

                //Paramitres
                PropertyInfo info1 = new PropertyInfo();
                info1.setName("loginname");
                info1.setValue(loginname);
                info1.setType(String.class);
                request.addProperty(info1);

                PropertyInfo info2 = new PropertyInfo();
                info2.setName("username");
                info2.setValue(username);
                info2.setType(String.class);
                request.addProperty(info2);

                PropertyInfo info3 = new PropertyInfo();
                info3.setName("pwd");
                info3.setValue(password);
                info3.setType(String.class);
                request.addProperty(info3);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet = true makes ksoap2 encode parameters the way ASMX services expect,
                // including the namespace on child elements.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION, envelope);

                // Kept in the field so onPostExecute can read individual properties; the returned
                // string is only logged.
                response = (SoapObject) envelope.getResponse();
                results = response.toString();
            } catch (Exception e) {
                // Any network, SOAP or cast failure lands here; a null response makes
                // onPostExecute show the generic error toast.
                response = null;
            }
            return results;
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            Log.i("onPostExecuteooo", "count: " + result);

            // Properties are read by position: 0 is present, 1 absent, 2 total employees, 3 late.
            // A null entry leaves that view unchanged and shows a toast, so one missing count can
            // raise up to four toasts.
            if (response != null) {
                if (response.getProperty(0) != null) {
                    String status = response.getProperty(0).toString();
                    tv_prasent.setText(status);
                } else {
                    Toast.makeText(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                }
                if (response.getProperty(1) != null) {
                    String status = response.getProperty(1).toString();
                    tvAbsent.setText(status);
                } else {
                    Toast.makeText(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                }
                if (response.getProperty(2) != null) {
                    String status = response.getProperty(2).toString();
                    tvEmployee.setText(status);
                } else {
                    Toast.makeText(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                }
                if (response.getProperty(3) != null) {
                    String status = response.getProperty(3).toString();
                    tvLate.setText(status);
                } else {
                    Toast.makeText(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
            }
            // Runs after both the success and failure paths, ending a pull-to-refresh started by
            // onRefresh.
            if (swipeLayout.isRefreshing()){
                swipeLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Polls only when the stored mobile number has more than nine characters; the empty default
     * and short values skip the request.
     */
    private void shownotification(String s) {
        if (s.length()>9){
            new NotificationTask().execute();
            }
    }

    /**
     * Asks the server for pending alert messages for this login and mobile number, and posts each
     * one as a system notification.
     */
    @SuppressLint("StaticFieldLeak")
    private class NotificationTask extends AsyncTask<String,String,SoapObject>{
        /**
         * These fields hide the outer constants of the same names and are filled in onPreExecute
         * for the GetNotification method.
         */
        String NAMESPACE;
        String URL;
        String SOAP_ACTION;
        String USER_LOGIN_METHOD_NAME;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            NAMESPACE = "http://tempuri.org/";
            // Built from the current stored host, like the count endpoint, but with
            // op=GetNotification.
            URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP,"") + "/android.asmx?op=GetNotification";
            SOAP_ACTION = "http://tempuri.org/GetNotification";
            USER_LOGIN_METHOD_NAME = "GetNotification";
        }
        @Override
        protected SoapObject doInBackground(String... params) {
            try {
                // Login and user names come from the base context and the mobile number from
                // mContext; all three are sent as string parameters.
                String loginname = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_LOGIN_NAME,"");
                String username = CommonMethod.getPrefsData(getBaseContext(), Constants.PREF_USER_NAME,"");
                SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);
                //Paramitres
                PropertyInfo info1 = new PropertyInfo();
                info1.setName("loginname");
                info1.setValue(loginname);
                info1.setType(String.class);
                request.addProperty(info1);
                PropertyInfo info2 = new PropertyInfo();
                info2.setName("username");
                info2.setValue(username);
                info2.setType(String.class);
                request.addProperty(info2);
                String mobileno = CommonMethod.getPrefsData(mContext, Constants.MobileNo, "");
                PropertyInfo info3 = new PropertyInfo();
                info3.setName("Mobileno");
                info3.setValue(mobileno);
                info3.setType(String.class);
                request.addProperty(info3);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION, envelope);

                // On any exception the empty catch falls through to return null, and onPostExecute
                // then does nothing.
                return (SoapObject) envelope.getResponse();
            } catch (Exception e) {
            }
            return null;
        }
        @Override
        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);
            // Property 0 is parsed twice: as a string to skip the "0" case, and as the number of
            // messages that follow.
            if (result != null) {
                String Status = result.getProperty(0).toString();
                int count = Integer.parseInt(result.getProperty(0).toString());
                if (!Status.equalsIgnoreCase("0")) {
                    // Property 0 holds the message count, the messages follow it
                    for (int i = 0; i < count; ) {
                        // Each message is added to the shared list and counter in CommonMethod,
                        // which other screens can read.
                        CommonMethod.notificationMessages.add(result.getProperty(++i).toString());
                        CommonMethod.icount = CommonMethod.icount + 1;
                        // Reads the same property that was just added, since i was already
                        // incremented.
                        String msg = result.getProperty(i).toString();
                        Intent intent=new Intent(AdminBoardActivity.this,NotisficationActivity.class);
                        // The current time as request code makes each PendingIntent distinct, so
                        // earlier ones are not reused for the alert screen.
                        PendingIntent contentIntent = PendingIntent.getActivity(mContext, (int) System.currentTimeMillis(),intent, 0);

                        Notification noti = new Notification.Builder(mContext)
                                .setContentTitle("Free Realtime Attendance Alert Message !")
                                .setContentText("Message : "+msg).setSmallIcon(R.drawable.icon_36)
                                .setContentIntent(contentIntent)
                                .setAutoCancel(true)
                                .build();
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // Every message is posted under id 0, so each new notify replaces the one
                        // shown before it in this loop.
                        notificationManager.notify(0, noti);
                    }
                }
            }
        }
    }

    /**
     * Shows the profile popup menu anchored to the profile image; each item opens its own screen.
     */
    private void setting() {
        final PopupMenu dropDownMenu = new PopupMenu(AdminBoardActivity.this, setting);
        dropDownMenu.getMenuInflater().inflate(R.menu.main, dropDownMenu.getMenu());
        final MenuItem addFinger=dropDownMenu.getMenu().findItem(R.id.item5);
        // The fingerprint item stays visible only on API 23 and above when sensor hardware is
        // present; on older versions FingerprintManager does not exist.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
            if (!fingerprintManager.isHardwareDetected()) {
                addFinger.setVisible(false);
            }
        }else{
            addFinger.setVisible(false);
        }
        dropDownMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item1:

                        Intent setting = new Intent(mContext, SettingActivity.class);
                        startActivity(setting);
                        break;
                    case R.id.item2:
                        Intent not= new Intent(mContext,NotisficationActivity.class);
                        startActivity(not);
                        break;
                    case R.id.item3:
                        Intent pwd = new Intent(mContext,Change_passwordActivity.class);
                        startActivity(pwd);
                        break;
                    case R.id.item4:
                        Intent support = new Intent(mContext,SupportActivity.class);
                        startActivity(support);
                        break;
                    case R.id.item5:
                        Intent addfinger=new Intent(mContext, AddFingerprintPage.class);
                        startActivity(addfinger);
                        break;
                }
                // Returning true marks every click as handled, including ids with no matching
                // case.
                return true;
            }
        });
        dropDownMenu.show();
    }
}
