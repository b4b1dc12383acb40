package beltabex.net.belka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipDescription;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.screen.GameFragment3;
import app.screen.LockedListFragment;
import app.screen.LoginFragment;
import app.screen.MenuFragment;
import app.screen.PartyFragment;
import app.screen.PartyListFragment;
import app.screen.TableFragment;
import server.GameServer;

/**
 * Drives the app as a user would: MainActivity started the way Android starts it, against the stand-in
 * server on 127.0.0.1, in landscape as the manifest asks, with typed text and clicks and the main looper idled between steps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public abstract class AppTest {
    protected static GameServer server;
    protected MainActivity activity;
    protected ActivityController<MainActivity> controller;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GameServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void launch() {
        start();
        waitFor(LoginFragment.class);
    }

    /** Builds and resumes MainActivity as Android starts it, after closing the one before. */
    protected void start() {
        if (controller != null) close();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** An activity left open would log in again from a game screen once its server is gone, into the next class's. */
    @After
    public void close() {
        if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
    }

    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Idles the main looper (animations, posts from the network threads) until the condition holds, for
     * 15 s of looper time and at least 10 s of real time (the stand-in answers in real time).
     */
    protected boolean waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        for (int i = 0; i < 150 || System.currentTimeMillis() < end; i++) {
            if (condition.getAsBoolean()) return true;
            idle(100);
        }
        return condition.getAsBoolean();
    }

    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @SuppressWarnings("unchecked")
    protected <T> T waitFor(Class<T> type) {
        waitUntil(() -> type.isInstance(screen()) && screen().isResumed());
        assertEquals(type, screen().getClass());
        return (T) screen();
    }

    protected <T extends View> T view(int id) {
        T view = activity.findViewById(id);
        assertTrue("view shown: " + activity.getResources().getResourceEntryName(id), view != null);
        return view;
    }

    protected void type(int id, String text) {
        EditText input = view(id);
        input.requestFocus();
        input.setText(text);
    }

    protected void click(int id) {
        assertTrue("shown", view(id).isShown());
        assertTrue(view(id).performClick());
        idle(100);
    }

    /** A finger's tap on the view where it shows, through the window (list rows take taps this way). */
    protected void tap(View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f, y = at[1] + target.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /** Long-presses a view, which starts its drag, and drops it on the target. */
    protected void drag(View from, View to) {
        assertTrue(from.performLongClick());
        ClipDescription text = new ClipDescription("", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN});
        for (int action : new int[]{DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DRAG_ENTERED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED}) {
            to.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setClipDescription(text).setLocalState(from).build());
        }
        idle(100);
    }

    protected void back() {
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle(100);
    }

    protected String toast() {
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected Dialog dialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Logs in with the stand-in's seeded account (or the given one) and waits for the main menu. */
    protected MenuFragment login(String mail, String password) {
        type(R.id.input_login, mail);
        type(R.id.input_password, password);
        click(R.id.button_login);
        return waitFor(MenuFragment.class);
    }

    protected MenuFragment login() {
        return login("player@example.com", "secret1");
    }

    /** Logs in and joins the stand-in's own party 1001 by its code; its lobby opens. */
    protected void joinPartyOne() {
        login();
        click(R.id.party_list_button);
        waitFor(PartyListFragment.class);
        type(R.id.party_code_input, "1001");
        click(R.id.join_button);
        waitFor(PartyFragment.class);
    }

    /** From the menu: joins the stand-in's locked table 1 by its number; its lobby opens. */
    protected void joinLockedTableOne() {
        click(R.id.locked_list_button);
        waitFor(LockedListFragment.class);
        type(R.id.join_number_field, "1");
        click(R.id.join_number_button);
        waitFor(TableFragment.class);
    }

    /** From the menu: joins the stand-in's locked table 1, answers its ready prompt and waits for the game. */
    protected void playAtLockedTableOne() {
        joinLockedTableOne();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(GameFragment3.class);
    }
}
