/*
 * Backs a grid of bookable time slots split into a morning section and an afternoon section.
 * setData stores the slot list and counts slots by hour into morningCount and afternoonCount.
 * getItemCount and getItemViewType use those counts to place a title row before each non-empty
 * section and a footer after the last slot. onBindViewHolder reverses the same layout to map an
 * adapter position back to a list index. It then shows how many stations are left and turns full
 * slots into a disabled style. When the adapter is attached to a GridLayoutManager, slot cells
 * take one span, while titles and the footer take the full row.
 */
package com.qualatra.gwead.business.serve.orderarrival.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderServiceDetailBean;
import com.qualatra.gwead.tools.StringUtils;

import java.util.List;

public class BesPeakTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    private TextView headerView;
    private TextView footerTitleView;

    /**
     * Holds an adapter position, not a list index, because onBindViewHolder compares it with
     * position. -1 means no slot is selected.
     */
    private int selectedPosition = -1;
    public List<OrderServiceDetailBean> serviceDetails;
    private OnItemClickListener itemClickListener;
    /**
     * These two counts are the only input to the row layout. They must be recomputed whenever
     * serviceDetails changes, or positions will stop matching list indexes.
     */
    private int morningCount =0;
    private int afternoonCount =0;

    public BesPeakTimeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Clears the selection first, because a position chosen in the old list may point at a
     * different slot in the new one.
     */
    public void setData( List<OrderServiceDetailBean> list ) {
        selectedPosition = -1;
        serviceDetails = list;
        countSessions(serviceDetails);

        notifyDataSetChanged();
    }

    // 计算 上午/下午 场次
    private void countSessions(List<OrderServiceDetailBean> list) {
        morningCount =0;
        afternoonCount =0;
        // Takes the hour before the first ':' in each time. Hours up to and including 12 count as
        // morning, so "12:30" is morning and "13:00" is afternoon. The position mapping assumes
        // every morning slot comes before any afternoon slot in the list.
        for(int i=0;i<list.size();i++){
            int morningStr = Integer.valueOf(list.get(i).getTime().split(":")[0]);
            if(morningStr<=12){
                morningCount++;
            }else{
                afternoonCount++;
            }
        }
    }

    public void setOnItemClickListener( OnItemClickListener listener ) {
        itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent, int viewType ) {
        RecyclerView.ViewHolder viewHolder = null;

        // The viewType values are ITEM_TYPE ordinals produced by getItemViewType. An unmatched
        // value leaves viewHolder null.
        if( viewType == ITEM_TYPE.ITEM_TYPE_Theme.ordinal() ) {
            View itemView = LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_reservation_timetoshop_time_title_vlayout, parent, false );
            viewHolder = new ThemeVideoHolder( itemView );

        } else if( viewType == ITEM_TYPE.ITEM_TYPE_Video.ordinal() ) {
            View itemView = LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_reservation_timetoshop_time_content_vlayout, parent, false );
            viewHolder = new VideoViewHolder( itemView );

        } else if( viewType == ITEM_TYPE.ITEM_TYPE_Footer.ordinal() ) {
            View itemView = LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_reservation_timetoshop_time_footer_vlayout, parent, false );
            viewHolder = new FooterVideoHolder( itemView );
        }

        return viewHolder;
    }

    @SuppressLint( { "NewApi", "ResourceAsColor" } )
    @Override
    public void onBindViewHolder( final RecyclerView.ViewHolder holder, final int position ) {
        if( holder instanceof ThemeVideoHolder) {
            // Position 0 shows the morning title when there are morning slots, and otherwise the
            // afternoon title. A second title only exists at morningCount + 1, and only when both
            // sections are present.
            if(position == 0){//第1个元素总是标题
                if(morningCount>0) {
                    ((ThemeVideoHolder) holder).titleView.setText("上午");
                }
                else if(afternoonCount>0){
                    ((ThemeVideoHolder) holder).titleView.setText("下午");
                }
            }
            else if(morningCount>0&&position == morningCount+1){
                ((ThemeVideoHolder) holder).titleView.setText("下午");
            }
        }
        else if( holder instanceof VideoViewHolder) {
            if(serviceDetails!=null&&serviceDetails.size()>0) {
                OrderServiceDetailBean detailBean = null;
                // 只有一个标题时只需减去一行
                if(morningCount==0||position<morningCount+1){
                    detailBean = serviceDetails.get(position - 1);
                }else{
                    detailBean = serviceDetails.get(position - 2);
                }

                ((VideoViewHolder) holder).timeView.setText(detailBean.getTime());
                ((VideoViewHolder) holder).itemView.setEnabled(true);
                ((VideoViewHolder) holder).promptBackground.setBackground(context.getDrawable(R.drawable.reservation_timetoshop_sel_bg));
                // Enabled state, background and text style are reset on every bind. Holders are
                // recycled, so a holder that last showed a full slot would otherwise keep its
                // disabled look.
                applyTextStyle(((VideoViewHolder) holder).timeView, R.color.common_color_C19770, 1.0f);
                String number = detailBean.getNumber();
                // A number of "-1" shows "无限制" (unlimited). A non-negative number shows the
                // remaining station count from lastNumber. A negative number, or a lastNumber that
                // is empty or not above zero, shows zero remaining and disables the row. For
                // example, number "10" with lastNumber "3" shows "剩余工位3个".
                if("-1".equals(number)){
                    ((VideoViewHolder) holder).promptView.setText("无限制");
                }else{
                    try{
                        String lastNumber;
                        int num = Integer.parseInt(number);
                        if(num>=0){
                            lastNumber = detailBean.getLastNumber();
                            // If lastNumber is not numeric, Integer.valueOf throws. The catch
                            // below then labels the slot as unlimited, the same as a number that
                            // is not numeric.
                            if((StringUtils.isEmpty(lastNumber) || Integer.valueOf(lastNumber) <= 0)){
                                lastNumber = "剩余工位" + 0;
                                ((VideoViewHolder) holder).itemView.setEnabled(false);
                                ((VideoViewHolder) holder).promptBackground.setBackground(context.getDrawable(R.drawable.reservation_timetoshop_notsel_bg));
                                applyTextStyle(((VideoViewHolder) holder).timeView, R.color.white, Float.valueOf("0.5"));
                            }else{
                                lastNumber = "剩余工位" + detailBean.getLastNumber();
                            }

                        }else{
                            lastNumber = "剩余工位" + 0;
                            ((VideoViewHolder) holder).itemView.setEnabled(false);
                            ((VideoViewHolder) holder).promptBackground.setBackground(context.getDrawable(R.drawable.reservation_timetoshop_notsel_bg));
                            applyTextStyle(((VideoViewHolder) holder).timeView, R.color.white, Float.valueOf("0.5"));
                        }

                        ((VideoViewHolder) holder).promptView.setText(lastNumber + "个");
                    }catch(NumberFormatException e){
                        ((VideoViewHolder) holder).promptView.setText("无限制");
                    }
                }


                // Only a discount of exactly "-1" hides the prompt icon. Any other value,
                // including null, shows it.
                if("-1".equals(detailBean.getDiscount())){
                    ((VideoViewHolder) holder).promptIcon.setVisibility(View.GONE);
                }else{
                    ((VideoViewHolder) holder).promptIcon.setVisibility(View.VISIBLE);
                }

                // 选中
                if( selectedPosition == position ) {
                    // Selection styling is applied after the availability styling, so it overrides
                    // the look of the selected row, even if that row was just disabled.
                    applyTextStyle(((VideoViewHolder) holder).timeView, R.color.white, 1.0f);
                    ((VideoViewHolder) holder).promptBackground.setBackground(context.getDrawable(R.drawable.reservation_timetoshop_sel_select_bg));
                }

                // The callback receives the background view, the adapter position (not the list
                // index) and the bean. A disabled itemView does not perform clicks, so full slots
                // do not reach the listener.
                if( itemClickListener != null ) {
                    final OrderServiceDetailBean topic = detailBean;
                    ((VideoViewHolder) holder).itemView.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick( View v ) {
                            itemClickListener.onItemClick( ((VideoViewHolder) holder).promptBackground, position, topic );
                        }
                    } );
                }
            }
        }
    }

    private void applyTextStyle(TextView textView, int colorId, float alpha) {
        textView.setTextColor(context.getResources().getColor(colorId));
        textView.setAlpha(alpha);
    }

    public enum ITEM_TYPE {
        ITEM_TYPE_Theme, ITEM_TYPE_Video, ITEM_TYPE_Footer
    }

    @Override
    public int getItemViewType( int position ) {
        int videoSize = ITEM_TYPE.ITEM_TYPE_Video.ordinal();
        int type = ITEM_TYPE.ITEM_TYPE_Video.ordinal();
        // The title checks come before the footer check. Any position that is neither a title nor
        // the last position is a slot.
        if (position == 0 && (morningCount > 0 || afternoonCount > 0)) {
            type = ITEM_TYPE.ITEM_TYPE_Theme.ordinal();
        } else if (morningCount > 0 && afternoonCount > 0 && position == morningCount + 1) {
            type = ITEM_TYPE.ITEM_TYPE_Theme.ordinal();
        } else if (position == getItemCount() - 1) {
            type = ITEM_TYPE.ITEM_TYPE_Footer.ordinal();
        } else {
            type = ITEM_TYPE.ITEM_TYPE_Video.ordinal();
        }
        return type;
    }

    @Override
    public int getItemCount() {
        int count;
        // Beyond the slots, the count adds two title rows plus the footer when both sections
        // exist, or one title plus the footer when only one exists. With no slots the count is 0,
        // so no footer is shown.
        count = serviceDetails == null ? 0 : serviceDetails.size();
        if((afternoonCount>0&&morningCount>0)) {
            count = serviceDetails.size() + 3;
        }
        else if((afternoonCount>0&&morningCount==0)||(afternoonCount==0&&morningCount>0)){
            count = serviceDetails.size() + 2;
        }
        return count;
    }

    @Override
    public void onAttachedToRecyclerView( RecyclerView recyclerView ) {
        super.onAttachedToRecyclerView( recyclerView );
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if( layoutManager instanceof GridLayoutManager ) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup( new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize( int position ) {
                    // Every non-slot row spans the whole grid width, so titles and the footer
                    // always start a new line.
                    if( getItemViewType( position ) == ITEM_TYPE.ITEM_TYPE_Video.ordinal() ) {
                        return 1;
                    } else {
                        return gridLayoutManager.getSpanCount();
                    }
                }
            } );
        }
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView timeView;
        public TextView promptView;
        public RelativeLayout contentLayout;
        private RelativeLayout selectLayout;
        public ImageView promptIcon;
        public ImageView promptBackground;

        public VideoViewHolder( View itemView ) {
            super( itemView );
            contentLayout = (RelativeLayout) itemView.findViewById( R.id.rly_reservation_timetoshop_time_item_content );
            promptIcon = (ImageView) itemView.findViewById( R.id.iv_reservation_timetoshop_time_item_content_prompt );
            promptBackground = (ImageView) itemView.findViewById( R.id.iv_reservation_timetoshop_time_item_content_prompt_bg );
            timeView = (TextView) itemView.findViewById( R.id.tv_reservation_timetoshop_time_item_content_time );
            promptView = (TextView) itemView.findViewById( R.id.tv_reservation_timetoshop_time_item_content_prompt );
            selectLayout = (RelativeLayout) itemView.findViewById(R.id.rll_reservation_timetoshop_time_item_select);
        }
    }

    public class ThemeVideoHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public ThemeVideoHolder( View itemView ) {
            super( itemView );
            titleView = (TextView) itemView.findViewById( R.id.tv_reservation_timetoshop_time_item_title );
        }
    }


    public class FooterVideoHolder extends RecyclerView.ViewHolder {
        public FooterVideoHolder( View itemView ) {
            super( itemView );
            // Stores the footer's title view in the adapter's field rather than in the holder, so
            // the most recently created footer holder is the one kept.
            footerTitleView = (TextView) itemView.findViewById( R.id.tv_reservation_timetoshop_time_footer_item_title );

        }
    }

    public interface OnItemClickListener {
        void onItemClick( View view, int position, OrderServiceDetailBean bean );
    }

    /**
     * Takes an adapter position, as passed to OnItemClickListener. It redraws the whole list so
     * the old and new selections both restyle.
     */
    public void setSelectPostion(int position){
        selectedPosition = position;
        notifyDataSetChanged();
    }

}
