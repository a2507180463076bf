/*
 * Renders each ReportPojo as a six-column row: code, name, in, out, status and hours.
 * EmployeeDetailsListAdapter and ListAdapterForCurrentStatus reuse this unchanged.
 */
package com.TorleNex.rss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.data.ReportPojo;

import java.util.List;

public class ListAdapter extends ArrayAdapter<ReportPojo> {
    private final int resource;

    public ListAdapter(Context context, int resource, List<ReportPojo> list) {
        super(context, resource, list);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReportPojo item = getItem(position);
        // The six ids and six texts pair by position, so reordering either array moves values into
        // the wrong columns.
        return RowView.fill(convertView, parent, resource,
                new int[]{R.id.tv_emp_code, R.id.tv_emp_name, R.id.tv_in, R.id.tv_out, R.id.tv_status, R.id.tv_hours},
                item.getEmpCode(), item.getEmployeeName(), item.getIn1(), item.getOut1(), item.getStatus(), item.getHoursWorks());
    }
}
