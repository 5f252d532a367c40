/*
 * Turns an image Uri into a filesystem path. A file Uri gives its path directly. A content Uri is
 * looked up through the provider's DATA column.
 */
package com.qualatra.gwead.business.settings.view.user;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 二维码图片工具
 */
public class QRCodeUtils {

    /**
     * 由图片的Uri得到其文件路径：file:// 直接取路径，content:// 查询媒体库的DATA列；取不到时返回null
     */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        // The path stays null for any other scheme, or when the content query returns no cursor,
        // no first row, or no DATA column.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index >= 0) {
                        path = cursor.getString(index);
                    }
                }
                // The cursor is closed only after the value has been copied out into path.
                cursor.close();
            }
        }
        return path;
    }
}
