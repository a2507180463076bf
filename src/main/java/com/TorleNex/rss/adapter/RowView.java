/*
 * Holds the getView body shared by the adapters. It reuses the recycled row or inflates a new one
 * without attaching it, since the list attaches rows itself.
 */
package com.TorleNex.rss.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

final class RowView {
    private RowView() {
    }

    static View fill(View convertView, ViewGroup parent, int resource, int[] ids, String... texts) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        // The loop runs over ids, so texts needs at least as many entries; any extra texts are
        // ignored.
        for (int i = 0; i < ids.length; i++) {
            ((TextView) row.findViewById(ids[i])).setText(texts[i]);
        }
        return row;
    }
}
