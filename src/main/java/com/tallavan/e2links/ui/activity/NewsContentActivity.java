/*
 * Pages through one of three message lists, system, user or net bar, chosen by the "flag" extra
 * ("1", "2" or "3"), and shows them in an XRecyclerView with load-more. initView reads the extras
 * and sets up the list, initData fetches the first page, and each onLoadMore fetches the next page
 * while hasMore is true. Each successful response is added to messageArrayList through
 * setMessageList. A page with fewer than 10 items ends paging. Any other flag value sets no
 * toolbar and sends no request.
 */
package com.tallavan.e2links.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.R;
import com.tallavan.e2links.base.ProgressActivity;
import com.tallavan.e2links.base.TitleActivity;
import com.tallavan.e2links.bean.Message;
import com.tallavan.e2links.bean.RequestResult;
import com.tallavan.e2links.http.JsonRequest;
import com.tallavan.e2links.ui.adapter.MessageListAdapter;
import com.tallavan.e2links.ui.view.MultiStateView;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsContentActivity extends TitleActivity {
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    private String flag;
    private MessageListAdapter messageListAdapter;
    /**
     * Reused by every request and cleared first, so no key from an earlier list type carries over.
     */
    private Map<String, String> para = new HashMap<>();
    private Type DEFAULT_TYPE;
    /**
     * Set to false once a short page arrives; after that, onLoadMore sends nothing.
     */
    private boolean hasMore = true;
    /**
     * One-based page number; it advances only after a full page, so a failed request retries the
     * same page.
     */
    private int pageNo = 1;
    /**
     * The adapter holds this same list, so items added here show up after notifyDataSetChanged.
     */
    private List<Message> messageArrayList = new ArrayList<>();
    private JsonRequest request;
    private String domainId;
    private String netbarId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_content);
        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        // Comparing from the literal side means a missing flag extra (null) simply loads nothing.
        if ("1".equals(flag)) {
            systemMessage();
        } else if ("2".equals(flag)) {
            userMessage();
        } else if ("3".equals(flag)) {
            netBarMessage();
        }

    }

    private void initView() {
        flag = getIntent().getStringExtra("flag");
        domainId = getIntent().getStringExtra("domainId");
        netbarId = getIntent().getStringExtra("netbarId");
        if ("1".equals(flag)) {
            setCustomToolbar(getResources().getDrawable(R.mipmap.ic_news), getResources().getString(R.string.System_News));
        } else if ("2".equals(flag)) {
            setCustomToolbar(getResources().getDrawable(R.mipmap.ic_news), getResources().getString(R.string.User_News));
        } else if ("3".equals(flag)) {
            setCustomToolbar(getResources().getDrawable(R.mipmap.ic_news), getResources().getString(R.string.Cybercafe_News));
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Pull-to-refresh is off, so onRefresh below only logs and the list is never reloaded from
        // page 1.
        recyclerView.setPullRefreshEnabled(false);
    }

    private void initEvent() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.e(ProgressActivity.TAG, "::::::::::::::::::::::::onRefresh");
            }

            @Override
            public void onLoadMore() {
                Log.e(ProgressActivity.TAG, "::::::::::::::::::::::::onLoadMore");
                // Which request a load-more sends depends on the same flag that picked the first
                // page.
                if (hasMore) {
                    if ("1".equals(flag)) {
                        systemMessage();
                    } else if ("2".equals(flag)) {
                        userMessage();
                    } else if ("3".equals(flag)) {
                        netBarMessage();
                    }
                }

            }
        });
    }

    private void userMessage() {
        DEFAULT_TYPE = new TypeToken<RequestResult<List<Message>>>() {
        }.getType();
        para.clear();
        para.put("userId", AppApplication.getLoginUser().userId);
        // The page size of 10 matches the full-page test in requestNetwork. Example with 25
        // messages: pages 1 and 2 return 10 each (pageNo goes to 2, then 3), and page 3 returns 5,
        // so hasMore becomes false.
        para.put("pageNo", String.valueOf(pageNo));
        para.put("pageSize", "10");
        requestNetwork("message/user/list", para, DEFAULT_TYPE);
    }

    private void systemMessage() {
        DEFAULT_TYPE = new TypeToken<RequestResult<List<Message>>>() {
        }.getType();
        para.clear();
        para.put("userId", AppApplication.getLoginUser().userId);
        para.put("pageNo", String.valueOf(pageNo));
        para.put("pageSize", "10");
        requestNetwork("message/system/list", para, DEFAULT_TYPE);
    }

    private void netBarMessage() {
        DEFAULT_TYPE = new TypeToken<RequestResult<List<Message>>>() {
        }.getType();
        para.clear();
        para.put("userId", AppApplication.getLoginUser().userId);
        // domainId and netbarId come from intent extras and are null if the caller did not supply
        // them.
        para.put("domainId", domainId);
        para.put("netbarId", netbarId);
        para.put("pageNo", String.valueOf(pageNo));
        para.put("pageSize", "10");
        requestNetwork("message/netbar/list", para, DEFAULT_TYPE);
    }

    /**
     * 请求网络
     */
    private void requestNetwork(final String cmd, Map<String, String> map,
                                Type type) {
        // The endpoint path is added to a fixed base URL; cmd is also what onResponse checks.
        String url = "https://app.example/api/" + cmd;
        request = new JsonRequest<RequestResult>(this, url, "", new Response.Listener<RequestResult>() {
            @Override
            public void onResponse(RequestResult result) {
                // Only code "1" is handled as success; any other code shows the server's
                // userMessage.
                if (result.code.equals("1")) {
                    // requestNetwork is only called with these three commands, so every successful
                    // response reaches the paging logic.
                    if (cmd.equals("message/user/list") || cmd.equals("message/system/list") || cmd.equals("message/netbar/list")) {
                        // The cast depends on the TypeToken passed in as type. With exactly 20
                        // messages, page 3 returns 0 items, which is fewer than 10, so paging ends
                        // on an empty page.
                        if (((List<Message>) result.result).size() >= 10) {
                            pageNo++;
                        } else {
                            hasMore = false;
                            recyclerView.setNoMore(true);
                            recyclerView.setLoadingMoreEnabled(false);
                        }
                        // A short page is still added, so the last few messages appear as well.
                        setMessageList((List<Message>) result.result);
                    }
                } else {
                    showToast(result.userMessage);
                    Log.e(ProgressActivity.TAG, "mess:;==" + result.response);
                    // The load-more footer is reset so the user can trigger the same page again;
                    // pageNo was not advanced.
                    recyclerView.loadMoreComplete();
                }
                dissProgress();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures leave pageNo and hasMore unchanged, so the next load-more asks
                // for the same page again.
                error.printStackTrace();
                showToast(getResources().getString(R.string.RequestFail));
                Log.e(ProgressActivity.TAG, "errorMes:;==" + error.getMessage());
                recyclerView.loadMoreComplete();
                dissProgress();
            }
        }, type);
        request.addRequestMap(map);
        AppApplication.addRequest(request, this);
    }

    private void setMessageList(List<Message> body) {
        messageArrayList.addAll(body);
        // The adapter is created once on the first page and shares messageArrayList; later pages
        // only need notifyDataSetChanged.
        if (messageListAdapter == null) {
            messageListAdapter = new MessageListAdapter(messageArrayList, this, flag);
            recyclerView.setAdapter(messageListAdapter);
        }
        messageListAdapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();

        // EMPTY shows only when nothing has been loaded at all, for example when the first page
        // comes back with zero items.
        MultiStateView.ViewState viewState = messageArrayList.size() > 0 ? MultiStateView.ViewState.CONTENT : MultiStateView.ViewState.EMPTY;
        multiStateView.setViewState(viewState);
    }
}
