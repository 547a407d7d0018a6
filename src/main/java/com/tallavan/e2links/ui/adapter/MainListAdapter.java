/*
 * Feeds a RecyclerView home list in which row 0 is a shortcut header, row 1 is an image banner and
 * every later row is a netbar entry. getItemViewType picks the row kind from position alone,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder checks the holder class to
 * decide how to fill it. The netbar list sets the item count and is read at every position, the
 * two header rows included, while the banner uses the separate urls and advertBeans lists. The
 * isBannerStart flag is shared across binds so that the banner is set up and started only once per
 * adapter.
 */
package com.tallavan.e2links.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.R;
import com.tallavan.e2links.bean.AdvertBean;
import com.tallavan.e2links.bean.NetbarBean;
import com.tallavan.e2links.ui.activity.CyBerCafeActivity;
import com.tallavan.e2links.ui.activity.FastBookingActivity;
import com.tallavan.e2links.ui.activity.MyActivity;
import com.tallavan.e2links.ui.activity.ScanActivity;
import com.tallavan.e2links.ui.interfaces.OnItemClickListener;
import com.tallavan.e2links.ui.loader.GlideImageLoader;
import com.tallavan.e2links.ui.view.webview.WebViewActivity;
import com.tallavan.e2links.util.Utils;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

