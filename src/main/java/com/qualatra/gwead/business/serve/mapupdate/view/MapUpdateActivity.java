/*
 * Opens the map-update feature. onCreate binds the connect button, prunes the saved region
 * records, and prepares the temporary download directory and the WifiUpdate library, which
 * onDestroy cleans up again. The connect button opens ConnectCarActivity and passes this screen's
 * name as the src extra.
 */
package com.qualatra.gwead.business.serve.mapupdate.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ellaza.wifiupdate.WifiUpdate;
import com.qualatra.gwead.R;
import com.qualatra.gwead.base.app.AppContext;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.business.serve.mapupdate.utils.MapUpdateUtils;
import com.qualatra.gwead.tools.ObjectSaveUtils;

import java.io.File;
import java.util.List;

public class MapUpdateActivity extends BaseActivity {
    /** 第一层布局 */
    private RelativeLayout firstLayout;
    /** 连接车机 */
    private Button connectCarBtn;

    @Override
    protected int getLayoutId() {
        return R.id.serve_mapupdate_title_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serve_mapupdate_alayout);
        // Binds the views first, then prunes the stored regions, then prepares the download
        // directory and WifiUpdate.
        getVersionCode();
        handleForceQuit();
        checkAppVersion();
    }

    private void checkAppVersion() {
        // 若目录"TEMP_DOWNLOAD_DIR"不存在，则需要创建该目录。
        File tempDownloadDir = new File(MapUpdateUtils.TEMP_DOWNLOAD_DIR);
        if (!tempDownloadDir.exists()) {
            // mkdir creates only the last level of the path; if the parent is missing it returns
            // false and nothing is created.
            tempDownloadDir.mkdir();
        }
        // init WifiUpdate
        WifiUpdate.getInstance().init(MapUpdateUtils.TEMP_DOWNLOAD_DIR);
        MapUpdateUtils.setLogOpen(AppContext.wxAppId);
        MapUpdateUtils.logMapUpdate("init()");
    }

    private void getVersionCode(){
        firstLayout = (RelativeLayout) findViewById(R.id.serve_mapupdate_first_layout_lly);
        connectCarBtn = (Button) findViewById(R.id.serve_mapupdate_connectcar_btn);
        connectCarBtn.setOnClickListener(this);
        firstLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.serve_mapupdate_connectcar_btn:
                Intent mainIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("src", "MapUpdateActivity");
                mainIntent.putExtras(bundle);
                mainIntent.setClass(this, ConnectCarActivity.class);
                startActivity(mainIntent);
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    private void handleForceQuit() {
        // Reads the saved region list back as a raw List and passes it on with 8 to
        // removeExpiredRegions, unchanged even when nothing was stored.
        List regionList = (List) ObjectSaveUtils.getObject(this, "MAP_UPDATE_REGIONLIST_INFO");
        MapUpdateUtils.removeExpiredRegions(this, regionList, 8);
    }

    @Override
    protected void onDestroy() {
        // Releases WifiUpdate before super.onDestroy, which pairs with the init call made in
        // onCreate.
        WifiUpdate.getInstance().cleanUp();
        MapUpdateUtils.logMapUpdate("cleanUp()");
        super.onDestroy();
    }
}
