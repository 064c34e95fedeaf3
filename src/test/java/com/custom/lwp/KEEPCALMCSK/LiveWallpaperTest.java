/*
 * Checks the wallpaper's entry in the package manager and its playback. The first test resolves
 * the wallpaper service intent and reads the service name, label, description, settings activity
 * and thumbnail from the single match. The others drive an engine on a Screen and check which
 * drawables were drawn, and when, and through hide, surface loss and destroy.
 */
package com.custom.lwp.KEEPCALMCSK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Screen screen = new Screen();

    @Test
    public void pickerListsTheWallpaperWithItsTextsThumbnailAndSettings() throws Exception {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> found = pm.queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA);
        // Exactly one service may answer the wallpaper intent, so found.get(0) is this wallpaper.
        assertEquals(1, found.size());
        WallpaperInfo info = new WallpaperInfo(context, found.get(0));
        assertEquals(LiveWallpaper.class.getName(), info.getServiceName());
        assertEquals(context.getString(R.string.app_name), info.loadLabel(pm).toString());
        assertEquals(context.getString(R.string.description), info.loadDescription(pm).toString());
        assertEquals(LiveWallpaperSettings.class.getName(), info.getSettingsActivity());
        assertNotNull(info.loadThumbnail(pm));
    }

    @Test
    public void playsEveryFrameInOrderAtFifteenFpsAndLoops() {
        screen.show();
        // Becoming visible draws the first frame at once, without waiting for the handler.
        assertEquals(1, screen.frames.size());
        // At 15 fps the delay is 1000/15 = 66 ms, so 65 ms draws nothing and the next millisecond
        // draws frame two.
        screen.advance(65);
        assertEquals(1, screen.frames.size());
        screen.advance(1);
        // 299 more delays draw n03 to n300 and then wrap back to n01, giving 301 recorded frames.
        screen.advance(66 * 299);
        List<Integer> expected = new ArrayList<>();
        for (int n = 1; n <= 300; n++) {
            // Ids are looked up by name, so this checks that the drawables really are consecutive
            // rather than assuming it.
            expected.add(context.getResources().getIdentifier(String.format("n%02d", n), "drawable", context.getPackageName()));
        }
        expected.add(R.drawable.n01);
        assertEquals(expected, screen.frames);
        // 40x30 frames, full width of a 480x800 screen, centred
        assertEquals(new Rect(0, 220, 480, 580), screen.place);
    }

    @Test
    public void stopsWhileHiddenAndGoesOnFromTheSameFrame() {
        WallpaperService.Engine engine = screen.show();
        // Hiding drops the pending post, so a whole second passes without a draw.
        engine.onVisibilityChanged(false);
        screen.advance(1000);
        assertEquals(1, screen.frames.size());
        engine.onVisibilityChanged(true);
        // Showing again draws at once and continues with n02 instead of restarting.
        assertEquals(R.drawable.n02, (int) screen.frames.get(1));
        engine.onSurfaceDestroyed(screen.holder);
        screen.advance(1000);
        assertEquals(2, screen.frames.size());
        // Becoming visible after the surface is lost still draws once, giving the third frame;
        // onDestroy then cancels the redraw it scheduled.
        engine.onVisibilityChanged(true);
        engine.onDestroy();
        screen.advance(1000);
        assertEquals(3, screen.frames.size());
    }
}
