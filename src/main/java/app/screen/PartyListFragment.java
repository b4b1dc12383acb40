/*
 * Lists joinable parties, shows an online count and a banner ad, and lets the user create a party,
 * join one by tapping its card or typing a numeric code, or confirm a clear action through a
 * dialog. A CountPresenter built in the constructor and registered in onAttach carries all
 * traffic: the fragment calls requestList, pollList, joinParty, joinPartyByCode and confirm on it,
 * and it calls back with lists, counts, joins, refusals, commands and disconnects. onResume starts
 * a 7000 ms poll on a main-thread Handler and onPause cancels it. Screen changes wait for the exit
 * animation to finish.
 */
package app.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.data.PartyGameReturnMessage;
import app.data.PartyJoinMessage;
import app.data.PartyListMessage;
import app.data.PartyView;
import app.host.SessionClient;
import app.presenter.CountPresenter;
import app.util.ParseUtils;

import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.AdTheme;
import com.yandex.mobile.ads.common.ImpressionData;

import game.cards.ItemClickListener;
import game.cards.PartyCardAdapter;

import beltabex.net.belka.MainActivity;
import beltabex.net.belka.R;
import beltabex.net.belka.ui.ConfirmDialogs;

/**
 * One instance acts as the presenter's view, the click listener for four buttons and the key
 * listener for the code field; each callback dispatches on view ids or key codes.
 */
public class PartyListFragment extends AnimatedFragment implements CountPresenter.CountView, View.OnClickListener, View.OnKeyListener {

    /**
     * Bound to the main looper, so refreshTask and the presenter call inside it run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Polls through the presenter, then re-posts itself. This gives one request every 7000
            // ms until the pending post is removed in onPause.
            presenter.pollList();
            handler.postDelayed(this, 7000);
        }
    };

    /**
     * Final and set only in the constructor; refreshTask reads it when it runs, not when it is
     * built, so declaring it after the Runnable causes no problem.
     */
    private final CountPresenter presenter;

    // PartyListFragment
    //----------------------------------------------------------------------------------------------

    public PartyListFragment(SessionClient client) {
        // The presenter is only created here; this view is registered with it in onAttach.
        presenter = new CountPresenter(client, this);
    }

    // BANNER AD
    //----------------------------------------------------------------------------------------------

    private BannerAdView createBannerAd(MainActivity activity) {
        // Returns null when there is no activity or no size can be computed, so callers must check
        // before loading or adding the view.
        if (activity != null) {
            BannerAdSize adSize = computeBannerSize(activity);
            if (adSize != null) {
                // The banner is created against the activity, and the listener below captures that
                // same activity.
                BannerAdView adView = new BannerAdView(activity);
                adView.setAdSize(adSize);

                // ad
                adView.setAdUnitId("YOUR_AD_UNIT_ID");

                // listener
                adView.setBannerAdEventListener(new BannerAdEventListener() {
                    @Override
                    public void onAdLoaded() {
                        // If the activity was destroyed while the request was in flight, the
                        // freshly loaded banner is torn down at once instead of being kept.
                        if (activity.isDestroyed()) {
                            destroyBannerAd();
                        }
                    }

                    // Failures and the remaining events are ignored; nothing here retries a failed
                    // load.
                    @Override
                    public void onAdFailedToLoad(AdRequestError adRequestError) {
                    }

                    @Override
                    public void onAdClicked() {
                    }

                    @Override
                    public void onLeftApplication() {
                    }

                    @Override
                    public void onReturnedToApplication() {
                    }

                    @Override
                    public void onImpression(ImpressionData impressionData) {
                    }
                });

                // Returned unloaded; onCreateView builds the request, calls loadAd and places the
                // view in the container.
                return adView;
            }
        }

        return null;
    }

    private void destroyBannerAd() {
        // Called from onDestroyView and from onAdLoaded; with no banner created, nothing happens.
        if (adView != null) {
            adView.destroy();
        }
    }

