/*
 * Settings panel with three image toggles for sound, vibration and music. onFinishInflate reads
 * each stored preference through PrefsHelper, sets the matching on or off icon and registers this
 * view as the click listener. onClick flips the in-memory flag, writes it back, swaps the icon and
 * shows a short toast. The flags are read from preferences only at inflation; after that, only
 * this view's clicks change them.
 */
package beltabex.net.belka.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.host.PrefsHelper;
import beltabex.net.belka.R;

public class GameSettingsView extends LinearLayout implements View.OnClickListener {
    private ImageView soundToggle;
    private ImageView vibrationToggle;
    private ImageView musicToggle;
    /**
     * Cached copies of the stored settings, each kept in step with its toggle's icon.
     */
    private boolean soundOn;
    private boolean vibrationOn;
    private boolean musicOn;

    public GameSettingsView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public static GameSettingsView create(final Context context, final ViewGroup container) {
        return (GameSettingsView) LayoutInflater.from(context).inflate(R.layout.game_settings_view, container, false);
    }

    @Override
    public void onClick(final View v) {
        // A click without a context is ignored, because every branch needs one for preferences,
        // resources and toasts.
        if (v != null) {
            if (this.getContext() != null) {
                switch (v.getId()) {
                    case R.id.sound_toggle:
                        if (this.soundToggle != null) {
                            // Example: with sound on, one tap stores false, shows the sound_off
                            // icon and toasts the sound_off string; a second tap restores all
                            // three.
                            this.soundOn = !this.soundOn;
                            PrefsHelper.setSoundEnabled(this.getContext(), this.soundOn);
                            this.soundToggle.setImageResource(this.soundOn == true ? R.drawable.sound_on : R.drawable.sound_off);
                            Toast.makeText(this.getContext(), this.getResources().getString(this.soundOn == true ? R.string.sound_on : R.string.sound_off), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.vibration_toggle:
                        if (this.vibrationToggle != null) {
                            this.vibrationOn = !this.vibrationOn;
                            PrefsHelper.setVibrateEnabled(this.getContext(), this.vibrationOn);
                            this.vibrationToggle.setImageResource(this.vibrationOn == true ? R.drawable.vibration_on : R.drawable.vibration_off);
                            Toast.makeText(this.getContext(), this.getResources().getString(this.vibrationOn == true ? R.string.vibration_on : R.string.vibration_off), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.music_toggle:
                        if (this.musicToggle != null) {
                            this.musicOn = !this.musicOn;
                            // The music toggle is stored with the notify preference setter and
                            // read back with isNotifyEnabled at inflation.
                            PrefsHelper.setNotifyEnabled(this.getContext(), this.musicOn);
                            this.musicToggle.setImageResource(this.musicOn == true ? R.drawable.music_on : R.drawable.music_off);
                            Toast.makeText(this.getContext(), this.getResources().getString(this.musicOn == true ? R.string.music_on : R.string.music_off), Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.musicToggle = this.findViewById(R.id.music_toggle);
        this.vibrationToggle = this.findViewById(R.id.vibration_toggle);
        this.soundToggle = this.findViewById(R.id.sound_toggle);
        // The flags are loaded here, just before the icons that depend on them are set.
        this.musicOn = PrefsHelper.isNotifyEnabled(this.getContext());
        this.vibrationOn = PrefsHelper.isVibrateEnabled(this.getContext());
        this.soundOn = PrefsHelper.isSoundEnabled(this.getContext());
        if (this.musicToggle != null) {
            this.musicToggle.setImageResource(this.musicOn == true ? R.drawable.music_on : R.drawable.music_off);
            // A listener is set only on toggles that exist, so the null checks in onClick are a
            // second guard.
            this.musicToggle.setOnClickListener(this);
        }
        if (this.vibrationToggle != null) {
            this.vibrationToggle.setImageResource(this.vibrationOn == true ? R.drawable.vibration_on : R.drawable.vibration_off);
            this.vibrationToggle.setOnClickListener(this);
        }
        if (this.soundToggle != null) {
            this.soundToggle.setImageResource(this.soundOn == true ? R.drawable.sound_on : R.drawable.sound_off);
            this.soundToggle.setOnClickListener(this);
        }
    }
}
