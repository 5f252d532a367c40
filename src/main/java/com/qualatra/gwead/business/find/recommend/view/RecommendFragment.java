/*
 * Shows pages of news items in a pull-to-refresh list and drives FindPresenter to load, like and
 * open them. onRefresh and onLoadMore set pageNum and the refreshing flag, requestPage builds the
 * JSON request from them, and setData uses the flag to replace or append the items and to turn
 * pull up on or off. Like answers update the matching item in place, and a tap raises the item's
 * read count locally before the detail page opens.
 */
package com.qualatra.gwead.business.find.recommend.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.R;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.view.BaseFragment;
import com.qualatra.gwead.business.find.InfomationDetailActivity;
import com.qualatra.gwead.business.find.presenter.FindInfoListener;
import com.qualatra.gwead.business.find.presenter.FindPresenter;
import com.qualatra.gwead.common.widget.pulltorefreshandloadview.XListView;
import com.qualatra.gwead.net.beans.find.InformationData;
import com.qualatra.gwead.net.beans.find.InformationRequest;
import com.qualatra.gwead.tools.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The news page ("推荐") of the find tab: news items of type "0", ten a page, refreshed by a
 * pull down and continued by a pull up, like the story, experience and campaign pages.
 */
public class RecommendFragment extends BaseFragment implements FindInfoListener, XListView.IXListViewListener {

    private XListView listView;
    private LinearLayout noMoreInfoView;
    private InfomationAdapter adapter;
    /**
     * Owned by this fragment and handed to the adapter without copying; every change here is
     * followed by notifyDataSetChanged.
     */
    private List<InformationData> infoList = new ArrayList<InformationData>();
    private FindPresenter presenter;
    /**
     * The 1-based page the next requestPage asks for.
     */
    private int pageNum = 1;
    /**
     * True after a pull down: the next setData replaces infoList instead of appending to it.
     */
    private boolean refreshing;

    /**
     * Stores the page position and service id as arguments so they survive a recreation of the
     * fragment; this class does not read them back.
     */
    public static RecommendFragment newInstance(int pagePosition, int serviceId) {
        RecommendFragment fragment = new RecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page_position", pagePosition);
        bundle.putInt("serviceId", serviceId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View pageView = inflater.inflate(R.layout.find_recommend_flayout, container, false);
        listView = (XListView) pageView.findViewById(R.id.find_recommend_lv);
        noMoreInfoView = (LinearLayout) pageView.findViewById(R.id.no_more_info_tv);
        adapter = new InfomationAdapter(getActivity(), infoList, R.layout.infomation_list_item);
        adapter.setOnInformationItemClickListener(new InfomationAdapter.OnInformationItemClickListener() {
            @Override
            public void onItemClick(InformationData itemData, int position) {
                Intent intent = new Intent(getActivity(), InfomationDetailActivity.class);
                intent.putExtra("url", itemData.getHrefUrl());
                intent.putExtra("newsId", itemData.getNewsID());
                // The detail page gets an account id only when a user with a non-empty suser id is
                // logged in.
                String suserId = currentSuserId();
                if (suserId != null) {
                    intent.putExtra("accountID", suserId);
                }
                startActivity(intent);
                // 阅读数加1
                String readNum = itemData.getReadNum();
                // Raised locally so the row shows the new count at once: "41" becomes "42", and a
                // null or empty count becomes "1".
                itemData.setReadNum(StringUtils.isEmpty(readNum) ? "1"
                        : String.valueOf(Integer.parseInt(readNum) + 1));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLikeClick(InformationData itemData, int like) {
                JSONObject json = new JSONObject();
                String suserId = currentSuserId();
                if (suserId != null) {
                    json.put("suserId", suserId);
                }
                json.put("newsID", itemData.getNewsID());
                // The adapter sends 1 or 0; any value but 1 goes out as "0", and the presenter
                // also treats only 1 as a like.
                json.put("isLike", like == 1 ? "1" : "0");
                InformationRequest likeRequest = new InformationRequest();
                likeRequest.setRequest(json.toString());
                // The news id goes along separately so the presenter can report which item the
                // answer belongs to.
                presenter.likeNews(likeRequest, itemData.getNewsID(), like);
            }
        });
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setRefreshTime(getRefreshTime());
        // More pages load only on an explicit pull up, and the footer stays hidden until a full
        // page has arrived.
        listView.setAutoLoadEnable(false);
        listView.hideFooter();

        // Created before onRefresh, because onRefresh goes through requestPage straight to the
        // presenter.
        presenter = new FindPresenter(this, getActivity());
        onRefresh();
        return pageView;
    }

    /**
     * Returns null when no user is logged in or the user has an empty suser id, so callers leave
     * the field out.
     */
    private String currentSuserId() {
        UserBo account = new KernelDataMgr(getActivity()).getCurrentUser();
        if (account != null && !StringUtils.isEmpty(account.getSuserId())) {
            return account.getSuserId();
        }
        return null;
    }

    /**
     * The body is a JSON string, e.g. {"type":"0","page":"2","pageSize":"10","suserId":...} after
     * one pull up; suserId is left out when no user is logged in.
     */
    private void requestPage() {
        JSONObject json = new JSONObject();
        json.put("type", "0");
        json.put("page", String.valueOf(pageNum));
        json.put("pageSize", "10");
        String suserId = currentSuserId();
        if (suserId != null) {
            json.put("suserId", suserId);
        }
        InformationRequest request = new InformationRequest();
        request.setRequest(json.toString());
        presenter.fetchNewsList(request);
    }

    @Override
    public void setData(List<InformationData> result) {
        // A refresh clears the list even when the request failed, so a failed refresh ends with
        // the empty view shown.
        if (refreshing) {
            infoList.clear();
        }
        if (result != null) {
            infoList.addAll(result);
        }
        // A full page of 10 means more may follow.
        if (result != null && result.size() >= 10) {
            listView.showFooter();
            listView.setPullLoadEnable(true);
        } else {
            // A short page, e.g. 7 items, or a failed request turns pull up off until a later full
            // page turns it back on.
            listView.hideFooter();
            listView.setPullLoadEnable(false);
        }
        adapter.notifyDataSetChanged();
        // Both stop calls run because this method cannot tell whether a pull down or a pull up
        // started the request.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(getRefreshTime());
        // The empty view follows the whole list, not just this answer, so a failed pull up keeps
        // the rows already shown.
        noMoreInfoView.setVisibility(infoList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setReadCount(String count) {
    }

    @Override
    public void onLikeResult(boolean isLike, String newsId, String likeNumber) {
        for (InformationData data : infoList) {
            // Stops at the first item with the same id, since the answer carries no position;
            // items without an id never match.
            if (!StringUtils.isEmpty(data.getNewsID()) && data.getNewsID().equals(newsId)) {
                data.setLikeNum(likeNumber);
                data.setIsLike(isLike ? "1" : "0");
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void onRefresh() {
        // The flag and page are set before the request, so setData replaces the list with page 1.
        refreshing = true;
        pageNum = 1;
        requestPage();
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        // Advanced before the request, so the first pull up asks for page 2.
        pageNum++;
        requestPage();
    }

    private String getRefreshTime() {
        // Month-day and hour:minute for the list header's last refresh time.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
