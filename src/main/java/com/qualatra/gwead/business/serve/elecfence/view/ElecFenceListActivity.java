/*
 * Shows the current vehicle's electronic fences in a pull-to-refresh list and passes user actions
 * to ElecFenceListPresenter, which calls back through showFences, hideLoading, initArguments and
 * applyTspFramework. onCreate wires the views, loads the locally stored fences and then requests
 * the list from the presenter; onResume and a return from the editor reload the local copy. The
 * adapter is created by the first showFences call and is shared by the click handlers, the
 * remaining-count label and the three-fence limit. Adding, deleting and toggling check the network
 * first unless the user is a demo user.
 */
package com.qualatra.gwead.business.serve.elecfence.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.serve.elecfence.imp.ElecfenceListImp;
import com.qualatra.gwead.business.serve.elecfence.presenter.ElecFenceListPresenter;
import com.qualatra.gwead.business.serve.elecfence.widget.ElecfenceListAdapter;
import com.qualatra.gwead.common.widget.DelDialogView;
import com.qualatra.gwead.common.widget.pulltorefreshandloadview.XListView;
import com.qualatra.gwead.net.beans.elecfence.ElecfenceBean;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.TimeUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.util.List;

/**  
 * @ClassName: ElecFenceListActivity 
 * @Description: 电子围栏列表界面
 */
