/*
 * Runs a one-shot lottery screen: a 3×3 grid of prize images whose outer eight cells light up in
 * turn, then asks the server for the draw result and hands off to a result screen. A click on the
 * draw button disables it, picks a spin length and starts SpinRunnable, which reposts itself every
 * 100 ms through handler. Each tick makes handleMessage light the cell at ringOrder[currentIndex]
 * through highlightItem. When elapsed reaches targetDuration the spin stops and requestAward's
 * callback either re-enables the button or finishes and opens GoodPlayerAward or
 * GoodPlayerAwarder.
 */
package com.qualatra.gwead.business.goodplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.net.model.goodplayer.GoodPlayerRequest;
import com.qualatra.gwead.net.model.goodplayer.goodplayeraward.GoodPlayerAwardListener;
import com.qualatra.gwead.net.model.goodplayer.goodplayeraward.GoodPlayerAwardModel;
import com.qualatra.gwead.net.model.goodplayer.goodplayeraward.GoodPlayerAwardResponse;

import java.util.Random;

public class GoodPlayerLottery extends Activity {

    /**
     * Position in ringOrder, not a grid cell index; it wraps from 7 back to 0 and is not reset
     * when a spin ends, so a later spin carries on from where the last one stopped.
     */
    int currentIndex;
    /**
     * Milliseconds spun so far, counted in 100 ms ticks; set back to 0 when a spin ends.
     */
    int elapsed;
    /**
     * Spin length in ms, chosen per click; the spin ends on the first tick where elapsed has
     * reached it.
     */
    int targetDuration;
    private GridView gridView;
    private ImageButton lotteryButton;
    private LotteryAdapter adapter;
    private SpinRunnable spinTask;
    Context context;

    /**
     * Cell images in grid order, row by row; index 4 is the centre cell, which ringOrder skips and
     * highlightItem leaves alone.
     */
    private int[] lotteryImages = new int[]{
            R.drawable.lottery_1,
            R.drawable.lottery_2,
            R.drawable.lottery_3,
            R.drawable.lottery_4,
            R.drawable.btn_lottery_and,
            R.drawable.lottery_5,
            R.drawable.lottery_6,
            R.drawable.lottery_7,
            R.drawable.lottery_8
    };

    /**
     * Highlight overlays matched by index to lotteryImages, so both arrays must keep nine entries
     * in the same order.
     */
    private int[] frameImages = new int[]{
            R.drawable.waikuang_1,
            R.drawable.waikuang_2,
            R.drawable.waikuang_3,
            R.drawable.waikuang_4,
            R.drawable.waikuang_9,
            R.drawable.waikuang_5,
            R.drawable.waikuang_6,
            R.drawable.waikuang_7,
            R.drawable.waikuang_8
    };

