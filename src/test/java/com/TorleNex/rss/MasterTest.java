/*
 * Exercises the admin's masters grid and the master screens it opens: the ten tiles and their
 * screens, the employee, leave and department forms with their field checks, and a machine that
 * later appears in data management. Each grid() call logs in as admin afresh and opens the grid,
 * and master() clicks one tile and returns its screen. Saved records are checked either in the
 * open screen's list or by starting the screen again so that it reloads its list. A server address
 * on port 1 is used to make a save fail and show the generic error.
 */
package com.TorleNex.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.DeviceManagement.DataManagementOption;
import com.TorleNex.rss.dashboard.user.UserBoardActivity;
import com.TorleNex.rss.masters.AddMachineActivity;
import com.TorleNex.rss.masters.BranchMasterActivity;
import com.TorleNex.rss.masters.CompanyMasterActivity;
import com.TorleNex.rss.masters.DepartMasterActivity;
import com.TorleNex.rss.masters.DesignationMasterActivity;
import com.TorleNex.rss.masters.EmployeeMasterActivity;
import com.TorleNex.rss.masters.HolidayMasterActivity;
import com.TorleNex.rss.masters.LeaveMasterActivity;
import com.TorleNex.rss.masters.OfficeMasterActivity;
import com.TorleNex.rss.masters.ShiftMasterActivity;
import com.TorleNex.rss.utils.CommonMethod;
import com.TorleNex.rss.utils.Constants;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class MasterTest extends AppTestSupport {

    /* The admin board's masters grid. */
    private GridView grid() throws Exception {
        // Logs in again on every call, so a test that calls it twice works with two separate
        // boards.
        click(loginAdmin(), R.id.fl_master);
        return next().findViewById(R.id.gridViewCustom);
    }

    private Activity master(int position) throws Exception {
        // Positions follow the grid order checked in the first test: 2 is Department, 6 Employee,
        // 8 Leave and 9 Machine.
        shadowOf(grid()).performItemClick(position);
        return next();
    }

    /* The items of a spinner or the titles of a grid. */
    private static List<String> items(AdapterView<?> view) {
        String[] items = new String[view.getCount()];
        for (int i = 0; i < items.length; i++) {
            // Spinners and grids both work here because both are adapter views; each item view is
            // built by the adapter with no view to reuse, and its text is trimmed.
            items[i] = texts(view.getAdapter().getView(i, null, view)).trim();
        }
        return Arrays.asList(items);
    }

    @Test
    public void gridShowsTheTenMastersAndOpensEachEmployeeOnlyOnline() throws Exception {
        GridView grid = grid();
        assertEquals(Arrays.asList("Company", "Branch", "Department", "Designation", "Office Time Policy", "Shift",
                "Employee", "Holiday", "Leave", "Machine"), items(grid));
        Class<?>[] opened = {CompanyMasterActivity.class, BranchMasterActivity.class, DepartMasterActivity.class,
                DesignationMasterActivity.class, OfficeMasterActivity.class, ShiftMasterActivity.class,
                EmployeeMasterActivity.class, HolidayMasterActivity.class, LeaveMasterActivity.class, AddMachineActivity.class};
        // Each click must start exactly the screen at the same index; nextScreen takes that
        // screen, so each pass checks only its own click.
        for (int i = 0; i < opened.length; i++) {
            shadowOf(grid).performItemClick(i);
            assertEquals(opened[i], nextScreen());
        }
        // With no active network, only the Employee tile is tried, and it shows a toast and starts
        // nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(grid).performItemClick(6);
        assertEquals("No network connection. Please connect with internet", toast());
        assertNull(nextScreen());
    }

    @Test
    public void employeeAddedIsListedAndLogsInWithTheCode() throws Exception {
        Activity employees = master(6);
        StringBuilder offered = new StringBuilder();
        // The six spinners are read in this order, and each list's toString wraps its items in
        // brackets, giving for example [Pune, Mumbai] for the branch spinner.
        for (int id : new int[]{R.id.spnr_company, R.id.spnr_branch, R.id.spnr_department, R.id.spnr_designation,
                R.id.spnr_shift, R.id.spnr_office_ime_policy}) {
            offered.append(items(employees.findViewById(id)));
        }
        assertEquals("[Acme Industries, Acme Services][Pune, Mumbai][Accounts, Production][Clerk, Supervisor]"
                + "[General, Morning][Standard, Flexible]", offered.toString());
        assertEquals(3, rows(employees.findViewById(R.id.emp_list)).size());
        type(employees, R.id.et_empoloyee_code, "E010");
        type(employees, R.id.et_employee_card, "1010");
        type(employees, R.id.et_employee_name, "Nita Joshi");
        click(employees, R.id.btn_save_employee_master);
        // Both the code and name fields are empty after a successful save, so their joined text is
        // "".
        assertEquals("", text(employees, R.id.et_empoloyee_code) + text(employees, R.id.et_employee_name));

        // A freshly started screen loads the list again; each row reads code, then name, then card
        // number.
        List<String> listed = rows(start(EmployeeMasterActivity.class).findViewById(R.id.emp_list));
        assertTrue(listed.toString(), listed.contains("E010 Nita Joshi 1010"));
        // The new employee logs in using its code as both user name and password.
        assertEquals(UserBoardActivity.class, login("5550100100", "E010", "E010").getClass());
    }

    @Test
    public void employeeWithoutCodeCardOrNameIsRefused() throws Exception {
        Activity employees = master(6);
        // Fields are checked in the order code, card, name; each click below fills one more field
        // and gets the next message.
        click(employees, R.id.btn_save_employee_master);
        assertEquals("Please Enter Employee Code !", toast());
        type(employees, R.id.et_empoloyee_code, "E011");
        click(employees, R.id.btn_save_employee_master);
        assertEquals("Please Enter Employee Card no.!", toast());
        type(employees, R.id.et_employee_card, "1011");
        click(employees, R.id.btn_save_employee_master);
        assertEquals("Please Enter Employee Name !", toast());
        // After the refusals, a reloaded list still has three rows.
        assertEquals(3, rows(start(EmployeeMasterActivity.class).findViewById(R.id.emp_list)).size());

        type(employees, R.id.et_employee_name, "Nita Joshi");
        // From here on, saves go to port 1, where nothing is expected to answer.
        CommonMethod.setPrefsData(app, Constants.PREF_USER_IP, "127.0.0.1:1");
        click(employees, R.id.btn_save_employee_master);
        assertEquals("Some error occured!! Please try again.", toast());
        // A failed save keeps the typed code and name in place.
        assertEquals("E011 Nita Joshi", text(employees, R.id.et_empoloyee_code) + " " + text(employees, R.id.et_employee_name));
    }

    @Test
    public void leaveTypeAddedIsListedAndOneWithoutNameOrCodeIsRefused() throws Exception {
        Activity leave = master(8);
        // Leave types are listed as code followed by name.
        assertEquals(Arrays.asList("CL Casual Leave", "SL Sick Leave"), rows(leave.findViewById(R.id.leave_list)));
        type(leave, R.id.et_leave_code, "ML");
        click(leave, R.id.btn_save_leave_master);
        // With only a code typed, the name is reported missing first.
        assertEquals("Please Enter Leave Name !", toast());
        // Clearing the code and typing a name makes the code the missing field.
        type(leave, R.id.et_leave_code, "");
        type(leave, R.id.et_leave_name, "Maternity Leave");
        click(leave, R.id.btn_save_leave_master);
        assertEquals("Please Enter Leave Code !", toast());
        type(leave, R.id.et_leave_code, "ML");
        click(leave, R.id.btn_save_leave_master);
        assertEquals("Leave Type Saved Successfully", toast());
        // A reloaded leave screen lists the new type.
        assertTrue(rows(start(LeaveMasterActivity.class).findViewById(R.id.leave_list)).contains("ML Maternity Leave"));

        CommonMethod.setPrefsData(app, Constants.PREF_USER_IP, "127.0.0.1:1");
        // This click gets past the field checks, as its toast shows, and fails on the server that
        // cannot be reached.
        click(leave, R.id.btn_save_leave_master);
        assertEquals("Some error occured!! Please try again.", toast());
    }

    @Test
    public void namedMasterAddsAndListsAndRefusesADuplicateOrAnEmptyField() throws Exception {
        Activity departments = master(2);
        // The department screen uses generic field and list ids; its title is what tells it apart.
        assertEquals("Department Master", text(departments, R.id.tv_nav));
        ListView list = departments.findViewById(R.id.lv_list);
        assertEquals(Arrays.asList("Accounts", "Production"), rows(list));
        type(departments, R.id.et_code, "D03");
        click(departments, R.id.btn_save);
        // If either field is empty, a single combined message is shown.
        assertEquals("Please Enter Code and Name !", toast());
        type(departments, R.id.et_name, "Stores");
        click(departments, R.id.btn_save);
        assertEquals("Department Saved Successfully", toast());
        // The open list updates at once and adds the new name at the end.
        assertEquals(Arrays.asList("Accounts", "Production", "Stores"), rows(list));
        type(departments, R.id.et_code, "D04");
        // A new code with an existing name is refused as a duplicate, so names must be unique.
        type(departments, R.id.et_name, "Stores");
        click(departments, R.id.btn_save);
        assertEquals("Department Already Exists", toast());
        assertEquals(3, rows(list).size());
    }

    @Test
    public void machineAddedIsListedBySerialAndOfferedByDataManagement() throws Exception {
        Activity machines = master(9);
        // For machines, the code field holds the serial number and the list shows serials only.
        type(machines, R.id.et_code, "MAC1003");
        type(machines, R.id.et_name, "Canteen");
        click(machines, R.id.btn_save);
        assertEquals(Arrays.asList("MAC1001", "MAC1002", "MAC1003"), rows(machines.findViewById(R.id.lv_list)));
        // A new login opens data management, whose machine spinner must include the machine just
        // added.
        Activity board = loginAdmin();
        click(board, R.id.fl_data_mangmt);
        Activity data = next();
        assertEquals(DataManagementOption.class, data.getClass());
        assertTrue(items(data.findViewById(R.id.spnr_machine)).contains("MAC1003"));
    }
}
