/*
 * RecyclerView adapter for a service station's detail list. Row 0 is a header with the station's
 * address, phone and four scores, and each later row shows one user evaluation. The evaluation
 * list comes from the station detail passed to the constructor. It can be replaced with a longer
 * list through updateEvaluates or emptied through clearEvaluates. getItemViewType, getItemCount
 * and the position - 1 lookup in onBindViewHolder all rely on the header sitting at position 0. A
 * tap on the header's phone icon is passed out through OnTelPhoneClickListener.
 */
package com.qualatra.gwead.business.serve.map.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppNetEnvironment;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.ServerEvaluteBean;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.ServerStationDetailResponse;
import com.qualatra.gwead.tools.GlideUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PoiDetailStationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ServerEvaluteBean> evaluates;
    private ServerStationDetailResponse stationDetail;
    private int evaluateCount = 0;
    /**
     * The two type ids only need to differ: position 0 maps to headerViewType and every other
     * position maps to itemViewType.
     */
    private int itemViewType = 0;// evaluate
    private int headerViewType = 2;// header

    /**
     * Optional; while it is null, taps on the phone icon do nothing.
     */
    private OnTelPhoneClickListener onTelPhoneClickListener;
    protected  interface OnTelPhoneClickListener {
        void onTelPhoneClick (String tel);
    }

    public OnTelPhoneClickListener getOnTelPhoneClickListener() {
        return onTelPhoneClickListener;
    }

    public void setOnTelPhoneClickListener(OnTelPhoneClickListener onTelPhoneClickListener) {
        this.onTelPhoneClickListener = onTelPhoneClickListener;
    }

    /**
     * stationDetail and its evaluation list must both be non-null here, since both are
     * dereferenced before any row is bound.
     */
    public PoiDetailStationAdapter(ServerStationDetailResponse stationDetail , Context context) {
        super();
        this.stationDetail = stationDetail;
        this.evaluates = stationDetail.getServiceEvaluate();
        this.context = context;
        evaluateCount = evaluates.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: the header layout is used for position 0 and the
        // evaluation row layout otherwise.
        if (viewType == headerViewType) {
            View v = LayoutInflater.from(context).inflate(
                    R.layout.serve_map_poidetail_station_hearderview, parent, false);
            return new HeaderViewHolder(v);
        } else {
            View v = LayoutInflater.from(context).inflate(
                    R.layout.serverstation_detail_evaluation_item_vlayout, parent, false);
            return new EvaluationViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // The header is left unbound when no station detail is set.
            if (null == stationDetail) {
                return;
            }

            //设置地址
            String address = stationDetail.getAddress();
            // An empty address is replaced with a fixed fallback message, so the header never
            // shows a blank address.
            if (StringUtils.isEmpty(address)) {
                address = "无法获取地址信息";
            }
            ((HeaderViewHolder) holder).addressText.setText(address);
            //设置电话
            final String tel = stationDetail.getTel();
            // The phone row is hidden when tel is empty. The icon listener below is attached in
            // both cases and passes tel unchanged.
            if (!StringUtils.isEmpty(tel)) {
                ((HeaderViewHolder) holder).telLayout.setVisibility(View.VISIBLE);
                ((HeaderViewHolder) holder).telText.setText(tel);
            } else {
                ((HeaderViewHolder) holder).telLayout.setVisibility(View.GONE);
            }

            //评论数据
            if (null != evaluates && evaluates.size() > 0) {
                ((HeaderViewHolder) holder).scoreLayout.setVisibility(View.VISIBLE);
                // The score string must hold at least four comma-separated numbers, in the order
                // attitude, efficiency, speciality, trust degree. For example, "4.5,3,5,4" shows
                // 4.5星, 3.0星, 5.0星 and 4.0星. The scores are shown only when at least one
                // evaluation exists.
                String score = stationDetail.getScore();
                String[] scores = score.split(",");
                ((HeaderViewHolder) holder).attitudeText.setText(formatScore(scores[0]) + "星");
                ((HeaderViewHolder) holder).efficiencyText.setText(formatScore(scores[1]) + "星");
                ((HeaderViewHolder) holder).specialityText.setText(formatScore(scores[2]) + "星");
                ((HeaderViewHolder) holder).trustDegreeText.setText(formatScore(scores[3]) + "星");
            } else {
                ((HeaderViewHolder) holder).scoreLayout.setVisibility(View.GONE);
            }

            ((HeaderViewHolder) holder).telIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onTelPhoneClickListener != null){
                        onTelPhoneClickListener.onTelPhoneClick(tel);
                    }
                }
            });

        } else if (holder instanceof EvaluationViewHolder) {
            // Evaluation positions start after the header, so position 1 reads evaluates[0]. The
            // row's phone keeps its first three and last four characters: 12345678901 becomes
            // 123****8901, so the phone needs at least four characters.
            ServerEvaluteBean evaluateBean = evaluates.get(position - 1);

            //设置用户手机号
            ((EvaluationViewHolder) holder).userText.setText(evaluateBean.getPhone().substring(0, 3) + "****" + evaluateBean.getPhone().substring(evaluateBean.getPhone().length() - 4));
            //设置服务类型
            ((EvaluationViewHolder) holder).serviceTypeText.setText(evaluateBean.getServiceType());
            //设置车辆型号
            ((EvaluationViewHolder) holder).vehicleTypeText.setText(evaluateBean.getVtype());
            //设置评论时间
            ((EvaluationViewHolder) holder).timeText.setText(TimeUtils.formatTime(evaluateBean.getEvaluateTime(), "yyyy-MM-dd HH:mm:ss"));
            //设置评论内容
            if (StringUtils.isEmpty(evaluateBean.getEvaluateContent())) {
                ((EvaluationViewHolder) holder).contentText.setVisibility(View.GONE);
            } else {
                ((EvaluationViewHolder) holder).contentText.setVisibility(View.VISIBLE);
                ((EvaluationViewHolder) holder).contentText.setText(evaluateBean.getEvaluateContent());
            }

            //设置平均分
            String evaluateScore = evaluateBean.getEvaluateScore();
            // Each evaluation holds comma-separated part scores, and their one-decimal average
            // sets the rating bar; for example, "4,5,3,4" gives 4.0.
            String[] scores = evaluateScore.split(",");
            ((EvaluationViewHolder) holder).scoreBar.setRating(Float.valueOf(averageScore(scores)));

            //设置 头像
            if (!StringUtils.isEmpty(evaluateBean.getIconId())) {
                // With an icon id, the avatar loads from the download service under the current
                // base URL; otherwise the default small user icon is shown.
                GlideUtils.loadImage(context, AppNetEnvironment.getHttpNetUrl() + "tsp/DownloadService?file=" + evaluateBean.getIconId(), ((EvaluationViewHolder) holder).iconImage);
            } else {
                ((EvaluationViewHolder) holder).iconImage.setImageDrawable(context.getResources().getDrawable(R.drawable.user_iconid_small));
            }
        }
    }

    /**
     * Sums every part and always divides by four, so four parts give their mean: "5,4,4,3" sums to
     * 16 and yields "4.0". A part that is not a number throws NumberFormatException.
     */
    private String averageScore(String[] scores) {

        double scoreAverage = 0.0;
        for (int i = 0; i < scores.length; i++) {
            scoreAverage += Double.valueOf(scores[i]);
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.0");//保留一位小数
        return decimalFormat.format((float) scoreAverage / 4.0F);//format 返回的是字符串

    }

    /**
     * Formats one score with one decimal, using DecimalFormat's default half-even rounding. For
     * example, "3" becomes "3.0" and "4.25" becomes "4.2".
     */
    private String formatScore(String score) {
        DecimalFormat decimalFormat = new DecimalFormat("0.0");//保留一位小数
        String p = decimalFormat.format(Double.valueOf(score));//format 返回的是字符串
        return p;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header. A null list gives zero rows, so not even the header is
        // shown.
        return evaluates != null ? evaluates.size() + 1 : 0;
    }

    /**
     * Replaces the list with the whole accumulated one and reports the rows of the new page
     * (oldEvaluates) as inserted after the header and the earlier rows; nothing happens when
     * oldEvaluates is null.
     */
    public void updateEvaluates(List<ServerEvaluteBean> oldEvaluates , List<ServerEvaluteBean> evaluates) {
        if (null != oldEvaluates) {
            this.evaluates = evaluates;
            // For example, with 10 rows already shown and a page of 5, the new list has 15
            // entries. Insertion then starts at 15 - 5 + 1 = 11, right after the header and the
            // earlier 10 rows, and covers 5 rows.
            notifyItemRangeInserted(this.evaluates.size() - oldEvaluates.size() + 1,
                    oldEvaluates.size());
        }
    }

    /**
     * Afterward getItemCount returns 1 (the header only); no notify call is made here.
     */
    public void clearEvaluates() {
        evaluates = new ArrayList<ServerEvaluteBean>();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? headerViewType : itemViewType;
    }

    /**
     * Holds the header's widgets; the four score texts follow the order of the parts in the
     * station score string.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout scoreLayout; //评分layout
        TextView addressText;//地址
        ImageView telIcon;//电话图标可点击
        TextView telText;//电话
        RelativeLayout telLayout;//电话
        TextView attitudeText;//服务态度
        TextView efficiencyText;//服务效率
        TextView specialityText;//专业水平
        TextView trustDegreeText;//诚信度

        public HeaderViewHolder(View view) {
            super(view);
            scoreLayout = (LinearLayout) view.findViewById(R.id.bespeak_history_poidetail_station_headerview__score_lly);
            addressText = (TextView) view.findViewById(R.id.serve_map_poidetail_station_headerview_address_tv);
            telIcon = (ImageView) view.findViewById(R.id.serve_map_poidetail_station_headerview_tel_iv);
            telText = (TextView) view.findViewById(R.id.serve_map_poidetail_station_headerview_tel_tv);
            telLayout = (RelativeLayout) view.findViewById(R.id.serve_map_poidetail_tel_rly);
            attitudeText = (TextView) view.findViewById(R.id.bespeak_history_poidetail_station_headerview__score_attitude_tv);
            efficiencyText = (TextView) view.findViewById(R.id.bespeak_history_poidetail_station_headerview__score_efficiency_tv);
            specialityText = (TextView) view.findViewById(R.id.bespeak_history_poidetail_station_headerview__score_speciality_tv);
            trustDegreeText = (TextView) view.findViewById(R.id.bespeak_history_poidetail_station_headerview__score_trustdegree_tv);
        }
    }

    /**
     * Holds one evaluation row's widgets, which onBindViewHolder rebinds for each position.
     */
    class EvaluationViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImage;//头像
        TextView userText;//用户名
        TextView serviceTypeText;//服务类型
        TextView vehicleTypeText;//车辆型号
        TextView timeText;//评论时间
        RatingBar scoreBar;//评分
        TextView contentText;//评论内容

        public EvaluationViewHolder(View view) {
            super(view);
            iconImage = (ImageView) view.findViewById(R.id.iv_servation_detail_evaluation_item_iconid);
            userText = (TextView) view.findViewById(R.id.tv_servation_detail_evaluation_item_user);
            serviceTypeText = (TextView) view.findViewById(R.id.tv_servation_detail_evaluation_item_servicetype);
            vehicleTypeText = (TextView) view.findViewById(R.id.tv_servation_detail_evaluation_item_vecletype);
            timeText = (TextView) view.findViewById(R.id.tv_servation_detail_evaluation_item_time);
            scoreBar = (RatingBar) view.findViewById(R.id.rb_servation_detail_evaluation_item_score);
            contentText = (TextView) view.findViewById(R.id.tv_servation_detail_evaluation_item_content);
        }
    }

}
