/*
 * Screen that searches netbars by name and pages through the results. When the search box is
 * empty, it shows a saved history list instead. Typing, or pressing the keyboard's search action,
 * resets paging and calls netBarList, which clears the list for page 1, fills the request
 * parameters and hands them to requestNetwork. The reply listener advances the page and passes the
 * rows to setNetBar, which rebuilds the adapter with one footer row at the end. listVersion is
 * shared by these paths, so a reply to a request sent before the list restarted is ignored.
 * Tapping a result opens its detail screen and adds it to the saved history.
 */
package com.tallavan.e2links.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.R;
import com.tallavan.e2links.base.BaseActivity;
import com.tallavan.e2links.base.ProgressActivity;
import com.tallavan.e2links.bean.NetbarBean;
import com.tallavan.e2links.bean.RequestResult;
import com.tallavan.e2links.http.JsonRequest;
import com.tallavan.e2links.ui.adapter.SearchListAdapter;
import com.tallavan.e2links.ui.interfaces.OnItemClickListener;
import com.tallavan.e2links.ui.view.MultiStateView;
import com.tallavan.e2links.ui.view.SearchView;
import com.tallavan.e2links.util.SPUtils;
import com.tallavan.e2links.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity {

    @BindView(R.id.menu_search_top_right)
    TextView menuSearchTopRight;
    @BindView(R.id.searchView)
    SearchView searchView;//网吧名称
    @BindView(R.id.view_menu_search)
    RelativeLayout viewMenuSearch;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.rootView)
    CoordinatorLayout rootView;

    /**
     * Reused parameter map for the list request; netBarList clears and refills it on every call.
     */
    private Map<String, String> para = new HashMap<>();
    private JsonRequest request;
    private List<NetbarBean> netbarBeanList = new ArrayList<>();
    /**
     * Set to false once a page returns fewer than 10 rows or history is shown. While false,
     * onLoadMore sends nothing and setNetBar labels the footer as no more data.
     */
    private boolean hasMore = true;
    /**
     * True while the list shows saved history rather than search results. It decides the footer
     * label and whether tapping the footer clears the history.
     */
    private boolean hasHistory = false;
    /**
     * Makes only the first search after the box was emptied switch the view to its loading state;
     * clearing the text sets it back to true.
     */
    private boolean hasFirst = true;
    /**
     * Next page to request, starting at 1. It advances only after a reply with 10 or more rows.
     */
    private int pageNo = 1;
    /**
     * Raised whenever the list starts over, so replies to requests sent before are dropped.
     */
    private int listVersion = 0;
    private SearchListAdapter searchListAdapter;
    private String searchText = "";
    /**
     * Gson type for a RequestResult that wraps a list of NetbarBean; it is used to parse the list
     * reply and is rebuilt on each netBarList call.
     */
    private Type DEFAULT_TYPE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding must come before initView and initEvent, which use the bound view fields.
        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
    }


    private void initView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Pull to refresh is off and onRefresh only logs, so paging happens only through load
        // more.
        recyclerView.setPullRefreshEnabled(false);
    }

    private void initData() {
        // The screen opens on the saved history, if there is any.
        getHistory();
    }

    private void initEvent() {
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action key triggers a search. Returning false means the event is
                // not consumed, so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Utils.hideSoftInput(SearchActivity.this, searchView);//隐藏软键盘
                    // The text is trimmed, so input of only spaces gives empty text and no request
                    // is sent below.
                    searchText = (searchView.getText() + "").trim();
                    // Paging is reset so the request goes out as page 1, which makes netBarList
                    // clear the old rows first.
                    pageNo = 1;
                    hasMore = true;
                    recyclerView.setNoMore(false);
                    recyclerView.setLoadingMoreEnabled(true);
                    if (searchText.length() > 0) {
                        netBarList(searchText);
                    }
                }

                return false;
            }
        });

        searchView.addMyTextWatcher(new SearchView.MyTextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box restarts the list and shows history again. Bumping listVersion
                // first makes any reply still in flight stale.
                if (TextUtils.isEmpty(s.toString())) {
                    hasFirst = true;
                    listVersion++;
                    netbarBeanList.clear();
                    if (null != searchListAdapter)
                        searchListAdapter.notifyDataSetChanged();
                    getHistory();
                } else {
                    // Each non-empty edit starts a fresh page-1 search, the same way the search
                    // key does.
                    searchText = (searchView.getText() + "").trim();
                    pageNo = 1;
                    hasMore = true;
                    recyclerView.setNoMore(false);
                    recyclerView.setLoadingMoreEnabled(true);
                    if (searchText.length() > 0) {
                        netBarList(searchText);
                    }
                }
            }
        });


        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.e(ProgressActivity.TAG, "::::::::::::::::::::::::onRefresh");
            }

            @Override
            public void onLoadMore() {
                Log.e(ProgressActivity.TAG, "::::::::::::::::::::::::onLoadMore");
                // Skipped once hasMore is false. The previous reply already advanced pageNo, so
                // this asks for the next page.
                if (hasMore) {
                    netBarList(searchText);
                }
            }
        });

    }


    private void getHistory() {
        // History is kept as a NetbarBean list under a fixed key. A null result means none is
        // saved, and the current list is then left untouched.
        List<NetbarBean> history = SPUtils.getSearchRecordArray(this, "SP_SEARCHRECORD");
        if (history != null) {
            // History is shown as one block, so load more is switched off before setNetBar draws
            // the clear-history footer.
            hasMore = false;
            recyclerView.setNoMore(true);
            recyclerView.setLoadingMoreEnabled(false);
            hasHistory = true;
            setNetBar(history);
        }
    }

    /**
     * 网吧查询
     *
     * @param netbarName 网吧名称
     */
    private void netBarList(String netbarName) {
        // From here the list holds search results, so setNetBar labels the footer as load more or
        // no more data.
        hasHistory = false;
        if (hasFirst) {
            hasFirst = false;
            multiStateView.setViewState(MultiStateView.ViewState.LOADING);
        }
        // A page-1 request starts an empty list. Load more (a later page) appends to it.
        if (pageNo == 1) {
            // Bumping listVersion here makes replies to earlier requests fail the version check in
            // requestNetwork.
            listVersion++;
            netbarBeanList.clear();
            if (null != searchListAdapter) {
                searchListAdapter.notifyDataSetChanged();
            }
        }

        DEFAULT_TYPE =
                new TypeToken<RequestResult<List<NetbarBean>>>() {
                }.getType();
        para.clear();
        // The request also sends the user id and the current location from AppApplication, so a
        // login user and myLocation must already be set.
        para.put("userId", AppApplication.getLoginUser().userId);
        para.put("pageNo", String.valueOf(pageNo));
        para.put("latitude", String.valueOf(AppApplication.myLocation.getLatitude()));
        para.put("longitude", String.valueOf(AppApplication.myLocation.getLongitude()));
        para.put("netbarName", netbarName);
        String cmd = "netbar/list";
        requestNetwork(cmd, para, DEFAULT_TYPE);

    }

    @SuppressWarnings("unchecked")
    private void requestNetwork(final String cmd, Map<String, String> params, Type type) {
        String url = "https://app.example/api/" + cmd;
        // The version is captured at send time, and a successful reply is used only if listVersion
        // is unchanged. For example, a request sent at version 3 whose reply arrives after the box
        // was cleared (version 4) adds no rows.
        final int version = listVersion;
        Response.Listener listener = new Response.Listener<RequestResult>() {

            @Override
            public void onResponse(RequestResult result) {
                // Code "1" means success. Any other code shows the server's user message, ends the
                // load-more spinner and leaves the list as it was.
                if (result.code.equals("1")) {

                    if (cmd.equals("netbar/list") && version == listVersion) {
                        // A reply with 10 or more rows means more may follow, so pageNo moves on.
                        // For example, 10 rows for page 1 make the next load more ask for page 2,
                        // while 7 rows end paging and disable load more.
                        if (((List<NetbarBean>) result.result).size() >= 10) {
                            pageNo++;
                        } else {
                            hasMore = false;
                            recyclerView.setNoMore(true);
                            recyclerView.setLoadingMoreEnabled(false);
                        }
                        setNetBar((List<NetbarBean>) result.result);
                    }

                } else {
                    showToast(result.userMessage);
                    Log.e(ProgressActivity.TAG, "mess:;==" + result.response);
                    recyclerView.loadMoreComplete();
                    multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                }

                // Progress is dismissed for every reply, including stale ones.
                dissProgress();
            }
        };

        // On a network or parse failure, a generic message is shown and the view returns to
        // content. pageNo is unchanged, so the next load more asks for the same page again.
        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                showToast(getResources().getString(R.string.RequestFail));
                Log.e(ProgressActivity.TAG, "errorMes:;==" + error.getMessage());
                recyclerView.loadMoreComplete();
                multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
                dissProgress();
            }
        };

        // The request is queued through AppApplication along with this activity.
        request = new JsonRequest(this, url, "", listener, errorListener, type);
        request.addRequestMap(params);
        AppApplication.addRequest(request, SearchActivity.this);
    }

    private void setNetBar(List<NetbarBean> lists) {
        // When the list is not empty, its last row is the footer from the previous call. It is
        // dropped so the new rows go above a fresh footer.
        if (netbarBeanList.size() > 0) {
            netbarBeanList.remove(netbarBeanList.size() - 1);
        }

        netbarBeanList.addAll(lists);

        // The footer is a NetbarBean that carries only a label: clear history, load more or no
        // more data, checked in that order.
        NetbarBean netbarBean = new NetbarBean();
        if (hasHistory) {
            netbarBean.netbarName = getResources().getString(R.string.Clear_search_history);
        } else {
            if (hasMore) {
                netbarBean.netbarName = getResources().getString(R.string.load_more);
            } else {
                netbarBean.netbarName = getResources().getString(R.string.No_more_data);
            }
        }
        netbarBeanList.add(netbarBean);

        // A new adapter and click listener are built on every call and set on the recycler view.
        searchListAdapter = new SearchListAdapter(netbarBeanList, this);
        searchListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The last position is the footer. Tapping it clears the saved history, but only
                // while history is shown; otherwise the tap does nothing.
                if (netbarBeanList.size() - 1 == position) {
                    if (hasHistory) {
                        Log.w("neon", "::::::::::::::::::::::::::清空历史");
                        SPUtils.saveSearchRecordArray(SearchActivity.this, "SP_SEARCHRECORD", null);
                        netbarBeanList.clear();
                        searchListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // 打开详情
                    Intent intent = new Intent(SearchActivity.this, NetBarDetailActivity.class);
                    intent.putExtra("domainId", netbarBeanList.get(position).domainId);
                    intent.putExtra("netbarId", netbarBeanList.get(position).netbarId);
                    startActivity(intent);

                    // The opened entry is added to the saved history unless an entry with the same
                    // netbarId is already there. If no history is saved yet, a new list of one is
                    // stored.
                    List<NetbarBean> list = SPUtils.getSearchRecordArray(SearchActivity.this, "SP_SEARCHRECORD");

                    if (list != null) {
                        Log.w("neon", "::::::::::::::::::::::::::历史记录1");
                        boolean mIscontainsKey = false;
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).netbarId.equals(netbarBeanList.get(position).netbarId)) {
                                mIscontainsKey = true;
                                break;
                            }
                        }

                        if (!mIscontainsKey) {
                            list.add(netbarBeanList.get(position));
                            SPUtils.saveSearchRecordArray(SearchActivity.this, "SP_SEARCHRECORD", list);
                        }
                    } else {
                        Log.w("neon", "::::::::::::::::::::::::::历史记录2");
                        List<NetbarBean> newList = new ArrayList<NetbarBean>();
                        newList.add(netbarBeanList.get(position));
                        SPUtils.saveSearchRecordArray(SearchActivity.this, "SP_SEARCHRECORD", newList);
                    }
                }
            }
        });

        recyclerView.setAdapter(searchListAdapter);
        searchListAdapter.notifyDataSetChanged();
        // Ends the load-more spinner and switches to the content state after each batch.
        recyclerView.loadMoreComplete();

        multiStateView.setViewState(MultiStateView.ViewState.CONTENT);
    }


    @OnClick(R.id.menu_search_top_right)
    public void onViewClicked(View view) {
        // The top-right menu item closes the screen.
        if (view.getId() == R.id.menu_search_top_right) {
            finish();
        }
    }


}
