/*
 * Shows diagnosis groups as a RecyclerView list. Every row but the last is drawn as finished, and
 * the last row, the part being diagnosed, plays a staged entry animation. Binding the last
 * position stores its holder in animatingHolder and starts a worker thread that sleeps between
 * steps and sends numbered messages to animHandler. On the adapter's creating thread, the handler
 * reveals the lights, fades in the connecting line, starts each light's color fade, then fades in
 * the title. Data comes only through setDiagnoseDatas.
 */
package com.qualatra.gwead.business.wey.diagnose.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.wey.diagnose.data.DiagnoseDetailData;

import java.util.ArrayList;
import java.util.List;

public class DiagnoseAnimAdapter extends RecyclerView.Adapter<DiagnoseAnimAdapter.ItemViewHolder> {
    private  Context context;
    private ItemViewHolder createdHolder;
    /**
     * This field is shared between bind and animHandler. Queued messages act on whatever holder is
     * stored here when they arrive, so rebinding the last row mid-sequence redirects the remaining
     * steps.
     */
    private ItemViewHolder animatingHolder;
    private List<DiagnoseDetailData> diagnoseDatas;

    private AlphaAnimation blinkAnimation;
    /**
     * The adapter uses a single fade instance. Starting a new fade cancels the previous one, even
     * if it ran on a different view.
     */
    private AlphaAnimation fadeAnimation;

    public DiagnoseAnimAdapter(Context c) {
        this.context = c;
    }

    @Override
    public DiagnoseAnimAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(DiagnoseAnimAdapter.ItemViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        ItemViewHolder holder;

        View item = LayoutInflater.from(context)
                .inflate(R.layout.item_diagnose_anim, parent, false);
        holder = new ItemViewHolder(item);
        createdHolder = holder;

        return holder;
    }

    public void bindItemHolder(ItemViewHolder holder, int position) {
        // With no data set, binding leaves the holder as inflated.
        if(null == diagnoseDatas) return;

        DiagnoseDetailData dData = diagnoseDatas.get(position);

        holder.titleView.setText(dData.getGroupItem());
        //最后一条是正在诊断的部件
        if(diagnoseDatas.size() == position + 1) {
            animatingHolder = holder;
            holder.lineLayout.setVisibility(View.GONE);

            ThreadAnimDiagnose thread = new ThreadAnimDiagnose(animHandler);
            new Thread(thread).start();
        } else {
            // Earlier rows skip the animation: the title and lights appear at once, and
            // finishAnimation puts the lights straight into offColor.
            holder.titleView.setVisibility(View.VISIBLE);
            holder.animViewOne.setVisibility(View.VISIBLE);
            holder.animViewTwo.setVisibility(View.VISIBLE);
            holder.animViewThree.setVisibility(View.VISIBLE);

            holder.animViewOne.finishAnimation();
            holder.animViewTwo.finishAnimation();
            holder.animViewThree.finishAnimation();
        }
    }

    public class ThreadAnimDiagnose implements Runnable{
        private Handler handler = null;

        public ThreadAnimDiagnose(Handler h) {
            handler = h;
        }

