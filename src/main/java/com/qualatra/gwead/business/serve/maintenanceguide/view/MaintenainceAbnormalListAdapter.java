/*
 * Shows DiagnosisReportDetailBean items as list rows. createHolder supplies an AbnormalItemHolder
 * for each row; its createView inflates the row and keeps its views, and its bindData fills them
 * from one bean. Each row gets an icon picked by name keyword and error flag, the name, the status
 * text and an enter arrow. Both the arrow and the tap depend on the bean having a non-empty
 * addingMode. Taps go to the one listener stored on the adapter, which each holder reads at click
 * time, so it can be set after rows exist.
 */
package com.qualatra.gwead.business.serve.maintenanceguide.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.serve.orderarrival.base.BaseHolder;
import com.qualatra.gwead.business.serve.orderarrival.base.BasicAdapter;
import com.qualatra.gwead.net.beans.diagnose.DiagnosisReportDetailBean;
import com.qualatra.gwead.tools.StringUtils;

import java.util.List;

public class MaintenainceAbnormalListAdapter extends BasicAdapter<DiagnosisReportDetailBean> {


    private Context context;
    private OnMaintenainceAbnormalItemClickListener itemClickListener;
    private List<DiagnosisReportDetailBean> dataList2;

    public MaintenainceAbnormalListAdapter(List<DiagnosisReportDetailBean> dataList) {
        super(dataList);
    }

    @Override
    public void setDataList(List<DiagnosisReportDetailBean> dataList) {
        super.setDataList(dataList);
    }

    public OnMaintenainceAbnormalItemClickListener getOnMaintenainceAbnormalItemClickListener() {
        return itemClickListener;
    }

    /**
     * Replaces any earlier listener; with null, row taps do nothing.
     */
    public void setOnMaintenainceAbnormalItemClickListener(OnMaintenainceAbnormalItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public BaseHolder createHolder(Context context) {
        return new AbnormalItemHolder(context);
    }

    class AbnormalItemHolder extends BaseHolder<DiagnosisReportDetailBean> {


        /**
         * createView keeps these views in fields so bindData can reuse them without further
         * lookups.
         */
        LinearLayout contentLayout;
        ImageView leftIcon;
        TextView nameText;
        TextView statusText;
        ImageView enterIcon;


        public AbnormalItemHolder(Context context) {
            super(context);
        }

        @Override
        public View createView(Context context) {
            View root = LayoutInflater.from(context).inflate(R.layout.serve_maintenain_guide_abnormal_vlayout, null);
            contentLayout = (LinearLayout) root.findViewById(R.id.rll_serve_maintenain_guide_abnormal_content);
            leftIcon = (ImageView) root.findViewById(R.id.iv_serve_maintenain_guide_abnormal_item_left);
            nameText = (TextView) root.findViewById(R.id.tv_serve_maintenain_guide_abnormal_item_name);
            statusText = (TextView) root.findViewById(R.id.tv_serve_maintenain_guide_abnormal_item_status);
            enterIcon = (ImageView) root.findViewById(R.id.iv_serve_maintenain_guide_abnormal_item_enter);
            return root;
        }

        @Override
        public void bindData(final DiagnosisReportDetailBean bean) {
            // A null bean leaves the row's views and click listener as they were.
            if (null != bean) {
                String name = bean.getItemN();
                int iconRes = 0;
                // The keywords are tested in this order and the first one found in the name wins.
                // A null or empty name, or one containing none of them, falls through to the
                // common diagnose icon.
                if (!StringUtils.isEmpty(name) && name.contains("发动机机油压力")) {
                    // Only an isError of exactly "1" picks the abnormal drawable; null or any
                    // other value picks the normal one.
                    iconRes = "1".equals(bean.getIsError()) ? R.drawable.engine_oil_pressure_abnor : R.drawable.engine_oil_pressure_nor;
                } else if (!StringUtils.isEmpty(name) && name.contains("刹车制动液")) {
                    iconRes = "1".equals(bean.getIsError()) ? R.drawable.brake_fluid_abnor : R.drawable.brake_fluid_nor;
                } else if (!StringUtils.isEmpty(name) && name.contains("大灯清洗液")) {
                    iconRes = "1".equals(bean.getIsError()) ? R.drawable.headlamp_cleaning_fluid_abnor : R.drawable.headlamp_cleaning_fluid_nor;
                } else if (!StringUtils.isEmpty(name) && name.contains("刹车片")) {
                    iconRes = "1".equals(bean.getIsError()) ? R.drawable.brake_pads_abnor : R.drawable.brake_pads_nor;
                } else if (!StringUtils.isEmpty(name) && name.contains("洗涤液")) {
                    iconRes = "1".equals(bean.getIsError()) ? R.drawable.washing_liquid_abnor : R.drawable.washing_liquid_nor;
                } else {
                    iconRes = "1".equals(bean.getIsError()) ? R.drawable.diagnose_common_abnor : R.drawable.diagnose_common_nor;
                }
                leftIcon.setBackgroundResource(iconRes);
                nameText.setText(bean.getItemN());
                statusText.setText(bean.getStatus());
                // INVISIBLE rather than GONE keeps the arrow's space, so rows with and without the
                // arrow have the same layout.
                if (StringUtils.isEmpty(bean.getAddingMode())) {
                    enterIcon.setVisibility(View.INVISIBLE);
                } else {
                    enterIcon.setVisibility(View.VISIBLE);
                }
                // A new listener is set on each bind so it captures the bean just bound.
                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is the same non-empty addingMode check that shows the arrow, so
                        // rows without the arrow ignore taps.
                        if (!StringUtils.isEmpty(bean.getAddingMode()) && null != itemClickListener) {
                            itemClickListener.onItemClick(getPosition(), bean);
                        }
                    }
                });
            }


        }
    }

    /**
     * It receives the holder's position and bean, and only for rows whose bean has a non-empty
     * addingMode.
     */
    public interface OnMaintenainceAbnormalItemClickListener {

        void onItemClick(int position, DiagnosisReportDetailBean bean);
    }

}
