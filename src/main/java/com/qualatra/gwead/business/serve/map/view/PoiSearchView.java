/*
 * Builds the POI search entry panel inside a DragLayout: a keyword field, a history list with a
 * clear-history footer, a set of category shortcuts and a favorites button. initView inflates
 * everything, sets slide type 0, wires the listeners and loads history, so it must run before any
 * other method. Typing is handed to the presenter through bindEditText. The presenter calls back
 * through showKeywordHint, showSuggestions and setArrayAdapter to filter the history and decide
 * whether the footer shows. Category taps search by a fixed resource string, and the cancel area
 * posts an EventBus event instead of calling the presenter.
 */
package com.qualatra.gwead.business.serve.map.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.business.serve.map.event.BaseMapEvent;
import com.qualatra.gwead.business.serve.map.event.SlideViewRightBtnClickEvent;
import com.qualatra.gwead.business.serve.map.imp.PoiSearchImp;
import com.qualatra.gwead.business.serve.map.presenter.PoiSearchPresenter;
import com.qualatra.gwead.business.serve.orderarrival.widget.DragLayout;
import com.qualatra.gwead.common.dialog.ClearPoiSearchHistoryDialog;
import com.qualatra.gwead.common.widget.MaxLengthEditText;
import com.qualatra.gwead.tools.ClickUtil;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;
import com.qualatra.nimapsdk.env.MapContext;
import com.qualatra.nimapsdk.view.MainMapView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * POI搜索界面View
 *
 *
 */
