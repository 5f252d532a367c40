/*
 * Keeps the in-memory list of items shown in the floating status panel, such as transactions,
 * remote commands, network, login, vehicle, charge, warnings and map updates, in a lazily created
 * singleton. Callers pass a type, a status and a transaction id, and updateFloatItem decides
 * whether to overwrite an existing item or append a new one, posting a ChangeFloatUiEvent in both
 * cases. The updateXxxFloat helpers check demo user, token, vehicle list or network state and then
 * add or remove the matching item. The list, the expanded flag and a running index counter are
 * shared by all methods, and the height methods turn item count and expanded state into pixel
 * sizes.
 */
package com.qualatra.gwead.base.service.tools;

import android.content.Context;

import com.qualatra.gwead.base.app.AppConfigParam;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.service.beans.FloatItemBean;
import com.qualatra.gwead.base.service.eventbus.ChangeFloatUiEvent;
import com.qualatra.gwead.tools.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能       FloatDataMgr
 *         ①数据维护
 *         
 */
public class FloatDataMgr {
	/**
	 * Created on the first getInstance call and kept for the rest of the process.
	 */
	private static FloatDataMgr instance;
	
	public static final int TYPE_TRANSACTION      		= 1;    //事务
	public static final int TYPE_REMOTE_COMMAND   		= 2;    //远程命令
	public static final int TYPE_SCHEDULE		         = 3;    //远程预约
	
	public static final int TYPE_SYNC    						= 5;    //同步中
	public static final int TYPE_SYNC_RESULT    		   = 6;    //同步结果
	public static final int TYPE_NO_NETWORK            = 7;    //无网络
	public static final int TYPE_MAP_UPDATE            = 8;     //地图更新
	public static final int TYPE_WARNING					   = 9;     //车况警告
	public static final int TYPE_FAULT						   = 10;    //车辆故障
	public static final int TYPE_LOGIN_REQUIRED        = 11;    //需要登录
	public static final int TYPE_NO_VEHICLE            = 12;    //无车辆
	public static final int TYPE_CHARGE                = 13;    //充电悬浮
	public static final int TYPE_PREORDER_AC           = 14;    //预约空调
	public static final int TYPE_VEHICLE_ALERT         = 15;    //车况异常提醒
	
	public static final int STATUS_NONE       = -1;
	public static final int STATUS_PENDING    = 0;
	public static final int STATUS_SUCCESS    = 1;
	public static final int STATUS_FAILED     = 2;
	public static final int STATUS_CANCELLED  = 3;
	public static final int STATUS_TIMEOUT    = 4;
	public static final int STATUS_REJECTED   = 5;
	public static final int STATUS_EXPIRED    = 6;
	/**
	 * Besides 0, this is the only status that changes how updateFloatItem looks up an existing
	 * item.
	 */
	public static final int STATUS_CONFIRM_WAIT = 101;
	public static final int STATUS_RETRY      = 102;
	public static final int STATUS_UNKNOWN    = 9999;

	/**
	 * Items stay in insertion order; every remove-by-type call removes only the first item of that
	 * type.
	 */
	private List<FloatItemBean> items = new ArrayList<>();
	private boolean expanded = true; //是否已展开
	/**
	 * Incremented before each addFloatItem, so item indices start at 1 and are not reused; items
	 * are later found by this stored index rather than by list position.
	 */
	private int lastIndex = 0;
	/**
	 * When true, updateNoVehicleFloat removes the no-vehicle item instead of showing it.
	 */
	private boolean hideNoCarType = false;
	/**
	 * 功能 私有构造函数，单例
	 */
	private FloatDataMgr() {
	}
	
	public static FloatDataMgr getInstance(){
		if(instance == null){
			instance = new FloatDataMgr();
		}
		return instance;
	}

	/**
	 * Returns the list field itself, so callers see and share later changes.
	 */
	public List<FloatItemBean> getLstData() {
		return items;
	}

