/*
 * Fetches one service station's details and its evaluations page by page for the detail screen,
 * and turns each network reply into a display update or an error. The station is read in the
 * constructor from the launching intent's "OrderDealaeListBean" extra, so the activity must have
 * been started with it. loadDetail sends the first request. loadMore continues from the evaluation
 * time of the last entry already held. Each successful reply is appended to the shared
 * serviceEvaluates list, and whether that list is empty also decides how errors are shown.
 */
package com.qualatra.gwead.business.serve.orderarrival.presenter;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.serve.orderarrival.view.ServerStationDetailActivity;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.ServerEvaluteBean;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.ServerStationDetailRequest;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.ServerStationDetailResponse;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderDealaeListBean;
import com.qualatra.gwead.net.listener.wuyouaide.ServerStationDetailListener;
import com.qualatra.gwead.net.model.wuyouaide.ServerStationDetailModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ServerStationDetailPresenter implements ServerStationDetailListener {
    private ServerStationDetailActivity activity;
    private ServerStationDetailModel model;
    private OrderDealaeListBean dealer;
    /**
     * Collects evaluations across all pages and is never cleared here, so each reply extends what
     * earlier replies returned.
     */
    private List<ServerEvaluteBean> serviceEvaluates;

    public ServerStationDetailPresenter(ServerStationDetailActivity serverStationDetailActivity) {
        this.activity = serverStationDetailActivity;
        this.model = new ServerStationDetailModel(this.activity);
        this.serviceEvaluates = new ArrayList();
        // Read once; later calls use this bean without a null check.
        this.dealer = (OrderDealaeListBean) this.activity.getIntent().getSerializableExtra("OrderDealaeListBean");
    }

    public void loadDetail() {
        // Demo users get neither a title nor a request.
        if (!AppConfigParam.getInstance().isDemoUser(this.activity)) {
            String dealerName = this.dealer.getDealerName();
            String dealerShortName = this.dealer.getDealerShortName();
            // Both names present: the short name is the title and the full name the subtitle. Only
            // one present: that one alone, with an empty subtitle. Both empty: the empty full name
            // is passed.
            if (StringUtils.isEmpty(dealerName) || StringUtils.isEmpty(dealerShortName)) {
                if (StringUtils.isEmpty(dealerShortName)) {
                    this.activity.setStationName(dealerName, "");
                } else {
                    this.activity.setStationName(dealerShortName, "");
                }
            } else {
                this.activity.setStationName(dealerShortName, dealerName);
            }
            ServerStationDetailRequest serverStationDetailRequest = new ServerStationDetailRequest();
            serverStationDetailRequest.setCode(this.dealer.getDealerNo());
            // Pages hold 20 entries. The first load passes true to the model, while loadMore
            // passes false.
            serverStationDetailRequest.setCount(20);
            this.model.requestStationDetail(serverStationDetailRequest, this, true);
        }
    }

    public void loadMore() {
        ServerStationDetailRequest serverStationDetailRequest = new ServerStationDetailRequest();
        serverStationDetailRequest.setCode(this.dealer.getDealerNo());
        // The signed flag and the last held evaluation's time act as the paging cursor. The list
        // must be non-empty here, because get(size - 1) on an empty list throws
        // IndexOutOfBoundsException.
        serverStationDetailRequest.setSigned(1);
        serverStationDetailRequest.setCount(20);
        serverStationDetailRequest.setEvaluateTime((this.serviceEvaluates.get(this.serviceEvaluates.size() - 1)).getEvaluateTime());
        this.model.requestStationDetail(serverStationDetailRequest, this, false);
    }

    @Override
    public void onServerStationDetailResponse(ServerStationDetailResponse serverStationDetailResponse, NetProgressDialog netProgressDialog) {
        String string = "";
        // Error codes are handled in order: -101 posts a ForceQuitEvent and leaves the dialog
        // open. -500 shows the default message. Any other code, or a null reply, shows the
        // server's errorMsg, or the default message when that is empty.
        if (serverStationDetailResponse == null || serverStationDetailResponse.getErrorCode() != 0) {
            if (serverStationDetailResponse != null && -101 == serverStationDetailResponse.getErrorCode()) {
                EventBus.getDefault().post(new ForceQuitEvent());
            } else if (serverStationDetailResponse != null && -500 == serverStationDetailResponse.getErrorCode()) {
                showError("", netProgressDialog);
            } else {
                if (serverStationDetailResponse != null) {
                    string = serverStationDetailResponse.getErrorMsg();
                }
                showError(string, netProgressDialog);
            }
        } else if (StringUtils.isEmpty(serverStationDetailResponse.getRet()) || "1".equals(serverStationDetailResponse.getRet())) {
            this.serviceEvaluates.addAll(serverStationDetailResponse.getServiceEvaluate());
            // An empty merged list, for example a first page with no evaluations, sets the network
            // state flag instead of showing details.
            if (this.serviceEvaluates.size() > 0) {
                this.activity.showDetail(serverStationDetailResponse, this.serviceEvaluates);
            } else {
                this.activity.updateNetworkState(true);
            }
            if (netProgressDialog != null) {
                netProgressDialog.dismiss();
            }
        } else {
            showError(serverStationDetailResponse.getMsg(), netProgressDialog);
        }
    }

    /**
     * A null dialog is ignored; otherwise success chooses between the success text and the error
     * text.
     */
    private void showDialogInfo(NetProgressDialog netProgressDialog, Boolean success, String message) {
        if (netProgressDialog != null) {
            if (success.booleanValue()) {
                netProgressDialog.setSuccessInfo(message);
            } else {
                netProgressDialog.setErrorInfo(message);
            }
        }
    }

    // With evaluations already shown a toast is enough; otherwise the page shows the error
    private void showError(String message, NetProgressDialog netProgressDialog) {
        // An empty message is replaced by the fixed default text.
        String text = StringUtils.isEmpty(message) ? "获取检测报告信息失败" : message;
        if (this.serviceEvaluates == null || this.serviceEvaluates.size() <= 0) {
            this.activity.applyTspFramework(text);
            if (netProgressDialog != null) {
                netProgressDialog.dismiss();
                return;
            }
            return;
        }
        ToastUtil.show(this.activity, text);
    }

    /**
     * Delegates to the model so that outstanding station detail requests are cancelled.
     */
    public void cancelRequest() {
        this.model.cancelRequests();
    }
}
