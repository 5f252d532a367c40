/*
 * Binds one diagnosis-report record to a list row for the shared CommonAdapter, which calls
 * convert for each position with its holder. The row shows the formatted creation time. It then
 * picks one of three color schemes, score icons and message texts from the numeric score, and
 * joins the license number from the global app config with the record's fault count.
 */
package com.qualatra.gwead.business.wey.diagnose.widget;

import android.content.Context;
import android.graphics.Color;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.business.wey.telecontrol.history.utils.CommonAdapter;
import com.qualatra.gwead.business.wey.telecontrol.history.utils.CommonViewHolder;
import com.qualatra.gwead.net.beans.diagnose.DiagnoseReportListBean;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;

import java.util.List;

public class DiagnoseHistoryAdapter extends CommonAdapter<DiagnoseReportListBean> {

	private Context context;

	public DiagnoseHistoryAdapter(Context context, List<DiagnoseReportListBean> data, int layoutId) {
		super(context, data, layoutId);
		this.context = context;
	}

	@Override
	public void convert(CommonViewHolder holder, DiagnoseReportListBean diagnoseReportListBean, int position) {
			holder.setText(R.id.tv_time_diagnose, TimeUtils.formatTime(diagnoseReportListBean.getCreateTime()), Color.rgb(133, 133, 133));
			String scoreStr=diagnoseReportListBean.getScore();
			// A missing or empty score is treated as "100", so such a record takes the healthy
			// branch instead of reaching parseInt with no digits.
			if(StringUtils.isEmpty(scoreStr)){
				scoreStr="100";
			}
			int score= Integer.parseInt(scoreStr);
			// The bands are half-open: 79 takes the red scheme with the 50 icon, 80 through 99 the
			// orange scheme with the 80 icon, and 100 or more the tan scheme with the 100 icon.
			// The first two state the fault count, and the last shows a fixed healthy message.
			if(score<80){
				holder.setBackgroundColor(R.id.lnl_item_left, Color.rgb(255, 52, 52));
				holder.setImage(R.id.iv_score,context.getResources().getDrawable(R.drawable.diagnose_history_score_50));
				holder.setText(R.id.tv_type_item_score,scoreStr, Color.rgb(255, 52, 52));
				holder.setText(R.id.tv_item_diagnose,"您的爱车"+ AppConfigParam.getInstance().getLicenseNumber()+"有"+ diagnoseReportListBean.getFaultNum()+"项待优化", Color.WHITE);
			}else if(score<100){
				holder.setBackgroundColor(R.id.lnl_item_left, Color.rgb(252, 157, 88));
				holder.setImage(R.id.iv_score,context.getResources().getDrawable(R.drawable.diagnose_history_score_80));
				holder.setText(R.id.tv_type_item_score,scoreStr, Color.rgb(252, 157, 88));
				holder.setText(R.id.tv_item_diagnose,"您的爱车"+ AppConfigParam.getInstance().getLicenseNumber()+"有"+diagnoseReportListBean.getFaultNum()+"项待优化", Color.WHITE);
			}else if(score>=100){
				holder.setBackgroundColor(R.id.lnl_item_left, Color.rgb(194, 150, 115));
				holder.setImage(R.id.iv_score,context.getResources().getDrawable(R.drawable.diagnose_history_score_100));
				holder.setText(R.id.tv_type_item_score,scoreStr, Color.rgb(194, 150, 115));
				holder.setText(R.id.tv_item_diagnose,"您的爱车"+ AppConfigParam.getInstance().getLicenseNumber()+"非常健康，继续保持哦", Color.WHITE);
			}
	}

}
