/*
 * BaseAdapter for the list of electronic fences. setData replaces the list, and getView fills
 * recycled rows with each fence's name, radius, address and valid icon. A tap on a row's checked
 * area is passed to the OnCheckedClickListener with the row position.
 */
package com.qualatra.gwead.business.serve.elecfence.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.net.beans.elecfence.ElecfenceBean;

import java.util.ArrayList;
import java.util.List;

public class ElecfenceListAdapter extends BaseAdapter {
    private Context context;
    private List<ElecfenceBean> elecfences;
    private OnCheckedClickListener checkedClickListener;

    public ElecfenceListAdapter(Context context) {
        this.context = context;
    }

    public ElecfenceBean getElecfence(int position) {
        return elecfences.get(position - 1);
    }

    public String getElecfenceId(int position) {
        // Returns null when no list is set or the element is null; a position outside the list
        // still throws.
        if (elecfences != null && elecfences.get(position) != null) {
            return elecfences.get(position).getId();
        }
        return null;
    }

    @Override
    public int getCount() {
        // Counts zero until setData has been called.
        return elecfences != null ? elecfences.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getElecfence(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated once and their views cached in a ViewHolder tag, so a recycled row
        // skips the findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.elecfence_list_item_vlayout, null);
            holder = new ViewHolder();
            holder.checkedLayout = (RelativeLayout) convertView.findViewById(R.id.elecefnce_list_item_checked_rll);
            holder.checkedImage = (ImageView) convertView.findViewById(R.id.elecefnce_list_item_checked_iv);
            holder.arrowImage = (ImageView) convertView.findViewById(R.id.elecfence_list_item_arrow_iv);
            holder.titleText = (TextView) convertView.findViewById(R.id.elecfence_list_item_title_tv);
            holder.radiusText = (TextView) convertView.findViewById(R.id.elecfence_list_item_radius_tv);
            holder.addressText = (TextView) convertView.findViewById(R.id.elecfence_list_item_address_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves the recycled row showing its previous content.
        ElecfenceBean bean = elecfences.get(position);
        if (bean != null) {
            String name = bean.getName();
            holder.titleText.setText(name);
            // The radius is shown as it is stored, followed by " km", e.g. 2 gives "半径：2 km".
            holder.radiusText.setText("半径：" + bean.getRadius() + " km");
            holder.addressText.setText(bean.getAddress());
            String valid = bean.getValid();
            // Only a valid value of "1" selects enclosure_btn_5; any other value, null included,
            // selects enclosure_btn_4.
            if ("1".equals(valid)) {
                holder.checkedImage.setBackgroundResource(R.drawable.enclosure_btn_5);
            } else {
                holder.checkedImage.setBackgroundResource(R.drawable.enclosure_btn_4);
            }
        }
        // A new listener is set on every bind, so a recycled row reports its current position.
        // setOnCheckedClickListener has to be called before any row is tapped.
        holder.checkedLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                checkedClickListener.onChecked(position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        RelativeLayout checkedLayout;
        ImageView checkedImage;
        TextView titleText;
        TextView radiusText;
        TextView addressText;
        ImageView arrowImage;
    }

    /**
     * A null list is replaced by an empty one. No notifyDataSetChanged is called here, so the
     * caller must call it to refresh the view.
     */
    public void setData(List<ElecfenceBean> elecfences) {
        if (elecfences != null) {
            this.elecfences = elecfences;
        } else {
            this.elecfences = new ArrayList<ElecfenceBean>();
        }
    }

    public void setOnCheckedClickListener(OnCheckedClickListener checkedClickListener) {
        this.checkedClickListener = checkedClickListener;
    }

    protected interface OnCheckedClickListener {
        void onChecked(int position);
    }
}
