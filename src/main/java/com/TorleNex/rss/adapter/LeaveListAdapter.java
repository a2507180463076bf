/*
 * Renders each LeavePojo as a row holding its leave-type code and name, through RowView.fill.
 */
package com.TorleNex.rss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.data.LeavePojo;

import java.util.List;

public class LeaveListAdapter extends ArrayAdapter<LeavePojo> {
    private final int resource;

    public LeaveListAdapter(Context context, int resource, List<LeavePojo> list) {
        super(context, resource, list);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LeavePojo item = getItem(position);
        // Ids and texts pair in order: the code goes to tv_leave_code and the name to
        // tv_leave_name.
        return RowView.fill(convertView, parent, resource, new int[]{R.id.tv_leave_code, R.id.tv_leave_name},
                item.getLTypeCode(), item.getLTypeName());
    }
}
