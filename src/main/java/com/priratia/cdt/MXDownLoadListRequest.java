/*
 * Turns a car's region and version description into an upgrade list with download links and
 * activation codes through a chain of asynchronous server calls. The caller sets the request with
 * setRequestParam, registers a listener, then calls execute, which asks for the shortest update
 * path. The path result leads to a diff-URL request, whose answer leads to an authorization
 * request, and each stage replaces the shared carRegionInfo with merged data before starting the
 * next. When first_active is "1", a second authorization runs through the inner callback, which
 * saves the activation codes as a JSON file under savePath before success is reported. Failures
 * reach the listener as negative codes with a message.
 */
package com.priratia.cdt;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.priratia.cdt.model.MXActInfo;
import com.priratia.cdt.model.MXCarRegionInfo;
import com.priratia.cdt.model.MXRegionDetailInfoNew;
import com.priratia.tspv2.auth.AuthActiveClient;
import com.priratia.tspv2.auth.AuthActiveClient.AuthCallback;
import com.priratia.tspv2.auth.model.ActiveCodeInfo;
import com.priratia.tspv2.auth.model.AuthActiveRequest;
import com.priratia.tspv2.download.ShortestPathClient;
import com.priratia.tspv2.download.ShortestPathClient.DownloadCallback;
import com.priratia.tspv2.download.ShortestPathClient.FailureCallback;
import com.priratia.tspv2.download.ShortestPathClient.ShortestPathCallback;
import com.priratia.tspv2.download.model.BaseUrlInfo;
import com.priratia.tspv2.download.model.DiffUrlInfo;
import com.priratia.tspv2.download.model.RegionVersionInfo;
import com.priratia.tspv2.download.model.ShortestPathRequest;
import com.priratia.tspv2.download.model.ShortestPathResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 根据车信息获取下载列表
 */
