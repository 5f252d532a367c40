/*
 * Shows the splash screen, optionally shows a promotional image fetched from the server, then
 * routes the user to the guide, login or main screen. onCreate records network state and checks
 * permissions; once they are granted, loadActivityInfo asks for the promotion and handleForceQuit
 * starts the frame animation and a 5000 ms timer. Background timer threads post to the three
 * Handlers, which run on the thread that built the activity and share the imageReady,
 * imageDownloaded and activityLaunched flags to decide between showing the image and routing.
 * Every route goes through jumpToNext, whose routed flag lets only the first call act.
 */
package com.qualatra.gwead.business.main.view;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.app.AppNetEnvironment;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.notify.BaseServiceNotify;
import com.qualatra.gwead.base.service.notify.LoginNotify;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.login.view.SecondLoginActivity;
import com.qualatra.gwead.common.preferenceHelper.PreferenceHelper;
import com.qualatra.gwead.net.model.generalize.GeneralizeActiveListener;
import com.qualatra.gwead.net.model.generalize.GeneralizeActiveModel;
import com.qualatra.gwead.net.model.generalize.GeneralizeActiveRequest;
import com.qualatra.gwead.net.model.generalize.GeneralizeActiveResponse;
import com.qualatra.gwead.net.model.generalize.click.GeneralizeClickListener;
import com.qualatra.gwead.net.model.generalize.click.GeneralizeClickModel;
import com.qualatra.gwead.net.model.generalize.click.GeneralizeClickRequest;
import com.qualatra.gwead.net.model.generalize.click.GeneralizeClickResponse;
import com.qualatra.gwead.tools.PermissionUtils;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

import java.io.InputStream;
import java.net.URL;

public class HomeActivity extends BaseActivity
{
    /**
     * 跳转标志
     */
    private boolean activityLaunched = false;
    
    /**
     * Set by the first jumpToNext call, so later timers or taps do not route a second time.
     */
    private boolean routed = false;
    
    /**
     * True from a successful promotion response until waitHandler shows the image; while it is
     * true, ThreadWait timers post nothing.
     */
    private boolean imageReady = false;
    
    /**
     * Only a response with a non-empty open mode changes it: "1" gives 1, an unparsable value
     * gives 0.
     */
    private int openMode = 0;// 网页打开方式 mode:0,浏览器打开,mode:1内嵌网页打开
    
    /**
     * Promotion id from the response; a tap on the image sends it in a click request.
     */
    private String generalizeId = null;
    
    /**
     * Download address built from the server base URL and the response's image id.
     */
    private String imageUrl = null;
    
    private String activeUrl = null;
    
    /**
     * Written on the download thread before the 38183 message is sent, and read later on the main
     * thread by waitHandler.
     */
    private Bitmap activeBitmap;
    
    private ImageView homeImageView;
    
    private RelativeLayout jumpLayout;
    
    private ImageView activeImageView;
    
    private AnimationDrawable splashAnimation;
    
    /**
     * Set only by downloadHandler, so waitHandler sees it only after the bitmap has been assigned.
     */
    private boolean imageDownloaded = false;
    
    /**
     * Guards handleForceQuit so the animation and the 5000 ms timer start at most once.
     */
    private boolean animationStarted = false;
    
    /**
     * Keeps a repeated denial from stacking a second settings dialog.
     */
    private boolean permissionDialogShown = false;
    
