/*
 * Renders each title string into the tv_title TextView of the given cell layout.
 */
package com.TorleNex.rss.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.TorleNex.freerealtime.R;

public class GridViewAdapter extends ArrayAdapter<String> {
    private final int resource;

    public GridViewAdapter(Context context, int resource, String[] titles) {
        super(context, resource, titles);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only one id is passed, so the layout needs a TextView with id tv_title.
        return RowView.fill(convertView, parent, resource, new int[]{R.id.tv_title}, getItem(position));
    }
}
