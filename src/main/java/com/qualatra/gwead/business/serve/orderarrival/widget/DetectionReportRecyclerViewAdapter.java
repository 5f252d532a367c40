/*
 * Renders a detection report as one RecyclerView list: a header row with the report time and a
 * summary of how many checked items failed, one row per DetectionReportBean, and a footer with
 * remark, repair advice, technician and advisor. getItemCount and getItemViewType fix the layout:
 * position 0 is the header, the last position is the footer, and each position in between maps to
 * data index position - 1. onCreateViewHolder inflates one layout per view type, and
 * onBindViewHolder fills it from the response given at construction. Taps on an item's criterion
 * area are forwarded to a listener typed by DetectionReportResultAdapter's interface.
 */
package com.qualatra.gwead.business.serve.orderarrival.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.DetectionReportBean;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.DetectionReportResponse;
import com.qualatra.gwead.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DetectionReportRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder; any id that is
     * neither item nor header gets the footer layout.
     */
    private int itemViewType = 0;
    private int bottomViewType = 1;
    private int headerViewType = 2;
    /**
     * Read on every bind and every item count, so the rows always reflect this object's current
     * data list.
     */
    private DetectionReportResponse response;
    private Context context;
    /**
     * Shown in the header exactly as given; when StringUtils.isEmpty reports it empty the time
     * view is hidden.
     */
    private String time;

    /**
     * The listener type is the interface declared in DetectionReportResultAdapter, so one listener
     * can serve both adapters; while it is null, criterion taps do nothing.
     */
    public DetectionReportResultAdapter.OnReportItemClickListener getOnReportItemClick() {
        return reportItemClickListener;
    }

    public void setOnReportItemClick(DetectionReportResultAdapter.OnReportItemClickListener reportItemClickListener) {
        this.reportItemClickListener = reportItemClickListener;
    }

    private DetectionReportResultAdapter.OnReportItemClickListener reportItemClickListener;

    //-----颜色-----
    private ForegroundColorSpan defaultColorSpan;
    private ForegroundColorSpan highlightColorSpan;//高亮色
    private ForegroundColorSpan warningColorSpan;

    /**
     * The footer spans are built once here and reused on every footer bind, while item rows create
     * new spans on each bind.
     */
    public DetectionReportRecyclerViewAdapter(DetectionReportResponse response, Context context, String time) {
        this.response = response;
        this.context = context;
        this.time = time;
        defaultColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.diagnose_time_textcolor));
        highlightColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.common_color_C19770));
        warningColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.common_color_C19770));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Item, header and footer are the only three layouts; anything not item or header falls
        // through to the footer.
        if (viewType == itemViewType) {
            return new ItemViewHolder(
                    LayoutInflater.from(context).inflate(R.layout.maintain_record_detection_report_item_vlayout,
                            parent, false));

        } else if (viewType == headerViewType) {
            return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.detection_report_alayout_header,
                    parent, false));
        } else {
            return new BottomViewHolder(LayoutInflater.from(context).inflate(R.layout.detection_report_alayout_bottom,
                    parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Header row: optional time line plus a summary whose wording depends on whether any item
        // failed.
        if (holder instanceof HeaderViewHolder) {
            if (StringUtils.isEmpty(time)) {
                ((HeaderViewHolder) holder).timeTv.setVisibility(View.GONE);
            } else {
                ((HeaderViewHolder) holder).timeTv.setVisibility(View.VISIBLE);
                ((HeaderViewHolder) holder).timeTv.setText(time);
            }
            // getData() is only dereferenced when non-null, because getItemCount returns 0 for a
            // null list and no header is then bound.
            String totalSize = response.getData().size() + "";
            String abnormalSize = countAbnormalItems(response) + "";
            String content;
            // With 10 items of which 2 have itemResult "0", the HTML branch shows 10 and 2 in the
            // highlight color; with 0 failures a plain no-problems sentence is shown instead.
            if ("0".equals(abnormalSize)) {
                ((HeaderViewHolder) holder).promptTv.setText("本次车辆进行了全面检测，未发现问题。具体检测结果如下:");
            } else {
                content = String.format(
                        "本次车辆进行了全面检测，共检测<font color='#C19770'>%s</font>项，" +
                                "发现<font color='#C19770'>%s</font>项存在问题。" +
                                "具体检测结果如下:", totalSize, abnormalSize);
                ((HeaderViewHolder) holder).promptTv.setText(Html.fromHtml(content));
            }
        } else if (holder instanceof ItemViewHolder) {
            // Position 0 is the header, so position 1 reads bean 0 and the last item position
            // reads the last bean.
            final DetectionReportBean bean = response.getData().get(position - 1);
            if (bean != null) {
                String result = bean.getItemResult();
                // An itemResult of "0" marks an abnormal item; any other value, including null, is
                // treated as normal.
                if ("0".equals(result)) {
                    ((ItemViewHolder) holder).resultIcon.setBackground(context.getResources().getDrawable(R.drawable
                            .detection_report_item_abnormal));
                    String content = bean.getContent();
                    if (StringUtils.isEmpty(content)) {
                        ((ItemViewHolder) holder).contentTv.setVisibility(View.GONE);
                    } else {
                        ((ItemViewHolder) holder).contentTv.setVisibility(View.VISIBLE);
                        // Text wrapped in << >> is shown in red, the rest in white
                        List<String> strings = matchGroups(content, "<<(.*?)>>");
                        // Content with no << >> markers skips span building and is shown whole in
                        // white.
                        int size = strings.size();
                        if (size > 0) {
                            // Markers are stripped first so that span offsets refer to the text
                            // actually displayed; "Oil <<low>> now" becomes "Oil low now" with
                            // "low" at 4..7.
                            String input = content.replaceAll("<<", "").replaceAll(">>", "");
                            SpannableStringBuilder builder = new SpannableStringBuilder(input);
                            int pre = 0;
                            for (int i = 0; i < size; i++) {
                                // Searching from pre makes repeated marked phrases map to
                                // successive occurrences: for "<<a>>x<<a>>" the text is "axa", the
                                // first "a" starts at 0 and the second at 2.
                                int start = input.indexOf(strings.get(i), pre);
                                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), pre, start, Spanned
                                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                                int end = start + strings.get(i).length();
                                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.common_color_FF3434)), start, end, Spanned
                                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                                // The next plain segment begins right after the highlighted one
                                // just coloured.
                                pre = end;
                            }
                            int len = input.length() - 1;
                            if (len > pre) {
                                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.white)), pre, len, Spanned
                                        .SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            ((ItemViewHolder) holder).contentTv.setText(builder);
                        } else {
                            ((ItemViewHolder) holder).contentTv.setText(bean.getContent());
                            ((ItemViewHolder) holder).contentTv.setTextColor(context.getResources().getColor(R.color.white));
                        }
                    }
                } else {
                    ((ItemViewHolder) holder).resultIcon.setBackground(context.getResources().getDrawable(R.drawable
                            .detection_report_item_normal));
                    // Normal items show their content unparsed in white; both branches set
                    // visibility and color because recycled holders keep settings from earlier
                    // binds.
                    if (StringUtils.isEmpty(bean.getContent())) {
                        ((ItemViewHolder) holder).contentTv.setVisibility(View.GONE);
                    } else {
                        ((ItemViewHolder) holder).contentTv.setVisibility(View.VISIBLE);
                        ((ItemViewHolder) holder).contentTv.setText(bean.getContent());
                        ((ItemViewHolder) holder).contentTv.setTextColor(context.getResources().getColor(R.color.white));
                    }

                }
                ((ItemViewHolder) holder).nameTv.setText(bean.getItemName());
                // INVISIBLE rather than GONE keeps the criterion icon's space in the layout when
                // there is no criteria text.
                if (StringUtils.isEmpty(bean.getCriteria())) {
                    ((ItemViewHolder) holder).criterionIcon.setVisibility(View.INVISIBLE);
                } else {
                    ((ItemViewHolder) holder).criterionIcon.setVisibility(View.VISIBLE);
                }
                ((ItemViewHolder) holder).criterionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (reportItemClickListener != null) {
                            reportItemClickListener.onItemClick(((ItemViewHolder) holder).criterionIcon, bean);
                        }
                    }
                });
            }
        } else {
            // Footer: remark and repair advice get a label prefix with its own color, then
            // technician and advisor lines.
            String remark = response.getRemark();
            if (StringUtils.isEmpty(remark)) {
                ((BottomViewHolder) holder).remarkTv.setVisibility(View.GONE);
            } else {
                ((BottomViewHolder) holder).remarkTv.setVisibility(View.VISIBLE);
                // Only the first five characters are checked for the label; "请定期保养" has no label,
                // so it becomes "备注：请定期保养".
                if (!remark.substring(0, Math.min(5, remark.length())).contains("备注：")) {
                    remark = "备注：" + remark;
                }
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(remark);
                int blood_start = remark.indexOf("备注：");
                // After the prefix step the label always occurs within the first three characters,
                // so this test always passes.
                if (blood_start >= 0) {
                    // Text before the label takes the default color, the label itself the
                    // highlight color, and the rest the default color again.
                    spannableStringBuilder.setSpan(defaultColorSpan, 0, blood_start,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(highlightColorSpan, blood_start, blood_start + "备注：".length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(defaultColorSpan, blood_start + "备注：".length(),
                            remark.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((BottomViewHolder) holder).remarkTv.setText(spannableStringBuilder);
                }
            }
            String advice = response.getSuggest();
            if (StringUtils.isEmpty(advice)) {
                ((BottomViewHolder) holder).adviceTv.setVisibility(View.GONE);
            } else {
                ((BottomViewHolder) holder).adviceTv.setVisibility(View.VISIBLE);
                // The label is five characters long, so within the first five it can only match at
                // index 0; any other advice gets it prepended.
                if (!advice.substring(0, Math.min(5, advice.length())).contains("维修建议：")) {
                    advice = "维修建议：" + advice;
                }
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(advice);
                int blood_start = advice.indexOf("维修建议：");
                if (blood_start >= 0) {
                    spannableStringBuilder.setSpan(defaultColorSpan, 0, blood_start,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(highlightColorSpan, blood_start, blood_start + "维修建议：".length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableStringBuilder.setSpan(defaultColorSpan, blood_start + "维修建议：".length(),
                            advice.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((BottomViewHolder) holder).adviceTv.setText(spannableStringBuilder);
                }
            }
            // Technician and advisor names are prefixed with fixed Chinese labels and hidden when
            // empty.
            String techname = response.getTechName();
            if (StringUtils.isEmpty(techname)) {
                ((BottomViewHolder) holder).techNameTv.setVisibility(View.GONE);
            } else {
                ((BottomViewHolder) holder).techNameTv.setVisibility(View.VISIBLE);
                ((BottomViewHolder) holder).techNameTv.setText("服务技师：" + techname);
            }
            String counselor = response.getCounselor();
            if (StringUtils.isEmpty(counselor)) {
                ((BottomViewHolder) holder).counselorTv.setVisibility(View.GONE);
            } else {
                ((BottomViewHolder) holder).counselorTv.setVisibility(View.VISIBLE);
                ((BottomViewHolder) holder).counselorTv.setText("服务顾问：" + counselor);
            }
        }
    }

    /**
     * Collects capture group 1 of every match in order, so reg must contain at least one capturing
     * group or group(1) throws; no match gives an empty list.
     */
    public static List<String> matchGroups(String str, String reg) {
        List<String> groups = new ArrayList<>();
        Pattern pn = Pattern.compile(reg);
        Matcher mt = pn.matcher(str);
        // The lazy .*? makes "<<a>>b<<c>>" yield "a" and "c" as two matches rather than one span
        // from the first << to the last >>.
        while (mt.find()) {
            groups.add(mt.group(1));
        }
        return groups;
    }

    @Override
    public int getItemCount() {
        // Two extra rows for header and footer: 3 beans give 5 rows, with items at positions 1 to
        // 3 and the footer at 4; a null list shows nothing at all.
        return response.getData() != null ? response.getData().size() + 2 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Header is checked first, so with an empty (non-null) list position 0 is the header and
        // position 1 the footer.
        return position == 0 ? headerViewType : position == getItemCount() - 1 ? bottomViewType : itemViewType;
    }

    /**
     * Counts beans whose itemResult equals "0", the same test onBindViewHolder uses to draw the
     * abnormal icon; a null or empty list gives 0.
     */
    private int countAbnormalItems(DetectionReportResponse response) {
        int abnormalCount = 0;
        List<DetectionReportBean> data = response.getData();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if ("0".equals(data.get(i).getItemResult())) {
                    abnormalCount++;
                }
            }
        }
        return abnormalCount;
    }

    /**
     * Row views are looked up once per inflated row and reused on each rebind.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView resultIcon;
        RelativeLayout criterionLayout;
        ImageView criterionIcon;
        TextView nameTv;
        TextView contentTv;

        public ItemViewHolder(View itemView) {
            super(itemView);
            resultIcon = (ImageView) itemView.findViewById(R.id
                    .iv_maintain_record_detection_report_item_result);
            criterionLayout = (RelativeLayout) itemView.findViewById(R.id
                    .rll_maintain_record_detection_report_item_criterion);
            criterionIcon = (ImageView) itemView.findViewById(R.id
                    .iv_maintain_record_detection_report_item_criterion);
            nameTv = (TextView) itemView.findViewById(R.id
                    .tv_maintain_record_detection_report_item_name);
            contentTv = (TextView) itemView.findViewById(R.id
                    .tv_maintain_record_detection_report_item_content);
        }
    }




    class BottomViewHolder extends RecyclerView.ViewHolder {
        /**
         * The four footer text views, each hidden on bind when its source text is empty.
         */
        private TextView remarkTv, adviceTv, techNameTv, counselorTv;

        public BottomViewHolder(View itemView) {
            super(itemView);
            remarkTv = (TextView) itemView.findViewById(R.id
                    .maintain_record_detection_report_remarks_tv);
            adviceTv = (TextView) itemView.findViewById(R.id
                    .maintain_record_detection_report_maintenance_advice_tv);
            techNameTv = (TextView) itemView.findViewById(R.id
                    .maintain_record_detection_report_techname_tv);
            counselorTv = (TextView) itemView.findViewById(R.id
                    .maintain_record_detection_report_counselor_tv);
        }
    }

    /**
     * The header's summary text view and its optional time view.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView promptTv;
        TextView timeTv;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            promptTv = (TextView) itemView.findViewById(R.id
                    .maintain_record_detection_report_prompt_tv);
            timeTv = (TextView) itemView.findViewById(R.id
                    .maintain_record_detection_report_time_tv);
        }
    }

    public interface OnReportItemClickListener {
        void onItemClick(View view, DetectionReportBean item);
    }
}