    // Grid cells visited in order around the centre cell (index 4)
    private int[] ringOrder = new int[]{
            0, 1, 2, 5, 8, 7, 6, 3
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_player_lottery);
        context = this;
        initGrid();
        Intent i = getIntent();
        String rank = i.getStringExtra("rank");
        String startTime = i.getStringExtra("startTime");
        String endTime = i.getStringExtra("endTime");
        ((TextView) findViewById(R.id.textView3)).setText("恭喜您成为第" + rank + "位参与用户，送1次抽奖机会，赶快试试手气吧");
        ((TextView) findViewById(R.id.textView2)).setText("活动时间：" + startTime + "--" + endTime);
        ((ImageButton) findViewById(R.id.imageButtonCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops any queued tick so the spin stops reposting itself once the screen closes.
                handler.removeCallbacks(spinTask);
                finish();
            }
        });
        lotteryButton = (ImageButton) findViewById(R.id.imageButtonlottery);
        lotteryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blocks repeat clicks while a spin and its award request run; requestAward's
                // callback turns the button back on only on failure.
                lotteryButton.setClickable(false);
                Random rand = new Random();
                // nextInt(2000) yields 0..1999, so a spin lasts 2000..3999 ms; e.g. 2350 gives 25
                // runs, since the run at elapsed 2300 reposts and the run at 2400 stops.
                targetDuration = rand.nextInt(2000) + 2000;
                spinTask = new SpinRunnable();
                // Only this first run happens on a worker thread; every later run is posted
                // through handler and so runs on the main thread.
                new Thread(spinTask).start();
            }
        });
    }

    /**
     * Built without a looper argument during the activity's construction, so it binds to the main
     * thread's looper and every highlight step touches the grid on that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Lights one ring cell and advances; e.g. with currentIndex 3 it lights grid cell 5
            // and moves to 4, and after index 7 (cell 3) it wraps to 0.
            highlightItem(ringOrder[currentIndex]);
            currentIndex++;
            if (currentIndex >= ringOrder.length) {
                currentIndex = 0;
            }
        }
    };

    class SpinRunnable implements Runnable {
        @Override
        public void run() {
            // Queues one highlight step per run, including the run that ends the spin.
            handler.sendEmptyMessage(0);
            if (elapsed >= targetDuration) {
                handler.removeCallbacks(spinTask);

                // By the time a spin ends this run is on the main thread, so the step queued above
                // has not run yet and currentIndex still points at the cell that step will light.
                if (ringOrder[currentIndex] < 4) {
                    String choose = "" + (ringOrder[currentIndex] + 1);
                    lotteryButton.setClickable(false);
                    requestAward();
                } else {
                    lotteryButton.setClickable(false);
                    requestAward();
                }
                elapsed = 0;
                targetDuration = 0;
            } else {
                // Schedules the next tick 100 ms later on the handler's thread; elapsed grows by
                // the delay just posted.
                handler.postDelayed(spinTask, 100);
                elapsed += 100;
            }
        }
    }

    /**
     * Asks the server for this user's draw result. A null response or an error message other than
     * Success re-enables the draw button, the latter also toasting the message; Success picks
     * which result screen to open.
     */
    private void requestAward() {
        GoodPlayerAwardModel model = new GoodPlayerAwardModel(this);
        GoodPlayerRequest req = new GoodPlayerRequest();
        String userId = AppConfigParam.getInstance().getUserId(this);
        req.setUserId(userId);
        model.requestGoodPlayerAward(req, new GoodPlayerAwardListener() {
            @Override
            public void onGoodPlayerAwardResponse(GoodPlayerAwardResponse response) {
                if (response == null) {
                    lotteryButton.setClickable(true);
                    return;
                } else {
                    if (!response.getErrorMsg().equals("Success")) {
                        lotteryButton.setClickable(true);
                        Toast toast = Toast.makeText(GoodPlayerLottery.this, response.getErrorMsg(), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        // Each field is copied only when non-empty, so empty strings in the
                        // response reach the checks below as null.
                        String ifWin = null;
                        // These checks skip null and empty values. The && stops before isEmpty is
                        // called on null.
                        if (response.getIfWin() != null && !response.getIfWin().isEmpty()) {
                            ifWin = response.getIfWin();
                        }
                        String gift = null;
                        if (response.getGift() != null && !response.getGift().isEmpty()) {
                            gift = response.getGift();
                        }
                        String giftType = null;
                        if (response.getGiftType() != null && !response.getGiftType().isEmpty()) {
                            giftType = response.getGiftType();
                        }
                        String startTime = null;
                        if (response.getStartTime() != null && !response.getStartTime().isEmpty()) {
                            startTime = response.getStartTime();
                        }
                        // ifWin 1 with giftType 1 opens GoodPlayerAward with all four extras;
                        // ifWin 1 with any other or missing giftType opens GoodPlayerAwarder with
                        // only the gift; any other ifWin, null included, opens GoodPlayerAward
                        // with only ifWin.
                        if ("1".equals(ifWin)) {
                            if ("1".equals(giftType)) {
                                Intent intent = new Intent(GoodPlayerLottery.this, GoodPlayerAward.class);
                                intent.putExtra("ifWin", ifWin);
                                intent.putExtra("gift", gift);
                                intent.putExtra("giftType", giftType);
                                intent.putExtra("startTime", startTime);
                                finish();
                                startActivity(intent);
                            } else {
                                Intent intent2 = new Intent(GoodPlayerLottery.this, GoodPlayerAwarder.class);
                                intent2.putExtra("gift", gift);
                                finish();
                                startActivity(intent2);
                            }
                        } else {
                            Intent intent3 = new Intent(GoodPlayerLottery.this, GoodPlayerAward.class);
                            intent3.putExtra("ifWin", ifWin);
                            finish();
                            startActivity(intent3);
                        }
                    }
                }
            }
        });
    }

    /**
     * Must run after setContentView, since it looks the grid up in the inflated layout.
     */
    private void initGrid() {
        gridView = (GridView) findViewById(R.id.gridview);
        adapter = new LotteryAdapter();
        gridView.setAdapter(adapter);
    }


    class LotteryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return lotteryImages.length;
        }

        @Override
        public Object getItem(int position) {
            return lotteryImages[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh cell on every call and ignores convertView, so a rebuilt cell shows
            // only its background image and loses any overlay that highlightItem set.
            View view = View.inflate(GoodPlayerLottery.this, R.layout.gplotteryitem, null);

            ImageView resourcImage = (ImageView) view.findViewById(R.id.img);
            resourcImage.setBackgroundResource(lotteryImages[position]);

            return view;
        }
    }

    /**
     * Walks the grid's current children, which match grid positions only while all nine cells are
     * laid out. The chosen cell gets its image plus its frame overlay, every other cell except the
     * centre (4) has its overlay cleared, and the centre is left as it is.
     */
    private void highlightItem(int index) {
        for (int i = 0, len = gridView.getChildCount(); i < len; i++) {
            if (i == index) {
                ((ImageView) gridView.getChildAt(i).findViewById(R.id.img)).setBackgroundResource(lotteryImages[index]);
                ((ImageView) gridView.getChildAt(i).findViewById(R.id.img)).setImageDrawable(ContextCompat.getDrawable(context, frameImages[index]));
            } else if (i != 4) {
                ((ImageView) gridView.getChildAt(i).findViewById(R.id.img)).setBackgroundResource(lotteryImages[i]);
                ((ImageView) gridView.getChildAt(i).findViewById(R.id.img)).setImageDrawable(null);
            }
        }
    }
}
