/*
 * Shows NetbarBean search results in a RecyclerView and gives the last row its own footer layout.
 * getItemViewType marks the final position as the footer type, onCreateViewHolder inflates the
 * layout for that type, and onBindViewHolder writes each bean's netbarName into either kind of
 * holder. The click listener from setOnItemClickListener is attached to a row only when that row
 * is bound, so rows bound before it was set get no click handler until they are bound again.
 */
package com.tallavan.e2links.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallavan.e2links.R;
import com.tallavan.e2links.bean.NetbarBean;
import com.tallavan.e2links.ui.interfaces.OnItemClickListener;

import java.util.List;

/**
 * <pre>
 *     desc  : 搜索结果列表
 * </pre>
 */

public class SearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_FOOTER = 1;  //说明是带有Footer的
    public static final int TYPE_NORMAL = 2;  //说明是不带有header和footer的
    /**
     * Held by reference, not copied. getItemCount and each bind read it directly.
     */
    private List<NetbarBean> list;
    private OnItemClickListener onItemClickListener;
    private Context context;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public SearchListAdapter(List<NetbarBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NORMAL) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_item, parent, false);
            return new ViewHolder(itemView);
        }
        if (viewType == TYPE_FOOTER) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_search_footer_item, parent, false);
            return new FooterViewHolder(itemView);
        }
        // getItemViewType only ever returns the two constants above, so this adapter never reaches
        // this line.
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The footer row shows the last bean itself rather than an extra row, so every position,
        // footer included, maps to one list element.
        final NetbarBean netbarBean = list.get(position);
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).tvName.setText(netbarBean.netbarName);
        } else {
            ((FooterViewHolder) holder).tvName.setText(netbarBean.netbarName);
        }
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position this row had when it was bound.
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 results, positions 0 and 1 are TYPE_NORMAL and position 2 is TYPE_FOOTER. A
        // single result is shown only as the footer. An empty list has no positions to ask about.
        if (position == list.size() - 1) {
            //最后一个item设置为footerView
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * onBindViewHolder calls setText on tvName, so the inflated layout has to contain a tv_name
     * TextView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        LinearLayout llContent;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }
    }

    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        LinearLayout llContent;

        public FooterViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
        }
    }
}
