/*
 * Hosts a bundled HTML seat map in a WebView and connects it to the booking API. On create it
 * reads the net bar and member ids from the launching intent and loads the English or default
 * page. Half a second later it requests the seat view and pushes the result into the page through
 * setViewData. The page calls back through the "android" object: selectDateTime opens a native
 * hour and minute picker and returns the choice through setDateTime, while seatSubmit stores the
 * chosen seat and posts the seat selection. Both requests share one parameter map and one response
 * handler, told apart by the command string, and a successful selection opens the payment screen.
 */
package com.tallavan.e2links.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.R;
import com.tallavan.e2links.base.ProgressActivity;
import com.tallavan.e2links.base.TitleActivity;
import com.tallavan.e2links.bean.BookingOkBean;
import com.tallavan.e2links.bean.RequestResult;
import com.tallavan.e2links.bean.SeatViewBean;
import com.tallavan.e2links.http.JsonRequest;
import com.tallavan.e2links.ui.dialog.MessageDialog;
import com.tallavan.e2links.util.DateUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BookingActivity2 extends TitleActivity {

    @BindView(R.id.webView)
    WebView webView;
    /**
     * domainId, netbarId and netbarName come from the launching intent, and each is null if that
     * extra is absent; the first two go with both requests.
     */
    private String domainId;
    private String netbarId;
    private String netbarName;
    /**
     * Holds the most recently built request and is replaced on every requestNetwork call.
     */
    private JsonRequest request;
    /**
     * Shared by both requests: querySeatView and seatSelection clear and refill it just before
     * calling requestNetwork.
     */
    private Map<String, String> para = new HashMap<>();
    /**
     * Gson type for the response body, set per command so that onResponse can cast result.data to
     * SeatViewBean or BookingOkBean.
     */
    private Type DEFAULT_TYPE;
    /**
     * selectDataTime is the picker's current value, and startDataTime and endDataTime bound it;
     * all three are rebuilt on each selectDateTime call.
     */
    private Calendar selectDataTime;
    private Calendar startDataTime;
    private Calendar endDataTime;
    private String memberId;
    /**
     * pcClassId, termId, bookTime and pcClassName are filled by seatSubmit from the page and must
     * be set before seatSelection runs.
     */
    private String pcClassId;
    private String termId;
    private String bookTime;
    private String pcClassName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking2);
        // Binding must come after setContentView and before the init methods, which use webView
        // and the toolbar.
        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        domainId = getIntent().getStringExtra("domainId");
        netbarId = getIntent().getStringExtra("netbarId");
        netbarName = getIntent().getStringExtra("netbarName");
        memberId = getIntent().getStringExtra("memberId");
        //支持javascript
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.setWebChromeClient(new WebChromeClient());
        // Calls from the page into selectDateTime and seatSubmit arrive on a WebView background
        // thread, not the main thread.
        webView.addJavascriptInterface(BookingActivity2.this, "android");
        // 加载URL网页
        if (AppApplication.isEnLanguage) {
            webView.loadUrl("file:///android_asset/reservation/index_en.html");
        } else {
            webView.loadUrl("file:///android_asset/reservation/index.html");
        }
        // The seat view query is posted 500 ms after loadUrl, so the page has time to define
        // setViewData before the response is injected.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                querySeatView();
            }
        }, 500);
    }


    private void initView() {
        setCustomToolbar(getResources().getDrawable(R.mipmap.ic_book), getResources().getString(R.string.Booking));
    }

    /**
     * The refresh item reloads the page and repeats the seat view query after the same 500 ms
     * delay; the listener returns true for every item, consuming the click.
     */
    private void initEvent() {
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_refresh) {
                    webView.reload();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            querySeatView();
                        }
                    }, 500);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clicks on these items are handled by the toolbar listener set in initEvent, not by
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_refresh, menu);
        return true;
    }

    private void querySeatView() {
        // The progress indicator shown here is dismissed by the response or error handler in
        // requestNetwork.
        showProgress();
        DEFAULT_TYPE = new TypeToken<RequestResult<SeatViewBean>>() {
        }.getType();
        para.clear();
        para.put("domainId", domainId);
        para.put("netbarId", netbarId);
        requestNetwork("bookSeat/seatview", para, DEFAULT_TYPE);
    }
    /**
     * Needs a logged-in user, because getLoginUser().userId is read. bookTime is the page's text,
     * converted by DateUtils.parseDate and sent as epoch milliseconds.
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
        para.put("bookTime", String.valueOf(DateUtils.parseDate(bookTime).getTime()));
        para.put("netbarName", netbarName);
        para.put("pcClassName", pcClassName);
        para.put("memberId", memberId);
        requestNetwork("bookSeat/seatSelection", para, DEFAULT_TYPE);
    }

    /**
     * Builds the endpoint from cmd and parses the body with the given type. The listener branches
     * on cmd, which is captured as a final parameter, so each response is handled according to the
     * request that produced it.
     */
    private void requestNetwork(final String cmd, Map<String, String> map, Type type) {
        String url = "https://app.example/api/" + cmd;
        request = new JsonRequest(BookingActivity2.this, url, "", new Response.Listener<RequestResult>() {
            @SuppressLint("NewApi")
            @Override
            public void onResponse(RequestResult result) {
                // Code "1" is success; any other code shows a message and logs the raw response.
                if (result.code.equals("1")) {
                    // evaluateJavascript exists only from KitKat on. On older devices the seat
                    // data is not injected, but progress is still dismissed.
                    if (cmd.equals("bookSeat/seatview") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        SeatViewBean data = (SeatViewBean) result.data;
                        Gson gson = new Gson();
                        String json = gson.toJson(data);
                        Log.w("neon", json);
                        // JSONObject.quote turns the JSON text into a JavaScript string literal,
                        // escaping quotes, so setViewData receives a string rather than an object.
                        // For example, {"a":1} is passed as "{\"a\":1}".
                        webView.evaluateJavascript("javascript:setViewData(" + JSONObject.quote(json) + ")",new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                //js方法的回调
                                Log.d("onReceiveValue:",s);
                            }
                        });
                    }
                    // Opens the payment screen with the seat label "pcClassName termId", endTime
                    // (a millisecond string) formatted by DateUtils.paseString, duration, the
                    // amount as perHour, and the orderId; this activity stays on the back stack.
                    if (cmd.equals("bookSeat/seatSelection")) {
                        BookingOkBean data = (BookingOkBean) result.data;
                        Intent intent = new Intent(BookingActivity2.this, BookingPayActivity.class);
                        intent.putExtra("netbarName", netbarName);
                        intent.putExtra("seat", pcClassName+" "+data.termId);
                        intent.putExtra("date", DateUtils.paseString(Long.valueOf(data.endTime)));
                        intent.putExtra("duration", data.duration);
                        intent.putExtra("perHour", data.amount);
                        intent.putExtra("orderId", data.orderId);
                        startActivity(intent);
                    }
                } else {
                    if (cmd.equals("bookSeat/seatSelection")) {
                        // Codes -3 and -4 on selection: with an orderId the server's message is
                        // shown in a dialog that can open that order's details, and without one a
                        // generic unpaid-order toast is shown instead.
                        if (result.code.equals("-3")||result.code.equals("-4")) {
                            if (result.orderId == null) {
                                showToast(getResources().getString(R.string.There_are_unpaid_orders));
                                // The early return skips the shared dissProgress below, so
                                // progress is hidden here.
                                dissProgress();
                                return;
                            }
                            // The dialog text prefers userMessage and falls back to _message when
                            // it is null.
                            MessageDialog dialog = MessageDialog.newInstance(getResources().getString(R.string.Tips), result.userMessage == null ? result._message : result.userMessage);
                            dialog.setOnOkClickListener(new MessageDialog.OnOkClickListener() {
                                @Override
                                public void onOk(boolean ok) {
                                    // Only a confirmed dialog navigates; ok == false just leaves
                                    // the dialog's result unused.
                                    if (ok) {
                                        Intent intent = new Intent(BookingActivity2.this, OrderDetailActivity.class);
                                        intent.putExtra("orderId", result.orderId);
                                        startActivity(intent);
                                    }
                                }
                            });
                            showDialog(dialog, MessageDialog.TAG);
                        }else{
                            showToast(result.userMessage == null ? result._message : result.userMessage);
                        }

                    }else{

                        showToast(result.userMessage == null ? result._message : result.userMessage);
                    }
                    Log.e(ProgressActivity.TAG, "mess:;==" + result.response);
                }
                // Reached on every path except the early return above, which hides progress
                // itself.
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
        // Parameters are attached to the request, which is then handed to
        // AppApplication.addRequest for dispatch.
        request.addRequestMap(map);
        AppApplication.addRequest(request, this);
    }

    /**
     * Called by the page with JSON holding startTime, endTime and defaultTime, each parsed with
     * DateUtils.parseDate. The picker is built inside runOnUiThread because this call arrives off
     * the main thread.
     */
    @JavascriptInterface
    public void selectDateTime(String json) {
        Log.d("neon", ":::::selectDateTime:" + json);
        // Each call starts all three calendars at now. If a key is missing, getString throws
        // before any setTime, so the picker opens at now with no usable range.
        selectDataTime = Calendar.getInstance();
        startDataTime = Calendar.getInstance();
        endDataTime = Calendar.getInstance();
        JSONObject js;
        try {
            js = new JSONObject(json);
            String startTime = js.getString("startTime");
            String endTime = js.getString("endTime");
            String defaultTime = js.getString("defaultTime");
            Log.d("neon", ":::::startTime:" + startTime + ":endTime:"+ endTime + ":defaultTime:" + defaultTime);
            selectDataTime.setTime(DateUtils.parseDate(defaultTime));
            startDataTime.setTime(DateUtils.parseDate(startTime));
            endDataTime.setTime(DateUtils.parseDate(endTime));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The setType flags map to year, month, day, hour, minute and second, so only the
                // hour and minute wheels are shown, limited to startDataTime through endDataTime.
                TimePickerView pvTime = new TimePickerBuilder(BookingActivity2.this , new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {
                                selectDataTime.setTime(date);
                                // The chosen time is sent back as a single-quoted string formatted
                                // by DateUtils.paseString.
                                webView.loadUrl("javascript:setDateTime('"
                                        + DateUtils.paseString(date.getTime())
                                        + "')");

                            }
                        }).setType(new boolean[]{false, false, false, true, true, false})
                        .setLabel(getResources().getString(R.string.Year),
                                getResources().getString(R.string.Month),
                                getResources().getString(R.string.Day),
                                getResources().getString(R.string.Time),
                                getResources().getString(R.string.Minute), "秒")
                        .setRangDate(startDataTime, endDataTime)
                        .build();
                pvTime.setDate(BookingActivity2.this.selectDataTime);//注：根据需求来决定是否使用该方法（一般是精确到秒的情况），此项可以在弹出选择器的时候重新设置当前时间，避免在初始化之后由于时间已经设定，导致选中时间与当前时间不匹配的问题。
                 pvTime.show();

            }
        });

    }
    /**
     * Called by the page when a seat is confirmed. The seat fields are stored and then
     * seatSelection posts the request. A missing key throws JSONException, so no request is sent,
     * but any fields read before it keep their new values.
     */
    @JavascriptInterface
    public void seatSubmit(String json){
        Log.d("neon", ":::::seatSubmit:" + json);
        JSONObject js;
        try {
            js = new JSONObject(json);
            pcClassId = js.getString("pcClassId");
            termId = js.getString("termId");
            bookTime = js.getString("bookTime");
            pcClassName = js.getString("pcClassName");
            // This local netbarName and pcPrice are only logged; the request uses the netbarName
            // field from the intent.
            String netbarName = js.getString("netbarName");
            String pcPrice = js.getString("pcPrice");
            Log.d("neon", ":::::pcClassId:" + pcClassId + ":termId:"+ termId +
                    ":bookTime:" + bookTime +
                    ":netbarName:" + netbarName +
                    ":pcClassName:" + pcClassName +
                    ":pcPrice:" + pcPrice);
                seatSelection();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
