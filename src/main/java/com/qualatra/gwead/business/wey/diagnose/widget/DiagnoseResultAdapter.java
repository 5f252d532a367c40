/*
 * Turns a manual diagnosis response into one RecyclerView row per abnormal item, showing its name,
 * status, advice and a current-versus-normal value line. setData must run before rows bind: it
 * filters the items, stores the long-term value lists and refreshes the view. At bind time an item
 * is matched to a long-term record by report id and item, and that record's key id selects the
 * detail points. When any exist, the row loads a local chart page and, once it finishes, calls
 * drawChartView with time labels, numbers and a unit.
 */
package com.qualatra.gwead.business.wey.diagnose.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.common.widget.ProgressWebView;
import com.qualatra.gwead.net.beans.diagnose.DiagnosisReportDetailBean;
import com.qualatra.gwead.net.beans.diagnose.LongTimeValueBean;
import com.qualatra.gwead.net.beans.diagnose.LongTimeValueDetailBean;
import com.qualatra.gwead.net.beans.diagnose.ManualDiagnoseResponse;
import com.qualatra.gwead.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DiagnoseResultAdapter extends RecyclerView.Adapter<DiagnoseResultAdapter.ResultViewHolder>{
	/**
	 * Holds only the items flagged abnormal; its size is the row count, and positions index into
	 * it.
	 */
	private List<DiagnosisReportDetailBean> reportDetails;
	
	private List<LongTimeValueDetailBean> longTimeValueDetails;
	
	private List<LongTimeValueBean> longTimeValues;
	
	private Context context;
	private ManualDiagnoseResponse response;
	
	/**
	 * Starts with an empty list so getItemCount reports zero rows before any setData call.
	 */
	public DiagnoseResultAdapter(Context context){
		this.context=context;
		reportDetails=new ArrayList<DiagnosisReportDetailBean>();
	}
	
	/**
	 * Replaces the rows in place: five report items of which two have isError "1" yield two rows.
	 * The long-term lists are kept whole and are only searched later, per row.
	 */
	public void setData(ManualDiagnoseResponse response){
		this.response=response;
		if(reportDetails==null){
			reportDetails=new ArrayList<DiagnosisReportDetailBean>();
		}else{
			reportDetails.clear();
		}
		List<DiagnosisReportDetailBean> dRDBs=response.getDiagnosisReportDetail();
		for(int i=0;i<dRDBs.size();i++){
			DiagnosisReportDetailBean dRDB=dRDBs.get(i);
			String isError=dRDB.getIsError();//1为异常项
			if("1".equals(isError)){
				reportDetails.add(dRDB);
			}
		}
		
		longTimeValues=response.getLongTimeValue();
		longTimeValueDetails=response.getLongTimeValueDetail();
		
		notifyDataSetChanged();
	}
	
	public ResultViewHolder createResultHolder(ViewGroup parent,int viewType){
		View view= LayoutInflater.from(context).inflate(R.layout.diagnose_result_item_vlayout,parent,false);
		return new ResultViewHolder(view);
	} 
	
	public final void bindResultHolder(final ResultViewHolder holder,int position){		
		if(reportDetails!=null){
			DiagnosisReportDetailBean dRDB=reportDetails.get(position);
			holder.nameText.setText(dRDB.getItemN());
			holder.statusText.setText(dRDB.getStatus());
			holder.scoreText.setText(dRDB.getoAdvice());//最优建议
			String value=dRDB.getCurVal();
			String unit=dRDB.getUnit();
			String normalValue=dRDB.getNormalVal();
			// With unit "V", value "12" and normal value "13", the unit follows both numbers;
			// without a unit the numbers stand alone.
			if(StringUtils.isEmpty(unit)){//"当前值0，正常值大于or等于30"
				value=String.format("当前值%s，正常值%s",value,normalValue);
			}else{
				value=String.format("当前值%s%s，正常值%s%s",value,unit,normalValue,unit);//"当前值0km/h，正常值大于or等于30km/h"
			}
			holder.valueText.setText(value);
			
			final LongTimeValueBean longTimeValueBean=findLongTimeValue(dRDB);
			final List<LongTimeValueDetailBean> details=findDetails(longTimeValueBean);
			
			// The chart and the value text appear only when a matching record has at least one
			// detail point. Otherwise both are hidden, so a recycled holder does not show the
			// previous row's chart.
			if(longTimeValueBean!=null
					&&details!=null
					&&details.size()!=0){
				// The web view keeps its space but stays invisible until onPageFinished reveals
				// it, so the page is not shown while it loads.
				holder.webView.setVisibility(View.INVISIBLE);
				holder.valueText.setVisibility(View.VISIBLE);
				
				WebSettings webSettings = holder.webView.getSettings();
				webSettings.setJavaScriptEnabled(true);
				webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
				holder.webView.loadUrl("file:///android_asset/chartWebView.html");
				holder.webView.setBackgroundColor(0);

				/* 调用javascript的js接口中的方法 */
				final String unit2="kpa";
				holder.webView.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						view.setVisibility(View.VISIBLE);
						// Builds a JavaScript array of quoted strings. Backslashes are doubled
						// before quotes are escaped, so a label a'b becomes 'a\'b' and the added
						// backslash is not doubled again.
						String timeStr="[";
						for(int i=0;i<details.size();i++){
							LongTimeValueDetailBean detail=details.get(i);
							timeStr=timeStr+"'"+String.valueOf(detail.getStrTime()).replace("\\","\\\\").replace("'","\\'")+"'";
							if(i<details.size()-1){
								timeStr = timeStr+",";
							}
						}
						timeStr = timeStr+"]";
						
						String valueStr = "[";
						for(int i=0;i<details.size();i++){
							LongTimeValueDetailBean detail=details.get(i);
							// Each value passes through toJsNumber, so unparsable values become
							// null entries and the array stays valid JavaScript.
							valueStr=valueStr+toJsNumber(detail.getValue());
							if(i<details.size()-1){
								valueStr = valueStr+",";
							}
						}
						valueStr = valueStr+"]";
						
						// The finished call looks like drawChartView(['t1','t2'],[1.5,2.0],'kpa').
						String function="javascript:drawChartView(";
						function=function + timeStr;
						function=function +",";
						function=function + valueStr;
						function=function +",";
						function=function +"'"+unit2+"'";
						function=function +")";
						holder.webView.evaluateJavascript(function, new ValueCallback<String>() {
							@Override
							public void onReceiveValue(String value) {
								// 返回值不做处理
							}
						});
					}
				});
			}else{
				holder.webView.setVisibility(View.GONE);
				holder.valueText.setVisibility(View.GONE);
			}
			
		}
	}
	
	@Override
	public ResultViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return createResultHolder(viewGroup,i);
	}
	
	@Override
	public void onBindViewHolder(ResultViewHolder viewHolder, int i) {
		bindResultHolder(viewHolder,i);
	}
	
	@Override
	public int getItemCount() {
		return reportDetails.size();
	}
	
	class ResultViewHolder extends RecyclerView.ViewHolder{
		TextView nameText,statusText,scoreText,valueText;
		ProgressWebView webView;
		
		public ResultViewHolder(View itemView) {
			super(itemView);
			webView=(ProgressWebView)itemView.findViewById(R.id.web_content);
			scoreText=(TextView)itemView.findViewById(R.id.tv_item_scr);
			nameText=(TextView)itemView.findViewById(R.id.tv_item_name);
			statusText=(TextView)itemView.findViewById(R.id.tv_item_status);
			valueText=(TextView)itemView.findViewById(R.id.tv_item_value);
		}
	}


	/**
	 * Returns null when there is no record or its key id is empty. Otherwise it returns a new
	 * list, possibly empty, of the non-null detail entries whose value id equals the key id. It
	 * reads longTimeValueDetails, so it depends on setData having run.
	 */
	private List<LongTimeValueDetailBean> findDetails(LongTimeValueBean longTimeValue) {
		List<LongTimeValueDetailBean> details=null;
		if(longTimeValue!=null){
			String keyid=longTimeValue.getKeyid();
			if(!StringUtils.isEmpty(keyid)){
				details=new ArrayList<LongTimeValueDetailBean>();
				for(int i=0;i<longTimeValueDetails.size();i++){
					LongTimeValueDetailBean ltvd=longTimeValueDetails.get(i);
					if(ltvd!=null){
						String valueId=ltvd.getValueId();
						if(keyid.equals(valueId)){
							details.add(ltvd);
						}
					}
				}
			}
		}
		return details;
	}

	/**
	 * Normalizes a value to a JavaScript number literal: "12.50" becomes 12.5 and " 3 " becomes
	 * 3.0. A null value or text such as "abc" fails parsing and becomes the literal null.
	 */
	private static String toJsNumber(Object value) {
		try {
			return Double.toString(Double.parseDouble(String.valueOf(value).trim()));
		} catch (NumberFormatException e) {
			return "null";
		}
	}

	/**
	 * Returns the first long-term record whose report id and item both equal the detail's. It
	 * returns null when the detail, its item or its report id is missing, or when no records were
	 * supplied.
	 */
	private LongTimeValueBean findLongTimeValue(DiagnosisReportDetailBean dRDB) {
		if(dRDB ==null){
			return null;
		}
		String item=dRDB.getItem();
		if(StringUtils.isEmpty(item)){
			return null;
		}
		String reportId=dRDB.getReportId();
		if(StringUtils.isEmpty(reportId)){
			return null;
		}
		if(longTimeValues==null
				||longTimeValues.size()==0){
			return null;
		}
		for(int i=0;i<longTimeValues.size();i++){
			LongTimeValueBean longTimeValue=longTimeValues.get(i);
			if(reportId.equals(longTimeValue.getReportId())
					&&item.equals(longTimeValue.getItem())){
				return longTimeValue;
			}
		}
		return null;
	}

}
