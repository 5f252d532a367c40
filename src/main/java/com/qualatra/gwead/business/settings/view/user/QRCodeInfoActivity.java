/*
 * Shows the current user's name and a QR code built from the stored account and nickname. Each of
 * the two values is Base64-encoded, so ':' and ';' inside them cannot break the
 * "account:…;nickName:…" layout, because those characters are not in the Base64 alphabet.
 */
package com.qualatra.gwead.business.settings.view.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatra.gwead.R;
import com.qualatra.gwead.base.database.bo.UserBo;
import com.qualatra.gwead.base.service.KernelDataMgr;
import com.qualatra.gwead.base.view.BaseActivity;
import com.qualatra.gwead.base.view.CustomTitleView;
import com.qualatra.gwead.tools.StringUtils;

import java.nio.charset.Charset;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

/**
 * 我的二维码：车主扫描后即可把车辆分享给当前用户（内容为 account:账号;nickName:昵称，均为base64编码）
 */
public class QRCodeInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_qrcode_info_alayout);
        CustomTitleView titleView = (CustomTitleView) findViewById(R.id.setting_qrcode_info_title);
        titleView.setLeftViewClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView nameText = (TextView) findViewById(R.id.setting_qrcode_info_name);
        ImageView qrImage = (ImageView) findViewById(R.id.setting_qrcode_info_img);

        // If there is no current user, the back button still works, but the name and image stay as
        // the layout left them.
        UserBo user = new KernelDataMgr(this).getCurrentUser();
        if (user != null) {
            // A null or empty nickname is turned into "". The label then shows the account
            // instead.
            String nick = StringUtils.isEmpty(user.getNick()) ? "" : user.getNick();
            nameText.setText(StringUtils.isEmpty(nick) ? user.getAccount() : nick);
            String qrContent = "account:" + encode(user.getAccount()) + ";nickName:" + encode(nick);
            // The side length is 200 dp converted to pixels, so at density 3.0 the code is 600 px
            // square. If the encoder returns null, the image stays empty.
            Bitmap bitmap = QRCodeEncoder.syncEncodeQRCode(qrContent,
                    (int) (200 * getResources().getDisplayMetrics().density));
            if (bitmap != null) {
                qrImage.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * A null value becomes an empty field. NO_WRAP keeps the output on one line, so no newline
     * enters the payload. For example, "ab" has the UTF-8 bytes 61 62 and encodes to "YWI=".
     */
    private static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(Charset.forName("utf-8")), Base64.NO_WRAP);
    }

    @Override
    protected int getLayoutId() {
        return R.id.setting_qrcode_info_title;
    }
}
