/*
 * Shows diagnosis results as expandable groups, each a system title with its fault sub-items
 * beneath. setData wraps each DiagnoseDetailData in a DataTree, keeps the list in groupTrees and
 * passes it to setDataTrees. The overrides below are the hooks DiagnoseDetailBaseAdapter declares
 * for creating and binding group and child rows and for expand changes. A group row picks its icon
 * by title and by whether it has sub-items, and a child row shows a name and its content. Divider
 * lines are placed so that the last group and the last child close the list.
 */
package com.qualatra.gwead.business.diagnose.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.diagnose.data.DiagnoseDetailData;
import com.qualatra.gwead.tools.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 *   故障信息Detail页的Adapter
 */
public class DiagnoseDetailAdapter extends DiagnoseDetailBaseAdapter {

    /**
     * Shared by setData and every bind; its indexes match the group positions passed to the bind
     * methods.
     */
    private List<DataTree<String, DiagnoseSubData>> groupTrees = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        // Group rows inflate item_diagnose_detail_group without attaching it to the parent, as
        // RecyclerView requires.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diagnose_detail_group, parent, false);
        return new GroupViewHolder(v);
    }

    @Override
    public void onBindGroupViewHolder(RecyclerView.ViewHolder holder, int groupPos) {
        GroupViewHolder groupViewHolder = (GroupViewHolder)holder;
        // The title picks the icon family and the sub-item list picks its colour: one or more
        // sub-items gives the red icon and a visible arrow, while a null or empty list gives the
        // gold icon and no arrow.
        String groupTitle = groupTrees.get(groupPos).getGroupItem();

        // A title that StringUtils.isEmpty reports as empty falls back to the engineering icons,
        // and so does any title not matched below.
        if(StringUtils.isEmpty(groupTitle)) {
            if(groupTrees.get(groupPos).getSubItems() != null && groupTrees.get(groupPos).getSubItems().size() > 0) {
                groupViewHolder.leftIcon.setImageResource(R.drawable.icon_engineering_red);
                groupViewHolder.arrowIcon.setVisibility(View.VISIBLE);
            } else {
                groupViewHolder.arrowIcon.setVisibility(View.GONE);
                groupViewHolder.leftIcon.setImageResource(R.drawable.icon_engineering_gold);
            }
        } else {
            // Titles are compared exactly with equals against nine fixed system names, so any
            // difference in spelling or spacing falls through to the final else.
            if(groupTitle.equals("安全气囊系统")) {
                if(groupTrees.get(groupPos).getSubItems() != null && groupTrees.get(groupPos).getSubItems().size() > 0) {
                    groupViewHolder.leftIcon.setImageResource(R.drawable.icon_airbag_red);
                    groupViewHolder.arrowIcon.setVisibility(View.VISIBLE);
                } else {
                    groupViewHolder.arrowIcon.setVisibility(View.GONE);
                    groupViewHolder.leftIcon.setImageResource(R.drawable.icon_airbag_gold);
                }
            }
            else if(groupTitle.equals("制动系统")) {
                if(groupTrees.get(groupPos).getSubItems() != null && groupTrees.get(groupPos).getSubItems().size() > 0) {
                    groupViewHolder.leftIcon.setImageResource(R.drawable.icon_brake_system_red);
                    groupViewHolder.arrowIcon.setVisibility(View.VISIBLE);
                } else {
                    groupViewHolder.arrowIcon.setVisibility(View.GONE);
                    groupViewHolder.leftIcon.setImageResource(R.drawable.icon_brake_system_gold);
                }
            }
            else if(groupTitle.equals("轮胎状态系统")) {
                if(groupTrees.get(groupPos).getSubItems() != null && groupTrees.get(groupPos).getSubItems().size() > 0) {
                    groupViewHolder.leftIcon.setImageResource(R.drawable.icon_wheel_red);
                    groupViewHolder.arrowIcon.setVisibility(View.VISIBLE);
                } else {
                    groupViewHolder.arrowIcon.setVisibility(View.GONE);
                    groupViewHolder.leftIcon.setImageResource(R.drawable.icon_wheel_gold);
                }
            }
            else if(groupTitle.equals("灯光系统")) {
                if(groupTrees.get(groupPos).getSubItems() != null && groupTrees.get(groupPos).getSubItems().size() > 0) {
                    groupViewHolder.leftIcon.setImageResource(R.drawable.icon_lighting_system_red);
                    groupViewHolder.arrowIcon.setVisibility(View.VISIBLE);
                } else {
                    groupViewHolder.arrowIcon.setVisibility(View.GONE);
                    groupViewHolder.leftIcon.setImageResource(R.drawable.icon_lighting_system_gold);
                }
            }
            else if(groupTitle.equals("电器系统")) {
                if(groupTrees.get(groupPos).getSubItems() != null && groupTrees.get(groupPos).getSubItems().size() > 0) {
                    groupViewHolder.leftIcon.setImageResource(R.drawable.icon_electric_system_red);
                    groupViewHolder.arrowIcon.setVisibility(View.VISIBLE);
                } else {
                    groupViewHolder.arrowIcon.setVisibility(View.GONE);
                    groupViewHolder.leftIcon.setImageResource(R.drawable.icon_electric_system_gold);
                }
            }
            else if(groupTitle.equals("发动机和变速箱系统")) {
                if(groupTrees.get(groupPos).getSubItems() != null && groupTrees.get(groupPos).getSubItems().size() > 0) {
                    groupViewHolder.leftIcon.setImageResource(R.drawable.icon_engine_red);
                    groupViewHolder.arrowIcon.setVisibility(View.VISIBLE);
                } else {
                    groupViewHolder.arrowIcon.setVisibility(View.GONE);
                    groupViewHolder.leftIcon.setImageResource(R.drawable.icon_engine_gold);
                }
            }
            else if(groupTitle.equals("车辆养护")) {
                if(groupTrees.get(groupPos).getSubItems() != null && groupTrees.get(groupPos).getSubItems().size() > 0) {
                    groupViewHolder.leftIcon.setImageResource(R.drawable.icon_maintainance_red);
                    groupViewHolder.arrowIcon.setVisibility(View.VISIBLE);
                } else {
                    groupViewHolder.arrowIcon.setVisibility(View.GONE);
                    groupViewHolder.leftIcon.setImageResource(R.drawable.icon_maintainance_gold);
                }
            }
            else if(groupTitle.equals("混合动力系统")) {
                if(groupTrees.get(groupPos).getSubItems() != null && groupTrees.get(groupPos).getSubItems().size() > 0) {
                    groupViewHolder.leftIcon.setImageResource(R.drawable.icon_hybrid_red);
                    groupViewHolder.arrowIcon.setVisibility(View.VISIBLE);
                } else {
                    groupViewHolder.arrowIcon.setVisibility(View.GONE);
                    groupViewHolder.leftIcon.setImageResource(R.drawable.icon_hybrid_gold);
                }
            }else if(groupTitle.equals("充电系统")) {
                if(groupTrees.get(groupPos).getSubItems() != null && groupTrees.get(groupPos).getSubItems().size() > 0) {
                    groupViewHolder.leftIcon.setImageResource(R.drawable.icon_charge_red);
                    groupViewHolder.arrowIcon.setVisibility(View.VISIBLE);
                } else {
                    groupViewHolder.arrowIcon.setVisibility(View.GONE);
                    groupViewHolder.leftIcon.setImageResource(R.drawable.icon_charge_gold);
                }
            }
            else {
                // An unrecognised title uses the same engineering pair as an empty one.
                if(groupTrees.get(groupPos).getSubItems() != null && groupTrees.get(groupPos).getSubItems().size() > 0) {
                    groupViewHolder.leftIcon.setImageResource(R.drawable.icon_engineering_red);
                    groupViewHolder.arrowIcon.setVisibility(View.VISIBLE);
                } else {
                    groupViewHolder.arrowIcon.setVisibility(View.GONE);
                    groupViewHolder.leftIcon.setImageResource(R.drawable.icon_engineering_gold);
                }

            }
        }

        // The title text is set whichever branch chose the icon, so an empty title shows as blank
        // text.
        groupViewHolder.titleText.setText(groupTitle);
        // Only the last group hides its divider here; the other groups' dividers keep whatever the
        // layout or updateGroupArrow set.
        if (groupTrees.size() == groupPos + 1){
            groupViewHolder.lineLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGroupExpandChanged(final Boolean isExpand, RecyclerView.ViewHolder holder, final int position) {
        // The holder is cast to GroupViewHolder, the only type onCreateGroupViewHolder returns.
        updateGroupArrow(isExpand, (GroupViewHolder)holder, position);
    }

    public void updateGroupArrow(final Boolean isExpand, GroupViewHolder groupViewHolder, int position) {
        // A group with no sub-items is left unchanged, which matches the hidden arrow set when it
        // was bound. Otherwise expanding shows the divider and collapsing hides it, with the arrow
        // image switched to match.
        if (groupTrees.get(position).getSubItems() != null && groupTrees.get(position).getSubItems().size() > 0) {
            if (isExpand) {
                groupViewHolder.arrowIcon.setImageResource(R.drawable.icon_diagnose_down);
                groupViewHolder.lineLayout.setVisibility(View.VISIBLE);
            }else{
                groupViewHolder.arrowIcon.setImageResource(R.drawable.icon_diagnose_up);
                groupViewHolder.lineLayout.setVisibility(View.GONE);
            }
        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateChildViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_diagnose_detail_sub, parent, false);
        return new SubViewHolder(v);
    }

    @Override
    public void onBindChildData(RecyclerView.ViewHolder holder, int groupPos, int childPos) {
        SubViewHolder subViewHolder = (SubViewHolder)holder;
        // Both texts come from the DiagnoseSubData at childPos, so the group's sub-item list must
        // be non-null here.
        subViewHolder.titleText.setText(groupTrees.get(groupPos).getSubItems().get(childPos).getSubItemName());
        subViewHolder.contentText.setText(groupTrees.get(groupPos).getSubItems().get(childPos).getSubItemContent());
        // A divider shows only under the last child of a group that is not the last group. With
        // two groups of 2 children each, group 0 child 1 shows it, and every other child,
        // including group 1 child 1, hides it.
        if (groupTrees.get(groupPos).getSubItems().size() == childPos + 1){
            if(groupTrees.size() == groupPos + 1) {
                subViewHolder.lineLayout.setVisibility(View.GONE);
            } else {
                subViewHolder.lineLayout.setVisibility(View.VISIBLE);
            }
        }else{
            subViewHolder.lineLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBindChildViewHolder(RecyclerView.ViewHolder holder, int groupPos, int childPos) {
        // Child text and dividers are set in onBindChildData; this hook only forwards to
        // bindSubHolder.
        bindSubHolder((SubViewHolder)holder, groupPos, childPos);
    }

    public void bindSubHolder(SubViewHolder subViewHolder, int groupPos, int childPos) {
    }

    /**
     * 设置诊断结果的数据源
     * @param items
     */
    public void setData(List<DiagnoseDetailData> items) {
        // items must be non-null; each entry becomes one DataTree of its title and sub-item list,
        // in the same order.
        for (int i = 0; i < items.size(); i++){
            DataTree<String, DiagnoseSubData> groupTree = new DataTree<>(items.get(i).getGroupItem(), items.get(i).getSubItems());
            // groupTrees is not cleared first, so a second call appends its groups after the ones
            // already held.
            groupTrees.add(groupTree);
        }
        // The same list object is passed on, so it stays shared with the bind methods.
        setDataTrees(groupTrees);
    }

    /**
     * Holds the views of one group row: the icon, the expand arrow, the title and the divider
     * line.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {

        private ImageView leftIcon;
        private ImageView arrowIcon;
        private TextView titleText;
        private LinearLayout lineLayout;

        public GroupViewHolder(View itemView) {
            super(itemView);

            leftIcon = (ImageView)itemView.findViewById(R.id.iv_left);
            arrowIcon = (ImageView)itemView.findViewById(R.id.iv_right);
            titleText = (TextView)itemView.findViewById(R.id.tv_item);
            lineLayout = (LinearLayout)itemView.findViewById(R.id.lnl_line);
        }
    }

    /**
     * Holds the views of one child row: the name on the left, the content on the right and the
     * divider line.
     */
    class SubViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private LinearLayout lineLayout;
        private TextView contentText;

        public SubViewHolder(View itemView) {
            super(itemView);

            titleText = (TextView)itemView.findViewById(R.id.tv_item_diagnose_detail_sub_left);
            lineLayout = (LinearLayout)itemView.findViewById(R.id.lnl_line);
            contentText = (TextView)itemView.findViewById(R.id.tv_item_diagnose_detail_sub_right);
        }
    }

}
