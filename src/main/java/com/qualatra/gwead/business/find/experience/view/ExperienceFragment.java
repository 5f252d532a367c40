/*
 * Shows a paged, pull-to-refresh list of information items, asking a FindPresenter for pages of
 * ten with type "1" and getting results back through the setData and onLikeResult callbacks.
 * onCreateView builds the adapter, the handler and the list, then loadFirstPage creates the
 * presenter and requests page 1. onRefresh and onLoadMore call that same presenter and so need
 * loadFirstPage to have run. The refreshing flag set by those methods decides in setData whether
 * infoList is replaced or extended. Tapping a row opens a detail screen and raises its read count
 * locally, and tapping like sends a request whose reply updates the matching row.
 */
package com.qualatra.gwead.business.find.experience.view;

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

public class ExperienceFragment extends BaseFragment implements FindInfoListener,XListView.IXListViewListener {
    private XListView listView;
    private LinearLayout noMoreInfoView;
    private InfomationAdapter adapter;
    /**
     * Handed to the adapter at construction; every change is made to this same list in place and
     * followed by notifyDataSetChanged.
     */
    private List<InformationData> infoList= new ArrayList<InformationData>();
    private FindPresenter presenter;
    /**
     * onRefresh sets it back to 1 and onLoadMore raises it before building its request;
     * loadFirstPage hard-codes page "1" without reading it.
     */
    private int pageNum=1;//用于页面加载的页码
    private Handler handler;
    /**
     * false at first, so the first page is appended to the empty list; true after onRefresh, false
     * after onLoadMore.
     */
    private boolean refreshing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View pageView=inflater.inflate(R.layout.find_experience_flayout,container,false);
        listView=(XListView)pageView.findViewById(R.id.find_recommend_lv);
        noMoreInfoView=(LinearLayout) pageView.findViewById(R.id.no_more_info_tv);

