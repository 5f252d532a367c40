/*
 * Shows one diagnosis report. It reads the grouped check results, the check time, the score and
 * the fault count from the launching Intent, then fills a header and a list. onCreate must call
 * initViews first, because every later step writes into the views it looks up. The score picks one
 * of three colour schemes for the background, ring and score text, and at the top score the order
 * button is hidden. The list uses a private LinearLayoutManager that catches index errors during
 * layout.
 */
package com.qualatra.gwead.business.diagnose;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomFloatView;
import com.qualatra.gwead.business.diagnose.data.DiagnoseDetailData;
import com.qualatra.gwead.business.diagnose.widget.DiagnoseDetailAdapter;
import com.qualatra.gwead.business.diagnose.widget.RoundProgressBar;
import com.qualatra.gwead.business.serve.orderarrival.view.BesPeakMainActivity;
import com.qualatra.gwead.tools.TimeUtils;

import java.util.ArrayList;

/**
 * 诊断报告详情
 */
public class DiagnoseDetailActivity extends BaseActivity {

    private ImageView backgroundImage;
    private RoundProgressBar progressBar;
    /**
     * orderButton is a TextView that acts as a button; hintText is changed only in the top-score
     * branch.
     */
    private TextView scoreText, scoreSubText, timeText, countText, orderButton, hintText;
    private RecyclerView recyclerView;
    /**
     * Grouped check results received from the Intent under "data", one list row per entry.
     */
    private ArrayList<DiagnoseDetailData> diagnoseData;

    private void initViews() {
        backgroundImage = (ImageView) findViewById(R.id.iv_bg);
        // Assigns the customFloatView field inherited from BaseActivity.
        customFloatView = (CustomFloatView) findViewById(R.id.custom_float_view);

        progressBar = (RoundProgressBar) findViewById(R.id.roundProgressBar);
        scoreText = (TextView) findViewById(R.id.tv_score);
        scoreSubText = (TextView) findViewById(R.id.tv_score_sub);
        timeText = (TextView) findViewById(R.id.tv_time);
        countText = (TextView) findViewById(R.id.tv_diagnose_count);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_diagnose);
        orderButton = (TextView) findViewById(R.id.tv_order);
        hintText = (TextView) findViewById(R.id.tv_hint);

        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens BesPeakMainActivity with no extras.
                startActivity(new Intent(DiagnoseDetailActivity.this, BesPeakMainActivity.class));
            }
        });
    }

    @Override
    protected int getTitleViewId() {
        return R.id.ctv_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diagnose_detail_alayout);
        initViews();

        Intent intent = getIntent();
        // The extra keys data, time, score and size must match the ones the launching activity
        // puts in.
        diagnoseData = (ArrayList<DiagnoseDetailData>) intent.getSerializableExtra("data");
        String time = intent.getStringExtra("time");
        String score = intent.getStringExtra("score");
        // TimeUtils.formatTime turns the raw time string into its displayed form, which is then
        // wrapped in brackets.
        timeText.setText("【"+ TimeUtils.formatTime(time)+"】");

        int flag = intent.getIntExtra("size",0);//解析出单测有几个异常；
        if(flag==0){//无异常。
            // The scanned count is the number of grouped entries, not raw rows. For example, 5
            // entries with flag 2 reads as 5 items scanned and the following 2 having problems.
            countText.setText("共扫描了"+diagnoseData.size()+"项，未发现问题:");
        }else{//有异常
            countText.setText("共扫描了"+diagnoseData.size()+"项，以下"+flag+"项有问题:");
        }

        if (diagnoseData != null) {
            DiagnoseDetailAdapter adapter = new DiagnoseDetailAdapter();
            adapter.setData(diagnoseData);
            // SafeLinearLayoutManager is used so an index error during layout is printed instead
            // of ending the activity.
            recyclerView.setLayoutManager(new SafeLinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }
        // The score is parsed as a double and truncated. For example, "99.9" becomes 99 and still
        // falls in the middle band, so only 100 or more reaches the last branch.
        int scoreInt = (int) Double.parseDouble(score);
        progressBar.setProgress(scoreInt);
        // Scores below 80 use the first scheme, 80 to 99 the second, and 100 or more the third.
        if (scoreInt < 80) {
            backgroundImage.setImageResource(R.drawable.bk_red);
            progressBar.setCricleProgressColor(Color.rgb(0xFF, 0x33, 0x33));
            scoreText.setTextColor(Color.rgb(0xFF, 0x33, 0x33));
            scoreSubText.setTextColor(Color.rgb(0xFF, 0x34, 0x34));
        } else if (scoreInt < 100) {
            backgroundImage.setImageResource(R.drawable.bk_orange);
            progressBar.setCricleProgressColor(Color.rgb(252, 157, 88));
            scoreText.setTextColor(Color.rgb(252, 157, 88));
            scoreSubText.setTextColor(Color.rgb(252, 157, 88));
        } else {
            backgroundImage.setImageResource(R.drawable.bk_gold);
            // At the top score the order button is hidden and the hint is replaced by a
            // good-condition message.
            orderButton.setVisibility(View.GONE);
            hintText.setText("车辆状态良好，请继续保持");
            progressBar.setCricleProgressColor(Color.rgb(193, 151, 112));
            scoreText.setTextColor(Color.rgb(193, 151, 112));
            scoreSubText.setTextColor(Color.rgb(193, 151, 112));
        }
        // The displayed text is the truncated integer followed by one space.
        scoreText.setText(String.valueOf(scoreInt) + " ");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Pause and resume only delegate to BaseActivity; this screen keeps no state of its own to
     * save.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    // 忽略布局时偶发的下标越界异常
    private class SafeLinearLayoutManager extends LinearLayoutManager {


        public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        /**
         * Catches IndexOutOfBoundsException from the base layout pass and only prints its stack
         * trace, so that pass stops where it threw.
         */
        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

        }
    }
}
