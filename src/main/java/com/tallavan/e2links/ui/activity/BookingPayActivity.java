/*
 * Shows a booking summary handed over by the seat screen and pays for its order. initView reads
 * the net bar name, seat label, date, duration, hourly amount and order id from the intent extras
 * and fills the labels. Pressing confirm posts the order id with the logged-in user's id to
 * bookSeat/pay. On success it opens the success screen with the booking time cut to HH:mm and
 * finishes itself; on failure it shows a toast and keeps the screen.
 */
package com.tallavan.e2links.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.R;
import com.tallavan.e2links.base.ProgressActivity;
import com.tallavan.e2links.base.TitleActivity;
import com.tallavan.e2links.bean.RequestResult;
import com.tallavan.e2links.http.JsonRequest;
import com.tallavan.e2links.util.DateUtils;
import com.tallavan.e2links.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class BookingPayActivity extends TitleActivity {
    @BindView(R.id.tv_cybercafe)
    TextView tvCybercafe;
    @BindView(R.id.tv_seat)
    TextView tvSeat;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_per_hour)
    TextView tvPerHour;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    private String netbarName;
    private String seat;
    private String date;
    private String duration;
    private String perHour;
    /**
     * orderId is the only booking value sent in the payment request; the other fields only feed
     * the labels and the success screen.
     */
    private String orderId;
    private JsonRequest request;
    private Map<String, String> para = new HashMap<>();
    private Type DEFAULT_TYPE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_pay);
        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
    }

    private void initData() {

    }


    /**
     * Double.valueOf needs perHour to be a numeric string. It is treated as hundredths and divided
     * by 100 before Utils.saveDecimal, so "350" gives 3.5 before saveDecimal formats it.
     */
    private void initView() {
        setCustomToolbar(getResources().getDrawable(R.mipmap.ic_book), getResources().getString(R.string.Booking));
        netbarName = getIntent().getStringExtra("netbarName");
        seat = getIntent().getStringExtra("seat");
        date = getIntent().getStringExtra("date");
        duration = getIntent().getStringExtra("duration");
        perHour = getIntent().getStringExtra("perHour");
        orderId = getIntent().getStringExtra("orderId");
        tvCybercafe.setText(netbarName);
        tvSeat.setText(seat);
        tvDate.setText(date);
        // The duration extra is shown exactly as received, followed by " Hour".
        tvDuration.setText(duration + " Hour");
        tvPerHour.setText("RM" + Utils.saveDecimal(Double.valueOf(perHour)/100));
        tvTotalPrice.setText("RM" + Utils.saveDecimal(Double.valueOf(perHour)/100));
    }

    private void initEvent() {

    }

    /**
     * The response data is never read, so it is parsed as a plain Object.
     */
    private void pay() {
        showProgress();
        DEFAULT_TYPE = new TypeToken<RequestResult<Object>>() {
        }.getType();
        para.clear();
        para.put("userId", AppApplication.getLoginUser().userId);
        para.put("orderId", orderId);
        requestNetwork("bookSeat/pay", para, DEFAULT_TYPE);
    }

    private void requestNetwork(final String cmd, Map<String, String> map, Type type) {
        String url = "https://app.example/api/" + cmd;
        request = new JsonRequest(BookingPayActivity.this, url, "", new Response.Listener<RequestResult>() {
            @Override
            public void onResponse(RequestResult result) {
                if (result.code.equals("1")) {
                    if (cmd.equals("bookSeat/pay")) {
                        Intent intent = new Intent(BookingPayActivity.this, BookingSuccessActivity.class);
                        intent.putExtra("netbarName", netbarName);
                        // The date text is parsed back with DateUtils.parseDate and reformatted to
                        // "HH:mm", so it must be in a format parseDate accepts, as produced by
                        // paseString on the seat screen.
                        intent.putExtra("date", DateUtils.paseString(DateUtils.parseDate(date).getTime(), "HH:mm"));
                        startActivity(intent);
                        showToast(getResources().getString(R.string.OrderPaySucc));
                        // Finishing after the start means Back from the success screen skips this
                        // one.
                        finish();
                    }
                } else {
                    // Failures show only userMessage here, with no fallback to _message.
                    showToast(result.userMessage);
                    Log.e(ProgressActivity.TAG, "mess:;==" + result.response);
                }
                dissProgress();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                volleyError.printStackTrace();
                showToast(getResources().getString(R.string.RequestFail));
                Log.e(ProgressActivity.TAG, "errorMes:;==" + volleyError.getMessage());
                dissProgress();
            }
        }, type);
        request.addRequestMap(map);
        AppApplication.addRequest(request, this);
    }


    /**
     * Bound to btn_confirm by the generated binding; each click sends a new pay request.
     */
    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        //点击确认支付回调
        pay();

    }
}