        adapter=new InfomationAdapter(getActivity(),infoList,R.layout.infomation_list_item);
        adapter.setOnInformationItemClickListener(new InfomationAdapter.OnInformationItemClickListener() {
            //单击条目事件
            @Override
            public void onItemClick(InformationData itemData,int position) {
                Intent intent=new Intent(getActivity(),InfomationDetailActivity.class);
                intent.putExtra("url",itemData.getHrefUrl());
                intent.putExtra("newsId",itemData.getNewsID());
                // The accountID extra is attached only when a signed-in user has a non-empty id.
                UserBo account=new KernelDataMgr(getActivity()).getCurrentUser();
                if(account!=null&& !StringUtils.isEmpty(account.getSuserId())){
                    intent.putExtra("accountID", account.getSuserId());
                }
                startActivity(intent);

                // After the detail screen is started, the row's read count is raised locally: a
                // missing or empty value becomes "1", and "12" becomes "13" through parseInt, add
                // one, valueOf.
                if(infoList!=null&&infoList.size()>=position){
                    InformationData dataResult=infoList.get(position);
                    if(dataResult!=null){
                        String readNum=dataResult.getReadNum();
                        if(StringUtils.isEmpty(readNum)){
                            dataResult.setReadNum("1");
                            if(adapter!=null){
                                adapter.notifyDataSetChanged();
                            }
                        }else{
                            int number=Integer.parseInt(readNum);
                            number+=1;
                            dataResult.setReadNum(String.valueOf(number));
                            if(adapter!=null){
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
            //单击点赞事件
            @Override
            public void onLikeClick(InformationData itemData,int position) {
                InformationRequest likeRequest=new InformationRequest();
                JSONObject json=new JSONObject();

                // Without a signed-in user the like request still goes out, with no suserId field.
                UserBo account=new KernelDataMgr(getActivity()).getCurrentUser();
                if(account!=null&& !StringUtils.isEmpty(account.getSuserId())){
                    json.put("suserId",account.getSuserId());
                }

                json.put("newsID",itemData.getNewsID());

                // Chosen from the position argument the adapter supplies: exactly 1 gives "1",
                // anything else gives "0"; position is also forwarded to likeNews.
                if(position==1){
                    json.put("isLike","1");
                }else {
                    json.put("isLike","0");
                }

                likeRequest.setRequest(json.toString());
                // The reply is handled in onLikeResult, which looks the row up by news id rather
                // than by this position.
                presenter.likeNews(likeRequest,itemData.getNewsID(),position);
            }
        });
        listView.setAdapter(adapter);

        // Created on the thread running onCreateView, so runnables posted from setData run
        // on that thread's looper.
        handler=new Handler();

        initListView();
        // This is the only place presenter is set, and onRefresh and onLoadMore both use it, so it
        // has to run during view creation.
        loadFirstPage();

        return pageView;
    }

    /**
     * Stores page_position and serviceId in the arguments Bundle, which the system keeps when it
     * rebuilds the fragment.
     */
    public static ExperienceFragment newInstance(int pagePostion,int serviceId){
        ExperienceFragment countryInfoFragment=new ExperienceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page_position", pagePostion);
        bundle.putInt("serviceId", serviceId);
        countryInfoFragment.setArguments(bundle);
        return countryInfoFragment;
    }

    //发起网络请求获取第一页数据
    private void loadFirstPage(){
        // Passing this fragment as the listener routes page results to setData and like replies to
        // onLikeResult.
        presenter=new FindPresenter(this,getActivity());
        InformationRequest request=new InformationRequest();
        JSONObject json=new JSONObject();
        // The request body is one JSON string of string values: type "1", page "1", pageSize "10",
        // plus suserId when signed in.
        json.put("type","1");
        json.put("page","1");
        json.put("pageSize","10");
        UserBo account=new KernelDataMgr(getActivity()).getCurrentUser();
        if(account!=null&&!StringUtils.isEmpty(account.getSuserId())){
            json.put("suserId",account.getSuserId());
        }
        request.setRequest(json.toString());
        presenter.fetchNewsList(request);
    }

    @Override
    public void setData(List<InformationData> result) {
        if(refreshing){
            infoList.clear();
            listView.showFooter();

            // A refresh also schedules finishLoading 2500 ms later on handler, on top of the
            // direct call below, stopping both indicators again and updating the time label.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishLoading();
                }
            },2500);
        }
        //结果集数据绑定到Listview
        if(result!=null){
            infoList.addAll(result);
            int count=result.size();
            // The threshold equals the requested pageSize: 10 items leave load-more on, while 4
            // items or a null result hide the footer and disable pulling up for more.
            if(count>=10){
                listView.showFooter();
                listView.setPullLoadEnable(true);
            }else{
                listView.hideFooter();
                listView.setPullLoadEnable(false);
            }
        }else{
            listView.hideFooter();
            listView.setPullLoadEnable(false);
        }


        adapter.notifyDataSetChanged();
        // Runs after every result to stop both the pull-down header and the pull-up footer and to
        // show the current time.
        finishLoading();

        //若返回条目为0，则显示无信息界面
        if(infoList!=null&& infoList.size()!=0){
            noMoreInfoView.setVisibility(View.GONE);
        }else{
            noMoreInfoView.setVisibility(View.VISIBLE);
        }
    }

    private void finishLoading(){
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setRefreshTime(getRefreshTime());
    }

    private  String getRefreshTime(){
        // A fresh formatter each call gives two-digit month-day and 24-hour hour:minute in the
        // CHINA locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        Date date = new Date();
        return simpleDateFormat.format(date);
    }

    @Override
    public void setReadCount(String count) {

    }

    @Override
    public void onLikeResult(boolean isLike,String newsId, String likeNumber) {
        if(isLike){
            if(infoList!=null){
                for(int i=0;i<infoList.size();i++){
                    InformationData dataResult=infoList.get(i);
                    String id=dataResult.getNewsID();
                    if(!StringUtils.isEmpty(id)&&id.equals(newsId)){
                        dataResult.setLikeNum(likeNumber);
                        dataResult.setIsLike("1");
                        if(adapter!=null){
                            adapter.notifyDataSetChanged();
                        }
                        return;
                    }
                }
            }
        }else {
            if(infoList!=null){
                for(int i=0;i<infoList.size();i++){
                    InformationData dataResult=infoList.get(i);
                    String id=dataResult.getNewsID();
                    if(!StringUtils.isEmpty(id)&&id.equals(newsId)){
                        dataResult.setLikeNum(likeNumber);
                        dataResult.setIsLike("0");
                        if(adapter!=null){
                            adapter.notifyDataSetChanged();
                        }
                        return;
                    }
                }
            }
        }

    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // Must be set before the request so that setData treats the reply as a replacement, not an
        // extra page.
        refreshing=true;
        // After this reset, the next pull-up asks for page 2.
        pageNum=1;
        InformationRequest request=new InformationRequest();
        JSONObject json=new JSONObject();
        json.put("type","1");
        json.put("page",String.valueOf(pageNum));
        json.put("pageSize","10");
        UserBo account=new KernelDataMgr(getActivity()).getCurrentUser();
        if(account!=null&&!StringUtils.isEmpty(account.getSuserId())){
            json.put("suserId",account.getSuserId());
        }
        request.setRequest(json.toString());
        presenter.fetchNewsList(request);

    }
    // 上拉加载更多
    @Override
    public void onLoadMore() {
        // Makes setData append this page below the rows already shown.
        refreshing=false;
        // Incremented first, so from the initial value 1 the first pull-up asks for page 2, then
        // 3, and so on.
        pageNum++;
        InformationRequest request=new InformationRequest();
        JSONObject json=new JSONObject();
        json.put("type","1");
        json.put("page",String.valueOf(pageNum));
        json.put("pageSize","10");
        UserBo account=new KernelDataMgr(getActivity()).getCurrentUser();
        if(account!=null&&!StringUtils.isEmpty(account.getSuserId())){
            json.put("suserId",account.getSuserId());
        }
        request.setRequest(json.toString());
        presenter.fetchNewsList(request);
    }


    /**
     * With auto-load off, extra pages load only on the pull-up gesture, and the footer stays
     * hidden until setData receives a full page.
     */
    private void initListView() {
        // 设置下拉刷新是否可用
        listView.setPullRefreshEnable(true);
        // 设置上拉加载是否可用
        listView.setPullLoadEnable(true);
        // 添加回调接口
        listView.setXListViewListener(this);
        //设置刷新时间
        listView.setRefreshTime(getRefreshTime());

        // 是否自动加载Enable
        listView.setAutoLoadEnable(false);
        //设置头部分割线
        listView.setHeaderDividersEnabled(false);
        //设置底部分割线
        listView.setFooterDividersEnabled(true);
        //设置listview条目间的分割线大小
        listView.setDividerHeight(0);

        listView.hideFooter();
    }




}
