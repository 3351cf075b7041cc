/*
 * Builds and launches intents to take a photo, pick an image or crop one. Each action can be
 * started from a BaseActivity or a BaseFragment, so the result returns to whichever started it,
 * with the given request code. Each public pair shares one private intent builder. getRealPath
 * turns a document, content or file Uri into a filesystem path, using getDataColumn to read the
 * media DATA column. compressImage re-encodes a Bitmap as JPEG at falling quality until it fits
 * about 100 KB.
 */
package com.melrirex.project628x9.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.base.BaseFragment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class PhotoUtil {

    /**
     * Computed once when the class loads. On API 24 and above, the camera and crop intents carry
     * the read-grant flag, so the receiving app may open the content Uri it is handed.
     */
    private static boolean isN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

    public static void takePicture(BaseActivity activity, Uri uri, int requestCode) {
        activity.startActivityForResult(cameraIntent(uri), requestCode);
    }

    public static void takePicture(BaseFragment fragment, Uri uri, int requestCode) {
        fragment.startActivityForResult(cameraIntent(uri), requestCode);
    }

    /**
     * With EXTRA_OUTPUT set, the camera app writes the full image to uri instead of returning a
     * thumbnail in the result, so the caller must supply a Uri the camera can write to.
     */
    private static Intent cameraIntent(Uri uri) {
        Intent intent = new Intent();
        if (isN) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    public static void openPicture(BaseActivity activity, int requestCode) {
        activity.startActivityForResult(photoPickerIntent(), requestCode);
    }

    public static void openPicture(BaseFragment fragment, int requestCode) {
        fragment.startActivityForResult(photoPickerIntent(), requestCode);
    }

    /**
     * ACTION_GET_CONTENT limited to image MIME types. The picked image's Uri comes back as the
     * result intent's data.
     */
    private static Intent photoPickerIntent() {
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("image/*");
        return photoPickerIntent;
    }

    public static void cropImageUri(BaseActivity activity, Uri oldUri, Uri outUri, int aspectX, int aspectY,
                                    int outputX, int outputY, int requestCode) {
        activity.startActivityForResult(cropIntent(oldUri, outUri, aspectX, aspectY, outputX, outputY), requestCode);
    }

    public static void cropImageUri(BaseFragment fragment, Uri oldUri, Uri outUri, int aspectX, int aspectY,
                                    int outputX, int outputY, int requestCode) {
        fragment.startActivityForResult(cropIntent(oldUri, outUri, aspectX, aspectY, outputX, outputY), requestCode);
    }

    /**
     * The extras ask for an aspectX:aspectY ratio scaled to outputX by outputY. With return-data
     * false, they ask for the JPEG to be written to outUri rather than returned in the result. How
     * they are honoured depends on the app that handles this action.
     */
    private static Intent cropIntent(Uri oldUri, Uri outUri, int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (isN) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(oldUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("circleCrop ", false);
        return intent;
    }

    /**
     * Returns null when the Uri cannot be opened or decoded; the exception is only printed.
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns null for document URIs from other providers, for non-primary storage volumes, for
     * schemes other than content and file, and when the provider has no data path for the URI.
     */
    public static String getRealPath(Context context, Uri uri) {
        // picPath starts empty and each branch appends the path it finds, so the returned string
        // is just that path.
        String picPath = "";
        // Document Uris are resolved by their authority. Any authority not listed, or a
        // non-primary storage volume, falls through to the return null after the switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            // 如果是document类型的Uri，则通过document id处理
            String docId = DocumentsContract.getDocumentId(uri);
            if (uri != null && uri.getAuthority() != null) {
                String authority = uri.getAuthority();
                switch (authority) {
                    case "com.android.providers.downloads.documents":
                        // A downloads document id must be numeric; otherwise Long.valueOf throws
                        // NumberFormatException.
                        Uri uri1 = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                        String path = getDataColumn(context, uri1, null, null);
                        if (path == null) {
                            return null;
                        }
                        picPath += path;
                        return picPath;
                    case "com.android.providers.media.documents":
                        // Media document ids take the form type:id. For example, "image:42"
                        // queries the images table with _ID = 42. Any type other than image, video
                        // or audio leaves contentUri null for the query.
                        String[] split = docId.split(":");
                        String type = split[0];
                        Uri contentUri = null;
                        switch (type) {
                            case "image":
                                contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                                break;
                            case "video":
                                contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                                break;
                            case "audio":
                                contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                                break;
                            default:
                        }
                        String selection = MediaStore.Images.Media._ID + "=?";
                        String[] selectionArgs = new String[]{split[1]};
                        String data = getDataColumn(context, contentUri, selection, selectionArgs);
                        if (data == null) {
                            return null;
                        }
                        picPath += data;
                        return picPath;
                    case "com.android.externalstorage.documents":
                        // External storage ids take the form volume:relative path. For example,
                        // "primary:DCIM/a.jpg" becomes the external storage directory followed by
                        // "/DCIM/a.jpg".
                        String[] dividers = docId.split(":");
                        if ("primary".equalsIgnoreCase(dividers[0])) {
                            picPath += Environment.getExternalStorageDirectory() + "/" + dividers[1];
                            return picPath;
                        }
                        break;
                    default:
                }
            }
            return null;
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // 如果是content类型的Uri
            String data = getDataColumn(context, uri, null, null);
            if (data == null) {
                return null;
            }
            picPath += data;
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // 如果是file类型的Uri,直接获取图片对应的路径
            picPath += uri.getPath();
        } else {
            return null;
        }
        return picPath;
    }

    /**
     * 通过Uri和selection来获取真实的图片路径
     */
    private static String getDataColumn(Context context, Uri uri, String selection,
                                        String[] selectionArgs) {
        Cursor cursor = null;
        // Reads the DATA column, the file path, from the first matching row only. A null cursor or
        // an empty result gives null, and the finally block closes the cursor on every path,
        // including exceptions.
        String column = MediaStore.Images.Media.DATA;
        String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                if (columnIndex > -1) {
                    return cursor.getString(columnIndex);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Starts from a quality-100 encoding. The size test uses integer division, so 103423 bytes
     * gives 100 and passes, while 103424 bytes gives 101 and triggers re-encoding at quality 90,
     * 80 and so on down to 0. After the quality-0 pass, options becomes -10 and the loop ends even
     * if the data is still larger. The final bytes are decoded into a new Bitmap with the original
     * dimensions.
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 90;
        // 逐步降低质量，直到图片不超过100kb或质量已降到0
        while (baos.toByteArray().length / 1024 > 100 && options >= 0) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }
}
