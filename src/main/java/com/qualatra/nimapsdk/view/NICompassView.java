/*
 * An ImageView that shows the map heading by rotating itself and resets the map to north when
 * clicked. setHeading2 stores the target as 360 minus the heading. On the main thread it calls
 * animateToHeading directly; from other threads it posts through CompassHandler, whose Looper is
 * that of the thread that built the view. With auto-hide on, a rotation that settles at 0 or 360
 * posts fadeRunnable, and the fade sets the view GONE when it ends. setVisibility is overridden so
 * hiding clears animations and showing resets the current heading to 0.
 */
package com.qualatra.nimapsdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.ellaza.mapdal.NativeEnv;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * 描述：指南针
 */
public class NICompassView extends ImageView {


    // Static properties
    public static final int ANIMATION_DURATION_ROTATE = 400;
    public static final int ANIMATION_DURATION_FADE = 400;

    private NIMapView mapView = null;

    // Custom click event
    private OnClickListener customClickListener = null;

    /**
     * Angles in degrees, where 0 and 360 both mean north. currentHeading is the angle last
     * animated to; targetHeading is the angle most recently requested through setHeading2.
     */
    private float currentHeading = 0f;
    private float targetHeading = 0f;

    private Context context = null;
    private Handler handler = null;
    private RotateAnimation rotateAnimation = null;
    private AlphaAnimation fadeAnimation = null;

    /**
     * Off by default. When on, a compass pointing north fades out and stays GONE until the next
     * heading change, since setHeading2 still accepts updates while it is hidden.
     */
    private boolean autoHideEnabled = false;

    /**
     * 构造方法
     *
     * @param context 当前的上下文{@link Context}
     */
    public NICompassView(final Context context) {
        super(context);
        this.init(context);
    }

