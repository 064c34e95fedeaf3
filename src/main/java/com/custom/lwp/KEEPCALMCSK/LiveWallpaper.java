/*
 * Loops 300 drawables, one per tick, centred on a black surface at a chosen share of its width. A
 * main-thread Handler drives playback: drawFrame draws the current frame, advances the index with
 * wrap-around, and posts itself again after 1000/fps ms while visible. The fps and size settings
 * are read from the default shared preferences at creation and again on every change, so a running
 * engine picks up edits. Visibility, surface-destroy and destroy callbacks cancel the pending
 * post, and becoming visible starts the chain again.
 */
package com.custom.lwp.KEEPCALMCSK;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/** The wallpaper: loops the frames n01 ... n300, centred and scaled to the chosen size. */
public class LiveWallpaper extends WallpaperService {
    /**
     * Loop length: frame runs 0 to 299, so the last drawable drawn is n01 + 299 before wrapping to
     * n01.
     */
    static final int FRAMES = 300;
    static final int DEFAULT_FPS = 15;
    static final int DEFAULT_SIZE = 100;

    @Override
    public Engine onCreateEngine() {
        return new AnimationEngine();
    }

    /** Reads a setting stored as a string; empty, zero or not a number gives the fallback. */
    static int positive(String value, int fallback) {
        // Integer.parseInt throws NumberFormatException for null, "" and non-numbers, so every
        // unreadable value lands on the fallback.
        try {
            int number = Integer.parseInt(value);
            // Zero must be rejected for fps because it divides 1000 in drawFrame; "0" for fps
            // gives 15.
            return number > 0 ? number : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    class AnimationEngine extends Engine implements SharedPreferences.OnSharedPreferenceChangeListener {
        private final Handler handler = new Handler();
        /**
         * A single shared Runnable lets removeCallbacks cancel exactly the pending redraw.
         */
        private final Runnable nextFrame = new Runnable() {
            @Override
            public void run() {
                drawFrame();
            }
        };
        private SharedPreferences preferences;
        private SurfaceHolder holder;
        /**
         * Kept across hide and show, so playback resumes at the next frame instead of restarting.
         */
        private int frame;
        private int fps = DEFAULT_FPS;
        private int size = DEFAULT_SIZE;
        /**
         * Zero until onSurfaceChanged arrives; a draw before then uses an empty target rectangle.
         */
        private int width;
        private int height;
        private boolean visible;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            holder = surfaceHolder;
            preferences = PreferenceManager.getDefaultSharedPreferences(LiveWallpaper.this);
            preferences.registerOnSharedPreferenceChangeListener(this);
            // A null key loads both settings once before the first draw; the listener ignores the
            // key and rereads both.
            onSharedPreferenceChanged(preferences, null);
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            fps = positive(prefs.getString("fps", null), DEFAULT_FPS);
            size = positive(prefs.getString("size", null), DEFAULT_SIZE);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int w, int h) {
            super.onSurfaceChanged(surfaceHolder, format, w, h);
            width = w;
            height = h;
        }

        @Override
        public void onVisibilityChanged(boolean isVisible) {
            visible = isVisible;
            if (visible) {
                // Drawing at once shows the next frame immediately, and drawFrame schedules the
                // ones after it.
                drawFrame();
            } else {
                handler.removeCallbacks(nextFrame);
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            super.onSurfaceDestroyed(surfaceHolder);
            visible = false;
            handler.removeCallbacks(nextFrame);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            handler.removeCallbacks(nextFrame);
            preferences.unregisterOnSharedPreferenceChangeListener(this);
        }

        private void drawFrame() {
            // Dropping any pending post first keeps a single chain of redraws, for example when
            // visibility turns true while a post is still queued.
            handler.removeCallbacks(nextFrame);
            Canvas canvas = holder.lockCanvas();
            // lockCanvas can return null when no surface is ready; nothing is drawn, but the frame
            // index still advances.
            if (canvas != null) {
                try {
                    draw(canvas);
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            frame = (frame + 1) % FRAMES;
            if (visible) {
                // Integer division: 15 fps gives 66 ms and 10 fps gives 100 ms.
                handler.postDelayed(nextFrame, 1000 / fps);
            }
        }

        private void draw(Canvas canvas) {
            // public.xml keeps the frames' ids consecutive: n01 + 1 is n02, and so on up to n300.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.n01 + frame);
            // size is a percentage of surface width, and height keeps the bitmap's aspect ratio:
            // width 480 at size 50 gives w 240, a 40x30 bitmap gives h 180, left 120 and top
            // (800-180)/2 = 310.
            int w = width * size / 100;
            int h = w * bitmap.getHeight() / bitmap.getWidth();
            int left = (width - w) / 2;
            int top = (height - h) / 2;
            // Clears the previous frame, since a scaled bitmap may not cover the whole surface.
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(bitmap, null, new Rect(left, top, left + w, top + h), null);
        }
    }
}
