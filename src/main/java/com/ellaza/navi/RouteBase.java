/*
 * Wraps a reference-counted native route, identified by a long handle. It exposes the route's
 * length, time, cost, shape, turn-by-turn descriptions, segments and traffic (TMC) data through
 * native calls. A nonzero handle gains a reference on construction and drops it in finalize, so
 * each wrapper keeps the route alive while it is reachable. Every query first checks for a zero
 * handle and, if it finds one, returns a fixed default such as 0, false, null, -1 or a Type or
 * TmcStyle constant instead of calling native code. Equality and hashing use the handle alone, so
 * wrappers around the same native route compare equal.
 */
package com.ellaza.navi;

import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;

import com.ellaza.mapdal.DateTime;

public class RouteBase {
    private static final String TAG = "[RouteBase]";
    /**
     * Raw native route handle. Zero means no route, and the field is reset to zero once the
     * reference is released.
     */
    private long mRouteBase = 0;
    
    /**
     * Values returned by getType.
     */
    public class Type {
        /** 本地路径  */
        public static final int offline         = 1; 
        /** 网络路径   */
        public static final int online          = 2;
    };

    /**
     * Values for setDirectionsFlag, which controls how adjacent descriptions are combined.
     */
    public class DirectionsFlag {
        /** 原始路径 ,不合并,不展开 */
        public static final int origin          = 0; 
        /** 同名同侧合并 */
        public static final int merged          = 1;
        /** 同名同侧不合并 */
        public static final int expand          = 2;
    };

    /**
     * TMC描述二级分类,用于导航中的描述提示
     */
    public class RouteDescriptionStyle {
        /** 缺省类型,TMC信息描述文本较为详细 */
    	public static final int defaultMode = 0;
        /** 仅文本只显示有描述的条目；文本只显示道路名称且修饰词、位置相同（左右转等）的合并显示（例如：从黄河路右转前进） */
    	public static final int nameOnly    = 1;
    }

    /**
     * TMC风格(TMC信息描述文本风格，一级分类),用于导航中TMC缩略图,路线概览的描述,路线逐向
     */
    public class TmcStyle {
        /** 缺省类型 */
    	public static final int normal      = 1;
        /** 弱显示类型 */
    	public static final int weaker      = 2;
    };

    /** @see RouteBase#getSegmentPriority(int) */
    public class SegmentPriority {
        /**
         * Values returned by getSegmentPriority; there is no constant for 7, and -1 from that
         * method means failure.
         */
        public static final int highway         = 0;
        public static final int expWay          = 1;
        public static final int arterial        = 2;
        public static final int localMajor      = 3;
        public static final int local           = 4;
        public static final int localPath       = 5;
        public static final int localMinor      = 6;
        public static final int other           = 8;
        public static final int bicycleLane     = 9;
        /** 轮渡 */
        public static final int sailingRoute    = 10;
        /** 步行 */
        public static final int pedestrian		= 11;
    }
    
    /**
     * 该值表示忽略路线当前已经走过的距离进行偏航判断
     */
    public static final int NO_USE_CURRENT_DISTANCE = 0x7fffffff;
    
	/**
	 * Takes a new native reference only for a nonzero handle, balanced by the single release in
	 * finalize. A zero handle gives an empty route whose getters all return defaults.
	 */
	public RouteBase(long pHandle) {
		mRouteBase = pHandle;
		if (pHandle != 0) {
			nativeAddRef(pHandle);
		}
	}

