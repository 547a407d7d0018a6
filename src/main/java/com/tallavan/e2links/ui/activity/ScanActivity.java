/*
 * Scans codes with the camera and sends each decoded text, with the user's id, to
 * netbar/scanMachine. The reply's code picks the next step: "1" closes the screen, "2" lists the
 * user's member cards and resends with the chosen card's id, and "-3" offers to open
 * AddCardActivity. Any other code shows the server's message. The scanner view is started in
 * onStart, stopped in onStop and destroyed in onDestroy, following the activity's lifecycle.
 */
package com.tallavan.e2links.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.R;
import com.tallavan.e2links.base.TitleActivity;
import com.tallavan.e2links.bean.MemberCard;
import com.tallavan.e2links.bean.RequestResult;
import com.tallavan.e2links.http.JsonRequest;
import com.tallavan.e2links.ui.dialog.MessageDialog;
import com.tallavan.e2links.ui.dialog.ScanMessageDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanActivity extends TitleActivity implements QRCodeView.Delegate {
    private static final String TAG = "ScanActivity";
    private ActionBar actionBar;
    private ZXingView mZXingView;
    private Map<String, String> para = new HashMap<>();
    /**
     * Set before each request to RequestResult<List<MemberCard>>, so the result is deserialized
     * into the list that the "2" branch casts.
     */
    private Type DEFAULT_TYPE;
    private JsonRequest request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        setCustomToolbar(getResources().getDrawable(R.mipmap.ic_scan), getResources().getString(R.string.Scan));
        mZXingView = findViewById(R.id.zxingview);
        mZXingView.setDelegate(this);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // This setup runs on every start, so the camera and recognition come back after the
        // activity returns from the background.
        mZXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        mZXingView.changeToScanQRCodeStyle();
        mZXingView.setType(BarcodeType.ALL, null); // 扫描所有类型的码
        mZXingView.startSpotAndShowRect(); // 显示扫描区域
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "::::::::::::::::::::::::::::::::::::::::::::::::::::::;result" + result);
        search(result);
        // After a hit, recognition pauses for 5000 ms so that a code held in view is not sent
        // again at once; the request is already queued by then.
        mZXingView.startSpotDelay(5000); // 延迟5秒开始识别
    }

    /**
     * Used for a fresh scan. The server answers "2" when it needs a card to be chosen.
     */
    private void search(String content) {
        showProgress();
        DEFAULT_TYPE = new TypeToken<RequestResult<List<MemberCard>>>() {
        }.getType();
        para.clear();
        para.put("userId", AppApplication.getLoginUser().userId);
        para.put("content", content);
        requestNetwork("netbar/scanMachine", para, DEFAULT_TYPE);
    }

    /**
     * Second round after a card is picked: same endpoint, with cardId added to the same
     * parameters.
     */
    private void search(String content, String cardId) {
        showProgress();
        DEFAULT_TYPE = new TypeToken<RequestResult<List<MemberCard>>>() {
        }.getType();
        para.clear();
        para.put("userId", AppApplication.getLoginUser().userId);
        para.put("content", content);
        para.put("cardId", cardId);
        requestNetwork("netbar/scanMachine", para, DEFAULT_TYPE);
    }


    private void requestNetwork(String path, Map<String, String> params, Type type) {
        // The path is appended to the fixed API base.
        String url = "https://app-server.example/api/" + path;
        request = new JsonRequest<>(
                this,
                url,
                "",
                new Response.Listener<RequestResult>() {
                    @Override
                    public void onResponse(RequestResult requestResult) {
                        if (requestResult.code.equals("1")) {
                            showToast(getResources().getString(R.string.Successful_scanner));
                            finish();
                        } else if (requestResult.code.equals("2")) {
                            // The cast relies on DEFAULT_TYPE having turned result into a list of
                            // MemberCard.
                            final ScanMessageDialog dialog = ScanMessageDialog.newInstance((List<MemberCard>) requestResult.result);
                            dialog.setOnOkClickListener(new ScanMessageDialog.OnOkClickListener() {
                                @Override
                                public void onOk(String id, String nick_name, String card_cd, String host_id, String passwd) {

                                    // Resends with the content echoed back in the reply, not the
                                    // raw scan text, plus the id of the selected card.
                                    search(requestResult.content, id);
                                }
                            });
                            showDialog(dialog, MessageDialog.TAG);

                        } else if (requestResult.code.equals("-3")) {
                            final MessageDialog dialog = MessageDialog.newInstance("tips", "Please bind Your memberCard first");
                            dialog.setOnOkClickListener(new MessageDialog.OnOkClickListener() {
                                @Override
                                public void onOk(boolean confirmed) {
                                    // Only a confirmed dialog opens AddCardActivity; the scan
                                    // screen stays open underneath.
                                    if (confirmed) {
                                        Intent addCard = new Intent(ScanActivity.this, AddCardActivity.class);
                                        startActivity(addCard);
                                    }
                                }
                            });
                            showDialog(dialog, MessageDialog.TAG);
                        } else {
                            showToast(requestResult.userMessage);
                            Log.e(TAG, "mess:;==" + requestResult.response);
                        }
                        // Progress is hidden after every branch, including after finish on
                        // success.
                        dissProgress();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                showToast(getResources().getString(R.string.RequestFail));
                Log.e(TAG, "errorMes:;==" + error.getMessage());
                dissProgress();
            }

        }, type);
        // params is the shared para field, refilled by each search call.
        request.addRequestMap(params);
        AppApplication.addRequest(request, this);

    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // Example: with the tip "Scan", darkness turns it into "Scan" plus a newline and the dark
        // hint. The contains check stops repeated dark events from adding the hint twice. When
        // light returns, everything from the hint onward is cut, which gives "Scan" again.
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n" + getResources().getString(R.string.Scan_dark);
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera open failure is only logged, and the screen stays up with no preview.
        Log.e(TAG, "打开相机出错");
    }
}
