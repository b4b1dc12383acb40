package app.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.host.SessionClient;
import beltabex.net.belka.R;
import app.presenter.OptionsPresenter;
import app.data.LockedJoinMessage;

public class ControlsFragment extends AnimatedFragment implements OptionsPresenter.OptionsView, View.OnClickListener {

    private final OptionsPresenter presenter;

    private View lockButton;
    private View lowerPanel;
    private View keyPanel;
    private ImageView likeButton;
    private ImageView shuffleButton;
    private ImageView repeatButton;
    private ImageView dislikeButton;
    private ImageView nextButton;
    private View moreButton;

    /**
     * The presenter is built once with this fragment as its view and stays for the fragment's
     * lifetime.
     */
    public ControlsFragment(SessionClient sessionClient) {
        this.presenter = new OptionsPresenter(sessionClient, this);
    }

    /**
     * Each refresh helper returns early while its view is null, either before onCreateView has inflated the
     * layout or when the layout has no such view.
     */
    private void refreshDislikeIcon() {
        if (dislikeButton == null) return;
        dislikeButton.setImageResource(presenter.isFlagFour() ? R.drawable.option_four_on : R.drawable.option_four_off);
    }

    private void refreshRepeatIcon() {
        if (repeatButton == null) return;
        repeatButton.setImageResource(presenter.isFlagOne() ? R.drawable.option_one_on : R.drawable.option_one_off);
    }

    private void refreshShuffleIcon() {
        if (shuffleButton == null) return;
        shuffleButton.setImageResource(presenter.isFlagTwo() ? R.drawable.option_two_on : R.drawable.option_two_off);
    }

    private void refreshNextIcon() {
        if (nextButton == null) return;
        nextButton.setImageResource(presenter.isFlagThree() ? R.drawable.option_three_on : R.drawable.option_three_off);
    }

    private void refreshLikeIcon() {
        if (likeButton == null) return;
        likeButton.setImageResource(presenter.isActive() ? R.drawable.table_private_on : R.drawable.table_private_off);
    }

