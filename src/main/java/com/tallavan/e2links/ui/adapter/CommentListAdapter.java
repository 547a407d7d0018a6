/*
 * RecyclerView adapter for a netbar's comments: binds each CommentBean's nickname, time and text,
 * turns its star score into a RatingBar value by halving it, and loads its avatar with Glide as a
 * circular bitmap. The list passed in is held as is, so the caller adds items to it and calls
 * notify to show them.
 */
package com.tallavan.e2links.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.tallavan.e2links.R;
import com.tallavan.e2links.bean.CommentBean;

import java.util.List;

/**
 * 网吧评论列表: avatar, nickname, stars (star is out of 10, shown as 5 stars), time and text.
 */
public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.ViewHolder> {
    private List<CommentBean> list;
    private Context context;

    public CommentListAdapter(List<CommentBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CommentBean comment = list.get(position);
        holder.tvNickname.setText(comment.nickname);
        holder.tvTime.setText(comment.createTime);
        holder.tvContent.setText(comment.content);
        float star = 0;
        try {
            // Halved to fit five stars: "8" shows 4.0 stars, "7" shows 3.5, and a null star shows
            // 0.
            star = comment.star == null ? 0 : Float.parseFloat(comment.star) / 2;
        } catch (NumberFormatException e) {
            // 评分格式不对时显示0星
        }
        // Set on every bind so a recycled row never keeps the previous comment's rating.
        holder.rbStar.setRating(star);
        // Loaded as a bitmap so it can be wrapped in a round drawable; the default avatar shows
        // while loading and when loading fails.
        Glide.with(context)
                .load(comment.icon)
                .asBitmap()
                .placeholder(R.mipmap.profile_picture)
                .error(R.mipmap.profile_picture)
                .centerCrop()
                .into(new BitmapImageViewTarget(holder.ivIcon) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circle = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circle.setCircular(true);
                        holder.ivIcon.setImageDrawable(circle);
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Reads the shared list's size on each call, so items appended by the caller count once
        // the adapter is notified.
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvNickname;
        RatingBar rbStar;
        TextView tvTime;
        TextView tvContent;

        public ViewHolder(View view) {
            super(view);
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvNickname = (TextView) view.findViewById(R.id.tv_nickname);
            rbStar = (RatingBar) view.findViewById(R.id.rb_star);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
        }
    }
}
