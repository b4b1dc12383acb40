/*
 * Shows a screen of table options whose on/off state lives in an OptionsPresenter, built in the
 * constructor with the session client and this fragment as its view. onCreateView inflates the
 * layout, caches each control and routes every click to onClick, which flips presenter state,
 * redraws the matching icon and shows a toast. The fragment registers with the presenter on
 * onAttach and again on every onResume, where all five icons are redrawn from presenter state.
 * Leaving the screen goes through the main activity: back and a locked-join snapshot wait for the
 * exit animation to end, while a disconnect does not.
 */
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

/**
 * Serves both as the presenter's view callback target and as the single click listener for every
 * control, so one id switch in onClick decides which action runs.
 */
public class ControlsFragment extends AnimatedFragment implements OptionsPresenter.OptionsView, View.OnClickListener {

    /**
     * Final and created once per fragment instance, so it outlives view recreation; the icon
     * helpers read their on/off state from it.
     */
    private final OptionsPresenter presenter;

    /**
     * Filled in onCreateView and left null if the layout lacks the id; every use checks for null
     * first.
     */
    private View backButton;
    private View lowerPanel;
    private View keyPanel;
    private ImageView privateButton;
    private ImageView optionTwoButton;
    private ImageView optionOneButton;
    private ImageView optionFourButton;
    private ImageView optionThreeButton;
    private View createButton;

    public ControlsFragment(SessionClient sessionClient) {
        // The presenter gets this fragment as its OptionsView while no view exists yet; the null
        // checks in the refresh helpers cover that window.
        this.presenter = new OptionsPresenter(sessionClient, this);
    }

    /**
     * Each refresh helper returns early while its view is null, either before onCreateView has inflated the
     * layout or when the layout has no such view.
     */
    private void refreshOptionFourIcon() {
        if (optionFourButton == null) return;
        // Example: when isFlagFour() is true the option_four_on drawable is set, otherwise
        // option_four_off; the other four helpers follow the same pattern with their own flag.
        optionFourButton.setImageResource(presenter.isFlagFour() ? R.drawable.option_four_on : R.drawable.option_four_off);
    }

    private void refreshOptionOneIcon() {
        if (optionOneButton == null) return;
        optionOneButton.setImageResource(presenter.isFlagOne() ? R.drawable.option_one_on : R.drawable.option_one_off);
    }

    private void refreshOptionTwoIcon() {
        if (optionTwoButton == null) return;
        optionTwoButton.setImageResource(presenter.isFlagTwo() ? R.drawable.option_two_on : R.drawable.option_two_off);
    }

    private void refreshOptionThreeIcon() {
        if (optionThreeButton == null) return;
        optionThreeButton.setImageResource(presenter.isFlagThree() ? R.drawable.option_three_on : R.drawable.option_three_off);
    }

    private void refreshPrivateIcon() {
        if (privateButton == null) return;
        privateButton.setImageResource(presenter.isPrivate() ? R.drawable.table_private_on : R.drawable.table_private_off);
    }

    /**
     * Registers with the presenter right after the superclass handles onAttach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter.registerView();
    }

    @Override
    public void onSnapshot(final LockedJoinMessage message) {
        // A null snapshot is ignored; otherwise the exit animation plays and, once it ends, the
        // activity shows the locked-join screen with this same message, provided getMainActivity()
        // still returns one.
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

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View root = layoutInflater.inflate(R.layout.fragment_controls, viewGroup, false);
        backButton = root.findViewById(R.id.lockButton);
        lowerPanel = root.findViewById(R.id.panelLower);
        keyPanel = root.findViewById(R.id.keyViewPanel);
        // Ids do not match field names: like_button drives the private toggle, shuffle, repeat,
        // dislike and next drive options two, one, four and three, lockButton is back and
        // buttonMore creates a table.
        privateButton = root.findViewById(R.id.like_button);
        optionTwoButton = root.findViewById(R.id.shuffle_button);
        optionOneButton = root.findViewById(R.id.repeat_button);
        optionFourButton = root.findViewById(R.id.dislike_button);
        optionThreeButton = root.findViewById(R.id.next_button);
        createButton = root.findViewById(R.id.buttonMore);
        // Every control found shares this fragment as its listener, and onClick tells them apart
        // by id.
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
        if (optionTwoButton != null) {
            optionTwoButton.setOnClickListener(this);
        }
        if (optionOneButton != null) {
            optionOneButton.setOnClickListener(this);
        }
        if (optionFourButton != null) {
            optionFourButton.setOnClickListener(this);
        }
        if (optionThreeButton != null) {
            optionThreeButton.setOnClickListener(this);
        }
        if (createButton != null) {
            createButton.setOnClickListener(this);
        }
        if (privateButton != null) {
            privateButton.setOnClickListener(this);
        }
        // animateLayout passes the cached fields to addViews, so it must run after the lookups
        // above or it would register nulls.
        animateLayout();
        playEntranceAnimation();
        return root;
    }

    /**
     * Click listeners are cleared before super.onDestroyView() runs.
     */
    @Override
    public void onDestroyView() {
        // Removing the listeners drops each view's reference back to this fragment.
        if (backButton != null) {
            backButton.setOnClickListener(null);
        }
        if (createButton != null) {
            createButton.setOnClickListener(null);
        }
        if (optionTwoButton != null) {
            optionTwoButton.setOnClickListener(null);
        }
        if (optionOneButton != null) {
            optionOneButton.setOnClickListener(null);
        }
        if (optionFourButton != null) {
            optionFourButton.setOnClickListener(null);
        }
        if (privateButton != null) {
            privateButton.setOnClickListener(null);
        }
        if (optionThreeButton != null) {
            optionThreeButton.setOnClickListener(null);
        }
        super.onDestroyView();
    }

