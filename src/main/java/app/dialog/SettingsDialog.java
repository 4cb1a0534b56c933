/*
 * Settings panel. Three switches, for sound, music and shake, save their state in
 * FreeColorRepository and swap a pair of on/off labels, and the music switch also starts or pauses
 * MusicPlayer. Other rows open review, share, privacy policy, terms, feedback, purchase restore
 * and privacy options through Analytics or other helpers. Restore is shown only when the pay
 * feature flag is on, and the privacy options row only when the plugin service reports the user in
 * the EEA. onCreate sets the layout and window, logs the page open, then builds everything in
 * initViews.
 */
package app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.data.FreeColorRepository;
import app.data.MusicPlayer;
import app.data.PricePromptHelper;
import app.plugin.ServiceInstanceCache;
import app.plugin.api.ActivityPluginHandler;
import app.util.ClickGuard;
import app.util.FeatureFlags;
import app.util.ViewUtil;

import app.sdk.Analytics;

import com.app.newziyou.R;
import com.model.base.BaseApp;

public class SettingsDialog extends FullScreenDialog {

    /**
     * Skips showing when there is no current activity or it is finishing.
     */
    public static void showSettingsDialog() {
        if (BaseApp.getActivity() != null && !BaseApp.getActivity().isFinishing()) {
            SettingsDialog settingsDialog = new SettingsDialog(BaseApp.getActivity());
            settingsDialog.show();
        }
    }

    /**
     * Switches stay null until initViews; the update methods check them to skip work before that.
     */
    public Switch soundSwitch;
    public Switch musicSwitch;
    public Switch shakeSwitch;

    public TextView soundOnLabel;
    public TextView soundOffLabel;
    public TextView musicOnLabel;
    public TextView musicOffLabel;
    public TextView shakeOnLabel;
    public TextView shakeOffLabel;

    public SettingsDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Checking the switch resumes the track, or plays and starts it when no track was made yet;
     * unchecking it pauses playback.
     */
    public final void setMusicPlaying(boolean isChecked) {
        // When isNewTrack returns true playback is resumed; otherwise the bundled background track
        // is loaded with play and then started. An unchecked switch pauses.
        if (isChecked) {
            if (MusicPlayer.getInstance().isNewTrack()) {
                MusicPlayer.getInstance().resume();
            } else {
                MusicPlayer.getInstance().play(R.raw.hdzw_bgm_01);
                MusicPlayer.getInstance().start();
            }
        } else {
            MusicPlayer.getInstance().pause();
        }
    }