    /**
     * Receives the 3800 ms timer that follows a shown promotion and routes when it ends.
     */
    Handler skipHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // While the promotion page is open in another app, the timer does nothing; onResume
            // routes when the user comes back.
            if (!activityLaunched)
            {
                jumpToNext();
            }
        }
    };
    
    /**
     * Receives the end of a wait, either from the 5000 ms splash timer or from the 3600 ms
     * ThreadWaitReal started after a promotion response, and decides whether to show the image or
     * to route.
     */
    Handler waitHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // 通知内核服务
            if (null != kernelService)
            {
                // The kernel service is told with notify code 2564 only if it is bound at this
                // moment; otherwise the step is skipped.
                BaseServiceNotify osFirstRecNotify = new BaseServiceNotify(
                        2564);
                kernelService.handleNotify(osFirstRecNotify);
            }
            
            // If the bitmap has arrived, the image and the skip button are shown for a further
            // 3800 ms; if not, the app routes at once and drops the promotion.
            if (imageDownloaded)
            {
                activeImageView.setVisibility(View.VISIBLE);
                jumpLayout.setVisibility(View.VISIBLE);
                activeImageView.setImageBitmap(activeBitmap);
                
                // Clearing the flag lets the following ThreadWait post its message, since
                // ThreadWait stays silent while imageReady is true.
                imageReady = false;
                
                // 启动跳转线程
                ThreadWait skipThread = new ThreadWait(skipHandler, 3800);
                // After 3800 ms this timer reaches skipHandler, which routes unless the user has
                // opened the promotion.
                new Thread(skipThread).start();
            }
            else
            {
                // Reached when the response failed or the download has not finished by the time
                // the wait ends.
                jumpToNext();
            }
        }
    };
    
    /**
     * Turns the download thread's completion into a flag on the main thread; only message code
     * 38183 is acted on.
     */
    Handler downloadHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 38183)
            {
                imageDownloaded = true;
            }
        }
    };
    
    @Override
    protected int getLayoutId()
    {
        return 0;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // When an existing task already holds the app, this copy closes without building any UI.
        if (!isTaskRoot())
        {
            finish();
        }
        else
        {
            // Android requires window features to be requested before setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.home_alayout);
    
            jumpLayout = (RelativeLayout) findViewById(R.id.rll_jump);
            activeImageView = (ImageView) findViewById(R.id.iv_active);
            // The promotion image stays hidden until waitHandler has a downloaded bitmap to show.
            activeImageView.setVisibility(View.GONE);
        
            AppConfigParam glc = AppConfigParam.getInstance();
            // Loads the saved settings first, so the network flag below is written over the stored
            // values.
            glc.loadSettings(context);
        
            // 检测网络
            ConnectivityManager conMan = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = conMan.getActiveNetworkInfo();
        
            // The stored flag is true only for a connected mobile or Wi-Fi network; no network, a
            // disconnected one, or any other type stores false, and every branch saves at once.
            if (activeNetInfo != null)
            {
                if (activeNetInfo.isConnected())
                {
                    int type = activeNetInfo.getType();
                    if (type == ConnectivityManager.TYPE_MOBILE
                            || type == ConnectivityManager.TYPE_WIFI)
                    {
                        glc.setHasNetwork(true);
                        glc.saveSettings(context);
                    }
                    else
                    {// 没有网络
                        glc.setHasNetwork(false);
                        glc.saveSettings(context);
                    }
                }
                else
                {// 没有网络
                    glc.setHasNetwork(false);
                    glc.saveSettings(context);
                }
            }
            else
            {// 没有网络
                glc.setHasNetwork(false);
                glc.saveSettings(context);
            }
        
            // Starts the permission check; the rest of the startup runs only after the permissions
            // are granted.
            checkAppVersion();
        
            activeImageView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Taps do nothing until a response has supplied a non-empty promotion URL.
                    if (!StringUtils.isEmpty(activeUrl))
                    {
                        trackEvent("enterGeneralize");
                        // The click report is sent and its result ignored, so a failed report does
                        // not affect navigation.
                        if (!StringUtils.isEmpty(generalizeId))
                        {
                            GeneralizeClickRequest clickRequest = new GeneralizeClickRequest();
                            clickRequest.setId(generalizeId);
                            GeneralizeClickModel clickModel = new GeneralizeClickModel(
                                    context);
                            clickModel.requestClick(clickRequest,
                                    new GeneralizeClickListener()
                                    {
                                        @Override
                                        public void onResult(
                                                GeneralizeClickResponse actResponse)
                                        {
                                        }
                                    });
                        }
                    
                        // Mode 1 opens the page in ActiveActivity and closes the splash, so
                        // neither onResume nor skipHandler routes afterwards.
                        if (openMode == 1)
                        {
                            activityLaunched = true;
                            Intent intent = new Intent(HomeActivity.this,
                                    ActiveActivity.class);
                            intent.putExtra("url", activeUrl);
                            startActivity(intent);
                            HomeActivity.this.finish();
                        }
                        else
                        {
                            try
                            {
                                // Any other mode hands the URL to an external app through an
                                // ACTION_VIEW intent.
                                Intent intent = new Intent();
                                intent.setAction("android.intent.action.VIEW");
                                Uri content_url = Uri.parse(activeUrl);
                                intent.setData(content_url);
                                startActivity(intent);
                                // The flag is set only after the launch succeeds, so when the user
                                // returns, onResume routes onward.
                                activityLaunched = true;
                            }
                            catch (ActivityNotFoundException e)
                            {
                                ToastUtil.showToast(context, "不能打开活动网站");
                                // If no app can open the URL, the user gets a message and is
                                // routed at once.
                                jumpToNext();
                            }
                        }
                    }
                }
            });
        
            // The skip button routes at once; routed keeps any later timer from routing again.
            jumpLayout.setOnClickListener(new OnClickListener()
            {
            
                @Override
                public void onClick(View v)
                {
                    jumpToNext();
                }
            });
        }
    }
    
    /**
     * Function: 检查权限，通过后初始化并加载活动信息、启动动画
     */

    private void checkAppVersion()
    {
        // 如果缺少存储、位置、电话、相机、无法使用应用
        boolean isPermission = PermissionUtils.checkPermissions(HomeActivity.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CALL_PHONE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_FINE_LOCATION},
                16);
        // When the permissions were missing, nothing starts here; onRequestPermissionsResult
        // repeats the same three steps for request code 16.
        if (isPermission)
        {
            // The order is: initialize the navigation engine, request the promotion, then start
            // the animation and the 5000 ms fallback timer.
            AppContext.initNaviEngine();
            loadActivityInfo();
            handleForceQuit();
        }

    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // The flag is cleared before routing so that a later resume does not route again.
        if (activityLaunched)
        {
            activityLaunched = false;
            jumpToNext();
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            // Request code 16 matches the code passed to PermissionUtils.checkPermissions in
            // checkAppVersion.
            case 16:
            {
                if (PermissionUtils.isAllGranted(grantResults))
                {
                    AppContext.initNaviEngine();
                    loadActivityInfo();
                    handleForceQuit();
                }
                else
                {
                    // A denial shows the settings prompt only once, until getVersionCode clears
                    // the flag again.
                    if (!permissionDialogShown)
                    {
                        permissionDialogShown=true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                HomeActivity.this);
                        builder.setMessage("智享互联需要存储、位置、电话、相机权限，是否去设置");
                        // The dialog cannot be cancelled and has only the confirm button, so the
                        // only way out of it is the system settings screen.
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定",
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                            int which)
                                    {
                                        getVersionCode();
                                    }
                                });
                        
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    }
                }
                break;
            }
            default:
            {
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
                break;
            }
        }
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    /**
     * Clears the dialog flag, opens the system settings and closes the splash; the app has to be
     * started again after the permissions are changed.
     */
    private void getVersionCode()
    {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        permissionDialogShown = false;
        startActivity(intent);
        finish();
    }
    
    /**
     * Function: 动画时长
     */

    private void handleForceQuit()
    {
        if (!animationStarted){
            animationStarted = true;
            homeImageView = (ImageView) findViewById(R.id.home_iv);
            // The background of home_iv must be an AnimationDrawable, or this cast throws
            // ClassCastException.
            splashAnimation = (AnimationDrawable) homeImageView.getBackground();
            splashAnimation.start();
            // If no promotion response has set imageReady by the end of the 5000 ms, this timer
            // sends waitHandler a message, and waitHandler then routes.
            ThreadWait refreshThread = new ThreadWait(waitHandler, 5000);
            new Thread(refreshThread).start();
        }
    }
    
    /**
     * 
     * Function: 跳转
     */

    private void jumpToNext()
    {
        // Several timers, the skip button and a failed browser launch can all reach here; only the
        // first call routes.
        if (routed)
        {
            return;
        }
        routed = true;
        PreferenceHelper p = new PreferenceHelper(context,
                "GWEAD_UserguideFile_20171127");
        // A missing key counts as "TRUE", so a fresh install always sees the guide first.
        if ("TRUE".equals(p.getStringWithDefault(
                "GWEAD_isFirst_20171127",
                "TRUE")))
        {// 第一次进来
            Intent localIntent = new Intent();
            localIntent.setClass(this, WelcomeGuideActivity.class);
            // The flag is written before the guide starts, so the guide is shown only once even if
            // the user leaves it early.
            p.putString("GWEAD_isFirst_20171127",
                    "FALSE");
            startActivity(localIntent);
        }
        else
        {
            KernelDataMgr dataMgr = new KernelDataMgr(context);
            UserBo user = dataMgr.getCurrentUser();
            // A missing user, or a user whose id equals this fixed id string, is sent to the login
            // screen.
            if (null == user || "demo01cbadbd5d2e4bf4ab614c1c27d2".equals(user.getUserId()))
            {
                Intent localIntent = new Intent();
                localIntent.setClass(this, SecondLoginActivity.class);
                startActivity(localIntent);
            }
            else
            {// 存在登陆用户
                // A saved user with a non-empty token gets an automatic login notification, sent
                // only if the kernel service is bound, and goes to the main screen; an empty token
                // means logging in again.
                if (!StringUtils.isEmpty(user.getPtToken()))
                {
                    if (null != kernelService)
                    {
                        LoginNotify auto_login = new LoginNotify(
                                2561);
                        kernelService.handleNotify(auto_login);
                    }
                    Intent localIntent = new Intent(HomeActivity.this,
                            MainActivity.class);
                    startActivity(localIntent);
                }
                else
                {// 令牌为空，重新登录
                    Intent localIntent = new Intent();
                    localIntent.setClass(this, SecondLoginActivity.class);
                    startActivity(localIntent);
                }
            }
        }
        // 销毁当前窗体
        this.finish();
        // 释放动画
        releaseAnimation(splashAnimation);
    }
    
    /**
     * Stops the splash animation and clears the callback on each frame and on the drawable itself,
     * so none of them keeps a reference back to the view.
     */
    private void releaseAnimation(AnimationDrawable anim)
    {
        if (anim != null)
        {
            anim.stop();
            Drawable cur;
            Bitmap bit;
            for (int i = 0; i < anim.getNumberOfFrames(); i++)
            {
                cur = anim.getFrame(i);
                if (cur instanceof BitmapDrawable)
                {
                    bit = ((BitmapDrawable) cur).getBitmap();
                    if (bit != null && !bit.isRecycled())
                    {
                    }
                }
                cur.setCallback(null);
            }
            anim.setCallback(null);
        }
    }
    
    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Every key press is reported as unhandled, and the superclass handler is never called.
        return false;
    }
    
    /**
     * 获取活动信息
     */
    private void loadActivityInfo()
    {
        // 计算尺寸
        WindowManager wm = getWindowManager();
        // The screen size in pixels is sent with the request, presumably so the server can pick an
        // image that fits.
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        
        // 获取活动信息
        GeneralizeActiveModel activeModel = new GeneralizeActiveModel(context);
        GeneralizeActiveRequest activeRequest = new GeneralizeActiveRequest();
        // Height and width go as decimal strings; the width is set through setWeight.
        activeRequest.setHeight("" + heightPixels);
        activeRequest.setWeight("" + widthPixels);
        activeModel.requestActive(activeRequest,
                new GeneralizeActiveListener()
                {
                    @Override
                    public void onResult(GeneralizeActiveResponse actResponse)
                    {
                        // Only a non-null response with error code 0 and a non-empty image id
                        // starts the promotion path; any other response leaves the 5000 ms timer
                        // to route.
                        if (null != actResponse && 0 == actResponse.getErrorCode() && !StringUtils.isEmpty(actResponse.getImgId()))
                        {
                            // Set before the download starts, so the 5000 ms timer stays silent
                            // while the image is being fetched.
                            imageReady = true;
                                       
                            // For example, an image id of "42" gives the base URL followed by
                            // "tsp/DownloadService?file=42".
                            imageUrl = AppNetEnvironment.getHttpNetUrl() + "tsp/DownloadService?file=" + actResponse.getImgId();
                                      
                            if (!StringUtils.isEmpty(actResponse.getOpenMode()))
                            {
                                try
                                {
                                    openMode = Integer.parseInt(actResponse.getOpenMode());
                                }
                                catch (NumberFormatException e)
                                {
                                    openMode = 0;
                                }
                            }
                            // Taken as-is and may be empty; the click handler skips the report in
                            // that case.
                            generalizeId = actResponse.getId();
                                       
                            // 下载图片
                            new Thread()
                            {
                                @Override
                                public void run()
                                {
                                    try
                                    {
                                        URL url = new URL(imageUrl);
                                                                  
                                        InputStream inputStream = url
                                                .openStream();
        
                                        // The network read and the decode run off the main thread;
                                        // only the completion message goes back to the main
                                        // thread.
                                        activeBitmap = BitmapFactory
                                                .decodeStream(inputStream);
        
                                        downloadHandler
                                                .sendEmptyMessage(38183);
                                                                  
                                        inputStream.close();
        
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                            // 等待画面
                            ThreadWaitReal thread = new ThreadWaitReal(waitHandler);
                            // This wait sends its message unconditionally after 3600 ms, and
                            // waitHandler then checks whether the download has finished.
                            new Thread(thread).start();
        
                            // Without a URL, activeUrl stays null, and taps on the image are
                            // ignored.
                            if (!StringUtils
                                    .isEmpty(actResponse.getUrl()))
                            {
                                activeUrl = actResponse.getUrl();
                            }
                        }
                    }
                });
    }
    
    /**
     * 计时线程
     */
    public class ThreadWaitReal implements Runnable
    {
        private Handler handler = null;
        
        public ThreadWaitReal(Handler handler)
        {
            this.handler = handler;
        }
        
        @Override
        public void run()
        {
            try
            {
                // An interrupt ends the sleep early, but the message is still sent.
                Thread.sleep(3600);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            Message message = new Message();
            handler.sendMessage(message);
        }
    }
    
    /**
     * Sleeps on a background thread, then posts to the given handler only while imageReady is
     * false; the flag is read after the sleep, not when the timer is created.
     */
    public class ThreadWait implements Runnable
    {
        private Handler handler = null;
        
        /**
         * Passed directly to Thread.sleep, so the value is in milliseconds: 5000 and 3800 in this
         * activity.
         */
        private int delaySecond = 0;
        
        public ThreadWait(Handler handler, int delaySecond)
        {
            this.handler = handler;
            this.delaySecond = delaySecond;
        }
        
        @Override
        public void run()
        {
            try
            {
                Thread.sleep(delaySecond);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            
            // A timer whose message is suppressed here is not retried.
            if (!imageReady)
            {
                Message message = new Message();
                handler.sendMessage(message);
            }
        }
    }
}
