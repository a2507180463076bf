/*
 * Tests the employee board and its attendance, location and photo flows, with location, network,
 * geocoder and media store controlled by the test. Two shadows stand in for the device:
 * Geocoder.getFromLocation answers with an address only below latitude 19 and picks between two
 * addresses at 18.55, and MediaStore.Images.Media.getBitmap decodes whatever stream the content
 * resolver serves for a Uri. Before each test the device gets camera, storage and phone
 * permissions and a GPS fix at 18.52, 73.85. Tests log in as an employee, act on the board or its
 * screens, and check toasts, list rows, the local database or a later admin login.
 */
package com.TorleNex.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.dashboard.CrmActivity;
import com.TorleNex.rss.dashboard.admin.DailyReportActivity;
import com.TorleNex.rss.dashboard.user.MarkAttendance;
import com.TorleNex.rss.utils.DatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.LockSupport;

/**
 * Installs both shadows for every test in this class.
 */
@Config(shadows = {EmployeeBoardTest.DeviceGeocoder.class, EmployeeBoardTest.DeviceMediaStore.class})
public class EmployeeBoardTest extends AppTestSupport {
    /* The device's geocoder, knowing the address of every place south of 19° N. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // A fix at 19 or above, such as 19.2, gets an empty list, which the app treats as no
            // address found.
            if (latitude >= 19) {
                return Collections.emptyList();
            }
            Address address = new Address(Locale.getDefault());
            // 18.52 gets the first address and 18.56 gets the second.
            address.setAddressLine(0, latitude < 18.55 ? "Shivaji Nagar, Pune" : "Viman Nagar, Pune");
            return Collections.singletonList(address);
        }
    }

    /* The device's media store, reading a picture through its Uri. */
    @Implements(MediaStore.Images.Media.class)
    public static class DeviceMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // Decodes from the resolver's stream for the Uri, so a test serves the picture by
            // registering an input stream. BitmapFactory returns null for bytes it cannot decode.
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Before
    public void deviceAtWork() {
        // Location is already granted by the base class; these spare the board its own permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        moveTo(18.52, 73.85);
    }

    private void moveTo(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The fix goes to the shadow LocationManager, where the app's location code reads it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    private MarkAttendance markAttendance(Activity board) throws Exception {
        click(board, R.id.fl_attendence);
        return (MarkAttendance) next();
    }

    private String todaysStatus() throws Exception {
        // A fresh login reloads the day's status from the service; the first report row holds it.
        return rows((ListView) login("5550100100", "E001", "e001pass").findViewById(R.id.lv_report)).get(0);
    }

    @Test
    public void boardShowsAbsentWithoutAPunchThenTheDayAfterAnOnlinePunchWhichTheAdminCounts() throws Exception {
        Activity board = login("5550100100", "E001", "e001pass");
        // "A" is shown while no punch has been made.
        assertEquals("A", rows((ListView) board.findViewById(R.id.lv_report)).get(0));
        assertEquals("IMEI = a1b2c3d4", text(board, R.id.deviceImei));

        MarkAttendance mark = markAttendance(board);
        assertEquals("18.52, 73.85", text(mark, R.id.tv_location));
        assertEquals("Shivaji Nagar, Pune", text(mark, R.id.tv_address));
        // Calls the screen's click handler directly, with no view.
        mark.markAttendance(null);
        settle();
        assertEquals("Attendance Marked Successfully", toast());

        // After the online punch, the first row starts with the employee id, the name and "P".
        assertTrue(todaysStatus().startsWith("E001 Asha Patil P"));
        // The admin board's present count includes that punch.
        assertEquals("1", text(loginAdmin(), R.id.tv_prasent));
    }

    @Test
    public void placeWithoutAnAddressShowsTheLastOneFound() throws Exception {
        Activity board = login("5550100100", "E001", "e001pass");
        assertEquals("Shivaji Nagar, Pune", text(markAttendance(board), R.id.tv_address));
        moveTo(19.2, 73.85);
        // At 19.2 no address is found, so the screen keeps the earlier one and toasts instead.
        assertEquals("Shivaji Nagar, Pune", text(markAttendance(board), R.id.tv_address));
        assertEquals("location error one", toast());
    }

