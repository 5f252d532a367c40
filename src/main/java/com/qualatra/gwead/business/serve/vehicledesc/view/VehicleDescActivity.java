/*
 * Screen that shows the current vehicle's description and a single button that downloads or opens
 * its PDF manual, driven by VehicleDescPresenter. onCreate wires the title's back action, binds
 * the views and then asks the presenter for the description. The public methods fill in the info,
 * set the button to download or view, reset it, or advance the download progress. The button text
 * doubles as the download state: while it contains "下载中" (downloading), back, home and the title
 * arrow ask for confirmation instead of closing, and onResume leaves the button alone.
 */
package com.qualatra.gwead.business.serve.vehicledesc.view;

import android.graphics.drawable.ClipDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.database.bo.VehicleBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.serve.vehicledesc.presenter.VehicleDescPresenter;
import com.qualatra.gwead.common.dialog.CommonCustomDialog;
import com.qualatra.gwead.common.dialog.WifiSpikeDialog;
import com.qualatra.gwead.net.beans.wuyouaide.vehicledesc.VehicleDescBean;

/**
 * 爱车说明
 */
public class VehicleDescActivity extends BaseActivity {

    private VehicleDescPresenter presenter;
    private CommonCustomDialog commonDialog;


    private RelativeLayout infoLayout,pdfLayout;
    private TextView cartypeText;
    private ImageView carImage;
    private Button pdfButton;

    private ClipDrawable progressDrawable;

