/*
 * Renders the lobby for a four-seat table from a GameStatePresenter and sends the user's actions
 * back to it. The presenter is built in the constructor with this fragment as its GameListener,
 * and its callbacks each refresh just the matching seat, readiness mark, chat line or dialog,
 * doing nothing or little once the fragment is detached. onCreateView binds the views and
 * listeners, onResume rebuilds the seat views and redraws everything from presenter state, and
 * onDestroyView unbinds the listeners. When the presenter reports master, seat views are
 * draggable: dropping one on another slot swaps the two players, and dropping it on the common
 * area removes that player.
 */
package app.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ClipDescription;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.data.LockedChatMessage;
import app.data.LockedGameFinishMasterMessage;
import app.data.LockedGameFinishMessage;
import app.data.LockedGameStartMessage;
import app.data.LockedJoinMessage;
import app.data.UserInfo;
import app.host.SessionClient;
import app.presenter.GameStatePresenter;
import app.util.StringUtils;

import game.cards.UserState;

import beltabex.net.belka.R;
import beltabex.net.belka.ui.ChatMessageView;
import beltabex.net.belka.ui.ConfirmDialogs;
import beltabex.net.belka.ui.KickDialogHelper;
import beltabex.net.belka.ui.StatusDialogHelper;
import beltabex.net.belka.ui.UserView;

public class TableFragment extends AnimatedFragment implements GameStatePresenter.GameListener, View.OnClickListener, View.OnDragListener, View.OnKeyListener, UserView.UserDragListener {

    private View backButton;
    private TextView titleText;
    private TextView seatText;
    private ScrollView chatScroll;
    private LinearLayout chatList;
    private EditText chatInput;
    private View fadeOverlay;
    private View shareButton;
    private View nextButton;
    private View sendButton;
    private TextView ownNameText;
    private ImageView spectatorIcon;
    private ImageView optionOneIcon;
    private ImageView optionTwoIcon;
    private ImageView optionThreeIcon;
    private ImageView optionFourIcon;

    /**
     * onClick and onDrag identify a seat by reference comparison with these fields, so they must
     * point at the views refreshSeats most recently attached.
     */
    private UserView seatOneView;
    private UserView seatTwoView;
    private UserView seatThreeView;
    private UserView seatFourView;
    /**
     * Slots hold the seat views and are drop targets; onCreateView binds seatOneSlot to
     * free_slot_2 up to seatFourSlot to free_slot_5, the ids onDrag switches on.
     */
    private ViewGroup seatOneSlot;
    private ViewGroup seatTwoSlot;
    private ViewGroup seatThreeSlot;
    private ViewGroup seatFourSlot;
    /**
     * Common seats area; a drop here removes the dragged seat's player rather than swapping.
     */
    private ViewGroup dropZone;
    /**
     * Drag highlights: shown when a drag starts, except the dragged seat's own target, switched to
     * an active background on ACTION_DRAG_ENTERED and hidden on ACTION_DRAG_ENDED.
     */
    private View targetOne;
    private View targetTwo;
    private View targetThree;
    private View targetFour;
    private View targetCenter;
    /**
     * Set by onDragStart and read by every onDrag call; onDrag rejects events while it is null.
     */
    private UserView draggedView;
    /**
     * The readiness prompt from onReadySet; onReadyCleared dismisses it and sets this back to
     * null.
     */
    private DialogInterface dialog;
    /**
     * Sender id of the last chat message appended; onResume resets it to 0 when it clears the chat
     * list, so grouping starts afresh.
     */
    private int lastSenderId;
    /**
     * Created in the constructor with this fragment as listener; every user action goes through it
     * and every view update comes back through the GameListener methods.
     */
    private final GameStatePresenter presenter;
    /**
     * Status dialog shown by onResume for the PLAYER role; dismissTask closes it.
     */
    private androidx.appcompat.app.AlertDialog playerDialog;
    /**
     * Bound to the main looper so dismissTask runs on the UI thread, where the dialog may be
     * touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (playerDialog != null) {
                playerDialog.dismiss();
            }
            // Clears any other queued runs of this same task from mainHandler.
            mainHandler.removeCallbacks(dismissTask);
        }
    };

    /**
     * The presenter exists before the fragment is attached or has views, which is why the
     * callbacks below check isAdded, getContext and null views.
     */
    public TableFragment(SessionClient connection) {
        this.presenter = new GameStatePresenter(connection, this);
    }

    /**
     * Registers views with the animator: back button, title and seat text slide up, the overlay
     * fades. It must run after onCreateView binds these fields, since it receives their current
     * values.
     */
    private void setupAnimations() {

        addViews(ViewAnimator.AnimationKind.TranslationYUp, backButton, titleText, seatText);

        addViews(ViewAnimator.AnimationKind.Alpha, fadeOverlay);

    }

