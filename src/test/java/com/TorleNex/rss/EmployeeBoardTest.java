package com.TorleNex.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.dashboard.CrmActivity;
import com.TorleNex.rss.dashboard.admin.DailyReportActivity;
import com.TorleNex.rss.dashboard.user.MarkAttendance;
import com.TorleNex.rss.utils.DatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.LockSupport;

@Config(shadows = EmployeeBoardTest.DeviceGeocoder.class)
public class EmployeeBoardTest extends AppTestSupport {
    /* The device's geocoder, knowing the address of every place south of 19° N. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (latitude >= 19) {
                return Collections.emptyList();
            }
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, latitude < 18.55 ? "Shivaji Nagar, Pune" : "Viman Nagar, Pune");
            return Collections.singletonList(address);
        }
    }


    @Before
    public void deviceAtWork() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        moveTo(18.52, 73.85);
    }

    private void moveTo(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    private MarkAttendance markAttendance(Activity board) throws Exception {
        click(board, R.id.fl_attendence);
        return (MarkAttendance) next();
    }

    private String todaysStatus() throws Exception {
        return rows((ListView) login("5550100100", "E001", "e001pass").findViewById(R.id.lv_report)).get(0);
    }

    @Test
    public void boardShowsAbsentWithoutAPunchThenTheDayAfterAnOnlinePunchWhichTheAdminCounts() throws Exception {
        Activity board = login("5550100100", "E001", "e001pass");
        assertEquals("A", rows((ListView) board.findViewById(R.id.lv_report)).get(0));
        assertEquals("IMEI = a1b2c3d4", text(board, R.id.deviceImei));

        MarkAttendance mark = markAttendance(board);
        assertEquals("18.52, 73.85", text(mark, R.id.tv_location));
        assertEquals("Shivaji Nagar, Pune", text(mark, R.id.tv_address));
        mark.markAttendance(null);
        settle();
        assertEquals("Attendance Marked Successfully", toast());

        assertTrue(todaysStatus().startsWith("E001 Asha Patil P"));
        assertEquals("1", text(loginAdmin(), R.id.tv_prasent));
    }

    @Test
    public void placeWithoutAnAddressShowsTheLastOneFound() throws Exception {
        Activity board = login("5550100100", "E001", "e001pass");
        assertEquals("Shivaji Nagar, Pune", text(markAttendance(board), R.id.tv_address));
        moveTo(19.2, 73.85);
        assertEquals("Shivaji Nagar, Pune", text(markAttendance(board), R.id.tv_address));
        assertEquals("location error one", toast());
    }

    @Test
    public void offlinePunchesAreKeptThenEachSentOnceWithItsOwnPlaceWhenTheNetworkIsBack() throws Exception {
        Activity board = login("5550100100", "E001", "e001pass");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        markAttendance(board).markAttendance(null);
        moveTo(18.56, 73.91);
        markAttendance(board).markAttendance(null);
        assertEquals(2, DatabaseUtils.queryNumEntries(new DatabaseHandler(app).getReadableDatabase(), "mark_attendance"));

        // a slow worker thread: it stalls at its log lines until the main thread has handed on every kept punch
        CountDownLatch handedOn = new CountDownLatch(1);
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                while (!Looper.getMainLooper().isCurrentThread() && handedOn.getCount() > 0) {
                    LockSupport.parkNanos(1_000_000);
                }
            }
        };
        shadowOf(connectivity).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        handedOn.countDown();
        settle();
        ShadowLog.stream = null;
        assertEquals(0, DatabaseUtils.queryNumEntries(new DatabaseHandler(app).getReadableDatabase(), "mark_attendance"));

        click(loginAdmin(), R.id.ll_gps_tracker);
        click(next(), R.id.btn_gps_report);
        List<String> report = rows((ListView) next().findViewById(R.id.lv_report));
        assertEquals(report.toString(), 2, report.size());  // each punch once, in the order kept
        assertTrue(report.toString(), report.get(0).endsWith("Shivaji Nagar, Pune") && report.get(1).endsWith("Viman Nagar, Pune"));
    }

    @Test
    public void uploadedPhotoIsShownOnTheBoard() throws Exception {
        Activity board = login("5550100100", "E001", "e001pass");
        shadowOf(app.getContentResolver()).registerOutputStream(  // the device's media store, keeping the camera's photo
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), new ByteArrayOutputStream());
        click(board, R.id.uplaodPic);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888));
        shadowOf(board).receiveResult(shadowOf(board).getNextStartedActivity(), Activity.RESULT_OK, photo);
        shadowOf(board).receiveResult(shadowOf(board).getNextStartedActivity(), Activity.RESULT_OK, photo);
        settle();
        assertEquals("Photo Updated Successfully", toast());

        ImageView picture = login("5550100100", "E001", "e001pass").findViewById(R.id.emp_pic);
        assertEquals(100, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void reportAndCrmOpenTheirScreens() throws Exception {
        Activity board = login("5550100100", "E001", "e001pass");
        click(board, R.id.fl_report);
        assertEquals(DailyReportActivity.class, nextScreen());
        click(board, R.id.btnnn);
        assertEquals(CrmActivity.class, nextScreen());
    }
}
