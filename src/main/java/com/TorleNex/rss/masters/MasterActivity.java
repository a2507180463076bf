/*
 * Shows the master sections as a grid of tiles and opens the matching master screen when a tile is
 * tapped. Tile titles come from the master_tittle string array, and the click handler maps each
 * grid position directly to an activity class. Because of this, the order of that array must match
 * the switch cases: reordering the titles would make the tiles open the wrong screens.
 */
package com.TorleNex.rss.masters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.adapter.GridViewAdapter;
import com.TorleNex.rss.utils.CommonMethod;

public class MasterActivity extends Activity implements View.OnClickListener {

	private Context mContext;

	GridViewAdapter mGridViewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_master);
		mContext = this;
		getViewID();
	}

	public void toBackDashboard(View v) {
		finish();
	}

	
	/**
	 * getViewID:Method Find the id for corresponding View
	 */
	private void getViewID() {

		GridView gridView = (GridView) findViewById(R.id.gridViewCustom);

		// The length of this array sets how many tiles appear; only the first ten positions have a
		// screen attached.
		String[] mtittle = getResources().getStringArray(R.array.master_tittle);

		this.mGridViewAdapter = new GridViewAdapter(this,
				R.layout.grid_row_master, mtittle);

		gridView.setAdapter(this.mGridViewAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("InlinedApi")
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// Positions 0 to 9 each open one screen. Any other position falls through to
				// default and does nothing.
				switch (position) {

				case 0:
					Intent intent = new Intent(MasterActivity.this,
							CompanyMasterActivity.class);
					startActivity(intent);

					break;

				case 1:
					Intent intent1 = new Intent(MasterActivity.this,
							BranchMasterActivity.class);
					startActivity(intent1);
					break;

				case 2:
					Intent intent2 = new Intent(MasterActivity.this,
							DepartMasterActivity.class);
					startActivity(intent2);

					break;
				case 3:
					Intent intent3 = new Intent(MasterActivity.this,
							DesignationMasterActivity.class);
					startActivity(intent3);
					break;

				case 4:
					Intent intent4 = new Intent(MasterActivity.this,
							OfficeMasterActivity.class);
					startActivity(intent4);
					break;

				case 5:
					Intent intent5 = new Intent(MasterActivity.this,
							ShiftMasterActivity.class);
					startActivity(intent5);

					break;
				case 6:
					// Only the employee tile checks connectivity before starting its screen; when
					// offline it shows a toast and stays on this menu.
					if (CommonMethod.isOnline(mContext)) {
						Intent intent6 = new Intent(MasterActivity.this,
								EmployeeMasterActivity.class);
						startActivity(intent6);

					} else {
						Toast.makeText(
								mContext,
								"No network connection. Please connect with internet",
								Toast.LENGTH_SHORT).show();
					}

					break;

				case 7:
					Intent intent8 = new Intent(MasterActivity.this,
							HolidayMasterActivity.class);
					startActivity(intent8);
					break;

				case 8:
					// Position 8 opens the leave master, which loads its list as soon as it is
					// created.
					Intent intent9 = new Intent(MasterActivity.this,
							LeaveMasterActivity.class);
					startActivity(intent9);
					break;
					
				case 9:
					Intent intent10 = new Intent(MasterActivity.this,
							AddMachineActivity.class);
					startActivity(intent10);
					break;

				default:
					break;

				}

			}
		});

	}

	public void onClick(View v) {

	}
	/**
	 * onBackPressed:Method is used to finish the current Activity.
	 */
	@Override
	public void onBackPressed() {
		// Calls finish after the default back handling, so this menu closes and the previous
		// screen shows.
		super.onBackPressed();
		finish();
	}

}
