/*
 * Binds a list of message entries, held by reference, to inflated row views and forwards three
 * kinds of taps to one listener along with the row's position. removeItem changes that same list
 * and tells RecyclerView which rows moved, while refreshData swaps in a new list and rebinds
 * everything. Each click handler reads the holder's adapter position at tap time, not the position
 * it was bound with.
 */
package com.qualatra.gwead.common.widget.RecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.message.view.MessageInfoActivity;
import com.qualatra.gwead.tools.StringUtils;

import java.util.ArrayList;

/**
 * The rows of a message list: title, time, text, a link to the details when the message has
 * any, and a delete button. The list is shared with the screen that passes it in.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    /**
     * This is the list object the caller passed in, so removals here also show in the caller's
     * list.
     */
    private ArrayList<MessageInfoActivity.MessageInfo> messageInfos;
    private OnItemClickListener onItemClickListener;

    public RecyclerViewAdapter(ArrayList<MessageInfoActivity.MessageInfo> messageInfos) {
        this.messageInfos = messageInfos;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Takes the row out of the list and off the screen. */
    public void removeItem(int position) {
        // An index outside the list throws from ArrayList.remove before any notification is sent.
        messageInfos.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows that slid up: with 5 entries and position 1 removed, the size is 4 and
        // rows 1 to 3 are rebound.
        notifyItemRangeChanged(position, messageInfos.size() - position);
    }

    public void refreshData(ArrayList<MessageInfoActivity.MessageInfo> messageInfos) {
        this.messageInfos = messageInfos;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_info_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MessageInfoActivity.MessageInfo info = messageInfos.get(position);
        holder.titleText.setVisibility(info.isShowTitle() ? View.VISIBLE : View.GONE);
        // The title falls back to the brief when the title string is empty.
        holder.titleText.setText(StringUtils.isEmpty(info.getDaluTitle()) ? info.getBrief() : info.getDaluTitle());
        holder.timeText.setText(info.getTime());
        holder.contentText.setText(info.getContent());
        // The detail link shows when either the URL or the year summary is present.
        boolean hasDetail = !StringUtils.isEmpty(info.getUrl()) || !StringUtils.isEmpty(info.getYearSummary());
        holder.detailText.setVisibility(hasDetail ? View.VISIBLE : View.GONE);

        // New listeners are set on every bind because holders are reused for other rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition gives the row's current place, so taps after a removal
                    // report the shifted index; for a row being removed it can be
                    // RecyclerView.NO_POSITION.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.detailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemDetailClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemDelete(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so refreshData(null) clears the rows.
        return messageInfos == null ? 0 : messageInfos.size();
    }

    /**
     * Holds the row's five text views, looked up once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView timeText;
        TextView contentText;
        TextView detailText;
        TextView deleteText;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.message_info_item_title_tv);
            timeText = (TextView) itemView.findViewById(R.id.message_info_item_time_tv);
            contentText = (TextView) itemView.findViewById(R.id.message_info_item_content_tv);
            detailText = (TextView) itemView.findViewById(R.id.message_info_item_detail_tv);
            deleteText = (TextView) itemView.findViewById(R.id.message_info_item_delete_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemDelete(View view, int position);

        void onItemDetailClick(View view, int position);
    }
}
