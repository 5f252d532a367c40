/*
 * Owns a native lane-guidance painter, addressed by a long handle from nativeAlloc and freed in
 * finalize. Every handle-based method first checks for a zero handle and then does nothing or
 * returns a fixed fallback, so a failed allocation leaves a painter that draws nothing and reports
 * itself disabled. Native events arrive through a listener installed at construction, which wraps
 * each one in a Message for a main-looper Handler. That Handler delivers the event and its
 * LaneModel to the listeners added through addListener. Rendering, padding reads and padding
 * writes hold NativeEnv.SyncObject.
 */
package com.ellaza.navi;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ellaza.mapdal.NativeEnv;

import java.util.ArrayList;
import java.util.Iterator;

public class LanePainter {
	
    /**
     * Event codes passed as the first argument of onLanePainterEvent.
     */
    public static class Event {
    	/** showLane   */
    	public static final int show	= 0x00000000;
    	
    	/** hideLane  */
    	public static final int hide	= 0x00000001;
    }

    public interface EventHandler {
    	/**
    	 * LanePainter事件函数.
    	 * @param event LanePainter发生的事件.
    	 */
    	void onLanePainterEvent(int event, LaneModel lanemodel);
    }
    
    private static final String TAG = "[LanePainter]";
	
	/**
	 * Zero means no native painter exists; the handle is nonzero only between a successful
	 * nativeAlloc and finalize.
	 */
	private long mHandle = 0;
	
	private ArrayList<EventHandler> mHandlers = new ArrayList<EventHandler>();
	
	public LanePainter() {
		// The native listener is installed only when allocation succeeds. It may be called off the
		// main thread, so it only enqueues the event and never calls listeners directly.
		mHandle = nativeAlloc();
		if (mHandle != 0) {
			nativeSetListener(mHandle, new EventHandler() {
				@Override
				public void onLanePainterEvent(int event, LaneModel lanemodel) {					
					Message message = new Message();
					message.what = event;
					message.obj  = lanemodel;
					mHandler.sendMessage(message);					
				}
				
			});
		}
	}
	
	/**
	 * 设置开关，设置为true表示启用，设置为false表示禁用
	 * @param enabled
	 */
	public void enable(boolean enabled) {
		if (mHandle != 0) {
			nativeEnable(mHandle, enabled);
		}
	}
	
	/**
	 * 返回当前是否启用
	 * @return 当前启用状态
	 */
	public boolean isEnabled() {
		if (mHandle != 0) {
			return nativeIsEnabled(mHandle);
		}
		return false;
	}
	
	/**
	 * 设置对齐样式
	 * @param alignment
	 */
	public void setAlignment(int alignment) {
		if (mHandle != 0) {
			nativeSetAlignment(mHandle, alignment);
		}
	}
	
	/**
	 * 返回当前对齐样式
	 * @return 对齐样式
	 */
	public int getAlignment() {
		if (mHandle != 0) {
			return nativeGetAlignment(mHandle);
		}
		// Fallback alignment value returned when no native painter exists.
		return 4;
	}
	
	/**
	 * 绘制车道信息
	 * @param area 绘制的范围
	 */
	public void render(Rect area) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeRender(mHandle, area.left, area.top, area.right, area.bottom);
			}
		}
	}
	
	/**
	 * 设置绘制的范围
	 * @param area 绘制的范围
	 */
	protected void setViewport(Rect area) {
		// Takes no handle, so it runs whatever mHandle holds and does not lock
		// NativeEnv.SyncObject itself; LaneView calls it while already holding that lock.
		nativeSetViewport(area.left, area.top, area.right, area.bottom);
	}
	
	/**
	 * 添加事件代理.
	 * @param handler EventHandler对象.
	 */
	public void addListener(EventHandler handler) {
		// Listeners added while the handle is zero are dropped, since no native listener was
		// installed to produce events.
		if (mHandle != 0) {
			mHandlers.add(handler);
		}
	}
	
	/**
	 * 删除事件代理.
	 * @param handler EventHandler对象.
	 */
	public void removeListener(EventHandler handler) {
		if (mHandle != 0) {
			mHandlers.remove(handler);
		}
	}
	
	/**
	 * 设置边距.
	 * @param rect 边距.
	 */
	public void setPadding(Rect rect) {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				nativeSetPadding(mHandle, rect.left, rect.top, rect.right, rect.bottom);
			}
		}
	}
	
	/**
	 * 获取边距.
	 * @return 边距.
	 */
	public Rect getPadding() {
		if (mHandle != 0) {
			synchronized (NativeEnv.SyncObject) {
				return nativeGetPadding(mHandle);
			}
		}
		// Null tells the caller that there is no native painter.
		return null;
	}
	
	private Handler mHandler = new Handler(Looper.getMainLooper()){

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int event = msg.what;
			LaneModel	laneModel = (LaneModel)msg.obj;
			// Runs on the main thread and calls listeners in the order they were added.
			for (Iterator<EventHandler> itor = mHandlers.iterator(); itor.hasNext();) {
				EventHandler handler = itor.next();
				handler.onLanePainterEvent(event, laneModel);
			}
		}
		
	};

	@Override
	protected void finalize() throws Throwable {
		// Freeing only a nonzero handle and then zeroing it keeps a repeated call from freeing the
		// same native object twice.
		if (mHandle != 0) {
			nativeFree(mHandle);
			mHandlers.clear();
			mHandle = 0;
		}
		super.finalize();
	}
	
	private static native long nativeAlloc();
	private static native void nativeFree(long handle);
	private static native void nativeEnable(long handle, boolean enabled);
	private static native boolean nativeIsEnabled(long handle);
	private static native void nativeSetAlignment(long handle, int alignment);
	private static native int nativeGetAlignment(long handle);
	private static native void nativeRender(long handle, int left, int top, int right, int bottom);
	private static native void nativeSetListener(long handle, EventHandler handler);
	private static native void nativeSetViewport(int left, int top, int right, int bottom);
	private static native void nativeSetPadding(long handle, int left, int top, int right, int bottom);
	private static native Rect nativeGetPadding(long handle);
}
