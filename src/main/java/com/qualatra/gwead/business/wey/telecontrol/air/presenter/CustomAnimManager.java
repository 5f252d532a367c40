package com.qualatra.gwead.business.wey.telecontrol.air.presenter;

import android.view.View;
import android.view.animation.Animation;

import java.util.List;

/**
 * Plays a chain of animations one after another: the view at index i shows and runs the
 * animation at index i, and the next one starts when it ends. The listener hears each start and
 * only the end of the last animation.
 */
public class CustomAnimManager {

    private final List<View> views;
    private final List<Animation> animations;
    private OnEndListener onEndListener;

    /**
     * Both lists are kept as passed, so changes to them affect which steps play.
     */
    public CustomAnimManager(List<View> views, List<Animation> animations) {
        this.views = views;
        this.animations = animations;
    }

    public void setOnEndListener(OnEndListener onEndListener) {
        this.onEndListener = onEndListener;
    }

    public void start() {
        // With empty lists nothing plays and no callback fires.
        play(0);
    }

    private void play(final int index) {
        // The chain stops at the shorter list; extra entries in the longer one are never played.
        if (index >= views.size() || index >= animations.size()) {
            return;
        }
        final View view = views.get(index);
        final Animation animation = animations.get(index);
        // Replaces any listener already on this Animation.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
                if (onEndListener != null) {
                    onEndListener.onAnimationStart(a, view);
                }
            }

            @Override
            public void onAnimationEnd(Animation a) {
                // The next step starts from the end callback, so steps never overlap. Only the
                // last end is reported.
                if (index + 1 < views.size() && index + 1 < animations.size()) {
                    play(index + 1);
                } else if (onEndListener != null) {
                    onEndListener.onAnimationEnd(a, view);
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        // The view is shown before it starts, so a hidden view can play its animation. It is never
        // hidden again here.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    public interface OnEndListener {
        void onAnimationStart(Animation animation, View view);

        void onAnimationEnd(Animation animation, View view);
    }
}
