/*
 * Runs the party lobby screen with four seats. It copies TicketPresenter state into seat views,
 * option icons, the start and fill buttons and a chat list, and passes user actions back to the
 * presenter: clicks, the Enter key and drags of seats 2 to 4 onto other seats or a remove zone.
 * The presenter calls back through TicketView methods such as onPlayerNChanged,
 * onReadinessNChanged and onMessage, and most of them return early once the fragment is no longer
 * added. onAttach registers with the presenter, onCreateView finds views and sets listeners,
 * onResume redraws everything and rebuilds the seat views, and onDestroyView clears the listeners
 * again. onDragStart and onDrag share draggedUserView.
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

import app.data.PartyChatMessage;
import app.data.PartyGameFinishMessage;
import app.data.PartyGameStartMessage;
import app.data.PartyJoinMessage;
import app.data.UserInfo;
import app.host.SessionClient;
import app.presenter.TicketPresenter;

import game.cards.UserState;

import beltabex.net.belka.R;
import beltabex.net.belka.ui.ChatMessageView;
import beltabex.net.belka.ui.ConfirmDialogs;
import beltabex.net.belka.ui.KickDialogHelper;
import beltabex.net.belka.ui.StatusDialogHelper;
import beltabex.net.belka.ui.UserView;

/**
 * The fragment is itself the presenter view and every listener it sets. onClick therefore routes
 * by view id, or by identity for seat views, and onDrag routes by the id of the container that got
 * the event.
 */
