/*
 * Lets the user pick a report date and open DailyAttendenceActivity for the present, absent or
 * attendance report. onCreate fills the date field with today, and tapping the field opens a
 * DatePickerDialog whose listener writes the chosen date back into the shared day, month and year
 * fields. Each report button saves the trimmed date text under the "date_Daily" preference, which
 * the report screen's task sends as Date1, then passes the request type as the "value" extra.
 */
package com.TorleNex.rss.dashboard.admin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.utils.CommonMethod;

import java.util.Calendar;

public class DailyReportActivity extends Activity implements OnClickListener{
	private Context mContext;
	private Button btnPrasent, btnAbsent, btnAttendence;

	private  EditText etDate;
	/**
	 * Shared by onCreate, the picker listener and onCreateDialog; month is zero-based, as in
	 * Calendar.
	 */
	private int day,month, year;
	static final int DATE_DIALOG_ID = 999;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_daily_report);

		mContext = DailyReportActivity.this;

		getViewID();

		//Set Current Date
		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// Calendar months start at 0, hence month + 1: MONTH 2 is shown as 3, giving text like
		// "5/3/yyyy " with a trailing space that the click handlers trim off.
		etDate.setText(new StringBuilder().append(day).append("/").append((month + 1)).append("/").append(year).append(" "));
	}

	public void toBackDashboard(View v) {
		finish();
	}

	//Get and Bind View ID
	private void getViewID() {
		btnPrasent = (Button) findViewById(R.id.btn_prasent_report);
		btnAbsent = (Button) findViewById(R.id.btn_absent_report);
		etDate = (EditText) findViewById(R.id.et_date_report);
		btnAttendence = (Button) findViewById(R.id.btn_attendence_report);

		btnPrasent.setOnClickListener(this);
		btnAbsent.setOnClickListener(this);
		btnAttendence.setOnClickListener(this);

		etDate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// showDialog calls onCreateDialog only the first time for this id and reuses that
				// dialog afterwards, so later openings start from the picker's own last selection.
				showDialog(DATE_DIALOG_ID);
			}
		});
	}



	//Custom designd date picker
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case DATE_DIALOG_ID:
				{
					// Starts the picker at the current field values, which are today's date on
					// first use.
					return new DatePickerDialog(DailyReportActivity.this, R.style.TimePickerTheme, datePickerListener, year,month,day
							);
				}
		}
	    return null;
	}
	
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
							  int selectedMonth, int selectedDay) {
			// Storing the selection keeps the fields in step with the text shown in etDate.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			etDate.setText(new StringBuilder().append(day).append("/").append((month + 1)).append("/").append(year).append(" "));
		}
	};


	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_prasent_report:

					// Unlike the other two buttons, this one opens the report without a network
					// check here; DailyAttendenceActivity checks again in onPostCreate. It also
					// adds a "date" extra, which DailyAttendenceActivity does not read, since it
					// takes the date from the preference.
					Intent prasentIntent = new Intent(DailyReportActivity.this,DailyAttendenceActivity.class);
					prasentIntent.putExtra("date", etDate.getText().toString().trim());
					// Saved before startActivity, so the preference holds this date when the
					// report task runs.
					CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", etDate.getText().toString().trim());
					prasentIntent.putExtra("value", "0");
					startActivity(prasentIntent);
				break;
			case R.id.btn_absent_report:

				//Check Network connection
				if (CommonMethod.isOnline(mContext)) {

					Intent AbsentIntent = new Intent(DailyReportActivity.this,DailyAttendenceActivity.class);
					CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", etDate.getText().toString().trim());
					// Type "1" selects the absent report; type "2" below selects attendance.
					AbsentIntent.putExtra("value", "1");
					startActivity(AbsentIntent);
				} else {

					//Show alert
					Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.btn_attendence_report:

				//Check Network connection
				if (CommonMethod.isOnline(mContext)) {

					Intent attendenceIntent = new Intent(DailyReportActivity.this,DailyAttendenceActivity.class);
					CommonMethod.setPrefsData(getApplicationContext(), "date_Daily", etDate.getText().toString().trim());

					attendenceIntent.putExtra("value", "2");
					startActivity(attendenceIntent);
				} else {

					//Show alert
					Toast.makeText(mContext, "No network connection. Please connect with internet", Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
		}
	}
}
