/*
 * Binds InformationData items to row views of a layout the caller picks, and turns taps into calls
 * on one listener. getView reuses a recycled row when given one, fills it from the item at that
 * position and sets new click handlers on every bind, so a recycled row never keeps the handlers
 * of an earlier item. The like handler captures the liked state at bind time, so after a like
 * answer a page has to update the item and call notifyDataSetChanged before the next tap sends the
 * opposite value.
 */
package com.qualatra.gwead.business.find.recommend.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.net.beans.find.InformationData;
import com.qualatra.gwead.tools.GlideUtils;

import java.util.List;

/**
 * Rows of a find page: picture, title, time, read and like counts. The list is the page's own,
 * so a page changes it and calls notifyDataSetChanged.
 */
public class InfomationAdapter extends BaseAdapter {

    /**
     * Clicks on a row and on its like button. onLikeClick gets 1 to like an item not yet liked,
     * and 0 to take the like back.
     */
    public interface OnInformationItemClickListener {
        void onItemClick(InformationData itemData, int position);

        void onLikeClick(InformationData itemData, int like);
    }

    private Context context;
    /**
     * Held by reference, not copied, so changes the owning page makes show here once it calls
     * notifyDataSetChanged.
     */
    private List<InformationData> list;
    /**
     * Inflated for each new row; it has to contain every view id that getView looks up.
     */
    private int layoutId;
    private OnInformationItemClickListener listener;

    public InfomationAdapter(Context context, List<InformationData> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    public void setOnInformationItemClickListener(OnInformationItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows as no rows; getItem and getView still read the list directly.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the row, not the item, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent without attaching, so the row root keeps its layout params
            // and the list adds the row itself.
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        final InformationData data = list.get(position);
        ImageView picture = (ImageView) convertView.findViewById(R.id.info_item_iv);
        ((TextView) convertView.findViewById(R.id.info_item_title_tv)).setText(data.getTitle());
        ((TextView) convertView.findViewById(R.id.info_item_time_tv)).setText(data.getPublishTime());
        ((TextView) convertView.findViewById(R.id.info_item_read_tv)).setText(count(data.getReadNum()));
        ((TextView) convertView.findViewById(R.id.info_item_like_tv)).setText(count(data.getLikeNum()));
        // Only the exact string "1" counts as liked; null or any other value shows as not liked.
        final boolean liked = "1".equals(data.getIsLike());
        ImageView likeIcon = (ImageView) convertView.findViewById(R.id.info_item_like_iv);
        // The selected state lets the icon drawable switch to its liked look.
        likeIcon.setSelected(liked);
        GlideUtils.loadImage(context, data.getImgUrl(), picture, R.drawable.shop_banner_loading);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(data, position);
                }
            }
        });
        convertView.findViewById(R.id.info_item_like_lnl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Sends the opposite of the bind-time state: a liked row sends 0, a row not
                    // liked sends 1.
                    listener.onLikeClick(data, liked ? 0 : 1);
                }
            }
        });
        return convertView;
    }

    private static String count(String number) {
        // Null or empty counts show as "0"; any other string is shown as it is, without
        // formatting.
        return number == null || number.length() == 0 ? "0" : number;
    }
}
