/*
 * Demo screen that wires each button to one call on the WifiUpdate singleton and logs the outcome
 * with Log.w under TAG. Init hands the library a cache folder on external storage. The datasheet
 * button polls on a background thread until two lists arrive. The other buttons download, delete,
 * cancel, query progress or push an update for one of two hard-coded region codes, cn.liaoning and
 * cn.aomen, or call connectedWenavi, and the last button calls cleanUp. Only the datasheet poll
 * leaves the main thread; every other call runs directly inside onClick.
 */
package com.ellaza.demo;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.ellaza.wifiupdate.WifiUpdate;
import com.qualatra.gwead.R;

import java.util.List;

public class MainActivity extends AppCompatActivity {

    private static final String TAG = "MainActivity";

    /**
     * The button fields are only used to attach listeners in onCreate; none is read afterwards.
     */
    Button btnInit;
    Button btnGetData;
    Button btnDownload;
    Button btnDelete;
    Button btnCancel;
    Button btnConnect;
    Button btnUpdate;
    Button btnDownloadXG;
    Button btnCancelXG;
    Button btnUpdateXG;
    Button button;
    Button btnGetProcess;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, otherwise each lookup
        // returns null and the following setOnClickListener throws.
        setContentView(R.layout.wifiupdate_demo_alayout);

        btnInit = (Button) findViewById(R.id.wifiupdate_demo_init_btn);
        btnInit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cache root is the absolute external storage path with a fixed subpath
                // appended.
                String updateCacheRootFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mapbar/dstmp";
                WifiUpdate.getInstance().init(updateCacheRootFolder);


            }
        });

        btnGetData = (Button) findViewById(R.id.wifiupdate_demo_getdata_btn);
        btnGetData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The poll runs on a new Thread because the loops below sleep and may repeat
                // without end, which would freeze the UI if done inside onClick.
                new Thread() {
                    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
                    @Override
                    public void run() {
                        super.run();
                        List dataSheet_false = WifiUpdate.getInstance().getDatasheet(false);
                        // Calls getDatasheet(false) once a second until it returns a non-empty
                        // list; the getDatasheet(true) stage only starts after this one succeeds,
                        // so the two calls are strictly ordered.
                        while (dataSheet_false.isEmpty()) {
                            dataSheet_false = WifiUpdate.getInstance().getDatasheet(false);
                            Log.w(TAG, "dataSheet_false结果是：" + dataSheet_false);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                // An interrupt is only printed, so the loop keeps polling rather
                                // than ending the thread.
                                e.printStackTrace();
                            }
                        }
                        List dataSheet = WifiUpdate.getInstance().getDatasheet(true);
                        while (dataSheet.isEmpty()) {
                            dataSheet = WifiUpdate.getInstance().getDatasheet(true);
                            Log.w(TAG, "dataSheet结果是：" + dataSheet);
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached only after both lists are non-empty; only the list from
                        // getDatasheet(true) is logged.
                        Log.w(TAG, "dataSheet：" + dataSheet.toString());
                    }
                }.start();

            }
        });

        btnDownload = (Button) findViewById(R.id.wifiupdate_demo_download_btn);
        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean success = WifiUpdate.getInstance().downloadMap("cn.liaoning");
                Log.w(TAG, "下载辽宁数据：" + success);
            }
        });

        btnGetProcess = (Button) findViewById(R.id.wifiupdate_demo_getprocess_btn);
        btnGetProcess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads progress for cn.aomen, the code used by the XG buttons, not for the
                // cn.liaoning download. Index 0 is logged as state and index 1 as progress, so the
                // array needs at least two elements or this line throws
                // ArrayIndexOutOfBoundsException.
                int[] progress = WifiUpdate.getInstance().getProgress("cn.aomen");
                Log.w(TAG, "状态：" + progress[0] + "\n" + "进度：" + progress[1]);
            }
        });

        btnDelete = (Button) findViewById(R.id.wifiupdate_demo_delete_btn);
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean delete = WifiUpdate.getInstance().deleteMap("cn.liaoning");
                Log.w(TAG, "删除辽宁数据：" + delete);
            }
        });

        btnCancel = (Button) findViewById(R.id.wifiupdate_demo_cancel_btn);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancelOperation returns nothing here, so the log records only that the request
                // was issued, not that anything was cancelled.
                WifiUpdate.getInstance().cancelOperation("cn.liaoning");
                Log.w(TAG, "取消辽宁下载/更新");
            }
        });

        btnConnect = (Button) findViewById(R.id.wifiupdate_demo_connect_btn);
        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The boolean is only logged; no button checks it before calling updateMapWenavi.
                boolean connected = WifiUpdate.getInstance().connectedWenavi();
                Log.w(TAG, "连接车机：" + connected);
            }
        });

        btnUpdate = (Button) findViewById(R.id.wifiupdate_demo_update_btn);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean update = WifiUpdate.getInstance().updateMapWenavi("cn.liaoning");
                Log.w(TAG, "更新车机辽宁数据：" + update);
            }
        });
        btnDownloadXG = (Button) findViewById(R.id.wifiupdate_demo_download_xg_btn);
        btnDownloadXG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button and the two after it pass the region code cn.aomen.
                boolean success = WifiUpdate.getInstance().downloadMap("cn.aomen");
                Log.w(TAG, "下载香港数据：" + success);
            }
        });
        btnCancelXG = (Button) findViewById(R.id.wifiupdate_demo_cancel_xg_btn);
        btnCancelXG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WifiUpdate.getInstance().cancelOperation("cn.aomen");
                Log.w(TAG, "取消香港下载/更新");
            }
        });
        btnUpdateXG = (Button) findViewById(R.id.wifiupdate_demo_update_xg_btn);
        btnUpdateXG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean update = WifiUpdate.getInstance().updateMapWenavi("cn.aomen");
                Log.w(TAG, "更新车机香港数据：" + update);
            }
        });

        button = (Button) findViewById(R.id.wifiupdate_demo_cleanup_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is logged, and the other buttons stay wired afterwards; no code here
                // calls init again.
                WifiUpdate.getInstance().cleanUp();

            }
        });


    }
}