public class PoiSearchView extends View implements View.OnClickListener,
        PoiSearchImp {

    /**
     * 上下文
     */
    private Context context;

    /**
     * Map页面POI搜索界面内容View
     */
    private View contentView;

    /**
     * 历史记录ListView
     */
    private ListView historyList;

    /**
     * 数据适配器
     */
    private ArrayAdapter<String> historyAdapter;

    /**
     * Footer row under the history list that holds the clear button; it is inflated separately and
     * removed or re-added as the history and the typed text change.
     */
    private LinearLayout clearHistoryFooter;

    /**
     * Opens the clear-history confirmation dialog.
     */
    private Button clearHistoryBtn;

    /**
     * 请输入关键字控件
     */
    private MaxLengthEditText keywordEt;

    /**
     * 关键字删除按钮
     */
    private ImageView keywordCancelIv;

    /**
     * 切换到首页按钮
     */
    private LinearLayout cancelLayout;

    /**
     * 设施LinearLayout
     */
    private LinearLayout typeLayout;

    /**
     * 4S店
     */
    private LinearLayout dealerBtn;

    /**
     * 加油站
     */
    private LinearLayout petrolBtn;

    /**
     * 充电
     */
    private LinearLayout chargingBtn;

    /**
     * 停车场
     */
    private LinearLayout parkingBtn;

    /**
     * 餐饮
     */
    private LinearLayout cateringBtn;

    /**
     * 酒店
     */
    private LinearLayout hotelBtn;

    /**
     * 银行
     */
    private LinearLayout bankBtn;

    /**
     * 景点
     */
    private LinearLayout spotsBtn;

    /**
     * 购物
     */
    private LinearLayout shoppingBtn;

    /**
     * 我的收藏
     */
    private LinearLayout favoritesBtn;

    /**
     * presenter
     */
    private PoiSearchPresenter presenter;

    /**
     * Set by the constructors and by initView; bindListeners attaches a touch listener to it, so
     * it must be non-null by then.
     */
    private DragLayout dragLayout;

    private MainMapView mapView;

    /**
     * Leaves dragLayout null; initView must supply it before bindListeners uses it.
     */
    public PoiSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.presenter = new PoiSearchPresenter(context, this);
    }

    public PoiSearchView(Context context, DragLayout dragLayout) {
        super(context);
        this.context = context;
        this.dragLayout = dragLayout;
        this.presenter = new PoiSearchPresenter(context, this);
    }

    public PoiSearchView(Context context, DragLayout dragLayout, MainMapView mapView) {
        super(context);
        this.context = context;
        this.dragLayout = dragLayout;
        this.mapView = mapView;
        this.presenter = new PoiSearchPresenter(context, this);
    }

    /**
     * 开启POI搜索页面
     *
     * @return 返回POI搜索界面内容View
     */
    public View initView(DragLayout dragLayout) {
        this.dragLayout = dragLayout;
        contentView = LayoutInflater.from(context).inflate(
                R.layout.serve_map_poisearch_vlyout, null);
        historyList = (ListView) contentView
                .findViewById(R.id.serve_map_poisearch_history_lv);

        // 历史记录
        clearHistoryFooter = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.serve_map_poisearch_clearhistory_vlayout, null);
        clearHistoryBtn = (Button) clearHistoryFooter
                .findViewById(R.id.map_poisearch_clearhistory_btn);

        keywordEt = (MaxLengthEditText) contentView
                .findViewById(R.id.serve_map_poisearch_keyword_et);
        keywordCancelIv = (ImageView) contentView
                .findViewById(R.id.serve_map_poisearch_keyword_cancel_iv);
        cancelLayout = (LinearLayout) contentView
                .findViewById(R.id.serve_map_poisearch_cansel_lly);

        typeLayout = (LinearLayout) contentView
                .findViewById(R.id.serve_map_poisearch_type_lly);

        dealerBtn = (LinearLayout) contentView
                .findViewById(R.id.serve_map_poisearch_type_dealer_btn);

        petrolBtn = (LinearLayout) contentView
                .findViewById(R.id.serve_map_poisearch_type_petrol_btn);

        chargingBtn = (LinearLayout) contentView
                .findViewById(R.id.serve_map_poisearch_type_charging_btn);

        parkingBtn = (LinearLayout) contentView
                .findViewById(R.id.serve_map_poisearch_type_parking_btn);

        cateringBtn = (LinearLayout) contentView
                .findViewById(R.id.serve_map_poisearch_type_catering_btn);

        hotelBtn = (LinearLayout) contentView
                .findViewById(R.id.serve_map_poisearch_type_hotel_btn);

        bankBtn = (LinearLayout) contentView
                .findViewById(R.id.serve_map_poisearch_type_bank_btn);

        spotsBtn = (LinearLayout) contentView
                .findViewById(R.id.serve_map_poisearch_type_spots_btn);

        shoppingBtn = (LinearLayout) contentView
                .findViewById(R.id.serve_map_poisearch_type_shopping_btn);

        favoritesBtn = (LinearLayout) contentView
                .findViewById(R.id.serve_map_poisearch_favorites_btn);

        this.dragLayout.setSlideType(0);

        // Listeners need every widget found above, and history loading needs the presenter's
        // names, so these two calls run last.
        bindListeners();
        refreshHistory();

        return contentView;
    }

    @Override
    public View getView() {
        return contentView;
    }

    private void bindListeners() {
        keywordEt.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN drops focus; ACTION_UP expands the panel and shows the cancel and
                // category areas. Returning false lets the EditText still handle the touch itself.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    keywordEt.clearFocus();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    dragLayout.expand();
                    setCancelVisible(true);
                    setTypeVisible(true);
                }
                return false;
            }
        });

        keywordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the keyboard.
                if (!hasFocus) {
                    setSearchLoading(false);
                }
            }
        });

        dragLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the drag layout hides the keyboard; returning false leaves the
                // touch to the layout's own handling.
                setSearchLoading(false);
                return false;
            }
        });
        // The presenter takes over the text field's input and the history list's item clicks.
        this.presenter.bindEditText(keywordEt);
        this.presenter.setHistoryLvBindListener(historyList);
        keywordCancelIv.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
        clearHistoryBtn.setOnClickListener(this);
        dealerBtn.setOnClickListener(this);
        petrolBtn.setOnClickListener(this);
        chargingBtn.setOnClickListener(this);
        parkingBtn.setOnClickListener(this);
        cateringBtn.setOnClickListener(this);
        hotelBtn.setOnClickListener(this);
        bankBtn.setOnClickListener(this);
        spotsBtn.setOnClickListener(this);
        shoppingBtn.setOnClickListener(this);
        favoritesBtn.setOnClickListener(this);
    }

    @Override
    public void startSearch() {
        // Starting a search collapses the panel and hides the cancel area; showSearchEvent
        // reverses both.
        dragLayout.collapse();
        setCancelVisible(false);
    }

    @Override
    public void showSearchEvent(BaseMapEvent event) {
        dragLayout.expand();
        setCancelVisible(true);
        setTypeVisible(true);
        // Opens the keyboard before handing the event to the presenter.
        setSearchLoading(true);
        presenter.handleMapEvent(event);
    }

    @Override
    public void clearResults() {
        presenter.resetLocation();
    }

    @Override
    public void setKeyWordEt(String keyword) {
        if (keywordEt != null) {
            // Moves the cursor to the end, e.g. "bank" puts it at 4; the delete icon shows only
            // for non-empty text.
            keywordEt.setText(keyword);
            keywordEt.setSelection(keyword.length());
            if (!StringUtils.isEmpty(keyword)) {
                setKeyWordCancelIvVisible(true);
            } else {
                setKeyWordCancelIvVisible(false);
            }
        }
    }

    /**
     * 设置返回切换到首页按钮显示/隐藏
     *
     * @param flag 是否显示
     */
    private void setCancelVisible(Boolean flag) {
        if (flag) {
            cancelLayout.setVisibility(View.VISIBLE);
        } else {
            cancelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 控制点POI类型模块显示/隐藏
     *
     * @param flag 是否显示
     */
    protected void setTypeVisible(Boolean flag) {
        if (flag) {
            typeLayout.setVisibility(View.VISIBLE);
        } else {
            typeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置搜索历史记录
     */
    private void refreshHistory() {
        // Builds a new adapter from the presenter's names on every call, so the first load and
        // each confirmed clear show the current history.
        historyAdapter = new ArrayAdapter<String>(context,
                R.layout.serve_map_poisearch_clearhistory_lv_item_vlayout,
                R.id.map_poisearch_clearhistory_lv_name_tv,
                this.presenter.getHistoryNames());
        // 清除搜索历史记录视图
        historyList.removeFooterView(clearHistoryFooter);
        // The footer is removed first so repeated calls keep a single copy. It is added back only
        // when history has entries, so an empty history shows no clear button, and it goes in
        // before setAdapter so the list wraps it.
        if (historyAdapter.getCount() > 0) {
            historyList.addFooterView(clearHistoryFooter, null, false);
        }
        historyList.setAdapter(historyAdapter);
        historyList.setTextFilterEnabled(true);
    }

    @Override
    public void onClick(View v) {
        if (!ClickUtil.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.map_poisearch_clearhistory_btn:
                    showClearHistoryDialog();
                    break;
                case R.id.serve_map_poisearch_keyword_cancel_iv:
                    keywordEt.setText("");
                    break;
                case R.id.serve_map_poisearch_cansel_lly:
                    // Hides the keyboard and posts a right-button event with view 0 on the default
                    // EventBus; this view changes nothing else here.
                    setSearchLoading(false);
                    SlideViewRightBtnClickEvent slideViewRightBtnClickEvent = new SlideViewRightBtnClickEvent();
                    slideViewRightBtnClickEvent.setRightBtnView(0);
                    EventBus.getDefault().post(slideViewRightBtnClickEvent);
                    break;
                case R.id.serve_map_poisearch_type_dealer_btn:
                    // Each category button searches by a fixed string resource rather than by the
                    // field's text.
                    this.presenter.searchKeyword(getResources().getString(
                            R.string.map_poisearch_type_4s_string));
                    break;
                case R.id.serve_map_poisearch_type_petrol_btn:
                    this.presenter.searchKeyword(getResources().getString(
                            R.string.map_poisearch_type_petrol_string));
                    break;
                case R.id.serve_map_poisearch_type_charging_btn:
                    this.presenter.searchKeyword(getResources().getString(
                            R.string.map_poisearch_type_charging_string));
                    break;
                case R.id.serve_map_poisearch_type_parking_btn:
                    this.presenter.searchKeyword(getResources().getString(
                            R.string.map_poisearch_type_parking_string));
                    break;
                case R.id.serve_map_poisearch_type_catering_btn:
                    this.presenter.searchKeyword(getResources().getString(
                            R.string.map_poisearch_type_catering_string));
                    break;
                case R.id.serve_map_poisearch_type_hotel_btn:
                    this.presenter.searchKeyword(getResources().getString(
                            R.string.map_poisearch_type_hotel_string));
                    break;
                case R.id.serve_map_poisearch_type_bank_btn:
                    this.presenter.searchKeyword(getResources().getString(
                            R.string.map_poisearch_type_bank_string));
                    break;
                case R.id.serve_map_poisearch_type_spots_btn:
                    this.presenter.searchKeyword(getResources().getString(
                            R.string.map_poisearch_type_spots_string));
                    break;
                case R.id.serve_map_poisearch_type_shopping_btn:
                    this.presenter.searchKeyword(getResources().getString(
                            R.string.map_poisearch_type_shopping_string));
                    break;
                case R.id.serve_map_poisearch_favorites_btn:
                    // 我的收藏
                    this.presenter.openFavorites();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示清除搜索记录弹出框
     */
    private void showClearHistoryDialog() {
        ClearPoiSearchHistoryDialog dialog = new ClearPoiSearchHistoryDialog(
                context, R.style.ActionSheetDialogStyle);
        // The dialog can be dismissed by the back key or an outside tap; only onConfirm acts.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setOnClearPoiSearchHistoryClickListener(new ClearPoiSearchHistoryDialog.OnClearPoiSearchHistoryClickListener() {

            @Override
            public void onConfirm() {
                // After confirmation, the history is reloaded when presenter.isUserExists returns
                // true; otherwise a failure toast shows and the list is left as it is.
                if (presenter.isUserExists()) {
                    refreshHistory();
                } else {
                    ToastUtil.showToast(context, context.getResources().getString(
                            R.string.prompt_map_poisearch_clear_fail_string));
                }

            }
        });
        dialog.show();
    }

    /**
     * 设置请输入关键字控件后面的删除按钮是否显示
     *
     * @param flag 是否显示按钮
     */
    private void setKeyWordCancelIvVisible(boolean flag) {
        if (flag) {
            keywordCancelIv.setVisibility(View.VISIBLE);
        } else {
            keywordCancelIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void setSearchLoading(boolean opened) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (opened) {
            // True toggles the soft input; false hides it from the keyword field's window.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.hideSoftInputFromWindow(keywordEt.getWindowToken(), 0);
        }
    }

    @Override
    public void showKeywordHint(CharSequence s) {
        // Filtering runs through the ArrayAdapter's Filter, which publishes its results
        // asynchronously rather than within this call.
        historyAdapter.getFilter().filter(s);
    }

    @Override
    public void showSuggestions(List<String> lsHistory, CharSequence s) {
        // The delete icon tracks whether the current text is empty.
        if (TextUtils.isEmpty(s)) {
            setKeyWordCancelIvVisible(false);
        } else {
            setKeyWordCancelIvVisible(true);
        }
        historyList.setAdapter(historyAdapter);
        // 清除搜索历史记录视图
        if (!TextUtils.isEmpty(s)) {
            // With text typed, the footer is dropped when presenter.matchesPrefix finds no match
            // in lsHistory; a match, or empty text, re-adds it through clearSearchInput.
            if (!this.presenter.matchesPrefix(lsHistory, s.toString())) {
                historyList.removeFooterView(clearHistoryFooter);
            } else {
                clearSearchInput();
            }
        } else {
            clearSearchInput();
        }
    }

    @Override
    public void clearSearchInput() {
        // Removing before adding keeps a single copy of the footer, and the false flag makes it
        // non-selectable.
        historyList.removeFooterView(clearHistoryFooter);
        historyList.addFooterView(clearHistoryFooter, null, false);
    }

    @Override
    public void setArrayAdapter(String cs) {
        // Reloads the names from the presenter and only then applies the filter for cs, so cleared
        // or new history entries are in place before filtering.
        historyAdapter.clear();
        // 获取搜索历史记录
        historyAdapter.addAll(this.presenter.getHistoryNames());
        // 通知数据改动
        historyAdapter.notifyDataSetChanged();
        // 过滤输入关键字
        historyAdapter.getFilter().filter(cs);
    }

    @Override
    public void setMapManager(MapContext mapManager) {
        this.presenter.setMapManager(mapManager);
    }
}
