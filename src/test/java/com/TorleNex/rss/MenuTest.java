/*
 * Tests the dashboards' profile menu and the work they run in the background: a recurring message
 * poll that posts a notification, an update dialog when the service reports a newer app version,
 * password change, the server-address setting and the fingerprint page. Menu items are picked by
 * calling the popup's click listener directly and taking the screen it starts.
 * notificationMessages is static and collects polled messages, so it is emptied before every test.
 * Time-driven behaviour is checked by advancing the main looper's clock by sixty seconds and
 * letting the posted work settle.
 */
package com.TorleNex.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.dashboard.AddFingerprintPage;
import com.TorleNex.rss.dashboard.admin.AdminBoardActivity;
import com.TorleNex.rss.dashboard.admin.NotisficationActivity;
import com.TorleNex.rss.dashboard.admin.SettingActivity;
import com.TorleNex.rss.dashboard.user.Change_passwordActivity;
import com.TorleNex.rss.dashboard.user.UserBoardActivity;
import com.TorleNex.rss.support.SupportActivity;
import com.TorleNex.rss.utils.CommonMethod;
import com.TorleNex.rss.utils.Constants;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import stub.AttendanceService;

public class MenuTest extends AppTestSupport {

    @Before
    public void clearMessages() {
        // The list is static, so without this step a message kept from an earlier test would
        // change the counts checked below.
        CommonMethod.notificationMessages.clear();
    }