public class ElecFenceListActivity extends BaseActivity implements
		ElecfenceListImp, XListView.IXListViewListener {

	private XListView listView;
	private LinearLayout addLayout; // 添加按钮

	private LinearLayout noDataLayout;
	private TextView countTextView;
	private TextView addTextView;
	private Context context;
	private DelDialogView delDialog = null;
	private ElecFenceListPresenter presenter;
	private ElecfenceListAdapter adapter;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.elecfence_list_alayout);
		this.noDataLayout = ((LinearLayout) findViewById(R.id.lnl_no_data));
		// context must be set before the presenter is built, because the presenter and the click
		// handlers use it.
		context=this;
		presenter = new ElecFenceListPresenter(this.context, this);
		// This only wires the title bar's right button to open the fence alarm list.
		getVersionCode();
		// Must run after the presenter exists, since it loads local fences and then registers
		// listeners that dereference the adapter.
		handleForceQuit();
		presenter.requestFenceList();
	}

	
	private void getVersionCode() {
		CustomTitleView titleView = (CustomTitleView) findViewById(R.id.elecfence_list_custom_title_layout);
		titleView.setRightViewClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				startActivity(new Intent(context, ElecFenceAlarmListActivity.class));

				}
		});
	
	}

	/**
	 * @Title: handleForceQuit
	 * @Descripion:处理列表
	 */
	private void handleForceQuit() {
		listView = (XListView) findViewById(R.id.elecfence_list_record_layout);
		// Only pull-down refresh is enabled, which is why onLoadMore is empty.
		listView.setAutoLoadEnable(false);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setRefreshTime(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
		
		addLayout = (LinearLayout) findViewById(R.id.elecfence_list_add_lnl);
		countTextView = (TextView) findViewById(R.id.more_create_tv);
		addTextView = (TextView) findViewById(R.id.elecfence_list_add_rll);
		addTextView.setText("车辆 "+AppConfigParam.getInstance().getLicenseNumber()+" 对应的电子围栏");
		addLayout.setOnClickListener(this);
		
		// initListeners uses adapter, which exists only after showFences has run, so this load has
		// to deliver its data through showFences before the next line.
		presenter.loadLocalFences();
		initListeners();
	}

	private void initListeners() {
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// On a fast repeat, returning false leaves the long press unconsumed.
				if(ClickUtil.isFastDoubleClick()){
					return false;
				}
				// The XListView position counts its header row, so one is subtracted here, because
				// getBeanId indexes the list directly.
				showDeleteDialog(adapter.getBeanId(position-1));
				return true;
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(ClickUtil.isFastDoubleClick()){
					return;
				}
				// getBean applies the header offset itself, so the list position is passed
				// unchanged.
				ElecfenceBean bean = adapter.getBean(position);
				presenter.openEditor(bean, 0);
			
			}
		});
		
		adapter.setOnCheckedClickListener(new ElecfenceListAdapter.OnCheckedClickListener() {

			@Override
			public void onCheckedClick(int position) {
				// Demo users skip the network check and go straight to the presenter.
				if(!AppConfigParam.getInstance().isDemoUser(context)){
					if(!AppConfigParam.getInstance().isHasNetwork()){
						showNetStopDialog();
						return;
					}
				}
				presenter.toggleValid(position);
			}
		});
		
		listView.setXListViewListener(this);
	}

	protected void showDeleteDialog(final String id) {

		// The dialog is created once and reused; only its OK listener is replaced, so it captures
		// the id of the row pressed this time.
		if(delDialog==null){
			delDialog = new DelDialogView(this);
		}
		delDialog.setOnClickOkListener(new DelDialogView.OnClickOkListener() {

			@Override
			public void onClickOk() {
				// The dialog is dismissed before the network check, so it closes even when the
				// delete does not go ahead.
				delDialog.dismiss();
				if(!AppConfigParam.getInstance().isDemoUser(context)){
					if(!AppConfigParam.getInstance().isHasNetwork()){
						showNetStopDialog();
						return;
					}
				}
				presenter.deleteFence(id);
			}
		});

		
		delDialog.show();
		delDialog.setRemart("确认删除该电子围栏数据？");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.elecfence_list_add_lnl: // 添加围栏
			if(!AppConfigParam.getInstance().isDemoUser(context)){
				if(!AppConfigParam.getInstance().isHasNetwork()){
					showNetStopDialog();
					return;
				}
			}			
			
			// At most three fences per vehicle; with two existing, the editor is opened with index
			// 2 for the new one.
			if(adapter.getCount()>=3){
				ToastUtil.showToast(context, "每辆车最多可创建3个电子围栏");
				return;
			}
			
			presenter.openEditor(null,adapter.getCount());
			break;
		
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloads the stored list each time the screen returns, then refreshes the remaining-count
		// label from the adapter.
		presenter.loadLocalFences();
		updateAddCountText();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected int getLayoutId() {
		return R.id.elecfence_list_custom_title_layout;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode){
			// 4097 is the request code used in initArguments, so returning from the editor reloads
			// the local fences.
			case 4097:
				presenter.loadLocalFences();
				break;
			default:
				break;
		}
	}

	@Override
	public void onRefresh() {
		listView.setRefreshTime(TimeUtils.getCurrentTime("yyyy-MM-dd HH:mm:ss"));
		// The list stays disabled during a refresh until hideLoading enables it again and stops
		// the header.
		listView.setEnabled(false);
		presenter.requestFenceList();

	}
	
	@Override
	public void onLoadMore() {

	}

	@Override
	public void hideLoading() {
		listView.setEnabled(true);
		listView.stopRefresh();
	}

	@Override
	public void initArguments(Bundle data) {
		Intent intent = new Intent();
		intent.putExtras(data);
		intent.setClass(context, ElecFenceEditorActivity.class);
		startActivityForResult(intent, 4097);
	}

	@Override
	public void showFences(List<ElecfenceBean> beans) {
		// An empty list hides the list view and shows the no-data layout instead.
		if(beans.size()==0){
			noDataLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}else{
			noDataLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
		
		// The first call creates and attaches the adapter; later calls replace its data and notify
		// it so the list view redraws.
		if(adapter==null){
			adapter = new ElecfenceListAdapter(context);
			adapter.setData(beans);
			listView.setAdapter(adapter);
		}else{
			adapter.setData(beans);
			adapter.notifyDataSetChanged();
		}
		updateAddCountText();
	}

	@Override
	public void applyTspFramework(String message) {
		ToastUtil.showToast(this, message);
	}

	private void updateAddCountText() {
		int count = adapter.getCount();
		// Remaining slots are three minus the current count, floored at zero; with one fence the
		// label gets "2".
		if(count>=3){
			countTextView.setText(getResources().getString(R.string.elecfence_list_add_count_btn_strings, "0"));
		}else{
			int num = 3-count;
			countTextView.setText(getResources().getString(R.string.elecfence_list_add_count_btn_strings, ""+num));
		}
	}
}
