/*
 * Binds each ServerEvaluteBean in the list to one styled evaluation row. The adapter gives
 * BasicAdapter a StationEvaluationHolder factory. The holder inflates the row and caches its child
 * views in createView, then fills them from one bean in bindData. The star value comes from
 * calculateAverageScore, which turns the bean's comma-separated scores into a one-decimal string.
 * createView must run before bindData, because bindData writes through the fields that createView
 * assigns.
 */
package com.qualatra.gwead.business.serve.orderarrival.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppNetEnvironment;
import com.qualatra.gwead.business.serve.orderarrival.base.BaseHolder;
import com.qualatra.gwead.business.serve.orderarrival.base.BasicAdapter;
import com.qualatra.gwead.net.beans.wuyouaide.maintainrecord.ServerEvaluteBean;
import com.qualatra.gwead.tools.GlideUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ServerStationDetailEvaluationAdapter extends BasicAdapter<ServerEvaluteBean> {

    public ServerStationDetailEvaluationAdapter(List<ServerEvaluteBean> datas) {
        super(datas);
    }

    @Override
    public BaseHolder createHolder(Context context) {
        // Each call builds a new holder, so every holder keeps its own set of view references.
        return new StationEvaluationHolder(context);
    }

    class StationEvaluationHolder extends BaseHolder<ServerEvaluteBean> {

        /**
         * View references cached by createView so that bindData does not look them up again on
         * each bind.
         */
        LinearLayout layout;
        ImageView iconView;
        TextView userView;
        TextView serviceTypeView;
        TextView vehicleTypeView;
        TextView timeView;
        RatingBar ratingBar;
        TextView contentView;
        View mapLineView;
        View stationLineView;

        public StationEvaluationHolder(Context context) {
            super(context);
        }

        @Override
        public View createView(Context context) {
            // The row is inflated without a parent, so the root layout parameters from the XML are
            // not applied at this point.
            View view = LayoutInflater.from(context).inflate(R.layout.serverstation_detail_evaluation_item_vlayout, null);
            layout = (LinearLayout) view.findViewById(R.id.lly_servation_detail_evaluation_item_layout);
            iconView = (ImageView) view.findViewById(R.id.iv_servation_detail_evaluation_item_iconid);
            userView = (TextView) view.findViewById(R.id.tv_servation_detail_evaluation_item_user);
            serviceTypeView = (TextView) view.findViewById(R.id.tv_servation_detail_evaluation_item_servicetype);
            vehicleTypeView = (TextView) view.findViewById(R.id.tv_servation_detail_evaluation_item_vecletype);
            timeView = (TextView) view.findViewById(R.id.tv_servation_detail_evaluation_item_time);
            ratingBar = (RatingBar) view.findViewById(R.id.rb_servation_detail_evaluation_item_score);
            contentView = (TextView) view.findViewById(R.id.tv_servation_detail_evaluation_item_content);
            mapLineView = view.findViewById(R.id.view_servation_detail_evaluation_item_line_map);
            stationLineView = view.findViewById(R.id.view_servation_detail_evaluation_item_line_station);

            return view;
        }

        /**
         * API level 21 is required because setProgressDrawableTiled, used below, exists only from
         * that level.
         */
        @RequiresApi(api = 21)
        @Override
        public void bindData(ServerEvaluteBean data) {

            // Colours, alpha values and divider visibility are set on every bind, so each row ends
            // up with the same translucent style whatever the view showed before.
            layout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            userView.setTextColor(context.getResources().getColor(R.color.common_color_FEFEFE));
            userView.setAlpha(Float.valueOf("0.6"));
            serviceTypeView.setTextColor(context.getResources().getColor(R.color.common_color_FEFEFE));
            vehicleTypeView.setTextColor(context.getResources().getColor(R.color.common_color_FEFEFE));
            timeView.setTextColor(context.getResources().getColor(R.color.common_color_FEFEFE));
            timeView.setAlpha(Float.valueOf("0.5"));
            contentView.setTextColor(context.getResources().getColor(R.color.white));
            contentView.setAlpha(Float.valueOf("0.6"));
            // The rating bar is made read-only and draws its stars with the tiled layer drawable.
            Drawable layerDrawable = ContextCompat.getDrawable(context,
                                                                    R.drawable.serverstation_evaluation_rating_bar);
            ratingBar.setIsIndicator(true);
            ratingBar.setProgressDrawableTiled(layerDrawable);
            // Only the station divider is shown; the map divider stays hidden in this list.
            mapLineView.setVisibility(View.GONE);
            stationLineView.setVisibility(View.VISIBLE);

            // Keeps the first three and last four characters of the phone number, e.g. 12345678901
            // becomes 123****8901; a number shorter than four characters makes substring throw.
            userView.setText(data.getPhone().substring(0, 3) + "****"
                                     + data.getPhone().substring(data.getPhone().length() - 4));
            serviceTypeView.setText(data.getServiceType());
            vehicleTypeView.setText(data.getVtype());
            timeView.setText(TimeUtils.formatTime(data.getEvaluateTime(), "yyyy-MM-dd HH:mm:ss"));

            // An empty comment removes the text view from the layout instead of leaving a blank
            // gap.
            if (StringUtils.isEmpty(data.getEvaluateContent())) {
                contentView.setVisibility(View.GONE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(data.getEvaluateContent());
            }


            // The score string holds comma-separated numbers such as "5,4,4,3"; the averaged
            // string is parsed back to a float for the bar.
            String[] evaStrs = data.getEvaluateScore().split(",");
            ratingBar.setRating(Float.valueOf(calculateAverageScore(evaStrs)));


            // With an icon id the avatar is fetched through Glide from the download service URL;
            // without one the bundled small user icon is shown.
            if (!StringUtils.isEmpty(data.getIconId())) {
                GlideUtils.loadImage(context,
                                     AppNetEnvironment.getHttpNetUrl() + "tsp/DownloadService?file=" +
                                             data.getIconId(), iconView);

            } else {
                iconView.setImageDrawable(ContextCompat.getDrawable(context,
                                                                     R.drawable.user_iconid_small));
            }

        }
    }

    /**
     * Sums every entry, divides the total by 4 and not by the array length, then formats it to one
     * decimal. "5,4,4,3" gives 16 / 4 = "4.0", and "5,5" gives 10 / 4 = "2.5". An entry that is
     * not a number throws NumberFormatException.
     */
    private String calculateAverageScore(String[] arrScore) {
        double fAverange = 0;
        for (int i = 0; i < arrScore.length; i++) {
            fAverange += Double.valueOf(arrScore[i]);
        }
        DecimalFormat decimalFormat = new DecimalFormat("0.0");
        return decimalFormat.format((float) fAverange / 4);
    }


}
