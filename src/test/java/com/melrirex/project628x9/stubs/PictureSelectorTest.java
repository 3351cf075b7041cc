package com.melrirex.project628x9.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/** PictureSelector (stubs/pictureselector) copies what the system picker returns and keeps the maximum. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureSelectorTest {

    @Test
    public void returnsEarlierSelectionPlusCopiesOfPickedPicturesUpToTheMaximum() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LocalMedia earlier = new LocalMedia("/earlier.png", "/earlier.png", "image/png");
        PictureSelector.create(caller, Locale.ENGLISH).openGallery(PictureMimeType.ofImage())
                .maxSelectNumber(2).selectionMode(2).compress(true).minimumCompressSize(1)
                .selectionMedia(Collections.singletonList(earlier)).forResult(188);
        Intent started = shadowOf(caller).getNextStartedActivity();

        // A noisy picture compresses badly as PNG, so the copy is over the 1 KB minimum.
        Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        Random noise = new Random(1);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 200; y++) {
                picture.setPixel(x, y, 0xFF000000 | noise.nextInt(0x1000000));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri first = Uri.parse("content://media/picked/1");
        Uri second = Uri.parse("content://media/picked/2");
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, started).setup().get();
        shadowOf(picker.getContentResolver()).registerInputStream(first, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(picker.getContentResolver()).registerInputStream(second, new ByteArrayInputStream(png.toByteArray()));
        Intent systemPicker = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, systemPicker.getAction());
        assertTrue(systemPicker.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("", first);
        clip.addItem(new ClipData.Item(second));
        picked.setClipData(clip);
        shadowOf(picker).receiveResult(systemPicker, Activity.RESULT_OK, picked);
        for (int i = 0; i < 300 && !picker.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        List<LocalMedia> result = PictureSelector.obtainMultipleResult(shadowOf(picker).getResultIntent());
        assertEquals(2, result.size());
        assertEquals("/earlier.png", result.get(0).getPath());
        LocalMedia added = result.get(1);
        assertEquals(png.size(), new File(added.getPath()).length());
        assertNotEquals(added.getPath(), added.getCompressPath());
        assertTrue(new File(added.getCompressPath()).length() > 0);
    }
}
