/*
 * The admin's GPS menu opens the live tracker or a daily report. Employee rows are loaded into
 * `employees` alongside the spinner. openReport then hands the selected row's first column and the
 * date to GpsAttendenceActivity through shared preferences, not intent extras, so the preference
 * keys here and the reader's keys must match.
 */
package com.TorleNex.rss.GpsLocTracker.GpsAdmin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.GpsLocTracker.GpsUser.GpsTrackerActivity;
import com.TorleNex.rss.dashboard.admin.GpsAttendenceActivity;
import com.TorleNex.rss.utils.CommonMethod;
import com.TorleNex.rss.utils.SoapTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/* The admin's GPS menu: the tracker, and an employee's GPS report for a day. */
public class GpsTrackerOption extends Activity {
    private Context mContext;
    private Spinner spnrEmployee;
    private EditText etDate;
    /**
     * Rows sit in spinner order; openReport indexes this list by the spinner's selected position,
     * so both must be filled together.
     */
    private final List<String[]> employees = new ArrayList<String[]>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gps_tracker_option);
        mContext = this;
        ((TextView) findViewById(R.id.tv_nav)).setText(R.string.gps_tracker_title);
        spnrEmployee = findViewById(R.id.spnr_employee);
        etDate = findViewById(R.id.et_date_report);
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so March (index 2) is shown as 3. Day and month are not
        // zero-padded, so the fifth of March reads "5/3/" followed by the year.
        etDate.setText(c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR));
        SoapTask.loadEmployees(mContext, spnrEmployee, employees);
    }

    public void openTracker(View v) {
        startActivity(new Intent(mContext, GpsTrackerActivity.class));
    }

    public void openReport(View v) {
        // The date is checked only for being non-blank; any other text typed into the field is
        // stored as is.
        if (spnrEmployee.getCount() == 0 || etDate.getText().toString().trim().length() == 0) {
            Toast.makeText(mContext, "Please select employee and date", Toast.LENGTH_SHORT).show();
            return;
        }
        // Column 0 of the selected employee row is stored under "employee_list" and the trimmed
        // date under "date_Daily", before the report screen starts.
        CommonMethod.setPrefsData(mContext, "employee_list", employees.get(spnrEmployee.getSelectedItemPosition())[0]);
        CommonMethod.setPrefsData(mContext, "date_Daily", etDate.getText().toString().trim());
        startActivity(new Intent(mContext, GpsAttendenceActivity.class));
    }

    public void toBackDashboard(View v) {
        finish();
    }
}