    private BannerAdSize computeBannerSize(Activity context) {
        if (context != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Reads the current display metrics of the activity's window to size the banner.
            context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            float density = displayMetrics.density;
            // Seventy percent of the screen width in pixels; the int product widthPixels * 7 is
            // formed before the float division by 10.
            float adWidthPixels = displayMetrics.widthPixels * 7 / 10.0f;
            // Pixels are turned into dp for the size call: a 1080 px screen at density 2.625 gives
            // 756 px, and 756 / 2.625 = 288 dp.
            int adWidth = Math.round(adWidthPixels / density);
            // The sticky size is requested with the dp width computed above.
            return BannerAdSize.stickySize(context, adWidth);
        }

        return null;
    }

    // Animator
    //----------------------------------------------------------------------------------------------

    public void animateEntrance() {
        // The back and clear buttons use TranslationYUp and the header uses Alpha; onCreateView
        // calls this only after the fields are assigned.
        addViews(ViewAnimator.AnimationKind.TranslationYUp, backButton, clearButton);
        addViews(ViewAnimator.AnimationKind.Alpha, headerView);
    }

    // ( CountPresenter.CountView ) --
    //----------------------------------------------------------------------------------------------

    @Override
    public void onOnlineCount(int amount) {
        // Skipped while the label does not exist; onResume re-applies the current amount on every call.
        if (partyCountText != null) {
            // The string resource is formatted with amount as its one argument, so the label
            // always shows the latest count passed in.
            partyCountText.setText(requireContext().getString(R.string.josh_left, amount));
        }
    }

    @Override
    public void onCodeOutOfRange() {
        // Reported as a string toast only; the typed code is left in the field so the user can
        // correct it.
        showStringResToast(R.string.country_en);
    }

    @Override
    public void onJoinRefused(int partyId) {
        // Skips the update when the fragment is detached or no view was created yet, since
        // partyAdapter is only assigned in onCreateView.
        if (isAdded() && getContext() != null && partyAdapter != null) {
            // Drops the card whose id matches the refused partyId.
            partyAdapter.removeCard(partyId);
        }
    }

    // REFRESHING
    //----------------------------------------------------------------------------------------------

    public void stopRefreshing() {
        if (partyRefreshLayout != null) {
            // Posted through the view's queue so it runs after the setRefreshing(true) posted in
            // onCreateView. A direct call could be overridden by that still-pending post.
            partyRefreshLayout.post(() -> partyRefreshLayout.setRefreshing(false));
        }
    }

