/*
 * Shows whether each of three third-party account types (wechat, weibo, qq) is linked or not.
 * TYPES, ROW_IDS and STATUS_IDS are parallel arrays: index i ties a type name to its clickable row
 * and its status label. Every row starts as not linked. The presenter's reply then goes through
 * setText, which marks each type it lists. boundTypes mirrors the labels, so a tap acts only on
 * rows shown as linked.
 */
package com.qualatra.gwead.business.settings.view.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.business.settings.presenter.RelevancyNumberPresenter;
import com.qualatra.gwead.net.beans.user.login.RelevancyNumberRespose;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 关联账号：显示已与当前手机号关联的第三方账号（微信、微博、QQ），点击已关联的账号解除关联
 */
public class RelevancyNumberActivity extends BaseActivity {

    /**
     * The order here must match ROW_IDS and STATUS_IDS. Adding a type means adding an entry to all
     * three arrays.
     */
    private static final String[] TYPES = {"wechat", "weibo", "qq"};
    private static final int[] ROW_IDS = {R.id.relevancy_wechat_row, R.id.relevancy_weibo_row, R.id.relevancy_qq_row};
    private static final int[] STATUS_IDS = {R.id.relevancy_wechat_status, R.id.relevancy_weibo_status, R.id.relevancy_qq_status};

    private RelevancyNumberPresenter presenter;
    /**
     * Holds exactly the types whose label reads linked. setBindText and setUnbindText keep this
     * set and the labels in step.
     */
    private final Set<String> boundTypes = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_relevancy_number_alayout);
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.setting_relevancy_number_title);
        titleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registering the activity as the listener sends row taps to onClick below.
        for (int i = 0; i < TYPES.length; i++) {
            findViewById(ROW_IDS[i]).setOnClickListener(this);
            setUnbindText(TYPES[i]);
        }
        presenter = new RelevancyNumberPresenter(this);
        presenter.getRelevancyMessage();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A tap on an unlinked row does nothing. A tap on a linked row passes its type string to
        // the presenter as both arguments.
        for (int i = 0; i < ROW_IDS.length; i++) {
            if (v.getId() == ROW_IDS[i] && boundTypes.contains(TYPES[i])) {
                presenter.bindPhoneNumber(TYPES[i], TYPES[i]);
            }
        }
    }

    /**
     * 显示已关联的账号
     */
    public void setText(RelevancyNumberRespose response) {
        List<RelevancyNumberRespose.OpenBean> list = response.getList();
        if (list == null) {
            return;
        }
        // App ids that are not in TYPES are ignored by setBindText. Types missing from the list
        // keep the not-linked label set in onCreate.
        for (RelevancyNumberRespose.OpenBean bean : list) {
            setBindText(bean.getAppId());
        }
    }

    /**
     * 标记为已关联
     */
    public void setBindText(String type) {
        int index = indexOf(type);
        if (index >= 0) {
            boundTypes.add(type);
            ((TextView) findViewById(STATUS_IDS[index])).setText("已关联");
        }
    }

    /**
     * 标记为未关联
     */
    public void setUnbindText(String type) {
        int index = indexOf(type);
        if (index >= 0) {
            boundTypes.remove(type);
            ((TextView) findViewById(STATUS_IDS[index])).setText("未关联");
        }
    }

    /**
     * Linear search over TYPES. It returns -1 for null or unknown names, for example "qq" gives 2
     * and "line" gives -1.
     */
    private int indexOf(String type) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(type)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected int getLayoutId() {
        return R.id.setting_relevancy_number_title;
    }
}
