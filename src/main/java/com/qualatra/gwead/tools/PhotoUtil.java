/*
 * Starts the system camera, gallery picker and crop screens for an Activity, and supplies file
 * paths, Uris and a downsampled decode for their results. Every launcher uses
 * startActivityForResult, so the outcomes come back in the caller's onActivityResult, told apart
 * by REQUEST_CAMERA, REQUEST_ALBUM and REQUEST_CROP. The camera writes to a fixed temp file, while
 * each crop gets a fresh path from createCropPath that the caller turns into a Uri and passes as
 * output.
 */
package com.qualatra.gwead.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照、相册选图与裁剪。请求码：1 拍照，2 相册，3 裁剪结果
 */
public class PhotoUtil
{
    /** 拍照结果的临时文件（相对于外部存储根目录，未挂载时相对于应用 files 目录） */
    public static final String TEMP_PHOTO_PATH = "/gwead_temp_photo.jpg";

    /** 拍照结果文件，同 TEMP_PHOTO_PATH */
    public static final String PHOTO_PATH = TEMP_PHOTO_PATH;

    /**
     * These codes must differ from any other request codes the calling Activity uses, or its
     * onActivityResult cannot tell the results apart.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_ALBUM = 2;
    public static final int REQUEST_CROP = 3;

    private PhotoUtil()
    {
    }

    /** 拍照，照片写到 TEMP_PHOTO_PATH，结果以请求码 1 返回 */
    public static void openCamera(Activity activity)
    {
        File file;
        // The mount check runs on every call, so the photo may go to external storage one time and
        // to the files directory another; code that reads it back must rebuild the path with the
        // same test.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            file = new File(Environment.getExternalStorageDirectory() + TEMP_PHOTO_PATH);
        }
        else
        {
            file = new File(activity.getFilesDir() + TEMP_PHOTO_PATH);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full photo to this file, so read the photo from
        // the file rather than from the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** 拍照 */
    public static void takePhoto(Activity activity)
    {
        openCamera(activity);
    }

    /** 从相册选图，结果以请求码 2 返回 */
    public static void openAlbum(Activity activity)
    {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    /** 裁剪图片为 width x height，写到 output，结果以请求码 3 返回 */
    public static void cropImage(Activity activity, Uri source, int width, int height, Uri output)
    {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // The aspect is fixed at 1:1 whatever width and height are passed, so the crop box is
        // always square.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        // With return-data false, the cropped image goes to output instead of into the result
        // Intent as a bitmap.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /** 裁剪图片 */
    public static void cropPhoto(Activity activity, Uri source, int width, int height, Uri output)
    {
        cropImage(activity, source, width, height, output);
    }

    /**
     * 新建一个存放裁剪结果的文件路径（外部存储挂载时在外部存储，否则在应用 files 目录）；
     * 失败时返回空串
     */
    public static String createCropPath(Context context)
    {
        File dir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            dir = Environment.getExternalStorageDirectory();
        }
        else
        {
            dir = context.getFilesDir();
        }
        // Returns "" when the directory is missing and cannot be made; exists is tested first, so
        // mkdirs runs only when needed.
        if (dir == null || (!dir.exists() && !dir.mkdirs()))
        {
            return "";
        }
        // The name crop_<millis>.jpg gives each call a new file so earlier crops are kept; the
        // file itself is not created here.
        File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
        return file.getAbsolutePath();
    }

    /** 新建一个存放裁剪结果的文件路径，失败时返回空串 */
    public static String createCropPhotoPath(Context context)
    {
        return createCropPath(context);
    }

    /** 文件路径对应的 Uri */
    public static Uri getUriForPath(Context context, String path)
    {
        return Uri.fromFile(new File(path));
    }

    /** 文件路径对应的 Uri */
    public static Uri getImageUri(Context context, String path)
    {
        return getUriForPath(context, path);
    }

    /** 文件路径对应的 Uri */
    public static Uri getPhotoUri(Context context, String path)
    {
        return getUriForPath(context, path);
    }

    /** 按不小于 width x height 的最大缩小倍数解码图片文件，失败时返回 null */
    public static Bitmap decodeBitmap(String path, int width, int height)
    {
        if (StringUtils.isEmpty(path))
        {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // A zero or negative target skips sampling and decodes the image at full size.
        if (width > 0 && height > 0)
        {
            // Example: a 4000x3000 file with target 1000x800 tries 2 (2000x1500, fits), then 4
            // (1000x750, height below 800), so sampleSize stays 2.
            while (options.outWidth / (sampleSize * 2) >= width
                    && options.outHeight / (sampleSize * 2) >= height)
            {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // Returns null when the file is missing or cannot be decoded, as decodeFile does.
        return BitmapFactory.decodeFile(path, options);
    }
}
