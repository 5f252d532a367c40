/*
 * Shows the stored messages of one category as a list, with the category chosen by the integer
 * "type" extra, and lets the user open or delete entries. onCreate reads the extras and marks that
 * category read, then builds the rows and the adapter, then binds the views; each step relies on
 * fields set by the step before it. loadMessageList joins each message record with a detail table
 * chosen by type and turns it into MessageInfo rows. Click handlers, the delete dialog and the
 * refresh event all index into the shared messageInfos field by adapter position. A bus event
 * reloads the list from the database.
 */
package com.qualatra.gwead.business.message.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.DetectionReportBo;
import com.qualatra.gwead.base.database.bo.EServiceStatusBo;
import com.qualatra.gwead.base.database.bo.MassBo;
import com.qualatra.gwead.base.database.bo.MessageInfoBo;
import com.qualatra.gwead.base.database.bo.TServiceStatusBo;
import com.qualatra.gwead.base.database.bo.VehicleManagerMessageBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.data.DetectionReportTableMgr;
import com.qualatra.gwead.base.service.data.EServiceStatusTableMgr;
import com.qualatra.gwead.base.service.data.MassTableMgr;
import com.qualatra.gwead.base.service.data.TServiceStatusTableMgr;
import com.qualatra.gwead.base.service.data.VehicleManagerTableMgr;
import com.qualatra.gwead.base.service.eventbus.BaseEvent;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.serve.WebServerActivity;
import com.qualatra.gwead.business.serve.orderarrival.view.DetectionReportActivity;
import com.qualatra.gwead.common.widget.DelDialogView;
import com.qualatra.gwead.common.widget.RecyclerView.MDLinearRvDividerDecoration;
import com.qualatra.gwead.common.widget.RecyclerView.RecyclerViewAdapter;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class MessageInfoActivity extends BaseActivity {

    private RecyclerViewAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Row list given to the adapter; every handler reads it by position through this field, so
     * after a refresh reassigns it they see the new list.
     */
    private ArrayList<MessageInfo> messageInfos;
    private KernelDataMgr kernelDataMgr;
    /**
     * title goes to the title bar; typeTitle is the brief that the default branch of
     * loadMessageList puts on every row.
     */
    private String title, typeTitle;
    /**
     * Category from the "type" extra, 0 when the extra is absent; it selects the loading, click,
     * delete and page-tracking branches.
     */
    private int type;
    /**
     * Created on the first delete request and reused after that; its text and listeners are set
     * again each time it is shown.
     */
    private DelDialogView deleteDialog = null;
    private RecyclerView messageRecyclerView;
    private TextView noMoreMessageTv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_info_activity);
        kernelDataMgr = new KernelDataMgr(this);
        // The order matters: checkAppVersion must set type and typeTitle before getVersionCode
        // loads rows, and handleForceQuit needs messageInfos, layoutManager and adapter already
        // set.
        checkAppVersion();
        getVersionCode();
        handleForceQuit();
    }

    /**
     * Reads title and type from the launching intent and marks every message of this type read
     * through kernelDataMgr, so the read state changes as soon as the list opens. It also picks a
     * fixed brief label for the types whose rows have no title of their own.
     */
    private void checkAppVersion() {
        title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 0);
        kernelDataMgr.markMessageRead(type);
        // Each listed code maps to its own fixed label. Codes 23, 24, 10 and 27, and any code not
        // listed, leave typeTitle null.
        if (type == 11) {
            typeTitle = "围栏";
        } else if (type == 18) {
            typeTitle = "保养";
        } else if (type == 13) {
            typeTitle = "充电";
        } else if (type == 14) {
            typeTitle = "空调";
        } else if (type == 15) {
            typeTitle = "异常";
        } else if (type == 16) {
            typeTitle = "发送到车";
        } else if (type == 23 || type == 24 || type == 10 || type == 27) {
            // these types take their titles from their own records
        } else if (type == 28) {
            typeTitle = "车辆管理通知";
        } else if (type == 36) {
            typeTitle = "账号异常提醒";
        }
    }

    /**
     * Loads the rows, then creates a vertical, non-reversed layout manager and an adapter with
     * three callbacks. No view is touched here; handleForceQuit attaches them later.
     */
    private void getVersionCode() {
        messageInfos = loadMessageList();
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new RecyclerViewAdapter(messageInfos);
        adapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // detection report messages open the report page
                if (type == 27) {
                    // The report is found by the current user id together with the row's message
                    // id. If no report row exists, the tap does nothing. For types other than 27,
                    // tapping a row never has an effect.
                    String userId = AppConfigParam.getInstance().getUserId(context);
                    DetectionReportTableMgr tableMgr = new DetectionReportTableMgr(context);
                    DetectionReportBo bo = tableMgr.findByUserAndMessageId(userId, messageInfos.get(position).messageId);
                    if (null != bo) {
                        // The report page gets the stored wtsNo, fc and siteCode values exactly as
                        // read from the report row.
                        Intent intent = new Intent(MessageInfoActivity.this, DetectionReportActivity.class);
                        intent.putExtra("wtsNo", bo.getWtsNo());
                        intent.putExtra("fc", bo.getFc());
                        intent.putExtra("siteCode", bo.getSiteCode());
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemDelete(View view, int position) {
                // Opens the confirmation dialog, which captures this position for the delete.
                showVehicleShareDialog(position);
            }

            @Override
            public void onItemDetailClick(View view, int position) {
                // Acts only on rows whose type is 10 or 23. Every row carries the activity's own
                // type, so in effect this follows the list type.
                MessageInfo messageInfo = messageInfos.get(position);
                if (messageInfo != null) {
                    if (messageInfo.getType() == 10) {
                        trackEvent("seeSystemNotififcation");
                        // A non-empty year summary opens the url in the in-app web page with mode
                        // 6 and a fixed title; otherwise the url goes to any external app that
                        // handles a VIEW intent.
                        if (!StringUtils.isEmpty(messageInfo.getYearSummary())) {
                            trackEvent("showYearReport2");
                            Intent intent = new Intent(MessageInfoActivity.this.context, WebServerActivity.class);
                            intent.putExtra("type", 6);
                            intent.putExtra("url", messageInfo.getUrl());
                            intent.putExtra("title", "我的2017年爱车之旅");
                            MessageInfoActivity.this.context.startActivity(intent);
                        } else {
                            try {
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(messageInfo.getUrl());
                                intent.setData(content_url);
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                // When no installed app can handle the VIEW intent, a toast is
                                // shown instead of letting the exception escape.
                                ToastUtil.showToast(context, "不能打开活动网站");
                            }

                        }
                    } else if (messageInfo.getType() == 23) {
                        // Passes url, title and path under the switch_ keys. loadMessageList sets
                        // these only for status "999" rows; for other status codes they are null.
                        Intent intent = new Intent(MessageInfoActivity.this, WebServerActivity.class);
                        intent.putExtra("switch_url", messageInfo.getUrl());
                        intent.putExtra("switch_type", messageInfo.getDaluTitle());
                        intent.putExtra("switch_path", messageInfo.getPath());
                        MessageInfoActivity.this.startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Begins a page-tracking record (true) for types 23 and 24, matched by the end record
        // (false) with the same name in onPause. Other types send nothing.
        super.onResume();
        if (type == 23) {
            trackPage(true, "尊享服务列表页面");
        } else if (type == 24) {
            trackPage(true, "基础服务列表页面");
        } else if (type == 10) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the tracking record begun in onResume, using the same page name so the two calls
        // pair up.
        if (type == 23) {
            trackPage(false, "尊享服务列表页面");
        } else if (type == 24) {
            trackPage(false, "基础服务列表页面");
        } else if (type == 10) {
        }
    }

    @Override
    protected int getLayoutId() {
        return R.id.ctv_title;
    }

    private void handleForceQuit() {
        // Sets the title bar text and shows the empty-state text when no rows were loaded. It then
        // attaches the layout manager, adapter, default animator and a vertical divider to the
        // recycler view. The empty check runs only here and in the delete dialog.
        CustomTitleView customTitleView = (CustomTitleView) findViewById(R.id.ctv_title);
        customTitleView.setTitleText(title);

        noMoreMessageTv = (TextView) findViewById(R.id.no_more_message_info_tv);
        if (null == messageInfos || messageInfos.size() == 0) {
            noMoreMessageTv.setVisibility(View.VISIBLE);
        } else {
            noMoreMessageTv.setVisibility(View.GONE);
        }
        messageRecyclerView = (RecyclerView) findViewById(R.id.message_info_rlv);
        messageRecyclerView.setLayoutManager(layoutManager);
        messageRecyclerView.setAdapter(adapter);
        messageRecyclerView.setItemAnimator(new DefaultItemAnimator());

        messageRecyclerView.addItemDecoration(new MDLinearRvDividerDecoration(this, LinearLayoutManager.VERTICAL));
    }

    /**
     * Fetches the message records of the current type and turns each one into a MessageInfo. For
     * types 24, 23, 10 and 28, each record is joined to a detail row by its message id, and
     * records with no detail row are skipped; for example, 5 records of which 2 lack details give
     * 3 rows. The time always comes from the record's createTime through TimeUtils.formatTime.
     */
    private ArrayList<MessageInfo> loadMessageList() {

        List<MessageInfoBo> list = kernelDataMgr.getMessages(type);
        int listSize = list.size();
        ArrayList<MessageInfo> messageInfoList = new ArrayList<MessageInfo>();
        if (type == 24) {
            for (int i = 0; i < listSize; i++) {

                MessageInfoBo messageInfoBo = list.get(i);
                // A new table manager is created for each record; the status row supplies both
                // brief and content.
                EServiceStatusBo eServiceStatusBo = new EServiceStatusTableMgr(context)
                        .getStatusByMessageId(messageInfoBo.getId());
                if (eServiceStatusBo == null) {
                    continue;
                }
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setBrief(eServiceStatusBo.getServiceContent());
                messageInfo.setTime(TimeUtils.formatTime(messageInfoBo.getCreateTime()));
                messageInfo.setMessageId(messageInfoBo.getId());
                messageInfo.setContent(eServiceStatusBo.getReceiptStatus());
                messageInfo.setShowTitle(true);
                messageInfo.setType(type);

                messageInfoList.add(messageInfo);
            }
        } else if (type == 23) {
            for (int i = 0; i < listSize; i++) {
                MessageInfoBo messageInfoBo = list.get(i);
                TServiceStatusBo tServiceStatusBo = new TServiceStatusTableMgr(context)
                        .queryByMessageId(messageInfoBo.getId());
                if (tServiceStatusBo == null) {
                    continue;
                }
                // Status "999" rows take brief, content, url, title and path from the dalu fields.
                // onItemDetailClick passes these to the web page.
                if ("999".equals(tServiceStatusBo.getType())) {
                    MessageInfo messageInfo = new MessageInfo();
                    messageInfo.setBrief(tServiceStatusBo.getDaluType());
                    messageInfo.setTime(TimeUtils.formatTime(messageInfoBo.getCreateTime()));
                    messageInfo.setMessageId(messageInfoBo.getId());
                    messageInfo.setContent(tServiceStatusBo.getDaluMessage());
                    messageInfo.setShowTitle(true);
                    messageInfo.setUrl(tServiceStatusBo.getDaluUrl());
                    messageInfo.setType(type);
                    messageInfo.setDaluTitle(tServiceStatusBo.getDaluType());
                    messageInfo.setPath(tServiceStatusBo.getDaluPath());
                    messageInfoList.add(messageInfo);
                } else {
                    MessageInfo messageInfo = new MessageInfo();
                    // Other status codes map to fixed brief labels. For example, code "3" gets its
                    // own label and takes its content from getContent; an unknown code falls
                    // through to the generic label.
                    if ("1".equals(tServiceStatusBo.getType())) {
                        messageInfo.setBrief("尊享服务即将过期");
                    } else if ("2".equals(tServiceStatusBo.getType())) {
                        messageInfo.setBrief("尊享服务过期");
                    } else if ("3".equals(tServiceStatusBo.getType())) {
                        messageInfo.setBrief("基础服务即将过期");
                    } else if ("4".equals(tServiceStatusBo.getType())) {
                        messageInfo.setBrief("基础服务过期");
                    } else if ("5".equals(tServiceStatusBo.getType())) {
                        messageInfo.setBrief("尊享服务续费成功");
                    } else if ("6".equals(tServiceStatusBo.getType())) {
                        messageInfo.setBrief("尊享服务续费中");
                    } else if ("7".equals(tServiceStatusBo.getType())) {
                        messageInfo.setBrief("尊享服务生效");
                    } else {
                        messageInfo.setBrief("服务提醒");
                    }
                    messageInfo.setTime(TimeUtils.formatTime(messageInfoBo.getCreateTime()));
                    messageInfo.setMessageId(messageInfoBo.getId());
                    messageInfo.setContent(tServiceStatusBo.getContent());
                    messageInfo.setShowTitle(true);
                    messageInfo.setType(type);

                    messageInfoList.add(messageInfo);
                }
            }
        } else if (type == 10) {
            for (int i = 0; i < listSize; i++) {
                MessageInfoBo messageInfoBo = list.get(i);
                // Detail rows hold the title, content, url and year summary; all of them are
                // copied onto the row.
                MassBo massBo = new MassTableMgr(context).findByMessageId(messageInfoBo.getId());
                if (massBo == null) {
                    continue;
                }
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setBrief(massBo.getTitle());
                messageInfo.setTime(TimeUtils.formatTime(messageInfoBo.getCreateTime()));
                messageInfo.setMessageId(messageInfoBo.getId());
                messageInfo.setContent(massBo.getContent());
                // The year summary later decides in onItemDetailClick whether the url opens in-app
                // or in an external viewer.
                messageInfo.setYearSummary(massBo.getYearSummary());
                messageInfo.setShowTitle(true);
                messageInfo.setUrl(massBo.getUrl());
                messageInfo.setType(type);
                messageInfoList.add(messageInfo);
            }
        } else if (type == 28) {
            for (int i = 0; i < listSize; i++) {
                MessageInfoBo messageInfoBo = list.get(i);
                // The vehicle-manager table supplies title and content; records without a matching
                // entry are dropped.
                VehicleManagerMessageBo vehicleManagerMessageBo = new VehicleManagerTableMgr(context).getMessageById(messageInfoBo.getId());
                if (vehicleManagerMessageBo == null) {
                    continue;
                }
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setBrief(vehicleManagerMessageBo.getTitle());
                messageInfo.setTime(TimeUtils.formatTime(messageInfoBo.getCreateTime()));
                messageInfo.setMessageId(messageInfoBo.getId());
                messageInfo.setContent(vehicleManagerMessageBo.getContent());
                messageInfo.setShowTitle(true);
                messageInfo.setType(type);
                messageInfoList.add(messageInfo);
            }
        } else if (type == 36) {
            for (int i = 0; i < listSize; i++) {
                // Type 36 uses the record's own title and content directly, with no detail table
                // lookup.
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setBrief(list.get(i).getTitle());
                messageInfo.setShowTitle(true);
                messageInfo.setTime(TimeUtils.formatTime(list.get(i).getCreateTime()));
                messageInfo.setMessageId(list.get(i).getId());
                messageInfo.setContent(list.get(i).getContent());
                messageInfo.setType(type);
                messageInfoList.add(messageInfo);
            }
        } else {
            for (int i = 0; i < listSize; i++) {
                // Default branch for all other types, including 27. Every row gets typeTitle as
                // its brief, which is null for 27 and for codes not listed, and keeps showTitle
                // false.
                MessageInfo messageInfo = new MessageInfo();
                messageInfo.setBrief(typeTitle);
                messageInfo.setShowTitle(false);
                messageInfo.setTime(TimeUtils.formatTime(list.get(i).getCreateTime()));
                messageInfo.setMessageId(list.get(i).getId());
                messageInfo.setContent(list.get(i).getContent());
                messageInfo.setType(type);
                messageInfoList.add(messageInfo);
            }
        }

        return messageInfoList;
    }

    /**
     * Shows the shared confirmation dialog for the row at position. On confirm, it passes the
     * message id to kernelDataMgr.isLicenseBound and then deletes it from the detail table for
     * this type; types with no table listed skip that step. It then removes the adapter row and
     * checks whether the list is now empty.
     */
    protected void showVehicleShareDialog(final int position) {
        if (deleteDialog == null) {
            deleteDialog = new DelDialogView(this);
        }
        // Text and both listeners are replaced on every call, so a reused dialog acts on the
        // position tapped last.
        deleteDialog.setmOkBtnText("删除");
        deleteDialog.setRemart("删除后将不再显示本条消息记录");
        deleteDialog.setOnClickOkListener(new DelDialogView.OnClickOkListener() {
            @Override
            public void onClickOk() {
                // A tap that ClickUtil reports as a fast repeat is ignored, and the dialog stays
                // open.
                if (!ClickUtil.isFastDoubleClick()) {
                    kernelDataMgr.isLicenseBound(messageInfos
                            .get(position).messageId);
                    if (type == 23) {
                        new TServiceStatusTableMgr(context)
                                .deleteByMessageKeyId(messageInfos.get(position).messageId);
                    } else if (type == 24) {
                        new EServiceStatusTableMgr(context)
                                .deleteByMessageId(messageInfos.get(position).messageId);
                    } else if (type == 10) {
                        new MassTableMgr(context)
                                .deleteByMessageId(messageInfos.get(position).messageId);
                    } else if (type == 27) {
                        new DetectionReportTableMgr(context)
                                .deleteByMessageId(messageInfos.get(position).messageId);
                    } else if (type == 28) {
                        new VehicleManagerTableMgr(context)
                                .deleteByMessageId(messageInfos.get(position).messageId);
                    }
                    // Every table delete above reads messageInfos at position before the adapter
                    // row is removed.
                    adapter.removeItem(position);
                    layoutManager.scrollToPosition(position);
                    // Emptiness is checked against a fresh load from the database, not against
                    // messageInfos; the loaded list is not kept. This path only ever shows the
                    // empty text and never hides it.
                    if (loadMessageList() == null || loadMessageList().size() == 0) {
                        noMoreMessageTv.setVisibility(View.VISIBLE);
                    }
                    deleteDialog.dismiss();
                }
            }
        });
        deleteDialog.setOnClickCancelListener(new DelDialogView.OnClickCancelListener() {

            @Override
            public void onClickCancel() {
                if (!ClickUtil.isFastDoubleClick()) {
                    // Cancel only dismisses; nothing is deleted, and fast repeat taps are ignored
                    // as with the OK button.
                    deleteDialog.dismiss();
                }
            }

        });
        deleteDialog.show();
    }

    /**
     * Row model for one list entry, filled only by loadMessageList and read by the adapter and the
     * click handlers. Its messageId field is also read directly by the outer class.
     */
    public class MessageInfo {
        private String daluTitle;
        private String path;
        private int type;
        private String brief;
        private String time;
        private String content;
        private String yearSummary;

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        private String messageId;

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getYearSummary() {
            return yearSummary;
        }

        public void setYearSummary(String yearSummary) {
            this.yearSummary = yearSummary;
        }

        public boolean isShowTitle() {
            return showTitle;
        }

        public void setShowTitle(boolean showTitle) {
            this.showTitle = showTitle;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Stays false unless a loader branch sets it; the default branch in loadMessageList leaves
         * it false on purpose.
         */
        private boolean showTitle = false;
        private String url;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getDaluTitle() {
            return daluTitle;
        }

        public void setDaluTitle(String daluTitle) {
            this.daluTitle = daluTitle;
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(BaseEvent event) {
        // Event type 272 marks the category read again, reloads the rows and hands the new list to
        // the adapter; every other event goes only to the base class. Because messageInfos is
        // reassigned, later clicks and deletes index into the new list. The empty-state text is
        // not updated on this path.
        super.onEventMainThread(event);
        switch (event.getEventType()) {
            case 272:
                // reload the list from the database
                kernelDataMgr.markMessageRead(type);
                messageInfos = loadMessageList();
                adapter.refreshData(messageInfos);
                break;
        }
    }
}
