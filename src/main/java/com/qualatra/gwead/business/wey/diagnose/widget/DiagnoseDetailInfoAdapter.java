/*
 * Shows vehicle diagnosis results as collapsible groups: each group row is a system whose icon is
 * picked from its name and error flag, and each sub row is a checked item with its status, advice
 * and values, plus a line chart for failing items that carry history data. setData wraps each
 * DiagnoseDetailInfoData into a DataTree and hands the list to loadData; this class keeps the same
 * list in its own field, and its bind methods read groups from it by the indices the base class
 * computes. Expand changes come back through onGroupExpandChanged to swap the arrow icon and
 * separator, and sub row clicks end in onSubItemClicked, which does nothing here. Charts are drawn
 * by loading a bundled HTML page into the row's WebView and calling its drawChartView function
 * once the page finishes.
 */
package com.qualatra.gwead.business.wey.diagnose.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.wey.diagnose.data.DiagnoseDetailInfoData;
import com.qualatra.gwead.common.widget.ProgressWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Extending the raw base type makes the overridden hooks take plain RecyclerView.ViewHolder, so
 * each one casts to GroupViewHolder or SubViewHolder, matching the holders the create methods
 * return.
 */
public class DiagnoseDetailInfoAdapter extends DiagnoseDetailBaseAdapter {

    //数据
    private List<DataTree<DiagnoseDetailMainData, DiagnoseDetailSubData>> dataTrees = new ArrayList<>();

    @Override
    public void onGroupExpandChanged(Boolean expand, RecyclerView.ViewHolder holder, int groupPos) {
        // Forwards the flag exactly as the base class chose it, so all arrow and separator rules
        // live in updateGroupExpandIcon.
        updateGroupExpandIcon(expand, (GroupViewHolder) holder,groupPos);
    }

    @Override
    public void onSubItemClick(RecyclerView.ViewHolder holder, int groupPos, int childPos) {
        onSubItemClicked((SubViewHolder) holder, groupPos, childPos);
    }

    public void setData(List<DiagnoseDetailInfoData> list){
        // Each call appends to the groups already held and then reloads the whole list, which
        // resets every expand flag to the current default.
        for(int i = 0;i < list.size();i++){
            DataTree<DiagnoseDetailMainData, DiagnoseDetailSubData> dataTree=new DataTree<>(list.get(i).getMainItem(),list.get(i).getSubItems());
            dataTrees.add(dataTree);
        }
        loadData(dataTrees);
    }

