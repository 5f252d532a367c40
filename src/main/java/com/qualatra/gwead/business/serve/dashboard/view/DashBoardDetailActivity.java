/*
 * Shows a single dashboard item: its image loaded from the url extra, its name, and a scrollable
 * intro text. getVersionCode runs from onCreate after the layout is set. It finds the views and
 * fills them from the intent extras that DashBoardActivity writes, so the screen expects those
 * extras to be present.
 */
package com.qualatra.gwead.business.serve.dashboard.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.tools.GlideUtils;

import java.util.ArrayList;

/**
 * 仪表盘介绍界面
 */
public class DashBoardDetailActivity extends BaseActivity {

    private ArrayList<String> urls = new ArrayList<String>();
    private ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private RecyclerView recyclerView;
    private ImageView imageView;
    private TextView nameText;
    private TextView introText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_detail_alayout);
        getVersionCode();
    }

    @Override
    protected int getLayoutId() {
        return R.id.dashboard_detail_title_line;
    }

    private void checkAppVersion() {

        for (int i = 0; i < 10; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                    R.drawable.icon);
            bitmaps.add(bitmap);
        }

    }

    private void getVersionCode() {
        imageView = (ImageView) findViewById(R.id.dashboard_detail_url_iv);
        nameText = (TextView) findViewById(R.id.dashboard_detail_name_tv);
        introText = (TextView) findViewById(R.id.dashboard_detail_introl_tv);
        // Missing keys give null strings, so the name and intro are blank and the image load gets
        // a null url.
        Bundle bundle = getIntent().getExtras();

        GlideUtils.loadImage(this, bundle.getString("url"), imageView);
        nameText.setText(bundle.getString("name"));
        introText.setText(bundle.getString("intro"));
        // The scrolling movement method lets the intro TextView scroll its own text when the text
        // is longer than the view.
        introText.setMovementMethod(new ScrollingMovementMethod());

    }

}