public class MainListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType and matched in onCreateViewHolder; the values
     * only need to be distinct.
     */
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_HEADER_BANNER = 2;
    public static final int TYPE_NORMAL = 3;

    /**
     * Sets getItemCount, so it must hold one entry per row, including positions 0 and 1, because
     * onBindViewHolder calls list.get(position) before checking the row kind.
     */
    private List<NetbarBean> list;
    private OnItemClickListener onItemClickListener;
    private Context context;
    /**
     * Banner image sources; advertBeans is indexed by the banner's click position, so entry i of
     * advertBeans must describe image i of urls.
     */
    private List<String> urls;
    private List<AdvertBean> advertBeans;
    /**
     * Set on the first banner bind; after that, binds only swap the images and do not add the
     * loader, delay and listener again or call start again.
     */
    private boolean isBannerStart = false;

    public MainListAdapter(List<NetbarBean> list, List<String> urls, List<AdvertBean> advertBeans, Context context) {
        this.list = list;
        this.context = context;
        this.urls = urls;
        this.advertBeans = advertBeans;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the three codes from getItemViewType arrive here, so this adapter's own type
        // mapping never reaches the trailing null.
        if (viewType == TYPE_NORMAL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_netbar_item, parent, false);
            return new ViewHolder(view);
        } else if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_title_big, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_HEADER_BANNER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_banner, parent, false);
            return new HeaderBannerViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final NetbarBean netbarBean = list.get(position);
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tvName.setText(netbarBean.netbarName);
            // Distance is converted with Double.valueOf, rounded by Utils.saveDecimal and shown
            // with a km suffix.
            viewHolder.tvDistance.setText(Utils.saveDecimal(Double.valueOf(netbarBean.distance)) + "km");
            viewHolder.tvAddress.setText(netbarBean.detailAddress);

            // Only the exact string "1" shows the booking badge; INVISIBLE, unlike GONE, keeps the
            // badge's space in the row layout.
            if ("1".equals(netbarBean.supportBooking)) {
                viewHolder.ivBooking.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivBooking.setVisibility(View.INVISIBLE);
            }

            // The tag holds the icon URL last requested into this recycled ImageView; the default
            // drawable is set only when the URL is missing or differs, so rebinding the same row
            // does not flash.
            String tag = (String) viewHolder.ivImage.getTag(R.id.tag_glide);
            if (netbarBean.netbarIcon == null || !netbarBean.netbarIcon.equals(tag)) {
                //Glide加载图片之前，先将ImageView默认的drawable设置上去
                viewHolder.ivImage.setImageDrawable(AppApplication.getAppContext().getResources().getDrawable(R.mipmap.default_bg));
            }
            // Null or empty URLs start no Glide request and keep default_bg. For example, a holder
            // tagged a.png that is rebound to b.png first shows default_bg, is then tagged b.png,
            // and loads it with logo as placeholder and error image.
            if (netbarBean.netbarIcon != null && !"".equals(netbarBean.netbarIcon)) {
                viewHolder.ivImage.setTag(R.id.tag_glide, netbarBean.netbarIcon);
                Glide.with(AppApplication.getAppContext())
                        .load(netbarBean.netbarIcon)
                        .asBitmap()
                        .placeholder(R.mipmap.logo)
                        .error(R.mipmap.logo)
                        .into(viewHolder.ivImage);
            }
            // The click reports the position captured at this bind, not one looked up at click
            // time.
            if (onItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(holder.itemView, position);
                    }
                });
            }
        } else if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // Each of the four header shortcuts starts its own activity from the adapter's
            // context, and the listeners are made again on every bind of the header row.
            headerViewHolder.ll_scan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ScanActivity.class);
                    context.startActivity(intent);
                }
            });
            headerViewHolder.ll_me.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MyActivity.class);
                    context.startActivity(intent);

                }
            });

            headerViewHolder.ll_book.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FastBookingActivity.class);
                    context.startActivity(intent);

                }
            });

            headerViewHolder.ll_cybercafe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CyBerCafeActivity.class);
                    context.startActivity(intent);

                }
            });


        }
        else if (holder instanceof HeaderBannerViewHolder) {
            // Rebinding the banner row only replaces the images; the loader, the 3000 ms delay and
            // the click listener from the first bind stay on the Banner.
            if (isBannerStart) {
                ((HeaderBannerViewHolder) holder).mBanner.setImages(urls);
            } else {
                isBannerStart = true;
                ((HeaderBannerViewHolder) holder).mBanner.
                        setImages(urls).
                        setImageLoader(new GlideImageLoader())   //设置图片加载器
                        .setDelayTime(3000)
                        .setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                Log.e("neon", "::::::::::::::::::::::::OnBannerClick");
                                // The click position indexes advertBeans, and that advert's url is
                                // opened in WebViewActivity with an empty second argument.
                                WebViewActivity.loadUrl(context, advertBeans.get(position).url, "");
                            }
                        })
                        .start();
            }
        }

    }

    @Override
    public int getItemCount() {
        // The row count comes only from the netbar list; the header rows are not added on top of
        // it.
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Row kind depends only on position: 0 is the shortcut header, 1 is the banner, and
        // anything else is a netbar item.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == 1) {
            return TYPE_HEADER_BANNER;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * Looks up the netbar row's views once, when the row is made, so that binds skip findViewById;
     * NetbarListAdapter inflates the same layout with the same ids.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        TextView tvDistance;
        TextView tvAddress;
        ImageView ivImage;
        ImageView ivBooking;

        public ViewHolder(View view) {
            super(view);
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvDistance = (TextView) view.findViewById(R.id.tv_distance);
            tvAddress = (TextView) view.findViewById(R.id.tv_address);
            ivImage = (ImageView) view.findViewById(R.id.iv_image);
            ivBooking = (ImageView) view.findViewById(R.id.iv_booking);

        }
    }

    /**
     * Holds the four shortcut containers of the include_title_big header.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_scan;
        LinearLayout ll_me;
        LinearLayout ll_book;
        LinearLayout ll_cybercafe;

        public HeaderViewHolder(View view) {
            super(view);
            ll_scan = (LinearLayout) view.findViewById(R.id.ll_scan);
            ll_me = (LinearLayout) view.findViewById(R.id.ll_me);
            ll_book = (LinearLayout) view.findViewById(R.id.ll_book);
            ll_cybercafe = (LinearLayout) view.findViewById(R.id.ll_cybercafe);

        }
    }

    /**
     * Wraps the Banner widget from include_banner.
     */
    class HeaderBannerViewHolder extends RecyclerView.ViewHolder {
        Banner mBanner;

        public HeaderBannerViewHolder(View view) {
            super(view);
            mBanner = (Banner) view.findViewById(R.id.mBanner);
        }
    }
}
