/*
 * Shows the member cards found after a scan, one row per card with its netbar name, account and
 * card class, and passes row taps to an OnItemClickListener. The list is read only through
 * position lookups, so the caller keeps owning it, and a null list gives zero rows.
 */
package com.tallavan.e2links.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallavan.e2links.R;
import com.tallavan.e2links.bean.MemberCard;
import com.tallavan.e2links.ui.interfaces.OnItemClickListener;

import java.util.List;

/**
 * 扫码后选择会员卡的列表 (ScanMessageDialog): netbar, account and card class.
 */
public class DialogMemberCardAdapter extends RecyclerView.Adapter<DialogMemberCardAdapter.ViewHolder> {
    /**
     * Read by position on every bind; may be null, which getItemCount reports as an empty list.
     */
    private List<MemberCard> list;
    private Activity context;
    private OnItemClickListener onItemClickListener;

    public DialogMemberCardAdapter(List<MemberCard> list, Activity context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Set this before rows are bound: binding only attaches a click handler when a listener is
     * already present.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_member_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        MemberCard memberCard = list.get(position);
        holder.tvNetBarName.setText(memberCard.netBarName);
        holder.tvAccount.setText(memberCard.account);
        holder.tvClassName.setText(memberCard.className);
        // With no listener, binding attaches no click handler.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the adapter position captured when this row was bound, together with
                    // the row's root view.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The null check lets the adapter be built before any cards have arrived.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNetBarName;
        TextView tvAccount;
        TextView tvClassName;

        public ViewHolder(View view) {
            super(view);
            tvNetBarName = (TextView) view.findViewById(R.id.tv_netBarName);
            tvAccount = (TextView) view.findViewById(R.id.tv_account);
            tvClassName = (TextView) view.findViewById(R.id.tv_className);
        }
    }
}
