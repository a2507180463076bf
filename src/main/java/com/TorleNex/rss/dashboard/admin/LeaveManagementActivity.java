/*
 * Fetches LeaveApplicationList as rows of seven named columns and shows each row as a three-line
 * text item. A tap opens a dialog whose Approve and Reject buttons send UpdateLeaveStatus with the
 * row's column 0. Every update answer triggers a fresh load, so the list always shows the server's
 * state after a change.
 */
package com.TorleNex.rss.dashboard.admin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.utils.SoapTask;

import org.ksoap2.serialization.SoapObject;

import java.util.ArrayList;
import java.util.List;

/* The admin's list of leave applications; a tap approves or rejects one. */
public class LeaveManagementActivity extends Activity {
    private Context mContext;
    private ListView lvLeave;
    /**
     * This field is reassigned on each load. List positions match rows only because the text lines
     * are built from this same list in the same order.
     */
    private List<String[]> applications = new ArrayList<String[]>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_list);
        mContext = this;
        ((TextView) findViewById(R.id.tv_nav)).setText(R.string.leave_management_title);
        lvLeave = findViewById(R.id.lv_list);
        lvLeave.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                new AlertDialog.Builder(mContext)
                        .setTitle("Leave of " + applications.get(position)[1])
                        .setPositiveButton("Approve", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                updateStatus(applications.get(position)[0], "Approved");
                            }
                        })
                        .setNegativeButton("Reject", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                updateStatus(applications.get(position)[0], "Rejected");
                            }
                        })
                        .show();
            }
        });
        loadApplications();
    }

    private void loadApplications() {
        new SoapTask(mContext, new SoapTask.Callback() {
            @Override
            public void onAnswer(Object answer) {
                // The lines are rebuilt on every load. If reading the rows throws, the adapter is
                // still replaced, so the screen shows an empty list.
                List<String> lines = new ArrayList<String>();
                try {
                    applications = SoapTask.rows(answer, "LeaveId", "EmpName", "LTypeName", "FromDate", "ToDate", "Reason", "Status");
                    for (String[] row : applications) {
                        // For a row of {id, name, type, from, to, reason, status}, the item reads
                        // "name - type", then "from to to: reason", then "status"; the id is never
                        // shown.
                        lines.add(row[1] + " - " + row[2] + "\n" + row[3] + " to " + row[4] + ": " + row[5] + "\n" + row[6]);
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "Some error occured!! Please try again.", Toast.LENGTH_SHORT).show();
                }
                lvLeave.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_list_item_1, lines));
            }
        }).executeForUser("LeaveApplicationList");
    }

    private void updateStatus(String leaveId, String status) {
        new SoapTask(mContext, new SoapTask.Callback() {
            @Override
            public void onAnswer(Object answer) {
                // A null answer skips the toast; otherwise the first property of the SOAP object
                // is shown as is.
                if (answer != null) {
                    Toast.makeText(mContext, ((SoapObject) answer).getProperty(0).toString(), Toast.LENGTH_SHORT).show();
                }
                // The reload runs even after a failed update, so the list reflects whatever the
                // server now holds.
                loadApplications();
            }
        }).executeForUser("UpdateLeaveStatus",
                "leaveid", leaveId, "status", status);
    }

    public void toBackDashboard(View v) {
        finish();
    }
}