public class PartyFragment extends AnimatedFragment implements TicketPresenter.TicketView, View.OnClickListener, View.OnDragListener,
        View.OnKeyListener, UserView.UserDragListener {

    /**
     * User id of the last chat sender. A message from the same id right after it calls
     * hideMessageText. Reset to 0 in onResume.
     */
    private int lastSenderId;

    /**
     * Any of these can be null if the layout lacks the id. updateIcons checks each one on its own.
     */
    private ImageView flagIcon;
    private ImageView micIcon;
    private ImageView soundIcon;
    private ImageView lockIcon;
    private ImageView handIcon;
    private ImageView privateIcon;

    /**
     * partyCountView shows presenter.getCount(), and that same count goes into the invite share
     * text.
     */
    private TextView partyTitleView;
    private TextView partyCountView;
    private View fadeView;
    private View leaveButton;
    private View inviteButton;

    /**
     * startButton uses id party_action_button and its click calls startGame. fillButton uses id
     * party_cancel_button and its click calls fillParty.
     */
    private View startButton;
    private View fillButton;

    private ScrollView chatScroll;
    private LinearLayout chatContainer;
    private EditText chatInput;
    private View sendButton;

    /**
     * Only containers 2 to 4 and removeZone get this fragment as drag listener, so nothing can be
     * dropped on seat 1.
     */
    private ViewGroup seatContainer1;
    private ViewGroup seatContainer2;
    private ViewGroup seatContainer3;
    private ViewGroup seatContainer4;
    private ViewGroup removeZone;

    /**
     * ACTION_DRAG_ENTERED shows the pairing: dropHighlight1 to 3 belong to seat containers 2 to 4,
     * and dropHighlight4 belongs to removeZone.
     */
    private View dropHighlight1;
    private View dropHighlight2;
    private View dropHighlight3;
    private View dropHighlight4;

    /**
     * These stay null until bindSeatViews runs in onResume, and they are replaced on every resume.
     * Code that compares a view against them must read the current fields.
     */
    private UserView seatUserView1;
    private UserView seatUserView2;
    private UserView seatUserView3;
    private UserView seatUserView4;
    /**
     * Set by onDragStart. onDrag compares it with the seat views to choose a swap or a removal,
     * and ignores all drag events while it is null.
     */
    private UserView draggedUserView;

    /**
     * Created once in the constructor. The fragment instance and its presenter share one lifetime.
     */
    private final TicketPresenter presenter;
    /**
     * Holds the ready question dialog from onReadySet, so onReadyCleared can dismiss it and drop
     * it.
     */
    private DialogInterface activeDialog;
    /**
     * Shown in onResume after a load. hideStatusDialogTask dismisses it after the delay posted
     * there.
     */
    private androidx.appcompat.app.AlertDialog statusDialog;
    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread that owns the dialog.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable hideStatusDialogTask = new Runnable() {
        @Override
        public void run() {
            if (statusDialog != null) {
                statusDialog.dismiss();
            }

            // Drops any copy of this task still in the queue, so no later copy fires after this
            // run.
            handler.removeCallbacks(hideStatusDialogTask);
        }
    };
    /**
     * Set before the fragment is attached and applied in onAttach. If both are set, only the
     * invite is applied. The finish message then stays stored until a later attach.
     */
    private PartyJoinMessage pendingInvite;
    private PartyGameFinishMessage pendingFinish;

    /**
     * The presenter gets the session client and this view at construction. It is registered in
     * onAttach.
     */
    public PartyFragment(SessionClient sessionClient) {
        presenter = new TicketPresenter(sessionClient, this);
    }

    /**
     * Called in onCreateView before playEntranceAnimation, so the leave button, title and count
     * slide up and the fade view fades in with the entrance.
     */
    private void setupAnimatedViews() {
        addViews(ViewAnimator.AnimationKind.TranslationYUp, leaveButton, partyTitleView, partyCountView);
        addViews(ViewAnimator.AnimationKind.Alpha, fadeView);
    }

    /**
     * Seat views are created here, not in onCreateView, so they exist only after onResume has run. If
     * any of the four containers is missing, no seat view is created, and every updateSeat method
     * then returns at its null check.
     */
    private void bindSeatViews() {
        // UserView.create needs a context, so without one the seat views keep their previous
        // value.
        if (getContext() != null) {
            // Проверяем, что все контейнеры существуют
            if (seatContainer1 == null || seatContainer2 == null ||
                    seatContainer3 == null || seatContainer4 == null) {
                return;
            }

            // A resume without a new view must not stack a second set of seat views.
            seatContainer1.removeView(seatUserView1);
            seatContainer2.removeView(seatUserView2);
            seatContainer3.removeView(seatUserView3);
            seatContainer4.removeView(seatUserView4);

            // Each seat view starts invisible. updateSeatN shows it only if the slot is occupied,
            // and its click goes to the default branch of onClick.
            seatUserView1 = UserView.create(getContext(), seatContainer1);
            seatUserView1.setVisibility(View.INVISIBLE);
            seatUserView1.setOnClickListener(this);
            seatContainer1.addView(seatUserView1);

            seatUserView2 = UserView.create(getContext(), seatContainer2);
            seatUserView2.setVisibility(View.INVISIBLE);
            seatUserView2.setOnClickListener(this);
            seatContainer2.addView(seatUserView2);

            // Only seats 2 to 4 can be dragged, and only if presenter.isOwner() holds when the
            // views are bound. Seat 1 only ever gets a click listener.
            if (presenter.isOwner()) {
                seatUserView2.setDragListener(this);
            }

            seatUserView3 = UserView.create(getContext(), seatContainer3);
            seatUserView3.setVisibility(View.INVISIBLE);
            seatUserView3.setOnClickListener(this);
            seatContainer3.addView(seatUserView3);

            if (presenter.isOwner()) {
                seatUserView3.setDragListener(this);
            }

            seatUserView4 = UserView.create(getContext(), seatContainer4);
            seatUserView4.setVisibility(View.INVISIBLE);
            seatUserView4.setOnClickListener(this);
            seatContainer4.addView(seatUserView4);

            if (presenter.isOwner()) {
                seatUserView4.setDragListener(this);
            }
        }
    }

    /**
     * Navigation waits for the exit animation to end. The activity is checked again there because
     * the fragment may have been detached during the animation.
     */
    private void leaveToPartyList() {
        playExitAnimation(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (getMainActivity() != null) {
                    getMainActivity().navigateTo(ScreenType.PARTY_LIST);
                }
            }
        });
    }

    /**
     * Bits of getOptionFlags pick the icon images: 1 for mic, 2 for sound, 4 for lock, 8 for hand.
     * For example, kind 5 (binary 101) gives the first image for mic and lock and the second for
     * sound and hand.
     */
    private void updateIcons() {
        // The flag icon and the private icon come from isFlagged and isLocked. The middle four
        // come from bits of getOptionFlags.
        if (flagIcon != null) {
            flagIcon.setImageResource(presenter.isFlagged() ? R.drawable.party_flag_on : R.drawable.party_flag_off);
        }

        if (micIcon != null) {
            micIcon.setImageResource((presenter.getOptionFlags() & 1) == 1 ? R.drawable.party_mic_on : R.drawable.party_mic_off);
        }

        if (soundIcon != null) {
            soundIcon.setImageResource((presenter.getOptionFlags() & 2) == 2 ? R.drawable.party_sound_on : R.drawable.party_sound_off);
        }

        if (lockIcon != null) {
            lockIcon.setImageResource((presenter.getOptionFlags() & 4) == 4 ? R.drawable.party_lock_on : R.drawable.party_lock_off);
        }

        if (handIcon != null) {
            handIcon.setImageResource((presenter.getOptionFlags() & 8) == 8 ? R.drawable.party_hand_on : R.drawable.party_hand_off);
        }

        if (privateIcon != null) {
            privateIcon.setImageResource(presenter.isLocked() ? R.drawable.party_private_on : R.drawable.party_private_off);
        }
    }

    /**
     * Bits of getIpFlags mark seats 1 to 4 with the masks 1, 2, 4 and 8. For example, 6 sets
     * setIP(true) on seats 2 and 3 only. An empty slot hides the view but keeps its old user data.
     */
    private void updateSeat1() {
        if (seatUserView1 == null) {
            return;
        }

        // An occupied slot fills name, rating, id and ignore state before the IP mark is applied
        // from its bit.
        if (presenter.isPlayer0Occupied()) {
            seatUserView1.setVisibility(View.VISIBLE);
            seatUserView1.setNameAndRating(presenter.getPlayer0().getName(), presenter.getPlayer0().getRating());
            seatUserView1.setUserID(presenter.getPlayer0().getId());
            seatUserView1.setIgnore(presenter.isPlayer0Ignored());
            seatUserView1.setIP((presenter.getIpFlags() & 1) == 1);
        } else {
            seatUserView1.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same as updateSeat1 for player 1 with mask 2. For example, getIpFlags 3 marks seats 1 and 2.
     */
    private void updateSeat2() {
        if (seatUserView2 == null) {
            return;
        }

        if (presenter.isPlayer1Occupied()) {
            seatUserView2.setVisibility(View.VISIBLE);
            seatUserView2.setNameAndRating(presenter.getPlayer1().getName(), presenter.getPlayer1().getRating());
            seatUserView2.setUserID(presenter.getPlayer1().getId());
            seatUserView2.setIgnore(presenter.isPlayer1Ignored());
            seatUserView2.setIP((presenter.getIpFlags() & 2) == 2);
        } else {
            seatUserView2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Player 2 with mask 4. For example, getIpFlags 12 marks seats 3 and 4.
     */
    private void updateSeat3() {
        if (seatUserView3 == null) {
            return;
        }

        if (presenter.isPlayer2Occupied()) {
            seatUserView3.setVisibility(View.VISIBLE);
            seatUserView3.setNameAndRating(presenter.getPlayer2().getName(), presenter.getPlayer2().getRating());
            seatUserView3.setUserID(presenter.getPlayer2().getId());
            seatUserView3.setIgnore(presenter.isPlayer2Ignored());
            seatUserView3.setIP((presenter.getIpFlags() & 4) == 4);
        } else {
            seatUserView3.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Player 3 with mask 8, the highest seat bit read here.
     */
    private void updateSeat4() {
        if (seatUserView4 == null) {
            return;
        }

        if (presenter.isPlayer3Occupied()) {
            seatUserView4.setVisibility(View.VISIBLE);
            seatUserView4.setNameAndRating(presenter.getPlayer3().getName(), presenter.getPlayer3().getRating());
            seatUserView4.setUserID(presenter.getPlayer3().getId());
            seatUserView4.setIgnore(presenter.isPlayer3Ignored());
            seatUserView4.setIP((presenter.getIpFlags() & 8) == 8);
        } else {
            seatUserView4.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * An empty seat gets UserState.NONE, so a readiness mark left by a player who went away is
     * cleared even though the view also becomes invisible.
     */
    private void updateSeat1State() {
        if (seatUserView1 == null) {
            return;
        }

        if (presenter.isPlayer0Occupied()) {
            seatUserView1.setState(presenter.getReadiness0());
        } else {
            seatUserView1.setState(UserState.NONE);
        }
    }

    /**
     * Uses getReadiness1 for seat view 2. The indices are offset by one, like the updateSeat
     * methods.
     */
    private void updateSeat2State() {
        if (seatUserView2 == null) {
            return;
        }

        if (presenter.isPlayer1Occupied()) {
            seatUserView2.setState(presenter.getReadiness1());
        } else {
            seatUserView2.setState(UserState.NONE);
        }
    }

    private void updateSeat3State() {
        if (seatUserView3 == null) {
            return;
        }

        if (presenter.isPlayer2Occupied()) {
            seatUserView3.setState(presenter.getReadiness2());
        } else {
            seatUserView3.setState(UserState.NONE);
        }
    }

    private void updateSeat4State() {
        if (seatUserView4 == null) {
            return;
        }

        if (presenter.isPlayer3Occupied()) {
            seatUserView4.setState(presenter.getReadiness3());
        } else {
            seatUserView4.setState(UserState.NONE);
        }
    }

    /**
     * A presenter callback can arrive after the fragment is detached. The guard turns such late
     * calls into no-ops.
     */
    @Override
    public void onReadiness0Changed() {
        if (!isAdded() || getContext() == null) {
            return;
        }

        updateSeat1State();
    }

    /**
     * A change in any slot can change both button rules, so the buttons are recomputed before the
     * seat view for player 3 is updated.
     */
    @Override
    public void onPlayer3Changed() {
        if (!isAdded() || getContext() == null) {
            return;
        }

        if (startButton == null || fillButton == null) {
            return;
        }

        // Rule shared with the other slot callbacks and onResume: the start button is shown only
        // when isSlotsDone holds, and the fill button when canStart or isPending holds. Keep
        // all five copies the same.
        startButton.setVisibility(presenter.isSlotsDone() ? View.VISIBLE : View.INVISIBLE);
        // When canStart holds, the fill button is shown whatever isPending returns.
        if (presenter.canStart()) {
            fillButton.setVisibility(View.VISIBLE);
        } else {
            fillButton.setVisibility(presenter.isPending() ? View.VISIBLE : View.INVISIBLE);
        }

        updateSeat4();
    }

    @Override
    public void onPlayer2Changed() {
        if (!isAdded() || getContext() == null) {
            return;
        }

        if (startButton == null || fillButton == null) {
            return;
        }

        startButton.setVisibility(presenter.isSlotsDone() ? View.VISIBLE : View.INVISIBLE);
        if (presenter.canStart()) {
            fillButton.setVisibility(View.VISIBLE);
        } else {
            fillButton.setVisibility(presenter.isPending() ? View.VISIBLE : View.INVISIBLE);
        }

        updateSeat3();
    }

    @Override
    public void onReadiness2Changed() {
        if (!isAdded() || getContext() == null) {
            return;
        }

        updateSeat3State();
    }

    /**
     * Builds one chat row per message and appends it to chatContainer. A message from the same id
     * as the one just before it hides its text. For example, senders 7, 7, 9, 7 hide text only on
     * the second message, because 9 resets the comparison.
     */
    @Override
    public void onMessage(PartyChatMessage message) {
        if (!isAdded() || getContext() == null) {
            return;
        }

        // A null message adds no row and leaves lastSenderId unchanged.
        if (message == null) {
            return;
        }

        try {
            if (chatContainer == null || chatScroll == null) {
                return;
            }

            // Messages from the user (isSelf) go on the right, all others on the left.
            ChatMessageView chatView = presenter.isSelf(message.getSenderId()) ? ChatMessageView.inflateRight(getContext(), chatContainer) : ChatMessageView.inflateLeft(getContext(), chatContainer);
            chatView.bind(message.getSenderName(), message.getText());
            // lastSenderId is updated only when the sender differs, so a run of messages from one
            // sender keeps comparing against that sender.
            if (lastSenderId == message.getSenderId()) {
                chatView.hideMessageText();
            } else {
                lastSenderId = message.getSenderId();
            }

            chatContainer.addView(chatView);
            // The scroll is posted, so it runs after the new row has been laid out and has its
            // final top.
            chatScroll.post(() -> chatScroll.scrollTo(chatView.getLeft(), chatView.getTop()));
        } catch (Throwable e) {
            Log.e("FRAGMENT", "( PartyFragment ) -> onChatMessage()", e);
        }
    }

    /**
     * Shows a toast only. No seat or button state changes here.
     */
    @Override
    public void onSeatsNotFull() {
        showStringResToast(R.string.seats_not_full);
    }

    @Override
    public void onReadiness1Changed() {
        if (!isAdded() || getContext() == null) {
            return;
        }

        updateSeat2State();
    }

    /**
     * The view is registered with the presenter before a pending invite or finish message is
     * applied.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter.registerView();

        // Each pending message is cleared after use, so a later attach does not apply it a second
        // time.
        if (pendingInvite != null) {
            presenter.reset(pendingInvite);
            pendingInvite = null;
        } else if (pendingFinish != null) {
            presenter.loadFrom(pendingFinish);
            pendingFinish = null;
        }
    }

    /**
     * Only read in onAttach. Calling it after the fragment is attached keeps the message until the
     * next attach.
     */
    public void setPendingFinish(PartyGameFinishMessage finish) {
        pendingFinish = finish;
    }

    /**
     * Takes priority over a stored finish message in onAttach.
     */
    public void setPendingInvite(PartyJoinMessage invite) {
        pendingInvite = invite;
    }

    @Override
    public void onReadiness3Changed() {
        if (!isAdded() || getContext() == null) {
            return;
        }

        updateSeat4State();
    }

    /**
     * The presenter asks the user to confirm readiness. A dialog left open is closed by
     * onReadyCleared or onLobbyClosed.
     */
    @Override
    public void onReadySet() {
        if (!isAdded() || getContext() == null) {
            return;
        }

        // Kept in activeDialog so onReadyCleared can close it. Negative calls declineGame, positive calls
        // acceptGame, and any other button only dismisses.
        activeDialog = ConfirmDialogs.createConfirmDialog(getContext(), requireContext().getString(R.string.party_ready_question), (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    presenter.declineGame();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    presenter.acceptGame();
                    break;
            }

            dialog.dismiss();
        });
    }

    /**
     * Looks up every child view and sets listeners. Each lookup may be null and is checked before
     * use. Seat views are not created here but in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_party, container, false);
        leaveButton = view.findViewById(R.id.party_leave_button);
        partyTitleView = view.findViewById(R.id.party_title);
        partyCountView = view.findViewById(R.id.party_count);

        // Находим контейнеры для посадочных мест
        seatContainer1 = view.findViewById(R.id.party_seat_1);
        seatContainer2 = view.findViewById(R.id.party_seat_2);
        seatContainer3 = view.findViewById(R.id.party_seat_3);
        seatContainer4 = view.findViewById(R.id.party_seat_4);
        removeZone = view.findViewById(R.id.party_remove_zone);

        // Устанавливаем слушатели перетаскивания
        if (seatContainer2 != null) {
            seatContainer2.setOnDragListener(this);
        }

        if (seatContainer3 != null) {
            seatContainer3.setOnDragListener(this);
        }

        if (seatContainer4 != null) {
            seatContainer4.setOnDragListener(this);
        }

        if (removeZone != null) {
            removeZone.setOnDragListener(this);
        }

        flagIcon = view.findViewById(R.id.party_flag_icon);
        micIcon = view.findViewById(R.id.party_mic_icon);
        soundIcon = view.findViewById(R.id.party_sound_icon);
        lockIcon = view.findViewById(R.id.party_lock_icon);
        handIcon = view.findViewById(R.id.party_hand_icon);
        privateIcon = view.findViewById(R.id.party_private_icon);

        dropHighlight1 = view.findViewById(R.id.party_drop_highlight_1);
        dropHighlight2 = view.findViewById(R.id.party_drop_highlight_2);
        dropHighlight3 = view.findViewById(R.id.party_drop_highlight_3);
        dropHighlight4 = view.findViewById(R.id.party_drop_highlight_4);
        chatScroll = view.findViewById(R.id.party_chat_scroll);
        chatContainer = view.findViewById(R.id.party_chat_list);
        chatInput = view.findViewById(R.id.party_chat_input);
        sendButton = view.findViewById(R.id.party_send_button);
        fadeView = view.findViewById(R.id.party_fade);
        inviteButton = view.findViewById(R.id.party_invite_button);
        startButton = view.findViewById(R.id.party_action_button);
        fillButton = view.findViewById(R.id.party_cancel_button);
        // Every click listener is this fragment, and onClick tells the buttons apart by view id.
        if (leaveButton != null) {
            leaveButton.setOnClickListener(this);
        }

        if (inviteButton != null) {
            inviteButton.setOnClickListener(this);
        }

        if (startButton != null) {
            startButton.setOnClickListener(this);
        }

        if (fillButton != null) {
            fillButton.setOnClickListener(this);
        }

        if (sendButton != null) {
            sendButton.setOnClickListener(this);
        }

        // Enter on a key down sends the chat through onKey, the same way the send button does.
        if (chatInput != null) {
            chatInput.setOnKeyListener(this);
        }

        // The views must be registered with the animator before the entrance animation starts.
        setupAnimatedViews();
        playEntranceAnimation();
        return view;
    }

    /**
     * Clears every listener set in onCreateView before super.onDestroyView(). A listener added there needs a
     * matching clear here.
     */
    @Override
    public void onDestroyView() {
        if (leaveButton != null) {
            leaveButton.setOnClickListener(null);
        }

        if (inviteButton != null) {
            inviteButton.setOnClickListener(null);
        }

        if (startButton != null) {
            startButton.setOnClickListener(null);
        }

        if (fillButton != null) {
            fillButton.setOnClickListener(null);
        }

        if (sendButton != null) {
            sendButton.setOnClickListener(null);
        }

        if (chatInput != null) {
            chatInput.setOnKeyListener(null);
        }

        // Releases the drag listeners set in onCreateView on the same four views.
        if (seatContainer2 != null) {
            seatContainer2.setOnDragListener(null);
        }

        if (seatContainer3 != null) {
            seatContainer3.setOnDragListener(null);
        }

        if (seatContainer4 != null) {
            seatContainer4.setOnDragListener(null);
        }

        if (removeZone != null) {
            removeZone.setOnDragListener(null);
        }

        super.onDestroyView();
    }

    /**
     * The byte code is handed straight to the error toast, and no other state changes.
     */
    @Override
    public void onCommand(byte code) {
        showErrorCodeToast(code);
    }

    /**
     * A closed connection ends the screen with PendingAction.DISCONNECT.
     */
    @Override
    public void onDisconnect() {
        // Without an activity, a disconnect changes nothing on this screen.
        if (getMainActivity() != null) {
            getMainActivity().showLogin(LoginFragment.PendingAction.DISCONNECT);
        }
    }

    /**
     * Refreshes the ignore flags of seats 2 to 4 only. If any of those three views is still null,
     * not even the toast is shown.
     */
    @Override
    public void onIgnoreChanged() {
        if (!isAdded() || getContext() == null) {
            return;
        }

        if (seatUserView2 == null || seatUserView3 == null || seatUserView4 == null) {
            return;
        }

        seatUserView2.setIgnore(presenter.isPlayer1Ignored());
        seatUserView3.setIgnore(presenter.isPlayer2Ignored());
        seatUserView4.setIgnore(presenter.isPlayer3Ignored());
        showStringResToast(R.string.ignore_list_changed);
    }

    /**
     * Seat views 2 to 4 call this only if presenter.isOwner() held when bindSeatViews set them as
     * drag sources.
     */
    @Override
    public void onDragStart(UserView userView) {
        this.draggedUserView = userView;
    }

    /**
     * Full redraw from the presenter. bindSeatViews must come before the updateSeat calls, which
     * do nothing while the seat views are null. The chat is cleared and lastSenderId reset
     * together, so the first message after a redraw always shows its text.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (partyCountView != null) {
            partyCountView.setText("" + presenter.getCount());
        }

        updateIcons();
        bindSeatViews();
        if (inviteButton != null) {
            // Only the owner sees the invite button. The other buttons follow the same rules as
            // the slot callbacks.
            inviteButton.setVisibility(presenter.isOwner() ? View.VISIBLE : View.INVISIBLE);
        }

        if (startButton != null) {
            startButton.setVisibility(presenter.isSlotsDone() ? View.VISIBLE : View.INVISIBLE);
        }

        if (fillButton != null) {
            if (presenter.canStart()) {
                fillButton.setVisibility(View.VISIBLE);
            } else {
                fillButton.setVisibility(presenter.isPending() ? View.VISIBLE : View.INVISIBLE);
            }
        }

        updateSeat1();
        updateSeat2();
        updateSeat3();
        updateSeat4();
        updateSeat1State();
        updateSeat2State();
        updateSeat3State();
        updateSeat4State();
        lastSenderId = 0;
        if (chatContainer != null) {
            chatContainer.removeAllViews();
        }

        // clearLoaded runs first, so the status dialog and its sound come once per load and not on
        // every later resume.
        if (presenter.isLoaded()) {
            presenter.clearLoaded();
            // isDone picks the error sound, otherwise the alert sound plays. isDone is also passed
            // on to the dialog.
            if (presenter.isDone()) {
                playErrorSound();
            } else {
                playAlertSound();
            }

            statusDialog = StatusDialogHelper.show(getContext(), presenter.getRatio(), presenter.isDone(), presenter.isReady(), presenter.isMarked(), presenter.isPaused(), presenter.getLevel());
            // 8000 milliseconds, so the status dialog closes on its own after 8 seconds unless the
            // user dismisses it first.
            handler.postDelayed(hideStatusDialogTask, 8000L);
        }
    }

    /**
     * Buttons are matched by view id. Seat views have no case of their own and fall into default,
     * where they are matched by identity against the current seat fields.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        int id = view.getId();
        switch (id) {
            case R.id.party_leave_button:
                handleBack();
                break;
            case R.id.party_invite_button:
                // The share text is the invite string, then ": ", then the count. For example, a
                // count of 42 gives the invite text followed by ": 42".
                String shareText = requireContext().getString(R.string.party_invite_text) + ": " + presenter.getCount();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                sendIntent.setType("text/plain");
                // resolveActivity returns null when no app can handle ACTION_SEND, so in that case
                // nothing is started and startActivity cannot fail.
                if (getActivity() != null && sendIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    getActivity().startActivity(sendIntent);
                }
                break;
            case R.id.party_action_button:
                presenter.startGame();
                break;
            case R.id.party_cancel_button:
                presenter.fillParty();
                break;
            case R.id.party_send_button:
                if (chatInput != null) {
                    // The input is trimmed first. Text made only of spaces sends nothing and stays
                    // in the field.
                    String chatMessage = chatInput.getText().toString().trim();
                    if (chatMessage.length() > 0) {
                        presenter.sendChat(chatMessage);
                        chatInput.setText("");
                    }
                }
                break;
            default:
                // placed starts true, but a view that matches no seat leaves member null and
                // returns at the next check.
                UserInfo member = null;
                boolean ignored = false;
                boolean placed = true;

                if (view == seatUserView1) {
                    member = presenter.getPlayer0();
                    ignored = presenter.isPlayer0Ignored();
                    placed = presenter.canManagePlayer0();
                } else if (view == seatUserView2) {
                    member = presenter.getPlayer1();
                    ignored = presenter.isPlayer1Ignored();
                    placed = presenter.canManagePlayer1();
                } else if (view == seatUserView3) {
                    member = presenter.getPlayer2();
                    ignored = presenter.isPlayer2Ignored();
                    placed = presenter.canManagePlayer2();
                } else if (view == seatUserView4) {
                    member = presenter.getPlayer3();
                    ignored = presenter.isPlayer3Ignored();
                    placed = presenter.canManagePlayer3();
                }

                // Empty slots, guests and the user's own seat open no dialog.
                if (member == null || member.isGuest() || presenter.isSelf(member.getId())) {
                    return;
                }

                // When the slot's canManagePlayerN call holds, the action dialog opens: neutral calls
                // unignore with the member id, negative calls ignore. Otherwise only the info
                // dialog is shown.
                if (placed) {
                    UserInfo finalMember = member;
                    KickDialogHelper.showKickDialog(getContext(), finalMember, ignored, (dialog, which) -> {
                        switch (which) {
                            case DialogInterface.BUTTON_NEUTRAL:
                                presenter.unignore(finalMember.getId());
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                presenter.ignore(finalMember);
                                break;
                        }

                        dialog.dismiss();
                    });
                } else {
                    KickDialogHelper.show(getContext(), member, ignored);
                }
                break;
        }
    }

    /**
     * Handles drags for seat containers 2 to 4 and the remove zone. Returning false on
     * ACTION_DRAG_STARTED means Android sends that view no more events for the drag.
     */
    @Override
    public boolean onDrag(View v, DragEvent event) {
        if (draggedUserView == null) {
            return false;
        }

        try {
            final int action = event.getAction();
            if (action == DragEvent.ACTION_DRAG_STARTED) {
                // Only drags whose clip description has text/plain are accepted. Any other drag is
                // refused for this view.
                if (event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                    // ACTION_DRAG_STARTED reaches every listening container, so this block can run
                    // up to four times per drag. Each step only sets a fixed value.
                    draggedUserView.setVisibility(View.INVISIBLE);
                    // The highlight of the dragged seat's own container is not shown. For example,
                    // dragging seat view 2 shows dropHighlight2, 3 and 4 but not dropHighlight1.
                    if (dropHighlight1 != null && draggedUserView != seatUserView2) {
                        dropHighlight1.setVisibility(View.VISIBLE);
                    }

                    if (dropHighlight2 != null && draggedUserView != seatUserView3) {
                        dropHighlight2.setVisibility(View.VISIBLE);
                    }

                    if (dropHighlight3 != null && draggedUserView != seatUserView4) {
                        dropHighlight3.setVisibility(View.VISIBLE);
                    }

                    if (dropHighlight4 != null) {
                        dropHighlight4.setVisibility(View.VISIBLE);
                    }

                    v.invalidate();
                    return true;
                }

                return false;
            }

            // Entering a target makes its highlight active and resets the others. For example,
            // entering party_seat_3 gives dropHighlight2 the active seat drawable and gives
            // dropHighlight4 the plain drop drawable.
            if (action == DragEvent.ACTION_DRAG_ENTERED) {
                switch (v.getId()) {
                    case R.id.party_seat_2:
                        if (dropHighlight1 != null) {
                            dropHighlight1.setBackgroundResource(R.drawable.seat_target_active);
                        }

                        if (dropHighlight2 != null) {
                            dropHighlight2.setBackgroundResource(R.drawable.seat_target);
                        }

                        if (dropHighlight3 != null) {
                            dropHighlight3.setBackgroundResource(R.drawable.seat_target);
                        }

                        if (dropHighlight4 != null) {
                            dropHighlight4.setBackgroundResource(R.drawable.drop_target);
                        }

                        break;
                    case R.id.party_seat_3:
                        if (dropHighlight1 != null) {
                            dropHighlight1.setBackgroundResource(R.drawable.seat_target);
                        }

                        if (dropHighlight2 != null) {
                            dropHighlight2.setBackgroundResource(R.drawable.seat_target_active);
                        }

                        if (dropHighlight3 != null) {
                            dropHighlight3.setBackgroundResource(R.drawable.seat_target);
                        }

                        if (dropHighlight4 != null) {
                            dropHighlight4.setBackgroundResource(R.drawable.drop_target);
                        }

                        break;
                    case R.id.party_seat_4:
                        if (dropHighlight1 != null) {
                            dropHighlight1.setBackgroundResource(R.drawable.seat_target);
                        }

                        if (dropHighlight2 != null) {
                            dropHighlight2.setBackgroundResource(R.drawable.seat_target);
                        }

                        if (dropHighlight3 != null) {
                            dropHighlight3.setBackgroundResource(R.drawable.seat_target_active);
                        }

                        if (dropHighlight4 != null) {
                            dropHighlight4.setBackgroundResource(R.drawable.drop_target);
                        }

                        break;
                    case R.id.party_remove_zone:
                        if (dropHighlight1 != null) {
                            dropHighlight1.setBackgroundResource(R.drawable.seat_target);
                        }

                        if (dropHighlight2 != null) {
                            dropHighlight2.setBackgroundResource(R.drawable.seat_target);
                        }

                        if (dropHighlight3 != null) {
                            dropHighlight3.setBackgroundResource(R.drawable.seat_target);
                        }

                        if (dropHighlight4 != null) {
                            dropHighlight4.setBackgroundResource(R.drawable.drop_target_active);
                        }

                        break;
                }

                return true;
            }

            // A drop maps the pair of seats to a signal, whichever way the drag went: seats 2 and
            // 3 give swapPlayers1And2, seats 3 and 4 give swapPlayers2And3, seats 2 and 4 give
            // swapPlayers1And3. Dropping a seat on its own container sends nothing.
            if (action == DragEvent.ACTION_DROP) {
                switch (v.getId()) {
                    case R.id.party_seat_2:
                        if (draggedUserView == seatUserView3) {
                            presenter.swapPlayers1And2();
                        } else if (draggedUserView == seatUserView4) {
                            presenter.swapPlayers1And3();
                        }
                        break;
                    case R.id.party_seat_3:
                        if (draggedUserView == seatUserView2) {
                            presenter.swapPlayers1And2();
                        } else if (draggedUserView == seatUserView4) {
                            presenter.swapPlayers2And3();
                        }
                        break;
                    case R.id.party_seat_4:
                        if (draggedUserView == seatUserView2) {
                            presenter.swapPlayers1And3();
                        } else if (draggedUserView == seatUserView3) {
                            presenter.swapPlayers2And3();
                        }
                        break;
                    // On the remove zone the dragged seat picks the channel call: seat 2 gives
                    // removePlayer1, seat 3 gives removePlayer2, seat 4 gives removePlayer3.
                    case R.id.party_remove_zone:
                        if (draggedUserView == seatUserView2) {
                            presenter.removePlayer1();
                        } else if (draggedUserView == seatUserView3) {
                            presenter.removePlayer2();
                        } else if (draggedUserView == seatUserView4) {
                            presenter.removePlayer3();
                        }

                        break;
                }

                // The presenter call only sends the request. The seat views change later through
                // the onPlayerNChanged callbacks.
                v.invalidate();
                return true;
            }

            // Runs for each container that accepted the drag. It shows the dragged seat view again
            // and hides all four highlights, whether or not a drop happened.
            if (action == DragEvent.ACTION_DRAG_ENDED) {
                draggedUserView.setVisibility(View.VISIBLE);
                if (dropHighlight1 != null) {
                    dropHighlight1.setVisibility(View.INVISIBLE);
                }

                if (dropHighlight2 != null) {
                    dropHighlight2.setVisibility(View.INVISIBLE);
                }

                if (dropHighlight3 != null) {
                    dropHighlight3.setVisibility(View.INVISIBLE);
                }

                if (dropHighlight4 != null) {
                    dropHighlight4.setVisibility(View.INVISIBLE);
                }

                v.invalidate();
                return true;
            }
        } catch (Exception e) {
            Log.e("GAME", "onDrag", e);
        }

        // Other actions, such as location updates or exiting a target, reach this point and are
        // accepted without any change.
        return true;
    }

    /**
     * Only key-down events are handled. Enter is consumed even when the trimmed text is empty, and
     * any other key goes on to the default handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
            if (chatInput != null) {
                String chatMessage = chatInput.getText().toString().trim();
                if (chatMessage.length() > 0) {
                    presenter.sendChat(chatMessage);
                    chatInput.setText("");
                }
            }

            return true;
        }

        return false;
    }

    @Override
    public void onLobbyClosed() {
        // The ready dialog is closed before the exit animation starts, so it cannot stay open over
        // the party list.
        onReadyCleared();
        leaveToPartyList();
    }

    @Override
    public void onGameStart(PartyGameStartMessage message) {
        if (!isAdded() || getContext() == null) {
            return;
        }

        // The start message goes to the activity, which takes over from this screen.
        if (getMainActivity() != null) {
            getMainActivity().showPartyGameStart(message);
        }
    }

    /**
     * The leave button in onClick also calls this method.
     */
    @Override
    public boolean handleBack() {
        // The screen is left only on the positive button, after presenter.leave. The method
        // returns false whatever the user picks.
        ConfirmDialogs.showDismissableDialog(getContext(), requireContext().getString(R.string.party_leave_confirm), (dialog, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                presenter.leave();
                leaveToPartyList();
            }

            dialog.dismiss();
        });
        return false;
    }

    @Override
    public void onPlayer1Changed() {
        if (!isAdded() || getContext() == null) {
            return;
        }

        if (startButton == null || fillButton == null) {
            return;
        }

        startButton.setVisibility(presenter.isSlotsDone() ? View.VISIBLE : View.INVISIBLE);
        if (presenter.canStart()) {
            fillButton.setVisibility(View.VISIBLE);
        } else {
            fillButton.setVisibility(presenter.isPending() ? View.VISIBLE : View.INVISIBLE);
        }

        updateSeat2();
    }

    /**
     * activeDialog is set to null, so a second call, for example from onLobbyClosed, does nothing.
     */
    @Override
    public void onReadyCleared() {
        if (activeDialog != null) {
            activeDialog.dismiss();
            activeDialog = null;
        }
    }

    /**
     * Same button rules as the other slot callbacks, followed by a refresh of seat view 1.
     */
    @Override
    public void onPlayer0Changed() {
        if (!isAdded() || getContext() == null) {
            return;
        }

        if (startButton == null || fillButton == null) {
            return;
        }

        startButton.setVisibility(presenter.isSlotsDone() ? View.VISIBLE : View.INVISIBLE);
        if (presenter.canStart()) {
            fillButton.setVisibility(View.VISIBLE);
        } else {
            fillButton.setVisibility(presenter.isPending() ? View.VISIBLE : View.INVISIBLE);
        }

        updateSeat1();
    }
}
