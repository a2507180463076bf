/*
 * Drives an employee's leave form, the admin's leave-management list and the admin's manual punch
 * screen through their views, checking each outcome by its toast, list rows or dashboard counts.
 * Screens are reached by clicking a dashboard tile and taking the activity that click started, so
 * each step builds on the login before it. The tests expect a starting state with no leave
 * applications and no one marked present.
 */
package com.TorleNex.rss;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.dashboard.admin.AdminPunchAttendenceActivity;
import com.TorleNex.rss.dashboard.admin.LeaveManagementActivity;
import com.TorleNex.rss.dashboard.user.UserLeaveActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/* Issue 11: an employee's leave application, the admin's approval, and the admin's manual punch. */
public class LeaveAndPunchTest extends AppTestSupport {

    /**
     * Clicks the view with this id on the given screen and returns the activity the click started,
     * so callers can go from a dashboard tile straight to its screen.
     */
    private static Activity open(Activity from, int id) throws Exception {
        click(from, id);
        return next();
    }

    /* Clicks the screen's button with that label (its title may say the same). */
    private static void press(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // The text search also matches a title with the same words, so only Button matches count;
        // get() throws when no button carries the label.
        found.stream().filter(v -> v instanceof Button).findFirst().get().performClick();
        settle();
    }

    private Activity leaveForm(String user, String password) throws Exception {
        // Employees log in under the same login name as the admin and are told apart by their code
        // and password; checking the class here makes a wrong tile fail at once.
        Activity form = open(login("5550100100", user, password), R.id.fl_leave);
        assertEquals(UserLeaveActivity.class, form.getClass());
        return form;
    }

    private List<String> applications(Activity leave) {
        return rows((ListView) leave.findViewById(R.id.lv_list));
    }

    private void decide(Activity leave, int which) {
        // Clicking row 0 opens the decision dialog, so this acts on the first application only;
        // BUTTON_POSITIVE approves and BUTTON_NEGATIVE rejects, as the toasts and statuses below
        // show.
        shadowOf((ListView) leave.findViewById(R.id.lv_list)).performItemClick(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        settle();
    }

    @Test
    public void employeeAppliesAndTheAdminApprovesOrRejects() throws Exception {
        Activity form = leaveForm("E001", "e001pass");
        Spinner types = form.findViewById(R.id.spnr_leave_type);
        assertEquals(List.of("Casual Leave", "Sick Leave"), List.of(types.getItemAtPosition(0), types.getItemAtPosition(1)));
        // Position 1 is Sick Leave, which is why the admin's row below reads Sick Leave.
        types.setSelection(1);
        type(form, R.id.et_from_date, "10/2/2025");
        type(form, R.id.et_to_date, "11/2/2025");
        type(form, R.id.et_reason, "Fever");
        press(form, "Apply Leave");
        assertEquals("Leave Applied Successfully", toast());

        Activity leave = open(loginAdmin(), R.id.fl_leave);
        assertEquals(LeaveManagementActivity.class, leave.getClass());
        // Each row puts name and leave type on the first line, the dates and reason on the second,
        // and the status on the third.
        assertEquals(List.of("Asha Patil - Sick Leave\n10/2/2025 to 11/2/2025: Fever\nPending"), applications(leave));
        decide(leave, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Leave Approved", toast());
        assertEquals(List.of("Asha Patil - Sick Leave\n10/2/2025 to 11/2/2025: Fever\nApproved"), applications(leave));
        // A decided application can still be changed: rejecting after approval turns the same
        // single row to Rejected.
        decide(leave, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("Asha Patil - Sick Leave\n10/2/2025 to 11/2/2025: Fever\nRejected"), applications(leave));
    }

    @Test
    public void anEmptyReasonIsRefusedAndNothingIsSent() throws Exception {
        Activity form = leaveForm("E002", "e002pass");
        type(form, R.id.et_from_date, "10/2/2025");
        type(form, R.id.et_to_date, "11/2/2025");
        // A reason made only of spaces counts as empty.
        type(form, R.id.et_reason, "  ");
        press(form, "Apply Leave");
        assertEquals("Please fill all the fields", toast());
        // The admin's list is still empty, showing that the refused form sent nothing.
        assertEquals(List.of(), applications(open(loginAdmin(), R.id.fl_leave)));
    }

    @Test
    public void manualPunchCountsTheEmployeePresentOnRefresh() throws Exception {
        Activity board = loginAdmin();
        assertEquals("0", text(board, R.id.tv_prasent));
        Activity punch = open(board, R.id.fl_punch);
        assertEquals(AdminPunchAttendenceActivity.class, punch.getClass());
        Spinner employees = punch.findViewById(R.id.spnr_employee);
        assertEquals("Meena Shah", employees.getItemAtPosition(2));
        // Position 2 is Meena Shah, as checked just above.
        employees.setSelection(2);
        press(punch, "Punch Attendance");
        assertEquals("Punch Saved Successfully", toast());

        ((SwipeRefreshLayout.OnRefreshListener) board).onRefresh(); // what the pull gesture calls
        // Right after onRefresh the count is unchanged; it updates only once the main looper's
        // clock moves three seconds and the posted work has run.
        assertEquals("0", text(board, R.id.tv_prasent));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        assertEquals("1", text(board, R.id.tv_prasent));
        // One present and two absent add up to three employees.
        assertEquals("2", text(board, R.id.tv_absent));
    }

    @Test
    public void punchIsHiddenForALoginWhoseManualFlagIsZero() throws Exception {
        assertEquals(View.VISIBLE, loginAdmin().findViewById(R.id.fl_punch).getVisibility());
        // This login uses the same user and password as the admin but a different login name, and
        // its board hides the punch tile.
        assertEquals(View.GONE, login("5550100200", "admin", "admin123").findViewById(R.id.fl_punch).getVisibility());
    }
}
