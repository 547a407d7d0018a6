/*
 * Confirms a paid booking by showing the net bar name and the time text from the intent's extras.
 * The confirm button opens the order list and closes this screen.
 */
package com.tallavan.e2links.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tallavan.e2links.R;
import com.tallavan.e2links.base.TitleActivity;

public class BookingSuccessActivity extends TitleActivity {

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    private String netbarName;
    private String date;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_success);
        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
    }

    private void initData() {

    }


    private void initView() {
        setCustomToolbar(getResources().getDrawable(R.mipmap.ic_book), getResources().getString(R.string.Booking));
        netbarName = getIntent().getStringExtra("netbarName");
        date = getIntent().getStringExtra("date");
        tvName.setText(netbarName);
        // The date extra is appended after the localized success message, separated by a single
        // space.
        tvTime.setText(getResources().getString(R.string.Booking_successful) +" "+ date);
    }

    private void initEvent() {

    }


    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        startActivity(new Intent(this, OrderActivity.class));
        // Finishing removes this screen, so Back from the order list does not return to it.
        finish();
    }
}
