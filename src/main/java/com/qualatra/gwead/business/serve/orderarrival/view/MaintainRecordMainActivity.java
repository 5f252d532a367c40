/*
 * Hosts two swipeable lists in a ViewPager: maintenance records on page 0 and booking history on
 * page 1. Both pages are inflated from the same list layout and filled by MaintainRecordPresenter
 * through showRecords and showHistory. Changing page, by swiping or by tapping a title tab, runs
 * switchTab, which reloads that page's data, slides the indicator under the chosen tab and
 * recolours both tabs. Item taps open the record detail, detection report, evaluation, booking
 * detail or map screen. The detail, evaluation and new-booking screens are started for a result,
 * and onActivityResult reloads the matching list when they report back. One shared no-data prompt
 * and a reusable retry dialog cover empty and failed loads.
 */
package com.qualatra.gwead.business.serve.orderarrival.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.data.VehicleTableMgr;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.message.evaluate.EvaluateInfoActivity;
import com.qualatra.gwead.business.serve.map.view.MapMainActivity;
import com.qualatra.gwead.business.serve.orderarrival.presenter.MaintainRecordPresenter;
import com.qualatra.gwead.business.serve.orderarrival.widget.MaintainRecordPagerAdapter;
import com.qualatra.gwead.business.serve.orderarrival.widget.MaintainRecordRecyclerViewAdapter;
import com.qualatra.gwead.business.serve.orderarrival.widget.OrderHistoryRecyclerViewAdapter;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.MaintainRecordBean;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderHistoryListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 保养记录首页页面
 *
 */
public class MaintainRecordMainActivity extends BaseActivity {
    private RelativeLayout titleLayout;//标题layout
    private ImageButton backBtn;//返回按钮
    private TextView leftTab;//保养记录
    private TextView rightTab;//历史预约
    private ImageView indicator;//顶部滑动条
    private ViewPager viewPager;//中间容器
    private List<View> pageViews;//页面view集合
    private View recordPage;//保养记录view
    private View historyPage;//历史预约view
    private RecyclerView recordRecyclerView;//保养记录列表
    private RecyclerView historyRecyclerView;//历史预约列表
    private RecyclerView.LayoutManager layoutManager;
    private MaintainRecordRecyclerViewAdapter recordAdapter;//保养记录adapter
    private OrderHistoryRecyclerViewAdapter historyAdapter;//历史预约adapter
    private LinearLayout noDataLayout;//无数据layout
    private TextView noDataTv;//无数据显示
    private Button recordBtn;//新增保养btn
    private MaintainRecordPresenter presenter;//presenter
    private CommonCustomDialog dialog;//弹出框

    //属性
    private Resources resources = null;
    /**
     * Read by showVehicleShareDialog to pick the empty-list text, and by onActivityResult to
     * decide how to bring up the booking list.
     */
    private int currentPage = 0;//当前页码，0-保养记录，1-历史预约
    /**
     * Start point of the next indicator animation, used as a multiple of tabWidth.
     */
    private int lastPage = 0;//上一页页码，0-保养记录，1-历史预约
    /**
     * 0 means not yet measured; switchTab fills it in on the first switch after layout.
     */
    private int tabWidth = 0;//顶部标签宽度
    /**
     * These request codes tell the evaluation and detail screens apart in onActivityResult; the
     * new-booking screen uses 0.
     */
    private int evaluateRequestCode = 1111;//评分页面标示
    private int detailRequestCode = 1112;//保养记录详情页面标示

    @Override
    protected int getLayoutId() {
        return R.id.rll_maintain_record_main_title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maintain_record_main_alayout);

        //资源
        resources = getResources();

        //设置界面元素显示
        checkAppVersion();

        //设置子页面及事件监听
        getVersionCode();

