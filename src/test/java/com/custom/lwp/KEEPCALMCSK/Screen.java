/*
 * Acts as a 480x800 wallpaper surface for tests: a SurfaceHolder proxy hands out a Canvas whose
 * drawBitmap records the bitmap's resource id, the main-looper time and the target rectangle. show
 * brings up the engine with the create, size and visibility callbacks in the order the engine
 * relies on. advance runs the frames the engine posts on Robolectric's main looper.
 */
package com.custom.lwp.KEEPCALMCSK;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;

/** A 480x800 surface that records each frame the engine draws on it: its drawable, time and place. */
class Screen {
    final List<Integer> frames = new ArrayList<>();
    final List<Long> times = new ArrayList<>();
    Rect place;
    private final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)) {
        @Override
        public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
            // Robolectric's bitmap shadow remembers which resource BitmapFactory.decodeResource
            // loaded, which identifies the frame.
            frames.add(shadowOf(bitmap).getCreatedFromResId());
            times.add(SystemClock.uptimeMillis());
            place = new Rect(dst);
        }
    };
    /**
     * Every call except lockCanvas returns null, which unlockCanvasAndPost ignores since it
     * returns nothing.
     */
    final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {SurfaceHolder.class},
            (proxy, method, args) -> method.getName().equals("lockCanvas") ? canvas : null);

    /** Starts the wallpaper's engine as the system does, and shows it. */
    WallpaperService.Engine show() {
        WallpaperService.Engine engine = Robolectric.setupService(LiveWallpaper.class).onCreateEngine();
        engine.onCreate(holder);
        // Matches the canvas bitmap and sets the engine's width and height before the first draw
        // at 305.
        engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 480, 800);
        engine.onVisibilityChanged(true);
        return engine;
    }

    /** Runs the main looper's clock forward. */
    void advance(long ms) {
        // idleFor moves the clock forward and runs each posted task when its time comes, so
        // recorded times match the scheduled delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
