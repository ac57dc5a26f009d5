package com.sec.secangle.utils;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundUtils {
    /** Plays a raw sound once and releases the player when it ends. */
    public static void playSound(Context context, int rawRes) {
        MediaPlayer player = MediaPlayer.create(context, rawRes);
        // create gives null when the sound cannot be prepared.
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
