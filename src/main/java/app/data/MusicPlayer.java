package app.data;

import android.media.MediaPlayer;

import app.util.MediaPlayerUtil;

import com.model.base.BaseApp;

/**
 * Single looping background-music player. playing, released and resumable gate which
 * MediaPlayerUtil call each method makes.
 */
public class MusicPlayer {
    public boolean playing;
    public boolean paused;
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
        playing = false;
        released = true;
    }

    /**
     * The same track that is not released and not flagged playing is restarted on the existing
     * player. If it is flagged playing, the call does nothing.
     */
    public void play(int resId) {
        try {
            if (this.resId == resId && player != null && !released && !playing) {
                MediaPlayerUtil.startPlayer(player);
                return;
            }
            if (this.resId == resId && player != null && !released && playing) return;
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
        // True only when a player exists, is not released, is not flagged playing, and was last
        // cleared by pauseAndMarkResumable.
        return !(player == null || playing || released || !resumable);
    }

    public boolean isPlaying() {
        // True only when a player exists, is not released, and playing is set.
        return !(player == null || !playing || released);
    }

    public boolean isNewTrack() {
        return newTrack;
    }

    /**
     * Acts only while playing is set: calls pausePlayer, clears playing, and clears resumable.
     */
    public void pause() {
        if (player == null) return;
        if (released) return;
        if (playing) {
            MediaPlayerUtil.pausePlayer(player);
            playing = false;
            paused = true;
            resumable = false;
        }
    }

    /**
     * Same as pause() except that resumable is set, which lets canResume() return true
     * afterwards.
     */
    public void pauseAndMarkResumable(){
        if (player == null) return;
        if (released) return;
        if (playing) {
            MediaPlayerUtil.pausePlayer(player);
            playing = false;
            paused = true;
            resumable = true;
        }
    }

    /**
     * Acts only while playing is clear: calls startPlayer and sets playing. resumable is left
     * unchanged.
     */
    public void start() {
        if (player == null) return;
        if (released) return;
        if (!playing) {
            MediaPlayerUtil.startPlayer(player);
            playing = true;
            paused = false;
        }
    }

    /**
     * Same as start() but also clears resumable.
     */
    public void resume() {
        if (player == null) return;
        if (released) return;
        if (!playing) {
            MediaPlayerUtil.startPlayer(player);
            playing = true;
            paused = false;
            resumable = false;
        }
    }


}
