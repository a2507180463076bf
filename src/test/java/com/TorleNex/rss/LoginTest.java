/*
 * Checks login and logout through the login, dashboard and splash screens, reading the results
 * back from shared preferences, toasts, dialogs and the next started screen. Logging in stores the
 * login name, user type, display name, manual flag, mobile number and account status, and logging
 * out clears them. The splash screen reuses the saved login: it goes straight to the matching
 * board, falls back to the home screen when the server refuses the login or cannot be reached, and
 * shows a GPS dialog for an employee whose location is off.
 */
package com.TorleNex.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.Splash.HomeActivity;
import com.TorleNex.rss.Splash.SplashActivity;
import com.TorleNex.rss.dashboard.admin.AdminBoardActivity;
import com.TorleNex.rss.dashboard.user.UserBoardActivity;
import com.TorleNex.rss.registration.LoginActivity;
import com.TorleNex.rss.utils.CommonMethod;
import com.TorleNex.rss.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTestSupport {

    /**
     * Reads a preference with an empty default, so a key that was cleared and one that was never
     * set both read as "".
     */
    private String pref(String key) {
        return CommonMethod.getPrefsData(app, key, "");
    }

    @Test
    public void adminLogsInToTheAdminBoardWithTheLoginSaved() throws Exception {
        Activity board = loginAdmin();
        assertEquals(AdminBoardActivity.class, board.getClass());
        assertEquals("5550100100", pref(Constants.PREF_LOGIN_NAME));
        assertEquals("admin", pref(Constants.PREF_USER_TYPE));
        assertEquals("Admin", pref(Constants.PREF_DIsplayname));
        assertEquals("1", pref(Constants.PREF_USER_MANUAL));
        assertEquals("5550100100", pref(Constants.MobileNo));
        // An empty account status marks a live account; the expired login below stores "1".
        assertEquals("", pref(Constants.PREF_ACCOUNT_STATUS));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        click(board, R.id.fl_logout);
        // Logout returns to the login screen and empties the stored user type and password.
        assertEquals(LoginActivity.class, nextScreen());
        assertEquals("", pref(Constants.PREF_USER_TYPE));
        assertEquals("", pref(Constants.PREF_PASSWORD));
    }

    @Test
    public void employeeLogsInToTheUserBoardAndLogsOut() throws Exception {
        Activity board = login("5550100100", "E001", "e001pass");
        assertEquals(UserBoardActivity.class, board.getClass());
        // Employees are stored as user type Emp, while admins are stored as admin.
        assertEquals("Emp", pref(Constants.PREF_USER_TYPE));

        click(board, R.id.fl_logout);
        assertEquals(LoginActivity.class, nextScreen());
        assertEquals("", pref(Constants.PREF_LOGIN_NAME));
    }

    @Test
    public void wrongPasswordOrEmptyFieldStaysOnLogin() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_login_name, "5550100100");
        type(login, R.id.et_user_name, "admin");
        // The password field is still blank here, so the first refusal is for empty fields.
        click(login, R.id.btn_login);
        assertEquals("Please fill all the fields", toast());

        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_login);
        assertEquals("Invalid LoginName or UserName or Password ! Try Another", toast());
        // A refused login starts no screen and stores no user type.
        assertNull(nextScreen());
        assertEquals("", pref(Constants.PREF_USER_TYPE));
    }

    @Test
    public void expiredAccountShowsTheExpiryDialogWhoseButtonsBothLogOut() throws Exception {
        // This login name belongs to an expired account: logging in stores account status 1 and
        // shows the expiry dialog.
        login("5550100200", "admin", "admin123");
        assertEquals("1", pref(Constants.PREF_ACCOUNT_STATUS));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Realtime Account Expired !", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(LoginActivity.class, nextScreen());
        assertEquals("", pref(Constants.PREF_LOGIN_NAME));

        login("5550100200", "admin", "admin123");
        // The positive button opens a view intent and also clears the saved login and account
        // status, just as the negative button did.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals("", pref(Constants.PREF_LOGIN_NAME));
        assertEquals("", pref(Constants.PREF_ACCOUNT_STATUS));
    }

    @Test
    public void savedAdminLoginStartsAtTheAdminBoard() throws Exception {
        loginAdmin();
        // With the admin's login saved by the step before, the splash screen goes straight to the
        // admin board.
        start(SplashActivity.class);
        assertEquals(AdminBoardActivity.class, nextScreen());
    }

    @Test
    public void savedLoginThatIsRefusedOrCannotBeCheckedStartsAtHome() throws Exception {
        loginAdmin();
        // Preferences persist within a test, so changing only the saved password makes the server
        // refuse the splash login.
        CommonMethod.setPrefsData(app, Constants.PREF_PASSWORD, "changed");
        start(SplashActivity.class);
        assertEquals("Invalid LoginName or UserName or Password ! Try Another", toast());
        assertEquals(HomeActivity.class, nextScreen());

        CommonMethod.setPrefsData(app, Constants.PREF_PASSWORD, "admin123");
        // Nothing is expected to answer on port 1, so the check fails with the generic error and
        // the splash falls back to home.
        CommonMethod.setPrefsData(app, Constants.PREF_USER_IP, "127.0.0.1:1");
        start(SplashActivity.class);
        assertEquals("Some error occured!! Please try again.", toast());
        assertEquals(HomeActivity.class, nextScreen());
    }

    @Test
    public void savedEmployeeLoginWithLocationOffShowsTheGpsDialog() throws Exception {
        login("5550100100", "E002", "e002pass");
        android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, false);
        // Both providers must be off; the dialog then keeps the splash from starting any screen.
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, false);
        start(SplashActivity.class);
        assertEquals("GPS Setting!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertNull(nextScreen());
    }
}
