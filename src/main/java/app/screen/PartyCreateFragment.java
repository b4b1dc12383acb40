/*
 * Party-creation screen that lets the user set party options and then create the party through an
 * OptionsPresenter2, which owns all option state. The presenter is built in the constructor with
 * this fragment as its view, and it calls back into onPartyJoin and onDisconnect. Taps on the
 * toggle icons flip presenter state, and each icon is then redrawn from that state. The seek bar
 * feeds a ratio that sets the minimum rating shown in the text view. Leaving the screen, by
 * joining a party or going back, waits for the exit animation to end before the activity changes
 * screens.
 */
package app.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import app.host.SessionClient;
import beltabex.net.belka.R;

import app.presenter.OptionsPresenter2;

import app.data.PartyJoinMessage;

public class PartyCreateFragment extends AnimatedFragment implements OptionsPresenter2.OptionsView, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Created once per fragment instance, so option state survives view re-creation but not a new
     * fragment.
     */
    private final OptionsPresenter2 presenter;
    private View partyListButton;
    private View fadingOverlay;
    private View bottomPanel;
    private ImageView voiceIcon;
    private ImageView presenceIcon;
    private ImageView privateIcon;
    private ImageView regionIcon;
    private ImageView ratedIcon; // E
    private ImageView rankedIcon; // F
    private SeekBar mmrSeekBar;
    private TextView minMmrText;
    private View createButton;

    /**
     * The presenter receives this fragment as its view before any view exists, so the callbacks
     * below must tolerate null view fields.
     */
    public PartyCreateFragment(SessionClient sessionClient) {
        this.presenter = new OptionsPresenter2(sessionClient, this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration happens here and again in onResume.
        this.presenter.registerView();
    }


    /**
     * Each refresh method reads the current flag from the presenter and picks one of two
     * drawables. The null guard covers a layout without that id, or a call before onCreateView has
     * bound the field.
     */
    private void refreshRatedIcon() {
        if(ratedIcon == null) return;
        ratedIcon.setImageResource(presenter.isRated() ? R.drawable.check_rated : R.drawable.check_unrated);
    }

    private void refreshRankedIcon() {
        if(rankedIcon == null) return;
        rankedIcon.setImageResource(presenter.isRanked() ? R.drawable.check_ranked : R.drawable.check_unranked);
    }

    private void refreshVoiceIcon() {
        if(voiceIcon == null) return;
        voiceIcon.setImageResource(presenter.isFlagB() ? R.drawable.with_mic : R.drawable.no_mic);
    }

    private void refreshPresenceIcon() {
        if(presenceIcon == null) return;
        presenceIcon.setImageResource(presenter.isFlagA() ? R.drawable.sparking_heart : R.drawable.broken_heart);
    }

    private void refreshPrivateIcon() {
        if(privateIcon == null) return;
        privateIcon.setImageResource(presenter.isFlagD() ? R.drawable.invisible : R.drawable.not_invisible);
    }

    private void refreshRegionIcon() {
        if(regionIcon == null) return;
        regionIcon.setImageResource(presenter.isFlagC() ? R.drawable.gay : R.drawable.fix_it);
    }

    /**
     * Does nothing while the player's own rating is not above zero, so the text keeps its layout
     * value. With a positive rating, the bar progress is handed to the presenter as the ratio and
     * the derived minimum is shown truncated to an int, so 1234.9 displays as "1234". Any
     * exception from the presenter is logged with tag FRAGMENT and swallowed, leaving the text
     * unchanged.
     */
    private void updateMinMmr() {
        if(mmrSeekBar == null || minMmrText == null) {
            return;
        }

        try{
            if(presenter.getOwnRating() > 0f) {
                presenter.setMinRatingRatio(mmrSeekBar.getProgress());
                minMmrText.setText("" + (int) presenter.getMinRating());
            }
        } catch (Exception e) {
            Log.e("FRAGMENT", "( PartyCreateFragment ) -> calcMinMmr", e);
        }
    }

    @Override
    public void onPartyJoin(final PartyJoinMessage info) {
        // A null message is ignored, so no exit animation plays and the screen stays.
        if (info == null) return;

        // The join screen is shown only after the exit animation ends. The activity is checked
        // again at that point because the fragment may have been detached during the animation.
        playExitAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(getMainActivity() != null) {
                    getMainActivity().showPartyJoin(info);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each findViewById result may be null, so every listener is attached behind a null check.
        View root = inflater.inflate(R.layout.fragment_create,container,false);

        this.partyListButton = root.findViewById(R.id.btn_notify);
        this.bottomPanel = root.findViewById(R.id.bottom_panel);
        this.fadingOverlay = root.findViewById(R.id.fading_overlay);
        this.mmrSeekBar = root.findViewById(R.id.mmrseekbar);
        this.minMmrText = root.findViewById(R.id.textMMR);
        this.ratedIcon = root.findViewById(R.id.rate_check);
        this.rankedIcon = root.findViewById(R.id.online_check);
        this.voiceIcon = root.findViewById(R.id.voice_toggler);
        this.presenceIcon = root.findViewById(R.id.presence_toggler);
        this.privateIcon = root.findViewById(R.id.private_toggler);
        this.regionIcon = root.findViewById(R.id.region_toggler);
        this.createButton = root.findViewById(R.id.btn_submit);

        if(this.partyListButton != null) {
            this.partyListButton.setOnClickListener(this);
        }

        if(this.voiceIcon != null) {
            this.voiceIcon.setOnClickListener(this);
        }

        if(this.presenceIcon != null) {
            this.presenceIcon.setOnClickListener(this);
        }

        if(this.privateIcon != null) {
            this.privateIcon.setOnClickListener(this);
        }

        if(this.regionIcon != null) {
            this.regionIcon.setOnClickListener(this);
        }

        if(this.createButton != null) {
            this.createButton.setOnClickListener(this);
        }

        if(this.ratedIcon != null) {
            this.ratedIcon.setOnClickListener(this);
        }

        if(this.rankedIcon != null) {
            this.rankedIcon.setOnClickListener(this);
        }

        if(this.mmrSeekBar != null) {
            mmrSeekBar.setOnSeekBarChangeListener(this);
        }

        // animateEntry hands the views to addViews before the entrance animation starts.
        animateEntry();
        playEntranceAnimation();
        return root;
    }

    @Override
    public void onDestroyView() {
        // Click listeners set in onCreateView are cleared before super.onDestroyView, so the views
        // hold no reference back to this fragment.
        if(this.partyListButton != null) {
            this.partyListButton.setOnClickListener(null);
        }

        if(this.createButton != null) {
            this.createButton.setOnClickListener(null);
        }

        if(this.voiceIcon != null) {
            this.voiceIcon.setOnClickListener(null);
        }

        if(this.presenceIcon != null) {
            this.presenceIcon.setOnClickListener(null);
        }

        if(this.privateIcon != null) {
            this.privateIcon.setOnClickListener(null);
        }

        if(this.ratedIcon != null) {
            this.ratedIcon.setOnClickListener(null);
        }

        if(this.rankedIcon != null) {
            this.rankedIcon.setOnClickListener(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onDisconnect() {
        if(getMainActivity() != null) {
            // A closed connection is reported to the activity as a disconnect.
            getMainActivity().showLogin(LoginFragment.PendingAction.DISCONNECT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers on every resume and redraws all toggle icons from presenter state, so the
        // icons match any change made while paused; the minimum rating is read again from the bar.
        if(presenter != null) {
            // The view is registered again here, in addition to onAttach.
            presenter.registerView();
            updateMinMmr();
            refreshRatedIcon();
            refreshRankedIcon();
            refreshVoiceIcon();
            refreshPresenceIcon();
            refreshPrivateIcon();
            refreshRegionIcon();
        }
    }

    /**
     * Every toggle case follows the same order: flip the presenter flag, redraw its icon, then
     * show a toast chosen from the new value. Reading after the toggle makes the toast describe
     * the state now in effect.
     */
    @Override
    public void onClick(View v) {
        if(v == null) {
            return;
        }

        switch(v.getId()) {
            // This button has the same effect as a back press.
            case R.id.btn_notify:
                handleBack();
                break;

            case R.id.rate_check:
                // E
                presenter.toggleRated();
                refreshRatedIcon();
                // requireContext throws when the fragment is not attached, so the toast is skipped
                // in that case, while the toggle itself still applies.
                if(getContext() != null) {
                    showToast(requireContext().getString(presenter.isRated() ? R.string.rateview_msg2 : R.string.rateview_msg1));
                }
                break;

            case R.id.online_check:
                // F
                presenter.toggleRanked();
                refreshRankedIcon();
                if(getActivity() != null) {
                    showToast(requireContext().getString(presenter.isRanked() ? R.string.rankedview_msg2 : R.string.rankedview_msg1));
                }
                break;

            case R.id.voice_toggler:
                // B
                presenter.toggleFlagB();
                refreshVoiceIcon();
                if(getContext() != null) {
                    showToast(requireContext().getString(presenter.isFlagB() ? R.string.mic_on : R.string.mic_off));
                }
                break;

            case R.id.presence_toggler:
                // A
                presenter.toggleFlagA();
                refreshPresenceIcon();
                if(getContext() != null) {
                    showToast(requireContext().getString(presenter.isFlagA() ? R.string.keep_divide : R.string.erase_divide));
                }
                break;

            case R.id.private_toggler:
                // D
                presenter.toggleFlagD();
                refreshPrivateIcon();
                if(getContext() != null) {
                    showToast(requireContext().getString(presenter.isFlagD() ? R.string.apply_invi : R.string.release_invi));
                }
                break;

            case R.id.region_toggler:
                // C
                presenter.toggleFlagC();
                refreshRegionIcon();
                if(getContext() != null) {
                    showToast(requireContext().getString(presenter.isFlagC() ? R.string.region_limit : R.string.no_region_limit));
                }
                break;

            // Only the submit button creates the party. A successful creation comes back through
            // onPartyJoin.
            case R.id.btn_submit:
                // No local state changes here.
                presenter.createParty();
                break;

        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Called for every progress change, whatever fromUser is, so the minimum rating text
        // follows the thumb while dragging.
        updateMinMmr();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Recomputed once more on release, so the final thumb position is always applied.
        updateMinMmr();
    }

    /**
     * Plays the exit animation and, once it ends, navigates to the party list if the activity is
     * still present. It returns false whatever happens.
     */
    @Override
    public boolean handleBack() {
        playExitAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(getMainActivity() != null) {
                    getMainActivity().navigateTo(ScreenType.PARTY_LIST);
                }
            }
        });
        return false;
    }

    /**
     * The back button and bottom panel get an upward translation and the overlay gets an alpha
     * animation. These views come from onCreateView and may be null there.
     */
    public void animateEntry() {
        addViews(ViewAnimator.AnimationKind.TranslationYUp, partyListButton, bottomPanel);
        addViews(ViewAnimator.AnimationKind.Alpha, fadingOverlay);
    }
}
