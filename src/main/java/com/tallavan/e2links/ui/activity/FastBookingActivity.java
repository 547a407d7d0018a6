/*
 * Loads a paged list of netbars near the user's location into a pull-to-refresh, load-more list,
 * and opens NetBarDetailActivity for a tapped entry. onCreate binds the views, sets up the list
 * and requests page one; the loading listener then either restarts from page one or asks for the
 * next page. netBarList fills the shared para map from pageNo, the logged-in user and
 * AppApplication.myLocation, and requestNetwork sends it and parses the reply into a RequestResult
 * holding a List<NetbarBean>. On success the handler advances pageNo or ends paging, and setNetBar
 * appends the page to netbarBeanList, the list the adapter reads.
 */
package com.tallavan.e2links.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tallavan.e2links.AppApplication;
import com.tallavan.e2links.R;
import com.tallavan.e2links.base.ProgressActivity;
import com.tallavan.e2links.base.TitleActivity;
import com.tallavan.e2links.bean.NetbarBean;
import com.tallavan.e2links.bean.RequestResult;
import com.tallavan.e2links.http.JsonRequest;
import com.tallavan.e2links.ui.adapter.NetbarListAdapter;
import com.tallavan.e2links.ui.interfaces.OnItemClickListener;
import com.tallavan.e2links.ui.view.MultiStateView;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FastBookingActivity extends TitleActivity {

    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    private JsonRequest request;
    private Type DEFAULT_TYPE;
    private Map<String, String> para = new HashMap<>();
    private NetbarListAdapter netbarListAdapter;
    /**
     * Holds every page loaded so far. The adapter is built over this same instance, so clearing or
     * appending here changes what it shows once notifyDataSetChanged runs.
     */
    private List<NetbarBean> netbarBeanList = new ArrayList<>();
    /**
     * Set false once a page comes back short. onLoadMore then sends nothing until onRefresh sets
     * it true again.
     */
    private boolean hasMore = true;
    /**
     * One-based number of the next page to request. It advances only after a full page arrives, so
     * a failed or rejected request leaves it unchanged and the next load-more asks for the same
     * page again.
     */
    private int pageNo = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_booking);
        ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        netBarList();
    }

    private void initView() {
        setCustomToolbar(getResources().getDrawable(R.mipmap.ic_book), getResources().getString(R.string.Fast_Booking));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void initEvent() {
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.e(ProgressActivity.TAG, "::::::::::::::::::::::::" + "onRefresh");
                // Paging restarts from page one and load-more is switched back on, undoing what a
                // short last page turned off. The old rows are cleared first, so the new page one
                // replaces them instead of being appended after them.
                pageNo = 1;
                hasMore = true;
                recyclerView.setNoMore(false);
                recyclerView.setLoadingMoreEnabled(true);
                netbarBeanList.clear();
                // the adapter only exists once the first page has loaded
                if (netbarListAdapter != null) {
                    netbarListAdapter.notifyDataSetChanged();
                }
                netBarList();
            }

            @Override
            public void onLoadMore() {
                Log.e(ProgressActivity.TAG, "::::::::::::::::::::::::" + "onLoadMore");
                if (hasMore)
                    netBarList();
            }
        });
    }

    private void netBarList() {
        // The TypeToken keeps the full generic type, so the result is parsed as a list of
        // NetbarBean; the unchecked casts in onResponse rely on this.
        DEFAULT_TYPE = new TypeToken<RequestResult<List<NetbarBean>>>() {
        }.getType();
        para.clear();
        para.put("userId", AppApplication.getLoginUser().userId);
        para.put("pageNo", String.valueOf(pageNo));
        // AppApplication.myLocation is dereferenced directly, so a location must already be stored
        // there before any page is requested.
        para.put("latitude", String.valueOf(AppApplication.myLocation.getLatitude()));
        para.put("longitude", String.valueOf(AppApplication.myLocation.getLongitude()));
        requestNetwork("netbar/list", para, DEFAULT_TYPE);
    }

    private void requestNetwork(final String cmd, Map<String, String> map, Type type) {
        String url = "https://app.example/api/" + cmd;
        request = new JsonRequest<>(this,
                url, "", new Response.Listener<RequestResult>() {
            @Override
            public void onResponse(RequestResult response) {
                // Only code "1" counts as success. Any other code shows the server's userMessage
                // and stops the refresh and load-more spinners, leaving the list and pageNo as
                // they were.
                if (response.code.equals("1")) {
                    if (cmd.equals("netbar/list")) {
                        // a full page of 10 means more pages may follow
                        if (((List<NetbarBean>) response.result).size() >= 10) {
                            // For example, if page 1 returns 10 rows, pageNo becomes 2. If page 2
                            // then returns 7 rows, hasMore becomes false, the no-more footer shows
                            // and load-more is turned off.
                            pageNo++;
                        } else {
                            hasMore = false;
                            recyclerView.setNoMore(true);
                            recyclerView.setLoadingMoreEnabled(false);
                        }
                        setNetBar((List<NetbarBean>) response.result);
                    }
                } else {
                    showToast(response.userMessage);
                    Log.e(ProgressActivity.TAG, "mess:;==" + response.response);
                    recyclerView.loadMoreComplete();
                    recyclerView.refreshComplete();
                }
                dissProgress();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // A transport or parse failure only ends the spinners and leaves the list and
                // paging unchanged, so pulling or scrolling again retries.
                showToast(getResources().getString(R.string.RequestFail));
                Log.e(ProgressActivity.TAG, "errorMes:;==" + error.getMessage());
                recyclerView.loadMoreComplete();
                recyclerView.refreshComplete();
                dissProgress();
            }
        }, type);
        request.addRequestMap(map);
        AppApplication.addRequest(request, this);
    }

    private void setNetBar(List<NetbarBean> beanList) {
        netbarBeanList.addAll(beanList);
        // The adapter and its click listener are created only on the first successful page; later
        // pages just notify it.
        if (netbarListAdapter == null) {
            netbarListAdapter = new NetbarListAdapter(netbarBeanList, this);
            netbarListAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    Intent intent = new Intent(FastBookingActivity.this, NetBarDetailActivity.class);
                    // The click position is used as an index into netbarBeanList, the same list
                    // the adapter displays.
                    intent.putExtra("domainId", netbarBeanList.get(position).domainId);
                    intent.putExtra("netbarId", netbarBeanList.get(position).netbarId);
                    startActivity(intent);
                }
            });
            recyclerView.setAdapter(netbarListAdapter);
        }
        netbarListAdapter.notifyDataSetChanged();
        recyclerView.loadMoreComplete();
        recyclerView.refreshComplete();
        // The empty state shows only when nothing has been loaded at all, for example a first page
        // of 0 rows. A short later page keeps the content view.
        MultiStateView.ViewState viewState = netbarBeanList.size() > 0 ? MultiStateView.ViewState.CONTENT : MultiStateView.ViewState.EMPTY;
        multiStateView.setViewState(viewState);
    }
}
