/*
 * Draws a four-seat card table and sends the user's moves, chat and seat taps to a
 * MultiZonePresenter. The constructor builds the presenter with this fragment as its
 * MultiZoneView, and registerView runs in onAttach. The presenter then calls the view methods,
 * which pass data to the left, front or right player layout for each Seat2, or to the hand, table,
 * score, trump, last-trick and chat layouts. Views and listeners are set up in onCreateView and
 * released in onDestroyView. Most callbacks first check isAdded() and getContext(), so calls that
 * come while the fragment is detached are dropped. A main-thread Handler reposts showStatusTask so
 * the status text reappears after a temporary message.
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
import app.presenter.MultiZonePresenter;

import app.data.PartyGameFinishMessage;
import app.data.PartyGameReturnMessage;
import app.data.PartyGameStartMessage;
import app.data.UserInfo;

import game.cards.Card;
import game.cards.Caption;
import game.cards.Deck;
import game.cards.Seat2;
import game.cards.Suit;

import java.util.Map;

import beltabex.net.belka.R;
import beltabex.net.belka.ui.ChatDialogLayout;
import beltabex.net.belka.ui.ChatMessageLayout;
import beltabex.net.belka.ui.ConfirmDialogs;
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

public class GameFragment2 extends AnimatedFragment implements MultiZonePresenter.MultiZoneView, GameUserLayout.CardDropListener, ChatMessageLayout.MessageSendListener, View.OnClickListener, PlayerLayout.PlayerClickListener {
    private TextView statusText;
    private ImageView shareImage;
    private View chatButton;
    private LastRoundLayout lastRoundLayout;
    private PointLayout pointLayout;
    private TrampLayout trampLayout;
    private GamePlayerLayoutLeft leftPlayerLayout;
    private GamePlayerLayoutFront frontPlayerLayout;
    private GamePlayerLayoutRight rightPlayerLayout;
    private TableLayout tableLayout;
    private GameUserLayout userLayout;
    private ChatDialogLayout chatDialogLayout;
    private ChatMessageLayout chatMessageLayout;
    private final MultiZonePresenter presenter;
    /**
     * Bound to the main looper, so showStatusTask always runs on the UI thread. It is shared by
     * onZoneInfo, which posts the task, and onDestroyView, which cancels it.
     */
    private final Handler handler;
    /**
     * Created once, so removeCallbacks gets the same instance that postDelayed was given. A fresh
     * Runnable on each post could never be cancelled.
     */
    private final Runnable showStatusTask;

    public GameFragment2(SessionClient client) {
        this.handler = new Handler(Looper.getMainLooper());
        this.showStatusTask = new Runnable() {
            @Override
            public void run() {
                if (GameFragment2.this.statusText != null) {
                    GameFragment2.this.statusText.setVisibility(View.VISIBLE);
                }
            }
        };
        // The presenter exists before onAttach calls registerView. Callbacks that arrive before
        // onCreateView meet null view fields, and the null checks turn them into no-ops.
        this.presenter = new MultiZonePresenter(client, this);
    }

    @Override
    public void onCardClicked(Seat2 seat) {
        // This is the same guard that most callbacks below use. A detached fragment has no context
        // for a dialog.
        if (!this.isAdded() || this.getContext() == null) {
            return;
        }
        UserInfo info = this.presenter.getPlayer(seat);
        // An empty seat (null), a default entry or a guest ends the tap here, with no dialog.
        if (info == null || info.isDefault() || info.isGuest()) {
            return;
        }
        // canManage holds the player's current ignored state from the presenter. It is passed
        // unchanged to both dialog helpers.
        boolean canManage = this.presenter.isIgnored(info.getId());
        boolean isSelf = this.presenter.isSelf(info.getId());
        // Other players get the dialog with actions: neutral calls unignore and negative calls
        // ignore. The user's own seat gets the plain user dialog.
        if (!isSelf) {
            KickDialogHelper.showKickDialog(this.getContext(), info, canManage, (dialog, which) -> {
                if (which == DialogInterface.BUTTON_NEUTRAL) {
                    this.presenter.unignore(info.getId());
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    this.presenter.ignore(info);
                }
                // Every button dismisses the dialog, including the positive one, which makes no
                // presenter call here.
                dialog.dismiss();
            });
            return;
        }
        KickDialogHelper.show(this.getContext(), info, canManage);
    }

    @Override
    public void onSeatsReset() {
        // The toast is shown even when there is no activity to navigate with.
        this.showStringResToast(R.string.leave_table);
        if (this.getMainActivity() != null) {
            this.getMainActivity().navigateTo(ScreenType.PARTY_LIST);
        }
    }

    @Override
    public void onGameFinish(PartyGameFinishMessage message) {
        // The finish message goes to the activity unchanged. This fragment does not navigate by
        // itself here.
        if (this.getMainActivity() != null) {
            this.getMainActivity().showPartyGameFinish(message);
        }
    }

    @Override
    public void onCardRefused() {
        // A refused card goes back to the hand layout through releaseCard. No toast or status text
        // goes with it.
        if (this.userLayout != null) {
            this.userLayout.releaseCard();
        }
    }

    @Override
    public void onNewDeal() {
        // A new deal empties the last-trick view, so the previous deal's final trick is no longer
        // shown.
        if (this.lastRoundLayout != null) {
            this.lastRoundLayout.clearCards();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // super.onAttach runs first, then the presenter starts sending callbacks to this view.
        this.presenter.registerView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root itself.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.table_cab, container, false);
        // Lets child views draw past the root's bounds instead of being clipped.
        root.setClipChildren(false);

        this.statusText = root.findViewById(R.id.status_text);
        this.shareImage = root.findViewById(R.id.share_btn);
        this.chatButton = root.findViewById(R.id.chat_info);

        this.lastRoundLayout = root.findViewById(R.id.last_round);
        this.pointLayout = root.findViewById(R.id.point);
        this.trampLayout = root.findViewById(R.id.tramp_mini);

        this.leftPlayerLayout = root.findViewById(R.id.cab_left);
        this.frontPlayerLayout = root.findViewById(R.id.cab_front);
        this.rightPlayerLayout = root.findViewById(R.id.cab_right);

        this.tableLayout = root.findViewById(R.id.table);
        this.userLayout = root.findViewById(R.id.main_msg);

        this.chatDialogLayout = root.findViewById(R.id.frame_msg);
        this.chatMessageLayout = root.findViewById(R.id.conversation);

        // Each listener is attached only if its view was found. onDestroyView detaches the same
        // set in the same way.
        if (this.shareImage != null) {
            this.shareImage.setOnClickListener(this);
        }
        if (this.chatButton != null) {
            this.chatButton.setOnClickListener(this);
        }
        if (this.userLayout != null) {
            this.userLayout.setOnMoveListener(this);
        }
        if (this.chatMessageLayout != null) {
            this.chatMessageLayout.setOnListener(this);
        }
        if (this.leftPlayerLayout != null) {
            this.leftPlayerLayout.setUserClickListener(this);
        }
        if (this.frontPlayerLayout != null) {
            this.frontPlayerLayout.setUserClickListener(this);
        }
        if (this.rightPlayerLayout != null) {
            this.rightPlayerLayout.setUserClickListener(this);
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        // Clearing the listeners stops the old views from calling into the fragment after its view
        // is gone.
        if (this.shareImage != null) {
            this.shareImage.setOnClickListener(null);
        }
        if (this.chatButton != null) {
            this.chatButton.setOnClickListener(null);
        }
        if (this.userLayout != null) {
            this.userLayout.setOnMoveListener(null);
        }
        if (this.chatMessageLayout != null) {
            this.chatMessageLayout.setOnListener(null);
        }
        if (this.leftPlayerLayout != null) {
            this.leftPlayerLayout.setUserClickListener(null);
        }
        if (this.frontPlayerLayout != null) {
            this.frontPlayerLayout.setUserClickListener(null);
        }
        if (this.rightPlayerLayout != null) {
            this.rightPlayerLayout.setUserClickListener(null);
        }
        // Cancels a pending showStatusTask, so no delayed status update runs after the view is
        // torn down.
        handler.removeCallbacks(showStatusTask);
        super.onDestroyView();
    }

    @Override
    public void onCommand(byte code) {
        // The command code goes straight to the shared error-code toast.
        this.showErrorCodeToast(code);
    }

    @Override
    public void onSourceChanged(byte tableSource) {
    }

    @Override
    public void onDismiss() {
        if (this.getMainActivity() != null) {
            // The activity shows the login screen with DISCONNECT as the pending action.
            this.getMainActivity().showLogin(LoginFragment.PendingAction.DISCONNECT);
        }
    }

    @Override
    public void onIgnoreChanged() {
        // Only a wait toast is shown. Seat views are not changed here.
        this.showStringResToast(R.string.wait_server);
    }

    @Override
    public void onZoneCardCount(Seat2 seat, int level) {
        if (!this.isAdded() || this.getContext() == null) {
            return;
        }
        // The USER seat and any other value match no case, so nothing is drawn for the user's own
        // seat.
        switch (seat) {
            case LEFT:
                if (this.leftPlayerLayout != null) {
                    // The level value is handed to the seat layout's showTimer unchanged.
                    this.leftPlayerLayout.showTimer(level);
                }
                return;
            case RIGHT:
                if (this.rightPlayerLayout != null) {
                    this.rightPlayerLayout.showTimer(level);
                }
                return;
            case FRONT:
                if (this.frontPlayerLayout != null) {
                    this.frontPlayerLayout.showTimer(level);
                }
                return;
            case USER:
            default:
        }
    }

    @Override
    public void onPointsAnimation(int usPoint, int themPoint, int usEye, int themEye, boolean animate, Runnable onDone) {
        if (!this.isAdded() || this.getContext() == null) {
            return;
        }
        // An animated score update calls playConfirmSound() first. onDone is handed to pointLayout
        // only. It never runs if the fragment is detached or pointLayout is null.
        if (animate) {
            playConfirmSound();
        }
        if (this.pointLayout != null) {
            this.pointLayout.updatePointsAndEyes(usPoint, themPoint, usEye, themEye, animate, onDone);
        }
    }

    @Override
    public void onEyesShown(int usPoint, int themPoint, boolean animate) {
        if (!this.isAdded() || this.getContext() == null) {
            return;
        }
        if (this.pointLayout != null) {
            // Both values go to pointLayout.updateEyes along with the animate flag. No sound is
            // played, unlike onPointsAnimation.
            this.pointLayout.updateEyes(usPoint, themPoint, animate);
        }
    }

    @Override
    public void onZoneSuit(Seat2 seat, Suit suit, boolean main) {
        if (!this.isAdded() || this.getContext() == null) {
            return;
        }
        // Same seat routing as onZoneCardCount. The suit and main flag pass through to showCard.
        switch (seat) {
            case LEFT:
                if (this.leftPlayerLayout != null) {
                    this.leftPlayerLayout.showCard(suit, main);
                }
                return;
            case RIGHT:
                if (this.rightPlayerLayout != null) {
                    this.rightPlayerLayout.showCard(suit, main);
                }
                return;
            case FRONT:
                if (this.frontPlayerLayout != null) {
                    this.frontPlayerLayout.showCard(suit, main);
                }
                return;
            case USER:
            default:
        }
    }

    @Override
    public void onServerRestart() {
        // Only a toast is shown. No view state is reset.
        this.showStringResToast(R.string.server_wait);
    }

    @Override
    public void onLastTrick(Map cardMap) {
        if (!this.isAdded() || this.getContext() == null) {
            return;
        }
        if (this.lastRoundLayout != null) {
            // The map is passed to lastRoundLayout as received, with no copy or check.
            this.lastRoundLayout.setCards(cardMap);
        }
    }

    @Override
    public boolean onCardDrop(int cardId) {
        // The presenter's answer is returned straight to the hand layout, which decides what the
        // drop does. The fragment adds no checks of its own.
        return this.presenter.playCard(cardId);
    }

    @Override
    public void onPreferenceChanged(String key) {
        // super runs before the detached guard, so the base class still sees every key change.
        super.onPreferenceChanged(key);
        if (!this.isAdded() || this.getContext() == null) {
            return;
        }
        // The key is matched against the key strings in the resources. The seats setting is
        // refreshed before it is read for last-round visibility.
        if (key.equals(this.getString(R.string.click_T132))) {
            this.presenter.refreshLastTrickShown();
            if (this.lastRoundLayout != null) {
                this.lastRoundLayout.setVisible(this.presenter.isLastTrickShown());
            }
        } else if (key.equals(this.getString(R.string.click_T131))) {
            // Only the presenter's cached flag is refreshed here. onChatMessage reads it when the
            // next caption arrives.
            this.presenter.refreshChatBubblesShown();
        }
    }

    @Override
    public void onZoneEnabled(Seat2 seat, boolean enabled) {
        if (!this.isAdded() || this.getContext() == null) {
            return;
        }
        switch (seat) {
            case LEFT:
                if (this.leftPlayerLayout != null) {
                    // setActive carries the enabled flag for that seat. USER is not routed, as in
                    // the other seat switches.
                    this.leftPlayerLayout.setActive(enabled);
                }
                return;
            case RIGHT:
                if (this.rightPlayerLayout != null) {
                    this.rightPlayerLayout.setActive(enabled);
                }
                return;
            case FRONT:
                if (this.frontPlayerLayout != null) {
                    this.frontPlayerLayout.setActive(enabled);
                }
                return;
            case USER:
            default:
        }
    }

    @Override
    public void onCardRemoved(Card card) {
        if (!this.isAdded() || this.getContext() == null) {
            return;
        }
        if (this.statusText != null) {
            // Any pending status text is cleared when a card leaves the user's hand.
            this.statusText.setText("");
        }
        if (this.userLayout != null) {
            this.userLayout.removeCard(card);
        }
    }

    @Override
    public void onTrickTaken(Seat2 seat, Runnable onDone) {
        if (!this.isAdded() || this.getContext() == null) {
            return;
        }
        if (this.tableLayout != null) {
            // onDone goes only to tableLayout.collectCards. If the fragment is detached or the
            // table is missing, it never runs.
            this.tableLayout.collectCards(seat, onDone);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // State is reset on every resume. Last-round visibility is then synced with the seats
        // setting, as in onPreferenceChanged.
        this.presenter.resetState();
        if (this.lastRoundLayout != null) {
            this.lastRoundLayout.setVisible(this.presenter.isLastTrickShown());
        }
    }

    @Override
    public void onHandChanged(Deck deck) {
        // A null deck leaves the current hand on screen.
        if (deck == null || !this.isAdded() || this.getContext() == null) {
            return;
        }
        if (this.userLayout != null) {
            this.userLayout.setCards(deck);
        }
    }

    @Override
    public void onTrump(Suit suit) {
        if (!this.isAdded() || this.getContext() == null) {
            return;
        }
        if (this.trampLayout != null) {
            // The trump suit is shown only in the small trump layout.
            this.trampLayout.setSuit(suit);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();
            if (id == R.id.share_btn) {
                // The share helper gets this fragment's current context.
                ShareHelper.share(this.getContext());
            } else if (id == R.id.chat_info) {
                if (this.chatMessageLayout != null) {
                    // Opens the chat panel. While it stays open, handleBack closes it instead of
                    // asking to leave.
                    this.chatMessageLayout.show();
                }
            }
        }
    }

    @Override
    public void onPlayableChanged(Deck deck) {
        if (deck == null || !this.isAdded() || this.getContext() == null) {
            return;
        }
        if (this.userLayout != null) {
            // Marks which cards in the hand may be played. A null deck keeps the previous marking.
            this.userLayout.enableMoves(deck);
        }
    }

    @Override
    public void onZoneName(Seat2 seat, String name) {
        if (!this.isAdded() || this.getContext() == null) {
            return;
        }
        // Same seat routing as the other zone callbacks. The name string is passed as given.
        switch (seat) {
            case LEFT:
                if (this.leftPlayerLayout != null) {
                    this.leftPlayerLayout.showName(name);
                }
                return;
            case RIGHT:
                if (this.rightPlayerLayout != null) {
                    this.rightPlayerLayout.showName(name);
                }
                return;
            case FRONT:
                if (this.frontPlayerLayout != null) {
                    this.frontPlayerLayout.showName(name);
                }
                return;
            case USER:
            default:
        }
    }

    @Override
    public void onTableCards(Deck deck, Map zoneMap) {
        if (!this.isAdded() || this.getContext() == null) {
            return;
        }
        if (this.tableLayout != null) {
            // The table layout gets both the cards and the zone map, and does the placement
            // itself.
            this.tableLayout.showCards(deck, zoneMap);
        }
    }

    @Override
    public void onZoneCardPlayed(Seat2 seat) {
        if (!this.isAdded() || this.getContext() == null) {
            return;
        }
        // The status text is cleared for every seat, USER included, before the seat switch.
        if (this.statusText != null) {
            this.statusText.setText("");
        }
        switch (seat) {
            case LEFT:
                if (this.leftPlayerLayout != null) {
                    // Clears the message shown at the seat that just played.
                    this.leftPlayerLayout.clearMessage();
                }
                return;
            case RIGHT:
                if (this.rightPlayerLayout != null) {
                    this.rightPlayerLayout.clearMessage();
                }
                return;
            case FRONT:
                if (this.frontPlayerLayout != null) {
                    this.frontPlayerLayout.clearMessage();
                }
                return;
            case USER:
            default:
        }
    }

    @Override
    public void onCardOnTable(Seat2 seat, Card card, Runnable onDone) {
        if (!this.isAdded() || this.getContext() == null) {
            return;
        }
        // playClickSound() runs before the deal animation. As in onTrickTaken, onDone depends on
        // tableLayout being present.
        this.playClickSound();
        if (this.tableLayout != null) {
            this.tableLayout.dealCard(seat, card, onDone);
        }
    }

    @Override
    public boolean handleBack() {
        // While chat is open, a back press only closes it, and no leave dialog appears.
        if (this.chatMessageLayout != null && this.chatMessageLayout.isOpen()) {
            this.chatMessageLayout.hide();
            return false;
        }
        // Otherwise a confirmation dialog asks before leaving the table.
        ConfirmDialogs.showDismissableDialog(this.getContext(), this.getResources().getString(R.string.T50), (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                // On confirm, leave is called before navigating to the party list. Any
                // other button only dismisses.
                this.presenter.leave();
                if (this.getMainActivity() != null) {
                    this.getMainActivity().navigateTo(ScreenType.PARTY_LIST);
                }
            }
            dialog.dismiss();
        });
        // Returns false on both paths. The actual leaving happens later, in the dialog callback.
        return false;
    }

    @Override
    public void onReset() {
        if (this.getMainActivity() != null) {
            // Unlike onSeatsReset, this goes back to the party list without a toast.
            this.getMainActivity().navigateTo(ScreenType.PARTY_LIST);
        }
    }

    @Override
    public void onSend(String text) {
        // The chat text is forwarded unchanged. Input is handled by the presenter.
        this.presenter.sendChat(text);
    }

    @Override
    public void onZoneInfo(Seat2 seat, String message, boolean isToast) {
        // This guard checks only the context, not isAdded(), and it also rejects a null seat or
        // message.
        if (seat == null || message == null || this.getContext() == null) {
            return;
        }
        if (this.statusText != null) {
            // Toast-style messages hide the status, set the text, and schedule showStatusTask for
            // 3000 ms (3 s). Other messages just clear the text.
            if (isToast) {
                this.statusText.setVisibility(View.INVISIBLE);
                // Worked cases: USER always gets win_level and ignores the message. LEFT with "x"
                // gets level_pord filled with "x". LEFT with "" gets level_pord filled with "◀".
                if (seat == Seat2.USER) {
                    this.statusText.setText(this.getResources().getString(R.string.win_level));
                } else if (message.length() > 0) {
                    this.statusText.setText(this.getResources().getString(R.string.level_pord, message));
                } else {
                    switch (seat) {
                        case LEFT:
                            this.statusText.setText(this.getResources().getString(R.string.level_pord, "◀"));
                            break;
                        case RIGHT:
                            this.statusText.setText(this.getResources().getString(R.string.level_pord, "▶"));
                            break;
                        case FRONT:
                            this.statusText.setText(this.getResources().getString(R.string.level_pord, "▲"));
                            break;
                        case USER:
                        default:
                            break;
                    }
                }
                // Removing before posting restarts the delay. For example, toasts at 0 s and 2 s
                // make the status reappear at 5 s, not at 3 s.
                handler.removeCallbacks(showStatusTask);
                handler.postDelayed(showStatusTask, 3000L);
            } else {
                this.statusText.setText("");
            }
        }
    }

    public void applyGameStart(PartyGameStartMessage message) {
        // Public entry point for a start message. The presenter applies it and then drives the
        // view callbacks.
        this.presenter.applyStart(message);
    }

    @Override
    public void onChatMessage(Caption caption) {
        if (caption != null) {
            // A bubble is queued only when the chat-bubble setting is on. The message list gets
            // every non-null caption either way.
            if (this.chatDialogLayout != null && this.presenter.isChatBubblesShown()) {
                this.chatDialogLayout.enqueue(caption);
            }
            if (this.chatMessageLayout != null) {
                this.chatMessageLayout.addMessage(caption);
            }
        }
    }

    public void applyTableState(PartyGameReturnMessage message) {
        // Public entry point for restoring a table. The state is handed to the presenter
        // unchanged.
        this.presenter.applyState(message);
    }
}