    @Test
    public void offlinePunchesAreKeptThenEachSentOnceWithItsOwnPlaceWhenTheNetworkIsBack() throws Exception {
        Activity board = login("5550100100", "E001", "e001pass");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the app keeps both punches in its local mark_attendance table
        // rather than sending them.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        markAttendance(board).markAttendance(null);
        moveTo(18.56, 73.91);
        markAttendance(board).markAttendance(null);
        assertEquals(2, DatabaseUtils.queryNumEntries(new DatabaseHandler(app).getReadableDatabase(), "mark_attendance"));

        // a slow worker thread: it stalls at its log lines until the main thread has handed on every kept punch
        CountDownLatch handedOn = new CountDownLatch(1);
        // nullOutputStream() discards the text, and only println is overridden, so only log lines
        // written through it can stall.
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                // The main thread never waits here. Other threads park in 1 ms steps until the
                // latch is counted down.
                while (!Looper.getMainLooper().isCurrentThread() && handedOn.getCount() > 0) {
                    LockSupport.parkNanos(1_000_000);
                }
            }
        };
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // The broadcast lets the app's connectivity receiver react to the restored network.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Only the main looper is idled, not settle(), so the receiver hands on the kept punches
        // while the worker threads are still held at their log lines.
        shadowOf(Looper.getMainLooper()).idle();
        // Releases the held workers; settle() then waits for them and their results.
        handedOn.countDown();
        settle();
        // Null restores Robolectric's default log output.
        ShadowLog.stream = null;
        // Each kept punch is removed from the table once sent.
        assertEquals(0, DatabaseUtils.queryNumEntries(new DatabaseHandler(app).getReadableDatabase(), "mark_attendance"));

        click(loginAdmin(), R.id.ll_gps_tracker);
        click(next(), R.id.btn_gps_report);
        List<String> report = rows((ListView) next().findViewById(R.id.lv_report));
        // Two rows show that no punch was sent twice. The next check shows each row kept the
        // address of its own fix, in the order kept.
        assertEquals(report.toString(), 2, report.size());  // each punch once, in the order kept
        assertTrue(report.toString(), report.get(0).endsWith("Shivaji Nagar, Pune") && report.get(1).endsWith("Viman Nagar, Pune"));
    }

    /* The user board, with the device's media store keeping the photo to crop. */
    private Activity photoBoard() throws Exception {
        Activity board = login("5550100100", "E001", "e001pass");
        // Gives the content resolver a writable stream at media id 1, where the app can store the
        // photo to crop. The click then opens the upload dialog.
        shadowOf(app.getContentResolver()).registerOutputStream(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), new ByteArrayOutputStream());
        click(board, R.id.uplaodPic);
        return board;
    }

    private static Bitmap solid(int color) {
        // A 120 by 120 bitmap filled with one colour, so its centre pixel shows which picture was
        // kept.
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    // Native graphics give real pixels, so scaling and colour checks work.
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void uploadedPhotoIsShownOnTheBoardAsCropped() throws Exception {
        Activity board = photoBoard();
        // Item 0 leads to the first started activity, whose result carries the blue photo in its
        // "data" extra.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent photo = new Intent().putExtra("data", solid(Color.BLUE));
        shadowOf(board).receiveResult(shadowOf(board).getNextStartedActivity(), Activity.RESULT_OK, photo);
        Intent cropped = new Intent().putExtra("data", solid(Color.RED));
        // The second result carries the cropped picture, which is red.
        shadowOf(board).receiveResult(shadowOf(board).getNextStartedActivity(), Activity.RESULT_OK, cropped);
        settle();
        assertEquals("Photo Updated Successfully", toast());

        ImageView picture = login("5550100100", "E001", "e001pass").findViewById(R.id.emp_pic);
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        // The board scales the 120-pixel picture to 100. A red centre with little blue shows the
        // cropped picture was kept, not the raw photo.
        assertEquals(100, shown.getWidth());
        assertTrue(Integer.toHexString(shown.getPixel(50, 50)), Color.red(shown.getPixel(50, 50)) > 200 && Color.blue(shown.getPixel(50, 50)) < 60);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void photoThatCannotBeReadSaysSoAndAGalleryItemWithoutAPathIsReadByItsUri() throws Exception {
        Activity board = photoBoard();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // A file Uri that does not exist cannot be read, which gives the failure toast.
        Intent unreadable = new Intent().setData(Uri.fromFile(new File("target/no-such-photo.jpg")));
        shadowOf(board).receiveResult(shadowOf(board).getNextStartedActivity(), Activity.RESULT_OK, unreadable);
        assertEquals("Sorry! Failed to capture image", toast());

        click(board, R.id.uplaodPic);
        // Item 1 takes the gallery path, which queries the resolver for the picked Uri.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Uri picked = Uri.parse("content://photos.cloud/item/7");  // a cloud item: no file path
        RoboCursor noPath = new RoboCursor();
        noPath.setColumnNames(List.of(MediaStore.Images.Media.DATA));
        // A single row whose DATA column is null, so the app finds no file path.
        noPath.setResults(new Object[][]{{null}});
        shadowOf(app.getContentResolver()).setCursor(picked, noPath);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        solid(Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Serves the JPEG for the Uri, so the shadow getBitmap can decode it.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(board).receiveResult(shadowOf(board).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        // A crop request shows the picture was read through its Uri.
        assertEquals("com.android.camera.action.CROP", shadowOf(board).getNextStartedActivity().getAction());
    }

    @Test
    public void interruptedPermissionAnswerLeavesTheBoardOpenAndAfterAGrantUploadPhotoOffersItsDialog() throws Exception {
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // All four are denied, so the upload click makes the board ask for them.
        shadowOf(app).denyPermissions(asked);
        Activity board = login("5550100100", "E002", "e002pass");
        click(board, R.id.uplaodPic);
        PermissionsRequest request = shadowOf(board).getLastRequestedPermission();
        // Empty arrays are what an interrupted permission request delivers; the board stays open
        // and shows no device id.
        board.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        assertFalse(board.isFinishing());
        assertEquals("", ((TextView) board.findViewById(R.id.deviceImei)).getText().toString());

        shadowOf(app).grantPermissions(asked);
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so this grants every
        // requested permission.
        board.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[request.requestedPermissions.length]);
        assertTrue(((TextView) board.findViewById(R.id.deviceImei)).getText().toString().startsWith("IMEI = "));
        click(board, R.id.uplaodPic);
        // With the permissions held, the click shows the upload dialog instead of asking again.
        assertEquals("Upload Photo!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void reportAndCrmOpenTheirScreens() throws Exception {
        Activity board = login("5550100100", "E001", "e001pass");
        click(board, R.id.fl_report);
        // nextScreen() only checks which class was started, without opening it.
        assertEquals(DailyReportActivity.class, nextScreen());
        click(board, R.id.btnnn);
        assertEquals(CrmActivity.class, nextScreen());
    }
}