    private PopupMenu menu(Activity board) {
        // Clicking the profile image shows the popup, and the most recent popup is taken as this
        // board's menu.
        click(board, R.id.iv_profile);
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    /* Picks a menu item and opens the screen it starts. */
    private Activity pick(Activity board, int item) throws Exception {
        PopupMenu popup = menu(board);
        // Fires the menu's listener directly with the item of that id, without touching the
        // popup's views.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        return next();
    }

    /* Clicks the (last) view showing this text, as its layout binds it. */
    private static void press(Activity activity, String label) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, label, View.FIND_VIEWS_WITH_TEXT);
        // Takes the last match because a title may carry the same text; views.get throws when
        // nothing shows the label.
        views.get(views.size() - 1).performClick();
        settle();
    }

    private ShadowFingerprintManager sensor() {
        // Gets the fingerprint manager's shadow so tests can set the hardware, the enrolled
        // fingerprints and the authentication results.
        return Shadow.extract(app.getSystemService(Context.FINGERPRINT_SERVICE));
    }

    private String pref(String key) {
        return CommonMethod.getPrefsData(app, key, "");
    }

    private Activity changePassword(Activity board, int item, String old, String neu) throws Exception {
        // Item ids differ by role: the admin's change-password entry is item3, the employee's is
        // item2.
        Activity screen = pick(board, item);
        type(screen, R.id.et_old_password, old);
        type(screen, R.id.et_new_password, neu);
        press(screen, "Change Password");
        return screen;
    }

    @Test
    public void pollPostsTheNewMessageOnceAndItsNotificationListsIt() throws Exception {
        loginAdmin();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Sixty seconds of main-looper time lets the poll run and post its notification.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        settle();
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Message : Monthly report is ready", shadowOf(posted).getContentText().toString());
        // The notification's pending intent targets the notification list screen, which is then
        // started with that same intent.
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(NotisficationActivity.class.getName(), open.getComponent().getClassName());
        Activity list = start(NotisficationActivity.class, open);
        assertEquals("[Monthly report is ready]", rows((ListView) list.findViewById(R.id.lv_list)).toString());

        // After cancelling, another sixty seconds must post nothing new, and the stored messages
        // still hold one entry, so the same message is posted only once.
        nm.cancelAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        settle();
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertEquals(1, CommonMethod.notificationMessages.size());
    }

    @Test
    public void closedDashboardPollsNoMore() throws Exception {
        Activity board = loginAdmin();
        // Destroying the board must stop its poll, so sixty seconds later no notification exists.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(board);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        settle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void updateDialogOnlyWhenTheServiceHasANewerVersion() throws Exception {
        loginAdmin();
        // The regular service reports a version that brings up no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Path seed = Files.createTempFile("seed", ".xml");
        // Copies the seed with appVersion 1.0 changed to 1.1; if the seed lacked that exact
        // attribute, the copy would be unchanged.
        Files.writeString(seed, Files.readString(Path.of("stubs/service/seed.xml")).replace("appVersion=\"1.0\"", "appVersion=\"1.1\""));
        // A second service on its own port serves the newer seed; it is stopped and the copy
        // deleted even if starting the board throws.
        AttendanceService newer = AttendanceService.start(0, seed);
        try {
            CommonMethod.setPrefsData(app, Constants.PREF_USER_IP, "127.0.0.1:" + newer.port());
            start(AdminBoardActivity.class);
        } finally {
            newer.stop();
            Files.delete(seed);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog cannot be dismissed without pressing a button, and the positive button opens
        // the app's store page.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("market://details?id=com.TorleNex.freerealtime", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void changedPasswordIsSavedAndLogsIn() throws Exception {
        changePassword(loginAdmin(), R.id.item3, "admin123", "newpass1");
        assertEquals("Password Changed Successfully", toast());
        // The new password replaces the stored one and works for a fresh login.
        assertEquals("newpass1", pref(Constants.PREF_PASSWORD));
        assertEquals(AdminBoardActivity.class, login("5550100100", "admin", "newpass1").getClass());
    }

    @Test
    public void wrongOldPasswordOrEmptyFieldIsRefused() throws Exception {
        Activity screen = changePassword(login("5550100100", "E001", "e001pass"), R.id.item2, "wrong", "newpass1");
        assertEquals("Old Password Is Wrong", toast());
        // Blanking the new password makes the empty-field check the one that refuses the change.
        type(screen, R.id.et_new_password, "");
        press(screen, "Change Password");
        assertEquals("Please fill all the fields", toast());
        // Neither refusal changed the saved password, and the old password still logs in.
        assertEquals("e001pass", pref(Constants.PREF_PASSWORD));
        assertEquals(UserBoardActivity.class, login("5550100100", "E001", "e001pass").getClass());
    }

    @Test
    public void settingsShowAndSaveTheServerAddress() throws Exception {
        Activity settings = pick(loginAdmin(), R.id.item1);
        // The field starts with the address of the service the tests run against.
        assertEquals("127.0.0.1:" + service.port(), text(settings, R.id.et_server_ip));
        // A single space is treated as no address.
        type(settings, R.id.et_server_ip, " ");
        press(settings, "Save");
        assertEquals("Please Enter Server Address !", toast());
        type(settings, R.id.et_server_ip, "10.0.0.5:8080");
        press(settings, "Save");
        // A valid address is saved and the screen closes; a newly started settings screen reads it
        // back.
        assertTrue(settings.isFinishing());
        assertEquals("10.0.0.5:8080", text(start(SettingActivity.class), R.id.et_server_ip));
    }

    @Test
    public void adminMenuOpensEachScreenAndTheFingerprintPageLocks() throws Exception {
        // With hardware present and one enrolled fingerprint, the admin's item5 is visible.
        sensor().setIsHardwareDetected(true);
        sensor().setDefaultFingerprints(1);
        Activity board = loginAdmin();
        assertTrue(menu(board).getMenu().findItem(R.id.item5).isVisible());
        assertEquals(SettingActivity.class, pick(board, R.id.item1).getClass());
        assertEquals(NotisficationActivity.class, pick(board, R.id.item2).getClass());
        assertEquals(Change_passwordActivity.class, pick(board, R.id.item3).getClass());
        // item4 opens a screen whose info text is not empty.
        assertTrue(text(pick(board, R.id.item4), R.id.tv_info).length() > 0);
        Activity page = pick(board, R.id.item5);
        assertEquals(AddFingerprintPage.class, page.getClass());
        // A successful authentication on the fingerprint page stores the lock flag as 1.
        sensor().authenticationSucceeds();
        settle();
        assertEquals("1", pref(Constants.PREF_LOCK));
    }

    @Test
    public void employeeMenuOpensItsScreensAndShowsFingerprintOnlyWithASensor() throws Exception {
        Activity board = login("5550100100", "E001", "e001pass");
        // With no sensor detected, the employee's fingerprint item is hidden; visibility is worked
        // out again each time the menu opens, as the check after enabling the hardware shows.
        assertFalse(menu(board).getMenu().findItem(R.id.item4).isVisible());
        assertEquals(Change_passwordActivity.class, pick(board, R.id.item2).getClass());
        assertEquals(SupportActivity.class, pick(board, R.id.item3).getClass());
        sensor().setIsHardwareDetected(true);
        assertTrue(menu(board).getMenu().findItem(R.id.item4).isVisible());
        Activity page = pick(board, R.id.item4);
        assertEquals(AddFingerprintPage.class, page.getClass());
        // no finger enrolled: the system answers with an error, which the shadow can't send itself
        FingerprintManager.AuthenticationCallback callback = ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback");
        callback.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_NO_FINGERPRINTS, "No fingerprints enrolled.");
        // The page shows the error message it receives as its info text.
        assertEquals("No fingerprints enrolled.", text(page, R.id.tv_info));
    }
}
