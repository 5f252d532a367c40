/*
 * Lists diagnosis groups in a RecyclerView, each row holding a title, a connecting line and three
 * CustomDiagnoseView dots. Every row except the last is shown at once, with its dots stopped at
 * their end colour. Binding the last row stores its holder in animHolder and starts
 * ThreadAnimDiagnose. That thread sleeps between steps and sends numbered messages to animHandler,
 * which reveals the row piece by piece. Each step acts on whichever holder animHolder points to
 * when the message arrives.
 */
package com.qualatra.gwead.business.diagnose.widget;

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
import com.qualatra.gwead.business.diagnose.data.DiagnoseDetailData;

import java.util.ArrayList;
import java.util.List;

public class DiagnoseAnimAdapter extends RecyclerView.Adapter {

    private Context context;
    private AnimViewHolder createdHolder;
    /**
     * Holder of the last row, set each time that row is bound and read by every animHandler
     * message.
     */
    private AnimViewHolder animHolder;
    private List<DiagnoseDetailData> items;
    private AlphaAnimation pulseAnimation;
    private AlphaAnimation fadeInAnimation;

    public DiagnoseAnimAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAnimHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createAnimHolder is the only source of holders.
        bindAnimHolder((AnimViewHolder) holder,position);
    }

    /**
     * One shared fadeInAnimation is cancelled before a new one starts, so a later fade replaces an
     * earlier one that is still running. A null view or a negative duration does nothing, and
     * fill-after leaves the view fully opaque at the end.
     */
    public void startFadeIn(View view, int duration){
        if(view != null && duration >= 0){
            if(fadeInAnimation != null){
                fadeInAnimation.cancel();
            }
            fadeInAnimation = new AlphaAnimation(0.0f,1.0f);
            fadeInAnimation.setDuration(duration);
            fadeInAnimation.setFillAfter(true);
            view.startAnimation(fadeInAnimation);
        }
    }

    public void bindAnimHolder(AnimViewHolder animViewHolder, int position) {
        // Nothing is bound while items is null.
        if (items != null) {
            DiagnoseDetailData diagnoseDetailData = items.get(position);
            animViewHolder.titleText.setText(diagnoseDetailData.getGroupItem());
            // position + 1 equal to the size marks the last row; with 4 groups that is position 3.
            if (items.size() == position + 1){
                animHolder = animViewHolder;
                // The line is hidden here so that step 2 of the thread can reveal it with a fade.
                animViewHolder.lineLayout.setVisibility(View.GONE);
                ThreadAnimDiagnose threadAnimDiagnose = new ThreadAnimDiagnose(animHandler);
                // Each bind of the last row starts another thread, so rebinding it plays the
                // sequence again.
                new Thread(threadAnimDiagnose).start();
            } else {
                animViewHolder.titleText.setVisibility(View.VISIBLE);
                animViewHolder.firstAnimView.setVisibility(View.VISIBLE);
                animViewHolder.secondAnimView.setVisibility(View.VISIBLE);
                animViewHolder.thirdAnimView.setVisibility(View.VISIBLE);
                // Stopping sets animating to false, so these dots draw in their end colour without
                // running a timer.
                animViewHolder.firstAnimView.stopAnimation();
                animViewHolder.secondAnimView.stopAnimation();
                animViewHolder.thirdAnimView.stopAnimation();
            }
        }
    }

    public AnimViewHolder createAnimHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_diagnose_anim, parent, false);
        createdHolder = new AnimViewHolder(v);
        return createdHolder;
    }

    @Override
    public int getItemCount() {
        // There are zero rows until setDiagnoseDatas supplies a list.
        return items != null ? items.size() : 0;
    }


    /**
     * Replaces the list reference and refreshes every row, which can rebind the last row and
     * restart its animation.
     */
    public void setDiagnoseDatas(ArrayList<DiagnoseDetailData> data) {
        items = data;
        notifyDataSetChanged();
    }

    class AnimViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView titleText;
        LinearLayout lineLayout;
        CustomDiagnoseView firstAnimView;
        CustomDiagnoseView secondAnimView;
        CustomDiagnoseView thirdAnimView;

        public AnimViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleText = (TextView) this.itemView.findViewById(R.id.tv_item);
            lineLayout = (LinearLayout) this.itemView.findViewById(R.id.lnl_line);
            firstAnimView = (CustomDiagnoseView) this.itemView.findViewById(R.id.anim_view_1);
            secondAnimView = (CustomDiagnoseView) this.itemView.findViewById(R.id.anim_view_2);
            thirdAnimView = (CustomDiagnoseView) this.itemView.findViewById(R.id.anim_view_3);
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the adapter, and messages from ThreadAnimDiagnose touch views on that thread.
     */
    Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Built on the first message only: alpha from 0.25 to 1 over 320 ms, reversing
            // endlessly.
            if(pulseAnimation == null){
                pulseAnimation = new AlphaAnimation(0.25f,1.0f);
                pulseAnimation.setDuration(320);
                pulseAnimation.setFillAfter(true);
                pulseAnimation.setFillBefore(true);
                pulseAnimation.setRepeatMode(Animation.REVERSE);
                pulseAnimation.setRepeatCount(Animation.INFINITE);
            }
            // Step 1, about 100 ms after binding, shows the three dots.
            if (msg.arg1 == 1){
                animHolder.firstAnimView.setVisibility(View.VISIBLE);
                animHolder.secondAnimView.setVisibility(View.VISIBLE);
                animHolder.thirdAnimView.setVisibility(View.VISIBLE);
            }
            // Step 2, at about 350 ms, shows the line and fades it in over 300 ms.
            if (msg.arg1 == 2){
                animHolder.lineLayout.setVisibility(View.VISIBLE);
                startFadeIn(animHolder.lineLayout,300);
            }
            // Steps 3 to 5 arrive at about 610, 870 and 1130 ms and start each dot's colour ramp
            // in turn.
            if (msg.arg1 == 3){
                animHolder.firstAnimView.startAnimation();
            }
            if (msg.arg1 == 4){
                animHolder.secondAnimView.startAnimation();
            }
            if (msg.arg1 == 5){
                animHolder.thirdAnimView.startAnimation();
            }
            // Step 6, at about 1410 ms, clears the line's animation and fades the title in over
            // 260 ms; step 7, at about 1570 ms, matches no branch.
            if (msg.arg1 == 6){
                animHolder.titleText.setVisibility(View.VISIBLE);
                animHolder.lineLayout.clearAnimation();
                startFadeIn(animHolder.titleText,260);

            }
        }
    };

    /**
     * 诊断动画的线程
     */
    public class ThreadAnimDiagnose implements Runnable{
        /**
         * Receives the step messages; bindAnimHolder passes in animHandler.
         */
        private Handler handler = null;

        public ThreadAnimDiagnose(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {

            // An interrupted sleep only prints the stack trace, and the thread then sends the next
            // step early instead of stopping.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // arg1 carries the step number that the handler checks.
            Message msg_1 = new Message();
            msg_1.arg1 = 1;
            handler.sendMessage(msg_1);

            try {
                Thread.sleep(250);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Message msg_2 = new Message();
            msg_2.arg1 = 2;
            handler.sendMessage(msg_2);

            try {
                Thread.sleep(260);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Message msg_3 = new Message();
            msg_3.arg1 = 3;
            handler.sendMessage(msg_3);

            try {
                Thread.sleep(260);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Message msg_4 = new Message();
            msg_4.arg1 = 4;
            handler.sendMessage(msg_4);

            try {
                Thread.sleep(260);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Message msg_5 = new Message();
            msg_5.arg1 = 5;
            handler.sendMessage(msg_5);

            try {
                Thread.sleep(280);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Message msg_6 = new Message();
            msg_6.arg1 = 6;
            handler.sendMessage(msg_6);


            try {
                Thread.sleep(160);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            Message msg_7 = new Message();
            msg_7.arg1 = 7;
            handler.sendMessage(msg_7);
        }
    }


}
