/*
 * Shows lane guidance from its own LanePainter in a translucent GL surface stacked above other
 * surfaces, and redraws only on request. The painter's events, already delivered on the main
 * thread, are passed to the handlers registered here, and a show event also requests a frame. Each
 * frame holds NativeEnv.SyncObject, sets the painter viewport to the current surface size and
 * renders into that same area.
 */
package com.ellaza.navi;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.SharedGLContext;

import java.util.ArrayList;
import java.util.Iterator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class LaneView extends GLSurfaceView implements GLSurfaceView.Renderer {
	
	private Rect mArea = new Rect();
	
	private ArrayList<LanePainter.EventHandler> mEventHandlers = new ArrayList<LanePainter.EventHandler>();
	
	private LanePainter mLanePainter;
	
	private LanePainter.EventHandler mInternalHandler = null;
	
	public LaneView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		init();
	}

	public LaneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public LaneView(Context context) {
		super(context);
		init();
	}
	
	
	private void init() {
        setEGLContextFactory(new SharedGLContext());
        setEGLContextClientVersion(2);
        setZOrderOnTop(true);
        // An 8-bit alpha channel together with the translucent holder format lets pixels the
        // painter leaves clear show the content beneath.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        setRenderer(this);
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        
        mLanePainter = new LanePainter();
        mInternalHandler = new LanePainter.EventHandler() {
			@Override
			public void onLanePainterEvent(int event, LaneModel model) {
				// Called on the main looper through LanePainter's Handler; registered handlers see
				// each event before any redraw request.
				for (Iterator<LanePainter.EventHandler> itor = mEventHandlers.iterator(); itor.hasNext();) {
					LanePainter.EventHandler handler = itor.next();
					handler.onLanePainterEvent(event, model);
				}
			
				// Only show triggers a redraw; hide is forwarded without one.
				if (event == LanePainter.Event.show) {
					requestRender();
				}
			}
		};
		mLanePainter.addListener(mInternalHandler);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig eglconfig) {
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		mArea.set(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// The outer lock makes setViewport and render a single step. render takes the same monitor
		// again, which Java allows because monitors are reentrant.
		synchronized (NativeEnv.SyncObject) {
			mLanePainter.setViewport(mArea);
			mLanePainter.render(mArea);
		}
	}
	
	/**
	 * 添加事件代理.
	 * @param handler EventHandler对象.
	 */
	public void addEventHandler(LanePainter.EventHandler handler) {
		mEventHandlers.add(handler);
	}
	
	/**
	 * 删除事件代理.
	 * @param handler EventHandler对象.
	 */
	public void removeEventHandler(LanePainter.EventHandler handler) {
		mEventHandlers.remove(handler);
	}
	

    /**
     * 当自身被销毁时请调用此函数.
     */
    public void onDestory() {
		// Only detaches the internal listener; the painter and its native object remain until
		// LanePainter is finalized.
		mLanePainter.removeListener(mInternalHandler);
    }
    
    public void setVisibilityInMainHandler(int visibility) {
    	// Posts the visibility as message.what, so it is applied on the main thread no matter
    	// which thread calls this.
    	mHandler.sendEmptyMessage(visibility);
    }
    
	private Handler mHandler = new Handler(Looper.getMainLooper()){

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			setVisibility(msg.what);
		}
		
	};
	
	/**
	 * 设置LaneView的绘制边缘距离
	 * 此接口仅设置LaneView的绘制边缘距离，不影响View的尺寸，通常跟LanePainter.setAlignment一起使用
	 * @param rect 边缘绘制距离
	 */
	public void setRenderPadding(Rect rect) {
		mLanePainter.setPadding(rect);
	}
	
    /**
     * 获取LaneView的绘制边缘距离
     * @return 边缘绘制距离
     */
    public Rect getRenderPadding() {
    	return mLanePainter.getPadding();
    }
}
