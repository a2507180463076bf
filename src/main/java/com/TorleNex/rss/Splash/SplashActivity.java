/*
 * Shows a splash screen whose seek bar is advanced by a background timer, then sends the user to a
 * screen based on the user type saved in preferences. onCreate reads the saved login name, user
 * name and password into fields. LoadingTask then calls startApp. On API 23 and later, startApp
 * first needs the fine-location permission and then logs in again through Loadlogindata; on older
 * versions it opens the admin or employee board directly. Loadlogindata sends a SOAP Login call to
 * the host saved in preferences, and its onPostExecute picks the next screen from the returned
 * type.
 */
package com.TorleNex.rss.Splash;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.Toast;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.dashboard.admin.AdminBoardActivity;
import com.TorleNex.rss.dashboard.user.UserBoardActivity;
import com.TorleNex.rss.gps.GPSTracker;
import com.TorleNex.rss.utils.CommonMethod;
import com.TorleNex.rss.utils.Constants;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The activity is the context for every intent, dialog and toast here. gps is set in startApp
 * before Loadlogindata runs, and Loadlogindata's onPostExecute reads it for the employee case.
 */
public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";
    /**
     * Set once in onCreate from preferences and sent unchanged by Loadlogindata as the loginname,
     * username and pwd parameters.
     */
    String loginUser;
    String username, password;
    Context mContext;
    /**
     * context and mContext both refer to this activity: the GPS dialogs are built with context,
     * while intents and toasts use mContext.
     */
    Context context = this;
    /*
    *
    * SEEKBAR TO SHOW PROGRESSIVE TIME WISE
    * */
    SeekBar sp;

    /*
    *
    * WE USE CALL A CLASS   "GPSTRACKER"  WHIC HELPS TO MANAGE GPS USER LOCATION RELATED TASK.
    * */
    GPSTracker gps;
    private final String LoginNameText = "5550100100";
    /**
     * NAMESPACE, SOAP_ACTION and USER_LOGIN_METHOD_NAME together name the Login operation that
     * Loadlogindata's request targets.
     */
    private final String NAMESPACE = "http://tempuri.org/";
    private final String SOAP_ACTION = "http://tempuri.org/Login";
    private final String USER_LOGIN_METHOD_NAME = "Login";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags and requestWindowFeature must come before setContentView, because
        // Android refuses feature requests once content has been added.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        mContext = SplashActivity.this;
        // Each missing preference defaults to an empty string, so a first launch gives empty
        // credentials rather than null.
        loginUser = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
        username = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
        password = CommonMethod.getPrefsData(mContext, Constants.PREF_PASSWORD, "");
        Log.e(TAG, "onCreate: login user " + loginUser + "username " + username);
        sp = (SeekBar) findViewById(R.id.seekBar1);
        // The string argument is ignored by LoadingTask; the task only paces the splash and then
        // calls startApp on the UI thread.
        new LoadingTask().execute("");

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /*
    *
    * CHECKS THE LOCATION PERMISSION AND OPENS THE SCREEN FOR THE SAVED USER TYPE
    * */
    private void startApp() {
        // Runtime permissions exist only from API 23, so the permission check and the login call
        // happen only on that branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int hasLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            /*
            *
            * ON MARSHMALLOW AND ABOVE, ASK FOR THE LOCATION PERMISSION (REQUEST CODE 78) IF IT IS NOT GRANTED
            * */
            if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
                // startApp stops here and resumes from onRequestPermissionsResult, which does not
                // check request code 78 and handles any result the same way.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 78);
            } else {

        /*
        *
        * INSTANTIEATES THE CHASSE OCJECT
        * */
                gps = new GPSTracker(mContext);
        /*
        *
        * GET THE LOGIN TYPE EMPLOYEE OR ADMIN
        * */
                String mLoginType = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_TYPE, "");
        /*
        *
        * CHAKC USER IS ADMIN OR EMPLOYEE
        * */
                if (mLoginType.equalsIgnoreCase("admin")) {
                    /*
                    *
                    * FOR ADMIN
                    * */

                    if (loginUser.length() >= 0) {
                        // On API 23 and later a saved admin or employee type does not open a board
                        // directly: the saved credentials are sent again, and the type in the
                        // server's answer picks the screen.
                        new Loadlogindata().execute();
                    }

                } else if (mLoginType.equalsIgnoreCase("Emp")) {
                    /*
                    *
                    * FOR EMPLOYEE
                    * */

                    if (loginUser.length() >= 0) {
                        new Loadlogindata().execute();
                    }


                } else {

                    // Any other saved type, including the empty default, opens the home screen;
                    // finishing the splash keeps back from returning to it.
                    Intent in = new Intent(mContext, HomeActivity.class);
                    startActivity(in);
                    finish();
                }

            }
        }else {

        /*
        *
        * INSTANTIEATES THE CHASSE OCJECT
        * */
            gps = new GPSTracker(mContext);
        /*
        *
        * GET THE LOGIN TYPE EMPLOYEE OR ADMIN
        * */
            String mLoginType = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_TYPE, "");
        /*
        *
        * CHAKC USER IS ADMIN OR EMPLOYEE
        * */
            if (mLoginType.equalsIgnoreCase("admin")) {
                // Below API 23 no login call is made: the saved type alone chooses the board, and
                // the admin case skips the location check.
                Intent in = new Intent(mContext, AdminBoardActivity.class);
                startActivity(in);
                finish();
            } else if (mLoginType.equalsIgnoreCase("Emp")) {


                // For an employee, canGetLocation decides whether the employee board opens at once
                // or the GPS dialog is shown first.
                if (gps.canGetLocation()) {
                    Intent in = new Intent(mContext, UserBoardActivity.class);
                    startActivity(in);
                    finish();
                } else {


                    // setCancelable(false) stops back or an outside touch from dismissing the
                    // dialog, so the user must press Setting or Cancel.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setTitle("GPS Setting!");
                    dialog
                            .setMessage("GPS is not enabled, Go to setting enable GPS.")
                            .setCancelable(false)
                            .setPositiveButton("Setting",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            Intent myintent = new Intent(

                                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            // Opening settings leaves the splash alive; when the
                                            // user comes back, onRestart calls startApp again and
                                            // the location check is repeated.
                                            mContext.startActivity(myintent);
                                        }
                                    })
                            .setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();

                                            // Cancel still opens the employee board, shows a toast
                                            // warning that attendance marking needs GPS, and
                                            // closes the splash.
                                            Intent mainIntent = new Intent(
                                                    mContext,
                                                    UserBoardActivity.class);
                                            startActivity(mainIntent);
                                            Toast.makeText(
                                                    mContext,
                                                    "Please enable GPS to use mark attendance features.",
                                                    Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                    });
                    dialog.setIcon(R.drawable.icon_36);
                    AlertDialog alert = dialog.create();
                    alert.show();
                }
            } else {

                Intent in = new Intent(mContext, HomeActivity.class);
                startActivity(in);
                finish();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each pass overwrites everyPer, so the outcome follows the last entry of grantResults; an
        // empty array leaves it false and takes the denied branch.
        boolean everyPer = false;
        for (int i = 0; i < grantResults.length; i++) {
            everyPer = grantResults[i] == PackageManager.PERMISSION_GRANTED;
        }
        if (everyPer) {
            Toast.makeText(mContext, "Permission granted", Toast.LENGTH_SHORT).show();


            // After a grant, startApp runs again, the permission check now passes and the login
            // path proceeds; on denial the activity simply closes.
            startApp();
        }

        else {
            Toast.makeText(mContext, "Permission denied", Toast.LENGTH_SHORT).show();
            finish();

        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Reruns the whole routing each time the activity returns to view, for example after
        // leaving the location settings screen.
        startApp();
    }

    /*
    *
    * BACKGROUND  TASK WHICH LOGS IN WITH THE SAVED CREDENTIALS
    * */
    @SuppressLint("InlinedApi")
    private class Loadlogindata extends AsyncTask<String, String, SoapObject> {
        /**
         * Filled in onPostExecute from response properties 0, 2, 3 and 1, in that order.
         */
        String strStatus, strDisplayName, strType, StrManulPunch;


        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SoapObject doInBackground(String... params) {

            try {
                // The request carries three string parameters, loginname, username and pwd, under
                // the Login method name.
                SoapObject request = new SoapObject(NAMESPACE, USER_LOGIN_METHOD_NAME);
                PropertyInfo unameProp = new PropertyInfo();
                unameProp.setName("loginname");
                unameProp.setValue(loginUser);
                unameProp.setType(String.class);
                request.addProperty(unameProp);
                PropertyInfo pnameProp = new PropertyInfo();
                pnameProp.setName("username");
                pnameProp.setValue(username);
                pnameProp.setType(String.class);
                request.addProperty(pnameProp);
                PropertyInfo pwordProp = new PropertyInfo();
                pwordProp.setName("pwd");
                pwordProp.setValue(password);
                pwordProp.setType(String.class);
                request.addProperty(pwordProp);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                // dotNet makes ksoap2 encode the envelope in the style a .NET web service expects.
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                String ipAdrressPort = CommonMethod.getPrefsData(context, Constants.PREF_USER_IP, "");
                // The endpoint is the scheme, then the saved host value, then a fixed service
                // path; any exception from building or making the call is caught below.
                HttpTransportSE androidHttpTransport = new HttpTransportSE("http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Login");
                Log.e(TAG, "cdcsssssshttp://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Login");
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION, envelope);
                Log.i("AccountSftatus : ", loginUser + " , " + username + " , " + "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=Login");
                // The response is read as a complex object whose numbered properties onPostExecute
                // indexes by position.
                return (SoapObject) envelope.getResponse();
            } catch (final RuntimeException e) {
                /*
                *
                * LOG THE ERROR MESSAGE
                *
                * */
                Log.e(TAG, "EXECPTION  " + e.toString());
                // Both catch blocks return null, which onPostExecute treats as a general error and
                // answers by opening the home screen.
                return null;
            } catch (final Exception e) {
                /*
                *
                * LOG THE ERROR MESSAGE
                *
                * */
                Log.e(TAG, "EXECPTION  " + e.toString());
                return null;
            }
        }

        protected void onPostExecute(SoapObject result) {
            super.onPostExecute(result);

            try {
                Log.i(getClass().getName(), "RESPONSE " + result);
                // A response whose first property is null gets a credentials toast, but processing
                // continues, and property 1 still decides the route.
                if (result != null && result.getProperty(0) == null) {
                    Toast.makeText(mContext, "Please check your login credentials.", Toast.LENGTH_SHORT).show();
                }
                if (result != null) {
                    if (result.getProperty(0) != null) {
                        strStatus = result.getProperty(0).toString();
                        Log.e(TAG, "STRING STATUS " + strStatus);
                        // The expiry message only adds a toast; routing below still follows the
                        // returned type.
                        if (strStatus.equalsIgnoreCase("Your Account Is Expire Please Renew")) {

                            Toast.makeText(mContext, "Your Account Is Expire Please Renew", Toast.LENGTH_SHORT).show();

                        }
                    }

                    if (result.getProperty(2) != null) {
                        strDisplayName = result.getProperty(2).toString();
                        Log.e(TAG, "STRING ST " + strDisplayName);
                        // The display name from property 2 is trimmed before it is saved, so later
                        // screens read it from preferences without surrounding spaces.
                        CommonMethod.setPrefsData(mContext, Constants.PREF_DIsplayname, strDisplayName.trim());

                    }
                    if (result.getProperty(3) != null) {
                        // Property 3 is only kept in the field and logged; nothing here acts on
                        // it.
                        StrManulPunch = result.getProperty(3).toString();
                        Log.e(TAG, "STRING MANUL PUNCH " + StrManulPunch);
                    }
                    Log.e(TAG, "RESULLTT " + result.getProperty(1));
                    // If property 1 is null, none of the branches below runs, so no new screen
                    // opens and the splash stays up.
                    if (result.getProperty(1) != null) {
                        strType = result.getProperty(1).toString();
                        if (strType.equalsIgnoreCase("admin")) {
                            Intent in = new Intent(mContext, AdminBoardActivity.class);

                            startActivity(in);
                            finish();
                        } else if (strType.equalsIgnoreCase("Emp")) {

                            // This repeats the pre-API-23 employee check, using the gps object
                            // that startApp created just before starting this task.
                            if (gps.canGetLocation()) {
                                Intent in = new Intent(mContext, UserBoardActivity.class);
                                startActivity(in);
                                finish();
                            } else {


                                AlertDialog.Builder dialog = new AlertDialog.Builder(SplashActivity.this.context);
                                dialog.setTitle("GPS Setting!");
                                dialog
                                        .setMessage("GPS is not enabled, Go to setting enable GPS.")
                                        .setCancelable(false)
                                        .setPositiveButton("Setting",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        Intent myintent = new Intent(

                                                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                                        mContext.startActivity(myintent);
                                                    }
                                                })
                                        .setNegativeButton("Cancel",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.cancel();

                                                        Intent mainIntent = new Intent(
                                                                mContext,
                                                                UserBoardActivity.class);
                                                        startActivity(mainIntent);
                                                        Toast.makeText(
                                                                mContext,
                                                                "Please enable GPS to use mark attendance features.",
                                                                Toast.LENGTH_SHORT).show();
                                                        finish();
                                                    }
                                                });
                                dialog.setIcon(R.drawable.icon_36);
                                AlertDialog alert = dialog.create();
                                alert.show();
                            }

                        } else {
                            // Any type other than admin or Emp is treated as a failed login: the
                            // user goes back to the home screen to sign in again.
                            Toast.makeText(mContext, "Invalid LoginName or UserName or Password ! Try Another", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(mContext, HomeActivity.class));
                            finish();
                        }
                    }
                } else {
                    // A null result means the call threw in doInBackground, so the user is sent to
                    // the home screen.
                    Toast.makeText(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(mContext, HomeActivity.class));
                    finish();
                }
            } catch (Exception e) {
                // Exceptions while handling the response are only logged, so the splash stays
                // without moving on.
                Log.i(getClass().getName(), "easdfhdlfkajsd " + e.toString());
            }

        }
    }

    /*
    *
    * ADVANCES THE SPLASH PROGRESS BAR, THEN STARTS THE APP
    * */
    private class LoadingTask extends AsyncTask<String, Integer, Integer> {


        protected Integer doInBackground(String... params) {

            // Five steps publish 0, 20, 40, 60 and 80: for example, i = 3 gives 3 / 5.0 = 0.6,
            // times 100, which is 60. The bar therefore never reaches 100 before startApp runs.
            for (int i = 0; i < 5; i++) {

                publishProgress((int) (((i / (float) 5)) * 100));
                try {
                    // Five sleeps of 500 ms hold the splash for about 2.5 seconds; an interrupt
                    // only shortens that step.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }

            }

            // onPostExecute ignores this value; only the completion of the task matters.
            return 1234;

        }

        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);

            // onProgressUpdate runs on the UI thread, which is why the seek bar can be changed
            // here and not in doInBackground.
            sp.setProgress(progress[0]);

        }


        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // startApp runs only after the full loop, so the permission request and routing always
            // follow the splash delay.
            startApp();
        }

    }

}
