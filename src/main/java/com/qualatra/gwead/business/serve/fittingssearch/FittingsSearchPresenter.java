/*
 * Turns a search string into a parts-list request for the current vehicle and routes the reply
 * back to FittingsSearchActivity. search checks the text, requestParts builds the request, and the
 * model answers through onFittingsList. That callback picks a panel and fills the list, or writes
 * error text on the progress dialog. The keyword field carries the searched text from request to
 * reply so the adapter can highlight it.
 */
package com.qualatra.gwead.business.serve.fittingssearch;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.fittings.FittingsBean;
import com.qualatra.gwead.net.beans.fittings.GetFittingsListRequest;
import com.qualatra.gwead.net.beans.fittings.GetFittingsListResponse;
import com.qualatra.gwead.net.listener.fittings.FittingsSearchListener;
import com.qualatra.gwead.net.model.fittings.FittingsSearchListModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public class FittingsSearchPresenter implements FittingsSearchListener {
    private KernelDataMgr dataMgr;
    private VehicleBo vehicle;
    private FittingsSearchActivity activity;
    private FittingsSearchListModel listModel;
    /**
     * Holds the last text passed to search, even when it was empty. It is handed to the adapter
     * when results arrive, so highlighting matches the query that produced them.
     */
    private String keyword;

    public FittingsSearchPresenter(FittingsSearchActivity activity) {
        this.activity = activity;
        listModel = new FittingsSearchListModel(activity);
        dataMgr = new KernelDataMgr(activity);
    }

    public void search(String keyword) {
        this.keyword = keyword;
        // Empty input only shows a prompt toast. No request is sent and the panels stay as they
        // are.
        if (StringUtils.isEmpty(keyword)) {
            ToastUtil.showToast(activity, "请输入配件编码或配件名称");
        } else {
            // Records an analytics event for each non-empty search.
            activity.trackEvent("partSearch");
            requestParts(keyword);
        }
    }

    public void onCancel() {

    }

    private void requestParts(String keyword) {
        this.keyword = keyword;
        // The car type is the type name of the vehicle that KernelDataMgr reports as current. The
        // type field is fixed to WEY.
        vehicle = dataMgr.getCurrentVehicle();
        GetFittingsListRequest request = new GetFittingsListRequest();
        request.setPartCondition(keyword);
        request.setCarType(vehicle.getvTypeName());
        request.setType("WEY");
        listModel.search(request, true, activity, this);
    }

    public static boolean containsChinese(String str) {
        // Matches any single character in the range U+4E00 to U+9FA5, and one hit is enough. For
        // example, AB刹 gives true and AB12 gives false.
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return true;
        }

        return false;
    }

    @Override
    public void onFittingsList(GetFittingsListResponse response, NetProgressDialog progressDialog) {
        // Error code 0 means success, and only this branch dismisses the progress dialog. The 501
        // branch and the fallback branch pass error text to showDialogResult instead.
        if (response != null && response.getErrorCode() == 0) {
            progressDialog.dismiss();
            List<FittingsBean> fittingsList = response.getData();
            // A null list and an empty list are treated alike and both show the no-data panel
            // (mode 1).
            if (fittingsList == null || fittingsList != null && fittingsList.size() == 0) {
                activity.showSearchResultView(1);
            } else {
                activity.showSearchResultView(2);
                // Highlighting uses the stored keyword and the search type returned with the
                // response.
                activity.updateResults(fittingsList, keyword, response.getSearchType());
            }
        } else if (response != null && response.getErrorCode() == 501) { // 网络请求异常的操作。
            // Code 501 shows the common network-error string from resources.
            showDialogResult(progressDialog, false, activity.getResources().getString(R.string.prompt_common_net_error_string));
        } else if (response != null && response.getErrorCode() == -101) {
            // Code -101 posts a ForceQuitEvent on the default EventBus.
            ForceQuitEvent forceQuitEvent = new ForceQuitEvent();
            EventBus.getDefault().post(forceQuitEvent);
        } else {

            // Any other code, and a null response, shows the generic failure text.
            showDialogResult(progressDialog, false, "配件查询失败，请稍候再试");

        }
    }

    /**
     * 弹框输入提示内容
     */
    private void showDialogResult(NetProgressDialog progressDialog, Boolean netState, String message) {
        // Nothing happens when the dialog is null. True writes success info and false writes error
        // info; every call in this class passes false.
        if (progressDialog != null && netState) {
            progressDialog.setSuccessInfo(message);
        } else if (progressDialog != null && netState == false) {
            progressDialog.setErrorInfo(message);

        }
    }

    public void release() {
        listModel.cancel();
    }
}