    // ( Fragment ) Attach
    //----------------------------------------------------------------------------------------------

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers with the presenter each time onAttach runs; the constructor only creates the
        // presenter.
        presenter.registerView();
    }

    // ( CountView ) -> options
    //----------------------------------------------------------------------------------------------

    @Override
    public void onPartyJoin(PartyJoinMessage message) {
        // The join message is captured by the listener and handed to showPartyJoin only after the
        // exit animation ends; when the fragment is not added nothing happens.
        if (isAdded() && getContext() != null) {
            playExitAnimation(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (getMainActivity() != null) {
                        getMainActivity().showPartyJoin(message);
                    }
                }
            });
        }
    }

    // ( CountView ) -> commands
    //----------------------------------------------------------------------------------------------

    // Screen
    private View backButton;
    /**
     * These fields are set in onCreateView; each one stays null when its id is missing from the
     * layout, which is why every use checks for null.
     */
    private RelativeLayout adContainer;
    private View headerView;

    // Banner
    private BannerAdView adView = null;

    // Create
    private View createPartyButton;

    // Join
    private EditText partyCodeInput;
    private View joinButton;
    private View clearButton;

    // Text
    private TextView partyCountText;

    // Refresh
    private SwipeRefreshLayout partyRefreshLayout;

    // Recycler
    private PartyCardAdapter partyAdapter;
    /**
     * Made visible when an update leaves the adapter with no items and hidden otherwise.
     */
    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // View
        //--------------------------------------------------------------------------------------

        View root = inflater.inflate(R.layout.party_list_fragment, container, false);
        // A new adapter for every view, so the list starts empty until onPartyList delivers
        // data.
        partyAdapter = new PartyCardAdapter();

        // BACK
        backButton = root.findViewById(R.id.backButton);
        adContainer = root.findViewById(R.id.banner_ad_container);
        // The header is used only by animateEntrance, for the Alpha kind.
        headerView = root.findViewById(R.id.animation_header);

        // Create
        createPartyButton = root.findViewById(R.id.create_button);

        // Join
        partyCodeInput = root.findViewById(R.id.party_code_input);
        joinButton = root.findViewById(R.id.join_button);
        clearButton = root.findViewById(R.id.clearButton);

        // Text
        partyCountText = root.findViewById(R.id.party_count_label);

        // Refresh
        partyRefreshLayout = root.findViewById(R.id.party_list_refresh);

        if (partyRefreshLayout != null) {
            // Colours of the pull-to-refresh spinner and of its background circle.
            partyRefreshLayout.setColorSchemeResources(R.color.helpZoom);
            partyRefreshLayout.setProgressBackgroundColorSchemeResource(R.color.hex__000000);
            // setRefreshing(true) is posted rather than called, so the spinner starts once the
            // view has been laid out.
            partyRefreshLayout.post(() -> {
                // The field is read again when the posted block runs instead of being captured
                // now.
                if (partyRefreshLayout != null) {
                    partyRefreshLayout.setRefreshing(true);
                }
            });
        }

        // List
        RecyclerView partyList = root.findViewById(R.id.party_list_view);
        // The empty view starts in its layout state; only onPartyList changes its visibility.
        emptyView = root.findViewById(R.id.empty_view);

        // Listeners
        //--------------------------------------------------------------------------------------

        if (backButton != null) {
            backButton.setOnClickListener(this);
        }

        // Create, join, clear and back all share this fragment as listener; onClick picks the
        // action by id.
        if (createPartyButton != null) {
            createPartyButton.setOnClickListener(this);
        }

        if (joinButton != null) {
            joinButton.setOnClickListener(this);
        }

        if (clearButton != null) {
            clearButton.setOnClickListener(this);
        }

        if (partyRefreshLayout != null) {
            // A pull calls onSwipeRefresh, which polls the presenter; the spinner keeps turning
            // until onPartyList calls stopRefreshing.
            partyRefreshLayout.setOnRefreshListener(this::onSwipeRefresh);
        }

        if (partyCodeInput != null) {
            // Enter in the code field runs the same join-by-code path as the join button.
            partyCodeInput.setOnKeyListener(this);
        }

        LinearLayoutManager partyLayoutManager = new LinearLayoutManager(getActivity());

        if (partyList != null) {
            partyList.setLayoutManager(partyLayoutManager);
            partyList.setAdapter(partyAdapter);

            // Row taps are detected by ItemClickListener; the tapped row's tag is cast to
            // PartyView, and rows with no tag are ignored.
            partyList.addOnItemTouchListener(new ItemClickListener(getContext(), (view, position) -> {
                if (presenter != null) {
                    if (view.getTag() != null) {
                        // The tag is read at tap time, so it reflects the card bound to that row
                        // after the latest update.
                        final PartyView partyView = (PartyView) view.getTag();

                        // Parties with a positive cost go through joinPartyByCode; those costing zero
                        // or less go through joinParty.
                        if (partyView.getCost() > 0) {
                            presenter.joinPartyByCode(partyView.getId());
                        } else {
                            presenter.joinParty(partyView.getId());
                        }
                    }
                }
            }));
        }

        // BANNER
        MainActivity activity = getMainActivity();
        // The banner is only built when an activity is available; it is loaded with a dark-theme
        // request and then added to the container.
        if (activity != null) {
            adView = createBannerAd(activity);
            if (adView != null) {
                AdRequest adRequest = new AdRequest.Builder().setPreferredTheme(AdTheme.DARK).build();
                adView.loadAd(adRequest);

                // Wrap-content size, so the banner keeps the size set by computeBannerSize.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                // Pinned to the top of the container and centred horizontally.
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);

                if (adContainer != null) {
                    adContainer.addView(adView, params);
                }
            }
        }

        // ANIMATIONS
        animateEntrance();
        // Runs after every field is assigned, so the entrance animation receives the looked-up
        // views rather than nulls.
        playEntranceAnimation();

        return root;
    }

    // ( Fragment )
    //----------------------------------------------------------------------------------------------

    @Override
    public void onDestroyView() {
        // Listeners
        //--------------------------------------------------------------------------------------

        if (backButton != null) {
            // Listeners are detached before super.onDestroyView(), so later clicks, keys or refreshes on
            // these views no longer reach this fragment.
            backButton.setOnClickListener(null);
        }

        if (createPartyButton != null) {
            createPartyButton.setOnClickListener(null);
        }

        if (joinButton != null) {
            joinButton.setOnClickListener(null);
        }

        if (clearButton != null) {
            clearButton.setOnClickListener(null);
        }

        if (partyRefreshLayout != null) {
            partyRefreshLayout.setOnRefreshListener(null);
        }

        if (partyCodeInput != null) {
            partyCodeInput.setOnKeyListener(null);
        }

        // The banner is destroyed together with the view; the next onCreateView builds a new one.
        destroyBannerAd();

        super.onDestroyView();
    }

    // ( CountView ) Message -> Adapter
    //----------------------------------------------------------------------------------------------

    @Override
    public void onPartyList(PartyListMessage message) {
        // Null messages and messages arriving after the fragment is detached are dropped.
        if (message != null && isAdded() && getContext() != null) {
            if (partyAdapter != null) {
                // The spinner is stopped for every list that arrives, whether it came from the
                // first request, a poll or a swipe.
                stopRefreshing();
                partyAdapter.applyUpdate(message);

                // Hide empty view
                //----------------------------------------------------------------------------------

                if (emptyView != null) {
                    // An update that leaves 0 cards shows the empty view; one with 3 cards hides
                    // it with GONE, so it takes no space.
                    emptyView.setVisibility(
                            partyAdapter.getItemCount() > 0 ? View.GONE : View.VISIBLE
                    );
                }
            }
        }
    }

    // ( CountView ) Server commands
    //----------------------------------------------------------------------------------------------

    @Override
    public void onCommand(byte code) {
        // Any command byte becomes an error toast; nothing else happens.
        showErrorCodeToast(code);
    }

    // ( CountView ) -> retry
    //----------------------------------------------------------------------------------------------

    @Override
    public void onDisconnect() {
        if (getMainActivity() != null) {
            // A lost connection reports DISCONNECT to the activity.
            getMainActivity().showLogin(LoginFragment.PendingAction.DISCONNECT);
        }
    }

    // ( Fragment ) Resume
    //----------------------------------------------------------------------------------------------

    @Override
    public void onResume() {
        // Runs on every onResume: the count label is synced, the primary list is requested, the code
        // field is emptied and polling is restarted.
        super.onResume();

        // Load events
        //--------------------------------------------------------------------------------------

        onOnlineCount(presenter.getOnlineCount());
        presenter.requestList();

        if (partyCodeInput != null) {
            // The code field is emptied each time, so a code typed before leaving is gone on
            // return.
            partyCodeInput.setText("");
        }

        // The first poll comes 7000 ms after the requestList request above. Each onResume posts the
        // task once more, so it is paired with removeCallbacks in onPause.
        handler.postDelayed(refreshTask, 7000);
    }

    // ( OnRefreshListener ) a swipe reloads the list
    public void onSwipeRefresh() {
        // Uses pollList, the call the timer makes, not requestList, which only onResume uses.
        presenter.pollList();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removes the queued refreshTask; because the task only re-posts itself when it runs,
        // removing the pending post ends the loop.
        handler.removeCallbacks(refreshTask);
    }

    // ( View.OnClickListener )
    //----------------------------------------------------------------------------------------------

    @Override
    public void onClick(View currentView) {
        // Clicks are ignored unless isAdded() holds, getContext() is non-null and the presenter exists.
        if (isAdded() && getContext() != null && presenter != null && currentView != null) {
            // Any exception thrown while handling a click is logged under the FRAGMENT tag and not
            // propagated.
            try {
                switch (currentView.getId()) {
                    case R.id.backButton: {
                        // Back plays the exit animation and then shows the menu.
                        handleBack();
                        break;
                    }

                    // Screens
                    //--------------------------------------------------------------------------

                    case R.id.create_button: {
                        // Create waits for the exit animation to end and then navigates to
                        // PARTY_CREATE.
                        playExitAnimation(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                if (getMainActivity() != null) {
                                    getMainActivity().navigateTo(ScreenType.PARTY_CREATE);
                                }
                            }
                        });
                        break;
                    }

                    // Join
                    //--------------------------------------------------------------------------

                    case R.id.join_button: {
                        // Get party code
                        //----------------------------------------------------------------------

                        if (partyCodeInput != null) {
                            // Trimmed text; an empty or blank field sends nothing.
                            String codeString = partyCodeInput.getText().toString().trim();
                            if (codeString.length() > 0) {
                                // Cases: "42" gives 42 and is sent; "0" gives 0 and "-5" gives -5,
                                // both dropped; text that falls back to -1 is dropped too.
                                int code = ParseUtils.parseIntOrDefault(codeString, -1);
                                if (code > 0) {
                                    presenter.joinPartyByCode(code);
                                }
                            }
                        }
                        break;
                    }

                    case R.id.clearButton: {
                        // Confirm dialog
                        //----------------------------------------------------------------------

                        if (!presenter.isLocked()) {
                            // The dialog only opens while the presenter is not locked; when it is
                            // locked, the tap does nothing.
                            ConfirmDialogs.showDismissableDialog(getContext(), requireContext().getString(R.string.i), (dialog, state) -> {
                                // Only the positive button calls confirm; any other button just
                                // closes the dialog.
                                if (state == DialogInterface.BUTTON_POSITIVE) {
                                    presenter.confirm();
                                }

                                // Dismissed for every button, so the dialog never stays open after
                                // a choice.
                                dialog.dismiss();
                            });
                        }

                        break;
                    }
                }
            } catch (Exception e) {
                Log.e("FRAGMENT", "( PartyListFragment ) -> onClick", e);
            }
        }
    }


    // ( OnKeyListener ) -> code
    //----------------------------------------------------------------------------------------------

    @Override
    public boolean onKey(View currentView, int keyCode, KeyEvent event) {
        // Join
        //------------------------------------------------------------------------------------------

        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            // Same parsing as the join button: the trimmed text must parse to a number above zero
            // before joinPartyByCode is called.
            if (partyCodeInput != null) {
                String codeString = partyCodeInput.getText().toString().trim();
                if (codeString.length() > 0) {
                    int code = ParseUtils.parseIntOrDefault(codeString, -1);
                    if (code > 0) {
                        presenter.joinPartyByCode(code);
                    }
                }
            }

            // Enter on key-down is consumed even when nothing was sent, such as for an empty or
            // invalid code.
            return true;
        }

        // Key-up events and all other keys return false, so the field still handles them normally.
        return false;
    }

    // ( CountView ) -> inspect game
    //----------------------------------------------------------------------------------------------

    @Override
    public void onGameReturn(PartyGameReturnMessage message) {
        // Passed to the activity straight away, without the exit animation used for joins and
        // create.
        if (isAdded() && getContext() != null) {
            if (getMainActivity() != null) {
                getMainActivity().showPartyGameReturn(message);
            }
        }
    }

    // ( AnimatedFragment ) Back
    //----------------------------------------------------------------------------------------------

    @Override
    public boolean handleBack() {
        // Back plays the exit animation first; the menu is shown with NONE only once it ends.
        playExitAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getMainActivity() != null) {
                    getMainActivity().showMenu(MenuFragment.Mode.NONE);
                }
            }
        });

        // Returns false right after starting the animation; navigation happens later, in the
        // listener.
        return false;
    }
}