        @Override
        public void run() {
            // The gaps are 100, 250, 260, 260, 260, 280 and 160 ms, so messages 1 to 7 go out
            // about 100, 350, 610, 870, 1130, 1410 and 1570 ms after the bind. An interrupt only
            // cuts that sleep short, and the sequence goes on.
            try {
                Thread.sleep(100);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }

            Message msg0 = new Message();
            msg0.arg1 = 1;
            handler.sendMessage(msg0);

            try {
                Thread.sleep(250);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }

            Message msg1 = new Message();
            msg1.arg1 = 2;
            handler.sendMessage(msg1);

            try {
                Thread.sleep(260);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }

            Message msg2 = new Message();
            msg2.arg1 = 3;
            handler.sendMessage(msg2);

            try {
                Thread.sleep(260);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }

            Message msg3 = new Message();
            msg3.arg1 = 4;
            handler.sendMessage(msg3);

            try {
                Thread.sleep(260);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }

            Message msg4 = new Message();
            msg4.arg1 = 5;
            handler.sendMessage(msg4);

            try {
                Thread.sleep(280);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }

            Message msg5 = new Message();
            msg5.arg1 = 6;
            handler.sendMessage(msg5);

            try {
                Thread.sleep(160);
            } catch(InterruptedException e) {
                e.printStackTrace();
            }

            Message msg6 = new Message();
            msg6.arg1 = 7;
            handler.sendMessage(msg6);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the adapter, so the
     * views are touched there while the sleeps happen only on the worker.
     */
    Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(null == blinkAnimation) {
                blinkAnimation = new AlphaAnimation(0.25f, 1.0f);
                blinkAnimation.setDuration(320);
                blinkAnimation.setFillAfter(true);
                blinkAnimation.setFillBefore(true);
                blinkAnimation.setRepeatMode(Animation.REVERSE);
                blinkAnimation.setRepeatCount(Animation.INFINITE);
            }

            if(msg.arg1 == 1) {
                animatingHolder.animViewOne.setVisibility(View.VISIBLE);
                animatingHolder.animViewTwo.setVisibility(View.VISIBLE);
                animatingHolder.animViewThree.setVisibility(View.VISIBLE);
            }

            // The 300 ms line fade starts at step 2 and overlaps the first light's color fade,
            // which starts 260 ms later.
            if(msg.arg1 == 2) {
                animatingHolder.lineLayout.setVisibility(View.VISIBLE);
                fadeInView(animatingHolder.lineLayout, 300);
            }

            // Steps 3 to 5 start one light each, so the three 260 ms color fades run roughly back
            // to back.
            if(msg.arg1 == 3) {
                animatingHolder.animViewOne.startAnimation();
            }

            if(msg.arg1 == 4) {
                animatingHolder.animViewTwo.startAnimation();
            }

            if(msg.arg1 == 5) {
                animatingHolder.animViewThree.startAnimation();
            }

            // The line's finished fade is cleared before the title fades in over 260 ms.
            if(msg.arg1 == 6) {
                animatingHolder.titleView.setVisibility(View.VISIBLE);

                animatingHolder.lineLayout.clearAnimation();
                fadeInView(animatingHolder.titleView, 260);
            }
        }
    };

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null != diagnoseDatas ? diagnoseDatas.size() : 0;
    }

    public void setDiagnoseDatas(ArrayList<DiagnoseDetailData> datas) {
        // The caller's list is kept by reference, so later changes to it show only after another
        // notify.
        diagnoseDatas = datas;
        notifyDataSetChanged();
    }

    public void fadeInView(View view, int duration) {
        // A null view or a negative duration is ignored; a zero duration is allowed.
        if (null == view || duration < 0) return;
        if (null != fadeAnimation) fadeAnimation.cancel();
        fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeAnimation.setDuration(duration);
        fadeAnimation.setFillAfter(true);
        view.startAnimation(fadeAnimation);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        LinearLayout lineLayout;

        TextView titleView;

        CustomDiagnoseView animViewOne, animViewTwo, animViewThree;

        public ItemViewHolder(View v) {
            super(v);
            itemView = v;
            // Each view is looked up once per holder. An id missing from item_diagnose_anim leaves
            // that field null.
            titleView = (TextView) itemView.findViewById(R.id.tv_item);

            lineLayout = (LinearLayout) itemView.findViewById(R.id.lnl_line);

            animViewOne = (CustomDiagnoseView)itemView.findViewById(R.id.anim_view_1);
            animViewTwo = (CustomDiagnoseView)itemView.findViewById(R.id.anim_view_2);
            animViewThree = (CustomDiagnoseView)itemView.findViewById(R.id.anim_view_3);
        }
    }
}
