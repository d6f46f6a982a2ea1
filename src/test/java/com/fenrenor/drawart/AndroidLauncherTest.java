/*
 * Robolectric tests of AndroidLauncher, the activity that hosts the game: each test builds it from
 * an intent with empty drawing data, an index and a reset flag, then checks that the extras reach
 * the game object, how the banner is shown, and what completing or leaving a level does. The
 * ShadowAndroidGraphics shadow lets libGDX's Android backend start without a GPU.
 */
package com.fenrenor.drawart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class AndroidLauncherTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private AndroidLauncher start(int index, boolean reset) {
        Intent intent = new Intent(context, AndroidLauncher.class)
                .putExtra("data", "").putExtra("index", index).putExtra("reset", reset);
        return Robolectric.buildActivity(AndroidLauncher.class, intent).setup().get();
    }

    /**
     * Looks the field up only on the object's own class, so a field declared in a superclass is
     * not found and getDeclaredField throws.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void extrasReachTheGame() throws Exception {
        Object drawArt = field(start(7, true), "drawArt");
        assertEquals(7, field(drawArt, "index"));
        assertEquals(true, field(drawArt, "reset"));
    }

    @Test
    public void showAdsLoadsTheBannerIntoItsContainer() {
        AndroidLauncher activity = start(0, false);
        activity.showAds(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.adView.getVisibility());
        activity.showAds(true);
        // The looper is run 200 ms ahead so that any work posted for the banner, delayed or not,
        // has run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, activity.adView.getVisibility());
        View container = (View) activity.adView.getParent();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(AdSize.SMART_BANNER.getHeightInPixels(activity), activity.adView.getLayoutParams().height);
    }

    @Test
    public void successCompletedMarksTheLevelAndOpensTheResult() {
        AndroidLauncher activity = start(5, false);
        activity.successCompleted();
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(SuccessActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(5, result.getIntExtra("index", -1));
        // The level flag is keyed by the zero-based index, here level_5, which is the flag
        // MainActivity reads to show a drawing as done.
        assertTrue(Constant.getBoolean(context, "level_5"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backActionFinishes() {
        AndroidLauncher activity = start(0, false);
        activity.backAction();
        assertTrue(activity.isFinishing());
    }
}