	/**
	 * 
	 * 功能        updateMapContent
	 *             ①更新地图内容
	 * @param mapUpdateContent
	 */
	public void updateMapContent(String mapUpdateContent) {
			// Updates the first map-update item in place or appends one; neither path posts a UI
			// event or assigns an index.
			FloatItemBean mapUpdateBean = findFloatByType(TYPE_MAP_UPDATE);
			if (null == mapUpdateBean) {
				addMapUpdateFloat(TYPE_MAP_UPDATE,mapUpdateContent);
			} else {
				mapUpdateBean.setFloatType(TYPE_MAP_UPDATE);
				mapUpdateBean.setMapUpdateContent(mapUpdateContent);
				// The found object is written back at the position of the first map-update item,
				// which is the same object.
				items.set(getIndexByFloatType(TYPE_MAP_UPDATE), mapUpdateBean);
			}
	}

	/**
	 * 
	 * 功能        updateFloatItem
	 *         ①更新浮界面项
     *
	 * @param floatType   悬浮类型
	 * @param floatStatus 悬浮状态
	 * @param transactionId 事务ID
	 * @param failResult 失败内容
	 */
	public void updateFloatItem(int floatType,int floatStatus,int commandType,String transactionId,String failResult) {
		FloatItemBean item = null;
		// With auto-refresh on foreground enabled, TYPE_TRANSACTION updates are dropped entirely.
		boolean isTransaction = AppConfigParam.getInstance().isAutoRefreshByChangeToForeground() && floatType == FloatDataMgr.TYPE_TRANSACTION;
		if (!isTransaction) {
			// Warning, fault and vehicle-alert items replace each other: the first item of each
			// type is removed and item stays null, so a fresh item with a new index is appended at
			// the end.
			if (floatType == TYPE_WARNING || floatType == TYPE_FAULT || floatType == TYPE_VEHICLE_ALERT) {
				removeFloatByType(TYPE_WARNING);
				removeFloatByType(TYPE_FAULT);
				removeFloatByType(TYPE_VEHICLE_ALERT);
				item = null;
			} else if (floatType == TYPE_CHARGE) {
				// Charge and preorder-AC items are likewise replaced by a new item at the end
				// rather than updated in place.
				removeFloatByType(TYPE_CHARGE);
				item = null;
			} else if (floatType == TYPE_PREORDER_AC) {
				removeFloatByType(TYPE_PREORDER_AC);
				item = null;
			} else if (floatType == TYPE_NO_NETWORK || floatType == TYPE_LOGIN_REQUIRED || floatType == TYPE_NO_VEHICLE) {
				// Network, login and no-vehicle items are reused by type, e.g. a second
				// TYPE_NO_NETWORK call overwrites the item added by the first.
				item = findFloatByType(floatType);
			} else if (floatType == TYPE_SYNC_RESULT || floatType == TYPE_SYNC) {
				// Sync items match on type and transaction id; a null or empty id never matches,
				// so a new item is added.
				item = findFloatByTransaction(floatType, transactionId);
			} else if (floatType == TYPE_REMOTE_COMMAND
					|| floatType == TYPE_SCHEDULE
					|| floatType == TYPE_TRANSACTION) {
				// A confirm-wait update first reuses any item of the same type already waiting for
				// confirmation, then falls back to the transaction id match.
				if (floatStatus == STATUS_CONFIRM_WAIT) {
					item = findFloatByTypeAndStatus(floatType, floatStatus);
				}
				if (null == item) {
					item = findFloatByTransaction(floatType, transactionId);
				}
			}
			// Status 0 with the demo transaction id overrides the lookup above and reuses the
			// first item of this type.
			if (floatStatus == 0) {
				if ("demoTransactionId".equals(transactionId)) {
					item = findFloatByType(floatType);
				}
			}
			if (null == item) {
				addFloatItem(floatType, floatStatus, commandType, transactionId, failResult);
			} else {
				// The in-place path keeps the item's original command type and overwrites
				// failResult even when it is null or empty, while addFloatItem sets failResult
				// only when it is non-empty.
				item.setFloatType(floatType);
				item.setFloatStatus(floatStatus);
				item.setTransactionId(transactionId);
				item.setFailResult(failResult);
				items.set(getIndexByIndex(item.getIndex()), item);
				ChangeFloatUiEvent event = new ChangeFloatUiEvent();
				event.setFloatItemBean(item);
				EventBus.getDefault().post(event);
			}
		}
	}
	/**
	 * 远程启动密码错更新
	 * @param floatType
	 * @param scyPwdErrorCount
	 * @param transactionId
	 */
	public void updateScyPwdError(int floatType, int scyPwdErrorCount, String transactionId){
		// Only an existing item matching type and transaction id is changed; with no match nothing
		// is updated and no event is posted.
		FloatItemBean item = findFloatByTransaction(floatType, transactionId);
		if(null != item ) {
			item.setFloatType(floatType);
			item.setScyPwdErrorCount(scyPwdErrorCount);
			items.set(getIndexByIndex(item.getIndex()), item);
			ChangeFloatUiEvent event = new ChangeFloatUiEvent();
			event.setFloatItemBean(item);
			EventBus.getDefault().post(event);
		}
	}
	/**
	 * 
	 * 功能       toggleExpand
	 *         切换展开悬浮收起
	 */
	public void toggleExpand() {
		this.expanded = !this.expanded;
	}
	/**
	 * 
	 * 功能  展开
	 */
	public void expand() {
		this.expanded = true;
	}
	/**
	 * 
	 * 功能       getExpand
	 *         获取是否展开
	 * @return
	 */
	public boolean getExpand() {
		return this.expanded;
	}
	/**
	 * 
	 * 功能       isNeedShowFloat
	 *         是否需要显示悬浮界面
	 * @return
	 */
	public boolean isNeedShowFloat() {
		boolean isNeedShowFloat = true;
		// An empty list also resets expanded to true, so the panel starts expanded when items
		// appear again.
		if (items == null || items.size() == 0) {
			isNeedShowFloat = false;
			expanded = true;
		}
		return isNeedShowFloat;
	}
	
