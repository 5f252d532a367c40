/*
 * Loads the current vehicle's description, cached per brand, and manages its PDF manual. It checks
 * whether the manual is already on external storage, downloads it with progress, and opens it in
 * an external viewer. getAllVehicleDescInfo either reuses ServeCache or asks VehicleDescModel,
 * whose answer comes back through onVehicleDescResponse. Both paths end in showVehicleDesc, which
 * sets descBean. The PDF methods derive the file path from descBean; getPdfPath also stores that
 * path in pdfPath, which openPdf reads. A download counts as done only when a preference keyed by
 * that path holds "true".
 */
package com.qualatra.gwead.business.serve.vehicledesc.presenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;

import com.qualatra.util.FileUtils;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.business.serve.ServeCache;
import com.qualatra.gwead.business.serve.vehicledesc.view.ProgressResponseBody;
import com.qualatra.gwead.business.serve.vehicledesc.view.VehicleDescActivity;
import com.qualatra.gwead.common.preferenceHelper.PreferenceHelper;
import com.qualatra.gwead.net.beans.wuyouaide.vehicledesc.VehicleDescBean;
import com.qualatra.gwead.net.beans.wuyouaide.vehicledesc.VehicleDescRequest;
import com.qualatra.gwead.net.beans.wuyouaide.vehicledesc.VehicleDescResponse;
import com.qualatra.gwead.net.listener.wuyouaide.VehicleDescListener;
import com.qualatra.gwead.net.model.wuyouaide.DownloadModel;
import com.qualatra.gwead.net.model.wuyouaide.VehicleDescModel;
import com.qualatra.gwead.tools.CommonUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;
import com.qualatra.nihttpsdk.exception.HttpException;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class VehicleDescPresenter implements VehicleDescListener {

    private VehicleDescModel model;
    private DownloadModel downloadModel;
    private VehicleDescActivity view;
    private KernelDataMgr dataMgr;
    private PreferenceHelper preferences;
    private VehicleBo currentVehicle;
    /**
     * Set by showVehicleDesc; every PDF path is built from it, so the PDF methods need a
     * description loaded first.
     */
    private VehicleDescBean descBean;
    /**
     * Created on the constructing thread, so runnables posted to it run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Last path built by getPdfPath; openPdf relies on isPdfDownloaded having refreshed it just
     * before.
     */
    private String pdfPath;
    /**
     * Set by release so that failure messages from a download cancelled on exit stay silent.
     */
    private boolean cancelled = false;

    public VehicleDescPresenter(VehicleDescActivity view) {
        this.view = view;
        model = new VehicleDescModel(view);
        downloadModel = new DownloadModel(view);
        dataMgr = new KernelDataMgr(view);
        // Download flags live in their own preference file, keyed by absolute PDF path.
        preferences = new PreferenceHelper(view, "vehicledescpdfDownload");
    }

    /**
     * 获取车辆说明全部信息
     */
    public void getAllVehicleDescInfo() {
        // The cached description is reused only when it belongs to the same brand, so switching to
        // a vehicle of another brand triggers a new request.
        currentVehicle = dataMgr.getCurrentVehicle();
        String carType = currentVehicle.getBrandName();
        descBean = ServeCache.getInstance().getVehicleDescData();
        if (descBean == null || !carType.equals(ServeCache.getInstance().getVehicleDescBrandName())) {
            requestVehicleDesc(carType);
        } else {
            showVehicleDesc(descBean);
        }
    }

    private void requestVehicleDesc(String carType) {
        VehicleDescRequest request = new VehicleDescRequest();
        request.setCarType(carType);
        model.requestVehicleDesc(request, this);
    }

    private void showVehicleDesc(VehicleDescBean vehicleDesc) {
        this.descBean = vehicleDesc;
        // A description without a PDF link is treated as no vehicle information at all.
        if (descBean != null && !StringUtils.isEmpty(descBean.getPdfHref())) {
            view.showVehicleInfo(descBean, isPdfDownloaded());
        } else {
            view.showRetryDialog("没有车辆信息");
        }
    }

    private boolean isPdfDownloaded() {
        boolean isDownloaded = false;
        // A non-empty file alone may be partial, so the "true" flag written at 100 percent is also
        // required.
        if (FileUtils.isFileNonEmpty(getPdfPath(descBean)) && "true".equals(preferences.getString(getPdfPath(descBean)))) {
            isDownloaded = true;
        }
        if (!isDownloaded) {
            // Every other case writes "false", which clears a stale "true" for a file that is
            // gone.
            preferences.putString(getPdfPath(descBean), "false");
        }
        return isDownloaded;
    }

    @Override
    public void onVehicleDescResponse(VehicleDescResponse response,
                                      final NetProgressDialog dialog) {
        // Error code 0 with ret empty or "1" counts as success. The brand is cached together with
        // the data so that getAllVehicleDescInfo can compare it next time.
        if (response != null && response.getErrorCode() == 0) {
            String ret = response.getRet();
            if (StringUtils.isEmpty(ret) || "1".equals(ret)) {
                ServeCache.getInstance().setVehicleDescBrandName(currentVehicle.getBrandName());
                ServeCache.getInstance().setVehicleDescData(response.getData());
                showVehicleDesc(response.getData());
                dialog.dismiss();
            } else {
                showError(response.getMsg());
                dialog.dismiss();
            }
        } else if (response != null && response.getErrorCode() == -101) {
            // -101 posts a force-quit event on EventBus and leaves the dialog open.
            ForceQuitEvent forceQuitEvent = new ForceQuitEvent();
            EventBus.getDefault().post(forceQuitEvent);
        } else if (response != null && response.getErrorCode() == -500) {
            // -500 shows the default failure text instead of any server message.
            showError("");
            dialog.dismiss();
        } else {
            // A null response also ends here, with the default message.
            showError(response != null ? response.getErrorMsg() : "");
            dialog.dismiss();
        }
    }

    private void showError(String errorMsg) {
        String msg = errorMsg;
        // An empty message falls back to a fixed failure text.
        if (StringUtils.isEmpty(msg)) {
            msg = "获取车辆说明信息失败";
        }
        view.showRetryDialog(msg);
    }

    /**
     * 打开PDF文档
     */
    public void openPdf() {
        // isPdfDownloaded also refreshes pdfPath, which the intent below uses.
        if (isPdfDownloaded()) {
//this condition will trigger when user has downloaded the file before
            trackEvent("openInstructions");
            Intent intent = createViewIntent(pdfPath);
            try {
                view.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToast(view, "请先安装pdf阅读器再打开");
            }
        } else {
            trackEvent("downloadInstructions");
            downloadPdf(descBean);
        }
    }

    private void trackEvent(String methodName) {
        // Events from demo users get a "demo_" prefix so they are counted separately.
        if (AppConfigParam.getInstance().isDemoUser(view)) {
            MobclickAgent.onEvent(view, "demo_" + methodName);
        } else {
            MobclickAgent.onEvent(view, methodName);
        }
    }

    /**
     * The file name is the title followed by the part of the link after "pdf/". For example, title
     * "Manual" and link ".../pdf/a.pdf" give "Manuala.pdf". A link without "pdf/" throws. Without
     * a link the name is the title plus ".pdf".
     */
    private String buildPdfFileName(VehicleDescBean bean) {
        String title = "";
        if (bean != null && !StringUtils.isEmpty(bean.getTitle())) {
            title = bean.getTitle();
        }
        if (bean != null && !StringUtils.isEmpty(bean.getPdfHref())) {
            String pdfName = bean.getPdfHref().split("pdf/")[1];
            title += pdfName;
        } else {
            title += ".pdf";
        }
        return title;
    }

    public Intent createViewIntent(String pdfPath) {
        Intent target = null;
        target = new Intent(android.content.Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        Uri uri = Uri.fromFile(new File(pdfPath));
        target.setDataAndType(uri, "application/pdf");
        return target;
    }

    private String getPdfPath(VehicleDescBean bean) {
        // Side effect: stores the path in pdfPath as well as returning it.
        pdfPath = Environment.getExternalStorageDirectory() + "/" + buildPdfFileName(bean);
        return pdfPath;
    }

    /**
     * 下载PDF文档到sdcard
     */
    private void downloadPdf(VehicleDescBean bean) {
        File file = new File(getPdfPath(bean));
        // Canonical paths resolve ".." segments coming from the title or link, so a name that
        // would land outside external storage is refused before anything is written.
        if (!isInsideDirectory(file, Environment.getExternalStorageDirectory())) {
            ToastUtil.showToast(view, "下载失败，请重试");
            return;
        }
        // Needs mounted storage and an available network before the download starts.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            boolean network = CommonUtils.isNetworkAvailable(view);
            if (network) {
                downloadFile(bean.getPdfHref(), 0, file);
            } else {
                ToastUtil.showToast(view, "未检测到可用的网络，请检查网络设置");
            }
        } else {
            ToastUtil.showToast(view, "SD卡不可用");
        }
    }

    private boolean isInsideDirectory(File file, File dir) {
        try {
            String base = dir.getCanonicalPath();
            String path = file.getCanonicalPath();
            // A separator is appended before comparing, so a sibling such as /storage/emulated/01
            // is not taken as inside /storage/emulated/0.
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside.
            return false;
        }
    }

    /**
     * 下载带进度条的文件
     */
    public void downloadFile(String imagePath, long readLength, File file) {
        // Opens the progress dialog at 0 before the request starts.
        view.showVehicleShareDialog(0);
        downloadModel.downloadFile(imagePath, readLength, file,
                new ProgressResponseBody.ProgressListener() {
                    // Total size reported by onLength; the percentage divides by it.
                    public long contentLength = 0;

                    @Override
                    public void onLength(long progress) {
                        contentLength = progress;
                    }

                    @Override
                    public void onProgress(long progress, boolean done, boolean isError) {
                        if (done || isError) {
                            // Percent is bytes read over the total, e.g. 512 of 1024 gives 50; a
                            // total of 0 makes this long division throw ArithmeticException.
                            final int percent = (int) (100 * progress / contentLength);
                            // The dialog update and the flag write are posted through handler to
                            // its thread.
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    view.showVehicleShareDialog(percent);
                                    // Only a complete download marks the file as downloaded for
                                    // isPdfDownloaded.
                                    if (percent == 100) {
                                        preferences.putString(getPdfPath(descBean), "true");
                                    }
                                }
                            });
                        } else {
                            FileUtils.deleteFile(getPdfPath(descBean));
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (!cancelled) {
                                        ToastUtil.showToast(view, "下载失败，请重试");
                                        view.checkAppVersion();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(HttpException e) {

                        // Removes whatever was written so no partial file stays on storage.
                        FileUtils.deleteFile(getPdfPath(descBean));
                        ToastUtil.showToast(view, "下载失败，请重试");
                        view.checkAppVersion();
                    }
                });
    }

    public void release() {
        // The flag is set before cancelling so that any failure callback caused by the cancel
        // stays silent.
        cancelled = true;
        downloadModel.cancel();
        view.finish();
    }

    public void refreshPdfButton() {
        // Skipped until a description is loaded, because the path is built from descBean.
        if (descBean != null) {
            view.setPdfBtnStatus(isPdfDownloaded());
        }
    }
}
