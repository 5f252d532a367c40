/*
 * Binds one detection-report row per DetectionReportBean through the CommonAdapter and
 * CommonViewHolder helpers, using the same view ids as the item row in
 * DetectionReportRecyclerViewAdapter. convert picks the result icon and the content color from
 * itemResult, sets the item name, and shows the criterion area only when criteria text exists.
 * Taps on that area go to the listener set with setOnReportItemClick, whose interface is also the
 * one DetectionReportRecyclerViewAdapter accepts.
 */
package com.qualatra.gwead.business.serve.orderarrival.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.wey.telecontrol.history.utils.CommonAdapter;
import com.qualatra.gwead.business.wey.telecontrol.history.utils.CommonViewHolder;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.DetectionReportBean;
import com.qualatra.gwead.tools.StringUtils;

import java.util.List;

/**
 * 描  述: 诊断报告子项
 */

public class DetectionReportResultAdapter extends CommonAdapter<DetectionReportBean>
{
    /**
     * Kept to resolve the drawables and colors used in convert.
     */
    private Context context;

    public DetectionReportResultAdapter.OnReportItemClickListener getOnReportItemClick()
    {
        return reportItemClickListener;
    }

    public void setOnReportItemClick(DetectionReportResultAdapter.OnReportItemClickListener reportItemClickListener)
    {
        this.reportItemClickListener = reportItemClickListener;
    }

    private DetectionReportResultAdapter.OnReportItemClickListener reportItemClickListener;


    public DetectionReportResultAdapter(Context context, List<DetectionReportBean> items, int layoutId)
    {
        super(context, items, layoutId);
        this.context=context;
    }

    @Override
    public void setData(List<DetectionReportBean> data) {
        super.setData(data);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void convert(final CommonViewHolder holder, final DetectionReportBean bean, int position)
    {
        // A null bean is skipped without touching the row's views.
        if(bean!=null){
            String result=bean.getItemResult();
            // "0" means abnormal: abnormal icon and the whole content in the common_color_FF3434
            // color, with no << >> marker parsing as in the RecyclerView adapter.
            if ("0".equals(result)) {
                holder.setImage(R.id.iv_maintain_record_detection_report_item_result, context.getResources().getDrawable(R.drawable
                        .detection_report_item_abnormal));
                if (StringUtils.isEmpty(bean.getContent()))
                {
                    holder.findView(R.id.tv_maintain_record_detection_report_item_content).setVisibility(View.GONE);
                } else {
                    holder.findView(R.id.tv_maintain_record_detection_report_item_content).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_maintain_record_detection_report_item_content, bean.getContent(), context.getResources().getColor(R.color.common_color_FF3434));
                }
            } else {
                // Any other result, including null, gets the normal icon and white content; both
                // branches set visibility so reused rows do not keep an earlier state.
                holder.setImage(R.id.iv_maintain_record_detection_report_item_result, context.getResources().getDrawable(R.drawable
                        .detection_report_item_normal));
                if (StringUtils.isEmpty(bean.getContent()))
                {
                    holder.findView(R.id.tv_maintain_record_detection_report_item_content).setVisibility(View.GONE);
                } else {
                    holder.findView(R.id.tv_maintain_record_detection_report_item_content).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_maintain_record_detection_report_item_content, bean.getContent(), context.getResources().getColor(R.color.white));
                }
            }
            holder.setText(R.id.tv_maintain_record_detection_report_item_name, bean.getItemName());

            // The whole criterion layout is removed with GONE, unlike the RecyclerView adapter,
            // which only makes the icon INVISIBLE.
            if (StringUtils.isEmpty(bean.getCriteria())) {
                holder.findView(R.id.rll_maintain_record_detection_report_item_criterion).setVisibility(View.GONE);
            } else {
                holder.findView(R.id.rll_maintain_record_detection_report_item_criterion).setVisibility(View.VISIBLE);
            }


            // The click handler captures this bind's bean, so it is set again on every convert
            // call.
            holder.findView(R.id.rll_maintain_record_detection_report_item_criterion).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Criteria are checked again at tap time, and the callback receives the
                    // criterion icon view rather than the tapped layout.
                    if (reportItemClickListener != null && !StringUtils.isEmpty(bean.getCriteria()))
                    {
                        reportItemClickListener.onItemClick(holder.findView(R.id.iv_maintain_record_detection_report_item_criterion), bean);
                    }
                }
            });
        }
    }


    public interface OnReportItemClickListener {
        void onItemClick(View view, DetectionReportBean item);
    }
}