	/**
	 * 功能 updateNoVehicleFloat
	 *         更新无车辆悬浮
	 */
	public void updateNoVehicleFloat(Context context) {
		// Checked in order: demo user, hide flag and a missing token each remove the item;
		// otherwise it is shown when the user's vehicle list is null or empty and removed when it
		// has vehicles.
		if(AppConfigParam.getInstance().isDemoUser(context)){
			removeFloatByType(TYPE_NO_VEHICLE);
		} else if(hideNoCarType){
			removeFloatByType(TYPE_NO_VEHICLE);
		} else if(StringUtils.isEmpty(AppContext.getCache("token_id"))){
			removeFloatByType(TYPE_NO_VEHICLE);
		} else {
			String curUserId = AppConfigParam.getInstance().getUserId(context);
			KernelDataMgr kernelDataMgr = new KernelDataMgr(context);
			List<VehicleBo> vehicleBoList = kernelDataMgr.getVehicles(curUserId);
			if (null != vehicleBoList) {
				if (vehicleBoList.size() > 0) {
					removeFloatByType(TYPE_NO_VEHICLE);
				}else {
					updateFloatItem(TYPE_NO_VEHICLE,0,0,null,null);
				}
			}else {
				updateFloatItem(TYPE_NO_VEHICLE,0,0,null,null);
			}
		}
	}

	/**
	 * 更新需要登录悬浮 功能 updateLoginFloat
	 */
	public void updateLoginFloat(Context context) {
		// The login-required item is shown only for demo users and removed for everyone else.
		if (!AppConfigParam.getInstance().isDemoUser(context)) {
			removeFloatByType(TYPE_LOGIN_REQUIRED);
		} else {
			updateFloatItem(TYPE_LOGIN_REQUIRED, 0,0, null,null);
		}
	}
	/**
	 * 
	 * 功能 updateNetworkFloat
	 *         更新网络悬浮
	 */
	public void updateNetworkFloat(Context context) {
		// Demo users never get the no-network item; others get it exactly while isHasNetwork() is
		// false.
		if(AppConfigParam.getInstance().isDemoUser(context)){
			removeFloatByType(TYPE_NO_NETWORK);
		}else if(!AppConfigParam.getInstance().isHasNetwork()){
			updateFloatItem(TYPE_NO_NETWORK,0,0,null,null);
		}else{
			removeFloatByType(TYPE_NO_NETWORK);
		}
	}

