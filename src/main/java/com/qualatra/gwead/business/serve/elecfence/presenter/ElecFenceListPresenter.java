/*
 * Keeps a local copy of the vehicle's fences in step with the server and hands that copy to the
 * list view. Server results for list, save and delete arrive on the listener methods implemented
 * here. On success, each writes to or removes from local storage through KernelDataMgr and then
 * rebuilds fenceList from storage with loadLocalFences. As a result, the view is always shown the
 * stored copy rather than the raw response. toggleValid works on the fenceList from the last
 * loadLocalFences, so that method must have run first. Each error code maps to a string resource
 * that is shown on the progress dialog.
 */
package com.qualatra.gwead.business.serve.elecfence.presenter;

import android.content.Context;
import android.os.Bundle;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.ElecfenceBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.serve.elecfence.imp.ElecfenceListImp;
import com.qualatra.gwead.net.beans.NothingResponse;
import com.qualatra.gwead.net.beans.elecfence.DeleteElecfenceRequest;
import com.qualatra.gwead.net.beans.elecfence.ElecfenceBean;
import com.qualatra.gwead.net.beans.elecfence.GetElecfenceListRequest;
import com.qualatra.gwead.net.beans.elecfence.GetElecfenceListResponse;
import com.qualatra.gwead.net.beans.elecfence.SaveElecfenceRequest;
import com.qualatra.gwead.net.beans.elecfence.SaveElecfenceResponse;
import com.qualatra.gwead.net.listener.elecfence.ElecfenceEditorListener;
import com.qualatra.gwead.net.listener.elecfence.ElecfenceListListener;
import com.qualatra.gwead.net.model.elecfence.ElecFenceListModel;
import com.qualatra.gwead.net.model.elecfence.ElecfenceEditorModel;
import com.qualatra.gwead.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ElecFenceListPresenter implements ElecfenceEditorListener, ElecfenceListListener {

    private Context context;

    private ElecFenceListModel listModel;

    private ElecfenceEditorModel editorModel;

    /**
     * Rebuilt from storage by each loadLocalFences call; it stays null until the first such call,
     * and toggleValid indexes into it.
     */
    private List<ElecfenceBean> fenceList;

    private ElecfenceListImp view;

    private GetElecfenceListRequest listRequest;

    /**
     * Id from the latest deleteFence call; onNothing reads it to remove the local record, so one
     * delete at a time keeps the two matched.
     */
    private String deletingId;

    public ElecFenceListPresenter(Context context, ElecfenceListImp view) {
        this.context = context;
        this.view = view;
        listModel = new ElecFenceListModel(this.context);
        editorModel = new ElecfenceEditorModel(this.context);
    }

    /**
     * Converts a server bean into a storage record and tags it with the current vin and user id
     * from AppConfigParam. valid is parsed with Integer.parseInt, so "1" becomes 1, and a null or
     * non-numeric valid throws NumberFormatException.
     */
    public ElecfenceBo toBo(ElecfenceBean bean) {
        ElecfenceBo bo = new ElecfenceBo();
        bo.setValid(Integer.parseInt(bean.getValid()));
        bo.setRadius(bean.getRadius());
        bo.setName(bean.getName());
        bo.setAddress(bean.getAddress());
        bo.setId(bean.getId());
        bo.setLastUpdate(bean.getLastUpdate());
        bo.setLat(bean.getLat());
        bo.setLon(bean.getLon());
        bo.setVin(AppConfigParam.getInstance().getVin(context));
        bo.setUserId(AppConfigParam.getInstance().getUserId(context));
        return bo;
    }

    public void loadLocalFences() {
        fenceList = new ArrayList<>();
        KernelDataMgr dataMgr = new KernelDataMgr(context);
        List<ElecfenceBo> elecfences = dataMgr.getElecfences(AppConfigParam.getInstance().getVin(context));
        // Each stored record becomes a bean, with valid turned back into text (stored 0 becomes
        // "0"); an empty store shows an empty list.
        if (!elecfences.isEmpty()) {
            for (int i = 0; i < elecfences.size(); i++) {
                ElecfenceBean fence = new ElecfenceBean();
                fence.setName(elecfences.get(i).getName());
                fence.setAddress(elecfences.get(i).getAddress());
                fence.setId(elecfences.get(i).getId());
                fence.setLastUpdate(elecfences.get(i).getLastUpdate());
                fence.setLon(elecfences.get(i).getLon());
                fence.setLat(elecfences.get(i).getLat());
                fence.setRadius(elecfences.get(i).getRadius());
                fence.setValid(String.valueOf(elecfences.get(i).getValid()));
                fenceList.add(fence);
            }
        }
        view.showFences(fenceList);
    }

    private void clearLocalFences() {
        KernelDataMgr dataMgr = new KernelDataMgr(context);
        dataMgr.removePoiFavorites(AppConfigParam.getInstance().getVin(context));
    }

    private void saveLocal(ElecfenceBo bo) {
        KernelDataMgr dataMgr = new KernelDataMgr(this.context);
        dataMgr.saveElecfence(bo);
    }

    /**
     * Makes the fence at pos the only active one: pos flips between "1" and "0", and every other
     * fence is set to "0". For example, [\"1\",\"0\",\"0\"] with pos 2 becomes
     * [\"0\",\"0\",\"1\"], while pos 0 gives all "0". Only the fence at pos is sent, flagged as
     * coming from the list; the others change only in memory until the next reload. pos must be a
     * valid index.
     */
    public void toggleValid(int pos) {
        List<ElecfenceBean> data = fenceList;
        for (int i = 0; i < data.size(); i++) {
            if (pos == i) {
                if ("1".equals(data.get(i).getValid())) {
                    data.get(i).setValid("0");
                } else {
                    data.get(i).setValid("1");
                }
            } else {
                data.get(i).setValid("0");
            }
        }

        saveFence(data.get(pos), true);
    }

    public void requestFenceList() {
        // Demo users request even without a network. For other users with no network, the view
        // shows its no-network dialog and hides loading, and no request is sent.
        if (AppConfigParam.getInstance().isDemoUser(context) || AppConfigParam.getInstance().isHasNetwork()) {
            listRequest = new GetElecfenceListRequest();
            String vinRequest = AppConfigParam.getInstance().getVin(context);
            listRequest.setVin(vinRequest);
            listModel.getElecfenceList(listRequest, true, context, this);
        } else {
            view.showNetStopDialog();
            view.hideLoading();
        }
    }

    @Override
    public void onElecfenceList(GetElecfenceListResponse result, NetProgressDialog dialog) {
        // Loading is hidden before the branches, so every outcome clears it, the force-quit one
        // included.
        view.hideLoading();
        if (result != null && result.getErrorCode() == 0) {
            showResult(dialog, true, context.getResources().getString(R.string.prompt_elecfence_load_sucess_string));
            // clearLocalFences runs only on success and before the server list is saved; a failed
            // request leaves local storage untouched.
            clearLocalFences();
            // A success with a null list still runs clearLocalFences but skips loadLocalFences, so
            // the view keeps its previous list.
            if (result.getElecFenceList() != null) {
                for (int i = 0; i < result.getElecFenceList().size(); i++) {
                    saveLocal(toBo(result.getElecFenceList().get(i)));
                }
                loadLocalFences();
            }
        } else if (result != null && result.getErrorCode() == 501) {
            showResult(dialog, false, context.getResources().getString(R.string.prompt_common_net_error_string));
        } else if (result != null && result.getErrorCode() == -101) {
            // 强制退出
            ForceQuitEvent forceQuitEvent = new ForceQuitEvent();
            EventBus.getDefault().post(forceQuitEvent);
        } else if (result != null && result.getErrorCode() == -116) {
            showResult(dialog, false, context.getResources().getString(R.string.prompt_common_tservice_overtime_string));
        } else {
            showResult(dialog, false, context.getResources().getString(R.string.prompt_elecfence_load_fail_string));
        }
    }

    private void showResult(NetProgressDialog dialog, boolean success, String errorInfo) {
        // With a null dialog nothing is shown; success and error texts go to different dialog
        // setters.
        if (dialog != null && success) {
            dialog.setSuccessInfo(errorInfo);
        } else if (dialog != null && !success) {
            dialog.setErrorInfo(errorInfo);
        }
    }

    public void deleteFence(String id) {
        // A null id sends nothing and leaves deletingId unchanged.
        if (id != null) {
            deletingId = id;
            List<String> ids = new ArrayList<>();
            ids.add(deletingId);
            DeleteElecfenceRequest request = new DeleteElecfenceRequest();
            request.setIdList(ids);
            request.setVin(AppConfigParam.getInstance().getVin(context));
            listModel.deleteElecfence(request, this.context, this);
        }

    }

    @Override
    public void onNothing(NothingResponse nothingRsp, NetProgressDialog dg) {
        if (nothingRsp != null && nothingRsp.getErrorCode() == 0) {
            showResult(dg, true, context.getResources().getString(R.string.prompt_elecfence_del_sucess_string));
            // The local removal uses the id saved by deleteFence and is skipped when that id is
            // null or empty.
            String os = deletingId;
            if (!StringUtils.isEmpty(os)) {
                KernelDataMgr mgr = new KernelDataMgr(context);
                mgr.removeAllElecfences(os);
            }
        } else if (nothingRsp != null && nothingRsp.getErrorCode() == 501) {
            showResult(dg, false, context.getResources().getString(R.string.prompt_common_net_error_string));

        } else if (nothingRsp != null && nothingRsp.getErrorCode() == -101) {
            // 强制退出
            ForceQuitEvent forceQuitEvent = new ForceQuitEvent();
            EventBus.getDefault().post(forceQuitEvent);
        } else if (nothingRsp != null && nothingRsp.getErrorCode() == -116) {
            showResult(dg, false, context.getResources().getString(R.string.prompt_common_tservice_overtime_string));
        } else {
            showResult(dg, false, context.getResources().getString(R.string.prompt_elecfence_del_fail_string));
        }
        // hideLoading runs for every outcome; the list is reloaded from storage only on success,
        // after the local removal.
        view.hideLoading();
        if (nothingRsp != null && nothingRsp.getErrorCode() == 0) {
            loadLocalFences();
        }
    }

    /**
     * Builds the editor arguments. For an existing fence, it copies its fields under src "editor"
     * and sends radius as text. For null, it sets src "create" and count to pos + 1, so pos 2
     * gives "3".
     */
    public void openEditor(ElecfenceBean data, int pos) {
        Bundle packet = new Bundle();
        if (data != null) {
            packet.putString("src", "editor");
            packet.putString("dataId", data.getId());
            packet.putString("address", data.getAddress());
            packet.putString("name", data.getName());
            packet.putString("valid", data.getValid());
            packet.putDouble("lon", data.getLon());
            packet.putDouble("lat", data.getLat());
            packet.putString("radius", String.valueOf(data.getRadius()));
        } else {
            packet.putString("src", "create");
            packet.putString("count", Integer.toString(pos + 1));
        }
        view.initArguments(packet);
    }

    public void saveFence(ElecfenceBean bean, Boolean ifFromList) {
        SaveElecfenceRequest request = new SaveElecfenceRequest();
        request.setElecFence(bean);
        request.setVin(AppConfigParam.getInstance().getVin(context));
        // ifFromList goes to the model unchanged, and this presenter receives the result in
        // onSaveElecfence.
        editorModel.saveElecfence(request, context, ifFromList, this);
    }

    @Override
    public void onSaveElecfence(SaveElecfenceResponse saveElecfenceResponse, NetProgressDialog dg) {
        if (saveElecfenceResponse != null && saveElecfenceResponse.getErrorCode() == 0) {
            // A success without a returned fence skips the local save and the reload but still
            // shows the success text.
            if (saveElecfenceResponse.getElecFence() != null) {
                saveLocal(toBo(saveElecfenceResponse.getElecFence()));
                loadLocalFences();
            }
            showResult(dg, true, context.getResources().getString(R.string.prompt_elecfence_save_sucess_string));
        } else if (saveElecfenceResponse != null && saveElecfenceResponse.getErrorCode() == 501) {
            showResult(dg, false, context.getResources().getString(R.string.prompt_common_net_error_string));
        } else if (saveElecfenceResponse != null && saveElecfenceResponse.getErrorCode() == -101) {
            // 强制退出
            ForceQuitEvent forceQuitEvent = new ForceQuitEvent();
            EventBus.getDefault().post(forceQuitEvent);
        } else if (saveElecfenceResponse != null && saveElecfenceResponse.getErrorCode() == -1) { //电子围栏条数超过最大值
            showResult(dg, false, context.getResources().getString(R.string.prompt_elecfence_save_count_over_string));
        } else if (saveElecfenceResponse != null && saveElecfenceResponse.getErrorCode() == -116) {
            showResult(dg, false, context.getResources().getString(R.string.prompt_common_tservice_overtime_string));
        } else {
            showResult(dg, false, context.getResources().getString(R.string.prompt_elecfence_save_fail_string));
        }
    }

}
