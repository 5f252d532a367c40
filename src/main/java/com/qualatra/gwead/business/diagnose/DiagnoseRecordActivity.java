/*
 * Lists saved diagnosis reports for the current user and vehicle. In tourist mode they come from
 * NanoHttpServer, otherwise from DiagnoseReportTableMgr, and an empty layout is shown when there
 * are none. Tapping a row groups that report's item rows by check-item type through
 * buildDiagnoseDetails and opens DiagnoseDetailActivity with the groups, time, score and fault
 * count. A long press opens a reusable delete dialog that removes the report from the same source,
 * reloads reportList and switches between the list and the empty layout. reportList, adapter and
 * tableMgr are shared between onCreate and these callbacks, and faultCount passes from the
 * grouping step to the click handler.
 */
package com.qualatra.gwead.business.diagnose;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.DiagnoseReportBo;
import com.qualatra.gwead.base.database.bo.DiagnoseReportItemBo;
import com.qualatra.gwead.base.service.data.DiagnoseReportTableMgr;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomFloatView;
import com.qualatra.gwead.business.diagnose.data.DiagnoseDetailData;
import com.qualatra.gwead.business.diagnose.widget.DiagnoseListAdapter;
import com.qualatra.gwead.business.diagnose.widget.DiagnoseSubData;
import com.qualatra.gwead.business.diagnose.widget.SimpleDividerDecoration;
import com.qualatra.gwead.business.tourist.NanoHttpServer;
import com.qualatra.gwead.common.widget.DelDialogView;
import com.qualatra.gwead.tools.ClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊断报告记录（列表）
 */
