/*
 * The device's part that Robolectric lacks: a SurfaceView whose surface is valid and draws into a
 * bitmap, and media info that lets MediaPlayer play the app's raw sounds.
 */
package com.quavira.protectfarm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class ShadowSurfaceViewWithSurface extends ShadowSurfaceView {

    private static final List<ShadowMediaPlayer> PLAYERS = new CopyOnWriteArrayList<>();

    @RealObject
    private SurfaceView realView;
    private final Holder holder = new Holder();

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /**
     * What the surface shows, or null before its first frame.
     */
    public Bitmap getScreen() {
        return holder.screen;
    }

    /**
     * Lets MediaPlayer play every sound for a second, and keeps each player that is made.
     */
    public static void playMedia() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        PLAYERS.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> PLAYERS.add(shadow));
    }

    /**
     * Whether a player of the raw sound is playing.
     */
    public static boolean playing(int sound) {
        return PLAYERS.stream().anyMatch(p -> p.getSourceResId() == sound && p.isReallyPlaying());
    }

    private class Holder extends FakeSurfaceHolder {
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };
        private Bitmap screen;

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            if (screen == null) {
                DisplayMetrics metrics = realView.getResources().getDisplayMetrics();
                screen = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
            }
            return new Canvas(screen);
        }
    }
}
