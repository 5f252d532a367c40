/*
 * Lets the user pick an appointment date on a horizontal wheel and a time slot in a three-column
 * grid. BesPeakTimePresenter loads the data and calls back showDatesAndTimes, showDates,
 * showTimes, updateNetworkState and applyTspFramework. onCreate binds views and listeners before
 * the presenter exists, which works because each listener reads presenter only when fired.
 * getServiceDate then starts loading. Tapping the title's right view asks the presenter to confirm
 * the current selection.
 */
package com.qualatra.gwead.business.serve.orderarrival.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.serve.orderarrival.presenter.BesPeakTimePresenter;
import com.qualatra.gwead.business.serve.orderarrival.widget.BesPeakTimeAdapter;
import com.qualatra.gwead.business.serve.orderarrival.widget.HorWheelView;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderServiceDateBean;
import com.qualatra.gwead.net.beans.wuyouaide.order.OrderServiceDetailBean;

import java.util.List;

public class BesPeakTimeActivity extends BaseActivity {

  private LinearLayout noDateLayout;
  private LinearLayout dateLayout;
  private HorWheelView dateWheel;
  private RecyclerView timeList;
  private BesPeakTimeAdapter timeAdapter;

  private BesPeakTimePresenter presenter;

  private CommonCustomDialog dialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bespeak_time_alayout);
    checkAppVersion();
    getVersionCode();
    // Created after the views are bound, so presenter callbacks find every view field set.
    presenter = new BesPeakTimePresenter(this);
    presenter.getServiceDate();
  }

  private void checkAppVersion() {
    CustomTitleView titleView = (CustomTitleView) findViewById(R.id.bespeak_time_title);
    titleView.setRightViewClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        presenter.confirmSelection();
      }
    });
  }

  @Override protected int getLayoutId() {
    return R.id.bespeak_time_title_line;
  }

  private void getVersionCode() {
    noDateLayout = (LinearLayout) findViewById(R.id.no_date_lnl);
    dateLayout = (LinearLayout) findViewById(R.id.date_lnl);
    dateWheel = (HorWheelView) findViewById(R.id.bespeak_time_date);
    // Both a wheel date change and a tapped date view go to presenter.selectDate; a tap also marks
    // that view as selected in the wheel.
    dateWheel.setOnItemSelectedListener(new HorWheelView.OnItemSelectedListener() {
      @Override
      public void onDateSelected(int previous, String item) {
        presenter.selectDate(previous);
      }

      @Override public void onItemViewSelected(int position, View view) {
        presenter.selectDate(position);
        dateWheel.selectView(view, position);
      }
    });
    timeList = (RecyclerView) findViewById(R.id.rcy_reservation_timetoshop_time);
  }

  /**
   * Fills both the wheel and the grid, installing the grid's layout manager through initTimeGrid;
   * later showTimes calls reuse that layout manager.
   */
  public void showDatesAndTimes(List<OrderServiceDateBean> beans, int position,
      List<OrderServiceDetailBean> timeBeans) {
    showDates(beans, position);
    initTimeGrid(timeBeans);
  }

  public void showDates(List<OrderServiceDateBean> beans, int position) {
    dateWheel.setData(beans, position);
  }

  private void initTimeGrid(List<OrderServiceDetailBean> beans) {
    // Three columns per row, scrolling vertically; setHasFixedSize tells RecyclerView that adapter
    // changes do not alter the list's own size.
    GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL,
        false);
    timeList.setLayoutManager(layoutManager);
    timeList.setHasFixedSize(true);
    showTimes(beans);
  }

  public void showTimes(List<OrderServiceDetailBean> beans) {
    // The adapter and its click listener are created on the first call only; later calls just swap
    // the data. A tap marks the position as selected in the adapter before the presenter records
    // the chosen slot.
    if (timeAdapter == null) {
      timeAdapter = new BesPeakTimeAdapter(this);
      timeList.setAdapter(timeAdapter);
      timeAdapter.setOnItemClickListener(new BesPeakTimeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position,
            OrderServiceDetailBean registerServiceIdData) {
          timeAdapter.setSelectPostion(position);
          presenter.selectTime(position, registerServiceIdData);
        }
      });
    }
    // A null or empty list hides the grid but leaves the adapter's previous data in place.
    if (beans != null && beans.size() > 0) {
      timeList.setVisibility(View.VISIBLE);
      timeAdapter.setData(beans);
      // Returns the grid to its first slot whenever new data is shown.
      timeList.scrollToPosition(0);
    } else {
      timeList.setVisibility(View.GONE);

    }
  }

  /**
   * Shows a retry dialog that is created once and reused, and that neither the back key nor an
   * outside tap dismisses. The left button closes this screen, and the right button asks the
   * presenter to load the dates again.
   */
  public void applyTspFramework(String result) {
    if (dialog == null) {
      dialog = new CommonCustomDialog(this, R.style.ActionSheetDialogStyle);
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
        presenter.getServiceDate();
      }
    });
    dialog.setContentTv(result);
    dialog.setRightBtnTv("重试");
    dialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
  }

  public void updateNetworkState(boolean visibility) {
    // true shows the no-date layout in place of the date and time layout; false does the reverse.
    if (visibility) {
      noDateLayout.setVisibility(View.VISIBLE);
      dateLayout.setVisibility(View.GONE);
    } else {
      noDateLayout.setVisibility(View.GONE);
      dateLayout.setVisibility(View.VISIBLE);
    }
  }
}
