/*
 * RecyclerView adapter for a seat grid: one cell per entry in terms, coloured and labelled by
 * state. onBindViewHolder decides the state in a fixed order (online, then booked, then selected,
 * then free), matching seats case-insensitively against the online and booked arrays. selectSeat
 * stores the chosen id and redraws every cell; because online and booked are checked first,
 * choosing "-1" colours only the seats that are in neither array. Clicks are reported to the
 * listener with the adapter position.
 */
package com.tallavan.e2links.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallavan.e2links.R;
import com.tallavan.e2links.ui.interfaces.OnItemClickListener;

/**
 * 座位表: one cell per term. Online, booked, selected and free seats are drawn in different colours
 * with a status word; selecting "-1" selects the whole room (every seat that is not online or booked).
 */
public class BookingAreaListAdapter extends RecyclerView.Adapter<BookingAreaListAdapter.ViewHolder> {
    /**
     * Cell order follows this array; the online and booked arrays only mark states.
     */
    private String[] terms;
    private String[] onlines;
    private String[] booked;
    private Context context;
    /**
     * "" means nothing selected and "-1" means the whole room; any other value must equal a term
     * exactly.
     */
    private String selectedTermId = "";
    private OnItemClickListener onItemClickListener;

    public BookingAreaListAdapter(String[] terms, String[] onlines, String[] booked, Context context) {
        // Null arrays become empty ones so contains and getItemCount never see null.
        this.terms = terms == null ? new String[0] : terms;
        this.onlines = onlines == null ? new String[0] : onlines;
        this.booked = booked == null ? new String[0] : booked;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * termId "" clears the choice, "-1" selects the whole room.
     */
    public void selectSeat(String termId) {
        // Null is treated like "", and the full redraw moves the highlight from the previous seat.
        selectedTermId = termId == null ? "" : termId;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booking_seat, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String term = terms[position];
        holder.tvSeat.setText(term);
        int fill;
        int textColor = Color.BLACK;
        int status;
        // Online wins over every other state, so an online seat is never shown as booked or
        // selected.
        if (contains(onlines, term)) {
            fill = Color.GRAY;
            textColor = Color.WHITE;
            status = R.string.screens_seat_online;
        } else if (contains(booked, term)) {
            fill = 0xFFE5C1A4;
            status = R.string.screens_seat_booked;
        } else if ("-1".equals(selectedTermId) || term.equals(selectedTermId)) {
            fill = context.getResources().getColor(R.color.orange);
            textColor = Color.WHITE;
            status = R.string.screens_seat_selected;
        } else {
            fill = Color.WHITE;
            status = R.string.screens_seat_free;
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(fill);
        // Stroke width and corner radius are in pixels, not dp.
        background.setStroke(2, Color.LTGRAY);
        background.setCornerRadius(8);
        holder.itemView.setBackground(background);
        holder.tvSeat.setTextColor(textColor);
        holder.tvStatus.setTextColor(textColor);
        holder.tvStatus.setText(status);
        // The listener is only attached if it was set before this bind.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the one captured when the cell was bound.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    private static boolean contains(String[] array, String term) {
        for (String s : array) {
            // A null entry in the array simply does not match.
            if (term.equalsIgnoreCase(s)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return terms.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvSeat;
        TextView tvStatus;

        public ViewHolder(View view) {
            super(view);
            tvSeat = (TextView) view.findViewById(R.id.tv_seat);
            tvStatus = (TextView) view.findViewById(R.id.tv_seat_status);
        }
    }
}
