/*
 * City picker for the station screen: a search box, a city list that can be filtered, a
 * current-letter label and a letter side bar. ServerStationCityPresenter loads the cities and
 * calls showCityList; the activity reports list scrolling, side-bar touches and city taps back to
 * it, and setFilter narrows the list through the adapter's Filter. Each filter result scrolls the
 * list to the top and hands the adapter's current list to the presenter, so later positions refer
 * to the filtered rows. A retry dialog reloads the list when loading fails.
 */
package com.qualatra.gwead.business.serve.orderarrival.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.serve.orderarrival.presenter.ServerStationCityPresenter;
import com.qualatra.gwead.business.serve.orderarrival.widget.ServerStationCityAdapter;
import com.qualatra.gwead.business.serve.orderarrival.widget.SideBar;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderGetCityListBean;

import java.util.List;

public class ServerStationCityActivity extends BaseActivity {
    private  EditText searchEdit;
    private  ListView cityList;
    private ServerStationCityPresenter presenter;
    private RelativeLayout keywordDelLayout;
    private CommonCustomDialog dialog;
    private TextView selectWordView;
    private ServerStationCityAdapter cityAdapter;
    @Override
    protected int getLayoutId() {
        return R.id.serverstation_city_title_line;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.serverstation_city_alayout);
        presenter = new ServerStationCityPresenter(this);
        checkAppVersion();
        presenter.getStationCityList();
    }

    private void checkAppVersion(){
        keywordDelLayout = (RelativeLayout) findViewById(R.id.serverstation_city_serch_keyword_del_rll);
        // Clicks go to this activity's onClick, where this view clears the search field.
        keywordDelLayout.setOnClickListener(this);
        searchEdit = (EditText) findViewById(R.id.serverstation_city_serch);
        selectWordView = (TextView) findViewById(R.id.bespeak_city_select_word);
        cityList = (ListView) findViewById(R.id.serverstation_city_list);
        cityList.setTextFilterEnabled(true);// 设置可过滤
        // The presenter attaches its own handling to the search field.
        presenter.setCityNameEtListener(searchEdit);
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row in the adapter before the presenter confirms that city from
                // the row's position and view.
                cityAdapter.setSelectPosition(position);
                presenter.confirmCityFromView(position, view);
            }
        });

        cityList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 当列表滚动停止时,调用
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                        break;
                    // 当列表滚动时,调用
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // Runs on every scroll callback, passing the first visible row so the presenter
                // can update the letter label.
                presenter.updateLetterForPosition(firstVisibleItem);
            }
        });

        SideBar sideBar = (SideBar) findViewById(R.id.bespeak_city_sidebar);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                presenter.scrollToLetter(s);
            }
        });

    }

    /**
     * Ignores calls made before checkAppVersion has bound the layout.
     */
    public void setKeywordDelRllVisible(int visible){
        if(keywordDelLayout!=null) {
            keywordDelLayout.setVisibility(visible);
        }
    }

    /**
     * Builds a fresh adapter each time. An index of -1 means no city is preselected: no row is
     * marked and the list starts at row 0; for example index 5 marks row 5 and scrolls there.
     */
    public  void showCityList(List<OrderGetCityListBean> beanList,int index, String selectW){
        cityAdapter = new ServerStationCityAdapter(beanList);
        cityAdapter.setOnFilterChangeListener(new ServerStationCityAdapter.OnFilterChangeListener() {
            @Override
            public void onFilterResult(boolean hasNoResult) {
                // Each filter result jumps back to the top and gives the presenter the filtered
                // list, so its positions match the rows now shown.
                cityList.setSelection(0);
                presenter.setCityList(cityAdapter.getList());
            }
        });
        if (index!=-1) {
            cityAdapter.setSelectPosition(index);
        }else {
            index=0;
        }
        cityList.setAdapter(cityAdapter);
        scrollToCity(index, selectW);
    }

    public void scrollToCity(int index, String selectW){
        cityList.setSelection(index);
        setSelectWord(selectW);
    }
    public void setSelectWord(String s){
        selectWordView.setText(s);
    }
    public void setFilter(CharSequence s){
        // instanceof is also false while cityAdapter is still null, so filtering before the list
        // loads does nothing.
        if(cityAdapter instanceof Filterable) {
            Filter filter = ((Filterable) cityAdapter).getFilter();
            // Null or empty text passes null to the filter instead of an empty string.
            if (s == null||s.length()==0) {
                filter.filter(null);
            }else {
                filter.filter(s);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.serverstation_city_serch_keyword_del_rll:
                searchEdit.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen loses focus.
        updateNetworkState(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * true toggles the soft keyboard; false hides it for the search field's window. Only false is
     * used in this file.
     */
    public void updateNetworkState(boolean flag) {
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (flag) {
            m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            m.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    /**
     * Modal, non-cancelable error dialog created once and reused; left closes the screen, right
     * ("retry") reloads the city list.
     */
    public void applyTspFramework(String s) {
        if (dialog == null) {
            dialog = new CommonCustomDialog(ServerStationCityActivity.this, R.style.ActionSheetDialogStyle);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                presenter.getStationCityList();
            }
        });
        dialog.setContentTv(s);
        dialog.setRightBtnTv("重试");
        dialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
    }
}
