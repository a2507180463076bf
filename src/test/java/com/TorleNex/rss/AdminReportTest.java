/*
 * Robolectric tests of the admin board's counts and lists and of the daily report, run against
 * seed data in which, on 2/1/2025, E001 was on time, E002 late and E003 absent. Employees punch
 * through the user board first; then the admin logs in and opens each list from the board. The
 * report tests pick a date and compare each screen's rows, and also cover a day with no data and a
 * server that cannot be reached.
 */
package com.TorleNex.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.dashboard.admin.DailyAttendenceActivity;
import com.TorleNex.rss.dashboard.admin.DailyReportActivity;
import com.TorleNex.rss.dashboard.admin.Employee_DetailsActivity;
import com.TorleNex.rss.utils.CommonMethod;
import com.TorleNex.rss.utils.Constants;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/* Issue 5: the admin board's counts and lists, and the daily report (seed day 2/1/2025: E001 on time, E002 late, E003 absent). */
public class AdminReportTest extends AppTestSupport {

    /* The employee punches now through the user board's MarkAttendance. */
    private void punch(String user, String password) throws Exception {
        // Logs in with the shared login name, opens the attendance screen and presses its Mark
        // Attendance button; the toast confirms that the server took the punch.
        click(login("5550100100", user, password), R.id.fl_attendence);
        Activity mark = next();
        ArrayList<View> found = new ArrayList<>();
        mark.getWindow().getDecorView().findViewsWithText(found, "Mark Attendance", View.FIND_VIEWS_WITH_TEXT);
        found.stream().filter(v -> v instanceof Button).findFirst().get().performClick(); // the title says it too
        settle();
        assertEquals("Attendance Marked Successfully", toast());
    }

    /* How many of two punches made at t are late: General starts 09:30, Morning (E002) 07:00. */
    private static int lateAt(LocalTime t) {
        // Counts one late punch for each start time already passed, e.g. at 08:00 only Morning has
        // started, giving 1, and at 10:00 both have, giving 2.
        return (t.isAfter(LocalTime.of(7, 0)) ? 1 : 0) + (t.isAfter(LocalTime.of(9, 30)) ? 1 : 0);
    }

    /**
     * Clicks the view and returns the activity that the click started.
     */
    private static Activity open(Activity from, int id) throws Exception {
        click(from, id);
        return next();
    }

    private static List<String> rows(Activity list) {
        return rows((ListView) list.findViewById(R.id.lv_report));
    }

