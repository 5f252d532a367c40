/*
 * Shows the stored evaluation records newest first and lets the user open or delete one. onCreate
 * calls markMessagesRead for 22 and 26, wires the list's click handlers and attaches an empty
 * adapter. onResume and event 272 reload the records from the table, sort them and hand that same
 * list to the adapter, so click positions match the rows. A long press opens a confirm dialog, and
 * OK deletes the record by messageId and reloads.
 */
package com.qualatra.gwead.business.message.evaluate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.database.bo.EvaluateCccBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.data.EvaluateCccTableMgr;
import com.qualatra.gwead.base.service.data.MessageInfoTableMgr;
import com.qualatra.gwead.base.service.eventbus.BaseEvent;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.common.widget.DelDialogView;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.TimeUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class EvaluateListActivity extends BaseActivity {

    private ListView listView;

    private TextView emptyView;

    /**
     * Shared with the adapter and replaced on each reload; click positions index its order after
     * sorting.
     */
    private List<EvaluateCccBo> evaluateList;

    private EvaluateAdapter adapter;

    /**
     * Created on the first long press and reused afterwards.
     */
    private DelDialogView deleteDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_evaluate_list);
        // 修改未读消息标记为已读
        MessageInfoTableMgr bm = new MessageInfoTableMgr(context);
        bm.markMessagesRead(22);
        bm.markMessagesRead(26);
        // Must run before setAdapter, because it is what assigns listView from the layout.
        checkAppVersion();

        adapter = new EvaluateAdapter(context);
        listView.setAdapter(adapter);
    }

    /** {@inheritDoc} */
    @Override
    protected int getLayoutId() {
        return R.id.ctv_title;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the list each time the activity returns to the foreground, e.g.
        // after EvaluateInfoActivity closes.
        getVersionCode();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    private void checkAppVersion() {
        emptyView = (TextView)findViewById(R.id.no_more_message_info_tv);
        listView = (ListView)findViewById(R.id.lv_evaluate);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds this same list, so the tapped position reads the record shown
                // in that row.
                final EvaluateCccBo bo = evaluateList.get(position);
                if (null != bo) {
                    // 跳转到评价详情界面
                    Intent intent = new Intent(EvaluateListActivity.this, EvaluateInfoActivity.class);
                    intent.putExtra("messageId", bo.getMessageId());
                    startActivity(intent);
                }

            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // 弹出删除确认对话框
                showVehicleShareDialog(position);
                // Returning true consumes the long press, so the ordinary item click does not fire
                // as well.
                return true;
            }
        });
    }

    private void getVersionCode() {
        // 获取评价列表
        EvaluateCccTableMgr evaluateCccTableMgr = new EvaluateCccTableMgr(context);
        evaluateList = evaluateCccTableMgr.getEvaluateCccList();
        // A null or empty result shows the empty text and hides the list; the adapter is not
        // updated in that case.
        if (null != evaluateList && evaluateList.size() != 0) {
            // 排序 降序操作
            Collections.sort(evaluateList, new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    // rhs is compared before lhs, so larger times sort first: call times 1000 and
                    // 2000 end up as 2000, 1000. Each time is a date string converted with
                    // dateToMillis or a number read with Long.parseLong.
                    return Long.compare((TimeUtils.isDateString(((EvaluateCccBo)rhs).getCallTime()) ? TimeUtils
                            .dateToMillis(((EvaluateCccBo)rhs).getCallTime()) : Long
                            .parseLong(((EvaluateCccBo)rhs).getCallTime())),
                            (TimeUtils
                            .isDateString(((EvaluateCccBo)lhs).getCallTime()) ? TimeUtils
                            .dateToMillis(((EvaluateCccBo)lhs).getCallTime()) : Long
                            .parseLong(((EvaluateCccBo)lhs).getCallTime())));
                }
            });
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            adapter.setDataList(evaluateList);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * 删除对话框
     */
    protected void showVehicleShareDialog(final int position) {

        if (deleteDialog == null) {
            deleteDialog = new DelDialogView(this);
        }
        deleteDialog.setmOkBtnText("删除");
        deleteDialog.setRemart("删除后将不再显示本条消息记录");
        // 进一步确认对话框
        deleteDialog.setOnClickOkListener(new DelDialogView.OnClickOkListener() {
            @Override
            public void onClickOk() {
                // A tap that ClickUtil reports as a fast double click is ignored and leaves the
                // dialog open.
                if (!ClickUtil.isFastDoubleClick()) {
                    deleteEvaluate(position);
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
    }

    /**
     * 删除评价条目
     */
    private void deleteEvaluate(int position) {
        // The messageId is read before the row is deleted, and getVersionCode then reloads from
        // the table instead of removing the item in memory.
        if (null != evaluateList && evaluateList.size() != 0) {
            String messageId = evaluateList.get(position).getMessageId();
            EvaluateCccTableMgr evaluateCccTableMgr = new EvaluateCccTableMgr(context);
            // 根据ID 删除消息
            evaluateCccTableMgr.deleteByMessageId(messageId);
            KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
            kernelDataMgr.isLicenseBound(messageId);
            // 重新刷新页面数据
            getVersionCode();
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(BaseEvent baseEvent) {
        super.onEventMainThread(baseEvent);
        switch (baseEvent.getEventType()) {

            // Repeats onCreate's markMessagesRead calls and reloads, so the list updates while the
            // screen is open; other event types get only the base handling.
            case 272:
                // 修改未读消息标记为已读
                MessageInfoTableMgr bm = new MessageInfoTableMgr(context);
                bm.markMessagesRead(22);
                bm.markMessagesRead(26);
                getVersionCode();
                break;
            default:
                break;
        }
    }
}