	public static int dp2px(Context context,float pixel) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel, e.g. density 1.5 and 15 dp
		// gives 22.5 + 0.5 = 23.0, so 23 px.
		return (int)(scale*pixel+0.5f);
	} 
	/**
	 * 
	 * 功能       getDisplayHeight
	 *         悬浮展示的高度--悬浮全展示或者仅仅只展示“收起”项 isExpanded 为true
	 * @return
	 */
	public int getDisplayHeight(Context context) {
		int displayHeight = 0;
		if (items != null) {
			int cnt = items.size();
			if (cnt == 0) {
				// 空数据时，不展示
				displayHeight = 0;
			} else if (expanded) {
				 // 40 dp per item up to five, e.g. 3 items give 120 dp; six or more are capped at
				 // 230 dp, a little more than five rows, while collapsed the panel keeps 18 dp for
				 // the toggle row.
				 if (cnt <= 5) {
					displayHeight = dp2px(context,40*cnt);
				} else {
					//控制最大收起高度显示为下方还有内容
					displayHeight = dp2px(context,230);
				} 
			} else {
				displayHeight = dp2px(context,18);
			}
		}
		return displayHeight;
	}
	/**
	 * 
	 * 功能       getExpandedHeight
	 *        悬浮展开时的高度--悬浮全展示 isExpanded 为true
	 * @return
	 */
	public int getExpandedHeight(Context context) {
		int expandedHeight = 0;
		if (items != null) {
			int cnt = items.size();
			if (cnt == 0) {
				// 空数据时，不展示
				expandedHeight = 0;
			} else if (expanded) {
				 if (cnt <= 5) {
					expandedHeight = dp2px(context,40*cnt);
				} else {
					//控制最大收起高度显示为下方还有内容
					expandedHeight = dp2px(context,230);
				} 
			} else {
				// Same as getDisplayHeight except that a collapsed panel reports 0 here.
				expandedHeight = 0;
			}
		}
		return  expandedHeight;
	} 

	/**
	 * 
	 * 功能       清除所有悬浮
	 */
	 public void clearAll() {
		 	items.clear();
	}

	 /**
	  * 
	  * 功能      removeFloatByType
	  *         删除指定type的item项
	  * @param floatItemType
	  */
	public void removeFloatByType(int floatItemType) {
		FloatItemBean floatItemBean = findFloatByType(floatItemType);
		if (floatItemBean != null) {
			// Only the first item of the given type is removed per call.
			if(getIndexByFloatType(floatItemType) >= 0){
				items.remove(getIndexByFloatType(floatItemType));
			}
		}
	}
	/**
	 * 
	 * 功能      removeFloatByTransaction
	 *         删除指定transaction的item项，
	 * @param floatItemType  transaction: TYPE_TRANSACTION,TYPE_REMOTE_COMMAND,TYPE_SCHEDULE
	 */
	public void removeFloatByTransaction(int floatItemType,String transactionId) {
		FloatItemBean floatItemBean = null;
		//所有的事务
		if (floatItemType == FloatDataMgr.TYPE_TRANSACTION) {
			// For TYPE_TRANSACTION every pending (status 0) transaction item is removed, plus any
			// with the given id.
			removeTransactionFloats(transactionId);
		} else {
			//远程界面
			if (floatItemType == TYPE_REMOTE_COMMAND || floatItemType == TYPE_SCHEDULE) {
				floatItemBean = findFloatByTransaction(floatItemType, transactionId);
			} else {
				//其他
				floatItemBean = findFloatByType(floatItemType);
			}
			if (floatItemBean != null) {
				// The position is looked up again by stored index, because list positions shift as
				// items are removed.
				items.remove(getIndexByIndex(floatItemBean.getIndex()));
			}
		}
	}
	/**
	 * 删除所有的悬浮事务
	 * @param transactionId
	 */
	private void removeTransactionFloats(String transactionId) {
		// Removing through the iterator allows deletion during the traversal without a
		// ConcurrentModificationException.
		Iterator<FloatItemBean> iterator = items.iterator();
		while (iterator.hasNext()) {
			FloatItemBean next = iterator.next();
			if (null != next && next.getFloatType() == FloatDataMgr.TYPE_TRANSACTION) {
				//若不删除所有的事务，则删除指定的事务ID
				if (next.getFloatStatus() == 0) {
					iterator.remove();
				} else if (!StringUtils.isEmpty(transactionId) && transactionId.equals(next.getTransactionId())) {
					iterator.remove();
				}
			}
		}
	}

	/**
	 * 
	 * 功能       findFloatByType
	 *         查找item
	 * @param floatType
	 * @return
	 */
	private FloatItemBean findFloatByType(int floatType) {
		FloatItemBean floatItemBean = null;
		for (int i = 0; i < items.size(); i++) {
			FloatItemBean item = items.get(i);
			if (item.getFloatType() == floatType) {
				floatItemBean = item;
				break;
			}
		}
		return floatItemBean;
	}
	/**
	 * 功能  findFloatByTypeAndStatus  查找item
	 * 根据Type 和Status
	 * @param floatType
	 * @param floatStatus
	 * @return
	 */
	private FloatItemBean findFloatByTypeAndStatus(int floatType, int floatStatus) {
		FloatItemBean floatItemBean = null;
		for (int i = 0; i < items.size(); i++) {
			FloatItemBean item = items.get(i);
			if (item.getFloatType() == floatType
			 && item.getFloatStatus() == floatStatus) {
				floatItemBean = item;
				break;
			}
		}
		return floatItemBean;
	}
	
	/**
	 * 
	 * 功能       findFloatByTransaction
	 *         车机端为事务或命令生成唯一标识号
	 *         在终端生成事务后，与服务器同步数据时，获取服务器返回的唯一标识号返回结果，
	 *         与车机本地生成的事务项中唯一标识号一致，根据该规则，判断唯一事务项
	 * @param transactionId
	 * @return
	 */
	public FloatItemBean findFloatByTransaction(int floatType,
			String transactionId) {
		// A null or empty id never matches anything.
		if (!StringUtils.isEmpty(transactionId)) {
			for (int i = 0; i < items.size(); i++) {
				FloatItemBean item = items.get(i);
				if (item.getFloatType() == floatType
						&& transactionId.equals(item.getTransactionId())) {
					return item;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	private int getIndexByFloatType(int floatType) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getFloatType() == floatType) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Maps an item's stored index to its current list position, or -1 when no item has it.
	 */
	private int getIndexByIndex(int index) {
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getIndex() == index) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 
	 * 功能        addFloatItem
	 *         	①构建成员项
	 * @param floatType   类型
	 * @param floatStatus 浮界面状态
	 * @param transactionId 事务ID
	 * @param failResult failResult
	 */
	private void addFloatItem(int floatType, int floatStatus,int commandType, String transactionId, String failResult) {
		// Pre-increment, so the first item gets index 1 and each new item the next number.
		lastIndex++;
		// 添加新悬浮
		FloatItemBean item = new FloatItemBean();
		item.setFloatStatus(floatStatus);
		item.setFloatType(floatType);
		item.setCommandType(commandType);
		item.setTransactionId(transactionId);
		item.setIndex(lastIndex);
		if (!StringUtils.isEmpty(failResult)) {
			item.setFailResult(failResult);
		}
		items.add(item);
		ChangeFloatUiEvent event = new ChangeFloatUiEvent();
		event.setFloatItemBean(item);
		EventBus.getDefault().post(event);
	}
	

	/**
	 * 
	 * 功能 addMapUpdateFloat
	 *         添加地图更新悬浮
	 */
	private void addMapUpdateFloat(int floatType,String mapUpdateCotent) {
		FloatItemBean floatItemBean = null;
		// Only TYPE_MAP_UPDATE builds an item; it gets no index and no event is posted.
		if (floatType == TYPE_MAP_UPDATE) {
			floatItemBean = new FloatItemBean();
			floatItemBean.setFloatType(floatType);
			floatItemBean.setMapUpdateContent(mapUpdateCotent);
			items.add(floatItemBean);
		}
	}

	/**
	 * Read and written by callers to control the no-vehicle item shown by updateNoVehicleFloat.
	 */
	public boolean isNeedHideNoCarType() {
		return hideNoCarType;
	}

	public void setNeedHideNoCarType(boolean hideNoCarType) {
		this.hideNoCarType = hideNoCarType;
	}
	
}