    /* Each row's code and name. */
    private static List<String> who(Activity list) {
        // Reads the code and name views of every row the adapter makes, giving an empty list when
        // no adapter is set yet.
        ListView lv = list.findViewById(R.id.lv_report);
        List<String> out = new ArrayList<>();
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            out.add(((TextView) row.findViewById(R.id.tv_emp_code)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_emp_name)).getText());
        }
        return out;
    }

    private static void pickDate(Activity report, int day, int month, int year) {
        click(report, R.id.et_date_report);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog takes a zero-based month, so January is passed as 0.
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void boardCountsTodaysPunchesAndTheLateCountOpensItsList() throws Exception {
        // Nanoseconds are dropped so the lower bound is no later than a punch time kept in whole
        // seconds.
        LocalTime before = LocalTime.now().withNano(0);
        punch("E001", "e001pass");
        punch("E002", "e002pass");
        LocalTime after = LocalTime.now();
        Activity board = loginAdmin();
        // Two of the three seeded employees punched today, giving 2 present, 1 absent and 3 in
        // all.
        assertEquals(List.of("2", "1", "3"), List.of(text(board, R.id.tv_prasent), text(board, R.id.tv_absent),
                text(board, R.id.tv_employee_count)));
        int late = Integer.parseInt(text(board, R.id.tv_late));
        // Both punches happen between before and after, so the late count must lie between the
        // counts at those two times.
        assertTrue(late + " late", lateAt(before) <= late && late <= lateAt(after));
        Activity list = open(board, R.id.ll_Late);
        assertEquals(app.getString(R.string.late_report), text(list, R.id.tv_nav));
        // E001 punched first and starts later: E002 is late whenever E001 is
        assertEquals(List.of("E001 Asha Patil", "E002 Ravi Kumar").subList(2 - late, 2), who(list));
    }

    @Test
    public void presentAbsentAndEmployeeCountsOpenTodaysLists() throws Exception {
        punch("E001", "e001pass");
        punch("E002", "e002pass");
        Activity board = loginAdmin();
        // Each count on the board opens today's list under its own title.
        Activity present = open(board, R.id.ll_present);
        assertEquals(app.getString(R.string.prasent_report), text(present, R.id.tv_nav));
        assertEquals(List.of("E001 Asha Patil", "E002 Ravi Kumar"), who(present));
        Activity absent = open(board, R.id.ll_absent);
        assertEquals(app.getString(R.string.absent_report), text(absent, R.id.tv_nav));
        assertEquals(List.of("E003 Meena Shah"), who(absent));
        Activity all = open(board, R.id.ll_employee);
        assertEquals(Employee_DetailsActivity.class, all.getClass());
        // Each row ends in a time, stripped here so the rest compares whatever the clock says; P
        // marks the two who punched and A the one who did not.
        assertEquals(List.of("E001 Asha Patil P", "E002 Ravi Kumar P", "E003 Meena Shah A"), // in times: now
                rows(all).stream().map(r -> r.replaceAll("\\s+\\d\\d:\\d\\d$", "")).toList());
    }

    @Test
    public void searchNarrowsTheListFromTwoLetters() throws Exception {
        Activity all = open(loginAdmin(), R.id.ll_employee);
        // One letter leaves all three rows; "sH" matches regardless of case and keeps E001 and
        // E003; clearing the box restores every row.
        type(all, R.id.searchBox, "s");
        assertEquals(3, rows(all).size());
        type(all, R.id.searchBox, "sH");
        assertEquals(List.of("E001 Asha Patil", "E003 Meena Shah"), who(all));
        type(all, R.id.searchBox, "");
        assertEquals(3, rows(all).size());
    }

    @Test
    public void reportListsTheChosenDaysRowsOrSaysThereAreNone() throws Exception {
        Activity report = open(loginAdmin(), R.id.fl_report);
        assertEquals(DailyReportActivity.class, report.getClass());
        pickDate(report, 2, 1, 2025);
        Activity attendance = open(report, R.id.btn_attendence_report);
        assertEquals(app.getString(R.string.attendence_report), text(attendance, R.id.tv_nav));
        // A row shows code and name, then in time, out time and hours only where they exist: E002
        // has an in time only, and E003 has nothing.
        assertEquals(List.of("E001 Asha Patil  09:20 18:05 8:45", "E002 Ravi Kumar  07:45", "E003 Meena Shah"), rows(attendance));
        assertEquals(List.of("E001 Asha Patil", "E002 Ravi Kumar"), who(open(report, R.id.btn_prasent_report)));
        assertEquals(List.of("E003 Meena Shah"), who(open(report, R.id.btn_absent_report)));
        // A day without seed rows gives an empty list and the no-data toast.
        pickDate(report, 3, 1, 2025);
        assertEquals(List.of(), rows(open(report, R.id.btn_prasent_report)));
        assertEquals("Sorry No Data Found !", toast());
        // Pointing the saved server at port 1 on the loopback makes the call fail, which gives the
        // generic error toast instead.
        CommonMethod.setPrefsData(app, Constants.PREF_USER_IP, "127.0.0.1:1");
        assertEquals(List.of(), rows(open(report, R.id.btn_prasent_report)));
        assertEquals("Some error occured!! Please try again.", toast());
    }

    @Test
    public void employeesReportShowsOnlyHisOwnRow() throws Exception {
        // An employee's login reaches the same report screens, but the attendance list holds only
        // that employee's own row.
        Activity report = open(login("5550100100", "E002", "e002pass"), R.id.fl_report);
        assertEquals(DailyReportActivity.class, report.getClass());
        pickDate(report, 2, 1, 2025);
        Activity attendance = open(report, R.id.btn_attendence_report);
        assertEquals(DailyAttendenceActivity.class, attendance.getClass());
        assertEquals(List.of("E002 Ravi Kumar  07:45"), rows(attendance));
    }
}
