package com.evlador.service.ui.activity;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.luck.picture.lib.tools.ToastUtils;
import com.ixrotra.baselibrary.base.BaseActivity;
import com.ixrotra.baselibrary.net.RetrofitManager;
import com.ixrotra.baselibrary.utils.StatusBarUtil;
import com.evlador.service.R;
import com.evlador.service.adapter.SearchAdapter;
import com.evlador.service.utils.ExceptionHandle;
import com.evlador.service.widgets.CustomRoundImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class SearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {
    private EditText search_input_et;
    private TextView search_cancel_tv;
    private RecyclerView search_rv;
    private SwipeRefreshLayout refreshLayout;
    private String key;
    private int page = 1;
    private SearchAdapter searchAdapter;
    /** The searches in flight, dropped when the screen closes. */
    private final CompositeDisposable searches = new CompositeDisposable();

    @Override
    public int layoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.white));
        refreshLayout = findViewById(R.id.search_refresh_layout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.themeColor));
        search_input_et = findViewById(R.id.search_input_et);
        search_cancel_tv = findViewById(R.id.search_cancel_tv);
        search_rv = findViewById(R.id.search_rv);
        search_input_et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search_rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        searchAdapter = new SearchAdapter();
        search_rv.setAdapter(searchAdapter);
        searchAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        search_cancel_tv.setOnClickListener(this);
        search_input_et.setOnEditorActionListener(this);
        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            Log.e("wxy", "刷新");
            getSearchOrder(key);
        });
        searchAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getMoreOrder();
            }
        });
    }

    private void getMoreOrder() {
        page++;
        getSearchOrder(key);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_cancel_tv:
                finish();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            key = search_input_et.getText().toString().trim();
            hideInput(this);
            page = 1;
            getSearchUser(key);
            getSearchOrder(key);
            return true;
        } else {
            return false;
        }
    }

    private void getSearchOrder(String key) {
        searches.add(RetrofitManager.INSTANCE.getService().searchOrder(key, page).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(lzyResponse -> {
            refreshLayout.setRefreshing(false);
            if (lzyResponse.getData() != null && lzyResponse.getData().size() > 0) {
                if (page == 1) {
                    searchAdapter.setList(lzyResponse.getData());
                } else {
                    searchAdapter.getLoadMoreModule().loadMoreComplete();
                    searchAdapter.addData(lzyResponse.getData());
                }
            } else {
                if (page == 1) {
                    searchAdapter.setList(null);
                    searchAdapter.setEmptyView(getEmptyView(R.mipmap.ic_no_search_null, "暂无搜索结果哦~"));
                } else {
                    ToastUtils.s(this, "没有更多数据了");
                    if (page > 1) {
                        page = page - 1;
                    }
                    searchAdapter.getLoadMoreModule().loadMoreEnd(true);
                }
            }
        }, error -> {
            refreshLayout.setRefreshing(false);
            if (page > 1) {
                page = page - 1;
                searchAdapter.getLoadMoreModule().loadMoreFail();
            }
        }));
    }

    private void getSearchUser(String key) {
        searches.add(RetrofitManager.INSTANCE.getService().searchUser(key).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(lzyResponse -> {
            if (lzyResponse.getData() != null && lzyResponse.getData().size() > 0) {
                View headerView = View.inflate(this, R.layout.search_header_layout, null);
                CustomRoundImageView avator_crv = headerView.findViewById(R.id.search_user_avator);
                TextView phone_tv = headerView.findViewById(R.id.search_user_moble);
                TextView name_tv = headerView.findViewById(R.id.search_user_nickname);
                Glide.with(this).load(lzyResponse.getData().get(0).getUser_avatar()).into(avator_crv);
                phone_tv.setText(lzyResponse.getData().get(0).getUser_mobile());
                name_tv.setText(lzyResponse.getData().get(0).getUser_nickname());
                // Only the user found by the latest search stands above the orders.
                searchAdapter.setHeaderView(headerView);
            } else {
                searchAdapter.removeAllHeaderView();
            }
        }, error -> ToastUtils.s(this, ExceptionHandle.INSTANCE.handleException(error))));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        searches.clear();
    }
}
