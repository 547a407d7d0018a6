/*
 * Shows messages as rows of icon, title, time and content, with the same icon on every row chosen
 * by the list's flag. A title that is null or empty hides its view. Each bind reads the message at
 * that position from the caller's list.
 */
package com.tallavan.e2links.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallavan.e2links.R;
import com.tallavan.e2links.bean.Message;

import java.util.List;

/**
 * 消息列表. flag is the kind of list: "1" system, "2" user, "3" netbar notices; it picks the icon.
 */
public class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.ViewHolder> {
    private List<Message> list;
    private Context context;
    private String flag;

    public MessageListAdapter(List<Message> list, Context context, String flag) {
        this.list = list;
        this.context = context;
        this.flag = flag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Message message = list.get(position);
        // Only "1" and "3" are tested; "2", null or any other flag gets ic_news. The literal-first
        // equals also copes with a null flag.
        if ("1".equals(flag)) {
            holder.ivIcon.setImageResource(R.mipmap.ic_system);
        } else if ("3".equals(flag)) {
            holder.ivIcon.setImageResource(R.mipmap.ic_cybercafe);
        } else {
            holder.ivIcon.setImageResource(R.mipmap.ic_news);
        }
        // Hiding rather than blanking keeps an untitled row from leaving an empty line;
        // TextUtils.isEmpty treats null and "" alike.
        holder.tvTitle.setVisibility(TextUtils.isEmpty(message.title) ? View.GONE : View.VISIBLE);
        holder.tvTitle.setText(message.title);
        holder.tvTime.setText(message.createTime);
        holder.tvContent.setText(message.content);
    }

    @Override
    public int getItemCount() {
        // Unlike the member card adapter, size() is called directly, so the list must be non-null
        // before the RecyclerView asks for a count.
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvTime;
        TextView tvContent;

        public ViewHolder(View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
        }
    }
}
