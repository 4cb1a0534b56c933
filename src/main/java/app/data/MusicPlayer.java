package app.data;

import android.media.MediaPlayer;

import app.util.MediaPlayerUtil;

import com.model.base.BaseApp;

/**
 * Single looping background-music player. paused, released and resumable gate which
 * MediaPlayerUtil call each method makes.
 */
public class MusicPlayer {
    public boolean paused;
    public boolean stopped;
    public boolean resumable;
    public int resId;
    public MediaPlayer player;
    public boolean newTrack = false;
    public boolean released = false;
    public static MusicPlayer instance;

    public static MusicPlayer getInstance() {
        if (instance == null) {
            synchronized (MusicPlayer.class) {
                if (instance == null) {
                    instance = new MusicPlayer();
                }
            }
        }
        return instance;
    }

    public MusicPlayer() {
    }

    /**
     * Runs at most once per created player; play() with a new track clears released.
     */
    public void release() {
        if (player == null) return;
        if (released) return;
        MediaPlayerUtil.release(player);
        paused = false;
        released = true;
    }

    /**
     * The same track that is not released and not flagged paused is restarted on the existing
     * player. If it is flagged paused, the call does nothing.
     */
    public void play(int resId) {
        try {
            if (this.resId == resId && player != null && !released && !paused) {
                MediaPlayerUtil.startPlayer(player);
                return;
            }
            if (this.resId == resId && player != null && !released && paused) return;
            // Any other case builds a new player, so newTrack stays true from then on because
            // nothing here resets it.
            newTrack = true;
            this.resId = resId;
            if (player != null && !released) MediaPlayerUtil.release(player);
            released = false;
            player = MediaPlayerUtil.createPlayer(BaseApp.getActivity(), resId);
            player.setLooping(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean canResume(){
        // True only when a player exists, is not released, is not flagged paused, and was last
        // cleared by resumeAndMarkResumable.
        return !(player == null || paused || released || !resumable);
    }

    public boolean isPlaying() {
        // True only when a player exists, is not released, and paused is set.
        return !(player == null || !paused || released);
    }

    public boolean isNewTrack() {
        return newTrack;
    }

    /**
     * Acts only while paused is set: calls pausePlayer, clears paused, and clears resumable.
     */
    public void resume() {
        if (player == null) return;
        if (released) return;
        if (paused) {
            MediaPlayerUtil.pausePlayer(player);
            paused = false;
            stopped = true;
            resumable = false;
        }
    }

    /**
     * Same as resume() except that resumable is set, which lets canResume() return true
     * afterwards.
     */
    public void resumeAndMarkResumable(){
        if (player == null) return;
        if (released) return;
        if (paused) {
            MediaPlayerUtil.pausePlayer(player);
            paused = false;
            stopped = true;
            resumable = true;
        }
    }

    /**
     * Acts only while paused is clear: calls startPlayer and sets paused. resumable is left
     * unchanged.
     */
    public void pause() {
        if (player == null) return;
        if (released) return;
        if (!paused) {
            MediaPlayerUtil.startPlayer(player);
            paused = true;
            stopped = false;
        }
    }

    /**
     * Same as pause() but also clears resumable.
     */
    public void stop() {
        if (player == null) return;
        if (released) return;
        if (!paused) {
            MediaPlayerUtil.startPlayer(player);
            paused = true;
            stopped = false;
            resumable = false;
        }
    }


}