    /**
     * A closed connection is reported to the activity as a disconnect.
     */
    @Override
    public void onDisconnect() {
        if (getMainActivity() != null) {
            // Nothing happens if no activity is available at that moment.
            getMainActivity().showLogin(LoginFragment.PendingAction.DISCONNECT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redrawing here means a recreated view shows the presenter's current flags rather than
        // whatever images the layout starts with.
        if (presenter != null) {
            presenter.registerView();
            refreshPrivateIcon();
            refreshOptionTwoIcon();
            refreshOptionOneIcon();
            refreshOptionFourIcon();
            refreshOptionThreeIcon();
        }
    }

    @Override
    public void onClick(View view) {
        // In each toggle case the presenter state flips first and the icon is redrawn next. The
        // toast then reads the new state, so its text describes the setting now in force. Toasts
        // appear only while getContext() is non-null.
        if (view != null) {
            // A null view, or an id with no case below, passes through with no effect.
            switch (view.getId()) {
                case R.id.buttonMore:
                    // Creating a table only calls the presenter; no icon or toast changes.
                    presenter.createTable();
                    return;
                case R.id.like_button:
                    presenter.togglePrivate();
                    refreshPrivateIcon();
                    if (getContext() != null) {
                        // Example: if private was off, togglePrivate turns it on, the icon becomes
                        // table_private_on and the toast shows the table_private string.
                        showToast(presenter.isPrivate() ? requireContext().getString(R.string.table_private) : requireContext().getString(R.string.table_open));
                        return;
                    }
                    return;
                case R.id.repeat_button:
                    presenter.toggleFlagOne();
                    refreshOptionOneIcon();
                    if (getContext() != null) {
                        showToast(presenter.isFlagOne() ? requireContext().getString(R.string.option_one_on) : requireContext().getString(R.string.option_one_off));
                    }
                    return;
                case R.id.lockButton:
                    // The on-screen back control and system back share this path, so both play the
                    // same exit animation before navigating.
                    handleBack();
                    return;
                case R.id.next_button:
                    presenter.toggleFlagThree();
                    refreshOptionThreeIcon();
                    if (getContext() != null) {
                        showToast(presenter.isFlagThree() ? requireContext().getString(R.string.option_three_on) : requireContext().getString(R.string.option_three_off));
                        return;
                    }
                    return;
                case R.id.shuffle_button:
                    presenter.toggleFlagTwo();
                    refreshOptionTwoIcon();
                    if (getContext() != null) {
                        showToast(presenter.isFlagTwo() ? requireContext().getString(R.string.option_two_on) : requireContext().getString(R.string.option_two_off));
                        return;
                    }
                    return;
                case R.id.dislike_button:
                    presenter.toggleFlagFour();
                    refreshOptionFourIcon();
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
     * for the animation to end and is skipped if no activity remains. The back button also routes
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
        // false is returned at once, long before onAnimationEnd runs the navigation.
        return false;
    }

    /**
     * The back button and lower panel are registered for an upward translation, and the key panel
     * for a fade.
     */
    public void animateLayout() {
        addViews(ViewAnimator.AnimationKind.TranslationYUp, backButton, lowerPanel);
        addViews(ViewAnimator.AnimationKind.Alpha, keyPanel);
    }
}
