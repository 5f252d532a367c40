package com.qualatra.gwead.business.find.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.base.service.eventbus.ForceQuitEvent;
import com.qualatra.gwead.business.main.widget.NetProgressDialog;
import com.qualatra.gwead.net.beans.find.InformationData;
import com.qualatra.gwead.net.beans.find.InformationRequest;
import com.qualatra.gwead.net.beans.find.InformationResponse;
import com.qualatra.gwead.net.listener.find.InformationListener;
import com.qualatra.gwead.net.model.find.InformationModel;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Loads the find pages' items, likes them and counts reads, through the community server that
 * the back end passes on. The community server answers {"result":1,"msg":...,"data":...}.
 */
public class FindPresenter implements InformationListener {

    private FindInfoListener view;
    private InformationModel model;
    /** The item and direction of the like request in flight. */
    private String likeNewsId;
    /**
     * Only the latest likeNews call is kept. An answer is reported with whatever item and
     * direction are stored when it arrives.
     */
    private boolean like;

    public FindPresenter(FindInfoListener view, Context context) {
        this.view = view;
        this.model = new InformationModel(context);
    }

    /** One page of items; request holds type, page, pageSize and suserId. */
    public void fetchNewsList(InformationRequest request) {
        // Each call sets type "0" and its route. List answers come back through
        // onInformationSecondResponse, likes through the third callback, and reads through
        // onInformationResponse.
        request.setType("0");
        request.setR("api/news-list");
        model.fetchInformationList(request, this);
    }

    /** Likes (position 1) or unlikes (any other value) the item newsId. */
    public void likeNews(InformationRequest request, String newsId, int position) {
        likeNewsId = newsId;
        // Only 1 likes; the adapter passes 1 or 0.
        like = position == 1;
        request.setType("0");
        request.setR("api/news-like");
        model.fetchInformation(request, this);
    }

    /** Counts one read of the item and answers its read count. */
    public void requestReadCount(InformationRequest request) {
        request.setType("0");
        request.setR("api/news-read");
        model.fetchInformationDetail(request, this);
    }

    /** The data of a successful answer, or null. */
    private Object parseData(InformationResponse response) {
        if (response == null) {
            return null;
        }
        // -101 forces a logout and gives the view nothing.
        if (response.getErrorCode() == -101) {
            //强制退出
            EventBus.getDefault().post(new ForceQuitEvent());
            return null;
        }
        // A non-zero code comes from the response header or from a failed request.
        if (response.getErrorCode() != 0 || response.getResponse() == null) {
            return null;
        }
        try {
            JSONObject answer = JSON.parseObject(response.getResponse());
            // A missing result reads as 0 through getIntValue, so it counts as a failure.
            if (answer == null || answer.getIntValue("result") != 1) {
                return null;
            }
            return answer.get("data");
        } catch (JSONException e) {
            return null;
        }
    }

    // 阅读数
    @Override
    public void onInformationResponse(InformationResponse response, NetProgressDialog dialog) {
        Object data = parseData(response);
        // When data is not an object, the view is not called at all.
        if (data instanceof JSONObject) {
            view.setReadCount(((JSONObject) data).getString("readNum"));
        }
    }

    // 列表
    @Override
    public void onInformationSecondResponse(InformationResponse response, NetProgressDialog dialog) {
        Object data = parseData(response);
        List<InformationData> list = null;
        // data is written out and parsed again to map it onto InformationData. setData is called
        // even with null, so a page always gets an answer for its pull.
        if (data != null) {
            list = JSON.parseArray(JSON.toJSONString(data), InformationData.class);
        }
        view.setData(list);
    }

    // 点赞
    @Override
    public void onInformationThirdResponse(InformationResponse response, NetProgressDialog dialog) {
        Object data = parseData(response);
        // On failure onLikeResult is not called, and the row keeps its old like state.
        if (data instanceof JSONObject) {
            view.onLikeResult(like, likeNewsId, ((JSONObject) data).getString("likeNum"));
        }
    }
}
