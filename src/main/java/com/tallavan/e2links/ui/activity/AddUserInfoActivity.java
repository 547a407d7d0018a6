/*
 * Edits the logged-in user's profile or changes their phone, depending on the flag extra: 1 shows
 * the profile fields and 2 shows the phone and SMS fields. Profile edits go out as a multipart
 * request through uploadImage, which stores the returned user and closes with RESULT_OK. A phone
 * change takes two confirms: the first verifies an SMS code for the phone shown and sets isValid,
 * and the second submits the new phone with a fresh code, after which the user is logged out. SMS
 * sends and phone requests share requestNetwork, the para map and DEFAULT_TYPE, and a successful
 * send starts a 30-second handler countdown.
 */
package com.tallavan.e2links.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.tallavan.e2links.bean.User;
import com.tallavan.e2links.http.JsonRequest;
import com.tallavan.e2links.http.MultipartRequest;
import com.tallavan.e2links.ui.view.picker.DatePicker;
import com.tallavan.e2links.ui.view.picker.OptionPicker;
import com.tallavan.e2links.ui.view.picker.SexPicker;
import com.tallavan.e2links.util.SPUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddUserInfoActivity extends TitleActivity {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_gender)
    EditText etGender;
    @BindView(R.id.et_birthday)
    EditText etBirthday;
    @BindView(R.id.et_city)
    EditText etCity;
    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.sms_tac)
    TextView smsTac;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.et_sms)
    EditText etSms;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.ll_content2)
    LinearLayout llContent2;
    private Type DEFAULT_TYPE;
    private Map<String, String> para = new HashMap<>();
    private JsonRequest request;
    private MultipartRequest multipartRequest;

    private SexPicker sexPicker;
    private DatePicker datePicker;

    /**
     * Screen mode from the intent; for any value other than 1 or 2, initView fills no fields and
     * confirm sends nothing.
     */
    private String flag;

    /**
     * Becomes true once the SMS code is verified; it switches confirm from validPhone to
     * updatePhone and is not reset on this screen.
     */
    private boolean isValid = false;
    /**
     * Seconds left in the SMS countdown; it is reset to 30 when it reaches 0.
     */
    private long djsTime = 30;

    // Counts the SMS button down once a second, then re-enables it.
    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Trace: from 30, the first tick shows 29S; the 30th tick reaches 0, which resets the
            // value to 30, restores the label and re-enables the button.
            if (msg.what == 1) {
                djsTime--;
                smsTac.setText(djsTime + "S");
                if (djsTime > 0) {
                    Message message = handler.obtainMessage(1);
                    handler.sendMessageDelayed(message, 1 * 1000);
                } else {
                    djsTime = 30;
                    smsTac.setText(getResources().getString(R.string.SMSTAC));
                    smsTac.setEnabled(true);
                }
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user_info);
        ButterKnife.bind(this);

        initView();

        initData();

        initEvent();
    }


    private void initView() {
        // The flag must be read before the branches below, since it decides which section is shown
        // and filled.
        flag = getIntent().getStringExtra("flag");
        setCustomToolbar(getResources().getDrawable(R.mipmap.ic_header), getResources().getString(R.string.Edit_Profile));

        if ("1".equals(flag)) {
            llContent.setVisibility(View.VISIBLE);
            llContent2.setVisibility(View.GONE);
            etName.setText(AppApplication.getLoginUser().nickname);
            etGender.setText(AppApplication.getLoginUser().sex);
            String s = "";
            // Keeps only the part before the first space, so a value shaped like yyyy-MM-dd
            // HH:mm:ss is shown as yyyy-MM-dd.
            if (!TextUtils.isEmpty(AppApplication.getLoginUser().birthday))
                s = AppApplication.getLoginUser().birthday.substring(0, AppApplication.getLoginUser().birthday.indexOf(" "));
            etBirthday.setText(s);
            etCity.setText(AppApplication.getLoginUser().city);
        } else if ("2".equals(flag)) {
            llContent.setVisibility(View.GONE);
            llContent2.setVisibility(View.VISIBLE);
            etMobile.setText(AppApplication.getLoginUser().phone);
        }

        // Repeated here because the prefilled phone is set before initEvent adds the watcher, so
        // the watcher never sees it; a phone of 6 or more characters enables SMS at once.
        if (etMobile.getText().toString().length() > 5) {
            smsTac.setEnabled(true);
            smsTac.setBackground(getResources().getDrawable(R.drawable.corner_orange));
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

                // SMS needs more than 5 characters, for example 6. Unlike the initial check,
                // shorter input here also disables the button again and dims its background.
                if (s.toString().length() > 5) {
                    smsTac.setEnabled(true);
                    smsTac.setBackground(getResources().getDrawable(R.drawable.corner_orange));
                } else {
                    smsTac.setEnabled(false);
                    smsTac.setBackground(getResources().getDrawable(R.drawable.corner_orange_e5c1a4));
                }
            }
        });
    }

    /**
     * Profile fields go out as form parts of the multipart update with a null file; the cmd
     * argument is passed along unchanged.
     */
    private void infoUpdate() {
        para.clear();
        para.put("userId", AppApplication.getLoginUser().userId);
        para.put("nickname", etName.getText().toString());
        para.put("sex", etGender.getText().toString());
        para.put("birthday", etBirthday.getText().toString());
        para.put("city", etCity.getText().toString());
        uploadImage("", null, para);
    }

    /**
     * Sends only the phone, without the user id; the countdown starts in onResponse, and only
     * after the server accepts the send.
     */
    private void sms() {
        DEFAULT_TYPE = new TypeToken<RequestResult>() {
        }.getType();
        para.clear();
        para.put("phone", etMobile.getText().toString());
        requestNetwork("sms/send", para, DEFAULT_TYPE);
    }

    /**
     * First confirm step in mode 2: sends the entered code with the user id and no phone.
     */
    private void validPhone() {
        DEFAULT_TYPE = new TypeToken<RequestResult<User>>() {
        }.getType();
        para.clear();
        para.put("userId", AppApplication.getLoginUser().userId);
        para.put("code", etSms.getText().toString());
        requestNetwork("user/valid/phone", para, DEFAULT_TYPE);
    }

    /**
     * Second step, reached once isValid is set: sends the new phone with its code. An empty phone
     * is refused here before any request is made.
     */
    private void updatePhone() {
        if (TextUtils.isEmpty(etMobile.getText().toString())) {
            showToast(getResources().getString(R.string.MobileEmpty));
            return;
        }
        DEFAULT_TYPE = new TypeToken<RequestResult<User>>() {
        }.getType();
        para.clear();
        para.put("userId", AppApplication.getLoginUser().userId);
        para.put("phone", etMobile.getText().toString());
        para.put("code", etSms.getText().toString());
        requestNetwork("user/update/phone", para, DEFAULT_TYPE);
    }

    /**
     * The picker is created once and reused, so its listener is set a single time and later opens
     * show the same instance.
     */
    private void showSexPicker() {
        if (null == sexPicker) {
            sexPicker = new SexPicker(this);
            sexPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(String sex) {
                    etGender.setText(sex);
                }
            });
        }
        sexPicker.show();
    }


    public void showBirthPicker() {
        if (null == datePicker) {
            datePicker = new DatePicker(this);

            // Calendar.MONTH is zero-based, hence the +1; the range spans a hundred years back
            // through the current year, and the picker opens on today.
            Calendar calendar = Calendar.getInstance();
            int nowYear = calendar.get(Calendar.YEAR);
            int nowMonth = calendar.get(Calendar.MONTH) + 1;
            int nowDay = calendar.get(Calendar.DATE);
            datePicker.setRange(nowYear - 100, nowYear);
            datePicker.setSelectedItem(nowYear, nowMonth, nowDay);

            datePicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                    // The picked parts are joined with hyphens, the same form that initView cuts
                    // from the stored birthday.
                    etBirthday.setText(year + "-" + month + "-" + day);
                }
            });
        }
        datePicker.show();
    }


    @OnClick({R.id.et_birthday, R.id.et_gender, R.id.btn_confirm, R.id.sms_tac})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_birthday:
                showBirthPicker();
                break;
            case R.id.et_gender:
                showSexPicker();
                break;
            case R.id.btn_confirm:
                // Confirm depends on the mode: 1 saves the profile, while 2 verifies the code
                // first and submits the new phone only after isValid is set.
                if ("1".equals(flag)) {
                    infoUpdate();
                } else if ("2".equals(flag)) {
                    if (isValid)
                    updatePhone();
                    else
                        validPhone();
                }
                break;
            case R.id.sms_tac:
                // No check is needed here, because the mobile watcher disables this view for short
                // input and a disabled view receives no click.
                sms();
                break;
        }
    }

    /**
     * Runs after a phone change: clears the saved user entry and the in-memory user, then opens
     * LoginActivity and calls removeAllActivity with its class.
     */
    private void logout() {
        SPUtils.saveJson(AddUserInfoActivity.this, "", "SP_USER");
        AppApplication.setLoginUser(null);
        startActivity(new Intent(AddUserInfoActivity.this, LoginActivity.class));
        AppApplication.getInstance().removeAllActivity(LoginActivity.class);
    }


    /**
     * Shared request path for SMS and phone requests; cmd builds the URL and also selects the
     * success action in onResponse.
     */
    private void requestNetwork(final String cmd, Map<String, String> map, Type type) {
        showProgress();
        String url = "https://api.shop.example/api/" + cmd;
        request = new JsonRequest<RequestResult>(this, url, "",
                new Response.Listener<RequestResult>() {
                    @Override
                    public void onResponse(RequestResult result) {
                        if (result.code.equals("1")) {
                            if (cmd.equals("sms/send")) {
                                showToast(getResources().getString(R.string.SmsCodeAlreadySend));
                                smsTac.setEnabled(false);
                                handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
                            }
                            if (cmd.equals("user/valid/phone")) {
                                showToast(getResources().getString(R.string.Verification_Success));
                                // Verification passed: isValid turns the next confirm into
                                // updatePhone, and both fields are cleared so the user enters the
                                // new phone and requests a new code for it.
                                isValid = true;
                                etMobile.setEnabled(true);
                                etMobile.setText("");
                                etSms.setText("");
                            }
                            if (cmd.equals("user/update/phone")) {
                                showToast(getResources().getString(R.string.Modify_Success));
                                // A changed phone ends the session, so the user has to log in
                                // again.
                                logout();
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
        request.addRequestMap(map);
        AppApplication.addRequest(request, this);
    }

    private void uploadImage(final String cmd, File file, Map<String, String> map) {
        showProgress();
        String url = "https://api.shop.example/api/user/update/info";
        // The reply arrives as a raw string and is parsed with JSONObject below, not through a
        // typed JsonRequest.
        multipartRequest = new MultipartRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.w("dev_two", response + "  sdsdsdsd");
                try {
                    // Hidden first so the indicator goes away even if the parsing below throws.
                    dissProgress();

                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("code").equals("1")) {
                        showToast(getResources().getString(R.string.Modify_Success));

                        // The returned data replaces the in-memory user and is saved as raw JSON
                        // under SP_USER, so both stay in line with the server's copy.
                        AppApplication.setLoginUser(AppApplication.getGson().fromJson(jsonObject.getString("data"), User.class));

                        SPUtils.saveJson(AddUserInfoActivity.this, jsonObject.getString("data"), "SP_USER");

                        setResult(RESULT_OK);
                        finish();
                    } else
                        showToast(jsonObject.getString("userMessage"));
                } catch (Exception e) {
                    // Malformed JSON or a missing key lands here, and the exception text is shown
                    // as a toast.
                    showToast(e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                showToast(getResources().getString(R.string.RequestFail));
                dissProgress();
            }
        }, cmd, file, map);
        AppApplication.addRequest(multipartRequest, this);
    }


}
