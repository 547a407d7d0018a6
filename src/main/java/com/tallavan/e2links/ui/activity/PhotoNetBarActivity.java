/*
 * Shows a single picture, whose URL arrives in the "netbarIcon" intent extra, in a zoomable
 * PhotoView. It uses the same layout as PhotoActivity, but nothing can be edited here.
 */
package com.tallavan.e2links.ui.activity;

import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.tallavan.e2links.R;
import com.tallavan.e2links.base.TitleActivity;
import com.tallavan.e2links.ui.view.zoom.PhotoView;

public class PhotoNetBarActivity extends TitleActivity {
    @BindView(R.id.iv_photoView)
    PhotoView ivPhotoView;

    private String netbarIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        setCustomToolbar(getResources().getDrawable(R.mipmap.ic_photo), getResources().getString(R.string.NetBar_Picture));
        // The extra is read once, in initView. The default header image stands in while the
        // picture loads and if the load fails.
        netbarIcon = getIntent().getStringExtra("netbarIcon");
        Glide.with(this)
                .load(netbarIcon)
                .asBitmap()
                .placeholder(R.mipmap.ic_header)
                .error(R.mipmap.ic_header)
                .into(ivPhotoView);

    }

    private void initData() {

    }

    private void initEvent() {

    }

}
