/*
 * Turns a list of RecordBean objects into list rows that show a time, an icon, a name and a text
 * made of an operation label followed by a success or failure word. setData replaces the list and
 * redraws it. getView inflates each row once and keeps its child views in a ShareHolder stored as
 * the view tag, so recycled rows skip the lookups. describeOperate maps numeric operation codes to
 * their labels.
 */
package com.qualatra.gwead.business.vehicle.vehicleinfo.view.record;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.net.model.vehicle.carrecord.RecordBean;
import com.qualatra.gwead.tools.GlideUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.TimeUtils;

import java.util.List;

/**
 * adapter
 */
public class CarRecordAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, and null until setData is first called; getCount reports 0 in
     * that case, so getView is not reached.
     */
    private List<RecordBean> records;

    private Context context;

    public CarRecordAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<RecordBean> mData) {
        this.records = mData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.records == null ? 0 : this.records.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position; rows read their bean from records directly in getView.
        return null;
    }

    @Override
    public long getItemId(int i) {

        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ShareHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.car_record_list_item, null);
            holder = new ShareHolder();
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_car_record_time);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_car_record_iconImageId);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_car_record_name);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_car_record_contents);
            // The holder is kept as the tag, so a recycled convertView, handled in the else
            // branch, reuses the children it already looked up.
            convertView.setTag(holder);
        } else {
            holder = (ShareHolder) convertView.getTag();
        }
        RecordBean bean = records.get(i);
        // A null entry still yields a row, but its views keep whatever a recycled row last showed.
        if (bean != null) {
            holder.timeText.setText(TimeUtils.formatTime(bean.getCreatetime()));

            // The default icon is set first so a recycled row does not keep the previous record's
            // picture; Glide replaces it only when a URL is present.
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.account_share_img_wey));
            String url = bean.getIconImageId();
            if (!StringUtils.isEmpty(url)) {
                GlideUtils.loadImage(context, url, holder.iconView);
            }

            holder.nameText.setText(bean.getShowName());

            String content = "";

            if (!StringUtils.isEmpty(bean.getOperate())) {
                content = content + describeOperate(bean.getOperate());
            }

            // Any result other than "0", null included, counts as failure; for example, operate
            // "3" with result "0" gives "关窗成功".
            if ("0".equals(bean.getOperateresult())) {
                content = content + "成功";
            } else {
                content = content + "失败";
            }

            holder.contentText.setText(content);
        }

        return convertView;
    }

    /**
     * Codes that are not listed, such as "23", return an empty string, so the row then shows only
     * the success or failure word.
     */
    private String describeOperate(String operate) {
        String content = "";
        switch (operate) {
            case "1":
                content = "解锁";
                break;
            case "2":
                content = "闭锁";
                break;
            case "3":
                content = "关窗";
                break;
            case "4":
                content = "开窗";
                break;
            case "5":
                content = "鸣笛闪灯";
                break;
            case "6":
                content = "开空调";
                break;
            case "7":
                content = "关空调";
                break;
            case "8":
                content = "预约空调";
                break;
            case "9":
                content = "取消预约空调";
                break;
            case "10":
                content = "充电设置";
                break;
            case "11":
                content = "停止充电";
                break;
            case "12":
                content = "恢复充电";
                break;
            case "13":
                content = "空调设置";
                break;
            case "14":
                content = "刷新车况";
                break;
            case "15":
                content = "开引擎";
                break;
            case "16":
                content = "关引擎";
                break;
            case "17":
                content = "开后备箱";
                break;
            case "18":
                content = "关后备箱";
                break;
            case "19":
                content = "鸣笛";
                break;
            case "20":
                content = "闪灯";
                break;
            case "21":
                content = "前除霜";
                break;
            case "22":
                content = "后除霜";
                break;
        }
        return content;
    }

    /**
     * Caches the four child views of one row.
     */
    public final class ShareHolder {
        private TextView timeText;

        private ImageView iconView;

        private TextView nameText;

        private TextView contentText;

    }
}