    private WifiSpikeDialog wifiSpikeDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_desc_alayout);
        getVersionCode();
        // Binds the view fields before the presenter is created and queried, since showVehicleInfo
        // and the other update methods dereference them.
        handleForceQuit();

        presenter=new VehicleDescPresenter(VehicleDescActivity.this);

        presenter.getAllVehicleDescInfo();

    }

    /*
    *返回
    * **/
    private void getVersionCode() {
        // The title bar's left button goes through the same exit check as the back key.
        CustomTitleView titleView=(CustomTitleView)findViewById(R.id.vehicledesc_title);
        titleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyTspFramework("退出后，将会清空下载中内容");
            }
        });
    }


    /**
     * Closes the screen at once unless the button text shows a running download; otherwise it
     * shows a non-cancelable confirmation carrying content.
     */
    public void applyTspFramework(String content) {
        if(!pdfButton.getText().toString().contains("下载中")){
            finish();
        }else{
            // Created once and reused; the click listener is replaced on each call.
            if (wifiSpikeDialog == null) {
                wifiSpikeDialog = new WifiSpikeDialog(this,
                        R.style.ActionSheetDialogStyle);
            }
            wifiSpikeDialog.setCancelable(false);
            wifiSpikeDialog.setCanceledOnTouchOutside(false);
            wifiSpikeDialog.setOnWifiSpikeClickListener(new WifiSpikeDialog.OnWifiSpikeClickListener() {
                // The cancel button ("取消") does nothing here, so the download keeps going.
                @Override
                public void onLeftClick() {

                }

                @Override
                public void onRightClick() {
                    // The exit button ("退出") hands teardown to presenter.release().
                    presenter.release();
                }
            });
            wifiSpikeDialog.show();
            wifiSpikeDialog.setContentStr(content);
            wifiSpikeDialog.setLeftBtnVisible(View.VISIBLE);
            wifiSpikeDialog.setLeftBtnStr("取消");
            wifiSpikeDialog.setRightBtnStr("退出");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.id.vehicledesc_title_line;
    }

    /*
     * 初始化视图
     */
    private void handleForceQuit() {

        infoLayout=(RelativeLayout) findViewById(R.id.vehicledesc_info_rll);
        cartypeText=(TextView) findViewById(R.id.vehicledesc_info_cartype_tv);
        pdfButton=(Button) findViewById(R.id.vehicledesc_info_pdfdownload_btn);
        pdfLayout=(RelativeLayout) findViewById(R.id.vehicledesc_info_pdfdownload_rll);
        carImage=(ImageView) findViewById(R.id.vehicledesc_info_car_iv);
        pdfButton.setOnClickListener(this);

        // Picks the car picture by the current vehicle's type string, compared ignoring case,
        // against three known types. Any other type gets the generic picture. With no current
        // vehicle the image keeps whatever the layout set.
        KernelDataMgr dataMgr = new KernelDataMgr(context);
        VehicleBo vehicleBo = dataMgr.getCurrentVehicle();
        if (vehicleBo != null) {
            if ("WEY VV5".equalsIgnoreCase(vehicleBo.getvType())) {
                carImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.instructions_car_vv5));
            } else if ("WEY P8".equalsIgnoreCase(vehicleBo.getvType())) {
                carImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.instructions_car_p8));
            } else if ("WEY VV6".equalsIgnoreCase(vehicleBo.getvType())) {
                carImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.instructions_car_vv6));
            } else {
                carImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.instructions_car));
            }
        }



    }

    /**
     * Reveals the info panel, fills in the title and sets the button for a PDF that is or is not
     * already present.
     */
    public void showVehicleInfo(VehicleDescBean bean,Boolean isExists){
        infoLayout.setVisibility(View.VISIBLE);
        cartypeText.setText(bean.getTitle());
        setPdfBtnStatus(isExists);
    }

    /*
    *设置下载/查看
    * **/
    public void setPdfBtnStatus(Boolean isExists){
        // Present: the button reads "查看" (view) on one background colour; absent: it reads "下载"
        // (download) on the other.
        if(isExists){
            pdfLayout.setBackgroundColor(getResources().getColor(R.color.common_color_665647));
            pdfButton.setText("查看");
        }else{
            pdfLayout.setBackgroundColor(getResources().getColor(R.color.common_color_272727));
            pdfButton.setText("下载");

        }
    }



    /*
    *重置下载按钮
    * **/
    public void checkAppVersion(){
        // Returns the button to its idle download state and clears the progress fill.
        pdfButton.setText("下载");
        pdfButton.setEnabled(true);
        pdfLayout.setBackgroundColor(getResources().getColor(R.color.common_color_272727));
        // The button background has to be a ClipDrawable, or this cast throws ClassCastException.
        progressDrawable=(ClipDrawable) pdfButton.getBackground();
        progressDrawable.setLevel(0);
    }



    /**
     * Below 100 the button is disabled and reads "下载中 N%"; at 100 it is enabled again and reads
     * "查看".
     */
    public void showVehicleShareDialog(int percent) {

        progressDrawable=(ClipDrawable) pdfButton.getBackground();

        if(percent==100){
            pdfButton.setText("查看");
            pdfButton.setEnabled(true);

        }else{
            pdfButton.setText("下载中 "+percent+"%");
            pdfButton.setEnabled(false);

        }
        // ClipDrawable levels run from 0 to 10000, so the percentage is scaled by 100; e.g. 37
        // becomes level 3700 and shows 37% of the background.
        progressDrawable.setLevel(percent*100);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.vehicledesc_info_pdfdownload_btn:
                // Every press goes to presenter.openPdf(), whether the label reads download or
                // view.
                presenter.openPdf();

                break;
            default:
                break;
        }


    }




    /*
 * 加载爱车说明数据失败
 */
    public void showRetryDialog(String message) {
        // Reused, non-cancelable failure dialog: the left button closes the screen, and the right
        // button ("重试", retry) asks the presenter for the description again.
        if (commonDialog == null) {
            commonDialog = new CommonCustomDialog(VehicleDescActivity.this, R.style.ActionSheetDialogStyle);
        }
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setCancelable(false);
        commonDialog.show();

        commonDialog.setOnDialogClickListener(new CommonCustomDialog.OnDialogClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
               presenter.getAllVehicleDescInfo();
            }
        });
        commonDialog.setContentTv(message);
        commonDialog.setRightBtnTv("重试");
        commonDialog.setDialogSize(R.dimen.dimen_common_270, R.dimen.dimen_common_153);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Skipped while a download is running, so the progress text is not overwritten.
        if(!pdfButton.getText().toString().contains("下载中")) {
            presenter.refreshPdfButton();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back and home both go through the exit check, and the event is reported as unhandled;
        // other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK||keyCode == KeyEvent.KEYCODE_HOME) {
            applyTspFramework("退出后，将会清空下载中内容");
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }


}
