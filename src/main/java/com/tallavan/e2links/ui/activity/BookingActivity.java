/*
 * Shows a netbar's zones as a strip of tabs, the seats of the chosen zone in a four-column grid,
 * and a start time, then posts a seat order and opens the payment screen. onCreate reads the ids
 * from the Intent and requests the zone list. setZone builds the tabs and loads the first zone's
 * seats, and setAreaSeat fills the grid and picks a default time. Each request goes through
 * requestNetwork, which shares the para map and the DEFAULT_TYPE field, and one listener
 * dispatches on the cmd string. pcClassId, pcClassName, termId and bookTime carry the current
 * choice to seatSelection.
 */
package com.tallavan.e2links.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.R;
import com.tallavan.e2links.base.ProgressActivity;
import com.tallavan.e2links.base.TitleActivity;
import com.tallavan.e2links.bean.AreaSeatBean;
import com.tallavan.e2links.bean.BookingOkBean;
import com.tallavan.e2links.bean.RequestResult;
import com.tallavan.e2links.bean.Zone;
import com.tallavan.e2links.http.JsonRequest;
import com.tallavan.e2links.ui.adapter.BookingAreaListAdapter;
import com.tallavan.e2links.ui.dialog.MessageDialog;
import com.tallavan.e2links.ui.interfaces.OnItemClickListener;
import com.tallavan.e2links.util.DateUtils;
import com.tallavan.e2links.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookingActivity extends TitleActivity {

    @BindView(R.id.ll_gallery)
    LinearLayout llGallery;
    @BindView(R.id.tv_time_booking)
    TextView tvTimeBooking;
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.btn_booking)
    TextView btnBooking;

    private BookingAreaListAdapter bookingAreaListAdapter;
    private LayoutInflater mInflater;
    private JsonRequest request;
    private Type DEFAULT_TYPE;
    /**
     * Shared by all three request builders, each of which clears it before filling it with its own
     * keys.
     */
    private Map<String, String> para = new HashMap<>();
    private String domainId, netbarId, memberId, netbarName;
    private List<Zone> zoneArrayList = new ArrayList<>();
    /**
     * Empty until a zone is chosen; the booking button refuses to proceed while either is empty.
     */
    private String pcClassId = "", pcClassName = "";
    /**
     * Selected seat: empty for none, a term name from the grid, or "-1" when the area is booked as
     * a whole room.
     */
    private String termId = "";
    private AreaSeatBean areaSeatBean;
    /**
     * Starts at now, so a time can be picked before the seats have loaded.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * Millisecond value of the chosen start, set by setAreaSeat and by the time picker, and sent
     * as bookTime.
     */
    private long bookTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking);
        mInflater = LayoutInflater.from(this);
        // Binding must come before initView, which configures the bound recyclerView.
        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        domainId = getIntent().getStringExtra("domainId");
        netbarId = getIntent().getStringExtra("netbarId");
        netbarName = getIntent().getStringExtra("netbarName");
        memberId = getIntent().getStringExtra("memberId");
        // Starts the chain: the zone response triggers the first seat query through setZone.
        queryNetBar();
    }

    private void initView() {
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_book);
        String title = getResources().getString(R.string.Booking);
        setCustomToolbar(drawable, title);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);  //设置布局管理器
        recyclerView.setHasFixedSize(true); //让RecyclerView保持固定的大小
        recyclerView.setItemAnimator(new DefaultItemAnimator()); // 设置默认动画
        // Only pull-to-refresh is used; the load-more callback below does nothing but log.
        recyclerView.setLoadingMoreEnabled(false); //禁止加载更多
    }

    private void initEvent() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.e(ProgressActivity.TAG, "::::::::::::::::::::::::onRefresh");
                // Reloads the seats of the zone that is currently selected.
                queryArea(pcClassId);
            }

            @Override
            public void onLoadMore() {
                Log.e(ProgressActivity.TAG, "::::::::::::::::::::::::onLoadMore");
            }
        });
    }

    /**
     * 获取专区列表数据
     */
    private void queryNetBar() {
        showProgress();
        // The zone list is read from the response's result field as a list of Zone.
        DEFAULT_TYPE = new TypeToken<RequestResult<List<Zone>>>() {
        }.getType();
        para.clear();
        para.put("domainId", domainId);
        para.put("netbarId", netbarId);
        requestNetwork("bookSeat/queryNetBar", para, DEFAULT_TYPE);
    }

    /**
     * 获取包间列表数据
     */
    private void queryArea(String pcClassId) {
        showProgress();
        // Seat data is read from the data field as an AreaSeatBean, unlike the zone list.
        DEFAULT_TYPE = new TypeToken<RequestResult<AreaSeatBean>>() {
        }.getType();
        para.clear();
        para.put("domainId", domainId);
        para.put("netbarId", netbarId);
        para.put("pcClassId", pcClassId);
        requestNetwork("bookSeat/queryArea", para, DEFAULT_TYPE);
    }

    /**
     * 生成订单
     */
    private void seatSelection() {
        showProgress();
        DEFAULT_TYPE = new TypeToken<RequestResult<BookingOkBean>>() {
        }.getType();
        para.clear();
        para.put("userId", AppApplication.getLoginUser().userId);
        para.put("domainId", domainId);
        para.put("netbarId", netbarId);
        para.put("pcClassId", pcClassId);
        para.put("termId", termId);
        // Sent as the decimal string of its millisecond value.
        para.put("bookTime", String.valueOf(bookTime));
        para.put("netbarName", netbarName);
        para.put("pcClassName", pcClassName);
        para.put("memberId", memberId);
        requestNetwork("bookSeat/seatSelection", para, DEFAULT_TYPE);
    }

    /**
     * 网络请求
     */
    private void requestNetwork(final String cmd, Map<String, String> params, Type DEFAULT_TYPE) {
        // Each cmd is appended to the same base path, and the same cmd string later selects how
        // the response is handled.
        String updateUrl = "https://api.booking-service.example/api/" + cmd;
        request = new JsonRequest<RequestResult>(this, updateUrl, "", new Response.Listener<RequestResult>() {
            @Override
            public void onResponse(RequestResult requestResult) {
                // Code "1" means success; any other code shows a message and ends a running pull
                // refresh.
                if (requestResult.code.equals("1")) {
                    if (cmd.equals("bookSeat/queryNetBar")) {  //获取专区列表
                        setZone((List<Zone>) requestResult.result);
                    }
                    if (cmd.equals("bookSeat/queryArea")) {  //获取包间列表
                        AreaSeatBean bean = (AreaSeatBean) requestResult.data;
                        setAreaSeat(bean);
                    }
                    if (cmd.equals("bookSeat/seatSelection")) {
                        final BookingOkBean data = (BookingOkBean) requestResult.data;
                        Intent intent = new Intent(BookingActivity.this, BookingPayActivity.class);
                        intent.putExtra("netbarName", netbarName);
                        // Seat label joins the zone name and the returned term, e.g. "VIP" and
                        // "A12" give "VIP A12".
                        intent.putExtra("seat", pcClassName + " " + data.termId);
                        // endTime arrives as a numeric string and is parsed to a long before
                        // DateUtils formats it.
                        intent.putExtra("date", DateUtils.paseString(Long.valueOf(data.endTime)));
                        intent.putExtra("duration", data.duration);
                        intent.putExtra("perHour", data.amount);
                        intent.putExtra("orderId", data.orderId);
                        startActivity(intent);
                    }
                } else {
                    if (cmd.equals("bookSeat/seatSelection")) {
                        // For an order request, codes -3 and -4 point to an existing order:
                        // without an orderId only a toast is shown, and with one a dialog offers
                        // to open that order.
                        if (requestResult.code.equals("-3") || requestResult.code.equals("-4")) {
                            if (requestResult.orderId == null) {
                                showToast(getResources().getString(R.string.There_are_unpaid_orders));
                                // This return skips the log and refreshComplete below, so it hides
                                // the progress here itself.
                                dissProgress();
                                return;
                            }

                            // The dialog text prefers userMessage and falls back to _message, the
                            // same choice the toasts below make.
                            final MessageDialog messageDialog = MessageDialog.newInstance(getResources().getString(R.string.Tips)
                                    , requestResult.userMessage == null ? requestResult._message : requestResult.userMessage);
                            messageDialog.setOnOkClickListener(new MessageDialog.OnOkClickListener() {
                                @Override
                                public void onOk(boolean isOk) {
                                    if (isOk) {
                                        // Only the OK choice opens the existing order; dismissing
                                        // leaves the user on this screen.
                                        Intent intent = new Intent(BookingActivity.this, OrderDetailActivity.class);
                                        intent.putExtra("orderId", requestResult.orderId);
                                        startActivity(intent);
                                    }
                                }
                            });
                            showDialog(messageDialog, MessageDialog.TAG);
                        } else {
                            showToast(requestResult.userMessage == null ? requestResult._message : requestResult.userMessage);
                        }
                    } else {
                        showToast(requestResult.userMessage == null ? requestResult._message : requestResult.userMessage);
                    }
                    Log.e(ProgressActivity.TAG, "mess:;==" + requestResult.response);
                    recyclerView.refreshComplete();
                }
                // Reached on success and on every failure path except the early return above.
                dissProgress();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                showToast(getResources().getString(R.string.RequestFail));
                Log.e(ProgressActivity.TAG, "errorMes:;==" + error.getMessage());
                // Stops a pull refresh that started this request, so the spinner does not hang
                // after a network error.
                recyclerView.refreshComplete();
                dissProgress();
            }
        }, DEFAULT_TYPE);
        request.addRequestMap(params);
        AppApplication.addRequest(request, this);
    }

    private void setZone(List<Zone> result) {
        // The loop walks the whole zoneArrayList, so each tab's index matches its position in that
        // list.
        zoneArrayList.addAll(result);
        for (int i = 0; i < zoneArrayList.size(); i++) {
            final Zone zone = zoneArrayList.get(i);
            View itemView = mInflater.inflate(R.layout.item_zone, llGallery, false);
            TextView txtTitle1 = (TextView) itemView.findViewById(R.id.tv_title1);
            TextView txtTitle2 = (TextView) itemView.findViewById(R.id.tv_title2);
            ImageView imgLine = (ImageView) itemView.findViewById(R.id.line_yellow);
            LinearLayout llLayout = (LinearLayout) itemView.findViewById(R.id.item_gallery);

            txtTitle1.setText(zone.pcClassName);
            // price is in hundredths, e.g. "1250" becomes 12.5 before saveDecimal formats it for
            // the label.
            txtTitle2.setText("RM" + Utils.saveDecimal((Double.valueOf(zone.price) / 100.0d)) + "/Hour");

            // The item's id becomes its zone index, which the click handler compares with each
            // tab's position in llGallery.
            llLayout.setId(i);
            // Only the first zone starts selected: its line is shown and its seats are requested
            // at once.
            if (i == 0) {
                imgLine.setVisibility(View.VISIBLE);
                pcClassId = zone.pcClassId;
                pcClassName = zone.pcClassName;
                queryArea(zone.pcClassId);
            } else {
                imgLine.setVisibility(View.GONE);
            }
            llLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Walks every tab, showing the line only on the clicked one; it takes
                            // each tab's second child as the line image, so item_zone's root must
                            // hold the clickable layout first and the line second.
                            int id = view.getId();
                            for (int j = 0; j < zoneArrayList.size(); j++) {
                                LinearLayout item = (LinearLayout) llGallery.getChildAt(j);
                                LinearLayout llLayout = (LinearLayout) item.getChildAt(0);
                                ImageView imgLine = (ImageView) item.getChildAt(1);
                                if (j == id) {
                                    imgLine.setVisibility(View.VISIBLE);
                                    // zone is the one captured for this tab, so the ids stored and
                                    // queried are the clicked zone's.
                                    pcClassId = zone.pcClassId;
                                    pcClassName = zone.pcClassName;
                                    queryArea(zone.pcClassId);
                                } else {
                                    imgLine.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
            );
            llGallery.addView(itemView);
        }
    }

    private void setAreaSeat(AreaSeatBean bean) {
        // Any earlier seat choice is dropped because the grid is rebuilt for the new area.
        termId = "";

        this.areaSeatBean = bean;

        Date nowDate = new Date(System.currentTimeMillis());
        // minStartTime and maxEndTime bound when a booking may start; both must parse, since their
        // times are read below.
        Date endDate = DateUtils.parseDate(areaSeatBean.maxEndTime);
        Date startDate = DateUtils.parseDate(areaSeatBean.minStartTime);

        calendar = Calendar.getInstance();
        // Strictly inside the window, the default is one hour from now at the same minute, e.g.
        // 14:20 becomes 15:20; with the window ending at 15:00 it falls back to now. Otherwise,
        // whether before or after the window, it is the window start.
        if (nowDate.getTime() > startDate.getTime() && nowDate.getTime() < endDate.getTime()) {
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // At hour 23 the lenient Calendar rolls this into the next day, which the
            // end-of-window check then usually rejects.
            calendar.set(Calendar.HOUR_OF_DAY, hour + 1);
            // 结束时间大于最大值的情况
            if(calendar.getTimeInMillis() > endDate.getTime()) {
                calendar.setTime(nowDate);
            }
        } else {
            calendar.setTime(startDate);
        }
        bookTime = calendar.getTimeInMillis();

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        tvTimeBooking.setText(getResources().getString(R.string.Today) + " " + simpleDateFormat.format(calendar.getTime()) + " ");
        bookingAreaListAdapter = new BookingAreaListAdapter(areaSeatBean.terms, areaSeatBean.onlines, areaSeatBean.booked, BookingActivity.this);
        bookingAreaListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 判断是否是在线用户
                for (int i = 0; i < areaSeatBean.onlines.length; i++) {
                    if (areaSeatBean.terms[position].equalsIgnoreCase(areaSeatBean.onlines[i])) {
                        return;
                    }
                }

                // 判断是否是已预订
                for (int i = 0; i < areaSeatBean.booked.length; i++) {
                    if (areaSeatBean.terms[position].equalsIgnoreCase(areaSeatBean.booked[i])) {
                        return;
                    }
                }
                // When isRoom is "1", a tap on any free seat toggles a whole-room choice stored as
                // "-1"; otherwise tapping the selected seat clears it and tapping another replaces
                // it.
                if("1".equals(areaSeatBean.isRoom)) {
                    if("-1".equals(termId)) {
                        termId = "";
                        bookingAreaListAdapter.selectSeat("");
                    } else {
                        termId = "-1";
                        bookingAreaListAdapter.selectSeat("-1");
                    }
                } else {
                    if (areaSeatBean.terms[position].equals(termId)) {
                        termId = "";
                        bookingAreaListAdapter.selectSeat("");
                    } else {
                        termId = areaSeatBean.terms[position];
                        bookingAreaListAdapter.selectSeat(areaSeatBean.terms[position]);
                    }
                }
            }
        });
        recyclerView.setAdapter(bookingAreaListAdapter);
        bookingAreaListAdapter.notifyDataSetChanged();
        // Ends the pull refresh that led to this load, if one was running.
        recyclerView.refreshComplete();
    }

    @OnClick({R.id.tv_time_booking, R.id.btn_booking})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_time_booking:
                selectTime();
                break;
            case R.id.btn_booking:
                // A zone and a seat must both be chosen; termId is empty after each seat reload
                // until a seat is tapped.
                if (TextUtils.isEmpty(pcClassId) || TextUtils.isEmpty(termId) || TextUtils.isEmpty(pcClassName)) {
                    showToast(getResources().getString(R.string.BookingSeatEmpty));
                    return;
                }
                seatSelection();
                break;
        }
    }

    private void selectTime() {
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The picked time replaces calendar and bookTime, so a later booking uses it until
                // the seats are reloaded.
                calendar.setTime(date);
                bookTime = calendar.getTimeInMillis();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                tvTimeBooking.setText(getResources().getString(R.string.Today) + " " + simpleDateFormat.format(date) + " ");
            }
        })
                .setType(new boolean[]{false, false, false, true, true, false})// 只显示时和分
                .setLabel(getResources().getString(R.string.Year), getResources().getString(R.string.Month),
                        getResources().getString(R.string.Day), getResources().getString(R.string.Time),
                        getResources().getString(R.string.Minute), "秒")
                .build();
        // Opens at the current default or the last picked time, because calendar holds whichever
        // was set last.
        pvTime.setDate(calendar);
        pvTime.show();
    }
}
