package com.quavira.protectfarm;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.HashMap;

/**
 * 管理音樂音效資源
 */
public class MediaManager {
    private HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
    private Context context;
    private MediaPlayer music;

    /**
     * Finds each raw sound by name, as BitmapManager finds its bitmaps; loading a name again
     * replaces it.
     */
    public void load(Context context, String[] sounds) {
        this.context = context.getApplicationContext();
        for (String sound : sounds) {
            hashMap.put(sound, context.getResources().getIdentifier(sound, "raw", context.getPackageName()));
        }
    }

    /**
     * Plays the named music over and over in place of any music playing.
     */
    public synchronized void loop(String name) {
        stop();
        music = MediaPlayer.create(context, hashMap.get(name));
        music.setLooping(true);
        music.start();
    }

    /**
     * Plays a short sound once over the music.
     */
    public void play(String name) {
        MediaPlayer sound = MediaPlayer.create(context, hashMap.get(name));
        sound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        sound.start();
    }

    public synchronized void pause() {
        if (music != null) {
            music.pause();
        }
    }

    public synchronized void resume() {
        if (music != null) {
            music.start();
        }
    }

    public synchronized void stop() {
        if (music != null) {
            music.stop();
            music.release();
            music = null;
        }
    }
}
