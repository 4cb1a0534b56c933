/*
 * Plays raw sound resources through one lazily created SoundPool. loadedSounds maps a resource to
 * its loaded sample id, and streamIds maps it to the stream last started by playWithVolume. A
 * first play loads the resource and plays it from the load-complete listener; while that load is
 * pending the loading flag drops other play requests. release frees the pool and clears both maps,
 * so later calls load into a new pool.
 */
package app.data;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import com.model.base.BaseApp;

import java.util.HashMap;
import java.util.Map;

public class SoundManager {
    public static SoundManager instance;

    public static SoundManager getInstance() {
        if (instance == null) {
            synchronized (SoundManager.class) {
                if (instance == null) {
                    instance = new SoundManager();
                }
            }
        }
        return instance;
    }


    public SoundPool soundPool;

    /**
     * Holds only streams started through playWithVolume; playAtFullVolume does not record its
     * streams, so stopSound and setVolume cannot reach them.
     */
    public Map<Integer, Integer> streamIds = new HashMap<>();

    public SoundPool getSoundPool() {
        if (soundPool == null) {

            soundPool = createSoundPool();
        }
        return soundPool;
    }

    public SoundPool createSoundPool() {


        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();

        SoundPool.Builder builder = new SoundPool.Builder();
        // At most two streams play at once in this pool.
        builder.setMaxStreams(2);
        builder.setAudioAttributes(attributes);
        return builder.build();
    }

    public void playSound(SoundPool soundPool, int soundId) {
        try {
            // Left and right volume 1, priority 1, no repeat (loop 0), normal rate.
            soundPool.play(soundId, 1, 1, 1, 0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 开始播放声音,
     */
    public final void playWithVolume(Integer bgmRes, SoundPool soundPool, int soundId, float volume, boolean loop) {
        try {


            // 初始化 音量相关
            AudioManager audioManager = (AudioManager) BaseApp.getActivity()
                    .getSystemService(Context.AUDIO_SERVICE);
            float streamVolumeCurrent = audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // Example: music volume 6 of 15 gives 0.4; a requested volume of 2 gives 0.8, while 3
            // gives 1.2, which is capped to 1.
            float sv = streamVolumeCurrent / streamVolumeMax;

            sv = sv * volume;
            sv = sv > 1 ? 1 : sv;
            // A loop value of -1 repeats until stopped. The stream id replaces any earlier one
            // stored for this resource.
            int streamId = soundPool.play(soundId, sv, sv, 1, loop ? -1 : 0, 1f);
            streamIds.put(bgmRes, streamId);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public Map<Integer, Integer> loadedSounds = new HashMap<>();
    /**
     * While a load is pending, any play request is dropped, not queued.
     */
    public boolean loading = false;

    /**
     * Plays the sound, loading it first if needed. It ignores the volume settings.
     */
    public void playAtFullVolume(final int  soundRes) {
        if (loading) {
            return;
        }
        try {

            if (loadedSounds.containsKey(soundRes)) {
                Integer soundId = loadedSounds.get(soundRes);
                playSound(getSoundPool(), soundId);
            } else {
                loading = true;
                // The listener is set on the whole pool and replaces any earlier one; the loading
                // guard keeps only one load pending.
                getSoundPool().load(BaseApp.getActivity(), soundRes, 1);
                getSoundPool().setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        loading = false;
                            loadedSounds.put(soundRes, sampleId);
                        playSound(getSoundPool(), sampleId);
                    }
                });
            }


        } catch (Exception e) {
            e.printStackTrace();
            loading = false;
        }
    }


    public void play(int soundRes, float volume, boolean loop) {
        playOrLoad(soundRes, volume, loop);
    }



    public final void playOrLoad(final int soundRes, final float volume,
                              final boolean loop) {
        if (loading) {
            return;
        }
        try {

            if (loadedSounds.containsKey(soundRes) && loadedSounds.get(soundRes) != null) {
                if (streamIds.containsKey(soundRes) && streamIds.get(soundRes) != null) {
                    // The previous stream of this resource is stopped first, so repeated plays of
                    // one sound do not overlap.
                    stopStream(streamIds.get(soundRes));
                }
                Integer soundId = loadedSounds.get(soundRes);

                playWithVolume(soundRes, getSoundPool(), soundId, volume, loop);


            } else {
                loading = true;
                getSoundPool().load(BaseApp.app(), soundRes, 1);
                getSoundPool().setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        loading = false;
                        loadedSounds.put(soundRes, sampleId);
                        startPlayback(SoundManager.this, soundRes, getSoundPool(), sampleId, volume, loop);
                    }
                });
            }


        } catch (Exception e) {
            // Clearing the flag lets a later call try the load again.
            loading = false;
            e.printStackTrace();
        }
    }

    public static void startPlayback(SoundManager soundManager, Integer bgmRes, SoundPool soundPool, int soundId, float volume, boolean loop) {
        soundManager.playWithVolume(bgmRes, soundPool, soundId, volume, loop);
    }

    /**
     * Frees the pool and forgets its sample and stream ids, so sounds are loaded again into the
     * next pool.
     */
    public void release() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        loadedSounds.clear();
        streamIds.clear();


    }








    /**
     * Sets the volume of the stream last started for this sound resource.
     */
    public void setVolume(int soundRes, float volume) {
        {
            // Uses the same scaling as playWithVolume; a resource with no recorded stream is left
            // untouched.
            if (streamIds.containsKey(soundRes) && streamIds.get(soundRes) != null) {
                Integer streamId = streamIds.get(soundRes);
                AudioManager audioManager = (AudioManager) BaseApp.getActivity()
                        .getSystemService(Context.AUDIO_SERVICE);
                float streamVolumeCurrent = audioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC);
                float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                float sv = streamVolumeCurrent / streamVolumeMax;

                sv = sv * volume;
                sv = sv > 1 ? 1 : sv;

                getSoundPool().setVolume(streamId, sv, sv);
            }

        }


    }

    public void stopStream(int streamId) {
        try {

            getSoundPool().stop(streamId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopSound(int soundRes) {
        try {

            // The stream id stays in streamIds after stopping, so a later playOrLoad stops it
            // again, which is harmless.
            if (streamIds.containsKey(soundRes) && streamIds.get(soundRes) != null) {
                Integer streamId = streamIds.get(soundRes);
                getSoundPool().stop(streamId);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
