/*
 * Binds a list of ShareBean records to reusable row views for the vehicle share list, and keeps
 * each row's child views in a ShareHolder stored as the row view's tag. For each row, the bean's
 * string codes decide the status label and its colour, the service-type text, and which of the
 * delete, relieve and modify buttons show. Whether the current vehicle's ownership code is "0"
 * decides the icon source and whether modify can appear. The current vehicle is read in the
 * constructor and again in every setData call, so one setData call refreshes both the rows and the
 * ownership-based choices before the redraw. Taps on the row and its buttons go to the optional
 * OnShareListItemClickListener with the position and the bean.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.view.share;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.net.model.vehicle.sharemanager.ShareBean;
import com.qualatra.gwead.tools.GlideUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;

import java.util.List;

/**
 * 功能描述 : 车辆分享列表adapter
 *
 */

public class ShareListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept so that setData can read the current vehicle again each time the list is replaced.
     */
    private KernelDataMgr dataMgr;
    private List<ShareBean> shareList;
    private OnShareListItemClickListener itemClickListener;
    /**
     * Snapshot of the current vehicle taken at construction and at each setData. When it is null,
     * every row takes the non-"0" ownership branch.
     */
    private VehicleBo currentVehicle;

    public OnShareListItemClickListener getOnShareListItemClickListener() {
        return itemClickListener;
    }

    public void setOnShareListItemClickListener(OnShareListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Callbacks for the four tap targets of a row. Each receives the position and the bean that
     * getView last bound to that row.
     */
    public interface OnShareListItemClickListener {

        void onDeleteClick(int position, ShareBean bean);

        void onRelieveClick(int position, ShareBean bean);

        void onModifyClick(int position, ShareBean bean);

        void onItemClick(int position, ShareBean bean);
    }

    public ShareListAdapter(Context context, List<ShareBean> shareList) {
        super();
        this.context = context;
        dataMgr = new KernelDataMgr(context);
        currentVehicle = dataMgr.getCurrentVehicle();
        this.shareList = shareList;
    }

    /**
     * Stores the given list reference as is, so getCount and getView read from the caller's list
     * from now on.
     */
    public void setData(List<ShareBean> shareList) {
        this.shareList = shareList;
        currentVehicle = dataMgr.getCurrentVehicle();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of failing.
        int count = shareList == null ? 0 : shareList.size();
        return count;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareHolder holder;
        // A new row is inflated and its children are looked up once. A recycled row brings its
        // holder back through the tag, which skips the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.carinformation_share_list_item, null);
            holder = new ShareHolder();

            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rll_sharelist_item);

            holder.statusText = (TextView) convertView.findViewById(R.id.tv_sharelist_sharestatus);
            holder.iconImage = (ImageView) convertView.findViewById(R.id.iv_sharelist_iconImageId);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_sharelist_name);
            holder.contentsText = (TextView) convertView.findViewById(R.id.tv_sharelist_contents);
            holder.startTimeText = (TextView) convertView.findViewById(R.id.tv_sharelist_starttime);
            holder.endTimeText = (TextView) convertView.findViewById(R.id.tv_sharelist_endtime);

            holder.bottomLayout = (LinearLayout) convertView.findViewById(R.id.lly_sharelist_bottombtn);
            holder.deleteButton = (Button) convertView.findViewById(R.id.btn_sharelist_delete);
            holder.relieveButton = (Button) convertView.findViewById(R.id.btn_sharelist_relieve);
            holder.modifyButton = (Button) convertView.findViewById(R.id.btn_sharelist_modify);

            convertView.setTag(holder);
        } else {
            holder = (ShareHolder) convertView.getTag();
        }

        final ShareBean shareBean = shareList.get(position);
        if (shareBean != null) {
            // Visibility is reset because a recycled row may have been hidden by the
            // unknown-status branch below.
            holder.statusText.setVisibility(View.VISIBLE);
            if ("0".equals(shareBean.getStatus())) {
                holder.statusText.setText("已分享");
                holder.statusText.setBackgroundColor(context.getResources().getColor(R.color.common_color_C29671));
            } else if ("1".equals(shareBean.getStatus()) || "4".equals(shareBean.getStatus())) {
                holder.statusText.setText("已解除");
                holder.statusText.setBackgroundColor(context.getResources().getColor(R.color.common_color_999999));
            } else if ("2".equals(shareBean.getStatus())) {
                holder.statusText.setText("已过期");
                holder.statusText.setBackgroundColor(context.getResources().getColor(R.color.common_color_484848));
            } else if ("3".equals(shareBean.getStatus())) {
                holder.statusText.setText("未生效");
                holder.statusText.setBackgroundColor(context.getResources().getColor(R.color.common_color_5D4B3D));
            } else {
                holder.statusText.setVisibility(View.INVISIBLE);
            }

            String iconUrl;
            // Ownership "0" shows the bean's shared-side icon field; any other ownership, or a
            // null vehicle, shows the owner-side field.
            if (currentVehicle != null && "0".equals(currentVehicle.getOwnership())) {
                iconUrl = shareBean.getIconImageIdShared();
            } else {
                iconUrl = shareBean.getIconImageIdOwner();
            }
            // An empty URL falls back to the bundled drawable. Setting it explicitly also replaces
            // an image left over from a recycled row.
            if (!StringUtils.isEmpty(iconUrl)) {
                GlideUtils.loadImage(context, iconUrl, holder.iconImage);
            } else {
                holder.iconImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.account_share_img_wey));
            }

            holder.nameText.setText(shareBean.getShowName());

            // Starts empty, so an unknown service type clears any text a recycled row showed. Code
            // "2" gives the combined label of types "0" and "1".
            String typeName = "";
            if ("0".equals(shareBean.getServiceType())) {
                typeName = "蓝牙钥匙";
            } else if ("1".equals(shareBean.getServiceType())) {
                typeName = "尊享服务";
            } else if ("2".equals(shareBean.getServiceType())) {
                typeName = "蓝牙钥匙&尊享服务";
            }
            holder.contentsText.setText(typeName);

            // Status "0" or "3" rows can always be relieved, and can also be modified when
            // ownership is "0". Every other status, including unknown codes, shows only delete.
            // Each branch sets all three buttons, so recycled rows carry no stale state.
            if ("0".equals(shareBean.getStatus()) || "3".equals(shareBean.getStatus())) {
                holder.deleteButton.setVisibility(View.GONE);
                if (currentVehicle != null && "0".equals(currentVehicle.getOwnership())) {
                    holder.relieveButton.setVisibility(View.VISIBLE);
                    holder.modifyButton.setVisibility(View.VISIBLE);
                } else {
                    holder.relieveButton.setVisibility(View.VISIBLE);
                    holder.modifyButton.setVisibility(View.GONE);
                }
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.relieveButton.setVisibility(View.GONE);
                holder.modifyButton.setVisibility(View.GONE);
            }
        }

        // Start and stop times are shown as dates only, for example 2020-05-01.
        holder.startTimeText.setText(TimeUtils.formatTime(shareBean.getStarttime(), "yyyy-MM-dd"));
        holder.endTimeText.setText(TimeUtils.formatTime(shareBean.getStoptime(), "yyyy-MM-dd"));

        // Listeners are set again on every bind so that the captured position and bean match this
        // row and not what the recycled view showed before. itemClickListener is read at tap time,
        // so a listener set after binding still gets the taps.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onDeleteClick(position, shareBean);
                }
            }
        });
        holder.relieveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onRelieveClick(position, shareBean);
                }
            }
        });
        holder.modifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onModifyClick(position, shareBean);
                }
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position, shareBean);
                }
            }
        });

        return convertView;
    }

    /**
     * Child views of one row, looked up once and reused while the view is recycled.
     */
    public final class ShareHolder {

        private RelativeLayout itemLayout;

        private TextView statusText;
        private ImageView iconImage;
        private TextView nameText;
        private TextView contentsText;
        private TextView startTimeText;
        private TextView endTimeText;

        private LinearLayout bottomLayout;
        private Button deleteButton;
        private Button relieveButton;
        private Button modifyButton;

    }

}
