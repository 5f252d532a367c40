/*
 * Shows the installed version name and routes the three rows through the activity's own onClick:
 * feedback and FAQ open their screens, and version check sends the installed version code to the
 * server. The code the server returns is compared with the local one, and the outcome goes to both
 * the state text and a toast.
 */
package com.qualatra.gwead.business.settings.view;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.net.beans.user.base.VersionCheckRequest;
import com.qualatra.gwead.net.beans.user.base.VersionCheckResponse;
import com.qualatra.gwead.net.listener.user.base.VersionCheckListener;
import com.qualatra.gwead.net.model.user.base.VersionCheckModel;
import com.qualatra.gwead.tools.StringUtils;
import com.qualatra.gwead.tools.ToastUtil;

/**
 * 关于：当前版本、版本检测、意见反馈和常见问题
 */
public class AboutActivity extends BaseActivity {

    private TextView versionStateText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_about_alayout);
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.setting_about_title);
        titleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.setting_about_version)).setText("V" + getPackageInfo().versionName);
        versionStateText = (TextView) findViewById(R.id.setting_about_version_check_state);
        // The activity itself is the listener, so each id set here needs its case in onClick.
        findViewById(R.id.setting_about_version_check).setOnClickListener(this);
        findViewById(R.id.setting_about_feedback).setOnClickListener(this);
        findViewById(R.id.setting_about_faq).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.setting_about_version_check:
                checkVersion();
                break;
            case R.id.setting_about_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.setting_about_faq:
                startActivity(new Intent(this, FAQActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * If the app's own package is not found, an empty PackageInfo comes back, so callers read a
     * null versionName (shown as "Vnull") and versionCode 0 instead of failing.
     */
    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    /**
     * 版本检测：服务器版本号大于本地版本号时提示新版本
     */
    private void checkVersion() {
        final int localVersion = getPackageInfo().versionCode;
        VersionCheckRequest request = new VersionCheckRequest();
        request.setSrc(0);
        request.setVersion(String.valueOf(localVersion));
        new VersionCheckModel(this).checkVersion(request, this, new VersionCheckListener() {
            @Override
            public void onVersionCheck(VersionCheckResponse response) {
                // Any non-zero error code stops here with a failure toast and leaves the state
                // text unchanged.
                if (response.getErrorCode() != 0) {
                    ToastUtil.showToast(AboutActivity.this, "版本检测失败");
                    return;
                }
                int newVersion = 0;
                // A null or non-numeric version leaves newVersion at 0, which is never greater
                // than a local code of 0 or more, so it reads as up to date.
                try {
                    newVersion = Integer.parseInt(response.getVersion());
                } catch (NumberFormatException e) {
                }
                // For example, local 12 with server "13" shows the new-version state; server "12"
                // or "abc" shows up to date.
                if (newVersion > localVersion) {
                    // A null description becomes empty, so the toast never shows "null".
                    String desc = StringUtils.isEmpty(response.getVersionDesc()) ? "" : response.getVersionDesc();
                    versionStateText.setText("发现新版本");
                    ToastUtil.showToast(AboutActivity.this, "发现新版本 " + desc);
                } else {
                    versionStateText.setText("已是最新版本");
                    ToastUtil.showToast(AboutActivity.this, "已是最新版本");
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.id.setting_about_title;
    }
}
