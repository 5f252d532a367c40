/*
 * Shows a list of vehicles in a RecyclerView, each row with an icon, a label and a share badge
 * taken from one ChangeVehicleData entry. The adapter keeps the caller's list by reference:
 * setVehicles swaps it and clearItems empties it in place, and both redraw every row. Taps and
 * long presses on a row go to the one registered OnChangeItemClickListener, along with the row's
 * current position. A null list counts as empty, so the adapter may be built before any data
 * arrives.
 */
package com.qualatra.gwead.business.settings.view.changevehcile;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;

import java.util.ArrayList;

public class ChangeVehicleRecyclerViewAdapter
        extends RecyclerView.Adapter<ChangeVehicleRecyclerViewAdapter.ViewHolder> {

    /**
     * May be null until setVehicles or clearItems runs; getItemCount reports 0 for null, so no row
     * is bound while it is null.
     */
    private ArrayList<ChangeVehicleData> vehicles;

    /**
     * Optional; both click handlers check it for null, so rows stay clickable but do nothing until
     * a listener is set.
     */
    private OnChangeItemClickListener itemClickListener;

    public ChangeVehicleRecyclerViewAdapter(ArrayList<ChangeVehicleData> vehicles) {
        this.vehicles = vehicles;
    }

    /**
     * Accepts null as well; notifyDataSetChanged rebinds every row, since the adapter cannot tell
     * which entries changed.
     */
    public void setVehicles(ArrayList<ChangeVehicleData> vehicles) {
        this.vehicles = vehicles;
        notifyDataSetChanged();
    }
    /**
     * Guarantees a non-null list, empties it (the list passed in, as it is kept by reference) and
     * redraws, so no row is left.
     */
    public void clearItems() {
        if(vehicles == null) {
            vehicles = new ArrayList<ChangeVehicleData>();
        }
        vehicles.clear();
        notifyDataSetChanged();
    }
    public void setOnItemClickListener(OnChangeItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.change_vehicle_adapter_item_vlayout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.itemImage.setImageDrawable(vehicles.get(position).getIconId());
        holder.itemText.setText(vehicles.get(position).getIconText());
        // The badge shows only when the share type is exactly the string "1"; null or any other
        // value hides it with GONE, so it takes no space. Both branches are needed because holders
        // are recycled and would otherwise keep the previous row's badge.
        if ("1".equals(vehicles.get(position).getShareType())){
            holder.shareStatusImage.setVisibility(View.VISIBLE);
        } else {
            holder.shareStatusImage.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read when the click happens, not captured at bind time, so
                    // it stays right if rows were inserted or removed after this holder was bound.
                    int position = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null) {
                    int position = holder.getLayoutPosition();
                    itemClickListener.onItemLongClick(holder.itemView, position);
                }
                // Returning true consumes the long press, so the row's normal click handler does
                // not also fire when the finger lifts.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return vehicles == null ? 0 : vehicles.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout bgLayout;
        ImageView shareStatusImage;
        ImageView itemImage;
        TextView itemText;

        public ViewHolder(View view) {
            super(view);
            bgLayout = (LinearLayout)view.findViewById(R.id.change_vehicle_item_bg_ll);
            shareStatusImage = (ImageView)view.findViewById(R.id.change_vehicle_item_share_status_iv);
            itemImage = (ImageView)view.findViewById(R.id.change_vehicle_item_img);
            itemText = (TextView)view.findViewById(R.id.change_vehicle_item_text);
        }
    }

    /**
     * Plain holder for one row; every field is null until its setter is called, and
     * onBindViewHolder reads the icon, text and share type.
     */
    public static class ChangeVehicleData {
        private String vin;
        private Drawable iconId;
        private String iconText;
        private String vType;
        private String shareType;

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public String getIconText() {
            return iconText;
        }

        public void setIconText(String iconText) {
            this.iconText = iconText;
        }

        public Drawable getIconId() {
            return iconId;
        }

        public void setIconId(Drawable iconId) {
            this.iconId = iconId;
        }

        public String getvType() {
            return vType;
        }

        public void setvType(String vType) {
            this.vType = vType;
        }

        public String getShareType() {
            return shareType;
        }

        public void setShareType(String shareType) {
            this.shareType = shareType;
        }
    }

    /**
     * Both callbacks get the row's root view and its layout position at the moment of the touch.
     */
    public interface OnChangeItemClickListener {
        public void onItemClick(View view, int position);

        public void onItemLongClick(View view, int position);
    }

}
