/*
 * Runs the table screen of a card game, where a TableController pushes board changes in and user
 * input goes back out to it. The constructor creates the controller with this fragment as its
 * callbacks, onAttach registers the view, and onCreateView finds every child view and sets the
 * listeners that onDestroyView later clears. Seat-based callbacks pick one of four player layouts
 * by Seat2, while the table, points, trump, last-round and hand layouts take the other updates.
 * Clicks, card drops, chat sends and taps on a player go to the controller. onResume refreshes the
 * controller's state and lays out the footer and buttons for the current role. A main-thread
 * Handler delays showing the status label after each timed status message.
 */
package app.screen;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.host.SessionClient;

import game.cards.Caption;
import game.cards.Card;
import game.cards.Deck;
import game.cards.Seat2;
import game.cards.Suit;

import app.data.LockedGameFinishMasterMessage;
import app.data.LockedGameFinishMessage;
import app.data.LockedGameFinishViewerMessage;
import app.data.LockedGameJoinMessage;
import app.data.LockedGameStartMessage;
import app.data.LockedJoinMessage;
import app.data.UserInfo;

import app.presenter.TableController;

import java.util.Map;

import beltabex.net.belka.R;
import beltabex.net.belka.ui.ChatDialogLayout;
import beltabex.net.belka.ui.ChatMessageLayout;
import beltabex.net.belka.ui.ConfirmDialogs;
import beltabex.net.belka.ui.GamePlayerLayoutBottom;
import beltabex.net.belka.ui.GamePlayerLayoutFront;
import beltabex.net.belka.ui.GamePlayerLayoutLeft;
import beltabex.net.belka.ui.GamePlayerLayoutRight;
import beltabex.net.belka.ui.GameUserLayout;
import beltabex.net.belka.ui.KickDialogHelper;
import beltabex.net.belka.ui.LastRoundLayout;
import beltabex.net.belka.ui.PlayerLayout;
import beltabex.net.belka.ui.PointLayout;
import beltabex.net.belka.ui.ShareHelper;
import beltabex.net.belka.ui.TableLayout;
import beltabex.net.belka.ui.TrampLayout;

/**
 * Table screen for a running game. It implements TableController.TableCallbacks, so the presenter
 * drives every board update through the methods below. Most of those methods first check isAdded() and
 * getContext() and silently drop the update when either fails; nothing is queued for later.
 */
public class GameFragment3 extends AnimatedFragment implements TableController.TableCallbacks, View.OnClickListener, ChatMessageLayout.MessageSendListener, GameUserLayout.CardDropListener, PlayerLayout.PlayerClickListener {
    // Статус и подвал
    private TextView statusText;
    /**
     * Its bottom margin is set per role in onResume.
     */
    private View footerView;

    // Кнопки
    private ImageView menuButton;
    /**
     * A click calls rejoin on the presenter; onResume makes it visible only for the MASTER role.
     */
    private View actionButton;
    /**
     * A click opens the chat message layout; onResume hides it for the VIEWER role.
     */
    private View chatButton;

    // Layout для отображения информации
    private LastRoundLayout lastRoundLayout;
    /**
     * Receives both the full points-and-eyes update and the eyes-only update.
     */
    private PointLayout pointLayout;
    /**
     * Shows the trump suit passed to showTrump.
     */
    private TrampLayout trampLayout;

    /**
     * Seats LEFT, FRONT and RIGHT map to these three layouts, and seat USER maps to bottomPlayer.
     */
    private GamePlayerLayoutLeft leftPlayer;
    private GamePlayerLayoutFront frontPlayer;
    private GamePlayerLayoutRight rightPlayer;
    /**
     * Shown only in the roles where userLayout is hidden, and hidden when the hand is shown.
     */
    private GamePlayerLayoutBottom bottomPlayer;
    /**
     * Animates cards onto the table in playTrick and collects them in clearTable.
     */
    private TableLayout tableLayout;
    /**
     * Holds the user's own hand; a drop on it comes back through onCardDrop.
     */
    private GameUserLayout userLayout;

    // Диалог чата
    private ChatDialogLayout chatDialog;
    /**
     * Gets every chat message, while chatDialog gets one only when the presenter says bubbles are
     * shown.
     */
    private ChatMessageLayout chatMessageLayout;

