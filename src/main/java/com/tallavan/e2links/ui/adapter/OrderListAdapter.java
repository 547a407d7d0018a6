/*
 * Shows the user's orders as rows and forwards row taps to an OnItemClickListener. Each bind turns
 * the order's book state into a localized status text, joins class, terminal and duration into one
 * seat line, and converts the amount from cents into an "RM" figure.
 */
package com.tallavan.e2links.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallavan.e2links.R;
import com.tallavan.e2links.bean.Order;
import com.tallavan.e2links.ui.interfaces.OnItemClickListener;
import com.tallavan.e2links.util.Utils;

import java.util.List;

/**
 * 我的订单: netbar, state, seat, duration, order time and amount (cents, shown as RM).
 */
public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.ViewHolder> {
    private List<Order> list;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public OrderListAdapter(List<Order> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        Order order = list.get(position);
        holder.tvNetbarName.setText(order.netbarName);
        // The three known states map to string resources; any other value is shown as it is.
        // Literal-first equals keeps a null bookState from throwing.
        if ("UNPAID".equals(order.bookState)) {
            holder.tvStatus.setText(R.string.Order_pending_payment);
        } else if ("PAID".equals(order.bookState)) {
            holder.tvStatus.setText(R.string.Order_completed);
        } else if ("CANCEL".equals(order.bookState)) {
            holder.tvStatus.setText(R.string.Order_cancelled);
        } else {
            holder.tvStatus.setText(order.bookState);
        }
        // For example pcClassName "VIP", termId "12" and duration "2" give "VIP 12  2 Hour", with
        // two spaces before the duration.
        holder.tvSeat.setText(order.pcClassName + " " + order.termId + "  " + order.duration + " Hour");
        holder.tvTime.setText(order.orderTime);
        // amount is a numeric string in cents: "1550" becomes 15.5 before Utils.saveDecimal
        // formats it, then "RM " is prefixed. A null or empty amount shows nothing, and a
        // non-numeric string makes Double.valueOf throw NumberFormatException.
        holder.tvAmount.setText(TextUtils.isEmpty(order.amount) ? "" : "RM " + Utils.saveDecimal(Double.valueOf(order.amount) / 100));
        // The listener must be set before binding, because a row bound without one gets no click
        // handler.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since size() is called directly.
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvNetbarName;
        TextView tvStatus;
        TextView tvSeat;
        TextView tvTime;
        TextView tvAmount;

        public ViewHolder(View view) {
            super(view);
            tvNetbarName = (TextView) view.findViewById(R.id.tv_netbar_name);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
            tvSeat = (TextView) view.findViewById(R.id.tv_seat);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvAmount = (TextView) view.findViewById(R.id.tv_amount);
        }
    }
}
