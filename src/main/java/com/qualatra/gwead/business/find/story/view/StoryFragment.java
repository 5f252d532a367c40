/*
 * Shows a paged list of information items of type 2 in a pull-to-refresh list, fetching pages
 * through the presenter and receiving the results back through the FindInfoListener callbacks.
 * onCreateView builds the adapter and list, then loadFirstPage creates the presenter, so refresh,
 * load-more and like clicks depend on the view having been created first. Every request is a JSON
 * string with type, page, pageSize 10 and, when a user with a non-empty id is logged in, suserId.
 * setData puts each returned page into infoList, the list shared with the adapter, and
 * isRefreshing decides whether the old items are cleared first.
 */
package com.qualatra.gwead.business.find.story.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.qualatra.gwead.business.find.recommend.view.InfomationAdapter;
import com.qualatra.gwead.common.widget.pulltorefreshandloadview.XListView;
import com.qualatra.gwead.net.beans.find.InformationData;
import com.qualatra.gwead.net.beans.find.InformationRequest;
import com.qualatra.gwead.tools.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StoryFragment extends BaseFragment implements FindInfoListener,
		XListView.IXListViewListener {
	private XListView listView;
	private FindPresenter presenter;
	/**
	 * Backing list handed to the adapter; items are changed in place (read and like counts) and
	 * the adapter is then notified, so this same list object must be kept rather than replaced.
	 */
	private List<InformationData> infoList = new ArrayList<InformationData>();
	private InfomationAdapter adapter;
	/**
	 * Page last requested: onRefresh resets it to 1 and onLoadMore increments it before each
	 * request, so after the first page and two load-mores it is 3.
	 */
	private int pageNo = 1;
	/** 正在刷新标记 **/
	private boolean isRefreshing = false;
	private Handler handler;
	private LinearLayout noMoreView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.find_story_flayout, container,
				false);
		listView = (XListView) rootView.findViewById(R.id.find_recommend_lv);
		noMoreView = (LinearLayout) rootView.findViewById(R.id.no_more_info_tv);
		adapter = new InfomationAdapter(getActivity(), infoList,
				R.layout.infomation_list_item);
		// An item click opens the detail screen with the item's URL and id, plus accountID when
		// logged in, then raises the read count shown in the list without a server call.
		adapter.setOnInformationItemClickListener(new InfomationAdapter.OnInformationItemClickListener() {
			@Override
			public void onItemClick(InformationData infoData, int position) {
				Intent intent = new Intent(getActivity(),
						InfomationDetailActivity.class);
				intent.putExtra("url", infoData.getHrefUrl());
				intent.putExtra("newsId", infoData.getNewsID());

				UserBo user = new KernelDataMgr(getActivity()).getCurrentUser();
				if (user != null && !StringUtils.isEmpty(user.getSuserId())) {
					intent.putExtra("accountID", user.getSuserId()); // 设置accountID
				}

				startActivity(intent);
				// 点击数加1
				if (null != infoList && infoList.size() >= position) {
					// The read count is held as a string: an empty value becomes "1", otherwise it
					// is parsed and incremented, e.g. "41" becomes "42"; a non-numeric value makes
					// parseInt throw NumberFormatException.
					InformationData informationData = infoList.get(position);
					if (null != informationData) {
						String readNum = informationData.getReadNum();
						if (StringUtils.isEmpty(readNum)) {
							informationData.setReadNum("1");
							if (null != adapter) {
								adapter.notifyDataSetChanged();
							}
						} else {
							int readNumInt = Integer.parseInt(readNum);
							readNumInt += 1;
							informationData.setReadNum(String
									.valueOf(readNumInt));
							if (null != adapter) {
								adapter.notifyDataSetChanged();
							}
						}
					}
				}
			}

			@Override
			public void onLikeClick(InformationData infoData, int position) {

				InformationRequest params = new InformationRequest();
				JSONObject jsonParam = new JSONObject();

				UserBo user = new KernelDataMgr(getActivity()).getCurrentUser();
				if (user != null && !StringUtils.isEmpty(user.getSuserId())) {
					jsonParam.put("suserId", user.getSuserId());
				}
				jsonParam.put("newsID", infoData.getNewsID());
				// The position argument acts as the like flag here: 1 sends isLike "1" and any
				// other value sends "0"; the presenter reports the outcome through onLikeResult.
				if (position == 1) {
					jsonParam.put("isLike", "1");
				} else {
					jsonParam.put("isLike", "0");
				}

				params.setRequest(jsonParam.toString());
				presenter.likeNews(params, infoData.getNewsID(), position);
			}
		});
		listView.setAdapter(adapter);
		handler = new Handler();
		initListView();
		// Runs after the adapter is attached and also creates the presenter used by every later
		// request.
		loadFirstPage();
		return rootView;
	}

	/**
	 * Puts the page position and serviceId into the arguments bundle, so they are restored along
	 * with the fragment.
	 */
	public static StoryFragment newInstance(int index, int tag) {
		StoryFragment fragment = new StoryFragment();
		// 动态传递参数
		Bundle args = new Bundle();
		args.putInt("page_position", index);
		args.putInt("serviceId", tag);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Requests page 1 directly, without touching isRefreshing or pageNo, so the first result is
	 * appended to the still-empty list.
	 */
	private void loadFirstPage() {

		presenter = new FindPresenter(this, getActivity());

		InformationRequest params = new InformationRequest();
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("type", "2");
		jsonParam.put("page", "1");
		jsonParam.put("pageSize", "10");
		UserBo user = new KernelDataMgr(getActivity()).getCurrentUser();
		if (user != null && !StringUtils.isEmpty(user.getSuserId())) {
			jsonParam.put("suserId", user.getSuserId());
		}
		params.setRequest(jsonParam.toString());
		presenter.fetchNewsList(params);
	}

	@Override
	public void setData(List<InformationData> data) {

		// On a pull-to-refresh result, the old items are dropped before the new page is added, so
		// a refresh replaces the list instead of extending it.
		if (true == isRefreshing) {
			infoList.clear();
			listView.showFooter();
			// 2.5秒后再次结束刷新并更新刷新时间
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					finishLoading();
				}
			}, 2500);
		}

		if (null != data) {
			infoList.addAll(data);
			int size = data.size();
			// A page of 10 or more items leaves load-more enabled; a shorter page or null disables
			// it, e.g. 7 items hides the footer.
			if (size >= 10) {
				listView.showFooter();
				listView.setPullLoadEnable(true);
			} else {
				listView.hideFooter();
				listView.setPullLoadEnable(false);
			}
		} else {
			listView.hideFooter();
			listView.setPullLoadEnable(false);
		}
		adapter.notifyDataSetChanged();
		finishLoading();
		// The empty-state view appears only when nothing is loaded after this page, e.g. a refresh
		// that returns null leaves the list empty and shows it.
		if (null == infoList || infoList.size() == 0) {
			noMoreView.setVisibility(View.VISIBLE);
		} else {
			noMoreView.setVisibility(View.GONE);
		}

	}

	/**
	 * 刷新和加载更多完成
	 */
	private void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		@SuppressWarnings("static-access")
		String currentTimeText = currentTimeString();
		listView.setRefreshTime(currentTimeText);
	}

	/**
	 * 获取当前时间
	 */
	private String currentTimeString() {
		// Gives two-digit month and day, then 24-hour hour and minute, in the default time zone.
		String currentTimeText = new SimpleDateFormat("MM-dd HH:mm",
				Locale.CHINA).format(new Date());
		return currentTimeText;
	}

	@Override
	public void onRefresh() {
		// Setting the flag makes setData clear the list; pageNo goes back to 1, so the next
		// load-more asks for page 2.
		isRefreshing = true;
		pageNo = 1;

		InformationRequest params = new InformationRequest();
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("type", "2");
		jsonParam.put("page", String.valueOf(pageNo));
		jsonParam.put("pageSize", "10");
		UserBo user = new KernelDataMgr(getActivity()).getCurrentUser();
		if (user != null && !StringUtils.isEmpty(user.getSuserId())) {
			jsonParam.put("suserId", user.getSuserId());
		}
		params.setRequest(jsonParam.toString());
		presenter.fetchNewsList(params);

	}

	@Override
	public void onLoadMore() {
		// Clearing the flag makes setData append; pageNo is advanced before the request and is not
		// rolled back when the request returns nothing.
		isRefreshing = false;
		pageNo++;

		InformationRequest params = new InformationRequest();
		JSONObject jsonParam = new JSONObject();
		jsonParam.put("type", "2");
		jsonParam.put("page", String.valueOf(pageNo));
		jsonParam.put("pageSize", "10");
		UserBo user = new KernelDataMgr(getActivity()).getCurrentUser();
		if (user != null && !StringUtils.isEmpty(user.getSuserId())) {
			jsonParam.put("suserId", user.getSuserId());
		}
		params.setRequest(jsonParam.toString());
		presenter.fetchNewsList(params);
	}

	/**
	 * 初始化listview
	 */
	private void initListView() {
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		// 设置上次刷新时间为当前。
		@SuppressWarnings("static-access")
		String currentTimeText = currentTimeString();
		listView.setRefreshTime(currentTimeText);
		listView.setAutoLoadEnable(false);

		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(true);
		listView.setDividerHeight(0);
		// The footer stays hidden until setData receives a full page.
		listView.hideFooter();
	}

	/**
	 * Read counts are already raised in the item click handler, so this callback does nothing.
	 */
	@Override
	public void setReadCount(String readCount) {

	}

	@Override
	public void onLikeResult(boolean success, String newsId, String countNum) {
		// Finds the first item with a matching non-empty id and sets its like count to the
		// server's countNum; success marks it liked ("1"), failure marks it not liked ("0"), and
		// the loop stops at the first match.
		if (success) {
			if (null != infoList) {
				for (int i = 0; i < infoList.size(); i++) {
					InformationData info = infoList.get(i);
					String newsID = info.getNewsID();
					if (!StringUtils.isEmpty(newsID) && newsID.equals(newsId)) {
						info.setLikeNum(countNum);
						info.setIsLike("1");
						if (null != adapter) {
							adapter.notifyDataSetChanged();
						}

						break;
					}
				}
			}
		} else {
			if (null != infoList) {
				for (int i = 0; i < infoList.size(); i++) {
					InformationData info = infoList.get(i);
					String newsID = info.getNewsID();
					if (!StringUtils.isEmpty(newsID) && newsID.equals(newsId)) {
						info.setLikeNum(countNum);
						info.setIsLike("0");
						if (null != adapter) {
							adapter.notifyDataSetChanged();
						}

						break;
					}
				}
			}
		}
	}

}