    /**
     * 创建组ViewHolder
     *
     * @param parent holder父layout
     * @return grupHolder
     */
    @Override
    public RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent) {
        // Inflated with attachToRoot false so the layout params come from parent while
        // RecyclerView itself attaches the row.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_diagnose_detail_group, parent, false);

        return new GroupViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder createSubViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_diagnose_detail_sub, parent, false);

        return new SubViewHolder(itemView);
    }

    @Override
    public void bindGroupItem(RecyclerView.ViewHolder holder, int groupPos) {
        GroupViewHolder groupHolder = (GroupViewHolder) holder;
        DiagnoseDetailMainData data = dataTrees.get(groupPos).getGroupItem();
        // Names are compared exactly, with the literal first so a null name does not throw and
        // falls to the common icons in the final branch; each known system has a normal and an
        // abnormal icon, two branches accept either of two names for one icon pair, and every
        // branch makes the right arrow visible whatever the error flag.
        if("发动机控制系统".equals(data.getGroupItem())){
            if(data.isError()){
                groupHolder.leftIcon.setImageResource(R.drawable.fadongji_abnor);
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
            }else{
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
                groupHolder.leftIcon.setImageResource(R.drawable.fadongji_nor);
            }
        }else if("安全气囊控制系统".equals(data.getGroupItem())){
            if(data.isError()){
                groupHolder.leftIcon.setImageResource(R.drawable.qinang_abnor);
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
            }else{
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
                groupHolder.leftIcon.setImageResource(R.drawable.qinang_nor);
            }
        }else if("供电控制系统".equals(data.getGroupItem())){
            if(data.isError()){
                groupHolder.leftIcon.setImageResource(R.drawable.gongdianxitong_abnor);
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
            }else{
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
                groupHolder.leftIcon.setImageResource(R.drawable.gongdianxitong_nor);
            }
        }else if("刹车底盘控制系统".equals(data.getGroupItem())){
            if(data.isError()){
                groupHolder.leftIcon.setImageResource(R.drawable.shachedipan_abnor);
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
            }else{
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
                groupHolder.leftIcon.setImageResource(R.drawable.shachedipan_nor);
            }
        }else if("灯光控制系统".equals(data.getGroupItem())){
            if(data.isError()){
                groupHolder.leftIcon.setImageResource(R.drawable.dengguangkongzhi_abnor);
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
            }else{
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
                groupHolder.leftIcon.setImageResource(R.drawable.dengguangkongzhi_nor);
            }
        }else if("轮胎状态系统".equals(data.getGroupItem())||"轮胎管理系统".equals(data.getGroupItem())){
            if(data.isError()){
                groupHolder.leftIcon.setImageResource(R.drawable.luntaixitong_abnor);
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
            }else{
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
                groupHolder.leftIcon.setImageResource(R.drawable.luntaixitong_nor);
            }
        }else if("仪表信息指示系统".equals(data.getGroupItem())){
            if(data.isError()){
                groupHolder.leftIcon.setImageResource(R.drawable.yibiaopan_abnor);
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
            }else{
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
                groupHolder.leftIcon.setImageResource(R.drawable.yibiaopan_nor);
            }
        }else if("变速箱控制系统".equals(data.getGroupItem())){
            if(data.isError()){
                groupHolder.leftIcon.setImageResource(R.drawable.biansuxiang_abnor);
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
            }else{
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
                groupHolder.leftIcon.setImageResource(R.drawable.biansuxiang_nor);
            }
        }else if("无钥匙进入启动系统".equals(data.getGroupItem())||"无钥匙进入启动系统（PEPS）".equals(data.getGroupItem())){
            if(data.isError()){
                groupHolder.leftIcon.setImageResource(R.drawable.wuyaoshi_abnor);
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
            }else{
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
                groupHolder.leftIcon.setImageResource(R.drawable.wuyaoshi_nor);
            }
        }else if("电子防盗系统".equals(data.getGroupItem())){
            if(data.isError()){
                groupHolder.leftIcon.setImageResource(R.drawable.dianzifangdao_abnor);
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
            }else{
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
                groupHolder.leftIcon.setImageResource(R.drawable.dianzifangdao_nor);
            }
        } else if ("发动机油压".equals(data.getGroupItem())) {
            if (data.isError()) {
                groupHolder.leftIcon.setImageResource(R.drawable.engine_oil_pressure_abnor);
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
            } else {
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
                groupHolder.leftIcon.setImageResource(R.drawable.engine_oil_pressure_nor);
            }
        } else if ("刹车制动液".equals(data.getGroupItem())) {
            if (data.isError()) {
                groupHolder.leftIcon.setImageResource(R.drawable.brake_fluid_abnor);
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
            } else {
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
                groupHolder.leftIcon.setImageResource(R.drawable.brake_fluid_nor);
            }
        } else if ("大灯清洗液".equals(data.getGroupItem())) {
            if (data.isError()) {
                groupHolder.leftIcon.setImageResource(R.drawable.headlamp_cleaning_fluid_abnor);
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
            } else {
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
                groupHolder.leftIcon.setImageResource(R.drawable.headlamp_cleaning_fluid_nor);
            }
        } else if ("刹车片".equals(data.getGroupItem())) {
            if (data.isError()) {
                groupHolder.leftIcon.setImageResource(R.drawable.brake_pads_abnor);
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
            } else {
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
                groupHolder.leftIcon.setImageResource(R.drawable.brake_pads_nor);
            }
        } else if ("洗涤液".equals(data.getGroupItem())) {
            if (data.isError()) {
                groupHolder.leftIcon.setImageResource(R.drawable.washing_liquid_abnor);
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
            } else {
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
                groupHolder.leftIcon.setImageResource(R.drawable.washing_liquid_nor);
            }
        } else if ("制动系统".equals(data.getGroupItem())) {
            if (data.isError()) {
                groupHolder.leftIcon.setImageResource(R.drawable.icon_brake_system_red);
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
            } else {
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
                groupHolder.leftIcon.setImageResource(R.drawable.icon_brake_system_gold);
            }
        } else if ("车辆养护".equals(data.getGroupItem())) {
            if (data.isError()) {
                groupHolder.leftIcon.setImageResource(R.drawable.icon_maintainance_red);
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
            } else {
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
                groupHolder.leftIcon.setImageResource(R.drawable.icon_maintainance_gold);
            }
        }
        else if ("充电系统".equals(data.getGroupItem())) {
                    if (data.isError()) {
                        groupHolder.leftIcon.setImageResource(R.drawable.icon_charge_red);
                        groupHolder.rightIcon.setVisibility(View.VISIBLE);
                    } else {
                        groupHolder.rightIcon.setVisibility(View.VISIBLE);
                        groupHolder.leftIcon.setImageResource(R.drawable.icon_charge_gold);
                    }
                }
        else{
            if(data.isError()){
                groupHolder.leftIcon.setImageResource(R.drawable.diagnose_common_abnor);
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
            }else{
                groupHolder.rightIcon.setVisibility(View.VISIBLE);
                groupHolder.leftIcon.setImageResource(R.drawable.diagnose_common_nor);
            }
        }
        // The group name itself is shown as the title.
        groupHolder.titleText.setText(data.getGroupItem());

        // Only the last group hides its separator here; for groups with sub items,
        // updateGroupExpandIcon sets the separator again whenever it is called.
        if(dataTrees.size() == groupPos+1){
            groupHolder.lineLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void bindSubItem(RecyclerView.ViewHolder holder, int groupPos, int childPos) {
        final SubViewHolder subHolder = (SubViewHolder) holder;
        // childPos is the index getItemPosition derived, counted from the first sub row of this
        // group.
        final DiagnoseDetailSubData subData = dataTrees.get(groupPos).getSubItems().get(childPos);
        subHolder.nameText.setText(subData.getItemN());
        subHolder.statusText.setText(subData.getStatus());
        subHolder.scoreText.setText(subData.getAdvice());
        // Both values go in through %s, so a null value is shown as the text null.
        subHolder.valueText.setText(String.format("当前值%s，正常值%s", subData.getCurVal(), subData.getNormalVal()));
        // Advice and values are shown only for failing items; the chart block below can hide the
        // value text again.
        if(subData.isError()){
            subHolder.leftIcon.setImageResource(R.drawable.diagnose_new_1);
            subHolder.scoreText.setVisibility(View.VISIBLE);
            subHolder.valueText.setVisibility(View.VISIBLE);
        }else{
            subHolder.leftIcon.setImageResource(R.drawable.diagnose_new_2);
            subHolder.scoreText.setVisibility(View.GONE);
            subHolder.valueText.setVisibility(View.GONE);
        }
        // Only the last sub item of a group shows a separator, and not in the last group: with 3
        // groups of 2 sub items each, child 1 of groups 0 and 1 shows it and child 1 of group 2
        // does not.
        if(dataTrees.get(groupPos).getSubItems().size() == childPos+1){
            if(dataTrees.size() == groupPos+1){
                subHolder.lineLayout.setVisibility(View.GONE);
            }else{
                subHolder.lineLayout.setVisibility(View.VISIBLE);
            }

        }else{
            subHolder.lineLayout.setVisibility(View.GONE);
        }

        /**
         * 下面是添加折线图
         */
        if(subData.getLongTimeValueBean()==null || subData.getLongTimeValueDetail() == null || subData.getLongTimeValueDetail().size() == 0){
            // Without history data the chart and the value text are hidden even for failing items,
            // overriding the visibility set above.
            subHolder.chartWebView.setVisibility(View.GONE);
            subHolder.valueText.setVisibility(View.GONE);
        }
        else{
            if(!subData.isError()){
                subHolder.chartWebView.setVisibility(View.GONE);
                subHolder.valueText.setVisibility(View.GONE);
            }else{
                // INVISIBLE keeps the chart's space while it loads; onPageFinished makes it
                // visible once the page is ready.
                subHolder.chartWebView.setVisibility(View.INVISIBLE);
                subHolder.valueText.setVisibility(View.VISIBLE);
                WebSettings settings = subHolder.chartWebView.getSettings();
                // JavaScript must be on for the drawChartView call made after loading.
                settings.setJavaScriptEnabled(true);
                settings.setJavaScriptCanOpenWindowsAutomatically(true);
                // The page is loaded again on every bind, so a recycled row redraws its chart from
                // scratch.
                subHolder.chartWebView.loadUrl("file:///android_asset/chartWebView.html");
                // Color value 0 is fully transparent, so the row background shows behind the
                // chart.
                subHolder.chartWebView.setBackgroundColor(0);

                // A new client replaces the one from any earlier bind of this view, so the
                // finished callback draws the data of the item bound last.
                subHolder.chartWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);

                        view.setVisibility(View.VISIBLE);
                        // Builds a JavaScript array literal of quoted time strings, e.g. times t1
                        // and t2 give ['t1','t2']; backslashes are escaped before quotes so the
                        // backslash added in front of a quote is not doubled, turning it's into
                        // 'it\'s', and String.valueOf writes a null time as null.
                        String ti = "[";
                        for(int i=0;i<subData.getLongTimeValueDetail().size();i++){
                            //转义反斜杠和单引号，避免破坏JS字符串
                            ti+="'"+String.valueOf(subData.getLongTimeValueDetail().get(i).getStrTime())
                                    .replace("\\","\\\\").replace("'","\\'")+"'";
                            if(i<subData.getLongTimeValueDetail().size()-1){
                                ti+=",";
                            }
                        }
                        ti+="]";
                        String value = "[";
                        // Values are appended without quotes, so they reach the page as number
                        // literals exactly as their text reads; values 1.5 and 2 give [1.5,2].
                        for(int i=0;i<subData.getLongTimeValueDetail().size();i++){
                            value+=subData.getLongTimeValueDetail().get(i).getValue();
                            if(i<subData.getLongTimeValueDetail().size()-1){
                                value+=",";
                            }
                        }
                        value+="]";
                        // The script calls the page's drawChartView with the times array, the
                        // values array and the unit 'kpa', e.g.
                        // drawChartView(['t1','t2'],[1.5,2],'kpa'); both arrays have the same
                        // length because they come from the same list.
                        String url1 = "javascript:drawChartView("+ti;
                        url1+=",";
                        url1 +=value;
                        url1+=",'kpa')";
                        // evaluateJavascript hands back the script's result as a JSON-encoded
                        // string, and onResult leaves it unused.
                        subHolder.chartWebView.evaluateJavascript(url1, new ValueCallback() {
                            @Override
                            public void onReceiveValue(Object value) {
                                //此处为 js 返回的结果
                                onResult((String) value);
                            }
                            public void onResult(String result) {
                                // 此处为js中 return 后面的值
                            }
                        });

                    }
                });
            }


        }

    }

    /**
     * Only groups with at least one sub item change: expand true gives the down arrow with the
     * separator shown, false the up arrow with it hidden. Traced with the base class, a click that
     * opens a collapsed group passes false, so an open group shows the up arrow without a
     * separator, and closing it passes true for the down arrow and the separator.
     */
    public void updateGroupExpandIcon(Boolean expand, GroupViewHolder groupHolder,int groupPos) {
        if(dataTrees.get(groupPos).getSubItems() != null && dataTrees.get(groupPos).getSubItems().size() > 0){
            if (expand) {
                groupHolder.rightIcon.setImageResource(R.drawable.icon_diagnose_down);
                groupHolder.lineLayout.setVisibility(View.VISIBLE);
            } else {
                groupHolder.rightIcon.setImageResource(R.drawable.icon_diagnose_up);
                groupHolder.lineLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Views are looked up once per holder from the group layout and reused on every bind.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {

        private ImageView leftIcon;
        private ImageView rightIcon;
        private TextView titleText;
        private LinearLayout lineLayout;

        public GroupViewHolder(View itemView) {
            super(itemView);
            leftIcon = (ImageView) itemView.findViewById(R.id.iv_left);
            rightIcon = (ImageView) itemView.findViewById(R.id.iv_right);
            titleText = (TextView) itemView.findViewById(R.id.tv_item);
            lineLayout = (LinearLayout) itemView.findViewById(R.id.lnl_line);
        }
    }

    /**
     * The layout's web_content view is cast to ProgressWebView and driven through the WebView
     * settings, loading and script calls in bindSubItem.
     */
    class SubViewHolder extends RecyclerView.ViewHolder {
        private ImageView leftIcon;
        private TextView  nameText;
        private LinearLayout  lineLayout;
        private TextView  statusText;
        private TextView scoreText;
        private TextView valueText;
        private ProgressWebView chartWebView;

        public SubViewHolder(View itemView) {
            super(itemView);
            leftIcon = (ImageView) itemView.findViewById(R.id.iv_sub_left);
            nameText = (TextView) itemView.findViewById(R.id.tv_item_name);
            lineLayout = (LinearLayout) itemView.findViewById(R.id.lnl_line);
            statusText = (TextView) itemView.findViewById(R.id.tv_item_status);
            scoreText = (TextView) itemView.findViewById(R.id.tv_item_scr);
            valueText = (TextView) itemView.findViewById(R.id.tv_item_value);
            chartWebView = (ProgressWebView) itemView.findViewById(R.id.web_content);
        }
    }

    /**
     * Empty hook reached from onSubItemClick on every sub row click; a subclass can override it to
     * act on the tapped item.
     */
    public void onSubItemClicked(SubViewHolder holder, int groupPos, int childPos) {

    }
}