    /**
     * 构造方法
     *
     * @param context 当前上下文
     * @param attrs   属性列表
     */
    public NICompassView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    /**
     * 初始化方法
     *
     * @param context 上下文
     */
    private void init(final Context context) {

        // Init parameters
        this.currentHeading = 0f;
        this.context = context;

        // Init fade-out animation
        this.fadeAnimation = new AlphaAnimation(1, 0);
        this.fadeAnimation.setDuration(ANIMATION_DURATION_FADE);
        this.fadeAnimation.setInterpolator(new DecelerateInterpolator());
        this.fadeAnimation.setFillAfter(true);
        this.fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(final Animation animation) {
                // If a heading away from north arrived after the fade was posted, the fade is
                // cancelled so the compass stays visible.
                if (targetHeading != 360f
                        && targetHeading != 0f) {
                    fadeAnimation.cancel();
                }
            }

            public void onAnimationRepeat(final Animation animation) {
                if (targetHeading != 360f
                        && targetHeading != 0f) {
                    fadeAnimation.cancel();
                }
            }

            public void onAnimationEnd(final Animation animation) {
                if (targetHeading == 360f
                        || targetHeading == 0f) {
                    setVisibility(View.GONE);
                }
            }
        });

        // Handle click event
        this.setOnClickListener(new OnClickListener() {
            public void onClick(final View view) {
                if (mapView != null) {
                    if (currentHeading != 0f) {
                        mapView.getMapRenderer().beginAnimations();
                        mapView.getMapRenderer().setHeading(0f);
                        mapView.getMapRenderer().setElevation(90f);
                        mapView.getMapRenderer().commitAnimations(ANIMATION_DURATION_ROTATE, 0);
                        if (customClickListener != null) {
                            customClickListener.onClick(view);
                        }
                    }
                }
            }
        });

        // Init handler
        this.handler = new CompassHandler(this);
    }


    /**
     * Indicates whether the compass should fade out and become GONE once it points north again.
     *
     * @param enabled TRUE if the compass should hide automatically, else FALSE.
     */
    public void setAutoHideEnabled(final boolean enabled) {
        this.autoHideEnabled = enabled;
    }

    /**
     * Defines a custom on click event listener for this view. It is called after the default
     * click event has reset the map view rotation.
     *
     * @param listener The custom on click event listener.
     */
    public void setCustomOnClickListener(final OnClickListener listener) {
        this.customClickListener = listener;
    }

    /**
     * Returns The custom on click event listener.
     *
     * @return The custom on click event listener.
     */
    public OnClickListener getCustomOnClickListener() {
        return this.customClickListener;
    }

    /**
     * Sets the {@link NIMapView} instance which should be managed by this view.
     *
     * @param mapView The {@link NIMapView} instance to manage.
     */
    public void setMapView(final NIMapView mapView) {
        this.mapView = mapView;
    }

    /**
     * 设置地图朝向角度
     *
     * @param heading 角度
     */
    public void setHeading2(final float heading) {
        // Updates are ignored while the compass is not VISIBLE, unless auto-hide may have hidden it.
        if (getVisibility() == View.VISIBLE || autoHideEnabled) {
            // Stored as 360 minus the map heading, so the compass turns opposite to the map; a map
            // heading of 90 gives 270.
            targetHeading = 360 - heading;

            // Off the main thread, pending messages are removed before a new one is sent, so only
            // the newest request stays queued; the handler reads targetHeading when it runs.
            if (Thread.currentThread().getId() != NativeEnv.getMainThreadId()) {
                handler.removeMessages(0);
                handler.sendEmptyMessage(0);
            } else {
                animateToHeading();
            }
        }
    }

    @Override
    public void setVisibility(final int visibility) {
        // Hiding clears the running animation, so fillAfter does not leave a rotated or faded
        // image. Showing resets currentHeading to 0, so the next rotation starts from north.
        if (visibility == View.GONE
                || visibility == View.INVISIBLE) {
            this.clearAnimation();
        } else {
            this.currentHeading = 0f;
        }
        super.setVisibility(visibility);
    }

    /**
     * Animate the compass to display the target heading.
     */
    private void animateToHeading() {

        // Does nothing when the heading has not changed by more than 1e-7 degrees.
        if (!(Math.abs(this.currentHeading - this.targetHeading) < 0.0000001)) {

            if (this.rotateAnimation != null
                    && !this.rotateAnimation.hasEnded()) {
                this.rotateAnimation.cancel();
            }

            this.setAlpha(255);

            // A compass hidden by auto-hide becomes visible again. Because setVisibility resets
            // currentHeading to 0 and fromHeading is read afterwards, a compass that was hidden
            // rotates from north.
            if (this.getVisibility() != View.VISIBLE) {
                this.setVisibility(View.VISIBLE);
            }

            float toHeading = this.targetHeading;
            float fromHeading = this.currentHeading;

            // Wraps across north to take the short way: going from 350 to 10 animates 350 to 370
            // instead of turning back 340 degrees, and going from 10 to 350 animates 370 to 350.
            if (currentHeading > 315.0f && currentHeading <= 360.0f && targetHeading < 45.0f) {
                toHeading = this.targetHeading + 360;
            } else {
                if (currentHeading < 45.0f && targetHeading > 315.0f && targetHeading <= 360.0f) {
                    fromHeading = this.currentHeading + 360;
                }
            }

            // Rotates about the centre of the view.
            this.rotateAnimation = new RotateAnimation(fromHeading, toHeading,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            this.rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(final Animation animation) {
                }

                public void onAnimationRepeat(final Animation animation) {
                }

                public void onAnimationEnd(final Animation animation) {
                    if (targetHeading == 360f
                            || targetHeading == 0f) {
                        // Only a rotation that ends at north schedules the fade; fadeRunnable
                        // itself checks autoHideEnabled.
                        handler.post(fadeRunnable);
                    }
                }
            });

            // Start the animation
            this.currentHeading = this.targetHeading;
            // Heading rotations last 50 ms; ANIMATION_DURATION_ROTATE is used only for the map
            // reset on click.
            this.rotateAnimation.setDuration(50);
            this.rotateAnimation.setFillAfter(true);
            this.startAnimation(rotateAnimation);

            this.invalidate();
        }
    }

    /**
     * 自定义背景
     *
     * @param name 图片名
     */
    public void setBackground(final String name) {
        // Loads the image from the app's assets by file name; an IOException leaves the current
        // image unchanged.
        try {
            // Set background drawable from asset
            final InputStream inputStream = context.getAssets().open(name);
            final Drawable driveable = Drawable.createFromStream(inputStream, name);
            this.setImageDrawable(driveable);
        } catch (IOException e) {
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 自动隐藏方案
     */
    private Runnable fadeRunnable = new Runnable() {
        public void run() {
            // Checks the target again because a new heading may have arrived between the post and
            // the run.
            if (autoHideEnabled) {
                if (targetHeading == 360f
                        || targetHeading == 0f) {
                    fadeAnimation.reset();
                    startAnimation(fadeAnimation);
                }
            }
        }
    };

    /**
     * 在主线程刷新指南针的Handler
     */
    private static class CompassHandler extends Handler {

        private WeakReference<NICompassView> viewRef = null;

        public CompassHandler(final NICompassView view) {
            super();
            this.viewRef = new WeakReference<NICompassView>(view);
        }

        /**
         * Each message runs animateToHeading on this handler's thread, using whatever target is
         * current at that moment.
         */
        public void handleMessage(final Message msg) {
            this.viewRef.get().animateToHeading();
        }
    }
}
