/*
 * Drives the launch screen and two in-app web pages with Robolectric against the StandInRule back
 * end, and checks where each start leads. Every test begins with setUp's cleared statics and
 * granted permissions. Every test ends with done(), which stops the kernel services the test
 * started. A test builds HomeActivity and uses awaitStarted to poll the shadow's queue of started
 * activities, so each next screen is found by the intent it fired. That intent is then fed into a
 * second built activity to check the following screen.
 */
package com.qualatra.gwead.business.main.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.qualatra.gwead.R;
import com.qualatra.gwead.business.login.view.SecondLoginActivity;
import com.qualatra.gwead.common.preferenceHelper.PreferenceHelper;

import org.junit.Before;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInRule;

import static com.qualatra.gwead.business.main.view.MainScreens.await;
import static com.qualatra.gwead.business.main.view.MainScreens.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the launcher's splash routes to the first-run guide, the
 * login or the main screen, and its promotion opens in the in-app web page.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Rule
    public final StandInRule backend = new StandInRule();

    @Before
    public void setUp() {
        // Clears the open database and the session left in statics, so an earlier test's logged-in
        // user can't send this launch to the main screen.
        MainScreens.fresh();
        // Registers a bindable kernel service in the list that done() stops, even for tests that
        // never sign in.
        MainScreens.kernelService();
        // The permissions are granted on the shadow application before any activity is built, so
        // checks made during the launch find them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        MainScreens.done();
    }

    /**
     * setup() takes the activity through create, start and resume, so the splash's routing is
     * already under way when the activity is returned.
     */
    private static HomeActivity launch() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void firstRunShowsTheTwoPageGuideWhoseLastButtonLeadsToLogin() {
        // Nothing is stored yet, so this counts as a first run; the intent the splash fired is
        // reused to build the guide.
        Intent guide = awaitStarted(launch(), WelcomeGuideActivity.class);

        WelcomeGuideActivity screen = Robolectric.buildActivity(WelcomeGuideActivity.class, guide).setup().get();
        ViewPager pager = screen.findViewById(R.id.main_userguide_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        // The button that leads on sits on the last page, so the pager moves to index 1 before the
        // click.
        pager.setCurrentItem(1);
        screen.findViewById(R.id.goto_app_btn).performClick();
        assertEquals(SecondLoginActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void secondStartSkipsTheGuide() {
        // A controller is kept here, unlike in launch(), so the first run can be paused, stopped
        // and destroyed before the second start.
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
        awaitStarted(first.get(), WelcomeGuideActivity.class);
        first.pause().stop().destroy();
        // The first run stored "FALSE" under the guide flag; "TRUE" is only the default returned
        // when nothing is stored.
        assertEquals("FALSE", new PreferenceHelper(RuntimeEnvironment.getApplication(),
                "GWEAD_UserguideFile_20171127").getStringWithDefault("GWEAD_isFirst_20171127", "TRUE"));

        // With the flag stored and no user signed in, the second start goes to the login and not
        // to the guide.
        awaitStarted(launch(), SecondLoginActivity.class);
    }

    @Test
    public void aLoggedInUserGoesStraightToTheMainScreen() {
        // Writes the same flag a first run would leave, so this start is not treated as a first
        // run.
        new PreferenceHelper(RuntimeEnvironment.getApplication(), "GWEAD_UserguideFile_20171127")
                .putString("GWEAD_isFirst_20171127", "FALSE");
        // A signed-in owner with a car makes the main screen the target.
        MainScreens.signIn(backend);

        awaitStarted(launch(), MainActivity.class);
    }

    @Test
    public void theSplashPromotionOpensInTheInAppPage() {
        // A promotion with openMode "1" and a url; the test expects it to open ActiveActivity with
        // that url as the "url" extra.
        backend.state().promotions.add(new JSONObject().fluentPut("imgId", "img7").fluentPut("id", "g7")
                .fluentPut("openMode", "1").fluentPut("url", "http://promo.example/week.html"));
        HomeActivity home = launch();
        View image = home.findViewById(R.id.iv_active);
        await("the promotion image", () -> image.getVisibility() == View.VISIBLE);

        image.performClick();
        Intent page = awaitStarted(home, ActiveActivity.class);
        assertEquals("http://promo.example/week.html", page.getStringExtra("url"));
        // The click is also reported under GENERALIZE_CLICK; that report can land after the page
        // has started, so it is awaited on its own.
        await("the click report", () -> backend.state().lastCall("GW.M.GENERALIZE_CLICK") != null);

        Activity active = Robolectric.buildActivity(ActiveActivity.class, page).setup().get();
        WebView web = active.findViewById(R.id.tencent_webview);
        // The in-app page loads exactly the url carried by the intent.
        assertEquals("http://promo.example/week.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void theWebPageClosedFromTheGoodPlayerEntryAnswersTheCaller() {
        // Built straight from an intent rather than through the launch; the "socure" extra carries
        // "gp".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("url", "http://mall.example/index.html").putExtra("title", "商城").putExtra("socure", "gp");
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        assertEquals("http://mall.example/index.html",
                shadowOf((WebView) page.findViewById(R.id.tencent_webview)).getLastLoadedUrl());

        // Back from this entry finishes the page with result code 28 and a result intent for the
        // caller.
        page.onBackPressed();
        assertTrue(page.isFinishing());
        assertEquals(28, shadowOf(page).getResultCode());
        assertNotNull(shadowOf(page).getResultIntent());
    }
}
