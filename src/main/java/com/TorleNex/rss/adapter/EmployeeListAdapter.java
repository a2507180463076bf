/*
 * Renders each EmployeePojo as one row holding name, card number and employee code, through
 * RowView.fill.
 */
package com.TorleNex.rss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.data.EmployeePojo;

import java.util.List;

public class EmployeeListAdapter extends ArrayAdapter<EmployeePojo> {
    /**
     * Kept so getView can inflate the same layout the adapter was built with.
     */
    private final int resource;

    public EmployeeListAdapter(Context context, int resource, List<EmployeePojo> list) {
        super(context, resource, list);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmployeePojo item = getItem(position);
        // Ids and texts pair by position, so the layout must hold TextViews with all three ids.
        return RowView.fill(convertView, parent, resource, new int[]{R.id.tv_emp_name, R.id.tv_card_no, R.id.tv_emp_code},
                item.getEmpName(), item.getCardNo(), item.getEmpCode());
    }
}
