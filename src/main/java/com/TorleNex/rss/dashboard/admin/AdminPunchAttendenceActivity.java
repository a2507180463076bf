/*
 * Loads employees into a spinner and a parallel row list. punch sends ManualPunch with column 2 of
 * the selected row and the device's current time, then toasts whatever message SoapTask.message
 * derives from the answer.
 */
package com.TorleNex.rss.dashboard.admin;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.utils.SoapTask;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/* The admin punches attendance now for the chosen employee. */
public class AdminPunchAttendenceActivity extends Activity {
    private Context mContext;
    private Spinner spnrEmployee;
    /**
     * Rows are in spinner order; punch indexes this list by the spinner's selected position.
     */
    private final List<String[]> employees = new ArrayList<String[]>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_admin_punch);
        mContext = this;
        ((TextView) findViewById(R.id.tv_nav)).setText(R.string.punch_title);
        spnrEmployee = findViewById(R.id.spnr_employee);
        SoapTask.loadEmployees(mContext, spnrEmployee, employees);
    }

    public void punch(View v) {
        // The spinner is empty until the asynchronous employee load fills it.
        if (spnrEmployee.getCount() == 0) {
            Toast.makeText(mContext, "Please Select Employee !", Toast.LENGTH_SHORT).show();
            return;
        }
        new SoapTask(mContext, new SoapTask.Callback() {
            @Override
            public void onAnswer(Object answer) {
                Toast.makeText(mContext, SoapTask.message(answer), Toast.LENGTH_LONG).show();
            }
        }).executeForUser("ManualPunch",
                "empcode", employees.get(spnrEmployee.getSelectedItemPosition())[2],
                "date", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()));
    }

    public void toBackDashboard(View v) {
        finish();
    }
}
