/*
 * Wrappers around MediaPlayer that create a music-stream player from a raw resource and pause,
 * start or release it, catching and printing the exceptions those calls can throw.
 */
package app.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaPlayerUtil {

    public static void release(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            try {
                // stop before release; stop can throw in a bad state, the error is swallowed and
                // the player is still released.
                mediaPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mediaPlayer.release();
            }
        }
    }

    public static MediaPlayer createPlayer(Context context,int musicId) throws IOException {
        // MediaPlayer.create returns a player that is already prepared, or null if creation fails.
        MediaPlayer music = MediaPlayer.create(context, musicId);
        music.setAudioStreamType(AudioManager.STREAM_MUSIC);
        return music;
    }


    public static void pausePlayer(MediaPlayer mediaPlayer) {
        // A null player, or one in a state where pause is not allowed, only produces a printed
        // stack trace; startPlayer handles start the same way.
        try {
            mediaPlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startPlayer(MediaPlayer mediaPlayer) {
        try {
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
