/*
 * Backs a list of evaluation records: the activity passes in its list with setDataList, and
 * getView fills a recycled row from one record. A row's title, icon and evaluated or unevaluated
 * subtitle come from the record's numeric callType and evaluate strings. Its details sentence
 * depends on whether evaluate equals "1", and its time text comes from callTime, which may be a
 * date string or a millisecond number.
 */
package com.qualatra.gwead.business.message.evaluate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.database.bo.EvaluateCccBo;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;

import java.util.List;

public class EvaluateAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so when the activity sorts this same list the rows follow it
     * after notifyDataSetChanged; null until the first non-null setDataList.
     */
    private List<EvaluateCccBo> evaluateList;

    private Context context;

    /**
     * Caches a row's child views in the row's tag, so a reused row skips findViewById.
     */
    class ViewHolder {
        private ImageView briefIcon;

        private TextView detailsText;

        private TextView titleText;

        private TextView timeText;
        // 状态
        private TextView subTitleText;
    }

    public EvaluateAdapter(Context context) {
        this.context = context;
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list is ignored and the previous data stays on screen; any other list replaces the
     * current one and triggers a redraw.
     */
    public void setDataList(List<EvaluateCccBo> evaluateList) {
        if (evaluateList != null) {
            this.evaluateList = evaluateList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Zero until data is set, so no rows appear before setDataList.
        return evaluateList == null ? 0 : evaluateList.size();
    }

    @Override
    public Object getItem(int position) {
        return getEvaluateAt(position);
    }

    /**
     * Returns null when there is no data or when position is at or past the end, e.g. position 3
     * of a three-item list.
     */
    public EvaluateCccBo getEvaluateAt(int position) {
        if (evaluateList == null || position >= evaluateList.size()) {
            return null;
        }

        return evaluateList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when the list is re-sorted or an item is
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final EvaluateCccBo bo = evaluateList.get(position);

        ViewHolder viewHold;
        // No row to reuse: inflate a new one without attaching it to parent, because the ListView
        // attaches it, and store its holder as the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.custom_message_vlayout, parent,
                    false);
            viewHold = new ViewHolder();
            viewHold.briefIcon = (ImageView)view.findViewById(R.id.custom_message_brief);
            viewHold.detailsText = (TextView)view.findViewById(R.id.custom_message_details);
            viewHold.titleText = (TextView)view.findViewById(R.id.custom_message_title);
            viewHold.timeText = (TextView)view.findViewById(R.id.custom_message_time);
            viewHold.subTitleText = (TextView)view.findViewById(R.id.tv_title_sub);
            view.setTag(viewHold);
        } else {
            // A reused row still shows the previous record's values, which is why the resets below
            // are needed.
            viewHold = (ViewHolder)view.getTag();
        }

        // Title, subtitle and icon are set only for a numeric callType of 0 to 3; any other value
        // leaves them cleared.
        viewHold.titleText.setText("");
        viewHold.subTitleText.setText("");
        viewHold.briefIcon.setBackground(null);
        if (null != bo) {
            // 根据状态给予ui
            String callType = bo.getCallType();
            if (!StringUtils.isEmpty(callType)) {
                try {
                    int operType = Integer.parseInt(callType);
                    // A non-numeric evaluate value throws here and skips the whole block, leaving
                    // the subtitle cleared.
                    int isEvaluate = Integer.parseInt(bo.getEvaluate());
                    // Made visible only after both strings parse; an operType outside 0 to 3 still
                    // reaches this line, so its subtitle is visible with empty text.
                    viewHold.subTitleText.setVisibility(View.VISIBLE);
                    // 根据类型区分显示
                    if (operType == 0) {// 导航&信息咨询
                        // Only the value 1 counts as evaluated; 0, 2 or any other number gets the
                        // unevaluated text and colour.
                        if (isEvaluate == 1) {// 已评价
                            viewHold.titleText.setText("导航&信息咨询");
                            viewHold.subTitleText.setText("(已评价)");
                            // 修改字体颜色
                            viewHold.subTitleText.setTextColor(context.getResources().getColor(
                                    R.color.common_text_30_color));

                        } else {// 未评价
                            viewHold.titleText.setText("导航&信息咨询");
                            viewHold.subTitleText.setText("(未评价)");
                            viewHold.subTitleText.setTextColor(context.getResources().getColor(
                                    R.color.serve_update_poiname_text_color));

                        }
                        // Each of the four types sets its own drawable as the icon background; the
                        // branches differ only in title text and drawable.
                        viewHold.briefIcon.setBackground(context.getResources().getDrawable(
                                R.drawable.icall));
                    } else if (operType == 1) {// 道路救援,状态
                        if (isEvaluate == 1) {// 已评价
                            viewHold.titleText.setText("道路救援");
                            viewHold.subTitleText.setText("(已评价)");
                            // 修改字体颜色
                            viewHold.subTitleText.setTextColor(context.getResources().getColor(
                                    R.color.common_text_30_color));
                        } else {// 未评价
                            viewHold.titleText.setText("道路救援");
                            viewHold.subTitleText.setText("(未评价)");
                            viewHold.subTitleText.setTextColor(context.getResources().getColor(
                                    R.color.serve_update_poiname_text_color));
                        }
                        viewHold.briefIcon.setBackground(context.getResources().getDrawable(
                                R.drawable.bcall));
                    } else if (operType == 2) {// 紧急救援,状态
                        if (isEvaluate == 1) {// 已评价
                            viewHold.titleText.setText("紧急救援");
                            viewHold.subTitleText.setText("(已评价)");
                            // 修改字体颜色
                            viewHold.subTitleText.setTextColor(context.getResources().getColor(
                                    R.color.common_text_30_color));
                        } else {// 未评价
                            viewHold.titleText.setText("紧急救援");
                            viewHold.subTitleText.setText("(未评价)");
                            viewHold.subTitleText.setTextColor(context.getResources().getColor(
                                    R.color.serve_update_poiname_text_color));
                        }
                        viewHold.briefIcon.setBackground(context.getResources().getDrawable(
                                R.drawable.ecall));
                    } else if (operType == 3) {// 维修保养,状态
                        if (isEvaluate == 1) {// 已评价
                            viewHold.titleText.setText("维修保养");
                            viewHold.subTitleText.setText("(已评价)");
                            // 修改字体颜色
                            viewHold.subTitleText.setTextColor(context.getResources().getColor(
                                    R.color.common_text_30_color));
                        } else {// 未评价
                            viewHold.titleText.setText("维修保养");
                            viewHold.subTitleText.setText("(未评价)");
                            viewHold.subTitleText.setTextColor(context.getResources().getColor(
                                    R.color.serve_update_poiname_text_color));
                        }
                        viewHold.briefIcon.setBackground(context.getResources().getDrawable(
                                R.drawable.icon_evaluate_maintain_nor));
                    }
                } catch (NumberFormatException e) {
                }
            }
        }

        // Checked as a string and independent of the parsing above: "1" gives the thank-you text,
        // while a null record, "0" or a non-numeric value gives the request-to-evaluate text.
        if (null != bo && "1".equals(bo.getEvaluate())) {
            viewHold.detailsText.setText("感谢您的评价，我们会更加努力改善我们的服务！");
        } else {
            viewHold.detailsText.setText("您有一条服务需要评价,您的满意是我们不懈的追求！");
        }

        // 修改时间显示格式
        String toTime = TimeUtils.formatTime(TimeUtils.isDateString(bo.getCallTime()) ? TimeUtils
                .dateToMillis(bo.getCallTime()) : Long.parseLong(bo
                .getCallTime()));
        // toTime comes from callTime: a date string is converted with dateToMillis, anything else
        // goes through Long.parseLong and must be a plain number, and TimeUtils.formatTime turns
        // the millis into display text.
        viewHold.timeText.setText(toTime);

        return view;
    }
}
