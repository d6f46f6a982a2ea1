/*
 * Robolectric tests of SuccessActivity, the screen shown once a drawing is done, started with
 * empty data, an index and from_main set. Saving asks for both storage permissions under request
 * code 22 and copies the drawing's thumbnail asset to external storage once granted; reset clears
 * the level flag and reopens the game with reset set; the rate dialog shows once.
 */
package com.fenrenor.drawart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SuccessActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private SuccessActivity start(int index) {
        Intent intent = new Intent(context, SuccessActivity.class)
                .putExtra("data", "").putExtra("index", index).putExtra("from_main", true);
        return Robolectric.buildActivity(SuccessActivity.class, intent).setup().get();
    }

    /**
     * Answers the open permission request as Android does, which lets the next one be asked.
     */
    private void answer(SuccessActivity activity, int result) {
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        // Both permissions get the same result, as the activity asks for them together under code
        // 22.
        activity.onRequestPermissionsResult(22,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{result, result});
    }

    @Test
    public void saveCopiesTheThumbnailOnceThePermissionIsGrantedAndARefusalIsNotAskedAgain() throws Exception {
        SuccessActivity activity = start(4);
        activity.findViewById(R.id.tv_save_image).performClick();
        // Index 4 is saved as 5.png: file names count from 1 while the index counts from 0.
        File saved = new File(Environment.getExternalStorageDirectory(), "PolyArt/5.png");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(22, request.requestCode);
        answer(activity, PackageManager.PERMISSION_DENIED);
        // A refusal starts no new request by itself; the last request is still the same object and
        // no file is written.
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        assertFalse(saved.exists());

        // A second click asks again, and granting it writes the file at once, compared byte for
        // byte with the asset thumb/5.png.
        activity.findViewById(R.id.tv_save_image).performClick();
        answer(activity, PackageManager.PERMISSION_GRANTED);
        try (InputStream thumbnail = context.getAssets().open("thumb/5.png")) {
            assertArrayEquals(thumbnail.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
    }

    @Test
    public void resetClearsTheFlagAndReopensTheGameWithReset() {
        Constant.setBoolean(context, "level_2", true);
        SuccessActivity activity = start(2);
        activity.findViewById(R.id.tv_reset_game).performClick();
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), game.getComponent().getClassName());
        assertEquals(2, game.getIntExtra("index", -1));
        assertTrue(game.getBooleanExtra("reset", false));
        // The level_2 flag set before start is cleared by reset, so the home grid would show the
        // drawing as not done.
        assertFalse(Constant.getBoolean(context, "level_2"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateDialogShowsOnceAfterStartAndQuitOnlyClosesIt() {
        SuccessActivity activity = start(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_custom_dialog_rate_app_quit).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // A second activity built in the same test shows no new dialog, so the shown-once state
        // outlives the first activity.
        start(0);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }
}