public class DiagnoseRecordActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private DiagnoseListAdapter adapter;
    private LinearLayout emptyLayout;
    private LinearLayout contentLayout;
    private List<DiagnoseReportBo> reportList;
    private DiagnoseReportTableMgr tableMgr;
    /**
     * Set as a side effect of buildDiagnoseDetails to the number of groups built with at least one
     * non-empty fault name. It is only valid right after that call, which is why onItemClick reads
     * it immediately.
     */
    private int faultCount = 0;

    /**
     * Groups rows that share a check-item type name into one DiagnoseDetailData, ordered by each
     * type's first row. Example: rows (A,f1), (B,null), (A,f2), (A,"") give A with sub items
     * [f1,f2] and B with a null list. Rows 3 and 4 are merged into A, and faultCount ends at 1.
     */
    private ArrayList<DiagnoseDetailData> buildDiagnoseDetails(List<DiagnoseReportItemBo> diagnoseReportItems) {
        ArrayList<DiagnoseDetailData> data = new ArrayList<>();
        faultCount = 0;
        // merged has one slot per input row and marks rows already taken into an earlier group.
        boolean[] merged = new boolean[diagnoseReportItems.size()];
        for (int i = 0; i < diagnoseReportItems.size(); i++) {
            if (merged[i]) {
                continue;
            }
            String firstName = diagnoseReportItems.get(i).getCheckItemTypeName();
            String subName = diagnoseReportItems.get(i).getFaultItemName();
            // A row with no fault name becomes its own entry with a null sub list and merges
            // nothing, so later rows of the same type still start a group of their own.
            if (subName == null) {
                data.add(new DiagnoseDetailData(firstName, null));
            } else {
                List<DiagnoseSubData> subDataList = new ArrayList<>();
                // A row with an empty fault name still opens a group and pulls in later rows of
                // its type, but adds no sub item for itself.
                if (!diagnoseReportItems.get(i).getFaultItemName().isEmpty()) {
                    DiagnoseSubData subData = new DiagnoseSubData();
                    subData.setSubItemName(diagnoseReportItems.get(i).getFaultItemName());
                    subData.setSubItemContent(diagnoseReportItems.get(i).getFaultItemDesc());
                    subDataList.add(subData);
                }
                // Only rows after i are scanned, so each row is compared with a group's first row
                // and joins at most one group.
                for (int j = i + 1; j < diagnoseReportItems.size(); j++) {
                    if (diagnoseReportItems.get(j).getCheckItemTypeName().equals(firstName)) {
                        if (diagnoseReportItems.get(j).getFaultItemName() != null
                                && !diagnoseReportItems.get(j).getFaultItemName().isEmpty()) {
                            DiagnoseSubData subData = new DiagnoseSubData();
                            subData.setSubItemName(diagnoseReportItems.get(j).getFaultItemName());
                            subData.setSubItemContent(diagnoseReportItems.get(j).getFaultItemDesc());
                            subDataList.add(subData);
                        }
                        // Marks the row as merged into this group, so the outer loop skips it.
                        merged[j] = true;
                    }
                }
                // Increments once per group that holds at least one fault.
                if (!subDataList.isEmpty()) {
                    faultCount++;
                }
                // The group is added even when subDataList stays empty. A type whose fault names
                // are all empty is then listed with no sub items and does not count toward
                // faultCount.
                data.add(new DiagnoseDetailData(firstName, subDataList));
            }
        }
        return data;
    }

    /**
     * Created on the first long press and reused for later ones.
     */
    private DelDialogView deleteDialog = null;

    /**
     * 删除对话框
     */
    private void showDeleteDialog(final String checkResultId) {
        // Listeners are set again on every call so the OK handler uses the checkResultId of the
        // row just long-pressed, not one from an earlier opening.
        if (null == deleteDialog) {
            deleteDialog = new DelDialogView(DiagnoseRecordActivity.this);
        }
        deleteDialog.setOnClickOkListener(new DelDialogView.OnClickOkListener() {
            @Override
            public void onClickOk() {
                // A fast repeat click does nothing and leaves the dialog open. The delete uses the
                // same tourist-mode check as onCreate, so tableMgr is only used on the branch
                // where onCreate created it.
                if (!ClickUtil.isFastDoubleClick()) {
                    // 执行点击动作
                    if (AppConfigParam.getInstance().isTouristMode(context)){
                        // delete on the server
                        NanoHttpServer.deleteDiagnose(checkResultId);
                        // reload the list
                        reportList = NanoHttpServer.getDiagnoseList();
                    }else{
                        // delete on the database
                        tableMgr.deleteByReportId(checkResultId);
                        // reload the list
                        reportList = tableMgr.findByUserAndVin(AppContext.getValue("user_id"), AppContext.getValue("vin"));
                    }

                    // refresh the views
                    if (reportList != null && reportList.size() > 0) {
                        // adapter can only be reached here through a long press on its own rows,
                        // so onCreate's non-empty branch has already created it.
                        adapter.setDiagnoseDatas(reportList);
                        contentLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        // When the last report is deleted, the list itself is hidden along with
                        // the content layout.
                        recyclerView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                    }
                    deleteDialog.dismiss();
                }
            }
        });
        deleteDialog.setOnClickCancelListener(new DelDialogView.OnClickCancelListener() {
            @Override
            public void onClickCancel() {
                if (!ClickUtil.isFastDoubleClick()) {
                    deleteDialog.dismiss();
                }

            }
        });
        deleteDialog.show();
        // The remark text is set after show, on every opening.
        deleteDialog.setRemart("删除后将不再显示本条诊断记录");
    }

    private void initViews() {
        customFloatView = (CustomFloatView) findViewById(R.id.custom_float_view);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView_diagnose_list);
        emptyLayout = (LinearLayout) findViewById(R.id.no_more_message_lnl);
        contentLayout = (LinearLayout) findViewById(R.id.lnl_content);
        recyclerView.addItemDecoration(new SimpleDividerDecoration(this));
    }

    @Override
    protected int getTitleViewId() {
        return R.id.ctv_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.diagnose_record_alayout);
        initViews();

        // tableMgr is created only outside tourist mode; in tourist mode the list is read from
        // NanoHttpServer instead.
        if (AppConfigParam.getInstance().isTouristMode(this)){
            reportList =NanoHttpServer.getDiagnoseList();
        }else{
            tableMgr = new DiagnoseReportTableMgr(this);
            // Reports are filtered by the user_id and vin values held in AppContext.
            reportList = tableMgr.findByUserAndVin(AppContext.getValue("user_id"), AppContext.getValue("vin"));
        }

        if (reportList != null && reportList.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            adapter = new DiagnoseListAdapter(this);
            adapter.setDiagnoseDatas(reportList);
            adapter.setOnRCVItemClickListener(new DiagnoseListAdapter.OnRCVItemClickListener() {
                @Override
                public void onItemClick(int postion) {

                }

                @Override
                public void onItemClick(int postion, List<DiagnoseReportItemBo> diagnoseReportItems) {
                    // postion is used as an index into reportList, the same list handed to the
                    // adapter, to fetch the report's time and score.
                    DiagnoseReportBo diagnoseReportBo = reportList.get(postion);
                    Intent intent = new Intent(DiagnoseRecordActivity.this, DiagnoseDetailActivity.class);
                    ArrayList<DiagnoseDetailData> data = buildDiagnoseDetails(diagnoseReportItems);

                    if (data != null) {
                        // faultCount must be read after buildDiagnoseDetails on the line above,
                        // because that call resets and recomputes it. DiagnoseDetailActivity shows
                        // this value as the number of items with problems.
                        intent.putExtra("size",faultCount);
                        intent.putExtra("data", data);
                        intent.putExtra("time", diagnoseReportBo.getCheckTime());
                        intent.putExtra("score", diagnoseReportBo.getScore());
                        startActivity(intent);
                    }
                }
            });

            adapter.setOnRCVItemLongClickListener(new DiagnoseListAdapter.OnRCVItemLongClickListener() {
                @Override
                public void onItemLongClick(int postion, String checkResultId) {
                    showDeleteDialog(checkResultId);
                }
            });

            // 根据配置参数决定列表是否倒序显示
            if (AppConfigParam.getInstance().isTouristMode(DiagnoseRecordActivity.this)){
                // reverseLayout true draws item 0 at the bottom, so in tourist mode the list
                // appears in reverse order.
                recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
            }else{
                recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            }

            // This divider is added on top of the SimpleDividerDecoration already attached in
            // initViews, so both decorate each row.
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            recyclerView.setAdapter(adapter);
        } else {
            // With no reports no adapter is created, and only the empty layout is visible.
            recyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Only delegates to BaseActivity; the list is loaded once in onCreate and is not reloaded on
     * resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

}