	/**
	 * Returns the raw handle without adding a reference. This wrapper's reference ends when it is
	 * finalized, so code holding the raw handle should keep the wrapper reachable.
	 */
	public long getRouteBase() {
		return mRouteBase;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit handle into 32 bits. For handle 0x100000002 the shift gives 0x1, the
		// XOR gives 0x100000003, the int cast gives 3, and the result is 31 * 1 + 3 = 34.
		result = prime * result + (int) (mRouteBase ^ (mRouteBase >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires an exact class match, so a subclass instance never equals a RouteBase even when
		// both hold the same handle.
		if (getClass() != obj.getClass())
			return false;
		RouteBase other = (RouteBase) obj;
		if (mRouteBase != other.mRouteBase)
			return false;
		return true;
	}
	@Override
	protected void finalize() throws Throwable {
		try {
			// Zeroing after the release means a repeated call does nothing more.
			if (mRouteBase != 0) {
				nativeRelease(mRouteBase);
				mRouteBase = 0;
			}
		} finally {
			super.finalize();
		}
	}

    // 获取路线的类型：本地 网络
	public int getType() {
		// Every getter follows this shape: check the handle, call native code, and otherwise
		// return a default; an empty route reports offline here.
		if (mRouteBase != 0) {
			return nativeGetType(mRouteBase);
		}
		return Type.offline;
	}
	
    // 获取路线的总长度
	public int getLength() {
		if (mRouteBase != 0) {
			return nativeGetLength(mRouteBase);
		}
		return 0;
	}
	
    // 获取路线的预计到达时间
    // @return 秒数
	public int getEstimatedTime() {
		if (mRouteBase != 0) {
			return nativeGetEstimatedTime(mRouteBase);
		}
		return 0;
	}
	
    // 获取收费金额
	public int getToolCharge() {
		if (mRouteBase != 0) {
			return nativeGetToolCharge(mRouteBase);
		}
		return 0;
	}
	
    // 获取此路径的路径规划参数
	public RoutePlan getPlan() {
		if (mRouteBase != 0) {
			return nativeGetPlan(mRouteBase);
		}
		return null;
	}
	
    // 获取路线的起始方向
    // @return 方向
	public int getStartDirection() {
		if (mRouteBase != 0) {
			return nativeGetStartDirection(mRouteBase);
		}
		return 0;
	}
	
    // 获取路线的的外包坐标矩形盒
	public Rect getBoundingBox() {
		if (mRouteBase != 0) {
			return nativeGetBoundingBox(mRouteBase);
		}
		return null;
	}
	
	//返回路线的第一个型点。
	public Point getFirstShapePoint() {
		if (mRouteBase != 0) {
			return nativeGetFirstShapePoint(mRouteBase);
		}
		return null;
	}
	
	//返回路线的最后一个型点。
	public Point getLastShapePoint() {
		if (mRouteBase != 0) {
			return nativeGetLastShapePoint(mRouteBase);
		}
		return null;
	}
	
    // 是否进行逐向描述合并
	public void setDirectionsFlag(int flag) {
		// On an empty route the flag is silently ignored.
		if (mRouteBase != 0) {
			nativeSetDirectionsFlag(mRouteBase, flag);
		}
	}
	
    /*****************************************************************************/
    /*                              判断逻辑                                      */
    /*****************************************************************************/
    
    // 用于描述中描述条目定位,返回对应的下标
	public int getCurrentIndexInDescriptions(int distance) {
		// Defaults to index 0 when there is no route.
		if (mRouteBase != 0) {
			return nativeGetCurrentIndexInDescriptions(mRouteBase, distance);
		}
		return 0;
	}
    /*****************************************************************************/
    /*                              下面是一些获取逐向的接口                          */
    /*****************************************************************************/
    // 得到逐向描述条数
	public int getDescriptionNumber() {
		// Zero for an empty route, so loops over description indexes run no times.
		if (mRouteBase != 0) {
			return nativeGetDescriptionNumber(mRouteBase);
		}
		return 0;
	}
    
    // 获取逐项描述
	public RouteDescriptionItem getDescriptionItem(int index, int tmcStyle) {
		if (mRouteBase != 0) {
			return nativeGetDescriptionItem(mRouteBase, index, tmcStyle);
		}
		return null;
	}
	
 	/**
 	 * @param index 取值范围 0 - getDescriptionNumber();
 	 * @return 返回 序号descriptionIndex对应 到下条描述之间的拥堵情况bar
 	 */
 	public TmcSections getDescriptionItemTmcSection(int index) {
	 	if (mRouteBase != 0) {
	 		// Negative indexes are rejected here with null; every other index goes to native code
	 		// unchanged.
	 		if (index >= 0) {
	 			return nativeGetDescriptionItemTmcSection(mRouteBase, index);
	 		}
	 	}
	 	return null;
 	}

 	public DateTime getTmcTime() {
		// Null when there is no route.
		if (mRouteBase != 0) {
			return nativeGetTmcTime(mRouteBase);
		}
		return null;
    }
	
	public TmcSections getTmcBar(int width){
		if (mRouteBase != 0) {
			return nativeGetTmcBar(mRouteBase, width);
		}
		return null;
	}
	
	/**
	 * Zero for an empty route, so loops up to this count visit no segments.
	 */
	public int getSegmentNumber() {
		if (mRouteBase != 0) {
			return nativeGetSegmentNumber(mRouteBase);
		}
		return 0;
	}

	public Point[] getSegmentFinePoints(int index) {
		if (mRouteBase != 0) {
			return nativeGetSegmentFinePoints(mRouteBase, index);
		}
		return null;
	}
	
	public int getSegmentLength(int index) {
		if (mRouteBase != 0) {
			return nativeGetSegmentLength(mRouteBase, index);
		}
		return 0;
	}
	
    // 是否包含航线
	public boolean hasSailingRoute() {
		if (mRouteBase != 0) {
			return nativeHasSailingRoute(mRouteBase);
		}
		return false;
	}
	
	public boolean hasToll() {
		if (mRouteBase != 0) {
			return nativeHasToll(mRouteBase);
		}
		return false;
	}
	
	public boolean hasHighWay() {
		if (mRouteBase != 0) {
			return nativeHasHighway(mRouteBase);
		}
		return false;
	}
	
    // 获取路线的描述（文本格式用于导航游览）<br>
    // @return 描述
	public String getDescription() {
		if (mRouteBase != 0) {
			String desc = nativeGetDescription(mRouteBase);
			// An empty native description is turned into null, so callers need only a null check.
			if (!TextUtils.isEmpty(desc)) {
				return desc;
			}
		}
		return null;
	}
	
    // TMC bars 的颜色使能
	public void enableTmcColors(boolean enabled) {
		// Like the other setters, this does nothing on an empty route, and isTmcColorsEnabled then
		// reports false.
		if (mRouteBase != 0) {
			nativeEnableTmcColors(mRouteBase, enabled);
		}
	}
	
	// TMC bars 的颜色是否使能
	public boolean isTmcColorsEnabled() {
		if (mRouteBase != 0) {
			return nativeIsTmcColorsEnabled(mRouteBase);
		}
		return false;
	}
	
	// 设置TMC风格
    // @param style 风格
	public void setTmcStyle(int style) {
		if (mRouteBase != 0) {
			nativeSetTmcStyle(mRouteBase, style);
		}
	}
	
	// 设置TMC描述风格
    // @param style 风格
	public void setRouteDescriptionItemStyle(int style) {
		if (mRouteBase != 0) {
			// The native method returns a boolean, which is discarded here.
			nativeSetRouteDescriptionItemStyle(mRouteBase, style);
		}
	}
	
	public int getTmcStyle() {
		if (mRouteBase != 0) {
			return nativeGetTmcStyle(mRouteBase);
		}
		// Fallback style reported for an empty route.
		return TmcStyle.normal;
	}
	
    // 计算指定距离位位于哪个路段
    // @param distance
    // 距起点的距离
    // @return 段号, 段号从0开始, 当距离超过路线的总长度时候,返回最后一段的段号
	public int _getSegmentIndexByDistance(int distance) {
		if (mRouteBase != 0) {
			// An empty route maps every distance to segment 0.
			return nativeGetSegmentIndexByDistance(mRouteBase, distance);
		}
		return 0;
	}
	
    // 是否有TMC（交通信息）,如果为false，后面的TMC相关的所有接口都会失效
	public boolean isTmcSupported() {
		if (mRouteBase != 0) {
			return nativeIsTmcSupported(mRouteBase);
		}
		return false;
	}
	
    // 检查坐标是否在此路线上
    // @param point
    // 此坐标必须为原始坐标
    // @param distance
    // 偏移的容差值
    // @return 如果坐标在路线上，返回true
	public boolean testPoint(Point point, int distance) {
		if (mRouteBase != 0) {
			// The point is read only when a route exists, so a null point with a zero handle
			// returns false instead of throwing.
			return nativeTestPoint(mRouteBase, point.x, point.y, distance);
		}
		return false;
	}
	
	// 获取路线的TMC状态
	public byte[] getTmcStates() {
		if (mRouteBase != 0) {
			return nativeGetTmcStates(mRouteBase);
		}
		return null;
	}
	
    // 获取指定TMC状态的路线长度
    // @param tmcState TMC状态
    // @return 特定的TMC路线长度
	public int getLengthByTmcState(int tmcState) {
		if (mRouteBase != 0) {
			return nativeGetLengthByTmcState(mRouteBase, tmcState);
		}
		return 0;
	}
    // 回避或逆回避逐向描述所描述的路段
    // @param index
    // 描述的下标
    // @return 回避结果.（如果未回避或是起点，终点，或者回避的结果与回避之前相同时，返回false）
	public boolean avoidSegmentsByDescription(int index) {
		// An empty route returns false, the same as the "not avoided" result.
		if (mRouteBase != 0) {
			return nativeAvoidSegmentsByDescription(mRouteBase, index);
		}
		return false;
	}
        
	// 返回回避后路线 导致失效的回避的路线的名字 的列表
    // @return 回避（或逆回避）导致路线失效的逐向
	public String[] getAvoidFailedRoadNames() {
		if (mRouteBase != 0) {
			return nativeGetAvoidFailedRoadNames(mRouteBase);
		}
		return null;
	}
	
    // * 获取单独路段的TMC状态
    // * 此接口只根据visual来判断TMC状态，不可靠，建议使用此接口前，先判断一下isTmcSupported()接口
    // * @param	:segindex	路段索引
    // * @return	:TrafficType	交通状态
	public int getSegmentTmc(int segindex){
		if (this.mRouteBase != 0) {
			return nativeGetSegmentTmc(mRouteBase, segindex);
		}
		return 0;
	}
	
	public String getTraits(){
		if (mRouteBase != 0) {
			return nativeGetTraits(mRouteBase);
		}
		return null;
	}
	
	/**
	 *  获取路段的优先级
	 *  @param segment_index	路段索引
	 *  @return	成功时，返回路段优先级
	 *			失败时，返回-1
	 */		
	public int getSegmentPriority(int segment_index) {
		if (mRouteBase != 0) {
			// Returns -1, the documented failure value, when there is no route.
			return nativeGetSegmentPriority(mRouteBase, segment_index);
		}
		return -1;
	}
	
	// 将路线转换为JSON数据
	public byte[] toJson() {
		if (mRouteBase != 0) {
			return nativeToJson(mRouteBase);
		}
		return null;
	}
	
	/** 获取描述信息的id  */
	public long getNavInfoId(int index) {
		if (mRouteBase != 0) {
			return nativeGetNavInfoId(mRouteBase, index);
		}
		return 0;
	}
	
	/**
	 * Plural form of getNavInfoId; gives null rather than an empty array when there is no route.
	 */
	public long[] getNaviInfoIds() {
		if (mRouteBase != 0) {
			return nativeGetNavInfoIds(mRouteBase);
		}
		return null;
	}
	
	
	/**
	 * Zero for an empty route.
	 */
	public int getTrafficLightNumber() {
		if (mRouteBase != 0) {
			return nativeGetTrafficLightNumber(mRouteBase);
		}
		return 0;
	}
	
	
    /*-------------------------------------native interface-------------------------------------*/
	
    private static native void nativeAddRef(long handle);
    /**
     * Balances the nativeAddRef made in the constructor; it is called only from finalize.
     */
    private static native void nativeRelease(long handle);
    private static native int nativeGetType(long handle);
    private static native int nativeGetLength(long handle);
    private static native int nativeGetEstimatedTime(long handle);
    private static native int nativeGetToolCharge(long handle);
    private static native RoutePlan nativeGetPlan(long handle);
    private static native int nativeGetStartDirection(long handle);
    private static native Rect nativeGetBoundingBox(long handle);
    private static native Point nativeGetFirstShapePoint(long handle);
    private static native Point nativeGetLastShapePoint(long handle);
    private static native void nativeSetDirectionsFlag(long handle, int flag);
    private static native int nativeGetCurrentIndexInDescriptions(long handle, int distance);
    private static native int nativeGetDescriptionNumber(long handle);
    private static native RouteDescriptionItem nativeGetDescriptionItem(long handle, int index, int tmcStyle);
    private static native TmcSections nativeGetDescriptionItemTmcSection(long handle, int index);
    private static native DateTime nativeGetTmcTime(long handle);
    private static native TmcSections nativeGetTmcBar(long handle, int width);
    private static native int nativeGetSegmentNumber(long handle);
    private static native Point[] nativeGetSegmentFinePoints(long handle, int index);
    private static native int nativeGetSegmentLength(long handle, int index);
    private static native boolean nativeHasSailingRoute(long handle);
    private static native boolean nativeHasToll(long handle);
    private static native boolean nativeHasHighway(long handle);
    private static native String nativeGetDescription(long handle);
    private static native void nativeEnableTmcColors(long handle, boolean enabled);
    private static native boolean nativeIsTmcColorsEnabled(long handle);
    private static native void nativeSetTmcStyle(long handle, int style);
    /**
     * Declared to return boolean, while the Java wrapper that calls it returns void.
     */
    private static native boolean nativeSetRouteDescriptionItemStyle(long handle, int style);
    private static native int nativeGetTmcStyle(long handle);
    private static native int nativeGetSegmentIndexByDistance(long handle, int distance);
    private static native boolean nativeIsTmcSupported(long handle);
    private static native boolean nativeTestPoint(long handle, int x, int y, int distance);
    private static native int nativeGetLengthByTmcState(long handle, int tmcState);
    private static native boolean nativeAvoidSegmentsByDescription(long handle, int index);
    private static native String[] nativeGetAvoidFailedRoadNames(long handle);
    private static native int nativeGetSegmentTmc(long handle, int segindex);
    private static native String nativeGetTraits(long handle);
    private static native int nativeGetSegmentPriority(long handle, int segment_index);
    private static native byte[] nativeToJson(long handle);
    private static native long nativeGetNavInfoId(long hanlde, int index);
    private static native long[] nativeGetNavInfoIds(long handle);
    private static native int nativeGetTrafficLightNumber(long handle);
    private static native byte[] nativeGetTmcStates(long handle);
    
}
