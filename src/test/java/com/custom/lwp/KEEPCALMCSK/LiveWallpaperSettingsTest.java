/*
 * Opens the settings screen and checks the titles and list entries of the two preferences against
 * resources. It then edits them while a wallpaper runs on a Screen and checks where the frame
 * lands and the gap between draws. Edits reach the engine without a restart because it listens on
 * the same default preferences.
 */
package com.custom.lwp.KEEPCALMCSK;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperSettingsTest {
    private final Screen screen = new Screen();

    /**
     * Gap between the two latest draw times; needs at least two recorded frames.
     */
    private long lastInterval() {
        int n = screen.times.size();
        return screen.times.get(n - 1) - screen.times.get(n - 2);
    }

    @Test
    public void settingsHoldFrameRateAndSizeAndReachTheRunningWallpaper() {
        LiveWallpaperSettings settings = Robolectric.setupActivity(LiveWallpaperSettings.class);
        EditTextPreference fps = (EditTextPreference) settings.findPreference("fps");
        ListPreference size = (ListPreference) settings.findPreference("size");
        assertEquals(settings.getString(R.string.preference_fps_title), fps.getTitle());
        assertEquals(settings.getString(R.string.preference_size_title), size.getTitle());
        assertArrayEquals(settings.getResources().getStringArray(R.array.size_names), size.getEntries());
        assertArrayEquals(settings.getResources().getStringArray(R.array.size_values), size.getEntryValues());

        screen.show();
        size.setValue("50");
        fps.setText("10");
        // 300 ms covers several frames at the new rate, so the last gap reflects it.
        screen.advance(300);
        // 40x30 frames at half the width of a 480x800 screen, centred
        assertEquals(new Rect(120, 310, 360, 490), screen.place);
        // 1000 / 10 = 100 ms between frames.
        assertEquals(100, lastInterval());
        // An empty string fails to parse and "0" is not positive, so both fall back to 15 fps, a
        // 66 ms gap.
        fps.setText("");
        screen.advance(300);
        assertEquals(1000 / 15, lastInterval());
        fps.setText("0");
        screen.advance(300);
        assertEquals(1000 / 15, lastInterval());
    }
}