    /**
     * Registers with the presenter right after the superclass handles onAttach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter.registerView();
    }

    /**
     * A null message is ignored. The message is forwarded only after the exit animation ends, and
     * the activity is checked again at that point because it may be gone by then.
     */
    @Override
    public void onSnapshot(final LockedJoinMessage message) {
        if (message == null) return;
        playExitAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (getMainActivity() != null) {
                    getMainActivity().showLockedJoin(message);
                }
            }
        });
    }

    /**
     * findViewById may return null, so every listener is attached behind a null check.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.fragment_controls, viewGroup, false);
        lockButton = root.findViewById(R.id.lockButton);
        lowerPanel = root.findViewById(R.id.panelLower);
        keyPanel = root.findViewById(R.id.keyViewPanel);
        likeButton = root.findViewById(R.id.like_button);
        shuffleButton = root.findViewById(R.id.shuffle_button);
        repeatButton = root.findViewById(R.id.repeat_button);
        dislikeButton = root.findViewById(R.id.dislike_button);
        nextButton = root.findViewById(R.id.next_button);
        moreButton = root.findViewById(R.id.buttonMore);
        if (lockButton != null) {
            lockButton.setOnClickListener(this);
        }
        if (shuffleButton != null) {
            shuffleButton.setOnClickListener(this);
        }
        if (repeatButton != null) {
            repeatButton.setOnClickListener(this);
        }
        if (dislikeButton != null) {
            dislikeButton.setOnClickListener(this);
        }
        if (nextButton != null) {
            nextButton.setOnClickListener(this);
        }
        if (moreButton != null) {
            moreButton.setOnClickListener(this);
        }
        if (likeButton != null) {
            likeButton.setOnClickListener(this);
        }
        // Views are handed to addViews before the entrance animation is started.
        animateLayout();
        playEntranceAnimation();
        return root;
    }

    /**
     * Click listeners are cleared before super.onDestroyView() runs.
     */
    @Override
    public void onDestroyView() {
        if (lockButton != null) {
            lockButton.setOnClickListener(null);
        }
        if (moreButton != null) {
            moreButton.setOnClickListener(null);
        }
        if (shuffleButton != null) {
            shuffleButton.setOnClickListener(null);
        }
        if (repeatButton != null) {
            repeatButton.setOnClickListener(null);
        }
        if (dislikeButton != null) {
            dislikeButton.setOnClickListener(null);
        }
        if (likeButton != null) {
            likeButton.setOnClickListener(null);
        }
        if (nextButton != null) {
            nextButton.setOnClickListener(null);
        }
        super.onDestroyView();
    }

    /**
     * Any refresh is reported to the activity as a disconnect.
     */
    @Override
    public void refresh() {
        if (getMainActivity() != null) {
            getMainActivity().showLogin(LoginFragment.PendingAction.DISCONNECT);
        }
    }

    /**
     * Registers with the presenter again and redraws all five icons from its current flags, so the
     * buttons match presenter state each time this runs.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.registerView();
            refreshLikeIcon();
            refreshShuffleIcon();
            refreshRepeatIcon();
            refreshDislikeIcon();
            refreshNextIcon();
        }
    }

    @Override
    public void onClick(View view) {
        // In each toggle case the presenter state flips first and the icon is redrawn next. The
        // toast then reads the new state, so its text describes the setting now in force. Toasts
        // appear only while getContext() is non-null.
        if (view != null) {
            switch (view.getId()) {
                // Submits state without redrawing any icon.
                case R.id.buttonMore:
                    presenter.submitState();
                    return;
                case R.id.like_button:
                    presenter.toggleActive();
                    refreshLikeIcon();
                    if (getContext() != null) {
                        showToast(presenter.isActive() ? requireContext().getString(R.string.table_private) : requireContext().getString(R.string.table_open));
                        return;
                    }
                    return;
                case R.id.repeat_button:
                    presenter.toggleFlagOne();
                    refreshRepeatIcon();
                    if (getContext() != null) {
                        showToast(presenter.isFlagOne() ? requireContext().getString(R.string.option_one_on) : requireContext().getString(R.string.option_one_off));
                    }
                    return;
                case R.id.lockButton:
                    handleBack();
                    return;
                case R.id.next_button:
                    presenter.toggleFlagThree();
                    refreshNextIcon();
                    if (getContext() != null) {
                        showToast(presenter.isFlagThree() ? requireContext().getString(R.string.option_three_on) : requireContext().getString(R.string.option_three_off));
                        return;
                    }
                    return;
                case R.id.shuffle_button:
                    presenter.toggleFlagTwo();
                    refreshShuffleIcon();
                    if (getContext() != null) {
                        showToast(presenter.isFlagTwo() ? requireContext().getString(R.string.option_two_on) : requireContext().getString(R.string.option_two_off));
                        return;
                    }
                    return;
                case R.id.dislike_button:
                    presenter.toggleFlagFour();
                    refreshDislikeIcon();
                    if (getContext() != null) {
                        showToast(presenter.isFlagFour() ? requireContext().getString(R.string.option_four_on) : requireContext().getString(R.string.option_four_off));
                        return;
                    }
                    return;
            }
        }
    }

    /**
     * Returns false even though the exit animation has started. Navigation to LOCKED_LIST waits
     * for the animation to end and is skipped if no activity remains. The lock button also routes
     * here.
     */
    @Override
    public boolean handleBack() {
        playExitAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (getMainActivity() != null) {
                    getMainActivity().navigateTo(ScreenType.LOCKED_LIST);
                }
            }
        });
        return false;
    }

    /**
     * The lock button and lower panel are registered for an upward translation, and the key panel
     * for a fade.
     */
    public void animateLayout() {
        addViews(ViewAnimator.AnimationKind.TranslationYUp, lockButton, lowerPanel);
        addViews(ViewAnimator.AnimationKind.Alpha, keyPanel);
    }
}