    /**
     * Builds a fresh UserView in each of the four slots. Each one starts INVISIBLE until
     * refreshSeatOne to refreshSeatFour find a filled hand. Dragging is enabled only while
     * presenter.isMaster() is true. Returns early if getContext() or any slot is null.
     */
    private void refreshSeats() {
        if (getContext() == null || seatOneSlot == null || seatTwoSlot == null || seatThreeSlot == null || seatFourSlot == null) { return; }
        // A resume without a new view must not stack a second set of seat views.
        seatOneSlot.removeView(seatOneView);
        seatTwoSlot.removeView(seatTwoView);
        seatThreeSlot.removeView(seatThreeView);
        seatFourSlot.removeView(seatFourView);
        seatOneView = UserView.create(getContext(), seatOneSlot);
        seatOneView.setVisibility(View.INVISIBLE);
        seatOneView.setOnClickListener(this);
        seatOneSlot.addView(seatOneView);
        // Non-masters get click handling but no drag listener, so their seat views never reach
        // onDragStart.
        if (presenter.isMaster()) {
            seatOneView.setDragListener(this);
        }
        seatTwoView = UserView.create(getContext(), seatTwoSlot);
        seatTwoView.setVisibility(View.INVISIBLE);
        seatTwoView.setOnClickListener(this);
        seatTwoSlot.addView(seatTwoView);
        if (presenter.isMaster()) {
            seatTwoView.setDragListener(this);
        }
        seatThreeView = UserView.create(getContext(), seatThreeSlot);
        seatThreeView.setVisibility(View.INVISIBLE);
        seatThreeView.setOnClickListener(this);
        seatThreeSlot.addView(seatThreeView);
        if (presenter.isMaster()) {
            seatThreeView.setDragListener(this);
        }
        seatFourView = UserView.create(getContext(), seatFourSlot);
        seatFourView.setVisibility(View.INVISIBLE);
        seatFourView.setOnClickListener(this);
        seatFourSlot.addView(seatFourView);
        if (presenter.isMaster()) {
            seatFourView.setDragListener(this);
        }
    }

