/*
 * Employee dashboard screen that builds its SOAP endpoint URLs from the server address saved in
 * preferences, asks for runtime permissions, and starts three background calls. The calls fetch
 * the GPS tracking status, the stored profile photo and today's attendance, and their results
 * drive the blinking GPS icon, the circular photo and the status list. Tiles open attendance,
 * leave, report and CRM screens, and logout clears stored credentials and cancels the GPS alarms.
 * A photo change runs through onActivityResult: a camera or gallery result is saved to MediaStore,
 * cropped under request code 8989, scaled to 100x100 and sent by UpdateProfTask, which then
 * fetches the photo again. The tasks pass data through shared activity fields (response, results,
 * resultsPic, nodes, photo) rather than parameters, so a field must be set before the task that
 * reads it runs.
 */
package com.TorleNex.rss.dashboard.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.GpsLocTracker.GpsEmpStatusReciver.GpsStatusAlarmReceiver;
import com.TorleNex.rss.GpsLocTracker.GpsEmpStatusReciver.GpsStatusRecieverServic;
import com.TorleNex.rss.GpsLocTracker.GpsUser.GpsTrackerAlarmReceiver;
import com.TorleNex.rss.adapter.ListAdapterForCurrentStatus;
import com.TorleNex.rss.dashboard.AddFingerprintPage;
import com.TorleNex.rss.dashboard.CrmActivity;
import com.TorleNex.rss.dashboard.admin.DailyReportActivity;
import com.TorleNex.rss.data.ReportPojo;
import com.TorleNex.rss.registration.LoginActivity;
import com.TorleNex.rss.support.SupportActivity;
import com.TorleNex.rss.utils.CommonMethod;
import com.TorleNex.rss.utils.Constants;
import com.TorleNex.rss.utils.ForceUpdateAsync;
import com.TorleNex.rss.utils.NetworkChangeReceiver;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * A single onClick serves every tile that getViewID registers, switching on the view id; the
 * attendance tile gets its own anonymous listener in onCreate instead.
 */
