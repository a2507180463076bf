/*
 * Shows a list of AccessControlEmployee records in a RecyclerView, one user_validity_row each,
 * with name, card number, validity range and active state. The list is held by reference, so the
 * caller changes its contents and then notifies the adapter.
 */
package com.TorleNex.rss.dashboard_access_control;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.TorleNex.freerealtime.R;
import com.TorleNex.rss.data.AccessControlEmployee;

import java.util.List;

public class RecycleAdapter1 extends RecyclerView.Adapter<RecycleAdapter1.Holder> {
    private final Context mContext;
    private final List<AccessControlEmployee> mList;

    public RecycleAdapter1(Context context, List<AccessControlEmployee> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the row's layout params apply.
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.user_validity_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AccessControlEmployee employee = mList.get(position);
        holder.tvName.setText(employee.getEmpName());
        holder.tvCardNo.setText(employee.getCardNo());
        holder.tvValidity.setText(employee.getValidityStart() + " - " + employee.getValidityEnd());
        // Only the exact string "1" reads as Active; "0", null or anything else shows Inactive,
        // and calling equals on the literal keeps a null flag from throwing.
        holder.tvActive.setText("1".equals(employee.getActiveFlag()) ? "Active" : "Inactive");
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the four text views once per inflated row, so binding a recycled row only sets
     * text.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName, tvCardNo, tvValidity, tvActive;

        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_emp_name);
            tvCardNo = itemView.findViewById(R.id.tv_card_no);
            tvValidity = itemView.findViewById(R.id.tv_validity);
            tvActive = itemView.findViewById(R.id.tv_active);
        }
    }
}
