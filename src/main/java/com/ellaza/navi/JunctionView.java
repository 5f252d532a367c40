/*
 * Hosts the native junction-view renderer in a GL surface that redraws only on request.
 * Construction installs a shared EGL context factory, makes the view its own renderer, and
 * registers an internal listener with ExpandView3. That listener passes each native event to a
 * snapshot of the handlers added here, and requests a frame when the event code is 2. Each frame
 * holds NativeEnv.SyncObject, reapplies the viewport saved by onSurfaceChanged, and renders only
 * when ExpandView3 reports something to show. onDestory unregisters the listener and calls
 * ExpandView3.cleanup.
 */
package com.ellaza.navi;

import android.content.Context;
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

public class JunctionView extends GLSurfaceView implements GLSurfaceView.Renderer {
	
    private SharedGLContext mSharedGLContext = new SharedGLContext();

	private Rect mArea = new Rect();
	
	private ArrayList<ExpandView3.EventHandler> mEventHandlers = new ArrayList<ExpandView3.EventHandler>();
	
	private ExpandView3.EventHandler mInternalHandler = null;
	
	public JunctionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		innerInit();
	}

	public JunctionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		innerInit();
	}
	
	public JunctionView(Context context) {
		super(context);
		innerInit();
	}
	
	/**
	 * 初始化底层资源,请务在其他函数调用前调用本函数.
	 */
	public static void init() {
		ExpandView3.init();
	}
	
	/**
	 * 销毁底层资源,请务在其他函数调用后调用本函数.
	 */
	public static void cleanup() {
		ExpandView3.cleanup();
	}
    
    /** 内部成员初始化 */
    private void innerInit() {
        // The context factory and client version must be set before setRenderer, because
        // GLSurfaceView rejects both once a renderer is attached.
        setEGLContextFactory(mSharedGLContext);
        setEGLContextClientVersion(2);
        setZOrderMediaOverlay(true);
        setRenderer(this);
        // In when-dirty mode a frame is drawn only after requestRender, such as the one in the
        // internal handler below, or after a surface change.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        ExpandView3.init();
        mInternalHandler = new ExpandView3.EventHandler() {
			@Override
			public void onExpandViewEvent(int what) {
				// Forwarding runs on whatever thread the native event arrives on; handlers are
				// called from a copy of the list taken while holding its lock.
				ArrayList<ExpandView3.EventHandler> handlers;
				synchronized (mEventHandlers) {
					handlers = new ArrayList<ExpandView3.EventHandler>(mEventHandlers);
				}
				for (Iterator<ExpandView3.EventHandler> itor = handlers.iterator(); itor.hasNext();) {
					ExpandView3.EventHandler handler = itor.next();
					handler.onExpandViewEvent(what);
				}
			
				// Event code 2 also schedules a frame; every other code is only forwarded.
				if (what == 2) {
					requestRender();
				}
			}
        };
		ExpandView3.addEventHandler(mInternalHandler);
	}
    
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// The area is stored so each frame can reset the native viewport; for example, a 720x400
		// surface gives Rect(0, 0, 720, 400).
		mArea.set(0, 0, width, height);
		ExpandView3.resizeScreen(mArea);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// When shouldDisplay is false the frame is left as is. Rendering holds the shared native
		// lock, so it cannot interleave with other native work that takes the same lock.
		if (ExpandView3.shouldDisplay()) {
			synchronized (NativeEnv.SyncObject) {
				ExpandView3.setViewport(mArea);
				ExpandView3.render();
			}
		}
	}
	
	/**
	 * 添加事件代理.
	 * @param handler EventHandler对象.
	 */
	public void addEventHandler(ExpandView3.EventHandler handler) {
		synchronized (mEventHandlers) {
			mEventHandlers.add(handler);
		}
	}
	
	/**
	 * 删除事件代理.
	 * @param handler EventHandler对象.
	 */
	public void removeEventHandler(ExpandView3.EventHandler handler) {
		synchronized (mEventHandlers) {
			mEventHandlers.remove(handler);
		}
	}
	
    /**
     * 当自身被销毁时请调用此函数.
     */
    public void onDestory() {
		synchronized (mEventHandlers) {
			mEventHandlers.clear();
		}
		// After this the handler list is null, so addEventHandler and removeEventHandler must not
		// be called on a destroyed view.
		mEventHandlers = null;
		ExpandView3.removeEventHandler(mInternalHandler);
		mInternalHandler = null;
        ExpandView3.cleanup();
    }	
    
    /**
     * Calls the base implementation directly, so a posted change does not re-enter the override
     * below and get posted again.
     */
    private void setVisibilityOfParent(int visibility) {
    	super.setVisibility(visibility);
	}
    
    @Override
    public void setVisibility(int visibility) {
    	// Inside the native message loop or timer pump, the change is posted to the main looper
    	// with the visibility carried as message.what; anywhere else it is applied at once.
    	if (NativeEnv.isInRunMessageLoop() || NativeEnv.isInTimerPump()) {
    		mHandler.sendEmptyMessage(visibility);
    	} else {
			super.setVisibility(visibility);
		}
    }
    
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			setVisibilityOfParent(msg.what);
		}
	};
    
    /**
     * 手动设置数据包URL.
     * @param type 数据包类型.
     * @param urlBase base URL.
     */
    public void setUrlBase(int type, String urlBase) {
    	ExpandView3.setUrlBase(type, urlBase);
    }
}
