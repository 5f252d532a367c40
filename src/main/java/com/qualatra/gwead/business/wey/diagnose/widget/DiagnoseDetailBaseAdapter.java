/*
 * Turns a list of DataTree groups into flat RecyclerView rows, where each group row is followed by
 * its sub rows only while that group's flag in expanded is true. getItemCount and getItemPosition
 * walk the groups in the same order, counting one row per group plus the sub items of expanded
 * groups, so an adapter position maps back to a group index and a child index. loadData replaces
 * the groups and rebuilds expanded so there is one flag per group. A click on a group row flips
 * its flag, reports it through onGroupExpandChanged and inserts or removes the sub rows directly
 * after it, while subclasses create holders, bind them and handle sub clicks through the abstract
 * methods.
 */
package com.qualatra.gwead.business.wey.diagnose.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 支持组展开折叠的RecyclerView适配器
 *
 * @param <GVH> 组ViewHolder
 * @param <SVH> 子项ViewHolder
 */
public abstract class DiagnoseDetailBaseAdapter<GVH extends RecyclerView.ViewHolder, SVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //子项展开控制
    protected boolean expandable = false;
    /**
     * One flag per group, kept index-aligned with dataTrees; true means that group's sub items are
     * counted as rows, and the list's size is the group count that getItemCount checks first.
     */
    private List<Boolean> expanded = new ArrayList<>();
    //数据
    private List<DataTree> dataTrees = new ArrayList<>();

    /**
     * The given list itself is kept, not copied, so groups added or removed later are not matched
     * in expanded until loadData is called again.
     */
    public void loadData(List dataTrees){
        setDataTrees(dataTrees);
    }

    private final void setDataTrees(List dataTrees) {
        this.dataTrees = dataTrees;
        // Clears the old flags and adds one per group, so the list stays aligned with dataTrees.
        expanded.clear();
        initExpanded(expanded);
        // A full refresh is needed because every row position may change with the new groups.
        notifyDataSetChanged();
    }

    /**
     * Every group starts collapsed, or expanded when expand is enabled; with three collapsed
     * groups the list becomes false, false, false.
     */
    private void initExpanded(List<Boolean> expandedList) {
        for (int i = 0; i < dataTrees.size(); i++) {
            expandedList.add(expandable);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == ItemPosition.TYPE_GROUP) {
            //判断是组类型，返回设置组ViewHolder
            viewHolder = createGroupViewHolder(parent);
        } else if (viewType == ItemPosition.TYPE_SUB) {
            //判断是子项类型，返回设置子项ViewHolder
            viewHolder = createSubViewHolder(parent);
        }
        // Only the two view types returned by getItemViewType occur here, so any other value would
        // leave the holder null.
        return viewHolder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The position is mapped afresh on each bind, and the listeners below capture this result,
        // so clicks use the group and child indices from the last bind of this holder.
        final ItemPosition itemPos = getItemPosition(position);
        final DataTree dataTree = dataTrees.get(itemPos.getGroupPosition());
        if (itemPos.getType() == ItemPosition.TYPE_GROUP) {
            bindGroupItem(holder, itemPos.getGroupPosition());
            //默认展开
            if (expandable) {
                int groupPos = itemPos.getGroupPosition();
                // Passes the negation of the stored flag, so after enableExpand has set every flag
                // to true, every group reports false here.
                onGroupExpandChanged(!expanded.get(groupPos), (GVH) holder, groupPos);
            }
            //组点击展开折叠
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取position的组Id
                    int groupPos = itemPos.getGroupPosition();
                    // The subclass is told the state before the toggle (false when opening, true
                    // when closing), and the flag is changed before the notify call because
                    // RecyclerView then asks getItemCount and getItemPosition about the new rows.
                    if (!expanded.get(groupPos)) {
                        //折叠切展开
                        onGroupExpandChanged(false, (GVH) holder, groupPos);
                        expanded.set(groupPos, true);
                        if (dataTree.getSubItems() != null) {
                            int holderPos = holder.getAdapterPosition();
                            // Sub rows sit directly after their group row, so a group at adapter
                            // position 3 with 4 sub items gets rows 4 to 7 inserted; the live
                            // adapter position is used because rows above may have moved since
                            // bind.
                            notifyItemRangeInserted((holderPos + 1), dataTree.getSubItems().size());
                        }
                    } else {
                        //展开切折叠
                        onGroupExpandChanged(true, (GVH) holder, groupPos);
                        expanded.set(groupPos, false);
                        if (dataTree.getSubItems() != null) {
                            int holderPos = holder.getAdapterPosition();
                            // Mirrors the insert: once the flag is false, the same range after the
                            // group row is removed.
                            notifyItemRangeRemoved((holderPos + 1), dataTree.getSubItems().size());
                        }
                    }
                }
            });
        } else if (itemPos.getType() == ItemPosition.TYPE_SUB) {
            //获取position组Id和子Id
            bindSubItem(holder, itemPos.getGroupPosition(), itemPos.getChildPosition());
            //子项点击
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the group and child indices captured at bind time.
                    onSubItemClick((SVH) holder, itemPos.getGroupPosition(), itemPos.getChildPosition());
                }
            });
        }
    }

    @Override
    public final int getItemCount() {
        // Example: three groups, the first expanded with 3 sub items, the second collapsed with 2,
        // the third expanded with null sub items, give 4 + 1 + 1 = 6 rows.
        int groupCount = expanded.size();
        if (groupCount == 0) {
            return 0;
        } else {
            int totalCount = 0;
            for (int i = 0; i < dataTrees.size(); i++) {
                if (expanded.get(i)) {
                    if (dataTrees.get(i).getSubItems() != null) {
                        //展开的加子项数
                        totalCount += (dataTrees.get(i).getSubItems().size() + 1);
                    } else {
                        totalCount++;
                    }
                } else {
                    //折叠的加组数
                    totalCount++;
                }
            }

            return totalCount;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        //返回组或子项类型
        return getItemPosition(position).getType();
    }

    public void enableExpand() {
        // Also makes later loadData calls start every group expanded; the flags already held are
        // all set to true and the list is redrawn.
        this.expandable = true;
        Collections.fill(expanded, true);
        notifyDataSetChanged();
    }

    /**
     * count holds the adapter position of the current group's row: a match means a group row, and
     * overshooting means the position lies among the previous group's sub rows. Example: group 0
     * expanded with 2 sub items, group 1 collapsed; position 2 finds count 3 after group 0, so it
     * is child 2 - (3 - 2) = 1 of group 0, while position 3 matches group 1.
     */
    private ItemPosition getItemPosition(int position) {
        ItemPosition pos = new ItemPosition();
        int groupPos = 0;
        int count = 0;
        while (groupPos < expanded.size()) {
            //如果相等，组Id(groupPos)赋值
            if (count == position) {
                pos.setType(ItemPosition.TYPE_GROUP);
                pos.setGroupPosition(groupPos);
                break;
                //position和count比较
            } else if (count > position) {
                //类型为子项
                pos.setType(ItemPosition.TYPE_SUB);
                pos.setGroupPosition(groupPos - 1);
                // count minus the previous group's sub count is the position of that group's first
                // sub row; count can only pass position if that group's sub items were added, so
                // they are non-null here.
                pos.setChildPosition(position - (count - dataTrees.get(groupPos - 1).getSubItems().size()));
                break;
            }
            count++;
            //子项为展开，把子项加就是count
            if (expanded.get(groupPos)) {
                if (dataTrees.get(groupPos).getSubItems() != null) {
                    count += dataTrees.get(groupPos).getSubItems().size();
                }
            }
            groupPos++;
        }
        //出现大于子项，即大于组数

        if (groupPos >= expanded.size()) {
            //算count和对应的position值，其实就是count差值
            pos.setGroupPosition(groupPos - 1);
            // Reached only when the loop runs out of groups, so the position belongs to the last
            // group's sub rows. Example: group 0 collapsed and group 1 expanded with 2 sub items
            // leave count at 4, so position 3 is child 3 - (4 - 2) = 1 of group 1; this needs at
            // least one group, and getItemCount reports no rows otherwise.
            pos.setType(ItemPosition.TYPE_SUB);
            pos.setChildPosition(position - (count - dataTrees.get(groupPos - 1).getSubItems().size()));
        }

        return pos;
    }

    /**
     * 创建组ViewHolder
     *
     * @param parent
     * @return
     */
    public abstract RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent);

    /**
     * 绑定组ViewHolder
     *
     * @param holder
     * @param groupPos
     */
    public abstract void bindGroupItem(RecyclerView.ViewHolder holder, int groupPos);

    /**
     * 组展折切换
     *
     * @param expand
     * @param holder
     * @param groupPos
     */
    public abstract void onGroupExpandChanged(Boolean expand, GVH holder, int groupPos);

    /**
     * 创建子ViewHolder
     *
     * @param parent
     * @return
     */
    public abstract RecyclerView.ViewHolder createSubViewHolder(ViewGroup parent);

    /**
     * 绑定子ViewHolder
     *
     * @param holder
     * @param groupPos
     * @param childPos
     */
    public abstract void bindSubItem(RecyclerView.ViewHolder holder, int groupPos, int childPos);

    /**
     * 子项点击事件
     *
     * @param holder
     * @param groupPos
     * @param childPos
     */
    public abstract void onSubItemClick(SVH holder, int groupPos, int childPos);

    /**
     * Fresh result object for each getItemPosition call; childPosition stays -1 on group rows.
     */
    private static class ItemPosition {
        public static final int TYPE_GROUP = 0;
        public static final int TYPE_SUB = 1;

        private int type;//当前item的类型
        private int groupPosition = 0;//所在大项的索引
        private int childPosition = -1;//所在子项的索引

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getGroupPosition() {
            return groupPosition;
        }

        public void setGroupPosition(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        public int getChildPosition() {
            return childPosition;
        }

        public void setChildPosition(int childPosition) {
            this.childPosition = childPosition;
        }
    }

    /**
     * Pairs one group item with its sub items; null sub items are treated as a group without sub
     * rows, both when counting rows and in the click handler.
     */
    public static final class DataTree<K, V> {
        private K groupItem;
        private List<V> subItems;

        public DataTree(K groupItem, List<V> subItems) {
            this.groupItem = groupItem;
            this.subItems = subItems;
        }

        public K getGroupItem() {
            return groupItem;
        }

        public List<V> getSubItems() {
            return subItems;
        }
    }

}
