/*
 * Shows the same rows as ListAdapter under its own name; it adds no behaviour.
 */
package com.TorleNex.rss.adapter;

import android.content.Context;

import com.TorleNex.rss.data.ReportPojo;

import java.util.List;

public class EmployeeDetailsListAdapter extends ListAdapter {
    public EmployeeDetailsListAdapter(Context context, int resource, List<ReportPojo> list) {
        super(context, resource, list);
    }
}
