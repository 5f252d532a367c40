package com.qualatra.gwead.business.goodplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.goodplayer.GoodPlayerWebView.GoodPlayerWebShare;
import com.qualatra.gwead.business.goodplayer.GoodPlayerWebView.GoodPlayerWebShareShow;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.serve.X5WebView;
import com.qualatra.gwead.business.vehicle.CarOwner;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Collections;

import standin.StandInRule;
import standin.answers.DiagnoseAnswers;

import static com.qualatra.gwead.business.vehicle.CarOwner.await;
import static com.qualatra.gwead.business.vehicle.CarOwner.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The good-player campaign from the car tab: its first info, the sign-up and its
 * status, the lucky draw with the award or the winner's delivery details, and the share pages.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodPlayerTest {

    @Rule
    public final StandInRule backend = new StandInRule();

    /**
     * Set by mainScreen and read by tapIconFor, so mainScreen must run first.
     */
    private MainActivity main;

    @After
    public void tearDown() {
        // Granting null restores WeChat to the not-installed state that later tests start from.
        UMShareAPI.grant(SHARE_MEDIA.WEIXIN, null);
    }

    private MainActivity mainScreen() {
        // Logs in the account bound to this VIN before the screen is built, so the screen's first
        // requests are made as that user.
        CarOwner.logIn(backend, "LGWEF6A50JH000114");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return main;
    }

    /** The activity that the screen starts next, of the given type, built as the system would. */
    private static <T extends Activity> T awaitOpened(Activity from, Class<T> type) {
        // A one-element array, so the lambda can store the match it finds.
        Intent[] next = new Intent[1];
        await(type.getSimpleName(), () -> {
            Intent i;
            // Each poll drains every intent started so far and keeps the last one that names the
            // wanted class; intents for other screens are skipped.
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (type.getName().equals(i.getComponent().getClassName())) {
                    next[0] = i;
                }
            }
            return next[0] != null;
        });
        // The matching intent is handed to a fresh activity, which is run through its full setup.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** Taps the campaign icon of the car tab until its (refreshed) status opens the given screen. */
    private <T extends Activity> T tapIconFor(Class<T> type) {
        View icon = main.findViewById(R.id.imageView_gooodplayer);
        Intent[] next = new Intent[1];
        await(type.getSimpleName(), () -> {
            // The tap is repeated on each poll because the icon's target depends on a status the
            // car tab refreshes asynchronously. An intent for another screen is dropped and the
            // tap is tried again.
            icon.performClick();
            Intent i = shadowOf(main).getNextStartedActivity();
            if (i != null && type.getName().equals(i.getComponent().getClassName())) {
                next[0] = i;
            }
            return next[0] != null;
        });
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void signingUpDrawingAndSharing() {
        mainScreen();
        // Right after login the main screen itself opens the first-info page, so no tap is needed
        // here.
        GoodPlayerFirstInfo info = awaitOpened(main, GoodPlayerFirstInfo.class);
        click(info.findViewById(R.id.imageButtonFindInfo));
        GoodPlayerSignUp signUp = awaitOpened(info, GoodPlayerSignUp.class);
        click(signUp.findViewById(R.id.imageButtonSignUp));
        GoodPlayerLottery lottery = awaitOpened(signUp, GoodPlayerLottery.class);
        assertEquals("恭喜您成为第1位参与用户，送1次抽奖机会，赶快试试手气吧", text(lottery, R.id.textView3));

        click(lottery.findViewById(R.id.imageButtonlottery));
        GoodPlayerAward award = awaitOpened(lottery, GoodPlayerAward.class);
        // A service prize opens GoodPlayerAward with its award box shown; the next test shows a
        // physical prize opening GoodPlayerAwarder instead.
        assertEquals(View.VISIBLE, award.findViewById(R.id.awardbox).getVisibility());
        assertEquals("一年车联网服务", text(award, R.id.textViewAward));

        // the sign-up told the car tab, whose icon now opens the sign-up status
        GoodPlayerSuccessfulReg status = tapIconFor(GoodPlayerSuccessfulReg.class);
        await("the status", () -> "1".equals(text(status, R.id.textViewNum)));
        assertEquals("并获得一年车联网服务", text(status, R.id.textViewBootm));

        DiagnoseAnswers.current.campaignStage = 3;
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("android.intent.action.goodplayer"));
        GoodPlayerWebShare share = tapIconFor(GoodPlayerWebShare.class);
        click(share.findViewById(R.id.imageshare_1));
        // Without a WeChat grant, the first share button only shows the install prompt and opens
        // nothing.
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        UMShareAPI.grant(SHARE_MEDIA.WEIXIN, Collections.singletonMap("uid", "wx1"));
        click(share.findViewById(R.id.imageshare_1));
        GoodPlayerWebShareShow show = awaitOpened(share, GoodPlayerWebShareShow.class);
        // The loaded share page carries the user's token from the back end in its query.
        assertTrue(shadowOf((android.webkit.WebView) show.findViewById(R.id.imgshareweb)).getLastLoadedUrl()
                .contains("/WeyGoodCarOwner/share1.html?token=" + backend.state().userByAccount(CarOwner.ACCOUNT).tokenId));
        // the icon tap reports its level on its own request, which may answer after the share pages open
        await("the level-3 tap reported", () -> java.util.List.copyOf(DiagnoseAnswers.current.clicks).stream().anyMatch(c -> c.getIntValue("level") == 3));
    }

    @Test
    public void aWinnerOfAThingGivesWhereToSendIt() {
        mainScreen();
        DiagnoseAnswers.current.prizes.clear();
        DiagnoseAnswers.current.prizes.add(new String[] {"行车记录仪", "2"});
        GoodPlayerSignUp signUp = tapIconFor(GoodPlayerSignUp.class);
        click(signUp.findViewById(R.id.imageButtonSignUp));
        GoodPlayerLottery lottery = awaitOpened(signUp, GoodPlayerLottery.class);
        click(lottery.findViewById(R.id.imageButtonlottery));
        GoodPlayerAwarder awarder = awaitOpened(lottery, GoodPlayerAwarder.class);
        assertEquals("恭喜您获得了行车记录仪", text(awarder, R.id.textViewTop));

        ((EditText) awarder.findViewById(R.id.editTextName)).setText("张三");
        ((EditText) awarder.findViewById(R.id.editTextPhone)).setText("13800000001");
        click(awarder.findViewById(R.id.imageButtonSub));
        // The address is still empty, so submitting is refused with a toast and the screen stays
        // open.
        assertEquals("信息填写不完整，请重新填写", ShadowToast.getTextOfLatestToast());
        ((EditText) awarder.findViewById(R.id.editTextDZ)).setText("保定市朝阳南大街");
        click(awarder.findViewById(R.id.imageButtonSub));
        // Finishing signals that the details were sent; the back end's sign-up record is then
        // expected to hold the address.
        await("the delivery details sent", awarder::isFinishing);
        String user = backend.state().userByAccount(CarOwner.ACCOUNT).userId;
        assertEquals("保定市朝阳南大街", DiagnoseAnswers.current.signUp(user).getString("address"));
    }

    @Test
    public void thePageOfTheSharePageTellsItFailedFromItsOwnThread() throws Exception {
        CarOwner.logIn(backend, "LGWEF6A50JH000114");
        // Built directly with webtype "1", without going through the campaign screens.
        GoodPlayerWebShare share = Robolectric.buildActivity(GoodPlayerWebShare.class,
                new Intent().putExtra("webtype", "1")).setup().get();
        X5WebView web = share.findViewById(R.id.gpshareweb);
        // Looks up the bridge registered under the name AndroidWebView on the wrapped system web
        // view. setAccessible lets the test call the method even if its class is not public.
        Object bridge = shadowOf(web.getSystemWebView()).getJavascriptInterface("AndroidWebView");
        Method showInfoFromJs = bridge.getClass().getMethod("showInfoFromJs", String.class);
        showInfoFromJs.setAccessible(true);
        // the page's script calls the bridge on the web view's own thread, not the main one
        Throwable[] failure = new Throwable[1];
        // The thread is named JavaBridge and runs apart from the main thread, as page scripts call
        // the bridge. An exception thrown by the method is unwrapped from
        // InvocationTargetException and kept.
        Thread javaBridge = new Thread(() -> {
            try {
                showInfoFromJs.invoke(bridge, "fail");
            } catch (InvocationTargetException e) {
                failure[0] = e.getCause();
            } catch (IllegalAccessException e) {
                failure[0] = e;
            }
        }, "JavaBridge");
        javaBridge.start();
        // Joining before idling the main looper makes sure any work the bridge posted is queued
        // before the looper runs.
        javaBridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        // The bridge must not throw on this thread; its failure toast and the hidden top box must
        // appear only through the main looper.
        assertNull(failure[0]);
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, share.findViewById(R.id.topsharebox).getVisibility());
    }

    @Test
    public void theSharePictureGoesOutOnceAndNotAfterTheUserLeft() {
        CarOwner.logIn(backend, "LGWEF6A50JH000114");
        UMShareAPI.grant(SHARE_MEDIA.WEIXIN, Collections.singletonMap("uid", "wx1"));
        // The same intent opens both screens below, and WeChat is granted just above so the share
        // can proceed.
        Intent toWeixin = new Intent().putExtra("sharetype", "1").putExtra("webtype", "1");

        // the page reports it has loaded twice
        GoodPlayerWebShareShow show = Robolectric.buildActivity(GoodPlayerWebShareShow.class, toWeixin).setup().get();
        WebView web = show.findViewById(R.id.imgshareweb);
        // The toast count is taken before the load reports, so the check counts only what the
        // delayed share produces.
        int toasts = ShadowToast.shownToastCount();
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        // Two seconds of main-looper time let the delayed share work run. Two load reports must
        // still produce exactly one toast and finish the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("取消 了", ShadowToast.getTextOfLatestToast());
        assertTrue(show.isFinishing());

        // the user goes back before the picture is taken
        GoodPlayerWebShareShow left = Robolectric.buildActivity(GoodPlayerWebShareShow.class, toWeixin).setup().get();
        WebView leftWeb = left.findViewById(R.id.imgshareweb);
        shadowOf(leftWeb).getWebChromeClient().onProgressChanged(leftWeb, 100);
        // Back is pressed after the load but before the looper is idled, so the delayed step finds
        // the screen already leaving.
        left.findViewById(R.id.back_ib).performClick();
        toasts = ShadowToast.shownToastCount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // No new toast must appear once the user has left, meaning the delayed share did nothing.
        assertEquals(toasts, ShadowToast.shownToastCount());
    }
}
