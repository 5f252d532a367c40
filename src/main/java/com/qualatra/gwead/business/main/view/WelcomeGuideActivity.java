/*
 * Shows a two-page swipeable introduction on first launch, and from the button on the second page
 * sends the user on to the login or main screen. The button marks the guide as seen in
 * preferences, then picks the next screen from the saved user and its token id. The kernel service
 * is bound in onResume and unbound in onPause; its reference is used only to send the automatic
 * login notification and is null until the connection completes.
 */
package com.qualatra.gwead.business.main.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.KernelService;
import com.qualatra.gwead.base.service.notify.LoginNotify;
import com.qualatra.gwead.business.login.view.SecondLoginActivity;
import com.qualatra.gwead.common.preferenceHelper.PreferenceHelper;
import com.qualatra.gwead.tools.StringUtils;

import java.util.ArrayList;

public class WelcomeGuideActivity extends Activity
{
    private ViewPager viewPager;
    
    private ArrayList<View> pageViews;
    
    private Context context;
    
    private RelativeLayout page1View;
    
    private RelativeLayout page2View;
    /**
     * Set by serviceConnection once binding completes; a tap before then skips the login
     * notification.
     */
    protected KernelService kernelService;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.guide_alayout);
        // Has to be set before initViews, which uses it to inflate the pages and build the
        // preference helper.
        context = this;
        initViews();
    }
    
    /**
     * 初始化操作
     * 
     */
    private void initViews()
    {
        pageViews = new ArrayList<View>();
        
        viewPager = (ViewPager) findViewById(R.id.main_userguide_viewpager);
        page1View = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.userguide_page1_vlayout, null);
        page2View = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.userguide_page2_vlayout, null);
        
        
        // The list order is the page order, so page 1 is index 0 and the button page is index 1.
        pageViews.add(page1View);
        pageViews.add(page2View);
        
        GuidePagerAdapter mGuidePagerAdapter = new GuidePagerAdapter();
        viewPager.setAdapter(mGuidePagerAdapter);
        // 显示第一页
        viewPager.setCurrentItem(0);
        
        // 调整到登陆界面
        page2View.findViewById(R.id.goto_app_btn).setOnClickListener(
                new OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // 更改引导页加载状态
                        setResult(Activity.RESULT_OK);
                        // Writes the same flag that HomeActivity reads, so a later launch skips
                        // the guide.
                        PreferenceHelper p = new PreferenceHelper(
                                WelcomeGuideActivity.this.context,
                                "GWEAD_UserguideFile_20171127");
                        p.putString("GWEAD_isFirst_20171127",
                                "FALSE");
                        
                        Intent intent;
                        // 判断是否有用户已经登录
                        KernelDataMgr datamgr = new KernelDataMgr(context);
                        UserBo user = datamgr.getCurrentUser();
                        // A missing user, or a user whose id equals this fixed id string, goes to
                        // the login screen.
                        if (null == user
                                || "demo01cbadbd5d2e4bf4ab614c1c27d2"
                                        .equals(user.getUserId()))
                        {// 完全没有登陆用户
                            intent = new Intent(WelcomeGuideActivity.this,
                                    SecondLoginActivity.class);
                            startActivity(intent);
                        }
                        else
                        {// 存在登陆用户
                            // Unlike HomeActivity, which checks getPtToken, this branch checks
                            // getTokenId before going to the main screen.
                            if (!StringUtils.isEmpty(user.getTokenId()))
                            {
                                if (null != kernelService)
                                {
                                    LoginNotify auto_login = new LoginNotify(
                                            2561);
                                    kernelService.handleNotify(auto_login);
                                }
                                intent = new Intent(WelcomeGuideActivity.this,
                                        MainActivity.class);
                                startActivity(intent);
                            }
                            else
                            {// 令牌为空，重新登录
                                intent = new Intent(WelcomeGuideActivity.this,
                                        SecondLoginActivity.class);
                                startActivity(intent);
                            }
                        }
                        // The guide is closed after the next screen starts, so back does not
                        // return to it.
                        WelcomeGuideActivity.this.finish();
                    }
                });
    }

    ServiceConnection serviceConnection = new ServiceConnection()
    {
        @Override
        public void onServiceDisconnected(ComponentName name)
        {
        }
        
        @Override
        public void onServiceConnected(ComponentName name, IBinder service)
        {
            // The binder is cast to KernelService.KenrelBinder to get the running service
            // instance.
            kernelService = ((KernelService.KenrelBinder) service).getService();
        }
    };

    @Override
    protected void onResume()
    {
        super.onResume();
        // With BIND_AUTO_CREATE the service is created if it is not running, and the binding is
        // renewed on each resume.
        Intent intent = new Intent(this, KernelService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Each unbind matches the bind made in onResume.
        unbindService(serviceConnection);
    }

    /**
     * 滑动页面适配器
     */
    private class GuidePagerAdapter extends PagerAdapter
    {
        public GuidePagerAdapter()
        {
        }
        
        @Override
        public int getCount()
        {
            return pageViews.size();
        }
        
        /**
         * instantiateItem returns the page view itself, so identity is enough to match a view with
         * its key.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            return arg0 == arg1;
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // The page stays in pageViews and is added back when the pager asks for it again.
            container.removeView(pageViews.get(position));
        }
        
        @Override
        public int getItemPosition(Object object)
        {
            return super.getItemPosition(object);
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // No view is inflated here; the pages built in initViews are reused at their list
            // position.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }
    }
}
