/*
 * Drives the part-search screen: a code or name typed in the edit box is sent to
 * FittingsSearchPresenter when the user taps the search area or presses the keyboard's search key.
 * The presenter calls back showSearchResultView to choose one of three panels and updateResults to
 * fill the list. Tapping the phone number on the default panel opens the dialer. The presenter is
 * released when the activity is destroyed.
 */
package com.qualatra.gwead.business.serve.fittingssearch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.common.widget.pulltorefreshandloadview.XListView;
import com.qualatra.gwead.net.beans.fittings.FittingsBean;

import java.util.List;

/**
 * 配件查询的activity
 */
public class FittingsSearchActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Text is read from here on each search trigger, whether it comes from the keyboard action or
     * from a tap on the search area.
     */
    private MaxLengthEditText keyEdit;
    /**
     * defaultLayout, noDataLayout and resultLayout are the three panels, and showSearchResultView
     * keeps exactly one of them visible.
     */
    private LinearLayout defaultLayout;
    private RelativeLayout searchLayout;
    /**
     * Its displayed text is the number that dialServiceTel hands to the dialer.
     */
    private TextView defaultTelView;
    private LinearLayout noDataLayout;
    private LinearLayout resultLayout;
    private ListView resultListView;
    /**
     * Created on the first updateResults call and null until then.
     */
    private FittingsSearchResultAdapter resultAdapter;
    /**
     * Assigned in onCreate after initView. Listeners set in initView read this field only when an
     * event fires, so it is already set when the user first interacts.
     */
    private FittingsSearchPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.id.serve_fitting_search_title_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serve_fitting_search_vlayout);
        initView();
        presenter = new FittingsSearchPresenter(this);
    }

    private void initView() {
        keyEdit = (MaxLengthEditText) findViewById(R.id.serve_fitting_search_key_et);
        searchLayout = (RelativeLayout) findViewById(R.id.serve_fitting_search_rly);
        defaultLayout = (LinearLayout) findViewById(R.id.serve_fitting_search_default_lly);
        defaultTelView = (TextView) findViewById(R.id.serve_fitting_search_default_tel_tv);
        noDataLayout = (LinearLayout) findViewById(R.id.serve_fitting_search_nodata_lly);
        resultLayout = (LinearLayout) findViewById(R.id.serve_fitting_search_result_lly);
        resultListView = (ListView) findViewById(R.id.serve_fitting_search_result_xlv);
        defaultTelView.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        keyEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a query. True is returned for every action, so
                // the keyboard event is always consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    presenter.search(keyEdit.getText().toString());
                }
                return true;
            }
        });
        // The screen starts on the default panel (mode 0) before any search has run.
        showSearchResultView(0);
    }

    public void setCanLoadMore(boolean isCanLoadMoreGone) {
    }

    /**
     * 显示查询结果,0表示默认界面,1表示无数据,2表示有数据
     */
    public void showSearchResultView(int type) {
        // Mode 1 shows the no-data panel and mode 2 shows the result list. Any other value falls
        // through to the default panel, so 0 and 5 both show defaultLayout.
        if (type == 1) {// 无结果显示
            defaultLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.GONE);
        } else if (type == 2) {// 有结果显示
            defaultLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
        } else {
            defaultLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示搜索结果
     */
    public void updateResults(List<FittingsBean> results, String searchKey, String searchType) {
        // The first result set builds the adapter and attaches it. Later sets reuse the adapter,
        // swap in the data and scroll back to the first row, so a new search never opens mid-list.
        if (resultAdapter == null) {
            resultAdapter = new FittingsSearchResultAdapter(FittingsSearchActivity.this, results, R.layout.fittings_search_resultlist_item, searchKey, searchType);
            resultListView.setAdapter(resultAdapter);
        } else {
            resultAdapter.updateData(results, searchKey, searchType);
            resultAdapter.notifyDataSetChanged();
            resultListView.setSelection(0);
        }
    }

    @Override
    public void onClick(View v) {
        // Base-class handling runs first, then the view id decides. A tap on the search area runs
        // the same presenter search as the keyboard action.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.serve_fitting_search_rly:// 配件查询
                presenter.search(keyEdit.getText().toString());
                break;
            case R.id.serve_fitting_search_default_tel_tv:
                dialServiceTel();
                break;
            default:
                break;
        }
    }

    private void dialServiceTel() {
        String tel = defaultTelView.getText().toString();
        // ACTION_DIAL only opens the dialer with the number filled in, and the user still places
        // the call. For example, text 4001234 becomes the URI tel:4001234.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
        // NEW_TASK lets the dialer start in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onDestroy() {
        // Asks the presenter to cancel its pending search before the base teardown runs.
        presenter.release();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
