/*
 * Shows a RecyclerView of member cards, each with a netbar name, an account, a class name, a
 * balance summed from three string fields, and a rounded background image loaded by Glide. Tapping
 * the card or its delete button passes the bound position to listeners the caller has set. Tapping
 * the account builds a QR code from the card's ids and shows it in a full-brightness NewbieGuide
 * overlay over the host Activity. Balances are added with BigDecimal through addDouble, then
 * divided by 100 and formatted.
 */
package com.tallavan.e2links.ui.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.tallavan.e2links.R;
import com.tallavan.e2links.bean.MemberCard;
import com.tallavan.e2links.ui.interfaces.OnItemClickListener;
import com.tallavan.e2links.util.QRCodeUtil;
import com.tallavan.e2links.util.ScreenUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.ViewHolder> {
    private List<MemberCard> list;
    private OnItemClickListener onItemClickListener;
    private OnItemDeleteListener onItemDeleteListener;

    /**
     * Kept as an Activity; it is passed to Glide.with, NewbieGuide.with and
     * ScreenUtils.setWindowBrightness.
     */
    private Activity context;

    /**
     * Always gives two fraction digits but no forced integer digit: 10.5 formats as 10.50 and 0.5
     * as .50.
     */
    private DecimalFormat df = new DecimalFormat("#.00");

    public MemberListAdapter(List<MemberCard> list, Activity context) {
        this.list = list;
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_member_card_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final MemberCard memberCard = list.get(position);

        // Total of balance, usePresent and creditPresent; null or empty fields count as zero,
        // while a non-numeric one makes parseDouble throw NumberFormatException.
        double balace = 0.0;
        if (!TextUtils.isEmpty(memberCard.balance)) {
            balace = addDouble(balace, Double.parseDouble(memberCard.balance));
        }
        if (!TextUtils.isEmpty(memberCard.usePresent)) {
            balace = addDouble(balace, Double.parseDouble(memberCard.usePresent));
        }
        if (!TextUtils.isEmpty(memberCard.creditPresent)) {
            balace = addDouble(balace, Double.parseDouble(memberCard.creditPresent));
        }

        holder.tvNetBarName.setText(memberCard.netBarName);
        holder.tvAccount.setText(memberCard.account);
        holder.tvClassName.setText(memberCard.className);
        // A total of zero leaves the balance text empty.
        if (balace != 0) {
            // The total is divided by 100 before formatting; for example, fields 1000, 50 and
            // empty add up to 1050, which shows as RM10.50.
            holder.tvBalance.setText("RM" + df.format((balace) / 100));
        } else {
            holder.tvBalance.setText("");
        }

        // Loads backgroupImage center-cropped into a custom target so the bitmap can be rounded;
        // the card image serves as both placeholder and error image.
        Glide.with(context)
                .load(memberCard.backgroupImage)
                .asBitmap()
                .placeholder(R.mipmap.card)
                .error(R.mipmap.card)
                .centerCrop()
                .into(new BitmapImageViewTarget(holder.ivCard) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // super shows the plain bitmap first, which is then replaced by a
                        // RoundedBitmapDrawable with a 40-pixel corner radius.
                        super.setResource(resource);
                        RoundedBitmapDrawable roundedDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        roundedDrawable.setCornerRadius(40.0f);
                        holder.ivCard.setImageDrawable(roundedDrawable);
                    }
                });

        // Card and delete clicks report the position captured at this bind, and each handler is
        // attached only if its listener was set before binding.
        if (onItemClickListener != null) {
            holder.llCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }

        if (onItemDeleteListener != null) {
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemDeleteListener.onItemDelete(position);
                }
            });
        }

        // The account text always gets a handler that opens the QR code for this card.
        holder.tvAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQRCode(memberCard);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout llCard;
        public ImageView ivCard;
        public TextView tvNetBarName;
        public TextView tvAccount;
        public TextView tvClassName;
        public TextView tvBalance;
        public Button delete;


        public ViewHolder(View view) {
            super(view);
            llCard = (RelativeLayout) view.findViewById(R.id.ll_card);
            ivCard = (ImageView) view.findViewById(R.id.iv_card);
            tvNetBarName = (TextView) view.findViewById(R.id.tv_netBarName);
            tvAccount = (TextView) view.findViewById(R.id.tv_account);
            tvClassName = (TextView) view.findViewById(R.id.tv_className);
            tvBalance = (TextView) view.findViewById(R.id.tv_balance);
            delete = (Button) view.findViewById(R.id.delete);
        }
    }


    //get the new count after caculating add operator
    public double addDouble(double v1, double v2) {
        // Adds through BigDecimals built from each double's string form, so 0.1 plus 0.2 returns
        // 0.3 rather than 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.valueOf(v1).toString());
        BigDecimal b2 = new BigDecimal(Double.valueOf(v2).toString());
        return b1.add(b2).doubleValue();
    }

    //get the new count after caculating substract operator
    public double subDouble(double v1, double v2) {
        // Subtracts by the same string-based BigDecimal route, so 0.3 minus 0.1 gives 0.2 rather
        // than 0.19999999999999998.
        BigDecimal b1 = new BigDecimal(Double.valueOf(v1).toString());
        BigDecimal b2 = new BigDecimal(Double.valueOf(v2).toString());
        return b1.subtract(b2).doubleValue();
    }


    /**
     * Callback for the delete button; it receives the adapter position captured at bind time.
     */
    public interface OnItemDeleteListener {
        void onItemDelete(int position);
    }


    private void showQRCode(MemberCard memberCard) {
        //*domainID + netbarID(五位) + 卡号
        String paddedNetBarId = String.format("%05d", Integer.valueOf(memberCard.netBarID));
        String content = "*" + memberCard.domainID + paddedNetBarId + memberCard.account;
        Log.d("neon",":::::::::::::::content:"+content);
        // The 650 by 650 bitmap is built before the overlay, so the inflated layout only has to
        // set it.
        final Bitmap qrcode_bitmap = QRCodeUtil.createQRCodeBitmap(content, 650, 650, "UTF-8",
                "H", "1", Color.WHITE, Color.BLACK, null, 0.2F, null);
        // The overlay raises window brightness to full when it is shown and passes -1.0 when it is
        // removed, so brightness is only overridden while the code is on screen.
        NewbieGuide.with(context)//must with,引导页所依赖的Activity或Fragment
                .setLabel("showQRCode")//页面标记,此项必填
                .alwaysShow(true)//是否每次进入都进行显示
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                        ScreenUtils.setWindowBrightness(context, 1.0f);
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        ScreenUtils.setWindowBrightness(context, -1.0f);
                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(true)//是否支持点击任意区域关闭引导页
                        .setLayoutRes(R.layout.view_show_qr_code)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {
                                ImageView imageView = (ImageView) view.findViewById(R.id.iv_qr_code);
                                imageView.setImageBitmap(qrcode_bitmap);
                            }
                        }))
                .show();
    }

    @Override
    public int getItemCount() {
        // The count follows the card list directly.
        return list.size();
    }
}
