/*
 * Shows a paged list of grade entries for the current user, with a header text taken from the
 * starting intent. onCreate sets the content view, builds the presenter, wires views and listeners
 * in checkAppVersion, then fetches the first page through getVersionCode. Each load-more gesture
 * waits two seconds, advances page and fetches again. The presenter calls back setData, which
 * appends the rows to the adapter and closes the footer. The grades list is shared with the
 * adapter, so rows from every page build up in it.
 */
package com.qualatra.gwead.business.grade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.grade.presenter.GradeDetailPresenter;
import com.qualatra.gwead.business.wey.condition.widget.ReznorTextView;
import com.qualatra.gwead.net.beans.find.InformationRequest;
import com.qualatra.gwead.net.beans.grade.GradeListResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class GradeDetailActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecycleAdapter adapter;
    private GradeDetailPresenter presenter;
    private ReznorTextView gradeText;
    private TextView introduceText;
    private ImageButton backButton;
    /**
     * Text from the "all_grade" intent extra, shown unchanged in the header view.
     */
    private String allGrade;
    /**
     * Page number sent with each request, starting at 1; it is incremented before each load-more
     * fetch, so the second fetch asks for page 2.
     */
    private int page = 1;
    /**
     * The same list instance is handed to the adapter, which appends into it, so rows from every
     * loaded page stay here.
     */
    private List<GradeListResponse.DataBean.ListBean> grades = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.id.grade_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grade_detail);
        // Read before checkAppVersion runs, because that method copies it into the header view.
        allGrade = getIntent().getStringExtra("all_grade");
        // The presenter must exist before getVersionCode, which hands its request to it.
        presenter = new GradeDetailPresenter(this);
        checkAppVersion();
        getVersionCode();

    }

    private void checkAppVersion() {
        gradeText = (ReznorTextView) findViewById(R.id.tv_grade);
        gradeText.setText(allGrade);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        introduceText = (TextView) findViewById(R.id.tv_introduce);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        introduceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GradeDetailActivity.this, GradeIntroduceActivity.class);
                startActivity(intent);
            }
        });
        refreshLayout.setEnableLoadMore(true);
        // Pull-to-refresh is off and only load-more paging is offered, so the list is never
        // cleared, only extended.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter((RefreshFooter) new ClassicsFooter(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecycleAdapter(this,grades);
        recyclerView.setAdapter(adapter);
        // load the next page after a short delay
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener(){
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The delayed runnable runs on the thread that created the Handler, here
                        // the main thread, and bumps page just before the next request reads it.
                        page++;
                        getVersionCode();
                    }
                },2000);
            }
        });
    }
    private void getVersionCode() {
        InformationRequest request = new InformationRequest();
        JSONObject object = new JSONObject();
        object.put("suserId",AppConfigParam.getInstance().getSuserId(this));
        // Both values are sent as strings, e.g. page 3 becomes "3" and pageSize "10".
        object.put("page", page + "");
        object.put("pageSize", 10 + "");
        // The whole JSON object is serialized into the request's single request string before the
        // presenter adds its type and route.
        request.setRequest(object.toString());
        presenter.setRequest(request);
    }
    /**
     * Called by GradeDetailPresenter only when the parsed result is 1 and the activity is not
     * finishing.
     */
    public void setData(GradeListResponse response){
        adapter.addItems(response.getData().getList());
        // Ends the footer's loading state that the load-more gesture started.
        refreshLayout.finishLoadMore();

    }
}
