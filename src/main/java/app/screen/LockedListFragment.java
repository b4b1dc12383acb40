/*
 * Shows a list of locked tables that the user can join by tapping a card or typing a table number,
 * backed by a SessionController that this fragment both owns and receives callbacks from. The
 * controller is built in the constructor and registered in onAttach. onCreateView then wires
 * clicks, pull-to-refresh and the number field's Enter key to controller requests. Full lists come
 * back through onListLoaded, which feeds the LockedCardAdapter and toggles the empty label, while
 * onItemRemoved patches single rows. While the screen is resumed, a main-looper Handler polls the
 * list every 7000 ms. Join replies and navigation taps play the exit animation and switch screens
 * through the main activity only when it ends.
 */
package app.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.host.SessionClient;

import app.presenter.SessionController;

import game.cards.LockedCardAdapter;

import app.data.LockedGameFinishViewerMessage;
import app.data.LockedJoinMessage;
import app.data.LockedListMessage;
import app.data.LockedGameJoinMessage;
import app.data.LockedView;

import app.util.ParseUtils;

import game.cards.ItemClickListener;

import beltabex.net.belka.R;

public class LockedListFragment extends AnimatedFragment
        implements SessionController.SessionCallbacks, View.OnClickListener,
                   SwipeRefreshLayout.OnRefreshListener, View.OnKeyListener {

    private View                   backButton;
    private View                   fadeView;
    private View                   headerView;
    private View                   createButton;
    private EditText               numberField;
    private View                   submitButton;
    private View                   helpButton;
    private TextView               countLabel;
    private SwipeRefreshLayout     swipeRefresh;
    /**
     * A new adapter is created on each onCreateView and attached to the RecyclerView, so rows from
     * an earlier view are not carried over; the list callbacks touch it only while the fragment is
     * added.
     */
    private LockedCardAdapter      listAdapter;
    private View                   emptyView;

    /**
     * Built once in the constructor with this fragment as its callback target, so it outlives any
     * single view; registerView runs again on every onAttach.
     */
    private final SessionController presenter;
    /**
     * Posts to the main looper, so refreshTask and its pollList calls run on the UI thread.
     */
    private final Handler          handler    = new Handler(Looper.getMainLooper());

    // Reloads the list every 7 seconds while the screen is resumed.
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // The request goes out first, then the task re-posts itself. The chain only ends
            // through removeCallbacks in onPause.
            presenter.pollList();
            handler.postDelayed(this, 7000);
        }
    };

    public LockedListFragment(SessionClient client) {
        this.presenter = new SessionController(client, this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter.registerView();
    }

    /**
     * Registers the back button, header and help button with TranslationYUp and the fade panel
     * with Alpha; onCreateView calls it only after these fields are assigned and before
     * playEntranceAnimation.
     */
    public void animateIntro() {
        addViews(ViewAnimator.AnimationKind.TranslationYUp, backButton, headerView, helpButton);
        addViews(ViewAnimator.AnimationKind.Alpha, fadeView);
    }

    /**
     * Hands the finish-viewer message straight to the controller; the fragment does nothing else
     * with it.
     */
    public void showFinishViewer(LockedGameFinishViewerMessage message) {
        presenter.handleFinishViewer(message);
    }

    /**
     * The change goes through post rather than being set at once, so it is queued behind the post
     * in onCreateView that turns the spinner on; with no swipeRefresh this is a no-op.
     */
    public void stopRefreshing() {
        if (swipeRefresh != null) {
            swipeRefresh.post(() -> swipeRefresh.setRefreshing(false));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, since the fragment container adds the returned root
        // itself.
        View root = inflater.inflate(R.layout.locked_list_layout, container, false);

        listAdapter   = new LockedCardAdapter();
        backButton    = root.findViewById(R.id.back_button);
        headerView    = root.findViewById(R.id.header);
        fadeView      = root.findViewById(R.id.fade_panel);
        createButton  = root.findViewById(R.id.create_locked_button);
        numberField   = root.findViewById(R.id.join_number_field);
        submitButton  = root.findViewById(R.id.join_number_button);
        helpButton    = root.findViewById(R.id.help_locked_button);
        countLabel    = root.findViewById(R.id.locked_count_label);
        swipeRefresh  = root.findViewById(R.id.locked_swipe_refresh);
        RecyclerView recyclerView = root.findViewById(R.id.list_view);
        emptyView     = root.findViewById(R.id.empty_label);

        if (backButton  != null) backButton.setOnClickListener(this);
        if (createButton != null) createButton.setOnClickListener(this);
        if (submitButton != null) submitButton.setOnClickListener(this);
        if (helpButton   != null) helpButton.setOnClickListener(this);

        if (swipeRefresh != null) {
            swipeRefresh.setOnRefreshListener(this);
            swipeRefresh.setColorSchemeResources(R.color.color_primary);
            swipeRefresh.setProgressBackgroundColorSchemeResource(R.color.dialog_background);
            // Turning the spinner on through post defers it until the view can run queued work; it
            // stays on until onListLoaded calls stopRefreshing.
            swipeRefresh.post(() -> {
                if (swipeRefresh != null) swipeRefresh.setRefreshing(true);
            });
        }
        if (numberField != null) numberField.setOnKeyListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(listAdapter);

            recyclerView.addOnItemTouchListener(
                    new ItemClickListener(getContext(), (item, pos) -> {
                        // Rows whose view carries no tag are skipped; a tagged row must hold a
                        // LockedView, and its index is what joinTable receives.
                        if (presenter == null || item.getTag() == null) {
                            return;
                        }

                        LockedView view = (LockedView) item.getTag();
                        presenter.joinTable(view.getIndex());
                    }));
        }

        // The intro views are registered before playEntranceAnimation starts.
        animateIntro();
        playEntranceAnimation();
        return root;
    }

    /**
     * Drops every listener set in onCreateView before super.onDestroyView(). The view objects stay referenced
     * by the fields.
     */
    @Override
    public void onDestroyView() {
        if (backButton   != null) backButton.setOnClickListener(null);
        if (createButton != null) createButton.setOnClickListener(null);
        if (submitButton != null) submitButton.setOnClickListener(null);
        if (helpButton   != null) helpButton.setOnClickListener(null);
        if (swipeRefresh != null) swipeRefresh.setOnRefreshListener(null);
        if (numberField  != null) numberField.setOnKeyListener(null);
        super.onDestroyView();
    }

    @Override
    public void onItemRemoved(int index) {
        // A removal that arrives while isAdded() is false or getContext() is null is dropped and not replayed.
        // The next full list brings the adapter back in line.
        if (!isAdded() || getContext() == null) {
            return;
        }

        if (listAdapter != null) listAdapter.removeCard(index);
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
    public void onListLoaded(LockedListMessage response) {
        // A null response, or one arriving while isAdded() is false or getContext() is null, leaves the spinner
        // running until a later load succeeds.
        if (response == null || !isAdded() || getContext() == null) {
            return;
        }

        if (listAdapter != null) {
            stopRefreshing();
            // The spinner is stopped before the adapter takes the new data, and only when a
            // non-null list arrives while attached.
            listAdapter.applyUpdate(response);

            // Checked after applyUpdate, so it reflects the new count: an update leaving 0 items
            // shows the label, one leaving 3 items hides it.
            if (emptyView != null)
                emptyView.setVisibility(listAdapter.getItemCount() > 0
                                        ? View.GONE
                                        : View.VISIBLE);
        }
    }

    /**
     * A reply that arrives while detached is dropped. Otherwise the reply is captured by the
     * listener and handed to showLockedJoin only once the exit animation ends, and not at all if
     * the main activity is gone by then.
     */
    @Override
    public void onLockedJoin(LockedJoinMessage updateReply) {
        if (!isAdded() || getContext() == null) {
            return;
        }

        playExitAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator anim) {
                if (getMainActivity() != null) {
                    getMainActivity().showLockedJoin(updateReply);
                }
            }
        });
    }

    /**
     * Same flow as onLockedJoin: drop when detached, otherwise play the exit animation and pass
     * the reply to showLockedGameJoin when it ends.
     */
    @Override
    public void onLockedGameJoin(LockedGameJoinMessage gameReply) {
        if (!isAdded() || getContext() == null) {
            return;
        }

        playExitAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator anim) {
                if (getMainActivity() != null) {
                    getMainActivity().showLockedGameJoin(gameReply);
                }
            }
        });
    }

    /**
     * Each time onResume runs, the count label is refreshed from the controller and the join field is
     * emptied.
     */
    @Override
    public void onResume() {
        super.onResume();
        showCount(presenter.getOnlineCount());
        // The list request goes out at once on resume, and the first timed poll follows 7000 ms
        // later.
        presenter.requestList();

        if (numberField != null) {
            numberField.setText("");
        }

        // With session info present, the pending reply is cleared before playErrorSound, and the name
        // and token are shown as "<session>: name, token".
        if (presenter.hasSessionInfo()) {
            presenter.clearPendingReply();
            playErrorSound();

            if (getContext() != null) {
                showToast(requireContext().getString(R.string.session)
                          + ": "
                          + presenter.getSessionName()
                          + ", "
                          + presenter.getSessionToken());
            }
        }

        // The first periodic request goes out 7000 ms after onResume, not at once. This call runs on
        // every onResume, so each one needs a matching onPause to keep a single chain.
        handler.postDelayed(refreshTask, 7000);
    }

    /**
     * Removes any pending refreshTask post, including the one refreshTask queues for itself, which
     * ends the chain started in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void showLoadError() {
        showStringResToast(R.string.error_load);
    }

    /**
     * The count is formatted through the all_players string resource; requireContext needs the
     * fragment to be attached.
     */
    @Override
    public void showCount(int count) {
        if (countLabel != null) {
            countLabel.setText(requireContext().getString(R.string.all_players, count));
        }
    }

    /**
     * Pull-to-refresh sends the same pollList request as the timer; the spinner it shows stops
     * when onListLoaded gets the result.
     */
    @Override
    public void onRefresh() {
        presenter.pollList();
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while isAdded() is false or getContext() is null, so a tap during teardown does
        // nothing.
        if (!isAdded() || getContext() == null || presenter == null || view == null) {
            return;
        }

        // Any exception from a branch is logged under the FRAGMENT tag and not rethrown.
        try {
            switch (view.getId()) {
            case R.id.back_button:
                // The value handleBack returns is not used here; it is false every time.
                handleBack();
                break;

            case R.id.create_locked_button:
                // The create screen opens only after the exit animation ends.
                playExitAnimation(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator anim) {
                        if (getMainActivity() != null) {
                            getMainActivity().navigateTo(ScreenType.LOCKED_CREATE);
                        }
                    }
                });
                break;

            case R.id.join_number_button:
                if (numberField != null) {
                    String value = numberField.getText().toString().trim();
                    if (value.length() > 0) {
                        // The text is trimmed and -1 is the fallback, so only values above zero
                        // reach joinTableByNumber. For example " 12 " sends 12, while "0" or "-3" are
                        // dropped without a message.
                        int tableNumber = ParseUtils.parseIntOrDefault(value, -1);

                        if (tableNumber > 0) {
                            presenter.joinTableByNumber(tableNumber);
                        }
                    }
                }
                break;

            case R.id.help_locked_button:
                // The help screen opens only after the exit animation ends.
                playExitAnimation(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator anim) {
                        if (getMainActivity() != null) {
                            getMainActivity().navigateTo(ScreenType.LOCKED_HELP);
                        }
                    }
                });
                break;

            default:
                // unhandled view ID
                break;
            }
        } catch (Exception error) {
            Log.e("FRAGMENT", "( LockedListFragment ) -> onClick", error);
        }
    }

    /**
     * Plays the exit animation and then shows the menu in mode NONE. Returns false in every case,
     * even though the back action has been started here.
     */
    @Override
    public boolean handleBack() {
        playExitAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator anim) {
                if (getMainActivity() != null) {
                    getMainActivity().showMenu(MenuFragment.Mode.NONE);
                }
            }
        });

        return false;
    }

    /**
     * Only ENTER on key-down is acted on, using the same trim and parse rules as the join button.
     * It returns true even when the field is empty or the number is not above zero, so that press
     * is consumed. The key-up of the same press and every other key return false.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            if (numberField != null) {
                String value = numberField.getText().toString().trim();
                if (value.length() > 0) {
                    int tableNumber = ParseUtils.parseIntOrDefault(value, -1);
                    if (tableNumber > 0) {
                        presenter.joinTableByNumber(tableNumber);
                    }
                }
            }
            return true;
        }

        return false;
    }
}
