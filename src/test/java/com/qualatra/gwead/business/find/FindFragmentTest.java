/*
 * Checks the find tab of the main screen and its detail page on Robolectric against the rule's
 * back end. openFind signs in, builds MainActivity and opens the tab. The tests then read the
 * ViewPager's four pages through their list adapters, paging with onLoadMore and waiting on item
 * counts. The detail page's WebView address is fetched over HTTP, and the back end's call log
 * shows the read was counted. MainScreens.fresh runs before sign-in in each test, and
 * MainScreens.done runs after each test.
 */
package com.qualatra.gwead.business.find;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.find.recommend.view.InfomationAdapter;
import com.qualatra.gwead.business.find.recommend.view.RecommendFragment;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.main.view.MainScreens;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.Call;
import standin.StandIn;
import standin.StandInRule;

import static com.qualatra.gwead.business.main.view.MainScreens.await;
import static com.qualatra.gwead.business.main.view.MainScreens.awaitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The find tab lists news, stories, experiences and campaigns page by page, and
 * an item opens in the detail page, which counts the read and loads the item's page from the back
 * end's own address.
 */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {

    /**
     * Serves the list pages, the item pages and the read count the screens request, and records
     * each call in backend.state().
     */
    @Rule
    public final StandInRule backend = new StandInRule();

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, as the counterpart of the MainScreens.fresh call in
        // openFind.
        MainScreens.done();
    }

    /**
     * Callers must first check that page.getView() is not null, since a page whose view is not
     * built yet has no list to read.
     */
    private static InfomationAdapter items(Fragment page) {
        // A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter, so
        // the adapter returned here may be the wrapper.
        ListAdapter adapter = ((ListView) page.getView().findViewById(R.id.find_recommend_lv)).getAdapter();
        // Unwraps to the InfomationAdapter when wrapped; any other adapter type fails the cast
        // with a ClassCastException.
        return (InfomationAdapter) (adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    /** Logs in from the login screen and opens the main screen's find tab. */
    private MainActivity openFind() {
        // Must come before signIn and the MainActivity build, so the screen starts from the state
        // these calls leave.
        MainScreens.fresh();
        MainScreens.signIn(backend);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the tab only schedules the fragment change; the pending transactions run next,
        // so the FIND fragment can be found by tag at once.
        main.findViewById(R.id.main_bottom_find_lnl).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    @Test
    public void listsTheFourKindsPageByPageAndOpensAnItem() throws Exception {
        MainActivity main = openFind();
        // The pager sits in the FIND fragment's view, which exists only after the transactions
        // above have run.
        ViewPager pager = main.getSupportFragmentManager().findFragmentByTag("FIND").getView().findViewById(R.id.vp);
        // One page for each kind of item: news, stories, experiences and campaigns.
        assertEquals(4, pager.getAdapter().getCount());

        // The first title on each page, in pager order, as the back end serves it.
        String[] firstTitles = {"资讯 1", "故事 1", "体验 1", "活动 1"};
        for (int i = 0; i < 4; i++) {
            Fragment page = ((CommunityHomeFragmentAdapter) pager.getAdapter()).getItem(i);
            // getView() is checked first, so items() is called only once the page's view exists;
            // 10 is the size of a first page.
            await("page " + i, () -> page.getView() != null && items(page).getCount() == 10);
            // Passing no convertView makes the adapter build a fresh row, so its title can be read
            // without any layout pass.
            TextView title = items(page).getView(0, null, null).findViewById(R.id.info_item_title_tv);
            assertEquals(firstTitles[i], title.getText().toString());
        }

        RecommendFragment news = (RecommendFragment) ((CommunityHomeFragmentAdapter) pager.getAdapter()).getItem(0);
        // Each onLoadMore appends one page: 10, then 20, then 25, because the news list ends with
        // a short page of 5.
        news.onLoadMore();
        await("the second page", () -> items(news).getCount() == 20);
        news.onLoadMore();
        await("the last page", () -> items(news).getCount() == 25);

        // Position 24 is the last of the 25 items, and its id is expected as "0-25" on the detail
        // intent.
        items(news).getView(24, null, null).performClick();
        Intent detail = awaitStarted(main, InfomationDetailActivity.class);
        assertEquals("0-25", detail.getStringExtra("newsId"));

        InfomationDetailActivity page = Robolectric.buildActivity(InfomationDetailActivity.class, detail).setup().get();
        // The detail page loads the item from the back end's own host and HTTP port, at
        // /news/<newsId>.html.
        String url = shadowOf((WebView) page.findViewById(R.id.tencent_webview)).getLastLoadedUrl();
        assertEquals("http://" + StandIn.HOST + ":" + backend.standIn().httpPort() + "/news/0-25.html", url);
        // Fetching that address over HTTP returns the item's page, and it must name the item.
        assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("资讯 25"));
        // The read count is reported on its own after the page opens, so the test waits for it;
        // lastCall looks only at the latest GW.M.GET_MOMENT call.
        await("the read count", () -> {
            Call read = backend.state().lastCall("GW.M.GET_MOMENT");
            // The request's body carries the route in "r"; news-read is the route that counts a
            // read.
            return read != null && "api/news-read".equals(read.body.getString("r"));
        });
    }

    /**
     * Detaching and attaching the news page keeps the fragment and rebuilds its view. The rebuilt
     * list must hold the first page once, not the 20 items from before and not the first page
     * twice.
     */
    @Test
    public void aNewsPageWhoseViewIsRebuiltShowsTheFirstPageOnce() throws Exception {
        MainActivity main = openFind();
        ViewPager pager = main.getSupportFragmentManager().findFragmentByTag("FIND").getView().findViewById(R.id.vp);
        RecommendFragment news = (RecommendFragment) ((CommunityHomeFragmentAdapter) pager.getAdapter()).getItem(0);
        // Two pages are loaded first, so that a list that kept its old items would show 20.
        await("the first page", () -> news.getView() != null && items(news).getCount() == 10);
        news.onLoadMore();
        await("the second page", () -> items(news).getCount() == 20);

        // paging away and back keeps the fragment but rebuilds its view
        news.getFragmentManager().beginTransaction().detach(news).commitNow();
        // commitNow runs each transaction at once, so the view is gone and rebuilt before the wait
        // starts.
        news.getFragmentManager().beginTransaction().attach(news).commitNow();
        // Waits until the old count of 20 is gone; the exact count is asserted after the wait.
        await("the reloaded page", () -> news.getView() != null && items(news).getCount() != 20);
        // Both a kept list (20) and a list with the first page added twice would fail here.
        assertEquals(10, items(news).getCount());
        TextView title = items(news).getView(0, null, null).findViewById(R.id.info_item_title_tv);
        // The first row is the first news item again, so the reload starts from page 1.
        assertEquals("资讯 1", title.getText().toString());
    }
}
