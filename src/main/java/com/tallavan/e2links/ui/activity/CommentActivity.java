/*
 * Lets the user rate and review a netbar passed in through the launching intent, then sends the
 * review to the server. onCreate binds the views, initView reads the intent extras and fills the
 * header, and initEvent mirrors the rating bar into the score label. Tapping submit runs comment,
 * which builds the parameter map and hands it to requestNetwork. On success the reply closes the
 * screen with RESULT_OK; otherwise it shows the server's message.
 */
package com.tallavan.e2links.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.R;
import com.tallavan.e2links.base.ProgressActivity;
import com.tallavan.e2links.base.TitleActivity;
import com.tallavan.e2links.bean.RequestResult;
import com.tallavan.e2links.http.JsonRequest;
import com.tallavan.e2links.ui.view.CircleImageView;
import com.tallavan.e2links.ui.view.materialratingbar.MaterialRatingBar;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class CommentActivity extends TitleActivity {

    @BindView(R.id.circleImageView)
    CircleImageView circleImageView;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.rb_score)
    MaterialRatingBar rbScore;
    @BindView(R.id.tv_score_num)
    TextView tvScoreNum;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.et_comment)
    EditText etComment;



    /**
     * These are set once from the launching intent's string extras in initView, and an extra the
     * caller did not supply leaves its field null.
     */
    private String domainId;
    private String netbarId;
    private String netbarName;
    private String address;
    private String netbarIcon;

    /**
     * The same map is reused for every request and cleared before it is refilled, so no parameter
     * from an earlier submit carries over.
     */
    private Map<String, String> para = new HashMap<>();
    private Type DEFAULT_TYPE;
    private JsonRequest request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // ButterKnife.bind must run before initView, because initView writes to the bound text
        // views and the image view.
        ButterKnife.bind(this);

        initView();
        initData();
        initEvent();

    }

    private void initView() {
        setCustomToolbar(getResources().getDrawable(R.mipmap.ic_member_card), getResources().getString(R.string.Write_Comment));
        domainId = getIntent().getStringExtra("domainId");
        netbarId = getIntent().getStringExtra("netbarId");
        netbarName = getIntent().getStringExtra("netbarName");
        address = getIntent().getStringExtra("address");
        netbarIcon = getIntent().getStringExtra("netbarIcon");

        // The app logo is shown while the icon loads and also if loading fails.
        Glide.with(this).load(netbarIcon).asBitmap().placeholder(R.mipmap.logo).error(R.mipmap.logo).into(circleImageView);

        tvName.setText(netbarName);
        tvAddress.setText(address);
    }




    private void initEvent() {
        rbScore.setOnRatingChangeListener(new MaterialRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChanged(MaterialRatingBar ratingBar, float rating) {
                // the bar shows half the score on a 10-point scale
                tvScoreNum.setText(String.valueOf(rating * 2));
            }
        });
    }


    private void comment() {
        // The progress indicator stays up until one of requestNetwork's listeners calls
        // dissProgress.
        showProgress();
        // The reply's result is parsed as a String inside RequestResult, but only its code and
        // messages are read.
        DEFAULT_TYPE = new TypeToken<RequestResult<String>>() {
        }.getType();
        para.clear();
        para.put("userId", AppApplication.getLoginUser().userId);
        para.put("domainId", domainId);
        para.put("netbarId", netbarId);
        para.put("content", etComment.getText().toString());
        // The star value is sent on the same doubled scale as the label, so a rating of 3.5 is
        // sent as "7.0".
        para.put("star", String.valueOf(rbScore.getRating() * 2));

        requestNetwork("netbar/comment/send", para, DEFAULT_TYPE);
    }


    private void requestNetwork(final String cmd, Map<String, String> map, final Type type) {
        // cmd is appended to the fixed base path, so "netbar/comment/send" selects the endpoint.
        String url = "https://api.example/api/" + cmd;
        request = new JsonRequest<>(this, url, "", new Response.Listener<RequestResult>() {
                    @Override
                    public void onResponse(final RequestResult requestResult) {
                        // A code of "1" means success, and any other code is a refusal whose
                        // userMessage is shown to the user.
                        if (requestResult.code.equals("1")) {
                            if (cmd.equals("netbar/comment/send")) {
                                showToast(getResources().getString(R.string.Comment_Successful));
                                // RESULT_OK tells the launching screen that the comment was
                                // accepted, and finish then closes this one.
                                setResult(RESULT_OK);
                                finish();
                            }
                        } else {
                            showToast(requestResult.userMessage);
                            Log.e(ProgressActivity.TAG, "mess:;==" + requestResult.response);
                        }
                        // This runs on both branches of the reply, so the progress indicator is
                        // dismissed after any answer.
                        dissProgress();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network or parse failure keeps the screen open with the typed comment,
                        // so the user can submit again.
                        volleyError.printStackTrace();
                        showToast(getResources().getString(R.string.RequestFail));
                        Log.e(ProgressActivity.TAG, "errorMes:;==" + volleyError.getMessage());
                        dissProgress();
                    }
                }, type
        );
        request.addRequestMap(map);
        AppApplication.addRequest(request, this);
    }

    private void initData() {
    }

    /**
     * CommentActivity_ViewBinding calls this on each tap of the submit button.
     */
    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        comment();
    }
}
