/*
 * Floating event panel: a collapsible list filled by FloatAdapter, with its data and expanded
 * state held in the FloatDataMgr singleton. A click on a list item is handled by transaction id.
 * Some ids clear a pending-operation flag in AppConfigParam, 9 opens the mall web page, 14 opens
 * the account-conflict SMS screen and 13 is ignored. Any other id removes its float entry, and the
 * external listener is told afterwards. The expand bar flips the shared expanded state, and
 * refreshFloatView syncs the list, icon and panel visibility with FloatDataMgr.
 */
package com.qualatra.gwead.base.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.app.AppNetEnvironment;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.tools.FloatDataMgr;
import com.qualatra.gwead.business.conflict.view.ConflictAccountSmsCodeActivity;
import com.qualatra.gwead.business.main.view.CommonWebActivity;
import com.qualatra.gwead.tools.SecurityUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 事件浮窗view
 */
public class CustomFloatView extends RelativeLayout {

    private FloatAdapter adapter;
    private View rootView;
    private Context context;

    /**
     * Optional; each callback checks it for null before calling.
     */
    private OnFloatClickListener floatClickListener;

    //设置浮窗点击监听
    public void setOnFailClickListener(OnFloatClickListener listener){
        this.floatClickListener=listener;
    }

    private ListView listView;
    private RelativeLayout expandLayout;
    private ImageView expandIcon;

    public CustomFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        rootView= LayoutInflater.from(context).inflate(
                R.layout.common_float_nonetwork_vlayout, this, true);
        listView = (ListView)rootView.findViewById(R.id.float_lv);
        expandLayout = (RelativeLayout)rootView.findViewById(R.id.expand_rll);
        // The expand bar stays hidden until refreshFloatView finds something to show.
        expandLayout.setVisibility(GONE);
        expandIcon = (ImageView)rootView.findViewById(R.id.expand_iv);
        adapter = new FloatAdapter(context);
        listView.setAdapter(adapter);
        adapter.setOnFailClickListener(new FloatAdapter.OnFailClickListener() {
            @Override
            public void onFailClick(int transId, String logMsg) {
                // The switch only resets flags and processing continues below in every case. For
                // example, transId 2 clears the remote-control flag and then, not being 9, 13 or
                // 14, also removes its float entry. Ids with no case here change no flag.
                switch (transId){
                    case 1:
                        AppConfigParam.getInstance().setRefreshVehicle(false);
                        AppConfigParam.getInstance().setAutoRefreshVehicle(false);
                        AppConfigParam.getInstance().setAutoRefreshByChangeToForeground(false);
                        break;
                    case 2:
                        AppConfigParam.getInstance().setRemoteControlling(false);
                        break;
                    case 3:
                        AppConfigParam.getInstance().setChargingSetting(false);
                        break;
                    case 5:
                        AppConfigParam.getInstance().setOrderAir(false);
                        break;
                    case 6:
                        AppConfigParam.getInstance().setAirSetting(false);
                        break;
                }

                // Logs the renew click (prefixed "demo_" for demo users) and opens the mall; the
                // float entry is not removed for ids 9, 13 and 14.
                if(transId== 9){
                    String eventId="clickRenewButton";
                    if(AppConfigParam.getInstance().isDemoUser(CustomFloatView.this.context)){
                        eventId="demo_"+eventId;
                    }
                    MobclickAgent.onEvent(CustomFloatView.this.context, eventId);
                    openMall();
                }else if(transId== 13){
                    //不做处理
                }else if(transId== 14){
                    CustomFloatView.this.context.startActivity(
                            new Intent(CustomFloatView.this.context,
                                    ConflictAccountSmsCodeActivity.class));
                }else {
                    // Removal is keyed by both the transaction id and the log message of the
                    // clicked item.
                    FloatDataMgr.getInstance().removeFloatByTransaction(transId, logMsg);
                }


                // Runs for every transId, including 13, after the internal handling above.
                if(CustomFloatView.this.floatClickListener!=null){
                    CustomFloatView.this.floatClickListener.onFloatItemClick(transId);
                }
            }
        });
        expandLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is kept in the singleton, so the panel's expanded state is shared by
                // everything that reads FloatDataMgr.
                FloatDataMgr.getInstance().toggleExpand();
                if(FloatDataMgr.getInstance().getExpand()){
                    expandIcon.setImageDrawable(ContextCompat.getDrawable(CustomFloatView.this.context, R.drawable.floating_btn_up));
                    listView.setVisibility(View.VISIBLE);
                }else{
                    expandIcon.setImageDrawable(ContextCompat.getDrawable(CustomFloatView.this.context, R.drawable.floating_btn_down));
                    listView.setVisibility(View.GONE);
                }


                if(CustomFloatView.this.floatClickListener!=null){
                    CustomFloatView.this.floatClickListener.onExpandToggled();
                }
            }
        });
    }

    /**
     * Returns without navigating when there is no current user or its account is empty; VIN and
     * token are not checked.
     */
    private void openMall(){
        //跳到商城
        String vin= AppConfigParam.getInstance().
                getVin(context);
        String token= AppContext.getCache("token_id");
        KernelDataMgr kmgr=new KernelDataMgr(context);
        UserBo userBo=kmgr.getCurrentUser();
        if(userBo==null || StringUtils.isEmpty(userBo.getAccount())){
            return;
        }
        String account=userBo.getAccount();

        // The same millisecond string goes into the signed text and the time parameter, so both
        // must come from this one value.
        String time=String.valueOf(System.currentTimeMillis());
        String basekey="SIGN_KEY_PLACEHOLDER";
        String url=AppNetEnvironment.getHttpNetUrl()+"tsp/pages/tsp/mall_brand.html?CLWCHannel=BrandConnectApp&Vin="+vin+"&TokenId="+token+
                "&Account="+account+"&sign="+
                SecurityUtils.encode(token+account+time+basekey)+"&time="+time;
        Intent intent = new Intent(context, CommonWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "商城");
        context.startActivity(intent);
    }

    public void refreshFloatView(){
        // Refreshes the list contents first, so the height and visibility set below apply to
        // current data.
        adapter.notifyDataSetChanged();

        if(FloatDataMgr.getInstance().isNeedShowFloat()){
            if(FloatDataMgr.getInstance().getExpand()){
                expandIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.floating_btn_up));
                listView.setVisibility(View.VISIBLE);
                // Sets the list to the height FloatDataMgr computes for the expanded state instead
                // of letting the list size itself.
                int listHeight= FloatDataMgr.getInstance().getExpandedHeight(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listHeight);
                listView.setLayoutParams(params);

            }else{
                expandIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.floating_btn_down));
                listView.setVisibility(View.GONE);
            }

            expandLayout.setVisibility(VISIBLE);
            setVisibility(VISIBLE);
        }else{
            // With nothing to show, the whole panel is hidden, not only the list.
            setVisibility(GONE);
        }
    }

    /**
     * Both callbacks fire after this view has done its own handling of the click.
     */
    public interface OnFloatClickListener{
        /*展开/收起
         */
        void onExpandToggled();
        /*点击到某一个浮窗的内容
         */
        void onFloatItemClick(int transId);
    }
}
