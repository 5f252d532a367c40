/*
 * Acts as a facade over two request objects: one fetches the downloadable region list and is built
 * with the Context, the other downloads region data. Callers register a listener and set
 * parameters on a request, then start it. The list side ends in execute() or cancel(), and the
 * data side in execute() or pauseDownLoadData(). Each public method first recreates its request
 * object when that field is null, then delegates one call and logs on entry and exit. The manager
 * itself does not enforce call order, so setting listeners and parameters before starting is up to
 * the caller.
 */
package com.priratia.cdt;

import android.content.Context;
import android.util.Log;

import com.priratia.cdt.model.MXCarRegionInfo;
import com.priratia.cdt.model.MXDownloadAllData;
import com.priratia.cdt.model.MXDownloadInfo;
import com.priratia.cdt.model.MXRegionDetailInfoNew;

import java.util.List;

public class MXRequestManager {

    /**
     * Kept so a list request can be rebuilt with the same Context when that field is null.
     */
    private Context context;
    /**
     * 获取下载列表接口对象
     */
    private MXDownLoadListRequest downLoadListRequest;

    /**
     * 下载数据接口对象
     */
    private MXDownLoadRequest downLoadRequest;


    /**
     * Creates both requests eagerly; only the list request receives the Context.
     */
    public MXRequestManager(Context context) {
        downLoadListRequest = new MXDownLoadListRequest(context);
        downLoadRequest = new MXDownLoadRequest();
        this.context = context;
    }

    /**
     * 取消后台请求
     */
    public void cancelDownLoadListRequest(){
        Log.d("[MX MXRequestManager]", " cancelDownLoadListRequest");
        if (downLoadListRequest == null) {
            downLoadListRequest = new MXDownLoadListRequest(context);
        }
        // Cancel goes to whichever list request object the field currently holds, the same one
        // requestDownLoadList executes.
        downLoadListRequest.cancel();
        Log.d("[MX MXRequestManager]", " cancelDownLoadListRequest end");
    }

    /**
     * 暂停下载数据
     */
    public void pauseDownLoadData(){
        Log.d("[MX MXRequestManager]", " pauseDownLoadData");
        if (downLoadRequest == null) {
            downLoadRequest = new MXDownLoadRequest();
        }
        // Pausing goes to the same download object that startDownLoadData executes, which is why
        // both share one field.
        downLoadRequest.pauseDownLoadData();
        Log.d("[MX MXRequestManager]", " pauseDownLoadData end");
    }




    /**
     * 请求下载列表
     */
    public void requestDownLoadList(){
        Log.d("[MX MXRequestManager]", " requestDownLoadList");
        if (downLoadListRequest == null) {
            downLoadListRequest = new MXDownLoadListRequest(context);
        }
        // Starts the list request with the listener and parameters set earlier through
        // setRequestDownLoadListListener and setRequestDownLoadListParam.
        downLoadListRequest.execute();
        Log.d("[MX MXRequestManager]", " requestDownLoadList end");
    }

    /**
     * 设置下载文件监听
     * @param onDownLoadListener 监听
     */
    public void setRequestDownLoadDataListener(MXOnDownLoadListener onDownLoadListener){
        Log.d("[MX MXRequestManager]", " setRequestDownLoadDataListener");
        if (downLoadRequest == null) {
            downLoadRequest = new MXDownLoadRequest();
        }
        downLoadRequest.registerRequestListener(onDownLoadListener);
        Log.d("[MX MXRequestManager]", " setRequestDownLoadDataListener end");
    }

    /**
     * 设置下载文件参数
     * @param regionList 下载区域列表
     */
    public void setRequestDownLoadDataParam(List<MXRegionDetailInfoNew> regionList, MXDownloadInfo currentDownInfo, String ndsVersion, String authHeader, List<MXDownloadAllData> downloadData){
        Log.d("[MX MXRequestManager]", " setRequestDownLoadDataParam");
        if (downLoadRequest == null) {
            downLoadRequest = new MXDownLoadRequest();
        }
        // Forwards all five arguments unchanged: regions, current download info, NDS version
        // string, auth header and the overall download data list.
        downLoadRequest.setRequestParam(regionList, currentDownInfo, ndsVersion, authHeader,downloadData);
        Log.d("[MX MXRequestManager]", " setRequestDownLoadDataParam end");
    }
    /**
     * 设置下载文件地址
     * @param path 文件地址
     */
    public void setRequestDownLoadDataPath(String path){
        Log.d("[MX MXRequestManager]", " setRequestDownLoadDataPath path" + path);
        if (downLoadRequest == null) {
            downLoadRequest = new MXDownLoadRequest();
        }
        // The path is stored on the same object that startDownLoadData executes, so set it before
        // that call.
        downLoadRequest.setDownLoadPath(path);

        Log.d("[MX MXRequestManager]", " setRequestDownLoadDataPath end");
    }


    /**
     * 设置下载列表监听
     * @param getRegionListListener 监听
     */
    public void setRequestDownLoadListListener(MXGetRegionListListener getRegionListListener){
        Log.d("[MX MXRequestManager]", " setRequestDownLoadListListener");
        if (downLoadListRequest == null) {
            downLoadListRequest = new MXDownLoadListRequest(context);
        }
        downLoadListRequest.registerRequestListener(getRegionListListener);
        Log.d("[MX MXRequestManager]", " setRequestDownLoadListListener end");
    }

    /**
     * 设置下载列表请求参数
     *
     * @param regionInfo 车机信息
     * @param savePath   下载列表保存的路径
     */
    public void setRequestDownLoadListParam(MXCarRegionInfo regionInfo,String savePath){
        Log.d("[MX MXRequestManager]", " setRequestDownLoadListParam");

        if (downLoadListRequest == null) {
            downLoadListRequest = new MXDownLoadListRequest(context);
        }
        // Hands over the car region info together with the path where the fetched list is to be
        // saved.
        downLoadListRequest.setRequestParam(regionInfo,savePath);
        Log.d("[MX MXRequestManager]", " setRequestDownLoadListParam end");
    }


    public void startDownLoadData(){
        Log.d("[MX MXRequestManager]", " startDownLoadData");
        if (downLoadRequest == null) {
            downLoadRequest = new MXDownLoadRequest();
        }
        // Starts the data download with the listener, parameters and path previously set on this
        // same object.
        downLoadRequest.execute();
        Log.d("[MX MXRequestManager]", " startDownLoadData end");
    }





}