    /**
     * Navigates only after the exit animation ends; getMainActivity is rechecked then because the
     * fragment may have been detached during the animation.
     */
    private void exitToPartyList() {
        playExitAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (getMainActivity() != null) {
                    getMainActivity().navigateTo(ScreenType.PARTY_LIST);
                }
            }
        });
    }

    /**
     * The spectator icon follows isSpectator; each option icon follows one bit of getOptionFlags.
     */
    private void refreshIcons() {
        if (spectatorIcon != null) {
            spectatorIcon.setImageResource(presenter.isSpectator() ? R.drawable.ic_group_on : R.drawable.ic_group_off);
        }
        if (optionOneIcon != null) {
            // Each option icon is on when its getOptionFlags() bit is set. For example, rank 0b0011 turns
            // on options one and two and leaves option three off.
            optionOneIcon.setImageResource((presenter.getOptionFlags() & 0b0001) == 1 ? R.drawable.ic_ip_on : R.drawable.ic_ip_off);
        }
        if (optionTwoIcon != null) {
            optionTwoIcon.setImageResource((presenter.getOptionFlags() & 0b0010) == 2 ? R.drawable.ic_mp_on : R.drawable.ic_mp_off);
        }
        if (optionThreeIcon != null) {
            optionThreeIcon.setImageResource((presenter.getOptionFlags() & 0b0100) == 4 ? R.drawable.ic_u2_on : R.drawable.ic_u2_off);
        }
        if (optionFourIcon != null) {
            // Each test compares the masked value with the bit's own value, e.g. flags 0b1001 &
            // 0b1000 = 8, so option four is on.
            optionFourIcon.setImageResource((presenter.getOptionFlags() & 0b1000) == 8 ? R.drawable.ic_u3_on : R.drawable.ic_u3_off);
        }
    }

    /**
     * Shows the master's name from the presenter, narrowed to fit roughly 300px of natural text
     * width.
     */
    private void refreshOwnName() {
        if (ownNameText != null) {
            String displayName = StringUtils.truncateShort(presenter.getMaster().getName());
            ownNameText.setText(displayName);
            // An UNSPECIFIED spec makes getMeasuredWidth() give the text's natural width, not the
            // width the layout would allow.
            ownNameText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Shorten the name up to three times while it is wider than 300px
            int attempts = 0;
            while (ownNameText.getMeasuredWidth() > 300 && attempts < 3) {
                // Each pass truncates the previous result, so the cuts add up; after the third
                // pass the text stays as it is even if still wider than 300px.
                displayName = StringUtils.truncateBeforeLast(displayName);
                ownNameText.setText(displayName);
                ownNameText.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                attempts++;
            }
        }
    }

    /**
     * Shows seat one only while player 0 is occupied, filling name, rating, id, ignore mark and
     * the IP mark from bit 0 of getIpFlags; otherwise hides it but keeps its old data.
     */
    private void refreshSeatOne() {
        if (seatOneView == null) { return; }
        if (presenter.isPlayer0Occupied()) {
            seatOneView.setVisibility(View.VISIBLE);
            seatOneView.setNameAndRating(presenter.getPlayer0().getName(), presenter.getPlayer0().getRating());
            seatOneView.setUserID(presenter.getPlayer0().getId());
            seatOneView.setIgnore(presenter.isPlayer0Ignored());
            seatOneView.setIP((presenter.getIpFlags() & 0b0001) == 1);
        } else {
            seatOneView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same as refreshSeatOne for player 1 and bit 0b0010; e.g. ipFlags 0b0110 & 0b0010 = 2, so
     * this seat is marked.
     */
    private void refreshSeatTwo() {
        if (seatTwoView == null) { return; }
        if (presenter.isPlayer1Occupied()) {
            seatTwoView.setVisibility(View.VISIBLE);
            seatTwoView.setNameAndRating(presenter.getPlayer1().getName(), presenter.getPlayer1().getRating());
            seatTwoView.setUserID(presenter.getPlayer1().getId());
            seatTwoView.setIgnore(presenter.isPlayer1Ignored());
            seatTwoView.setIP((presenter.getIpFlags() & 0b0010) == 2);
        } else {
            seatTwoView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same pattern for player 2 and bit 0b0100 (value 4).
     */
    private void refreshSeatThree() {
        if (seatThreeView == null) { return; }
        if (presenter.isPlayer2Occupied()) {
            seatThreeView.setVisibility(View.VISIBLE);
            seatThreeView.setNameAndRating(presenter.getPlayer2().getName(), presenter.getPlayer2().getRating());
            seatThreeView.setUserID(presenter.getPlayer2().getId());
            seatThreeView.setIgnore(presenter.isPlayer2Ignored());
            seatThreeView.setIP((presenter.getIpFlags() & 0b0100) == 4);
        } else {
            seatThreeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same pattern for player 3 and bit 0b1000 (value 8).
     */
    private void refreshSeatFour() {
        if (seatFourView == null) { return; }
        if (presenter.isPlayer3Occupied()) {
            seatFourView.setVisibility(View.VISIBLE);
            seatFourView.setNameAndRating(presenter.getPlayer3().getName(), presenter.getPlayer3().getRating());
            seatFourView.setUserID(presenter.getPlayer3().getId());
            seatFourView.setIgnore(presenter.isPlayer3Ignored());
            seatFourView.setIP((presenter.getIpFlags() & 0b1000) == 8);
        } else {
            seatFourView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * An empty seat is set to UserState.NONE so it shows no readiness left over from an earlier
     * player.
     */
    private void refreshStateOne() {
        if (seatOneView == null) { return; }
        if (presenter.isPlayer0Occupied()) {
            seatOneView.setState(presenter.getReadiness0());
        } else {
            seatOneView.setState(UserState.NONE);
        }
    }

    /**
     * Seat two reads getReadiness1, so seat indexes are one above player indexes here and
     * throughout.
     */
    private void refreshStateTwo() {
        if (seatTwoView == null) { return; }
        if (presenter.isPlayer1Occupied()) {
            seatTwoView.setState(presenter.getReadiness1());
        } else {
            seatTwoView.setState(UserState.NONE);
        }
    }

    private void refreshStateThree() {
        if (seatThreeView == null) { return; }
        if (presenter.isPlayer2Occupied()) {
            seatThreeView.setState(presenter.getReadiness2());
        } else {
            seatThreeView.setState(UserState.NONE);
        }
    }

    private void refreshStateFour() {
        if (seatFourView == null) { return; }
        if (presenter.isPlayer3Occupied()) {
            seatFourView.setState(presenter.getReadiness3());
        } else {
            seatFourView.setState(UserState.NONE);
        }
    }

    /**
     * Unlike the other callbacks, there is no isAdded check; showLogin runs after the exit
     * animation with the DISCONNECT action.
     */
    @Override
    public void onDisconnect() {
        playExitAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (getMainActivity() != null) {
                    getMainActivity().showLogin(LoginFragment.PendingAction.DISCONNECT);
                }
            }
        });
    }

    @Override
    public void onPlayer3Changed() {
        if (!isAdded() || getContext() == null) { return; }
        // The seat refresh is inside the nextButton check, so it is skipped whenever nextButton is
        // null. onPlayer2Changed, onPlayer1Changed and onPlayer0Changed follow the same pattern.
        if (nextButton != null) {
            // A seat change can change whether the game may start, so the start button's
            // visibility is recomputed before the seat is redrawn.
            nextButton.setVisibility(presenter.canStart() ? View.VISIBLE : View.INVISIBLE);
            refreshSeatFour();
        }
    }

    @Override
    public void onPlayer2Changed() {
        if (!isAdded() || getContext() == null) { return; }
        if (nextButton != null) {
            nextButton.setVisibility(presenter.canStart() ? View.VISIBLE : View.INVISIBLE);
            refreshSeatThree();
        }
    }

    /**
     * Player index 2 maps to seatThreeView, so only that seat's readiness mark is redrawn.
     */
    @Override
    public void onReadiness2Changed() {
        if (isAdded() && getContext() != null) {
            refreshStateThree();
        }
    }

    @Override
    public void onSeatsNotFull() {
        // Shows a string resource toast with no isAdded check.
        showStringResToast(R.string.seats_not_full);
    }

    @Override
    public void onReadiness1Changed() {
        if (isAdded() && getContext() != null) {
            refreshStateTwo();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers with the presenter on every attach; the presenter already holds this fragment
        // as listener from the constructor.
        presenter.registerView();
    }

    /**
     * Passes the payload straight to the presenter; any view changes come back through the
     * listener callbacks.
     */
    public void applyMasterState(LockedGameFinishMasterMessage payload) {
        presenter.applyMasterState(payload);
    }

    @Override
    public void onReadiness3Changed() {
        if (isAdded() && getContext() != null) {
            refreshStateFour();
        }
    }

    /**
     * Pass-through to the presenter, like applyMasterState.
     */
    public void applyPlayerState(LockedGameFinishMessage payload) {
        presenter.applyPlayerState(payload);
    }

    @Override
    public void onReadySet() {
        if (isAdded() && getContext() != null) {
            // Stored so that onReadyCleared can dismiss the prompt. POSITIVE calls acceptGame
            // and NEGATIVE calls declineGame.
            dialog = ConfirmDialogs.createConfirmDialog(getContext(), requireContext().getString(R.string.show_hand), (dialogInterface, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        presenter.acceptGame();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        presenter.declineGame();
                        break;
                }
                // Any button closes the prompt, but the dialog field keeps its reference until
                // onReadyCleared.
                dialogInterface.dismiss();
            });
        }
    }

    /**
     * Pass-through to the presenter; the resulting state is drawn by onResume and the listener
     * callbacks.
     */
    public void applySnapshot(LockedJoinMessage incoming) {
        presenter.applySnapshot(incoming);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Seat views are not created here; refreshSeats in onResume builds and attaches them into
        // the slots bound below.
        View view = inflater.inflate(R.layout.fragment_lobby, container, false);
        this.backButton = view.findViewById(R.id.title_back);
        this.titleText = view.findViewById(R.id.title);
        this.seatText = view.findViewById(R.id.seats_text2);
        this.seatOneSlot = view.findViewById(R.id.free_slot_2);
        this.seatTwoSlot = view.findViewById(R.id.free_slot_3);
        this.seatThreeSlot = view.findViewById(R.id.free_slot_4);
        this.seatFourSlot = view.findViewById(R.id.free_slot_5);
        this.dropZone = view.findViewById(R.id.seats_lay);
        // All four slots and the common area share onDrag, which tells them apart by view id.
        if (this.seatOneSlot != null) {
            this.seatOneSlot.setOnDragListener(this);
        }
        if (this.seatTwoSlot != null) {
            this.seatTwoSlot.setOnDragListener(this);
        }
        if (this.seatThreeSlot != null) {
            this.seatThreeSlot.setOnDragListener(this);
        }
        if (this.seatFourSlot != null) {
            this.seatFourSlot.setOnDragListener(this);
        }
        if (this.dropZone != null) {
            this.dropZone.setOnDragListener(this);
        }
        this.ownNameText = view.findViewById(R.id.info_name_text);
        this.spectatorIcon = view.findViewById(R.id.group_image);
        this.optionOneIcon = view.findViewById(R.id.ip_image);
        this.optionTwoIcon = view.findViewById(R.id.mp_image);
        this.optionThreeIcon = view.findViewById(R.id.u2_image);
        this.optionFourIcon = view.findViewById(R.id.u3_image);
        this.targetOne = view.findViewById(R.id.lobby_target_1);
        this.targetTwo = view.findViewById(R.id.lobby_target_2);
        this.targetThree = view.findViewById(R.id.lobby_target_3);
        this.targetFour = view.findViewById(R.id.lobby_target_4);
        this.targetCenter = view.findViewById(R.id.lobby_target_c);
        this.chatScroll = view.findViewById(R.id.scroll_lay);
        this.chatList = view.findViewById(R.id.chat_list);
        this.chatInput = view.findViewById(R.id.chat_text);
        this.sendButton = view.findViewById(R.id.chat_send);
        this.fadeOverlay = view.findViewById(R.id.darkener_incl);
        this.shareButton = view.findViewById(R.id.share_btn);
        this.nextButton = view.findViewById(R.id.next_btn);
        if (this.backButton != null) {
            this.backButton.setOnClickListener(this);
        }
        if (this.shareButton != null) {
            this.shareButton.setOnClickListener(this);
        }
        if (this.nextButton != null) {
            this.nextButton.setOnClickListener(this);
        }
        if (this.sendButton != null) {
            this.sendButton.setOnClickListener(this);
        }
        if (this.chatInput != null) {
            this.chatInput.setOnKeyListener(this);
        }
        if (this.ownNameText != null) {
            this.ownNameText.setOnClickListener(this);
        }
        // Animations are registered only once every animated view is bound, then the entrance
        // plays immediately.
        setupAnimations();
        playEntranceAnimation();
        return view;
    }

    /**
     * Removes every listener set in onCreateView before super.onDestroyView(). Click and drag listeners on
     * the seat views are not removed here.
     */
    @Override
    public void onDestroyView() {
        if (this.backButton != null) {
            this.backButton.setOnClickListener(null);
        }
        if (this.shareButton != null) {
            this.shareButton.setOnClickListener(null);
        }
        if (this.nextButton != null) {
            this.nextButton.setOnClickListener(null);
        }
        if (this.sendButton != null) {
            this.sendButton.setOnClickListener(null);
        }
        if (this.chatInput != null) {
            this.chatInput.setOnKeyListener(null);
        }
        if (this.seatOneSlot != null) {
            this.seatOneSlot.setOnDragListener(null);
        }
        if (this.seatTwoSlot != null) {
            this.seatTwoSlot.setOnDragListener(null);
        }
        if (this.seatThreeSlot != null) {
            this.seatThreeSlot.setOnDragListener(null);
        }
        if (this.seatFourSlot != null) {
            this.seatFourSlot.setOnDragListener(null);
        }
        if (this.dropZone != null) {
            this.dropZone.setOnDragListener(null);
        }
        if (this.ownNameText != null) {
            this.ownNameText.setOnClickListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onLobbyClosed() {
        // Any open readiness prompt is dismissed first so it does not outlive the screen, then the
        // fragment animates out to the party list.
        onReadyCleared();
        exitToPartyList();
    }

    @Override
    public void onCommand(byte reason) {
        // The reason byte is passed unchanged to showErrorCodeToast.
        showErrorCodeToast(reason);
    }

    @Override
    public void onReadiness0Changed() {
        if (isAdded() && getContext() != null) {
            refreshStateOne();
        }
    }

    @Override
    public void onIgnoreChanged() {

        // Only seats two to four are refreshed here; seat one's ignore mark changes only through
        // refreshSeatOne.
        if (!isAdded() || getContext() == null || seatTwoView == null || seatThreeView == null || seatFourView == null) { return; }
        seatTwoView.setIgnore(presenter.isPlayer1Ignored());
        seatThreeView.setIgnore(presenter.isPlayer2Ignored());
        seatFourView.setIgnore(presenter.isPlayer3Ignored());
        showStringResToast(R.string.my_game_selected);

    }

    /**
     * The start message is captured by the animation listener and handed to the main activity only
     * after the exit animation ends.
     */
    @Override
    public void onLockedGameStart(LockedGameStartMessage message) {
        if (isAdded() && getContext() != null) {
            playExitAnimation(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (getMainActivity() != null) {
                        getMainActivity().showLockedGameStart(message);
                    }
                }
            });
        }
    }

    /**
     * Called by a seat view when a master starts dragging it; onDrag uses this reference to know
     * which player is moving.
     */
    @Override
    public void onDragStart(UserView view) {
        draggedView = view;
    }

    /**
     * Order matters: refreshSeats replaces the seat views before refreshSeatOne to
     * refreshStateFour fill them, otherwise the data would go into views about to be removed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (seatText != null) {
            // The seat number is shown by concatenating it with an empty string.
            seatText.setText(presenter.getSeat() + "");
        }
        refreshOwnName();
        refreshIcons();
        refreshSeats();
        if (shareButton != null) {
            shareButton.setVisibility(presenter.isMaster() ? View.VISIBLE : View.INVISIBLE);
        }
        if (nextButton != null) {
            nextButton.setVisibility(presenter.canStart() ? View.VISIBLE : View.INVISIBLE);
        }
        refreshSeatOne();
        refreshSeatTwo();
        refreshSeatThree();
        refreshSeatFour();
        refreshStateOne();
        refreshStateTwo();
        refreshStateThree();
        refreshStateFour();
        lastSenderId = 0;
        if (chatList != null) {
            // Chat is cleared on each resume; messages received before it are not redrawn.
            chatList.removeAllViews();
        }
        // clearRole runs before acting on the role, so a later resume does not replay the status
        // dialog or the toast.
        switch (presenter.getRole()) {
            case PLAYER:
                presenter.clearRole();
                if (presenter.isSuspended()) {
                    playErrorSound();
                } else {
                    playAlertSound();
                }
                // The error sound plays for a suspended result and the alert sound otherwise; the
                // dialog gets rating, flags and points from the presenter.
                playerDialog = StatusDialogHelper.show(getContext(), presenter.getRating(), presenter.isSuspended(), presenter.isOpen(), presenter.isFlagged(), presenter.isDoubled(), presenter.getPoints());
                // The status dialog closes itself after eight seconds
                mainHandler.postDelayed(dismissTask, 8000);
                return;
            case MASTER:
                presenter.clearRole();
                playErrorSound();
                if (getContext() != null) {
                    // The toast joins the finished-game text, the presenter's name and its title,
                    // e.g. "<text>: name, title".
                    showToast(requireContext().getString(R.string.finished_game) + ": " + presenter.getName() + ", " + presenter.getTitle());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        UserInfo player;
        boolean isIgnored;
        boolean isTarget;
        if (view == null) { return; }
        switch (view.getId()) {
            case R.id.share_btn:
                // Shares the seat number as plain text; the intent is started only if some
                // activity can handle it, otherwise the click does nothing.
                final String shareText = requireContext().getString(R.string.my_seat) + ": " + presenter.getSeat();
                final Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.putExtra(Intent.EXTRA_TEXT, shareText);
                share.setType("text/plain");
                if (getActivity() != null && share.resolveActivity(getActivity().getPackageManager()) != null) {
                    getActivity().startActivity(share);
                    return;
                }
                return;
            case R.id.next_btn:
                presenter.startGame();
                return;
            case R.id.title_back:
                handleBack();
                return;
            case R.id.chat_send:
                if (chatInput != null) {
                    // Whitespace-only input trims to empty and is dropped without clearing the
                    // field.
                    final String chatMessage = chatInput.getText().toString().trim();
                    if (chatMessage.length() > 0) {
                        presenter.sendChat(chatMessage);
                        chatInput.setText("");
                        return;
                    }
                    return;
                }
                return;
            default:
                // A click on an unknown view keeps player null and returns at the check below;
                // isTarget starts true but is then unused.
                player = null;
                isIgnored = false;
                isTarget = true;
                if (view.getId() == R.id.info_name_text) {
                    player = presenter.getMaster();
                    isIgnored = presenter.isMasterIgnored();
                    isTarget = presenter.canManageMaster();
                } else if (view == seatOneView) {
                    player = presenter.getPlayer0();
                    isIgnored = presenter.isPlayer0Ignored();
                    isTarget = presenter.canManagePlayer0();
                } else if (view == seatTwoView) {
                    player = presenter.getPlayer1();
                    isIgnored = presenter.isPlayer1Ignored();
                    isTarget = presenter.canManagePlayer1();
                } else if (view == seatThreeView) {
                    player = presenter.getPlayer2();
                    isIgnored = presenter.isPlayer2Ignored();
                    isTarget = presenter.canManagePlayer2();
                } else if (view == seatFourView) {
                    player = presenter.getPlayer3();
                    isIgnored = presenter.isPlayer3Ignored();
                    isTarget = presenter.canManagePlayer3();
                }
                // Empty or placeholder users get no dialog.
                if (player == null || player.isDefault()) { return; }
                // A valid hand gets the dialog with actions: NEGATIVE calls ignore and NEUTRAL
                // calls unignore with the hand's id. Any other hand gets the dialog without actions.
                if (isTarget) {
                    // The lambda needs an effectively final copy because player is reassigned in
                    // the branches above.
                    final UserInfo selectedPlayer = player;
                    KickDialogHelper.showKickDialog(getContext(), player, isIgnored, (dialogInterface, which) -> {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                presenter.ignore(selectedPlayer);
                                break;
                            case DialogInterface.BUTTON_NEUTRAL:
                                presenter.unignore(selectedPlayer.getId());
                                break;
                        }
                        dialogInterface.dismiss();
                    });
                } else {
                    KickDialogHelper.show(getContext(), player, isIgnored);
                }
                return;
        }
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // Returning false on ACTION_DRAG_STARTED also means the view gets no further events for
        // that drag.
        if (draggedView == null) { return false; }
        try {
            int dragAction = dragEvent.getAction();

            if (dragAction == DragEvent.ACTION_DRAG_STARTED) {
                // Only plain-text clip drags are accepted; the dragged seat is hidden and the
                // other seats' targets plus the centre target are shown.
                if (dragEvent.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    draggedView.setVisibility(View.INVISIBLE);
                    if(targetOne != null && draggedView != seatOneView) {
                        targetOne.setVisibility(View.VISIBLE);
                    }
                    if(targetTwo != null && draggedView != seatTwoView) {
                        targetTwo.setVisibility(View.VISIBLE);
                    }
                    if(targetThree != null && draggedView != seatThreeView) {
                        targetThree.setVisibility(View.VISIBLE);
                    }
                    if(targetFour != null && draggedView != seatFourView) {
                        targetFour.setVisibility(View.VISIBLE);
                    }
                    if(targetCenter != null) {
                        targetCenter.setVisibility(View.VISIBLE);
                    }
                    view.invalidate();
                    return true;
                }
                return false;
            }

            // A seat was dropped onto the common area or onto another seat
            if (dragAction == DragEvent.ACTION_DROP) {
                // A drop on slot free_slot_N swaps the player there with the dragged one, e.g.
                // seatThreeView dropped on free_slot_2 calls swapPlayers0And2; dropping a seat on
                // its own slot matches no branch and sends nothing.
                switch (view.getId()) {
                    case R.id.seats_lay:
                        if (draggedView == seatOneView) {
                            presenter.removePlayer0();
                            break;
                        } else if (draggedView == seatTwoView) {
                            presenter.removePlayer1();
                            break;
                        } else if (draggedView == seatThreeView) {
                            presenter.removePlayer2();
                            break;
                        } else if (draggedView == seatFourView) {
                            presenter.removePlayer3();
                            break;
                        }
                        break;

                    case R.id.free_slot_2:
                        if (draggedView == seatTwoView) {
                            presenter.swapPlayers0And1();
                            break;
                        } else if (draggedView == seatThreeView) {
                            presenter.swapPlayers0And2();
                            break;
                        } else if (draggedView == seatFourView) {
                            presenter.swapPlayers0And3();
                            break;
                        }
                        break;

                    case R.id.free_slot_3:
                        if (draggedView == seatOneView) {
                            presenter.swapPlayers0And1();
                            break;
                        } else if (draggedView == seatThreeView) {
                            presenter.swapPlayers1And2();
                            break;
                        } else if (draggedView == seatFourView) {
                            presenter.swapPlayers1And3();
                            break;
                        }
                        break;

                    case R.id.free_slot_4:
                        if (draggedView == seatOneView) {
                            presenter.swapPlayers0And2();
                            break;
                        } else if (draggedView == seatTwoView) {
                            presenter.swapPlayers1And2();
                            break;
                        } else if (draggedView == seatFourView) {
                            presenter.swapPlayers2And3();
                            break;
                        }
                        break;

                    case R.id.free_slot_5:
                        if (draggedView == seatOneView) {
                            presenter.swapPlayers0And3();
                            break;
                        } else if (draggedView == seatTwoView) {
                            presenter.swapPlayers1And3();
                            break;
                        } else if (draggedView == seatThreeView) {
                            presenter.swapPlayers2And3();
                            break;
                        }
                        break;
                }
                view.invalidate();
                return true;
            }

            // The system sends ACTION_DRAG_ENDED to each view that accepted the drag, so this runs
            // once per listening view; repeating it changes nothing.
            if (dragAction == DragEvent.ACTION_DRAG_ENDED) {
                draggedView.setVisibility(View.VISIBLE);
                if(targetOne != null) {
                    targetOne.setVisibility(View.INVISIBLE);
                }
                if(targetTwo != null) {
                    targetTwo.setVisibility(View.INVISIBLE);
                }
                if(targetThree != null) {
                    targetThree.setVisibility(View.INVISIBLE);
                }
                if(targetFour != null) {
                    targetFour.setVisibility(View.INVISIBLE);
                }
                if(targetCenter != null) {
                    targetCenter.setVisibility(View.INVISIBLE);
                }
                view.invalidate();
                return true;
            }

            // Highlight the target under the dragged seat
            if (dragAction == DragEvent.ACTION_DRAG_ENTERED) {

                // Entering the common area activates only the centre target; entering a slot
                // activates that slot's target and resets the rest, e.g. free_slot_5 lights
                // targetFour.
                switch (view.getId()) {

                    case R.id.seats_lay:
                        if(targetOne != null) {
                            targetOne.setBackgroundResource(R.drawable.lobby_target_icon);
                        }
                        if(targetTwo != null) {
                            targetTwo.setBackgroundResource(R.drawable.lobby_target_icon);
                        }
                        if(targetThree != null) {
                            targetThree.setBackgroundResource(R.drawable.lobby_target_icon);
                        }
                        if(targetFour != null) {
                            targetFour.setBackgroundResource(R.drawable.lobby_target_icon);
                        }
                        if(targetCenter != null) {
                            targetCenter.setBackgroundResource(R.drawable.drop_target_active);
                        }
                        break;

                    case R.id.free_slot_5:
                        if(targetOne != null) {
                            targetOne.setBackgroundResource(R.drawable.lobby_target_icon);
                        }
                        if(targetTwo != null) {
                            targetTwo.setBackgroundResource(R.drawable.lobby_target_icon);
                        }
                        if(targetThree != null) {
                            targetThree.setBackgroundResource(R.drawable.lobby_target_icon);
                        }
                        if(targetFour != null) {
                            targetFour.setBackgroundResource(R.drawable.lobby_target_icon_active);
                        }
                        if(targetCenter != null) {
                            targetCenter.setBackgroundResource(R.drawable.drop_target);
                        }
                        break;

                    case R.id.free_slot_3:
                        if(targetOne != null) {
                            targetOne.setBackgroundResource(R.drawable.lobby_target_icon);
                        }
                        if(targetTwo != null) {
                            targetTwo.setBackgroundResource(R.drawable.lobby_target_icon_active);
                        }
                        if(targetThree != null) {
                            targetThree.setBackgroundResource(R.drawable.lobby_target_icon);
                        }
                        if(targetFour != null) {
                            targetFour.setBackgroundResource(R.drawable.lobby_target_icon);
                        }
                        if(targetCenter != null) {
                            targetCenter.setBackgroundResource(R.drawable.drop_target);
                        }
                        break;

                    case R.id.free_slot_2:
                        if(targetOne != null) {
                            targetOne.setBackgroundResource(R.drawable.lobby_target_icon_active);
                        }
                        if(targetTwo != null) {
                            targetTwo.setBackgroundResource(R.drawable.lobby_target_icon);
                        }
                        if(targetThree != null) {
                            targetThree.setBackgroundResource(R.drawable.lobby_target_icon);
                        }
                        if(targetFour != null) {
                            targetFour.setBackgroundResource(R.drawable.lobby_target_icon);
                        }
                        if(targetCenter != null) {
                            targetCenter.setBackgroundResource(R.drawable.drop_target);
                        }
                        break;

                    case R.id.free_slot_4:
                        if(targetOne != null) {
                            targetOne.setBackgroundResource(R.drawable.lobby_target_icon);
                        }
                        if(targetTwo != null) {
                            targetTwo.setBackgroundResource(R.drawable.lobby_target_icon);
                        }
                        if(targetThree != null) {
                            targetThree.setBackgroundResource(R.drawable.lobby_target_icon_active);
                        }
                        if(targetFour != null) {
                            targetFour.setBackgroundResource(R.drawable.lobby_target_icon);
                        }
                        if(targetCenter != null) {
                            targetCenter.setBackgroundResource(R.drawable.drop_target);
                        }
                        break;
                }
                return true;
            }
        } catch (Exception e) {
            // Exceptions while handling an event are logged and the method still returns true
            // below.
            Log.e("GAME", "onDrag", e);
        }
        // ACTION_DRAG_LOCATION and ACTION_DRAG_EXITED end here, so the last highlight stays until
        // another enter or the end of the drag.
        return true;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {

        // Enter on key-down sends the chat text like the send button; key-up and other keys return
        // false and reach the EditText.
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (chatInput != null) {
                    final String chatMessage = chatInput.getText().toString().trim();
                    if (chatMessage.length() > 0) {
                        presenter.sendChat(chatMessage);
                        chatInput.setText("");
                    }
                }
                // Enter is consumed even when the text is empty, so the EditText's own Enter
                // handling never runs.
                return true;
            }
        }
        return false;

    }

    @Override
    public void onMessageReceived(LockedChatMessage message) {
        if (!isAdded() || getContext() == null || message == null) { return; }
        try {
            if (chatList == null || chatScroll == null) { return; }
            // Messages for which isSelf(sender id) is true are placed on the right, and all
            // others on the left. getSenderId holds the sender's id, getTableId the room's.
            ChatMessageView chatMessageView = presenter.isSelf(message.getSenderId())
                    ? ChatMessageView.inflateRight(getContext(), chatList)
                    : ChatMessageView.inflateLeft(getContext(), chatList);
            chatMessageView.bind(message.getName(), message.getText());
            // Consecutive messages from the same user id call hideMessageText on every message
            // after the first. lastSenderId holds that user id.
            if (lastSenderId == message.getSenderId()) {
                chatMessageView.hideMessageText();
            } else {
                lastSenderId = message.getSenderId();
            }
            // The new view is appended under the previous messages in arrival order.
            chatList.addView(chatMessageView);
            // Scrolling is posted so it runs after layout has placed the new view; before that its
            // getTop would not yet reflect its position.
            chatScroll.post(() -> chatScroll.scrollTo(chatMessageView.getLeft(), chatMessageView.getTop()));
        } catch (Throwable th) {
            // Any failure is logged and that message is not shown.
            Log.e("FRAGMENT", "( LockedFragment ) -> onChatMessage()", th);
        }
    }

    @Override
    public boolean handleBack() {
        // Leaving happens only on POSITIVE, where leave is sent before the exit animation
        // starts. Any other answer just closes the dialog.
        ConfirmDialogs.showDismissableDialog(getContext(), requireContext().getString(R.string.exit_later), (dialogInterface, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                presenter.leave();
                exitToPartyList();
            }
            dialogInterface.dismiss();
        });
        // Returns false at once; the user's answer arrives later through the dialog callback.
        return false;
    }

    @Override
    public void onPlayer1Changed() {
        if (!isAdded() || getContext() == null) { return; }
        if (nextButton != null) {
            // Same as onPlayer3Changed, for seat two.
            nextButton.setVisibility(presenter.canStart() ? View.VISIBLE : View.INVISIBLE);
            refreshSeatTwo();
        }
    }

    @Override
    public void onReadyCleared() {
        // Nulling the field makes a second call, such as from onLobbyClosed, do nothing.
        if (this.dialog != null) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    @Override
    public void onPlayer0Changed() {
        if (!isAdded() || getContext() == null) { return; }
        if (nextButton != null) {
            // Same as onPlayer3Changed, for seat one.
            nextButton.setVisibility(presenter.canStart() ? View.VISIBLE : View.INVISIBLE);
            refreshSeatOne();
        }
    }
}
