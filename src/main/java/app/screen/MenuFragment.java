/*
 * Main menu screen that shows the user's name and rating and sends each button to another screen
 * through the main activity, using a DealController for user data and logout. The controller is
 * created in the constructor and registered in onAttach, and onCreateView wires nine buttons and
 * registers the entrance animation views. On each onResume the labels are filled from the
 * controller's current user, and a profile request goes out only when mode is NONE; the reply
 * reaches showInfo through onInfoLoaded. Most buttons play the exit animation first and switch
 * screens only when it ends, and the back button also logs out.
 */
package app.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.host.SessionClient;

import app.presenter.DealController;

import app.data.UserInfo;

import app.util.StringUtils;

import beltabex.net.belka.R;
import beltabex.net.belka.ui.KickDialogHelper;

public class MenuFragment extends AnimatedFragment implements DealController.DealCallbacks,
                                                              View.OnClickListener {

    private View      topBar;
    private View      footerView;
    private View      bottomPanel;
    private View      settingsButton;
    private View      logoutButton;
    private View      rulesButton;
    private View      profileButton;
    private View      accountButton;
    private View      ignoreListButton;
    private View      topListButton;
    private Button    partyListButton;
    private Button    lockedListButton;
    private TextView  nameLabel;
    private TextView  balanceLabel;

    /**
     * Built once in the constructor with this fragment as its callback target; registerView runs
     * again on every onAttach.
     */
    private final DealController presenter;

    /**
     * Stays null until setMode is called. Then onResume sends no shuffle request, the same as in
     * AUTHORIZE.
     */
    private Mode        mode;
    /**
     * NONE makes onResume request the profile; AUTHORIZE, like a mode that was never set, skips
     * that request.
     */
    public enum Mode { NONE, AUTHORIZE }

    public MenuFragment(SessionClient client) {
        this.presenter = new DealController(client, this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter.registerView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.menu_layout, container, false);

        topBar           = root.findViewById(R.id.top_panel);
        settingsButton   = root.findViewById(R.id.settings_button);
        partyListButton  = root.findViewById(R.id.party_list_button);
        lockedListButton = root.findViewById(R.id.locked_list_button);
        bottomPanel      = root.findViewById(R.id.bottom_panel);
        footerView       = root.findViewById(R.id.footer);
        profileButton    = root.findViewById(R.id.profile_button);
        nameLabel        = root.findViewById(R.id.name_label);
        balanceLabel     = root.findViewById(R.id.balance_label);
        // The layout's back_button serves as logout: onClick sends it to handleBack, which calls
        // presenter.logout.
        logoutButton     = root.findViewById(R.id.back_button);
        rulesButton      = root.findViewById(R.id.rules_button);
        accountButton    = root.findViewById(R.id.account_button);
        ignoreListButton = root.findViewById(R.id.ignore_list_button);
        topListButton    = root.findViewById(R.id.top_list_button);

        if (partyListButton  != null) partyListButton.setOnClickListener(this);
        if (lockedListButton != null) lockedListButton.setOnClickListener(this);
        if (settingsButton   != null) settingsButton.setOnClickListener(this);
        if (profileButton    != null) profileButton.setOnClickListener(this);
        if (logoutButton     != null) logoutButton.setOnClickListener(this);
        if (rulesButton      != null) rulesButton.setOnClickListener(this);
        if (accountButton    != null) accountButton.setOnClickListener(this);
        if (ignoreListButton != null) ignoreListButton.setOnClickListener(this);
        if (topListButton    != null) topListButton.setOnClickListener(this);

        // Registers the animated views before playEntranceAnimation starts.
        animateIn();
        playEntranceAnimation();
        return root;
    }

    /**
     * Clears every click listener set in onCreateView before super.onDestroyView().
     */
    @Override
    public void onDestroyView() {
        if (partyListButton  != null) partyListButton.setOnClickListener(null);
        if (lockedListButton != null) lockedListButton.setOnClickListener(null);
        if (settingsButton   != null) settingsButton.setOnClickListener(null);
        if (logoutButton     != null) logoutButton.setOnClickListener(null);
        if (rulesButton      != null) rulesButton.setOnClickListener(null);
        if (profileButton    != null) profileButton.setOnClickListener(null);
        if (accountButton    != null) accountButton.setOnClickListener(null);
        if (ignoreListButton != null) ignoreListButton.setOnClickListener(null);
        if (topListButton    != null) topListButton.setOnClickListener(null);
        super.onDestroyView();
    }

    @Override
    public void onSignal(byte code) {
        this.showErrorCodeToast(code);
    }

    @Override
    public void onDisconnect() {
        if (getMainActivity() != null) {
            getMainActivity().showLogin(LoginFragment.PendingAction.DISCONNECT);
        }
    }

    @Override
    public void onInfoLoaded(UserInfo info) {
        // Ignored when info is null, when isAdded() is false or when getContext() is null. The labels keep
        // their previous text.
        if (!isAdded() || getContext() == null || info == null) {
            return;
        }

        showInfo(info);
    }

    @Override
    public void onResume() {
        super.onResume();
        // showInfo returns early on null, so while the controller has no user the labels stay as
        // they are until onInfoLoaded brings one.
        showInfo(presenter.getUser());
        // The comparison is false while mode is null, so an unset mode sends no request.
        if (mode == Mode.NONE) presenter.requestProfile();
    }

    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        switch (view.getId()) {
        case R.id.party_list_button:
            playExitAnimation(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator anim) {
                    if (getMainActivity() != null) {
                        getMainActivity().navigateTo(ScreenType.PARTY_LIST);
                    }
                }
            });
            break;

        case R.id.locked_list_button:
            playExitAnimation(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator anim) {
                    if (getMainActivity() != null) {
                        getMainActivity().navigateTo(ScreenType.LOCKED_LIST);
                    }
                }
            });
            break;

        case R.id.profile_button:
            // Runs at once with no exit animation, passing the controller's current user and false
            // to KickDialogHelper.show.
            KickDialogHelper.show(getContext(), presenter.getUser(), false);
            break;

        case R.id.account_button:
            playExitAnimation(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator anim) {
                    if (getMainActivity() != null) {
                        getMainActivity().navigateTo(ScreenType.NAME_PASSWORD);
                    }
                }
            });
            break;

        case R.id.ignore_list_button:
            playExitAnimation(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator anim) {
                    if (getMainActivity() != null) {
                        getMainActivity().navigateTo(ScreenType.IGNORE_LIST);
                    }
                }
            });
            break;

        case R.id.top_list_button:
            playExitAnimation(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator anim) {
                    if (getMainActivity() != null) {
                        getMainActivity().navigateTo(ScreenType.TOP_LIST);
                    }
                }
            });
            break;

        case R.id.settings_button:
            playExitAnimation(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator anim) {
                    if (getMainActivity() != null) {
                        getMainActivity().navigateTo(ScreenType.SETTINGS);
                    }
                }
            });
            break;

        case R.id.back_button:
            // The value handleBack returns is not used here.
            handleBack();
            break;

        case R.id.rules_button:
            playExitAnimation(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator anim) {
                    if (getMainActivity() != null) {
                        getMainActivity().navigateTo(ScreenType.RULES);
                    }
                }
            });
            break;

        default:
            // unhandled view ID
            break;
        }
    }

    /**
     * logout is called before the animation starts, not in its end callback, so it runs even when
     * getMainActivity is null by the time the animation ends and showLogin is skipped. Returns
     * false in every case.
     */
    @Override
    public boolean handleBack() {
        presenter.logout();

        playExitAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator anim) {
                if (getMainActivity() != null) {
                    getMainActivity().showLogin(LoginFragment.PendingAction.LOGOUT);
                }
            }
        });

        return false;
    }

    /**
     * Top bar, logout and rules slide up; the two list buttons, bottom panel and footer slide
     * down. The settings, profile, account, ignore-list and top-list buttons are not registered.
     */
    public void animateIn() {
        addViews(ViewAnimator.AnimationKind.TranslationYUp, topBar, logoutButton, rulesButton);
        addViews(ViewAnimator.AnimationKind.TranslationYDown, partyListButton, lockedListButton, bottomPanel, footerView);
    }

    /**
     * Must be set before onResume runs for the shuffle request to go out.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    /**
     * Called from both onResume and onInfoLoaded; a null info leaves both labels untouched.
     */
    public void showInfo(UserInfo info) {
        if (info == null) {
            return;
        }

        if (nameLabel != null) {
            // truncateShort is applied once before any measuring, and each loop pass below
            // shortens that result further.
            String truncated  = StringUtils.truncateShort(info.getName());

            nameLabel.setText(truncated);
            // UNSPECIFIED specs measure the width the text wants regardless of the label's layout
            // bounds, which is what the loop compares with 300.
            nameLabel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            // Shorten the name at most three times while it is wider than 300 px.
            int iterations = 0;
            // For example, widths of 420, 360 and 310 px lead to three cuts; if the text is still
            // above 300 after the third, the loop ends and that wide text stays.
            while (nameLabel.getMeasuredWidth() > 300 && iterations < 3) {
                truncated = StringUtils.truncateBeforeLast(truncated);
                nameLabel.setText(truncated);
                nameLabel.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                iterations++;
            }
        }

        if (balanceLabel != null) {
            // The rating is formatted through the balance string resource; requireContext needs
            // the fragment to be attached.
            balanceLabel.setText(requireContext().getString(R.string.balance, info.getRating()));
        }
    }
}
