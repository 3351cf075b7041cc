// Stand-in for PictureSelector (com.luck.picture.lib) as this app calls it; the library is not
// served. A screen without views of its own: it opens Android's picture picker
// (with the camera offered beside it when asked), copies each picked picture into the picker's
// cache folder, compresses the copies larger than the minimum size when asked, and returns the
// earlier selection plus the new pictures, up to the maximum, as a List<LocalMedia>.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Launches the system picker once, from onCreate but not after a re-creation, then does all
 * copying, filtering and compressing on a worker thread in onActivityResult. It finishes on the UI
 * thread, either with the list or with RESULT_CANCELED.
 */
public class PictureSelectorActivity extends Activity {

    static final String MAX = "max";
    static final String MIN = "min";
    static final String MULTIPLE = "multiple";
    static final String CAMERA = "camera";
    static final String FORMAT = "format";
    static final String COMPRESS = "compress";
    static final String GIF = "gif";
    static final String SELECTED = "selected";
    static final String MIN_COMPRESS_KB = "min_compress_kb";
    private static final int PICK = 1;
    private static final int MAX_SIDE = 1280;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(MULTIPLE, true));
        if (getIntent().getBooleanExtra(CAMERA, false)) {
            Intent chooser = Intent.createChooser(pick, null);
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{new Intent(MediaStore.ACTION_IMAGE_CAPTURE)});
            pick = chooser;
        }
        startActivityForResult(pick, PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        new Thread(() -> {
            ArrayList<LocalMedia> result = collect(data);
            runOnUiThread(() -> {
                // Fewer pictures than the minimum end the pick as RESULT_CANCELED with no list.
                // The library's own gallery instead keeps the user on its screen with a message
                // asking for more.
                if (result.size() < getIntent().getIntExtra(MIN, 0)) {
                    setResult(RESULT_CANCELED);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, result));
                }
                finish();
            });
        }).start();
    }

    @SuppressWarnings("unchecked")
    private ArrayList<LocalMedia> collect(Intent data) {
        ArrayList<LocalMedia> result = new ArrayList<>();
        Object selected = getIntent().getSerializableExtra(SELECTED);
        if (selected instanceof List) {
            result.addAll((List<LocalMedia>) selected);
        }
        int max = getIntent().getIntExtra(MAX, 9);
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        File dir = PictureFileUtils.getCacheDir(this);
        String stamp = "IMG_" + System.currentTimeMillis() + "_";
        for (int i = 0; i < uris.size() && result.size() < max; i++) {
            String mime = typeOf(uris.get(i));
            if ("image/gif".equals(mime) && !getIntent().getBooleanExtra(GIF, true)) {
                continue;
            }
            File copy = new File(dir, stamp + i + suffixOf(mime));
            try (InputStream in = getContentResolver().openInputStream(uris.get(i));
                 OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException | RuntimeException e) {
                // Unreadable (gone, or no permission): left out.
                continue;
            }
            result.add(media(copy, mime == null ? "image/jpeg" : mime));
        }
        Bundle extras = data.getExtras();
        Object photo = extras == null ? null : extras.get("data");
        if (uris.isEmpty() && photo instanceof Bitmap && result.size() < max) {
            // A photo just taken with the camera comes back as a small bitmap.
            String suffix = getIntent().getStringExtra(FORMAT) == null ? ".png" : getIntent().getStringExtra(FORMAT);
            // The shot is therefore only thumbnail-sized, unlike the library, which has the camera
            // write the full-size photo to a file through MediaStore.EXTRA_OUTPUT.
            File shot = new File(dir, stamp + "camera" + suffix);
            boolean png = ".png".equalsIgnoreCase(suffix);
            if (write((Bitmap) photo, shot, png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG)) {
                result.add(media(shot, png ? "image/png" : "image/jpeg"));
            }
        }
        return result;
    }

    private String typeOf(Uri uri) {
        try {
            return getContentResolver().getType(uri);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String suffixOf(String mime) {
        if ("image/png".equals(mime)) return ".png";
        if ("image/gif".equals(mime)) return ".gif";
        if ("image/webp".equals(mime)) return ".webp";
        return ".jpg";
    }

    /** The copy, with a compressed JPEG beside it when asked and the copy is over the minimum. */
    private LocalMedia media(File copy, String mime) {
        String compressPath = copy.getPath();
        if (getIntent().getBooleanExtra(COMPRESS, false)
                && copy.length() > getIntent().getIntExtra(MIN_COMPRESS_KB, 100) * 1024L) {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(copy, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize == 0 ? 1 : options.inSampleSize) > MAX_SIDE) {
                options.inSampleSize = options.inSampleSize == 0 ? 2 : options.inSampleSize * 2;
            }
            Bitmap bitmap = decode(copy, options);
            File small = new File(copy.getParentFile(), copy.getName() + "_compressed.jpg");
            if (bitmap != null && write(bitmap, small, Bitmap.CompressFormat.JPEG)) {
                compressPath = small.getPath();
            }
        }
        return new LocalMedia(copy.getPath(), compressPath, mime);
    }

    private static Bitmap decode(File file, BitmapFactory.Options options) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    private static boolean write(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, 80, out);
        } catch (IOException e) {
            return false;
        }
    }
}
