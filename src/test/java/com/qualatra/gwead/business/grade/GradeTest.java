/*
 * Follows one user through credits on Robolectric: the mine tab shows the credits, the day's
 * sign-in adds to them, and the records screen lists the sign-in and asks for a next page. The
 * introduction page opens from the records screen, and the shop tab lists the car types.
 * CarOwner.logIn signs the user in against the rule's back end before MainActivity is built.
 * Screens opened by a tap are built from the intent the tap started, and CarOwner.await waits on
 * the looper until each asynchronous load shows in the views.
 */
package com.qualatra.gwead.business.grade;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qualatra.gwead.R;
import com.qualatra.gwead.business.main.view.MainActivity;
import com.qualatra.gwead.business.vehicle.CarOwner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInRule;

import static com.qualatra.gwead.business.vehicle.CarOwner.await;
import static com.qualatra.gwead.business.vehicle.CarOwner.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The user's credits in the mine tab, the day's sign-in, the credit records
 * (loaded a page at a time) with the introduction to credits, and the car types of the shop.
 */
@RunWith(RobolectricTestRunner.class)
public class GradeTest {

    /**
     * Answers the credit, sign-in, record and car-type requests and logs each call, which the test
     * reads back at the paging step.
     */
    @Rule
    public final StandInRule backend = new StandInRule();

    @Test
    public void signingInEarnsCreditsThatTheRecordsListAndExplain() {
        // Must run before MainActivity is built, so the screen finds a logged-in user.
        CarOwner.logIn(backend, "LGWEF6A50JH000113");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_bottom_mine_lnl).performClick();
        // Runs the tab's fragment change at once, so the credits view can be found in the next
        // line.
        main.getSupportFragmentManager().executePendingTransactions();
        TextView credits = main.findViewById(R.id.mine_credits_tv);
        // A new user starts with 0 credits; the text changes only after the back end answers.
        await("the credits", () -> "0".equals(credits.getText().toString()));

        TextView signIn = main.findViewById(R.id.mine_sign_in_tv);
        click(signIn);
        // The day's sign-in earns 5 credits, so the shown total goes from 0 to 5.
        await("the credits of the sign-in", () -> "5".equals(credits.getText().toString()));
        // Once signed in, the button is turned off, so the day's sign-in cannot be tapped again.
        assertFalse(signIn.isEnabled());

        click(main.findViewById(R.id.mine_credits_rll));
        // The tap starts the records screen, and that intent is used to build it, so it gets
        // whatever extras the tap passed.
        Intent next = shadowOf(main).getNextStartedActivity();
        GradeDetailActivity records = Robolectric.buildActivity(GradeDetailActivity.class, next).setup().get();
        // The records header shows the same total of 5 the mine tab showed.
        assertEquals("5", ((TextView) records.findViewById(R.id.tv_grade)).getText().toString());
        RecyclerView list = records.findViewById(R.id.recyclerview);
        // Only one record exists, the sign-in just made.
        await("the records", () -> list.getAdapter().getItemCount() == 1);
        // The row is created and bound by hand with view type 0, so its texts can be read without
        // laying out the list.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("每日签到", ((TextView) row.itemView.findViewById(R.id.tv_grade_name)).getText().toString());
        // The record shows the credits it earned with a plus sign: +5 for the sign-in.
        assertEquals("+5", ((TextView) row.itemView.findViewById(R.id.tv_grade_num)).getText().toString());

        // pulling past the end asks for the next page (none here) and ends the load
        SmartRefreshLayout more = records.findViewById(R.id.refreshLayout);
        // autoLoadMore returns true when it starts a load, so a false here would mean no next page
        // was asked for.
        assertTrue(more.autoLoadMore());
        await("the next page", () -> !more.isLoading());
        // The request parameters are sent as a JSON string in "request", so it is parsed to read
        // its page number, which must be 2.
        assertTrue(backend.state().calls().stream().anyMatch(c -> "api/credits-list".equals(c.body.getString("r"))
                && "2".equals(JSON.parseObject(c.body.getString("request")).getString("page"))));
        // The second page is empty, so the list still holds the single record.
        assertEquals(1, list.getAdapter().getItemCount());

        click(records.findViewById(R.id.tv_introduce));
        assertEquals(GradeIntroduceActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
        // Built without the started intent; the introduction page needs no extras for its back
        // button to work.
        GradeIntroduceActivity introduce = Robolectric.buildActivity(GradeIntroduceActivity.class).setup().get();
        click(introduce.findViewById(R.id.ib_back));
        assertTrue(introduce.isFinishing());

        main.findViewById(R.id.main_bottom_shop_lnl).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        LinearLayout carTypes = main.findViewById(R.id.ll_iv);
        // The shop's car types are added as children of this layout once loaded, 3 of them.
        await("the car types", () -> carTypes.getChildCount() == 3);
    }
}
