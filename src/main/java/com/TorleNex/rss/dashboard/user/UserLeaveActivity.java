/*
 * Lets a logged-in employee apply for leave. On start it fetches the leave types with
 * LeaveTypeList, fills the spinner with their names and keeps their codes aside. applyLeave then
 * sends the chosen type's code with the trimmed from date, to date and reason through ApplyLeave,
 * and shows the service's message as a toast. Both calls go through SoapTask.executeForUser, so
 * they carry the login name and user name saved at login.
 */
package com.TorleNex.rss.dashboard.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.utils.SoapTask;


import java.util.ArrayList;
import java.util.List;

/* The employee's leave application: leave type, from and to date, reason. */
public class UserLeaveActivity extends Activity {
    private Context mContext;
    private Spinner spnrLeaveType;
    private EditText etFromDate, etToDate, etReason;
    /**
     * Codes in the same order as the spinner's names, so a spinner position indexes this list;
     * both are filled in one loop from the same rows.
     */
    private final List<String> leaveCodes = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Requesting the no-title feature has to happen before setContentView, which Android
        // otherwise rejects.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_leave);
        mContext = this;
        ((TextView) findViewById(R.id.tv_nav)).setText(R.string.leave_title);
        spnrLeaveType = findViewById(R.id.spnr_leave_type);
        etFromDate = findViewById(R.id.et_from_date);
        etToDate = findViewById(R.id.et_to_date);
        etReason = findViewById(R.id.et_reason);
        new SoapTask(mContext, new SoapTask.Callback() {
            @Override
            public void onAnswer(Object answer) {
                List<String> names = new ArrayList<String>();
                try {
                    // A failed call gives a null answer, whose parse throws. rows returns only
                    // after every row is read, so on any failure neither list gains entries and
                    // the toast shows.
                    for (String[] row : SoapTask.rows(answer, "LTypeCode", "LTypeName")) {
                        leaveCodes.add(row[0]);
                        names.add(row[1]);
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                }
                // Set even after a failure, then with an empty list, which leaves getCount at 0 so
                // applyLeave refuses to send.
                spnrLeaveType.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, names));
            }
        }).executeForUser("LeaveTypeList");
    }

    public void applyLeave(View v) {
        String from = etFromDate.getText().toString().trim();
        String to = etToDate.getText().toString().trim();
        String reason = etReason.getText().toString().trim();
        // A spinner with no leave types counts as an empty field; the dates are sent as typed,
        // with no format check here.
        if (spnrLeaveType.getCount() == 0 || from.length() == 0 || to.length() == 0 || reason.length() == 0) {
            Toast.makeText(mContext, "Please fill all the fields", Toast.LENGTH_SHORT).show();
            return;
        }
        // The selected position picks the code, e.g. position 1 sends leaveCodes.get(1), the code
        // behind the second name shown.
        new SoapTask(mContext, new SoapTask.Callback() {
            @Override
            public void onAnswer(Object answer) {
                Toast.makeText(mContext, SoapTask.message(answer), Toast.LENGTH_LONG).show();
            }
        }).executeForUser("ApplyLeave",
                "leavetype", leaveCodes.get(spnrLeaveType.getSelectedItemPosition()),
                "fromdate", from, "todate", to, "reason", reason);
    }

    /**
     * Only finishes this screen, returning to the one below it on the back stack.
     */
    public void toBackDashboard(View v) {
        finish();
    }
}