        //presenter
        presenter = new MaintainRecordPresenter(this);
        // The page listener is registered after setCurrentItem(0), and page 0 is already current,
        // so no onPageSelected fires at start. The first list is therefore loaded here. This is
        // also why the presenter can be created after the pager is set up.
        presenter.getMaintainRecordListData();
    }

    //设置所有需要显示的元素
    private void checkAppVersion() {
        //标题栏
        titleLayout = (RelativeLayout) findViewById(R.id.rll_maintain_record_main_title);
        backBtn = (ImageButton) findViewById(R.id.ib_maintain_record_main_title_back);
        backBtn.setOnClickListener(this);
        leftTab = (TextView) findViewById(R.id.tv_maintain_record_main_title_leftcontent);
        rightTab = (TextView) findViewById(R.id.tv_maintain_record_main_title_rightcontent);
        indicator = (ImageView) findViewById(R.id.iv_maintain_record_main_title_select);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);

        //底部按钮
        recordBtn = (Button) findViewById(R.id.btn_maintain_record_main_record);
        recordBtn.setOnClickListener(this);

        //无数据提示
        noDataLayout = (LinearLayout) findViewById(R.id.lly_maintain_record_main_record_nodata);
        noDataTv = (TextView) findViewById(R.id.tv_maintain_record_main_record_nodata);

        //容器
        viewPager = (ViewPager) findViewById(R.id.vp_maintain_record_main_content);
        viewPager.setOffscreenPageLimit(0);
    }

    //设置子页面及事件监听
    private void getVersionCode() {
        //将2个子页面的view添加到集合中
        pageViews = new ArrayList<>();
        LayoutInflater layoutInflater = getLayoutInflater();
        //保养记录页
        recordPage = layoutInflater.inflate(R.layout.maintain_record_list_vlayout, null);
        //历史预约页
        historyPage = layoutInflater.inflate(R.layout.maintain_record_list_vlayout, null);
        // Order matters: index 0 is the record page and index 1 the history page, matching the
        // page numbers used by switchTab, the tab clicks and onActivityResult.
        pageViews.add(recordPage);
        pageViews.add(historyPage);
        //设置适配器
        viewPager.setAdapter(new MaintainRecordPagerAdapter(pageViews));
        //默认为保养记录页
        viewPager.setCurrentItem(0);
        //设置页面切换监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            //页面滑动时触发
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            //页面被选中时触发
            @Override
            public void onPageSelected(int position) {
                //根据页码切换标签
                switchTab(position);
            }

            //页面滑动状态改变时触发
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // This needs recordPage and historyPage to be inflated first, because it looks the lists
        // up inside them.
        handleForceQuit();
    }

    /**
     * 切换标签
     *
     * @param pageNum 页码
     */
    private void switchTab(int pageNum) {
        // Every switch reloads the selected page's data, even when returning to a page that was
        // already loaded.
        currentPage = pageNum;
        //数据切换加载处理
        if (pageNum == 0) {
            //保养记录
            presenter.getMaintainRecordListData();
        } else {
            //历史预约
            presenter.getOrderHistoryListData();
        }

        //滑动条处理
        if (tabWidth == 0) {
            // The width is read lazily because it is 0 until the title has been laid out. If it is
            // still 0, tabWidth stays 0 and is read again on the next switch.
            tabWidth = leftTab.getWidth();
        }
        TranslateAnimation translateAnimation;
        // Example with tabWidth 200: going from 0 to 1 animates from 0 to rightTab's left edge;
        // going from 1 to 0 animates from 200 to 0. The values are offsets from the indicator's
        // laid-out position.
        if (pageNum == 1) {
            translateAnimation = new TranslateAnimation(tabWidth * lastPage, rightTab.getLeft(),0, 0);
        } else {
            translateAnimation = new TranslateAnimation(tabWidth * lastPage, tabWidth * pageNum,0, 0);
        }
        //记录上一页页码
        lastPage = pageNum;
        // Keeps the indicator drawn at the end position after the animation, since the animation
        // does not move the view itself.
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300);
        indicator.startAnimation(translateAnimation);

        // The selected tab is white at full opacity, and the other tab uses common_color_FEFEFE at
        // half opacity.
        if (pageNum == 0) {
            leftTab.setTextColor(resources.getColor(R.color.white));
            leftTab.setAlpha(1);
            rightTab.setTextColor(resources.getColor(R.color.common_color_FEFEFE));
            rightTab.setAlpha(Float.valueOf("0.5"));
        } else {
            leftTab.setTextColor(resources.getColor(R.color.common_color_FEFEFE));
            leftTab.setAlpha(Float.valueOf("0.5"));
            rightTab.setTextColor(resources.getColor(R.color.white));
            rightTab.setAlpha(1);
        }
    }

    /**
     * 保养记录列表
     */
    private void handleForceQuit() {
        // Both pages come from the same layout, so the same id is looked up inside each inflated
        // page to get two separate lists.
        recordRecyclerView = (RecyclerView) recordPage.findViewById(R.id.rcv_maintain_record_list);
        historyRecyclerView = (RecyclerView) historyPage.findViewById(R.id.rcv_maintain_record_list);

        //列表历史预约、设置适配器
        historyAdapter = new OrderHistoryRecyclerViewAdapter(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        historyRecyclerView.setLayoutManager(layoutManager);
        historyRecyclerView.setAdapter(historyAdapter);
        historyRecyclerView.setItemAnimator(new DefaultItemAnimator());

        //保养记录列表、设置适配器
        recordAdapter = new MaintainRecordRecyclerViewAdapter(this);
        // A LayoutManager can serve only one RecyclerView, so each list gets a new one; the field
        // ends up holding the record list's manager.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recordRecyclerView.setLayoutManager(layoutManager);
        recordRecyclerView.setAdapter(recordAdapter);
        recordRecyclerView.setItemAnimator(new DefaultItemAnimator());

        //设置listener
        setListeners();
    }

    /**
     * 保养列表点击事件处理
     */
    private void setListeners() {
        //保养记录监听
        recordAdapter.setOnItemClickListener(new MaintainRecordRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, MaintainRecordBean recordBean) {
                //查看保养记录详情
                trackEvent("seeMaintainRecordDetail");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The whole record is passed as a Serializable under the key "MaintainRecordBean".
                bundle.putSerializable("MaintainRecordBean", recordBean);
                intent.setClass(MaintainRecordMainActivity.this, MaintainRecordDetailActivity.class);
                intent.putExtras(bundle);
                // Started for a result, so a RESULT_OK return with data from the detail screen
                // reloads the record list.
                startActivityForResult(intent, detailRequestCode);
            }

            @Override
            public void onReportClick(View view, int position, MaintainRecordBean recordBean) {
                //查看报告
                trackEvent("seeDetectionReport");
                // DetectionReportActivity reads "time" when it builds its adapter.
                Intent intent = new Intent(MaintainRecordMainActivity.this, DetectionReportActivity.class);
                intent.putExtra("wtsNo", recordBean.getWtsNo());
                intent.putExtra("fc", recordBean.getFc());
                intent.putExtra("siteCode", recordBean.getSiteCode());
                intent.putExtra("time", recordBean.getCreateService());
                startActivity(intent);
            }

            @Override
            public void onEvaluateClick(View view, int position, MaintainRecordBean MaintainRecordBean) {
                //评价
                VehicleBo vehicle = new VehicleTableMgr(MaintainRecordMainActivity.this).getCurrentVehicle();
                Intent intent = new Intent(MaintainRecordMainActivity.this, EvaluateInfoActivity.class);
                intent.putExtra("wtsNo", MaintainRecordBean.getWtsNo());
                intent.putExtra("fc", MaintainRecordBean.getFc());
                intent.putExtra("siteCode", MaintainRecordBean.getSiteCode());
                intent.putExtra("consumeType", MaintainRecordBean.getConsumeType());
                // The "vtype" extra falls back to the configured VIN when no current vehicle is
                // stored.
                if (vehicle != null) {
                    intent.putExtra("vtype", vehicle.getBrandName());
                } else {
                    intent.putExtra("vtype", AppConfigParam.getInstance().getVin(context));
                }
                intent.putExtra("createService", MaintainRecordBean.getCreateService());
                // Any return from this screen that carries data reloads the record list, whatever
                // the result code.
                startActivityForResult(intent, evaluateRequestCode);
            }

            @Override
            public void onStationClick(View view, int position, MaintainRecordBean maintainRecordBean) {
                //查看维修站信息
                trackEvent("seePoiInMaintain");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("DealerCode", maintainRecordBean.getSiteCode());
                bundle.putString("DealerName", maintainRecordBean.getSiteName());
                intent.setClass(MaintainRecordMainActivity.this, MapMainActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        //历史预约监听
        historyAdapter.setOnItemClickListener(new OrderHistoryRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, OrderHistoryListBean bean) {
                //查看预约详情
                Intent intent = new Intent(MaintainRecordMainActivity.this, BesPeakDetailActivity.class);
                // The booking is passed whole as a single extra, so it relies on
                // OrderHistoryListBean being Serializable or Parcelable.
                intent.putExtra("OrderHistoryListBean", bean);
                startActivity(intent);
            }

            @Override
            public void onStationClick(View view, int position, OrderHistoryListBean bean) {
                //查看服务站信息
                trackEvent("seePoiInReservation");
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("DealerCode", bean.getDealerCode());
                bundle.putString("DealerName", bean.getDealerName());
                intent.setClass(MaintainRecordMainActivity.this, MapMainActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 顶部标签响应事件
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ib_maintain_record_main_title_back:
                //返回
                finish();
                break;

            // A tab tap only moves the pager; loading and tab styling follow from onPageSelected,
            // which does not fire when that page is already current.
            case R.id.tv_maintain_record_main_title_leftcontent:
                //保养记录
                viewPager.setCurrentItem(0);
                break;

            case R.id.tv_maintain_record_main_title_rightcontent:
                //历史预约
                viewPager.setCurrentItem(1);
                break;

            // onActivityResult matches this screen by request code 0 together with result code 1.
            case R.id.btn_maintain_record_main_record:
                //导向保养需求页面
                startActivityForResult(new Intent(this, BesPeakMainActivity.class), 0);
                break;

            default:
                break;
        }
    }

    /**
     * 显示无数据提示
     *
     * @param size 数据个数
     */
    public void showVehicleShareDialog(int size) {
        // One prompt is shared by both pages, so its text depends on currentPage: page 1 shows the
        // no-booking text, and any other page shows the no-record text.
        if (size > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
            if (currentPage == 1) {
                noDataTv.setText("暂无预约记录~");
            } else {
                noDataTv.setText("暂无维保记录~");
            }
        }
    }

    /**
     * 保养记录列表
     *
     * @param recordList 保养记录列表数据
     */
    public void showRecords(List<MaintainRecordBean> recordList) {
        // A null list would throw here, so the presenter must pass at least an empty list.
        showVehicleShareDialog(recordList.size());
        recordAdapter.setData(recordList);
    }

    /**
     * 历史预约列表
     *
     * @param historyList 历史预约列表数据
     */
    public void showHistory(List<OrderHistoryListBean> historyList) {
        showVehicleShareDialog(historyList.size());
        historyAdapter.setData(historyList);
    }

    /**
     * 处理其他Activity返回的结果
     *
     * @param requestCode 请求标识
     * @param resultCode  结果标识
     * @param data        返回data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // There are three cases. A new-booking return needs request code 0 and the custom result
        // code 1, not RESULT_OK, plus data. An evaluation return needs only data, with any result
        // code. A detail return needs RESULT_OK and data, which MaintainRecordDetailActivity sends
        // only after an evaluation.
        if (resultCode == 1 && requestCode == 0) {
            //保养需求页面返回
            if (data != null) {
                //跳转到历史预约界面
                if (currentPage != 1) {
                    // Moving to page 1 fires onPageSelected, which loads the history. If page 1 is
                    // already current no event fires, so the history is reloaded directly.
                    viewPager.setCurrentItem(1);
                } else {
                    presenter.getOrderHistoryListData();
                }
            }
        } else if (requestCode == evaluateRequestCode && data != null) {
            //评分后刷新保养记录
            presenter.getMaintainRecordListData();
        } else if (resultCode == Activity.RESULT_OK && requestCode == detailRequestCode && data != null) {
            //评分后刷新保养记录当前页面页面
            presenter.getMaintainRecordListData();
        }
    }

    /**
     * 弹窗
     *
     * @param errorMsg   展示的信息
     * @param isRecordTab 是否重试保养记录接口
     */
    public void showRetryDialog(String errorMsg, final boolean isRecordTab) {
        // The no-data prompt is shown first, worded for the current page, so it sits behind the
        // dialog.
        showVehicleShareDialog(0);
        // The dialog is created once, but its listener is replaced on each call. Retry therefore
        // follows the isRecordTab of the latest failure, not necessarily the page currently shown.
        if (dialog == null) {
            dialog = new CommonCustomDialog(this, R.style.ActionSheetDialogStyle);
        }
        dialog.setCanceledOnTouchOutside(false);
        // Back and outside touches cannot close the dialog; the left button's listener does
        // nothing, and the right one retries.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                if (isRecordTab) {
                    presenter.getMaintainRecordListData();
                } else {
                    presenter.getOrderHistoryListData();
                }
            }
        });
        dialog.setContentTv(errorMsg);
        dialog.setLeftBtnVisible(true);
        dialog.setLeftBtnTv("取消");
        dialog.setRightBtnTv("重试");
        dialog.setDialogSize(R.dimen.dimen_common_270,R.dimen.dimen_common_153);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消网络请求
        presenter.cancelRequests();
    }
}
