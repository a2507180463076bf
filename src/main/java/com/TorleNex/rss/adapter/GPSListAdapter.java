/*
 * Renders each GPSReportPojo as a row holding the employee name and its getIn1 and getOut1 values,
 * through RowView.fill.
 */
package com.TorleNex.rss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.data.GPSReportPojo;

import java.util.List;

public class GPSListAdapter extends ArrayAdapter<GPSReportPojo> {
    private final int resource;

    public GPSListAdapter(Context context, int resource, List<GPSReportPojo> list) {
        super(context, resource, list);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GPSReportPojo item = getItem(position);
        // Ids and texts pair by position, so each id must be a TextView in the row layout.
        return RowView.fill(convertView, parent, resource, new int[]{R.id.tv_emp_name, R.id.tv_in, R.id.tv_out},
                item.getEmployeeName(), item.getIn1(), item.getOut1());
    }
}
