/*
 * Shows one order fetched by its id and lets the user cancel it or pay for it. onCreate reads the
 * orderId extra, then a short delay later asks the server for the detail. The shared
 * requestNetwork sends the query, cancel and pay requests and routes each response by its command
 * string. A loaded detail fills the text views and, for an unpaid order, starts a once-a-second
 * countdown; handler and runnable drive it and share countdownTime, and onDestroy removes the
 * pending tick. setOrderDetail uses menuItem, so onCreateOptionsMenu must have run before the
 * detail response arrives.
 */
package com.tallavan.e2links.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.tallavan.e2links.bean.Order;
import com.tallavan.e2links.bean.RequestResult;
import com.tallavan.e2links.http.JsonRequest;
import com.tallavan.e2links.ui.dialog.MessageDialog;
import com.tallavan.e2links.util.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class OrderDetailActivity extends TitleActivity {
  @BindView(R.id.tv_cybercafe)
  TextView tvCybercafe;
  @BindView(R.id.tv_orderNo)
  TextView tvOrderNo;
  @BindView(R.id.tv_amount)
  TextView tvAmount;
  @BindView(R.id.tv_order_time)
  TextView tvOrderTime;
  @BindView(R.id.tv_order_status)
  TextView tvOrderStatus;
  @BindView(R.id.tv_seat)
  TextView tvSeat;
  @BindView(R.id.tv_duration)
  TextView tvDuration;
  @BindView(R.id.tv_online_time)
  TextView tvOnlineTime;
  @BindView(R.id.tv_reminder)
  TextView tvReminder;
  @BindView(R.id.btn_submit)
  TextView btnSubmit;

  /**
   * Read from the launching intent; getStringExtra yields null when the extra is absent, and that
   * value is sent with every request.
   */
  private String orderId;
  private Map<String, String> para = new HashMap<>();
  private Type DEFAULT_TYPE;
  private JsonRequest request;
  private MenuItem menuItem;
  private Order orderDetail;
  /**
   * Payment window in milliseconds: 10 * 60 * 1000 = 600000, measured from the order's orderTime.
   */
  private long chaoshitime = 10 * 60 * 1000;
  /**
   * Milliseconds left to pay. setDownTimer sets it, and each tick of runnable lowers it by 1000.
   */
  private long countdownTime;
  private MessageDialog messageDialog;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_detail);
    ButterKnife.bind(this);
    initView();  //初始化布局
    initData();  //请求网络数据
    initEvent();
  }

  private void initData() {
    queryOrderDetail();
  }

  private void initView() {
    setCustomToolbar(getResources().getDrawable(R.mipmap.ic_my_order),
        getResources().getString(R.string.Order_Detail));
    orderId = getIntent().getStringExtra("orderId");
  }

  private void initEvent() {
    toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        // Only the cancel item opens the dialog, but the listener returns true for any item.
        if (item.getItemId() == R.id.action_cancel_order) {
          messageDialog = MessageDialog.newInstance(getResources().getString(R.string.Tips),
              getResources().getString(R.string.Order_Hint),
              getResources().getString(R.string.AlertConfirm));
          messageDialog.setOnOkClickListener(new MessageDialog.OnOkClickListener() {
            @Override
            public void onOk(boolean value) {
              // Only a true answer from the dialog leads to the cancel request.
              if (value) {
                cancelOrder();
              }
            }
          });
          showDialog(messageDialog, MessageDialog.TAG);
        }
        return true;
      }
    });
  }

  // 查询订单详情
  private void queryOrderDetail() {
    showProgress();
    // The detail request is posted 300 ms after the progress indicator appears, on a handler made
    // on the main thread.
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        DEFAULT_TYPE = new TypeToken<RequestResult<Order>>() {
        }.getType();
        para.clear();
        para.put("userId", AppApplication.getLoginUser().userId);
        para.put("orderId", orderId);
        requestNetwork("bookSeat/queryOrderDetail", para, DEFAULT_TYPE);
      }
    }, 300);
  }

  // 取消订单
  private void cancelOrder() {
    showProgress();
    // Cancel and pay replies carry no payload that is read, so they are parsed with Object as the
    // payload type.
    DEFAULT_TYPE = new TypeToken<RequestResult<Object>>() {
    }.getType();
    para.clear();
    para.put("userId", AppApplication.getLoginUser().userId);
    para.put("orderId", orderId);
    requestNetwork("bookSeat/cancel", para, DEFAULT_TYPE);
  }

  private void pay() {
    showProgress();
    DEFAULT_TYPE = new TypeToken<RequestResult<Object>>() {
    }.getType();
    para.clear();
    para.put("userId", AppApplication.getLoginUser().userId);
    para.put("orderId", orderId);
    requestNetwork("bookSeat/pay", para, DEFAULT_TYPE);
  }

  private void requestNetwork(final String cmd, Map<String, String> para, final Type type) {
    final String url = "https://booking.example/api/" + cmd;

    request = new JsonRequest(this, url, "", new Response.Listener<RequestResult>() {
      @Override
      public void onResponse(RequestResult result) {
        // Code "1" is success. Each command has its own branch, and cancel and pay both close the
        // screen after their toast. On failure the server's userMessage is shown and the screen
        // stays open. Both listeners end with dissProgress.
        if (result.code.equals("1")) {
          //请求订单
          if (cmd.equals("bookSeat/queryOrderDetail")) {
            setOrderDetail((Order) result.data);
          }
          if (cmd.equals("bookSeat/cancel")) {
            showToast(getResources().getString(R.string.CancelBookOrderSucc));
            finish();
          }
          if (cmd.equals("bookSeat/pay")) {
            showToast(getResources().getString(R.string.OrderPaySucc));
            finish();
          }
        } else {
          showToast(result.userMessage);
          Log.e(ProgressActivity.TAG, "mess:;==" + result.response);
        }
        dissProgress();
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError e) {
        e.printStackTrace();
        showToast(getResources().getString(R.string.RequestFail));
        Log.e(ProgressActivity.TAG, "errorMes:;==" + e.getMessage());
        dissProgress();
      }
    }, type);

    request.addRequestMap(para);
    AppApplication.addRequest(request, this);
  }

  private void setOrderDetail(Order orderDetail) {
    this.orderDetail = orderDetail;
    tvCybercafe.setText(orderDetail.netbarName);
    tvOrderNo.setText(orderDetail.orderId);
    // The amount is divided by 100 before formatting; for example, 1250 becomes 12.5, which is
    // then passed to Utils.saveDecimal.
    tvAmount.setText(
        "RM " + Utils.saveDecimal(Double.valueOf(orderDetail.amount) / 100));
    tvOrderTime.setText(orderDetail.orderTime);
    tvSeat.setText(orderDetail.pcClassName + " " + orderDetail.termId);
    tvDuration.setText(orderDetail.duration + " Hour");
    tvOnlineTime.setText(orderDetail.endTime);
    tvReminder.setText(getResources().getString(R.string.order_detail_reminder));
    //未付款
    if ("UNPAID".equals(orderDetail.bookState)) {
      tvOrderStatus.setText(getResources().getString(R.string.Order_pending_payment));
      // The cancel item stays hidden for CANCEL and for any other state, because
      // onCreateOptionsMenu hides it at the start.
      menuItem.setVisible(true);
      btnSubmit.setVisibility(View.VISIBLE);
      // Only unpaid orders get the visible pay button and the countdown.
      setDownTimer();
    } else if ("PAID".equals(orderDetail.bookState)) { //已付款
      tvOrderStatus.setText(getResources().getString(R.string.Order_completed));
      menuItem.setVisible(true);
    } else if ("CANCEL".equals(orderDetail.bookState)) { //已取消
      tvOrderStatus.setText(getResources().getString(R.string.Order_cancelled));
    }
  }

  private void setDownTimer() {
    // orderTime must match this pattern. If it doesn't, the ParseException is caught and printed,
    // and the button text is left unchanged.
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    try {
      Date orderTime = dateFormat.parse(orderDetail.orderTime);
      Date nowTime = new Date();
      // Example: ordered at 12:00:00 and now 12:03:30 gives 210000 ms elapsed, leaving
      // countdownTime at 390000 ms, shown as 06:30.
      long time = nowTime.getTime() - orderTime.getTime();
      countdownTime = chaoshitime - time;
      if (countdownTime > 0) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        // Formatting in UTC prints the millisecond count as minutes and seconds from zero, with no
        // local offset added.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String s = formatter.format(countdownTime);
        btnSubmit.setText(getResources().getString(R.string.Continue_to_pay) + " ( " + s + " )");
        // The first tick is scheduled one second out, and runnable then reposts itself.
        handler.postDelayed(runnable, 1000);
      } else {
        // The window is already used up: the button is disabled, greyed and labelled as expired,
        // and no tick is scheduled.
        btnSubmit.setEnabled(false);
        btnSubmit.setBackground(getResources().getDrawable(R.drawable.corner_gray_5));
        btnSubmit.setText(getResources().getString(R.string.The_order_has_expired));
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
  }

  Handler handler = new Handler();
  Runnable runnable = new Runnable() {

    public void run() {
      // Each tick takes one second off the stored value rather than reading the clock again.
      countdownTime -= 1000;
      if (countdownTime > 0) {
        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        String s = formatter.format(countdownTime);
        btnSubmit.setText(
            getResources().getString(R.string.Continue_to_pay) + " ( " + s + " )");
        // Reposts only while time remains; the expired branch ends the chain.
        handler.postDelayed(this, 1000);
      } else {
        btnSubmit.setEnabled(false);
        btnSubmit.setBackground(getResources().getDrawable(R.drawable.corner_gray_5));
        btnSubmit.setText(getResources().getString(R.string.The_order_has_expired));
      }
    }
  };

  @Override
  protected void onDestroy() {
    // The countdown stops with the screen, whether the order was paid, cancelled or left.
    handler.removeCallbacks(runnable);
    super.onDestroy();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_cancel_order, menu);
    menuItem = menu.findItem(R.id.action_cancel_order);
    // Hidden until a loaded detail shows PAID or UNPAID.
    menuItem.setVisible(false);
    return true;
  }

  @OnClick(R.id.btn_submit)
  public void onViewClicked() {
    // Sends payment for the current orderId; a success toast then closes the screen.
    pay();
  }
}