    /**
     * Labels are looked up first because the update methods called below change their visibility.
     */
    public final void initViews() {
        soundOffLabel = findViewById(R.id.tv_sound_off);
        soundOnLabel = findViewById(R.id.tv_sound_on);

        musicOffLabel = findViewById(R.id.tv_music_off);
        musicOnLabel = findViewById(R.id.tv_music_on);

        shakeOffLabel = findViewById(R.id.tv_shake_off);
        shakeOnLabel = findViewById(R.id.tv_shake_on);

        // Close ignores rapid taps and dismisses only while showing.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick())
                    return;
                if (isShowing())
                    dismiss();
            }
        });

        // With the pay flag off the restore row is hidden and gets no listener.
        if (FeatureFlags.isPayOpen()) {
            findViewById(R.id.cons_restore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isRapidClick())
                        return;
                    // Restore taps go to PricePromptHelper's notifyPurchaseResult.
                    PricePromptHelper.getInstance().notifyPurchaseResult();
                }
            });
        } else {
            findViewById(R.id.cons_restore).setVisibility(View.GONE);
        }

        findViewById(R.id.cons_evalution).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick())
                    return;
                Analytics.showInAppReview(BaseApp.getActivity());
            }
        });

        findViewById(R.id.cons_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick())
                    return;
                // Share uses the application object and the free_color_0 string resource rather
                // than the activity.
                Analytics.showStoreDialog(BaseApp.app(), BaseApp.app().getString(R.string.free_color_0));
            }
        });

        findViewById(R.id.tv_private).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick())
                    return;
                Analytics.showPrivacyPolicy(BaseApp.getActivity());
            }
        });

        findViewById(R.id.tv_user_argreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick())
                    return;
                Analytics.showTermsOfService(BaseApp.getActivity());
            }
        });

        soundSwitch = findViewById(R.id.sw_sound);
        // Labels follow the stored repository value, not the switch, so they can be set before the
        // switch state.
        updateSoundState();
        // setChecked runs before the listener is attached, so loading the saved value does not
        // save it again or trigger a state change.
        soundSwitch.setChecked(FreeColorRepository.getInstance().isSoundOn());
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Saving must come before updateSoundState, which reads the repository rather than
                // isChecked.
                FreeColorRepository.getInstance().saveSoundSetting(isChecked);
                updateSoundState();
            }
        });

        musicSwitch = findViewById(R.id.sw_music);
        updateMusicState();
        musicSwitch.setChecked(FreeColorRepository.getInstance().isMusicOn());
        musicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                FreeColorRepository.getInstance().saveMusicSetting(isChecked);
                updateMusicState();
                // Playback changes only on user toggles; opening the dialog does not start or stop
                // music.
                setMusicPlaying(isChecked);
            }
        });

        shakeSwitch = findViewById(R.id.sw_shake);
        updateShakeState();
        shakeSwitch.setChecked(FreeColorRepository.getInstance().isShakeOn());
        // Shake follows the same save-then-update order as sound.
        shakeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                FreeColorRepository.getInstance().saveShakeSetting(isChecked);
                updateShakeState();
            }
        });

        // This second registration on the same close view replaces the earlier one; both behave
        // the same.
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick())
                    return;
                if (isShowing())
                    dismiss();
            }
        });

        findViewById(R.id.cons_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isRapidClick())
                    return;
                // Feedback opens as a separate dialog while settings stays open.
                FeedbackDialog.showFeedbackDialog();
            }
        });

        View gdprView = findViewById(R.id.cons_gdpr);
        ActivityPluginHandler activityPluginHandler = ServiceInstanceCache.getInstance().getService(ActivityPluginHandler.class);
        // A null plugin service or a non-EEA result hides the privacy options row.
        if (activityPluginHandler != null && activityPluginHandler.isInEea()) {
            gdprView.setVisibility(View.VISIBLE);
            findViewById(R.id.cons_gdpr).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickGuard.isRapidClick())
                        return;
                    Analytics.showPrivacyOptions(BaseApp.getActivity());
                    ViewUtil.noOp();
                }
            });
        } else {
            gdprView.setVisibility(View.GONE);
        }
    }

    /**
     * When shake is stored as on, the off label is visible and the on label hidden; when off, the
     * reverse.
     */
    public final void updateShakeState() {
        // Returns early while shakeSwitch is unset, that is before initViews has run.
        if (shakeSwitch == null) return;
        if (FreeColorRepository.getInstance().isShakeOn()) {
            shakeOffLabel.setVisibility(View.VISIBLE);
            shakeOnLabel.setVisibility(View.GONE);
        } else {
            shakeOffLabel.setVisibility(View.GONE);
            shakeOnLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same label swap as shake: stored on shows the off label, stored off shows the on label.
     */
    public final void updateSoundState() {
        if (soundSwitch == null) return;
        if (FreeColorRepository.getInstance().isSoundOn()) {
            soundOffLabel.setVisibility(View.VISIBLE);
            soundOnLabel.setVisibility(View.GONE);
        } else {
            soundOffLabel.setVisibility(View.GONE);
            soundOnLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same label swap for music, driven by the stored music setting.
     */
    public final void updateMusicState() {
        if (musicSwitch == null) return;
        if (FreeColorRepository.getInstance().isMusicOn()) {
            musicOffLabel.setVisibility(View.VISIBLE);
            musicOnLabel.setVisibility(View.GONE);
        } else {
            musicOffLabel.setVisibility(View.GONE);
            musicOnLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout must be set before initViews, which looks up every view it wires.
        setContentView(R.layout.zx01322524236);

        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.CENTER);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Analytics.trackPageOpen("setting_dialog");
        initViews();
    }

}
