/*
 * Shows the cached manual diagnosis report as a summary line and a list of items grouped by
 * system. onCreate binds the views and then calls checkAppVersion. checkAppVersion fills the list
 * only when ServeCache holds a response whose report has a non-empty score. getDiagnoseData turns
 * the flat getDiagnosisReportDetail list into one group per distinct getSysN. For each item it
 * attaches long-term data found by findLongTimeValue and findLongTimeValueDetails. Each helper
 * reads the same response from ServeCache again, so the cache must be filled before this screen
 * opens.
 */
package com.qualatra.gwead.business.wey.diagnose.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.serve.ServeCache;
import com.qualatra.gwead.business.wey.diagnose.data.DiagnoseDetailInfoData;
import com.qualatra.gwead.business.wey.diagnose.widget.DiagnoseDetailInfoAdapter;
import com.qualatra.gwead.business.wey.diagnose.widget.DiagnoseDetailSubData;
import com.qualatra.gwead.net.beans.diagnose.DiagnosisReportBean;
import com.qualatra.gwead.net.beans.diagnose.DiagnosisReportDetailBean;
import com.qualatra.gwead.net.beans.diagnose.LongTimeValueBean;
import com.qualatra.gwead.net.beans.diagnose.LongTimeValueDetailBean;
import com.qualatra.gwead.net.beans.diagnose.ManualDiagnoseResponse;
import com.qualatra.gwead.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DiagnoseDetailActivity extends BaseActivity {

	private TextView countText;
	private RecyclerView diagnoseList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout has to be set before findViewById, otherwise both lookups return null and
		// checkAppVersion fails on the first setText.
		setContentView(R.layout.diagnose_result_detail_alayout);
		countText = (TextView)this.findViewById(R.id.tv_diagnose_count);
		diagnoseList = (RecyclerView)this.findViewById(R.id.recyclerView_diagnose);

		// This runs last in onCreate because it writes into countText and diagnoseList, which must
		// already be bound.
		checkAppVersion();

	}

	@Override
	protected int getLayoutId() {
		return R.id.ctv_title;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

    private void checkAppVersion(){
		ManualDiagnoseResponse manualDiagnoseResponse = ServeCache.getInstance().getManualDiagnoseResponse();
		if (manualDiagnoseResponse != null){
			DiagnosisReportBean diagnosisReportBean = manualDiagnoseResponse.getDiagnosisReport();
			// A report with no score shows nothing: the summary text and the list are both left as
			// the layout defines them.
			if (diagnosisReportBean != null && !StringUtils.isEmpty(diagnosisReportBean.getScore())){
				// The summary embeds getDiagnosisNum as the scanned count and getFaultNum as the
				// count needing attention, exactly as the report strings give them.
				countText.setText("共扫描了" + diagnosisReportBean.getDiagnosisNum() + "项，发现" +
						diagnosisReportBean.getFaultNum() + "项需优化");
				ArrayList<DiagnoseDetailInfoData> itemDatas = getDiagnoseData();

				DiagnoseDetailInfoAdapter adapter = new DiagnoseDetailInfoAdapter();
				adapter.setData(itemDatas);
				// The wrapped layout manager keeps an IndexOutOfBoundsException during layout from
				// escaping, so an inconsistent adapter state is logged rather than thrown.
				diagnoseList.setLayoutManager(new SafeLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
				diagnoseList.setItemAnimator(new DefaultItemAnimator());
				diagnoseList.setAdapter(adapter);
			}
		}

    }
    
	/**
	 * Only IndexOutOfBoundsException is caught; any other exception from the layout pass still
	 * propagates, and a caught one leaves that pass incomplete.
	 */
	private class SafeLinearLayoutManager extends LinearLayoutManager {

        public SafeLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
            super(context, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when there is no cached response. Otherwise groups are kept in the order their
     * sysN first appears. For example, entries with sysN A, B, A give group A holding items 0 and
     * 2, then group B holding item 1.
     */
    public ArrayList<DiagnoseDetailInfoData> getDiagnoseData(){

		ArrayList<DiagnoseDetailInfoData> contents = null;

    	ManualDiagnoseResponse manualDiagnoseResponse;
		if(AppConfigParam.getInstance().isDemoUser(context)){
			manualDiagnoseResponse =  ServeCache.getInstance().getManualDiagnoseResponse();
		}else{
			manualDiagnoseResponse = ServeCache.getInstance().getManualDiagnoseResponse();
		}

		if (manualDiagnoseResponse == null){
			return null;
		}

		contents = new ArrayList<DiagnoseDetailInfoData>();
		boolean isError = false;

		List<DiagnosisReportDetailBean> details = manualDiagnoseResponse.getDiagnosisReportDetail();
		// An entry whose group already exists is skipped here, because the inner loop collected it
		// when that group was first created.
		for (int i = 0; i <  details.size(); i++){
			String sysN = details.get(i).getSysN();

			// hasGroup compares against getMainItem().getGroupItem() of each built group, and it
			// treats an empty or null sysN as never already present.
			if (!hasGroup(contents, sysN)){
				ArrayList<DiagnoseDetailSubData> info1 = new ArrayList<DiagnoseDetailSubData>();


				// isError is reset for each new group; it ends true if any item in that group is
				// not marked "0".
				isError = false;

				// An entry with an empty itemN adds no row, but it still opens its group, so a
				// group can end up with an empty item list.
				if (details.get(i).getItemN().isEmpty() == false) {
					DiagnoseDetailSubData subInfo = new DiagnoseDetailSubData();

					subInfo.setItemN(details.get(i).getItemN());

					// When a unit is present it is appended to both values. For example, curVal
					// "12", normalVal "14" and unit "V" become "12V" and "14V".
					if(StringUtils.isEmpty(details.get(i).getUnit())){
						subInfo.setCurVal(details.get(i).getCurVal());
						subInfo.setNormalVal(details.get(i).getNormalVal());
					}else{
						subInfo.setCurVal(details.get(i).getCurVal() + details.get(i).getUnit());
						subInfo.setNormalVal(details.get(i).getNormalVal() + details.get(i).getUnit());
					}
					subInfo.setAdvice(details.get(i).getoAdvice());
					LongTimeValueBean longTime = findLongTimeValue(details.get(i));
					List<LongTimeValueDetailBean> valueDetailBeans = findLongTimeValueDetails(longTime);

					// Long-term data is attached only when the bean exists and at least one
					// matching detail was found; otherwise both fields are cleared together.
					if (longTime == null || valueDetailBeans == null || valueDetailBeans.size() == 0) {
						subInfo.setLongTimeValueBean(null);
						subInfo.setLongTimeValueDetail(null);
					} else {
						subInfo.setLongTimeValueBean(longTime);
						subInfo.setLongTimeValueDetail(valueDetailBeans);
					}

					// Only the exact string "0" counts as normal and gets the fixed normal status
					// text. Any other value, including null, uses getStatus and flags the row and
					// its group as errors.
					if ("0".equals(details.get(i).getIsError())){
						subInfo.setStatus("正常");
						subInfo.setError(false);
					} else {
						subInfo.setStatus(details.get(i).getStatus());
						subInfo.setError(true);
						isError = true;
					}
					info1.add(subInfo);
				}

				// Only later entries are scanned, because any earlier entry with the same sysN
				// would already have created this group.
				for (int m = i+1; m < details.size(); m++){
					if (details.get(m).getSysN() != null && details.get(m).getSysN().equals(sysN) && details.get(m).getItemN().isEmpty() == false){
						DiagnoseDetailSubData subInfo = new DiagnoseDetailSubData();

						subInfo.setItemN(details.get(m).getItemN());

						if(StringUtils.isEmpty(details.get(m).getUnit())){
							subInfo.setCurVal(details.get(m).getCurVal());
							subInfo.setNormalVal(details.get(m).getNormalVal());
						}else{
							subInfo.setCurVal(details.get(m).getCurVal() + details.get(m).getUnit());
							subInfo.setNormalVal(details.get(m).getNormalVal() + details.get(m).getUnit());
						}

						subInfo.setAdvice(details.get(m).getoAdvice());
						LongTimeValueBean longTime = findLongTimeValue(details.get(m));
						List<LongTimeValueDetailBean> valueDetailBeans = findLongTimeValueDetails(longTime);

						if (longTime == null || valueDetailBeans == null ||  valueDetailBeans.size() == 0) {
							subInfo.setLongTimeValueBean(null);
							subInfo.setLongTimeValueDetail(null);
						} else {
							subInfo.setLongTimeValueBean(longTime);
							subInfo.setLongTimeValueDetail(valueDetailBeans);
						}

						if ("0".equals(details.get(m).getIsError())){
							subInfo.setStatus("正常");
							subInfo.setError(false);
						} else {
							subInfo.setStatus(details.get(m).getStatus());
							subInfo.setError(true);
							isError = true;
						}
						info1.add(subInfo);
					}
				}

				// The group is built with its name, the aggregated error flag and the rows
				// collected from both loops.
				DiagnoseDetailInfoData info = new DiagnoseDetailInfoData(sysN, isError, info1);
				contents.add(info);
			}
		}

		return contents;
	}

	/**
	 * A linear scan over the built groups; it returns false for an empty list or an empty name, so
	 * the caller then starts a new group.
	 */
	private boolean hasGroup(ArrayList<DiagnoseDetailInfoData> contents, String name){
		boolean hasGroup = false;

		if (contents == null || contents.size() == 0 || StringUtils.isEmpty(name)){
			return hasGroup;
		}

		for (int i = 0; i < contents.size(); i++){
			if (contents.get(i) != null &&
					!StringUtils.isEmpty(contents.get(i).getMainItem().getGroupItem()) &&
					contents.get(i).getMainItem().getGroupItem().equals(name)){
				hasGroup = true;
				break;
			}
		}

		return hasGroup;
	}

	/**
	 * Returns null when the bean, the cached response or the bean's keyid is missing. Otherwise it
	 * returns every detail whose getValueId equals that keyid, which may be an empty list. The
	 * caller treats null and empty the same way.
	 */
	private List<LongTimeValueDetailBean> findLongTimeValueDetails(LongTimeValueBean longTimeValueBean){
		if (longTimeValueBean == null){
			return null;
		}


		ManualDiagnoseResponse manualDiagnoseResponse;
		if(AppConfigParam.getInstance().isDemoUser(context)){
			manualDiagnoseResponse =  ServeCache.getInstance().getManualDiagnoseResponse();
		}else {
			manualDiagnoseResponse = ServeCache.getInstance().getManualDiagnoseResponse();
		}

		if (manualDiagnoseResponse == null){
			return null;
		}

		List<LongTimeValueDetailBean> longTimeValueDetails = manualDiagnoseResponse.getLongTimeValueDetail();
		ArrayList<LongTimeValueDetailBean> content = null;
		String keyId = longTimeValueBean.getKeyid();
		if (!StringUtils.isEmpty(keyId)){
			content = new ArrayList<LongTimeValueDetailBean>();
			for (int i = 0; i < longTimeValueDetails.size(); i++){
				// equals is called on the non-empty keyId, so a detail with a null value id simply
				// does not match.
				if (longTimeValueDetails.get(i) != null && keyId.equals(longTimeValueDetails.get(i).getValueId())){
					content.add(longTimeValueDetails.get(i));
				}
			}
		}

		return content;
	}

	/**
	 * Finds the first long-term bean whose report id and item match the detail's getReportId and
	 * getItem, which is a different field from the itemN shown in the row. It returns null on any
	 * missing input or when nothing matches.
	 */
	private LongTimeValueBean findLongTimeValue(DiagnosisReportDetailBean detail){
		LongTimeValueBean longTimeValueBean = null;
		if (detail == null){
			return longTimeValueBean;
		}

		String name = detail.getItem();
		if (StringUtils.isEmpty(name)){
			return longTimeValueBean;
		}

		String reportId = detail.getReportId();
		if (StringUtils.isEmpty(reportId)){
			return longTimeValueBean;
		}


		ManualDiagnoseResponse manualDiagnoseResponse;
		if(AppConfigParam.getInstance().isDemoUser(context)){
			manualDiagnoseResponse =  ServeCache.getInstance().getManualDiagnoseResponse();
		}else {
			manualDiagnoseResponse = ServeCache.getInstance().getManualDiagnoseResponse();
		}

		if (manualDiagnoseResponse == null){
			return longTimeValueBean;
		}

		List<LongTimeValueBean> longTimeValueList = manualDiagnoseResponse.getLongTimeValue();

		if (longTimeValueList == null || longTimeValueList.size() == 0){
			return longTimeValueBean;
		}

		LongTimeValueBean longTimeValue;
		for (int i = 0; i < longTimeValueList.size(); i++){
			longTimeValue = longTimeValueList.get(i);

			// The locals are non-empty here, so a bean with a null report id or item just fails to
			// match; the scan stops at the first hit.
			if (reportId.equals(longTimeValue.getReportId()) && name.equals(longTimeValue.getItem())){
				longTimeValueBean = longTimeValue;
				break;
			}
		}

		return longTimeValueBean;
	}
}
