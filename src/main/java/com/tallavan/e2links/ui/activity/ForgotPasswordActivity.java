/*
 * Takes the user through a three-step password reset, with panels llItem1, llItem2 and llItem3
 * shown one at a time. In order, the user enters a mobile number and confirms to have an SMS code
 * sent, enters that code, then enters and retypes a new password. The text watchers enable each
 * step's Next button only while its input is longer than two characters, and onViewClicked moves
 * between panels or starts a request. sms and findPassword fill the shared para map and call
 * requestNetwork, whose response handler branches on the command string to move to step two or
 * close the screen. The code is never checked on its own; it reaches the server only together with
 * the new password.
 */
package com.tallavan.e2links.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.tallavan.e2links.http.JsonRequest;
import com.tallavan.e2links.ui.dialog.MessageDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ForgotPasswordActivity extends TitleActivity {

    @BindView(R.id.et_mobile)
    EditText etMobile;
    @BindView(R.id.btn_next1)
    TextView btnNext1;
    @BindView(R.id.ll_item1)
    LinearLayout llItem1;
    @BindView(R.id.et_tac_no)
    EditText etTacNo;
    @BindView(R.id.btn_next2)
    TextView btnNext2;
    @BindView(R.id.ll_item2)
    LinearLayout llItem2;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_retype_password)
    EditText etRetypePassword;
    @BindView(R.id.btn_next3)
    TextView btnNext3;
    @BindView(R.id.ll_item3)
    LinearLayout llItem3;
    @BindView(R.id.iv_swich_new_passwrod)
    ImageView ivSwichNewPasswrod;
    @BindView(R.id.iv_swich_retype_passwrod)
    ImageView ivSwichRetypePasswrod;
    private JsonRequest request;
    private Type DEFAULT_TYPE;
    private Map<String, String> para = new HashMap<>();
    /**
     * Whether the new-password field currently shows plain text. Each tap of its eye icon flips
     * it.
     */
    private boolean isShowNew = false;
    /**
     * Same flag for the retype field, so the two fields toggle independently.
     */
    private boolean isShowRetype = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
    }

    private void initData() {
    }

    private void initView() {
        setCustomToolbar(getResources().getDrawable(R.mipmap.ic_me), getResources().getString(R.string.Forgot_Password));
    }

    private void initEvent() {
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // More than two characters are needed. For example, "12" keeps the button grey and
                // disabled, while "123" turns it orange and enables it.
                if (editable.toString().length() > 2) {
                    btnNext1.setEnabled(true);
                    btnNext1.setBackground(getResources().getDrawable(R.drawable.corner_orange));
                } else {
                    btnNext1.setEnabled(false);
                    btnNext1.setBackground(getResources().getDrawable(R.drawable.corner_gray));
                }
            }
        });
        etTacNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The same length rule applies to the SMS code before step three can be reached.
                if (editable.toString().length() > 2) {
                    btnNext2.setEnabled(true);
                    btnNext2.setBackground(getResources().getDrawable(R.drawable.corner_orange));
                } else {
                    btnNext2.setEnabled(false);
                    btnNext2.setBackground(getResources().getDrawable(R.drawable.corner_gray));
                }
            }
        });
        etNewPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both password fields are checked, here and in the retype watcher. The button is
                // enabled only when whichever field changed last leaves both longer than two
                // characters.
                if (etRetypePassword.getText().toString().length() > 2 &&
                        editable.toString().length() > 2) {
                    btnNext3.setEnabled(true);
                    btnNext3.setBackground(getResources().getDrawable(R.drawable.corner_orange));
                } else {
                    btnNext3.setEnabled(false);
                    btnNext3.setBackground(getResources().getDrawable(R.drawable.corner_gray));
                }
            }
        });
        etRetypePassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Mirror of the new-password watcher, with the roles of the two fields swapped.
                if (etNewPassword.getText().toString().length() > 2 &&
                        editable.toString().length() > 2) {
                    btnNext3.setEnabled(true);
                    btnNext3.setBackground(getResources().getDrawable(R.drawable.corner_orange));
                } else {
                    btnNext3.setEnabled(false);
                    btnNext3.setBackground(getResources().getDrawable(R.drawable.corner_gray));
                }
            }
        });

    }

    private void sms() {
        // Shows the progress indicator that the response and error handlers later dismiss.
        showProgress();
        // The reply is parsed as a bare RequestResult, since only its code and message are read.
        DEFAULT_TYPE = new TypeToken<RequestResult>() {
        }.getType();
        // para is shared by both requests, so it is emptied to keep the other request's keys out
        // of this one.
        para.clear();
        para.put("phone", etMobile.getText().toString());
        requestNetwork("sms/send", para, DEFAULT_TYPE);
    }

    /**
     * Sends phone, code and new password together. This is where the code entered in step two is
     * actually submitted.
     */
    private void findPassword() {
        showProgress();
        DEFAULT_TYPE = new TypeToken<RequestResult>() {
        }.getType();
        para.clear();
        para.put("phone", etMobile.getText().toString());
        para.put("code", etTacNo.getText().toString());
        para.put("password", etNewPassword.getText().toString());
        requestNetwork("user/find/password", para, DEFAULT_TYPE);
    }

    private void requestNetwork(final String cmd, Map<String, String> map, Type type) {
        String url = "https://app.example/api/" + cmd;
        request = new JsonRequest<>(this,
                url, "", new Response.Listener<RequestResult>() {
            @Override
            public void onResponse(RequestResult response) {
                // A successful sms/send swaps panel one for panel two. A successful
                // user/find/password closes the screen and shows a confirmation.
                if (response.code.equals("1")) {
                    if (cmd.equals("sms/send")) {
                        llItem1.setVisibility(View.GONE);
                        llItem2.setVisibility(View.VISIBLE);
                        llItem3.setVisibility(View.GONE);
                    }
                    if (cmd.equals("user/find/password")) {
                        finish();
                        showToast(getResources().getString(R.string.Successful_password_change));
                    }
                } else {
                    // When the server rejects a request, the current panel stays, so the user can
                    // correct the input and tap Next again.
                    showToast(response.userMessage);
                    Log.e(ProgressActivity.TAG, "mess:;==" + response.response);
                }
                dissProgress();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Network or parse failures show a generic message and also leave the step
                // unchanged.
                showToast(getResources().getString(R.string.RequestFail));
                Log.e(ProgressActivity.TAG, "errorMes:;==" + error.getMessage());
                dissProgress();
            }
        }, type);
        request.addRequestMap(map);
        AppApplication.addRequest(request, this);
    }

    @OnClick({R.id.btn_next1, R.id.btn_next2, R.id.btn_next3, R.id.iv_swich_new_passwrod, R.id.iv_swich_retype_passwrod})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next1:
                // The SMS is sent only after the user confirms the number in this dialog;
                // cancelling does nothing.
                MessageDialog messageDialog = MessageDialog.newInstance("tips",
                        "We will send a SMS TAC No. to this number:" + etMobile.getText().toString(), "confirm");
                messageDialog.setOnOkClickListener(new MessageDialog.OnOkClickListener() {
                    @Override
                    public void onOk(boolean isOk) {
                        if (isOk) {
                            sms();
                        }
                    }
                });
                showDialog(messageDialog, MessageDialog.TAG);
                break;
            // Step two moves on locally, with no server call. A wrong code is rejected only when
            // step three submits it.
            case R.id.btn_next2:
                llItem1.setVisibility(View.GONE);
                llItem2.setVisibility(View.GONE);
                llItem3.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_next3:
                // Mismatched passwords stop here, before any progress indicator or request starts.
                if (!etNewPassword.getText().toString().equals(etRetypePassword.getText().toString())) {
                    showToast("Retype password not match");
                    return;
                }
                findPassword();
                break;
            case R.id.iv_swich_new_passwrod:
                // Switches between masked and plain text. The flag and the icon change together,
                // so the next tap reverses this one.
                if (isShowNew) {
                    isShowNew = false;
                    ivSwichNewPasswrod.setImageResource(R.mipmap.ic_show_psw);
                    etNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置输入框为密码
                } else {
                    isShowNew = true;
                    ivSwichNewPasswrod.setImageResource(R.mipmap.ic_show_psw_press);
                    etNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//设置输入框可见
                }
                break;
            case R.id.iv_swich_retype_passwrod:
                // Same toggle for the retype field, using its own flag.
                if (isShowRetype) {
                    isShowRetype = false;
                    ivSwichRetypePasswrod.setImageResource(R.mipmap.ic_show_psw);
                    etRetypePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置输入框为密码
                } else {
                    isShowRetype = true;
                    ivSwichRetypePasswrod.setImageResource(R.mipmap.ic_show_psw_press);
                    etRetypePassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//设置输入框可见
                }
                break;
        }
    }
}
