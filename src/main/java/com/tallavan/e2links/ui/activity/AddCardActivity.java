/*
 * Lets a logged-in user link a member card by entering the card number, the mobile and an SMS
 * code. Text watchers on the card and mobile fields turn the confirm and SMS buttons on and off.
 * Clicks go through onViewClicked to sms or memberBind, and both fill the shared para map and
 * DEFAULT_TYPE before handing them to requestNetwork. An SMS click also starts a once-a-second
 * handler countdown that keeps the SMS button disabled until it runs out. A successful bind
 * returns RESULT_OK to the caller and closes the screen, and onDestroy drops any pending countdown
 * tick.
 */
package com.tallavan.e2links.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnGuideChangedListener;
import com.app.hubert.guide.model.GuidePage;
import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.R;
import com.tallavan.e2links.base.ProgressActivity;
import com.tallavan.e2links.base.TitleActivity;
import com.tallavan.e2links.bean.MemberCard;
import com.tallavan.e2links.bean.RequestResult;
import com.tallavan.e2links.http.JsonRequest;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCardActivity extends TitleActivity {

    @BindView(R.id.et_membercard)
    EditText etMembercard;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.sms_tac)
    TextView smsTac;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    /**
     * Response type for the next request; sms and memberBind each overwrite it just before calling
     * requestNetwork, so it matches the request being built.
     */
    private Type DEFAULT_TYPE;
    /**
     * Request parameters shared by both requests; each builder clears the map first so keys from
     * the other request, such as code, are not carried over.
     */
    private Map<String, String> para = new HashMap<>();
    /**
     * Latest request handed to the application's queue; it is replaced on every requestNetwork
     * call.
     */
    private JsonRequest request;

    /**
     * Seconds left in the SMS countdown; the handler decrements it once per tick and puts it back
     * to 120 when it reaches 0.
     */
    private long djsTime = 120;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_card);
        // Binding must come after setContentView, because it looks the annotated views up in the
        // inflated layout, and before initView and initEvent, which use those fields.
        ButterKnife.bind(this);

        initView();

        initData();

        initEvent();

    }


    private void initView() {
        setCustomToolbar(getResources().getDrawable(R.mipmap.ic_add_card), getResources().getString(R.string.Add_Card));

        // The first-use guide overlay appears only when the app runs in English; label guide4 with
        // setShowCounts(1) and alwaysShow(false) asks the guide library to show it a single time.
        if (AppApplication.isEnLanguage) {
            // setEverywhereCancelable(false) means tapping outside does not close the page; it is
            // closed through the iv_enjoy view of the guide layout.
            NewbieGuide.with(AddCardActivity.this)
                    .setLabel("guide4")
                    .setShowCounts(1)
                    .alwaysShow(false)
                    .setOnGuideChangedListener(new OnGuideChangedListener() {
                        @Override
                        public void onShowed(Controller controller) {
                        }

                        @Override
                        public void onRemoved(Controller controller) {
                        }
                    })
                    .addGuidePage(GuidePage.newInstance()
                            .setEverywhereCancelable(false)
                            .setLayoutRes(R.layout.view_guide_add_card, R.id.iv_enjoy)
                    )
                    .show();
        }
    }

    private void initData() {


    }

    private void initEvent() {
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is enabled only when both the card number and the mobile are at least 3
                // characters long, so 3 and 3 passes while 2 and 10 fails; the card watcher runs
                // the same check, so an edit to either field updates the button.
                if (etMembercard.getText().toString().length() > 2 && s.toString().length() > 2) {
                    btnConfirm.setEnabled(true);
                    btnConfirm.setBackground(getResources().getDrawable(R.drawable.corner_orange));
                } else {
                    btnConfirm.setEnabled(false);
                    btnConfirm.setBackground(getResources().getDrawable(R.drawable.corner_gray));
                }
                // The SMS button needs a mobile longer than 5 characters, e.g. 6 digits, and stays
                // disabled while the countdown runs; the handler enables it when the countdown ends.
                if (s.toString().length() > 5) {
                    smsTac.setEnabled(!handler.hasMessages(1));
                    smsTac.setBackground(getResources().getDrawable(R.drawable.corner_orange));
                } else {
                    smsTac.setEnabled(false);
                    smsTac.setBackground(getResources().getDrawable(R.drawable.corner_orange_e5c1a4));
                }
            }
        });

        // Mirrors the mobile watcher for the confirm button only; the SMS button depends on the
        // mobile alone.
        etMembercard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etMobile.getText().toString().length() > 2 && s.toString().length() > 2) {
                    btnConfirm.setEnabled(true);
                    btnConfirm.setBackground(getResources().getDrawable(R.drawable.corner_orange));
                } else {
                    btnConfirm.setEnabled(false);
                    btnConfirm.setBackground(getResources().getDrawable(R.drawable.corner_gray));
                }
            }
        });
    }

    /**
     * Sends the card number, mobile and SMS code with the user id to the bind endpoint; the type
     * expects a list of MemberCard inside the result.
     */
    private void memberBind() {
        DEFAULT_TYPE = new TypeToken<RequestResult<List<MemberCard>>>() {
        }.getType();
        para.clear();
        para.put("userId", AppApplication.getLoginUser().userId);
        para.put("account", etMembercard.getText().toString());
        para.put("phone", etMobile.getText().toString());
        para.put("code", etCode.getText().toString());
        requestNetwork("user/member/bind", para, DEFAULT_TYPE);
    }

    /**
     * Asks the server to text a code to the entered mobile for this card; no code field is sent.
     */
    private void sms() {
        DEFAULT_TYPE = new TypeToken<RequestResult>() {
        }.getType();
        para.clear();
        para.put("userId", AppApplication.getLoginUser().userId);
        para.put("phone", etMobile.getText().toString());
        para.put("account", etMembercard.getText().toString());
        requestNetwork("sms/member/send", para, DEFAULT_TYPE);
    }

    /**
     * Shared request path: shows the progress indicator, appends cmd to the API base and parses
     * the reply as the given type. cmd is also used in onResponse to choose the success action.
     */
    private void requestNetwork(final String cmd, Map<String, String> map, Type type) {
        showProgress();
        String url = "https://api.shop.example/api/" + cmd;
        request = new JsonRequest<RequestResult>(this, url, "",
                new Response.Listener<RequestResult>() {
                    @Override
                    public void onResponse(RequestResult result) {
                        // A result code of 1 means success, and any other code shows the server's
                        // userMessage. dissProgress runs after both branches and in the error
                        // listener, so the indicator is hidden however the request ends.
                        if (result.code.equals("1")) {
                            if (cmd.equals("user/member/bind")) {
                                showToast(getResources().getString(R.string.Binding_Successful));
                                // RESULT_OK before finish tells the caller that a card was bound.
                                setResult(RESULT_OK);
                                finish();
                            }
                            if (cmd.equals("sms/member/send")) {
                                showToast(getResources().getString(R.string.SmsCodeAlreadySend));
                            }
                        } else {
                            showToast(result.userMessage);
                            Log.e(ProgressActivity.TAG, "mess:;==" + result.response);
                        }
                        dissProgress();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                showToast(getResources().getString(R.string.RequestFail));
                Log.e(ProgressActivity.TAG, "errorMes:;==" + error.getMessage());
                dissProgress();
            }
        }, type);
        // Parameters are attached after construction and before the request is queued.
        request.addRequestMap(map);
        AppApplication.addRequest(request, this);
    }

    @OnClick({R.id.sms_tac, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sms_tac:
                // Only emptiness of the mobile is checked here, because the length rule lives in
                // the watcher that enables this button. The countdown starts as soon as the
                // request is sent, not when the server replies, and the button is disabled at once
                // so it ignores taps until the countdown ends.
                if (!TextUtils.isEmpty(etMobile.getText().toString())) {
                    Log.w("dev_one", "::::::::::::::::::::::::smsClick");
                    sms();
                    handler.sendMessageDelayed(handler.obtainMessage(1), 1 * 1000);
                    smsTac.setEnabled(false);
                } else
                    showToast(getResources().getString(R.string.MobileEmpty));
                break;

            case R.id.btn_confirm:

                // Fields are checked in the order code, card, mobile; the first empty one produces
                // a toast and no bind is sent.
                if (TextUtils.isEmpty(etCode.getText().toString())) {
                    showToast(getResources().getString(R.string.SMSTacEmpty));
                } else if (TextUtils.isEmpty(etMembercard.getText().toString())) {
                    showToast(getResources().getString(R.string.MeMemberCardNoEmpty));
                } else if (TextUtils.isEmpty(etMobile.getText().toString())) {
                    showToast(getResources().getString(R.string.MobileEmpty));
                } else
                    memberBind();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Removes pending countdown ticks so the handler does not touch smsTac after the activity
        // is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // Counts the SMS button down once a second, then re-enables it.
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Trace: starting from 120, the first tick shows 119S and schedules the next one. The
            // 120th tick takes the value to 0, which resets it to 120, restores the label and
            // re-enables the button.
            if (msg.what == 1) {
                djsTime--;
                smsTac.setText(djsTime + "S");
                if (djsTime > 0) {
                    Message message = handler.obtainMessage(1);
                    handler.sendMessageDelayed(message, 1 * 1000);
                } else {
                    djsTime = 120;
                    smsTac.setText(getResources().getString(R.string.SMSTAC));
                    smsTac.setEnabled(true);
                }
            }
            super.handleMessage(msg);
        }

    };
}