public class UserBoardActivity extends Activity implements View.OnClickListener {
    /**
     * Request codes that onActivityResult uses to tell a camera result (5001) from a gallery pick
     * (5002); the crop step uses the literal 8989 instead.
     */
    private static final int CAMERA_REQUEST_UPLOAD = 5001;
    private static final int CAMERA_REQUEST_GALLERY=5002;
    private static final int PERMISSIONS_REQUEST_READ_PHONE_STATE = 999;
    CircularImageView Emp_pic;
    TextView  deviceImei;
    /**
     * The SOAP action is the namespace followed by the method name, here for the
     * EmpActiveGpsStatus call made by CheckTrackingStatusTask.
     */
    private final String NAMESPACE = "http://tempuri.org/";
    private final String SOAP_ACTION_TRACKING_STATUS = "http://tempuri.org/EmpActiveGpsStatus";
    private final String USER_CHECK_TRACKING_STATUS = "EmpActiveGpsStatus";
    TextView uploadPic;
    private Intent mServiceIntent;
    private GpsStatusRecieverServic gpsStatusRecieverServic;
    TelephonyManager mTelephonyManager;
    /**
     * Passed to requestPermissions in permissionChecker and matched again in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Raw primitive from the last EmpActiveGpsStatus response, converted to a string in results.
     */
    private SoapPrimitive response1;
    Context context;
    /**
     * Written by both DailyAttendenceAsync and CheckTrackingStatusTask, and each returns whatever
     * it holds when its doInBackground ends. A failed status call leaves it unchanged, so that
     * task can return a value set by an earlier run.
     */
    private String results;
    private ProgressDialog pDialog;
    private BroadcastReceiver mNetworkReceiver;
    private Context mContext;
    private ArrayList<ReportPojo> mArrayList;
    private ListAdapterForCurrentStatus mlAdapter;
    /**
     * Endpoint URLs are left empty here and assembled in onCreate from the stored server address.
     */
    public String URL = "";
    public String URL_PIC = "";
    private final String NAMESPACE_PIC = "http://tempuri.org/";
    private final String SOAP_ACTION_PIC = "http://tempuri.org/UpdateEmpPhoto";
    private final String USER_LOGIN_METHOD_NAME_PIC = "UpdateEmpPhoto";
    /**
     * JPEG bytes from the most recent encodeTobase64 call, kept after encoding.
     */
    public byte[] imageBytes;
    /**
     * Full-size bitmap from the camera or gallery before cropping; it is written to MediaStore so
     * the crop activity can read it.
     */
    Bitmap noCropPhoto;
    public String URL_EMP_PIC = "";
    /**
     * SoapObject reply shared by UpdateProfTask and EmpPicAsync; each overwrites it on a
     * successful call.
     */
    private SoapObject response;
    /**
     * Base64 photo text from GetEmpPhoto. It keeps its last value across runs, so a failed fetch
     * returns the previous photo string, or null before the first success.
     */
    private String resultsPic;
    Handler mHandler;
    private ImageView setting;
    ListView lvReport;
    Uri selectedImage;
    private ImageView imageBlink;
    /**
     * Cropped picture scaled to 100x100; UpdateProfTask encodes this field, so it must be set
     * before the upload starts.
     */
    Bitmap photo;
    private boolean GpscurrentlyTracking;
    /**
     * Last non-null tracking status string received from the server.
     */
    private String currentTrackingValue;
    /**
     * Row elements parsed from the DailyPresent reply; set in onPostExecute and read by the loop
     * that fills the list.
     */
    NodeList nodes;
    private FingerprintManager fingerprintManager;
    /**
     * Points at temp.jpg in the root of external storage; set in onCreate.
     */
    File outPutFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, otherwise Android throws when the
        // title feature is requested after content is added.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_board);
        deviceImei=findViewById(R.id.deviceImei);
        mArrayList = new ArrayList<>();
        lvReport = (ListView) findViewById(R.id.lv_report);
         // Created here but registered only in onResume on API 23 and above, and unregistered in
         // onPause under the same check.
         mNetworkReceiver = new NetworkChangeReceiver();
        View fl_attendence = findViewById(R.id.fl_attendence);
        fl_attendence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(UserBoardActivity.this, MarkAttendance.class);
                startActivity(intent);
            }
        });

        // mContext must be assigned before the URL lines below, because getPrefsData reads
        // preferences through it.
        mContext = this;
        context = getApplicationContext();
        DAILY_URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=DailyPresent";

        outPutFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        URL = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=MarkGpsAttendancewithPhoto";
        URL_PIC = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=UpdateEmpPhoto";
        URL_EMP_PIC = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=GetEmpPhoto";
        // On API 23 and above this shows the permission dialog at once, before any photo or
        // device-ID work needs those permissions.
        checkOSVersion();

        // Views must be bound before the task results arrive, because their onPostExecute methods
        // write to imageBlink, Emp_pic and lvReport.
        getViewID();

        // onResume also starts this task and runs right after onCreate, so a fresh launch sends
        // the status request twice.
        new CheckTrackingStatusTask().execute("");

        // The photo fetch is started only with a connection; without one the photo view keeps its
        // layout default.
        if (CommonMethod.isOnline(mContext)) {
            SetEmpPic();
        } else {
            Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
        }
        mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The ID is shown here only when all four permissions checked by checkPermIfGranted are
        // already granted; otherwise onRequestPermissionsResult shows it after the user grants
        // them.
        if (checkPermIfGranted()) {
            getDeviceImei(context);
        }
        /// Update Daliy Attendence
        new DailyAttendenceAsync().execute("");
    }

    /**
     * Reads the installed versionName and passes it, with this activity, to ForceUpdateAsync.
     * onResume calls it, so the check repeats on each return to the screen.
     */
    public void forceUpdate() {
        PackageManager packageManager = this.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String currentVersion = packageInfo.versionName;
        new ForceUpdateAsync(currentVersion, this).execute();
    }
    /**
     * Schedules a one-shot RTC_WAKEUP broadcast to GpsStatusAlarmReceiver at 1000 ms after the
     * epoch, a time already in the past, so AlarmManager delivers it at once. It uses request code
     * 0 and the same receiver as the second PendingIntent in cancelAlarmManager, so that method
     * can cancel it.
     */
    private void startAlarmManager() {
        try {
            Context context = getBaseContext();
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent gpsTrackerIntent = new Intent(context, GpsStatusAlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, gpsTrackerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.set(AlarmManager.RTC_WAKEUP, 1000, pendingIntent);
        }
        catch (Exception e)
        {
            Log.i(getClass().getName(), "Exception ... " + e.toString());
        }
    }


    /**
     * Each resume repeats the version check, re-registers the connectivity receiver and refreshes
     * the tracking indicator.
     */
    @Override
    public void onResume() {
        super.onResume();
        forceUpdate();

        // Both branches register the receiver, so it is registered on each resume whatever the
        // connection state.
        if (((NetworkChangeReceiver) mNetworkReceiver).isOnline(mContext)) {
            registerNetworkBroadcastForNougat();
        } else {
            registerNetworkBroadcastForNougat();
        }

        new CheckTrackingStatusTask().execute("");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This version check matches the one in registerNetworkBroadcastForNougat, so
        // unregistering happens only when registering did; below API 23 the receiver is never
        // registered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            unregisterReceiver(mNetworkReceiver);
        }
    }

    /**
     * Registers for CONNECTIVITY_CHANGE broadcasts on API 23 and above. A registration failure is
     * only logged, which leaves the matching unregister in onPause to act on a receiver that was
     * not registered.
     */
    private void registerNetworkBroadcastForNougat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                registerReceiver(mNetworkReceiver,
                        new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            } catch (Exception e) {
                Log.i(getClass().getName(), "easdfdfdd" + e.toString());
            }
        }
    }

    /**
     * Binds the dashboard views, shows the stored display name in upper case and points each
     * tile's clicks at this activity's onClick.
     */
    private void getViewID() {

        LinearLayout llReport = (LinearLayout) findViewById(R.id.fl_report);
        LinearLayout llLeave = (LinearLayout) findViewById(R.id.fl_leave);
        LinearLayout llLogOut = (LinearLayout) findViewById(R.id.fl_logout);
        setting = findViewById(R.id.iv_profile);
        TextView empName = findViewById(R.id.tv_username);
        imageBlink = findViewById(R.id.Btn_bblink);
        Button btn_CRM = findViewById(R.id.btnnn);
        empName.setText(CommonMethod.getPrefsData(mContext, Constants.PREF_DIsplayname, ""));
        empName.setAllCaps(true);

         uploadPic = findViewById(R.id.uplaodPic);
        Emp_pic = findViewById(R.id.emp_pic);

        llReport.setOnClickListener(this);
        llLeave.setOnClickListener(this);
        llLogOut.setOnClickListener(this);
        setting.setOnClickListener(this);
        uploadPic.setOnClickListener(this);
        Emp_pic.setOnClickListener(this);
        imageBlink.setOnClickListener(this);
        btn_CRM.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnnn:
                Intent intent1 = new Intent(mContext, CrmActivity.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing CrmActivity in the task and drops the
                // activities above it instead of stacking a second copy.
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                break;
            case R.id.emp_pic:
                // The photo and the upload label share this flow: on API 23 and above all four
                // permissions must be granted, or they are requested again, and a connection is
                // then required before the picker opens.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkPermIfGranted()) {
                        if (CommonMethod.isOnline(mContext)) {
                            selectImage();
                        } else {
                            Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        permissionChecker();
                    }
                } else {
                    if (CommonMethod.isOnline(mContext)) {
                        selectImage();
                    } else {
                        Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                    }

                }
                break;

            case R.id.fl_leave:
                // The leave screen opens only with a connection; offline, a toast appears and
                // nothing else happens.
                if (CommonMethod.isOnline(mContext)) {
                    Intent i = new Intent(UserBoardActivity.this, UserLeaveActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                } else {
                    Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.fl_logout:
                // Stops tracking state in the GPS tracker's own preference file (currentlyTracking
                // false, empty sessionID); apply writes to disk in the background.
                SharedPreferences prefs = getSharedPreferences("com.TorleNex.rss.GpsLocTracker.prefs", MODE_PRIVATE);
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("currentlyTracking", false);
                edit.putString("sessionID", "");
                edit.apply();

                // Blanking the login, user, password and type preferences means later SOAP calls
                // would send empty credentials until the next login.
                CommonMethod.setPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                CommonMethod.setPrefsData(mContext, Constants.PREF_USER_NAME, "");
                CommonMethod.setPrefsData(mContext, Constants.PREF_PASSWORD, "");
                CommonMethod.setPrefsData(mContext, Constants.PREF_USER_TYPE, "");
                Intent intent4 = new Intent(mContext, LoginActivity.class);
                // Cancels both GPS alarms before leaving, so no tracker or status broadcast fires
                // after logout.
                cancelAlarmManager();

                startActivity(intent4);
                // finish removes the dashboard, so Back from the login screen does not return
                // here.
                finish();
                break;

            case R.id.fl_report:
                Intent intent2 = new Intent(UserBoardActivity.this, DailyReportActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                break;
            case R.id.uplaodPic:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkPermIfGranted()) {
                        if (CommonMethod.isOnline(mContext)) {
                            selectImage();
                        } else {
                            Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        permissionChecker();
                    }
                } else {
                    if (CommonMethod.isOnline(mContext)) {
                        selectImage();
                    } else {
                        Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
                    }

                }
                break;

            case R.id.iv_profile:
                // The popup is anchored to the profile icon and built from the main1 menu; the
                // fingerprint entry is then hidden where it cannot be used.
                PopupMenu popup = new PopupMenu(this, setting);
                popup.getMenuInflater().inflate(R.menu.main1, popup.getMenu());
                MenuItem item = popup.getMenu().findItem(R.id.item4);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // The fingerprint entry is hidden below API 23 or when no sensor is detected.
                    // If the service call throws, the exception is ignored and the entry stays
                    // visible.
                    fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);
                    try {
                        if (!fingerprintManager.isHardwareDetected()) {
                            item.setVisible(false);
                        }
                    }
                    catch (Exception e)
                    {

                    }
                } else {
                    item.setVisible(false);
                }
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.item2:
                                Intent intent = new Intent(UserBoardActivity.this, Change_passwordActivity.class);
                                startActivity(intent);
                                return true;
                            case R.id.item3:
                                Intent intent1 = new Intent(mContext, SupportActivity.class);
                                startActivity(intent1);
                                return true;

                            case R.id.item4:
                                Intent intent4 = new Intent(mContext, AddFingerprintPage.class);
                                startActivity(intent4);
                                return true;

                            // Returning true marks the click as handled even for ids not listed
                            // above.
                            default:
                                return true;

                        }
                    }
                });
                popup.show();
                break;


        }
    }

    /**
     * True only when camera, both storage permissions and phone state are granted. Location, which
     * permissionChecker also requests, is not part of this test.
     */
    private boolean checkPermIfGranted() {
        int res = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int result = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int result1 = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int phoneStateResult = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        return ((res == PackageManager.PERMISSION_GRANTED) && (result == PackageManager.PERMISSION_GRANTED) && (result1 == PackageManager.PERMISSION_GRANTED)) && (phoneStateResult == PackageManager.PERMISSION_GRANTED);
    }

    private void checkOSVersion() {
        // The runtime permission model starts at API 23; on older versions permissions are granted
        // at install and nothing is requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionChecker();
        }
    }

    private void permissionChecker() {
        // Requests six permissions in one system dialog; the order matters because
        // onRequestPermissionsResult looks only at the first entry, fine location.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only grantResults[0], the fine location result, is checked. For example, granting
        // location but denying phone state still shows the device ID.
        if (requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getDeviceImei(context);

        }

      }

    /**
     * Offers camera, gallery or cancel in a dialog and picks the branch by comparing the chosen
     * label with the text in options.
     */
    private void selectImage() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Upload Photo!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                    intent.putExtra("android.intent.extras.FLASH_MODE_ON", 1);
                    intent.putExtra("android.intent.extras.QUALITY_HIGH", 1);

                    // The captured image returns to onActivityResult under code 5001.
                    startActivityForResult(intent, CAMERA_REQUEST_UPLOAD);

                } else if (options[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    // The chosen image's content Uri returns to onActivityResult under code 5002.
                    startActivityForResult(intent, CAMERA_REQUEST_GALLERY);


                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three request codes form a pipeline: 5001 and 5002 each yield a bitmap, save it to
        // MediaStore and launch the crop activity, and 8989 takes the cropped result and starts
        // the upload.
        if (requestCode == CAMERA_REQUEST_UPLOAD) {
            if (resultCode == RESULT_OK) {
                selectedImage = data.getData();
                //get the Uri for the captured image
                if (data.getExtras() != null) {
                    // The "data" extra holds the picture the camera app returned; without extras
                    // the image is loaded from the Uri the result carries.
                    noCropPhoto = (Bitmap) data.getExtras().get("data");
                } else {
                    try {
                        noCropPhoto = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    } catch (IOException e) {
                        Toast.makeText(this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                noCropPhoto.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // insertImage writes the bitmap into the shared image store under the title
                // "Title" and returns its content Uri as a string; the crop activity needs a Uri,
                // not a bitmap.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), noCropPhoto, "Title", null);

                Uri uri = Uri.parse(path);
                try {

                    Intent cropIntent = new Intent("com.android.camera.action.CROP");
                    //indicate image type and Uri
                    cropIntent.setDataAndType(uri, "image/*");
                    //set crop properties
                    cropIntent.putExtra("crop", "true");
                    //indicate aspect of desired crop
                    cropIntent.putExtra("aspectX", 1);
                    cropIntent.putExtra("aspectY", 1);
                    //indicate output X and Y
                    cropIntent.putExtra("outputX", 250);
                    cropIntent.putExtra("outputY", 250);
                    //retrieve data on return
                    cropIntent.putExtra("return-data", true);
                    //start the activity - we handle returning in onActivityResult
                    startActivityForResult(cropIntent, 8989);
                } catch (ActivityNotFoundException anfe) {
                    //display an error message
                    String errorMessage = "Whoops - your device doesn't support the crop action!";
                    // Reached when no installed app handles the crop action; the picture is then
                    // neither cropped nor uploaded.
                    Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
                    toast.show();
                }

            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled capture only shows a toast; earlier photo fields keep their values.
                Toast.makeText(this, "User cancelled image capture", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == CAMERA_REQUEST_GALLERY) {
            if (resultCode == RESULT_OK) {
                // A gallery pick returns a content Uri, which is resolved below to a file path
                // through the DATA column.
                selectedImage = data.getData();

                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(
                        selectedImage, filePathColumn, null, null, null);
                // getString needs the cursor on a row, so it is moved to the first and only
                // expected row before reading.
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                noCropPhoto = BitmapFactory.decodeFile(picturePath);
                if (noCropPhoto == null) {
                    // no readable file path: read the picture through its Uri
                    try {
                        noCropPhoto = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    } catch (IOException e) {
                        Toast.makeText(this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                noCropPhoto.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                // As in the camera branch, the picture is stored again through MediaStore so the
                // crop activity gets a fresh content Uri.
                String path = MediaStore.Images.Media.insertImage(getContentResolver(), noCropPhoto, "Title", null);
                Uri uri = Uri.parse(path);
                try {
                    Intent cropIntent = new Intent("com.android.camera.action.CROP");
                    //indicate image type and Uri
                    cropIntent.setDataAndType(uri, "image/*");
                    //set crop properties
                    cropIntent.putExtra("crop", "true");
                    //indicate aspect of desired crop
                    cropIntent.putExtra("aspectX", 1);
                    cropIntent.putExtra("aspectY", 1);
                    //indicate output X and Y
                    cropIntent.putExtra("outputX", 250);
                    cropIntent.putExtra("outputY", 250);
                    //retrieve data on return
                    cropIntent.putExtra("return-data", true);
                    //start the activity - we handle returning in onActivityResult
                    startActivityForResult(cropIntent, 8989);

                } catch (ActivityNotFoundException anfe) {
                    //display an error message
                    String errorMessage = "Whoops - your device doesn't support the crop action!";
                    Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
                    toast.show();
                }
            } else if (resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 8989) {
            // The crop activity may return the bitmap inline in "data" (asked for by return-data)
            // or only a Uri. Both routes scale to 100x100 before upload, so a 250x250 crop becomes
            // 100x100.
            if (data != null) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    photo = (Bitmap) extras.get("data");
                    photo = Bitmap.createScaledBitmap(photo, 100, 100, true);
                    UpdateProfilePIC();

                } else {

                    try


                    {
                        selectedImage = data.getData();
                        photo = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                        photo = Bitmap.createScaledBitmap(photo, 100, 100, true);
                        // Logs the byte size of the pre-crop image, not of the cropped photo being
                        // uploaded.
                        Log.i("imagesizesize", String.valueOf(noCropPhoto.getByteCount()));

                        UpdateProfilePIC();
                    } catch (IOException e) {
                        Toast.makeText(this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
                        Log.i("exceptioncomehere", "Exception:" + e.toString());
                    }
                }
            } else {
                // A crop with no returned intent, for example when the user backs out, ends the
                // flow with only this toast.
                Toast.makeText(this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();

            }
        }

    }

    /**
     * Starts the upload; it reads the photo field, so every caller sets photo first.
     */
    private void UpdateProfilePIC() {
        new UpdateProfTask().execute();

    }

    /**
     * Builds PendingIntents that match the ones used when scheduling (same receiver class, request
     * code 0). Matching ignores flags, so AlarmManager.cancel removes both the tracker alarm and
     * the status alarm.
     */
    private void cancelAlarmManager() {
        Context context = getBaseContext();
        Intent gpsTrackerIntent = new Intent(context, GpsTrackerAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, gpsTrackerIntent, 0);
        Intent gpsStatusIntent = new Intent(context, GpsStatusAlarmReceiver.class);
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 0, gpsStatusIntent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        alarmManager.cancel(pendingIntent2);
    }

    /**
     * Starts a fresh EmpPicAsync; called on first load and again after each successful upload.
     */
    public void SetEmpPic() {
        new EmpPicAsync().execute("");
    }

    /**
     * Base64.DEFAULT decoding accepts the line breaks that DEFAULT encoding adds. Malformed Base64
     * throws IllegalArgumentException, and bytes that are not an image make BitmapFactory return
     * null.
     */
    public static Bitmap decodeBase64(String input) {
        byte[] decodedByte = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory
                .decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    @Override
    public void onBackPressed() {
        // Asks before leaving; Yes calls finishAffinity, which finishes this activity and those
        // below it in the task, and No just closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("Really Exit?")
                .setMessage("Are you sure you want to exit?")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        finishAffinity();
                    }
                }).create().show();
    }

    @SuppressLint("InlinedApi")
    public String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        imageBytes = baos.toByteArray();
        String imageEncoded = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return imageEncoded;
    }

    /**
     * permitAll disables StrictMode checks for the calling thread only; DailyAttendenceAsync calls
     * it from its worker thread.
     */
    public void enableStrictMode()
    {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }

    @SuppressLint("MissingPermission")
    public String getDeviceImei(Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        deviceImei.setText("IMEI = " + deviceId);
        return deviceId;
    }

    /**
     * Sends UpdateEmpPhoto with login name, employee code and Base64 photo. Any exception becomes
     * a null result, which onPostExecute turns into an error toast.
     */
    private class UpdateProfTask extends AsyncTask<String, Void, SoapObject> {

        @Override
        protected SoapObject doInBackground(String... strings) {
            try {
                // Encoding runs on the worker thread and also replaces imageBytes as a side
                // effect.
                String encodedimage = encodeTobase64(photo);
                String Username = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String empCode = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

                // Create SOAP Request
                SoapObject request = new SoapObject(NAMESPACE_PIC, USER_LOGIN_METHOD_NAME_PIC);

                // The names given to setName become the element names in the SOAP body, so they
                // must match the service's parameter names.
                PropertyInfo loginInfo = new PropertyInfo();
                loginInfo.setName("loginname");
                loginInfo.setValue(Username);
                loginInfo.setType(String.class);
                request.addProperty(loginInfo);

                PropertyInfo empCodeInfo = new PropertyInfo();
                empCodeInfo.setName("EmpCode");
                empCodeInfo.setValue(empCode);
                empCodeInfo.setType(String.class);
                request.addProperty(empCodeInfo);

                // Property names are sent as written; this call uses "EmpCode" while the photo
                // fetch and the status call use "Empcode".
                PropertyInfo EmpPic = new PropertyInfo();
                EmpPic.setName("Photo");
                EmpPic.setValue(encodedimage);
                EmpPic.setType(String.class);
                request.addProperty(EmpPic);
                // SOAP 1.1 envelope with ksoap2's dotNet mode on, the setting used for ASP.NET
                // .asmx services.
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_PIC);
                // debug keeps ksoap2's request and response dumps on the transport object.
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION_PIC, envelope);

                // A reply that is a plain value rather than a complex object makes this cast
                // throw; the catch then returns null.
                response = (SoapObject) envelope.getResponse();

            } catch (Exception ignored) {

                return null;
            }
            return response;


        }

        @Override
        protected void onPostExecute(SoapObject s) {
            super.onPostExecute(s);
            if (s != null) {
                // The first property of the reply is shown as the server's message.
                Toast.makeText(getApplicationContext(), s.getProperty(0).toString(), Toast.LENGTH_LONG).show();
                // Fetches the photo again so the view shows what the server now stores rather than
                // the local crop.
                SetEmpPic();
            } else {
                Toast.makeText(getApplicationContext(), "Some error occured!! Please try again.", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Fetches the stored photo behind a modal progress dialog. Property 0 of the reply is the
     * Base64 photo and property 1 an interval in minutes that is saved to preferences.
     */
    @SuppressLint("InlinedApi")
    private class EmpPicAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, so the screen is blocked until onPostExecute
            // dismisses it.
            pDialog = new ProgressDialog(UserBoardActivity.this,
                    ProgressDialog.THEME_HOLO_LIGHT
            );
            pDialog.setMessage("Please Wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String Username = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String empCode = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");


                // Create SOAP Request
                SoapObject request = new SoapObject(NAMESPACE, "GetEmpPhoto");

                PropertyInfo loginInfo = new PropertyInfo();
                loginInfo.setName("loginname");
                loginInfo.setValue(Username);
                loginInfo.setType(String.class);
                request.addProperty(loginInfo);

                PropertyInfo empCodeInfo = new PropertyInfo();
                empCodeInfo.setName("Empcode");
                empCodeInfo.setValue(empCode);
                empCodeInfo.setType(String.class);
                request.addProperty(empCodeInfo);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                final HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_EMP_PIC);
                androidHttpTransport.debug = true;
                // The SOAP action for GetEmpPhoto is written inline instead of taken from a field.
                androidHttpTransport.call("http://tempuri.org/GetEmpPhoto", envelope);
                System.out.println("Soap Request : \t" + request);
                response = (SoapObject) envelope.getResponse();
                resultsPic = response.getProperty(0).toString();
                resultsPic = response.getProperty(0).toString();
                // Reads the interval as text, e.g. "15" is stored as 15 under
                // Constants.intervalInMinutes; a non-numeric value throws, but resultsPic has
                // already been set just before.
                int intervalInMinutes = Integer.parseInt(response.getProperty(1).toString());
                CommonMethod.setIntPrefData(mContext, Constants.intervalInMinutes, intervalInMinutes);
                Log.i(getClass().getName(), "resultsPic .............. " + resultsPic);

            } catch (Exception e) {
                e.printStackTrace();

            }
            // Returns the shared field, so after a failure this is the previous run's photo
            // string, or null before any success.
            return resultsPic;


        }
        @SuppressLint("ResourceAsColor")
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before decoding, so the dialog closes even if the code below throws.
            pDialog.dismiss();

            try {

                Log.i(getClass().getName(), "RESULT ... " + s);
                // ksoap2 renders an empty element as "anyType{}", meaning no stored photo, and
                // decoding is skipped. A null result throws here and ends up in the "No Profile
                // Photo." toast.
                if(!s.equalsIgnoreCase("anyType{}")) {
                    Bitmap bitmap = decodeBase64(resultsPic);
                    Emp_pic.setImageBitmap(bitmap);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(mContext, "No Profile Photo.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the value of the first direct text child, or "" for a null element or one with no
     * text child. For example <Status>P</Status> gives "P" and <Status/> gives "". CDATA children
     * are not TEXT_NODE and are skipped.
     */
    public static String getCharacterDataFromElement(Element e) {
        if (e != null) {


            if (e.hasChildNodes()) {
                Node child = e.getFirstChild();
                while (child != null) {
                    if (child.getNodeType() == Node.TEXT_NODE) {

                        return child.getNodeValue();
                    }
                    child = child.getNextSibling();
                }
            }
            return "";
        }
        else
        {
            return "";
        }


    }

    private String getDateTime() {
        // Two-digit day, two-digit month and four-digit year with slashes, in the device's default
        // time zone; the fifth of March gives "05/03/" followed by the year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Field initializers run before onCreate, which replaces this with the URL built from the
     * stored address.
     */
    String DAILY_URL = "http:///android.asmx?op=DailyPresent";
    String DAILY_SOAP_ACTION = "http://tempuri.org/DailyPresent";
    String DAILY_USER_LOGIN_METHOD_NAME = "DailyPresent";
    private String DAILY_NAMESPACE = "http://tempuri.org/";

    /**
     * Sends DailyPresent with login name, user name and today's date as Date1, and expects an XML
     * string back. Each "sharad" element becomes one ReportPojo row in lvReport, and an empty
     * result shows a single absent row.
     */
    class DailyAttendenceAsync extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Loosens StrictMode on this pool thread before the network call.
                enableStrictMode();
                String loginname = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String usrname = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");
                // The saved "date_Daily" value is only logged; the request sends getDateTime
                // instead.
                String date_daily = CommonMethod.getPrefsData(mContext, "date_Daily", "");
                Log.i(getClass().getName(), "daily  name ASDFGHJKL= " + date_daily);
                // Create SOAP Request
                SoapObject request = new SoapObject(DAILY_NAMESPACE, DAILY_USER_LOGIN_METHOD_NAME);

                PropertyInfo loginNameProp = new PropertyInfo();
                loginNameProp.setName("loginname");
                loginNameProp.setValue(loginname);
                loginNameProp.setType(String.class);
                request.addProperty(loginNameProp);

                Log.i(getClass().getName(), "Login name ASDFGHJKL= " + loginname);

                PropertyInfo usernameProp = new PropertyInfo();
                usernameProp.setName("username");
                usernameProp.setValue(usrname);
                usernameProp.setType(String.class);
                request.addProperty(usernameProp);
                Log.i(getClass().getName(), "user name ASDFGHJKL = " + usrname);

                PropertyInfo dateProp = new PropertyInfo();
                dateProp.setName("Date1");
                dateProp.setValue(getDateTime());
                dateProp.setType(String.class);
                request.addProperty(dateProp);
                Log.i(getClass().getName(), "Date today ASDFGHJKL= " + getDateTime());

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                Log.i(getClass().getName(), "REQUEST IS  ASDFGHJKL= " + request);
                Log.i(getClass().getName(), "DAILY URL  IS ASDFGHJKL = " + DAILY_URL);
                HttpTransportSE androidHttpTransport = new HttpTransportSE(DAILY_URL);
                // The inner catch sets results to null on any transport or cast failure, so
                // onPostExecute skips parsing. The reply must be a plain value, since it is cast
                // to SoapPrimitive.
                try {
                    androidHttpTransport.call(DAILY_SOAP_ACTION, envelope);
                    SoapPrimitive sa = (SoapPrimitive) envelope.getResponse();
                    results = sa.toString();
                    Log.i(getClass().getName(), "result... " + results);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(getClass().getName(), "EXCEPTION  IS  ASDFGHJKL= " + e.toString());
                    results = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.i(getClass().getName(), "EXCEPTION  ff IS  ASDFGHJKL= " + e.toString());

            }
            return results;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            System.out.println("RESULsdfsdfsdfTS..... " + result);

            if (result != null) {
                try {
                    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
                    // Entity references are not expanded while parsing the server's XML.
                    dbf.setExpandEntityReferences(false);
                    DocumentBuilder db = dbf.newDocumentBuilder();
                    InputSource is = new InputSource();
                    is.setCharacterStream(new StringReader(result));
                    Document doc = db.parse(is);
                    // Collects every element named "sharad" in the document; each one is a single
                    // attendance row.
                    nodes = doc.getElementsByTagName("sharad");
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    // Rows found are handled by the loop below; with zero rows a single ReportPojo
                    // with status "A" is added and shown.
                    if (nodes.getLength() != 0) {

                    } else {
                        // no record for today: show the employee as absent
                        ReportPojo objectReportPojo = new ReportPojo();
                        objectReportPojo.setStatus("A");
                        mArrayList.add(objectReportPojo);

                        mlAdapter = new ListAdapterForCurrentStatus(mContext, R.layout.list_view_current_status, mArrayList);
                        lvReport.setAdapter(mlAdapter);

                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
            try {
                // This loop runs even when result was null. nodes then holds the previous parse,
                // or is null, in which case getLength throws and the outer catch leaves the list
                // unchanged.
                for (int i = 0; i < nodes.getLength(); i++) {
                    try {
                        Element e = (Element) nodes.item(i);
                        ReportPojo objectReportPojo = new ReportPojo();
                        // Each field takes the first matching descendant of the row. A missing tag
                        // gives item(0) null, which getCharacterDataFromElement turns into "",
                        // e.g. a row without <Out1> gets Out1 "".
                        NodeList eEmpCode = e.getElementsByTagName("EmpCode");
                        Element empCodeElement = (Element) eEmpCode.item(0);
                        System.out.println("Name: " + getCharacterDataFromElement(empCodeElement));
                        objectReportPojo.setEmpCode("" + getCharacterDataFromElement(empCodeElement));
                        NodeList eEmployeeName = e.getElementsByTagName("EmployeeName");
                        Element employeeNameElement = (Element) eEmployeeName.item(0);
                        System.out.println("Employee Code: " + getCharacterDataFromElement(employeeNameElement));
                        objectReportPojo.setEmployeeName("" + getCharacterDataFromElement(employeeNameElement));
                        NodeList eIn1 = e.getElementsByTagName("In1");
                        Element in1Element = (Element) eIn1.item(0);
                        System.out.println(getCharacterDataFromElement(in1Element));
                        objectReportPojo.setIn1("" + getCharacterDataFromElement(in1Element));

                        NodeList eOut1 = e.getElementsByTagName("Out1");
                        Element out1Element = (Element) eOut1.item(0);
                        System.out.println(getCharacterDataFromElement(out1Element));
                        objectReportPojo.setOut1("" + getCharacterDataFromElement(out1Element));

                        NodeList eStatus = e.getElementsByTagName("Status");
                        Element statusElement = (Element) eStatus.item(0);
                        System.out.println("Status: " + getCharacterDataFromElement(statusElement));
                        objectReportPojo.setStatus("" + getCharacterDataFromElement(statusElement));

                        NodeList eHoursWorks = e.getElementsByTagName("HoursWorks");
                        Element hoursWorksElement = (Element) eHoursWorks.item(0);
                        System.out.println(getCharacterDataFromElement(hoursWorksElement));
                        objectReportPojo.setHoursWorks("" + getCharacterDataFromElement(hoursWorksElement));

                        // mArrayList is appended to and never cleared, so each run adds its rows
                        // after those already present.
                        mArrayList.add(objectReportPojo);
                    } catch (Exception exe) {
                        try {
                            Log.i(getClass().getName(), "EXEPRTR" + exe.toString());
                        } catch (Exception exe1) {
                            exe1.printStackTrace();
                        }
                    }

                    // The adapter is rebuilt after every row, so with three rows it is set three
                    // times and the last one shows all three.
                    try {
                        mlAdapter = new ListAdapterForCurrentStatus(mContext, R.layout.list_view_current_status, mArrayList);
                        lvReport.setAdapter(mlAdapter);
                    } catch (Exception exe) {
                        try {
                            Log.i(getClass().getName(), "EXEPRTR" + exe.toString());
                        } catch (Exception exe1) {
                            exe1.printStackTrace();
                        }
                    }

                }//for loop ends here
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }//class DailyAttendenceAsync ends

    /**
     * Asks EmpActiveGpsStatus for the employee's tracking state. "1" or "2" starts the status
     * service and blinks the gps_on icon, "0" cancels the alarms and shows a still gps_off icon,
     * and any other value changes nothing.
     */
    class CheckTrackingStatusTask extends AsyncTask<String, String, String> {

        /**
         * Rebuilt on each run from the current preferences, so a changed server address is picked
         * up without restarting the screen.
         */
        String URL_STATUS;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                String Username = CommonMethod.getPrefsData(mContext, Constants.PREF_LOGIN_NAME, "");
                String empCode = CommonMethod.getPrefsData(mContext, Constants.PREF_USER_NAME, "");

                // Create SOAP Request
                SoapObject request = new SoapObject(NAMESPACE, USER_CHECK_TRACKING_STATUS);

                URL_STATUS = "http://" + CommonMethod.getPrefsData(mContext, Constants.PREF_USER_IP, "") + "/android.asmx?op=EmpActiveGpsStatus";
                PropertyInfo loginInfo = new PropertyInfo();
                loginInfo.setName("loginname");
                loginInfo.setValue(Username);
                loginInfo.setType(String.class);
                request.addProperty(loginInfo);

                PropertyInfo empCodeInfo = new PropertyInfo();
                empCodeInfo.setName("Empcode");
                empCodeInfo.setValue(empCode);
                empCodeInfo.setType(String.class);
                request.addProperty(empCodeInfo);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);

                final HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_STATUS);
                androidHttpTransport.debug = true;
                androidHttpTransport.call(SOAP_ACTION_TRACKING_STATUS, envelope);
                // The reply is expected to be a plain value; a complex reply throws and is logged,
                // and results keeps its earlier content.
                response1 = (SoapPrimitive) envelope.getResponse();
                results = response1.toString();

            } catch (Exception e) {
                e.printStackTrace();

                Log.i(getClass().getName(), "Exception i " + e.toString());

            }
            return results;

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                try {
                    // A null status makes s.toString() throw here, which this catch handles, and
                    // makes equalsIgnoreCase throw below, which the NullPointerException handler
                    // catches; the indicator then stays as it was.
                    Log.i(getClass().getName(), "TRACKING STATUS " + s.toString());
                    if (s != null) {
                        currentTrackingValue = s;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {

                    if (s.equalsIgnoreCase("1")) {
                        // startService first checks whether the status service already runs, so
                        // repeated "1" replies do not start a second instance.
                        startService();
                        imageBlink.setVisibility(View.VISIBLE);
                        imageBlink.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gps_on));
                        // Alpha goes from 1 to 0 over 500 ms and reverses without end, so one fade
                        // out and back takes 1000 ms.
                        Animation anim = new AlphaAnimation(1f, 0f);
                        anim.setDuration(500);
                        anim.setInterpolator(new LinearInterpolator());
                        anim.setRepeatCount(Animation.INFINITE);
                        anim.setRepeatMode(Animation.REVERSE);
                        imageBlink.startAnimation(anim);
                    }
                    if (s.equalsIgnoreCase("2")) {
                        startService();
                        imageBlink.setVisibility(View.VISIBLE);
                        imageBlink.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gps_on));
                        Animation anim = new AlphaAnimation(1f, 0f);
                        anim.setDuration(500);
                        anim.setInterpolator(new LinearInterpolator());
                        anim.setRepeatCount(Animation.INFINITE);
                        anim.setRepeatMode(Animation.REVERSE);
                        imageBlink.startAnimation(anim);
                    }
                    if (s.equalsIgnoreCase("0")) {
                        // Stops both GPS alarms, then clearAnimation ends any blink started by an
                        // earlier "1" or "2" reply.
                        cancelAlarmManager();
                        imageBlink.clearAnimation();
                        imageBlink.setVisibility(View.VISIBLE);
                        imageBlink.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gps_off));

                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * Looks for a running service whose class name equals the given class. Integer.MAX_VALUE
     * removes the count limit, and from API 26 getRunningServices reports only this app's own
     * services.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("isMyServiceRunning?", "true");
                return true;
            }
        }
        Log.i("isMyServiceRunning?", "false");
        return false;
    }
    public void startService() {
        // The instance exists only to get its class object; the service is started below through
        // new intents built from the class.
        gpsStatusRecieverServic = new GpsStatusRecieverServic();
        mServiceIntent = new Intent(this, gpsStatusRecieverServic.getClass());
        if (!isMyServiceRunning(gpsStatusRecieverServic.getClass())) {
            try {
                // From API 26 a background start must use startForegroundService, after which the
                // service must call startForeground soon or the system stops it; older versions
                // use a plain startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(new Intent(context,
                            GpsStatusRecieverServic.class));
                    Log.i(getClass().getName(),"Running service ... "  );
                } else {
                    context.startService(new Intent(context,
                            GpsStatusRecieverServic.class));
                    Log.i(getClass().getName(),"Running service ... "  );
                }
            } catch (Exception e)

            {
                Log.i(getClass().getName(),"EXCEPTION " + e.toString()  );
            }
        }
    }

}