public class MXDownLoadListRequest
        implements
        AuthCallback,
        DownloadCallback,
        ShortestPathCallback,
        FailureCallback {
    private ShortestPathClient shortestPathClient;
    /**
     * Id returned by requestShortestPath, passed to the path client's cancel.
     */
    private int shortestPathRequestId;
    private MXGetRegionListListener listener;
    /**
     * Id of the latest requestAuth call; the normal and first-activation requests both overwrite
     * it, so cancel targets whichever ran last.
     */
    private int authRequestId;
    private AuthActiveClient authClient;
    /**
     * Copy made only when first_active is "1"; firstAuthActive fails with -70001 without it.
     */
    private MXCarRegionInfo requestCopy;
    /**
     * Working request object; each stage replaces it with the value returned by the
     * MXCarCommonUtil merge helpers, and success hands it to the listener.
     */
    private MXCarRegionInfo carRegionInfo;
    /**
     * Base directory for the first-activation file, written to savePath + "/firstactive".
     */
    private String savePath;

    Context context;

    /**
     * Callback for the first-activation authorization only; unlike the outer onDataAuthActive it
     * does not merge into carRegionInfo but saves the codes to disk.
     */
    private AuthCallback authCallback = new AuthCallback() {
        @Override
        public void onDataAuthActive(List<ActiveCodeInfo> result) {
            if (result != null && result.size() > 0) {
                List<MXActInfo> list = new ArrayList<MXActInfo>();

                for (ActiveCodeInfo activeCodeInfo : result) {
                    MXActInfo mxActInfo = new MXActInfo();
                    // 行政区划信息
                    mxActInfo.setRegionId(String.valueOf(activeCodeInfo.getRegionId()));
                    // 数据版本号
                    mxActInfo.setDataVersion(activeCodeInfo.getDataVersion());
                    // 激活码
                    mxActInfo.setActCode(activeCodeInfo.getActCode());
                    list.add(mxActInfo);
                }
                if (list != null && list.size() > 0) {
                    // 去除相邻重复的区域
                    int i = 0;
                    // Only neighbours are compared: region ids A, A, B, A become A, B, A, because
                    // after a removal i stays put to compare with the new neighbour, and the last
                    // A survives since it is not next to the first.
                    for (; i + 1 < list.size(); ) {
                        MXActInfo item = list.get(i);
                        if (item.getRegionId().equals(list.get(i + 1).getRegionId())) {
                            list.remove(i + 1);
                        } else {
                            i++;
                        }
                    }
                    Gson gson = new Gson();
                    String toJson = gson.toJson(list).toString();

                    // Success is reported only once the file exists; a null file means the write
                    // failed and yields -70007.
                    File cacheFile = MXUtil.createJsonFile("firstactive.json", savePath + "/firstactive", toJson);
                    if (cacheFile != null) {
                        if (listener != null) {
                            listener.onMXGetRegionListSuccess(carRegionInfo);
                        }
                    } else {
                        if (listener != null) {
                            listener.onMXGetRegionListFail(-70007, "下载失败，文件写入失败！");
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onMXGetRegionListFail(-70013, "获取服务器数据异常");
                    }
                }
            } else {
                if (listener != null) {
                    listener.onMXGetRegionListFail(-70013, "获取服务器数据异常");
                }
            }
        }

        // The server's code and message are replaced by the generic -70013, unlike the outer
        // onFail, which passes them through.
        @Override
        public void onFail(int errorCode, String message) {
            if (listener != null) {
                listener.onMXGetRegionListFail(-70013, "获取服务器数据异常");
            }
        }

        @Override
        public void onTimeOut() {
            if (listener != null) {
                listener.onMXGetRegionListFail(-70002, "请求超时");
            }
        }
    };

    /**
     * Both clients are created once here and reused by every call on this instance.
     */
    public MXDownLoadListRequest(Context context) {
        this.context = context;
        shortestPathClient = new ShortestPathClient();
        authClient = new AuthActiveClient();
    }

    /**
     * Second authorization step, reached only from onDataAuthActive when first_active is "1".
     */
    private void firstAuthActive() {
        if (requestCopy == null) {
            if (listener != null) {
                listener.onMXGetRegionListFail(-70001, "请求参数不能为空");
            }
            return;
        }

        if (authClient != null) {
            // The true flag selects the first-activation parameters, built from the merged
            // carRegionInfo rather than from requestCopy.
            AuthActiveRequest authActiveParam = MXCarCommonUtil.makeAuthActiveParam(carRegionInfo, true);
            Log.e("MX-CAR-APP", "firstAuthActive: " + new Gson().toJson(authActiveParam));
            // Uses the overload with an extra argument of 20 and the inner authCallback, so its
            // results never reach this class's onDataAuthActive.
            authRequestId = authClient.requestAuth(authActiveParam, authCallback, 20);
        }
    }

    /**
     * Builds a fresh object so later merges into carRegionInfo do not touch it; each region's
     * version gets the series prefix, e.g. series "S1" and curVer "2" give "S1-2".
     */
    private void copyRequestInfo(MXCarRegionInfo result) {
        requestCopy = new MXCarRegionInfo();
        List<MXRegionDetailInfoNew> regionDetailInfos = new ArrayList<MXRegionDetailInfoNew>();
        requestCopy.setDevice_no(result.getDevice_no());
        requestCopy.setProduct_id(result.getProduct_id());
        requestCopy.setUpdatekind(result.getUpdatekind());
        requestCopy.setEncryption(result.getEncryption());
        requestCopy.setSoftver(result.getSoftver());
        requestCopy.setFirst_active(result.getFirst_active());
        requestCopy.setSeries(result.getSeries());
        // With no descs the copy leaves descs unset rather than holding an empty list.
        if (result.getDescs() != null && result.getDescs().size() > 0) {
            for (MXRegionDetailInfoNew newInfo : result.getDescs()) {
                MXRegionDetailInfoNew info = new MXRegionDetailInfoNew();
                info.setRegionId(newInfo.getRegionId());
                info.setCurVer(result.getSeries() + "-" + newInfo.getCurVer());
                info.setDiff_type(newInfo.getDiff_type());
                regionDetailInfos.add(info);
            }
            requestCopy.setDescs(regionDetailInfos);
        }
    }

    /**
     * The last character of updatekind picks the path: "01" goes on to diff download, "10" fails
     * with -70017, and a value ending in anything else reports nothing to the listener.
     */
    private void handleShortestPath(ShortestPathResult result) {
        if (TextUtils.isEmpty(carRegionInfo.getUpdatekind())) {
            if (listener != null) {
                listener.onMXGetRegionListFail(-70003, "传入的车机信息错误！");
            }
        } else if (carRegionInfo.getUpdatekind().endsWith("0")) {
            if (listener != null) {
                listener.onMXGetRegionListFail(-70017, "更新数据过大，请用其他方式升级");
            }
        } else if (carRegionInfo.getUpdatekind().endsWith("1")) {
            downloadDiffData(result.getRegionInfo());
        }
    }

    private void downloadDiffData(List<RegionVersionInfo> regionVersionInfoList) {
        // Merges the path's region versions into carRegionInfo; no descs afterwards means nothing
        // to update, reported as -70016.
        carRegionInfo = MXCarCommonUtil.addDiffDataToResult(regionVersionInfoList, carRegionInfo);
        if (carRegionInfo != null && carRegionInfo.getDescs() != null && carRegionInfo.getDescs().size() > 0) {
            List param = MXCarCommonUtil.makeDiffDataUrlParam(carRegionInfo);
            String product_id = carRegionInfo.getProduct_id();

            Log.e("MX-CAR-APP", "DiffUrl: " + new Gson().toJson(param));
            // Answers arrive in onDownloadMutiDiffDataAll, onFail or onTimeOut on this object.
            shortestPathClient.requestDiffUrls(param, product_id, this);
        } else {
            if (listener != null) {
                listener.onMXGetRegionListFail(-70016, "暂无升级数据");
            }
        }
    }

    /**
     * Third step, shared by the base-URL and diff-URL callbacks; the false flag selects the normal
     * authorization parameters.
     */
    private void requestAuthActive(MXCarRegionInfo carRegionInfo) {
        if (carRegionInfo == null) {
            if (listener != null) {
                listener.onMXGetRegionListFail(-70013, "获取服务器数据异常");
            }
            return;
        }

        if (authClient != null) {
            AuthActiveRequest authRequest = MXCarCommonUtil.makeAuthActiveParam(carRegionInfo, false);
            Log.e("MX-CAR-APP", "GetAuthActive: " + new Gson().toJson(authRequest));
            authRequestId = authClient.requestAuth(authRequest, this);
        }
    }

    /**
     * Clearing the listener first means a callback that still arrives reports nothing, since every
     * report checks for null.
     */
    public void cancel() {
        listener = null;
        if (shortestPathClient != null) {
            shortestPathClient.cancel(shortestPathRequestId);
        }
        if (authClient != null) {
            authClient.cancel(authRequestId);
        }
    }

    /**
     * Starts the chain; it must follow setRequestParam and registerRequestListener, otherwise it
     * only logs or fails with -70001.
     */
    public void execute() {
        if (listener == null) {
            Log.e("MX-CAR-APP", "not register MXDownLoadListRequest listener");
            return;
        }
        if (carRegionInfo == null || carRegionInfo.getDescs() == null
                || carRegionInfo.getDescs().size() == 0) {
            listener.onMXGetRegionListFail(-70001, "请求参数不能为空");
            return;
        }
        // Any exception while building or sending the request, such as from malformed car info,
        // becomes -70003.
        try {
            ShortestPathRequest shortestPathRequest = MXCarCommonUtil.makeGetShortestPathRequestData(carRegionInfo);
            Log.e("MX-CAR-APP", "GetShort:" + new Gson().toJson(shortestPathRequest));
            if (shortestPathRequest == null) {
                listener.onMXGetRegionListFail(-70003, "传入的车机信息错误！");
                return;
            }
            // Registers this object before sending, so the path answer reaches onGetShortestPath.
            shortestPathClient.setOnGetShortestPathListener(this);
            shortestPathRequestId = shortestPathClient.requestShortestPath(shortestPathRequest);
        } catch (Exception e) {
            listener.onMXGetRegionListFail(-70003, "传入的车机信息错误！");
            e.printStackTrace();
        }

    }

    @Override
    public void onDataAuthActive(List<ActiveCodeInfo> result) {
        if (result != null && result.size() > 0) {
            // 添加授权及激活码信息至返回数据中
            carRegionInfo = MXCarCommonUtil.addDataAuthActiveToResult(result, carRegionInfo);

            // After merging, first_active picks the ending: "0" reports success now, "1" runs
            // firstAuthActive, and any other value reports nothing.
            String isFristAuthActive = carRegionInfo.getFirst_active();

            if (isFristAuthActive.equals("1")) {
                firstAuthActive();
            } else if (isFristAuthActive.equals("0")) {
                if (listener != null) {
                    listener.onMXGetRegionListSuccess(carRegionInfo);
                }
            }
        } else {
            if (listener != null) {
                listener.onMXGetRegionListFail(-70016, "暂无升级数据");
            }
        }
    }

    /**
     * Base-URL answers are handled like diff-URL ones: merge the URLs, then authorize.
     */
    @Override
    public void onDownloadMutiBaseDataAll(List<BaseUrlInfo> result) {
        if (result != null && result.size() > 0) {
            carRegionInfo = MXCarCommonUtil.addBaseUrlToInfo(result, carRegionInfo);
            requestAuthActive(carRegionInfo);
        } else {
            if (listener != null) {
                listener.onMXGetRegionListFail(-70016, "暂无升级数据");
            }
        }
    }

    @Override
    public void onDownloadMutiDiffDataAll(List<DiffUrlInfo> result) {
        if (result != null && result.size() > 0) {
            carRegionInfo = MXCarCommonUtil.addDiffUrlToInfo(result, carRegionInfo);
            requestAuthActive(carRegionInfo);
        } else {
            if (listener != null) {
                listener.onMXGetRegionListFail(-70016, "暂无升级数据");
            }
        }
    }

    /**
     * Shared by the path, download and auth clients; their code and message pass through
     * unchanged.
     */
    @Override
    public void onFail(int errorCode, String message) {
        if (listener != null) {
            listener.onMXGetRegionListFail(errorCode, message);
        }
    }

    /**
     * A null result is treated as a server data error rather than an empty path.
     */
    @Override
    public void onGetShortestPath(ShortestPathResult result) {
        if (result != null) {
            handleShortestPath(result);
        } else {
            if (listener != null) {
                listener.onMXGetRegionListFail(-70013, "获取服务器数据异常");
            }
        }
    }

    /**
     * Timeouts from any client on this object map to -70002.
     */
    @Override
    public void onTimeOut() {
        if (listener != null) {
            listener.onMXGetRegionListFail(-70002, "请求超时");
        }
    }

    public void registerRequestListener(MXGetRegionListListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the parameters read by execute; a copy is made only for first activation, taken
     * before any stage replaces carRegionInfo.
     */
    public void setRequestParam(MXCarRegionInfo carRegionInfo, String savePath) {
        this.carRegionInfo = carRegionInfo;
        this.savePath = savePath;
        if (carRegionInfo != null && "1".equals(carRegionInfo.getFirst_active())) {
            copyRequestInfo(carRegionInfo);
        }
    }

}