    // Логика игры
    private final TableController presenter;
    /**
     * Bound to the main looper, so showStatusTask runs on the UI thread, where it may touch the
     * label.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only makes the label visible; showPlayerMessage sets the text and hides the label before
     * posting this task.
     */
    private final Runnable showStatusTask = new Runnable() {
        @Override
        public void run() {
            if (statusText != null) {
                statusText.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * The presenter gets this fragment as its callbacks before any view exists, so callbacks that
     * arrive early find null views or fail the isAdded check.
     */
    public GameFragment3(SessionClient sessionClient) {
        this.presenter = new TableController(sessionClient, this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration happens after super.onAttach, so the fragment is already attached when the
        // presenter starts calling back.
        this.presenter.registerView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_game3, container, false);

        // Lets children draw outside the root's bounds instead of being clipped at its edges.
        rootView.setClipChildren(false);

        statusText = rootView.findViewById(R.id.status_label);
        footerView = rootView.findViewById(R.id.footer_layout);

        menuButton = rootView.findViewById(R.id.btn_menu);
        actionButton = rootView.findViewById(R.id.btn_action);
        chatButton = rootView.findViewById(R.id.btn_chat);

        lastRoundLayout = rootView.findViewById(R.id.last_round_layout);
        pointLayout = rootView.findViewById(R.id.points_layout);
        trampLayout = rootView.findViewById(R.id.tramp_layout);

        leftPlayer = rootView.findViewById(R.id.left_player);
        frontPlayer = rootView.findViewById(R.id.front_player);
        rightPlayer = rootView.findViewById(R.id.right_player);
        bottomPlayer = rootView.findViewById(R.id.bottom_player);
        tableLayout = rootView.findViewById(R.id.table_layout);
        userLayout = rootView.findViewById(R.id.user_layout);

        // Диалог чата
        chatDialog = rootView.findViewById(R.id.chat_dialog);
        chatMessageLayout = rootView.findViewById(R.id.chat_message_layout);

        // Each listener set here is cleared again in onDestroyView; the null checks let the screen
        // work with a layout that lacks a view.
        if (menuButton != null) {
            menuButton.setOnClickListener(this);
        }

        if (actionButton != null) {
            actionButton.setOnClickListener(this);
        }

        if (chatButton != null) {
            chatButton.setOnClickListener(this);
        }

        if (userLayout != null) {
            userLayout.setOnMoveListener(this);
        }

        if (chatMessageLayout != null) {
            chatMessageLayout.setOnListener(this);
        }

        if (leftPlayer != null) {
            leftPlayer.setUserClickListener(this);
        }

        if (frontPlayer != null) {
            frontPlayer.setUserClickListener(this);
        }

        if (rightPlayer != null) {
            rightPlayer.setUserClickListener(this);
        }

        if (bottomPlayer != null) {
            bottomPlayer.setUserClickListener(this);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Each listener is detached here, so the views no longer hold this fragment once the view
        // is destroyed.
        if (menuButton != null) {
            menuButton.setOnClickListener(null);
        }

        if (actionButton != null) {
            actionButton.setOnClickListener(null);
        }

        if (chatButton != null) {
            chatButton.setOnClickListener(null);
        }

        if (userLayout != null) {
            userLayout.setOnMoveListener(null);
        }

        if (chatMessageLayout != null) {
            chatMessageLayout.setOnListener(null);
        }

        if (leftPlayer != null) {
            leftPlayer.setUserClickListener(null);
        }

        if (frontPlayer != null) {
            frontPlayer.setUserClickListener(null);
        }

        if (rightPlayer != null) {
            rightPlayer.setUserClickListener(null);
        }

        if (bottomPlayer != null) {
            bottomPlayer.setUserClickListener(null);
        }

        // Removes a pending reveal, so showStatusTask does not run after the view is gone.
        handler.removeCallbacks(showStatusTask);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        final int id = v.getId();

        if (id == R.id.btn_action) {
            presenter.rejoin();
        } else if (id == R.id.btn_menu) {
            // The share helper gets the current context, which may be null if the fragment is
            // detached.
            ShareHelper.share(getContext());
        } else if (id == R.id.btn_chat) {
            if (chatMessageLayout != null) {
                chatMessageLayout.show();
            }
        }
    }

    @Override
    public void onSend(String message) {
        // The text is passed to the presenter as it is, with no check for empty or null input
        // here.
        presenter.sendChat(message);
    }

    @Override
    public void onCardClicked(Seat2 seat) {
        if (!isAdded()) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        // No dialog opens when the seat has no user or holds a default or guest user.
        final UserInfo user = presenter.getPlayer(seat);

        if (user == null) {
            return;
        }

        if (user.isDefault()) {
            return;
        }

        if (user.isGuest()) {
            return;
        }

        // Both checks go by user id, so they hold for the same person whatever seat they sit in.
        final boolean isIgnored = presenter.isIgnored(user.getId());
        final boolean isSelfCard = presenter.isSelf(user.getId());

        // A tap on the user's own seat opens the plain dialog with no click handler, while another
        // player's seat opens the kick dialog, whose handler changes the ignore list.
        if (isSelfCard) {
            KickDialogHelper.show(getContext(), user, isIgnored);
        } else {
            KickDialogHelper.showKickDialog(getContext(), user, isIgnored,
                    (innerDialog, which) -> {
                        // NEUTRAL calls unignore with the user id and NEGATIVE calls ignore
                        // with the whole user. Any button, including positive, dismisses the
                        // dialog.
                        if (which == DialogInterface.BUTTON_NEUTRAL) {
                            presenter.unignore(user.getId());
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            presenter.ignore(user);
                        }

                        innerDialog.dismiss();
                    });
        }
    }

    @Override
    public boolean onCardDrop(int cardId) {
        // The result of playCard goes back to the hand layout unchanged.
        return presenter.playCard(cardId);
    }

    /**
     * Not part of any implemented interface; it only moves to the party list when a main activity
     * is present.
     */
    public void onPartyClicked() {
        if (getMainActivity() != null) {
            getMainActivity().navigateTo(ScreenType.PARTY_LIST);
        }
    }

    public void onInviteClicked() {
        // The toast is shown before navigating, and it is shown even when no main activity is
        // attached.
        showStringResToast(R.string.partyListInviteFriends);

        if (getMainActivity() != null) {
            getMainActivity().navigateTo(ScreenType.PARTY_LIST);
        }
    }

    @Override
    public boolean handleBack() {
        // With the chat open, a back press only hides it; the leave dialog comes on the next
        // press.
        if (chatMessageLayout != null && chatMessageLayout.isOpen()) {
            chatMessageLayout.hide();
            return false;
        }

        // Only the positive button leaves the game; any button dismisses the dialog.
        ConfirmDialogs.showDismissableDialog(getContext(), getResources().getString(R.string.gamePartyBackMessage), (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // leave runs before navigateTo, so the presenter call happens while this screen
                // is still the current one.
                presenter.leave();

                if (getMainActivity() != null) {
                    getMainActivity().navigateTo(ScreenType.LOCKED_LIST);
                }
            }

            dialog.dismiss();
        });

        // Returns false on both paths, whether or not the dialog leads to leaving.
        return false;
    }

    /**
     * key must be non-null: it is compared with equals after super.onPreferenceChanged. It is
     * matched against the key strings in the resources.
     */
    @Override
    public void onPreferenceChanged(String key) {
        super.onPreferenceChanged(key);

        if (!isAdded()) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        // Keys that match neither resource string do nothing here beyond the parent's handling.
        if (key.equals(getString(R.string.user_sit_success))) {
            // The last-round panel is shown only when isLastTrickShown() holds after refreshLastTrickShown() has
            // refreshed it.
            presenter.refreshLastTrickShown();
            if (lastRoundLayout != null) {
                lastRoundLayout.setVisible(presenter.isLastTrickShown());
            }
        } else if (key.equals(getString(R.string.user_start_success))) {
            // Changes only later messages, because showChatMessage reads isChatBubblesShown each
            // time it runs.
            presenter.refreshChatBubblesShown();
        }
    }

    @Override
    public void onLockedRejoin(LockedJoinMessage message) {
        // The four finish and rejoin callbacks hand their message to the main activity and drop it
        // when none is attached.
        if (getMainActivity() != null) {
            getMainActivity().showLockedJoin(message);
        }
    }

    @Override
    public void onLockedGameFinishMaster(LockedGameFinishMasterMessage message) {
        if (getMainActivity() != null) {
            getMainActivity().showLockedGameFinishMaster(message);
        }
    }

    @Override
    public void onLockedGameFinish(LockedGameFinishMessage message) {
        if (getMainActivity() != null) {
            getMainActivity().showLockedGameFinish(message);
        }
    }

    @Override
    public void onLockedGameFinishViewer(LockedGameFinishViewerMessage message) {
        if (getMainActivity() != null) {
            getMainActivity().showLockedGameFinishViewer(message);
        }
    }

    @Override
    public void onDisconnected() {
        // A disconnect opens login with the DISCONNECT action, the same step CloseFragment takes
        // in onClose.
        if (getMainActivity() != null) {
            getMainActivity().showLogin(LoginFragment.PendingAction.DISCONNECT);
        }
    }

    @Override
    public void showChatMessage(final Caption message) {
        // A null message is dropped. Otherwise it is always added to the message list, and it is
        // queued as a bubble only when the bubble flag is on.
        if (message != null) {
            if (chatDialog != null && presenter.isChatBubblesShown()) {
                chatDialog.enqueue(message);
            }

            if (chatMessageLayout != null) {
                chatMessageLayout.addMessage(message);
            }
        }
    }

    @Override
    public void updateUserCards(Deck cards) {
        // A null deck is dropped before the lifecycle checks run.
        if (cards == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        if (userLayout != null) {
            userLayout.enableMoves(cards);
        }
    }

    @Override
    public void clearLastTrick() {
        // Unlike most updates, this one and releaseCard skip the isAdded and getContext checks and
        // depend only on the view being non-null.
        if (lastRoundLayout != null) {
            lastRoundLayout.clearCards();
        }
    }

    @Override
    public void releaseCard() {
        if (userLayout != null) {
            userLayout.releaseCard();
        }
    }

    @Override
    public void showPlayerName(Seat2 seat, String userName) {
        if (!isAdded()) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        // seat must be non-null, because a switch on a null enum throws NullPointerException; a
        // constant other than the four listed matches no case and does nothing.
        switch (seat) {
            case LEFT:
                if (leftPlayer != null) {
                    leftPlayer.showName(userName);
                }
                break;
            case FRONT:
                if (frontPlayer != null) {
                    frontPlayer.showName(userName);
                }
                break;
            case RIGHT:
                if (rightPlayer != null) {
                    rightPlayer.showName(userName);
                }
                break;
            case USER:
                if (bottomPlayer != null) {
                    bottomPlayer.showName(userName);
                }
                break;
        }
    }

    @Override
    public void showTableCards(Deck dealHand, Map<Card, Seat2> seatMap) {
        if (!isAdded()) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        if (tableLayout != null) {
            // The layout gets both the cards and the map that tells which seat played each card.
            tableLayout.showCards(dealHand, seatMap);
        }
    }

    @Override
    public void showPlayerCard(Seat2 seat, Suit suit, boolean forceShow) {
        if (!isAdded()) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        switch (seat) {
            case LEFT:
                if (leftPlayer != null) {
                    leftPlayer.showCard(suit, forceShow);
                }
                break;
            case FRONT:
                if (frontPlayer != null) {
                    frontPlayer.showCard(suit, forceShow);
                }
                break;
            case RIGHT:
                if (rightPlayer != null) {
                    rightPlayer.showCard(suit, forceShow);
                }
                break;
            case USER:
                if (bottomPlayer != null) {
                    bottomPlayer.showCard(suit, forceShow);
                }
                break;
        }
    }

    @Override
    public void showLastRoundCards(Map<Seat2, Card> map) {
        if (!isAdded()) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        if (lastRoundLayout != null) {
            lastRoundLayout.setCards(map);
        }
    }

    @Override
    public void removeUserCard(Card card) {
        if (!isAdded()) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        // Removing a card from the hand also clears the shared status text.
        if (statusText != null) {
            statusText.setText("");
        }

        if (userLayout != null) {
            userLayout.removeCard(card);
        }
    }

    @Override
    public void setPlayerActive(Seat2 seat, boolean active) {
        if (!isAdded()) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        switch (seat) {
            case LEFT:
                if (leftPlayer != null) {
                    leftPlayer.setActive(active);
                }
                break;
            case FRONT:
                if (frontPlayer != null) {
                    frontPlayer.setActive(active);
                }
                break;
            case RIGHT:
                if (rightPlayer != null) {
                    rightPlayer.setActive(active);
                }
                break;
            case USER:
                if (bottomPlayer != null) {
                    bottomPlayer.setActive(active);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showWaitMessage() {
        showStringResToast(R.string.wait_message);
    }

    @Override
    public void playTrick(Seat2 seat, Card card, Runnable endAction) {
        if (!isAdded()) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        // The click sound plays before dealing, even if tableLayout is missing.
        playClickSound();

        if (tableLayout != null) {
            // endAction is handed to the table layout; when the fragment is not added or has no
            // context, the method returns early and endAction never runs.
            tableLayout.dealCard(seat, card, endAction);
        }
    }

    @Override
    public void showPlayerMessage(Seat2 seat, String message, int timer, boolean waiting) {
        // Needs a context but not isAdded, unlike the other seat updates; a null seat or message
        // drops the call.
        if (getContext() == null) {
            return;
        }

        if (seat == null) {
            return;
        }

        if (message == null) {
            return;
        }

        if (statusText != null) {
            // A positive timer shows a status text and hides the label until showStatusTask runs.
            // A zero or negative timer only clears the text and leaves visibility as it is.
            if (timer > 0) {
                statusText.setVisibility(View.INVISIBLE);
                // waiting takes priority, so the message text is ignored while waiting is true.
                if (waiting) {
                    statusText.setText(getResources().getString(R.string.status_wait));
                } else {
                    // A non-empty message is formatted into status_players; an empty one uses a
                    // direction triangle for the seat, pointing left, up, right or down.
                    if (message.length() > 0) {
                        statusText.setText(getResources().getString(R.string.status_players, message));
                    } else {
                        switch (seat) {
                            case LEFT:
                                statusText.setText(getResources().getString(R.string.status_players, "\u25c0"));
                                break;
                            case FRONT:
                                statusText.setText(getResources().getString(R.string.status_players, "\u25b2"));
                                break;
                            case RIGHT:
                                statusText.setText(getResources().getString(R.string.status_players, "\u25b6"));
                                break;
                            case USER:
                                statusText.setText(getResources().getString(R.string.status_players, "\u25bc"));
                                break;
                        }
                    }
                }

                // An earlier post is removed, so the label reappears 3000 ms after the latest call.
                handler.removeCallbacks(showStatusTask);
                // For example, calls at 0 ms and 1000 ms leave a single post, so the label shows
                // at 4000 ms.
                handler.postDelayed(showStatusTask, 3000);
            } else {
                statusText.setText("");
            }
        }
    }

    @Override
    public void showPlayerCardCount(Seat2 seat, int timer) {
        if (!isAdded()) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        // The timer value goes to the chosen seat's showTimer; seat must be non-null.
        switch (seat) {
            case LEFT:
                if (leftPlayer != null) {
                    leftPlayer.showTimer(timer);
                }
                break;
            case FRONT:
                if (frontPlayer != null) {
                    frontPlayer.showTimer(timer);
                }
                break;
            case RIGHT:
                if (rightPlayer != null) {
                    rightPlayer.showTimer(timer);
                }
                break;
            case USER:
                if (bottomPlayer != null) {
                    bottomPlayer.showTimer(timer);
                }
                break;
        }
    }

    @Override
    public void clearPlayerMessage(Seat2 seat) {
        if (!isAdded()) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        // The shared status text is cleared for any seat, and then that seat's own message is
        // cleared.
        if (statusText != null) {
            statusText.setText("");
        }

        switch (seat) {
            case LEFT:
                if (leftPlayer != null) {
                    leftPlayer.clearMessage();
                }
                break;
            case FRONT:
                if (frontPlayer != null) {
                    frontPlayer.clearMessage();
                }
                break;
            case RIGHT:
                if (rightPlayer != null) {
                    rightPlayer.clearMessage();
                }
                break;
            case USER:
                if (bottomPlayer != null) {
                    bottomPlayer.clearMessage();
                }
                break;
        }
    }

    @Override
    public void onKey(final byte code) {
        showErrorCodeToast(code);
    }

    @Override
    public void clearTable(Seat2 seat, Runnable endAction) {
        if (!isAdded()) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        if (tableLayout != null) {
            // endAction goes to collectCards with the seat; like playTrick, it never runs when the
            // method returns early.
            tableLayout.collectCards(seat, endAction);
        }
    }

    @Override
    public void showPointsAnimation(int black, int red, int blackEyes, int redEyes, final boolean animate, final Runnable endAction) {
        if (!isAdded()) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        // playConfirmSound is called only for animated updates. Static updates go straight to the
        // point layout.
        if (animate) {
            playConfirmSound();
        }

        if (pointLayout != null) {
            // The layout gets the points, the eyes and the animate flag, and endAction is passed
            // along for it to run.
            pointLayout.updatePointsAndEyes(black, red, blackEyes, redEyes, animate, endAction);
        }
    }

    @Override
    public void showPoints(int blackEyes, int redEyes, boolean animate) {
        if (!isAdded()) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        if (pointLayout != null) {
            // Updates only the eyes, leaving the points as they are.
            pointLayout.updateEyes(blackEyes, redEyes, animate);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The presenter's state is refreshed before getRole and isLastTrickShown are read below.
        presenter.refreshState();

        // MASTER and VIEWER hide the hand, show the bottom seat and use the viewer margin; MASTER
        // also shows the action and chat buttons, and VIEWER hides both. PLAYER shows the hand,
        // hides the bottom seat, uses the main margin and shows only chat.
        switch (presenter.getRole()) {
            case MASTER:
                if (userLayout != null) {
                    userLayout.setVisibility(View.INVISIBLE);
                }

                if (bottomPlayer != null) {
                    bottomPlayer.setVisibility(View.VISIBLE);
                }

                // getDimension returns pixels as a float, and the int cast drops the fraction, so
                // 52.5 becomes 52.
                if (footerView != null && footerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) footerView.getLayoutParams()).bottomMargin = (int) getResources().getDimension(R.dimen.main_footer_height_viewer_margin);
                }

                if (actionButton != null) {
                    actionButton.setVisibility(View.VISIBLE);
                }

                if (chatButton != null) {
                    if (chatButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) chatButton.getLayoutParams()).bottomMargin = (int) getResources().getDimension(R.dimen.main_footer_height_viewer_margin);
                    }
                    chatButton.setVisibility(View.VISIBLE);
                }
                break;

            case PLAYER:
                if (userLayout != null) {
                    userLayout.setVisibility(View.VISIBLE);
                }

                if (bottomPlayer != null) {
                    bottomPlayer.setVisibility(View.INVISIBLE);
                }

                if (footerView != null && footerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) footerView.getLayoutParams()).bottomMargin = (int) getResources().getDimension(R.dimen.main_footer_margin);
                }

                if (actionButton != null) {
                    actionButton.setVisibility(View.INVISIBLE);
                }

                if (chatButton != null) {
                    if (chatButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) chatButton.getLayoutParams()).bottomMargin = (int) getResources().getDimension(R.dimen.main_footer_margin);
                    }
                    chatButton.setVisibility(View.VISIBLE);
                }
                break;

            case VIEWER:
                if (userLayout != null) {
                    userLayout.setVisibility(View.INVISIBLE);
                }

                if (bottomPlayer != null) {
                    bottomPlayer.setVisibility(View.VISIBLE);
                }

                if (footerView != null && footerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) footerView.getLayoutParams()).bottomMargin = (int) getResources().getDimension(R.dimen.main_footer_height_viewer_margin);
                }

