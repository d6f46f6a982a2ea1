/*
 * Robolectric tests of MainActivity, the home grid: a drawing whose level flag is set shows in
 * colour and opens the result screen, the others show grey and open the game. A long press opens
 * nothing, the interstitial depends on a tick counter kept in BaseActivity, and back shows a rate
 * dialog until rating is recorded. Flags go through Constant, so each test sets the state it needs
 * before start.
 */
package com.fenrenor.drawart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Only a laid-out row can be found; for any other position findViewHolderForAdapterPosition
     * gives null and this throws.
     */
    private View row(MainActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Builds the matrix a filter with this saturation carries, 0 for grey and 1 for full colour,
     * to compare with a thumbnail's filter.
     */
    private float[] saturation(float value) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(value);
        return matrix.getArray();
    }

    private float[] filterOf(ImageView thumbnail) throws InterruptedException {
        // Picasso answers on its own threads and posts the result to the main looper.
        for (int i = 0; i < 100 && thumbnail.getColorFilter() == null; i++) {
            // Up to 100 rounds of 10 ms real sleep and 250 ms of looper time; if no filter has
            // appeared by then, reading it below throws.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) thumbnail.getColorFilter()).getColorMatrix(matrix);
        return matrix.getArray();
    }

    @Test
    public void gridShowsDoneDrawingsInColourAndTheOthersInGrey() throws Exception {
        Constant.setBoolean(context, "level_1", true);
        MainActivity activity = start();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        assertEquals(MainActivity.NUMBER_IMAGE, grid.getAdapter().getItemCount());
        // Row 0, with no level_0 flag, must be fully desaturated; row 1, with level_1 set, keeps
        // full colour.
        assertArrayEquals(saturation(0), filterOf(row(activity, 0).findViewById(R.id.icon_draw)), 0);
        assertArrayEquals(saturation(1), filterOf(row(activity, 1).findViewById(R.id.icon_draw)), 0);
    }

    @Test
    public void tapOpensTheGameOrTheResultByTheLevelFlag() {
        Constant.setBoolean(context, "level_1", true);
        MainActivity activity = start();
        row(activity, 0).performClick();
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(AndroidLauncher.class.getName(), game.getComponent().getClassName());
        assertEquals(0, game.getIntExtra("index", -1));
        row(activity, 1).performClick();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("index", -1));
        assertTrue(result.getBooleanExtra("from_main", false));
    }

    @Test
    public void aLongPressOnADrawingOpensNothing() {
        View row = row(start(), 0).findViewById(R.id.rltView);
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The press is held past the long-press timeout, with 200 ms to spare, before the up
        // event; afterwards no activity at all may have been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void interstitialShowsOnlyOnceTheTickCounterIsPastTheLimit() {
        MainActivity activity = start();
        // The counter is set to the limit itself, and showAdsFull leaves it there, so reaching the
        // limit is not enough.
        BaseActivity.countDisplayAds = BaseActivity.TIME_DISPLAYADS;
        activity.showAdsFull();
        assertEquals(BaseActivity.TIME_DISPLAYADS, BaseActivity.countDisplayAds);
        // One second of looper time adds one tick, taking the counter past the limit; the next
        // showAdsFull then sets it back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(BaseActivity.TIME_DISPLAYADS + 1, BaseActivity.countDisplayAds);
        activity.showAdsFull();
        assertEquals(0, BaseActivity.countDisplayAds);
    }

    @Test
    public void backShowsTheRateDialogUntilRatedAndQuitCloses() {
        MainActivity activity = start();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.findViewById(R.id.btn_custom_dialog_rate_app_quit).performClick();
        assertTrue(activity.isFinishing());

        Constant.setIsRated(context);
        MainActivity rated = start();
        rated.onBackPressed();
        assertTrue(rated.isFinishing());
    }

    /**
     * Registers a viewer for ACTION_VIEW on this exact URI, so with activity checks on, only
     * registered URIs can be started.
     */
    private void answer(String uri) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "viewer";
        info.activityInfo.name = "Viewer";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
    }

    private String rate(MainActivity activity) {
        activity.showDialogExit();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_custom_dialog_rate_app_ok).performClick();
        return shadowOf(activity).getNextStartedActivity().getData().getScheme();
    }

    @Test
    public void rateRecordsRatedAndOpensTheStoreElseTheWebPage() {
        // The first rate has only the web URI registered, so the store URI cannot start and the
        // web page opens; once the store URI answers too, it is the one used.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        answer("https://play.google.com/store/apps/details?id=com.fenrenor.drawart");
        MainActivity activity = start();
        assertEquals("https", rate(activity));
        assertTrue(Constant.isRated(context));
        answer("market://details?id=com.fenrenor.drawart");
        assertEquals("market", rate(activity));
    }
}