                if (actionButton != null) {
                    actionButton.setVisibility(View.INVISIBLE);
                }

                if (chatButton != null) {
                    if (chatButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) chatButton.getLayoutParams()).bottomMargin = (int) getResources().getDimension(R.dimen.main_footer_height_viewer_margin);
                    }
                    chatButton.setVisibility(View.INVISIBLE);
                }
                break;
        }

        // Runs for every phase after the switch, so the last-round panel always follows
        // isLastTrickShown().
        if (lastRoundLayout != null) {
            lastRoundLayout.setVisible(presenter.isLastTrickShown());
        }
    }

    @Override
    public void showUserCards(Deck cards) {
        if (cards == null) {
            return;
        }

        if (!isAdded()) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        if (userLayout != null) {
            // setCards replaces the shown hand, while updateUserCards passes the deck to
            // enableMoves instead.
            userLayout.setCards(cards);
        }
    }

    @Override
    public void showTrump(Suit trump) {
        if (!isAdded()) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        if (trampLayout != null) {
            trampLayout.setSuit(trump);
        }
    }

    /**
     * Public entry points that pass full-state and table-state messages to the presenter without
     * the isAdded and getContext checks.
     */
    public void applyFullState(LockedGameJoinMessage message) {
        presenter.applyFullState(message);
    }

    public void applyGameStart(LockedGameStartMessage message) {
        // The start message is passed to the presenter's applyTableState.
        presenter.applyTableState(message);
    }
}
