/*
 * A single landscape activity hosts the game's screens in one fragment container, switches between
 * them on request, and plays short interface sounds. onCreate creates the session before the first
 * navigateTo, because navigation and the message handlers return early while it is null. Most
 * screens are cached in fields and reused. Each message handler stores its data on the cached
 * screen and then opens it, so the screen has the data when it appears. A preference listener,
 * built in the constructor and registered in onCreate, refreshes the background, switches sound on
 * or off, and passes every changed key to the current screen. Back presses close an open popup
 * before anything else.
 */
package beltabex.net.belka;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.host.PrefsHelper;
import app.host.SessionClient;

import app.screen.AboutFragment;
import app.screen.AnimatedFragment;
import app.screen.CloseFragment;
import app.screen.ControlsFragment;
import app.screen.EmojiFragment;
import app.screen.GameFragment;
import app.screen.GameFragment2;
import app.screen.GameFragment3;
import app.screen.IgnoreFragment;
import app.screen.LanguageFragment;
import app.screen.LoadingFragment;
import app.screen.LockedListFragment;
import app.screen.LoginFragment;
import app.screen.MenuFragment;
import app.screen.NamePasswordFragment;
import app.screen.PartyCreateFragment;
import app.screen.PartyFragment;
import app.screen.PartyListFragment;
import app.screen.RegisterFragment;
import app.screen.RestoreFragment;
import app.screen.ScreenType;
import app.screen.SplashFragment;
import app.screen.TableFragment;
import app.screen.TopListFragment;
import app.screen.WelcomeFragment;

import app.data.LockedGameFinishMasterMessage;
import app.data.LockedGameFinishMessage;
import app.data.LockedGameFinishViewerMessage;
import app.data.LockedGameJoinMessage;
import app.data.LockedGameStartMessage;
import app.data.LockedJoinMessage;
import app.data.PartyGameFinishMessage;
import app.data.PartyGameReturnMessage;
import app.data.PartyGameStartMessage;
import app.data.PartyJoinMessage;

import com.yandex.mobile.ads.common.MobileAds;

import java.util.Locale;

import app.util.ScreenUtils;

public class MainActivity extends AppCompatActivity {

    private ImageView backgroundView;
    /**
     * Layer whose alpha animates to 0 in closePopup, after which it is set to GONE.
     */
    private View popupOverlay;
    private RelativeLayout popupContainer;
    /**
     * Read by the back handler so that Back closes an open popup first. It is cleared only when
     * the close animation ends.
     */
    private boolean popupShown;
    /**
     * The last fragment whose commit() returned without throwing. It receives back presses and
     * changed preference keys.
     */
    private AnimatedFragment currentScreen;

    /**
     * Stays null until onCreate creates it. While it is null, navigateTo and the message handlers
     * do nothing.
     */
    private SessionClient session;
    /**
     * Final and assigned in the constructor, so onDestroy unregisters the same instance that
     * onCreate registered. Unregistering only works with the identical object.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    /**
     * Created lazily by getScreen or the show methods on first use, then kept for the activity's
     * life.
     */
    private WelcomeFragment agreementScreen;
    private RestoreFragment restoreScreen;
    private LoginFragment loginScreen;
    private RegisterFragment registerScreen;
    private AboutFragment feedbackScreen;
    private LanguageFragment languageScreen;
    private TopListFragment topListScreen;
    private GameFragment settingsScreen;
    private MenuFragment menuScreen;
    private TableFragment lockedLobbyScreen;
    private NamePasswordFragment nameScreen;
    private LoadingFragment rulesScreen;
    private IgnoreFragment ignoreListScreen;
    private PartyListFragment partyListScreen;
    private PartyCreateFragment partyCreateScreen;
    private PartyFragment partyLobbyScreen;
    private GameFragment2 partyGameScreen;
    private LockedListFragment lockedListScreen;
    private ControlsFragment lockedCreateScreen;
    private CloseFragment lockedHelpScreen;
    private GameFragment3 lockedGameScreen;
    private EmojiFragment symbolsScreen;

    /**
     * LOADING gets a new SplashFragment on every call. Every other type is created once and
     * reused, so its state persists between visits. Screens take the session at creation, which is
     * why navigateTo refuses to run without one. Types not listed return null, and openScreen
     * ignores null.
     */
    private AnimatedFragment getScreen(ScreenType type) {
        switch (type) {
            // A new instance on every call, so each visit starts with no splash state from an
            // earlier one.
            case LOADING: return new SplashFragment();
            case REGISTER: {
                if (registerScreen == null) registerScreen = new RegisterFragment(session);
                return registerScreen;
            }
            case AGREEMENT: {
                if (agreementScreen == null) agreementScreen = new WelcomeFragment();
                return agreementScreen;
            }
            case RESTORE: {
                if (restoreScreen == null) restoreScreen = new RestoreFragment(session);
                return restoreScreen;
            }
            case FEEDBACK: {
                if (feedbackScreen == null) feedbackScreen = new AboutFragment();
                return feedbackScreen;
            }
            case LANG: {
                if (languageScreen == null) languageScreen = new LanguageFragment();
                return languageScreen;
            }
            case SETTINGS: {
                if (settingsScreen == null) settingsScreen = new GameFragment(session);
                return settingsScreen;
            }
            case NAME_PASSWORD: {
                if (nameScreen == null) nameScreen = new NamePasswordFragment(session);
                return nameScreen;
            }
            case RULES: {
                if (rulesScreen == null) rulesScreen = new LoadingFragment(session);
                return rulesScreen;
            }
            case TOP_LIST: {
                if (topListScreen == null) topListScreen = new TopListFragment(session);
                return topListScreen;
            }
            case IGNORE_LIST: {
                if (ignoreListScreen == null) ignoreListScreen = new IgnoreFragment(session);
                return ignoreListScreen;
            }
            case PARTY_LIST: {
                if (partyListScreen == null) partyListScreen = new PartyListFragment(session);
                return partyListScreen;
            }
            case PARTY_CREATE: {
                if (partyCreateScreen == null) partyCreateScreen = new PartyCreateFragment(session);
                return partyCreateScreen;
            }
            case LOCKED_LIST: {
                if (lockedListScreen == null) lockedListScreen = new LockedListFragment(session);
                return lockedListScreen;
            }
            case LOCKED_CREATE: {
                if (lockedCreateScreen == null) lockedCreateScreen = new ControlsFragment(session);
                return lockedCreateScreen;
            }
            case LOCKED_HELP: {
                if (lockedHelpScreen == null) lockedHelpScreen = new CloseFragment(session);
                return lockedHelpScreen;
            }
            case SYMBOLS: {
                if (symbolsScreen == null) symbolsScreen = new EmojiFragment(session);
                return symbolsScreen;
            }
        }
        return null;
    }

    /**
     * Mirrors the notify preference. It is read in onCreate and updated by the preference
     * listener, so sounds stop as soon as the setting changes.
     */
    private boolean soundEnabled;
    private SoundPool soundPool;
    /**
     * Counts successful sample loads. playSound needs exactly 4, so if any sample fails to load,
     * none of the sounds play.
     */
    private int loadedSoundCount;
    private int clickSoundId;
    private int confirmSoundId;
    private int alertSoundId;
    private int errorSoundId;
    /**
     * Music-stream volume sampled once in loadSounds. volumeRatio is current divided by max (6 of
     * 15 gives 0.4) and is used for both channels. Later changes to the system volume are not
     * picked up.
     */
    float currentVolume;
    float maxVolume;
    float volumeRatio;
    AudioManager audioManager;

    private void loadSounds() {
        try {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            volumeRatio = currentVolume / maxVolume;
            AudioAttributes attrs = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            // Allows at most 10 sounds to overlap. Past that, SoundPool stops an existing stream
            // to make room.
            soundPool = new SoundPool.Builder().setAudioAttributes(attrs).setMaxStreams(10).build();
            // status 0 means the sample was loaded successfully
            soundPool.setOnLoadCompleteListener((p, sampleId, status) -> {
                if (status != 0) return;
                loadedSoundCount++;
            });
            // The completion listener is installed before these loads start, so every finished
            // load is counted. The returned IDs are what playSound passes to play().
            clickSoundId = soundPool.load(this, R.raw.click, 1);
            confirmSoundId = soundPool.load(this, R.raw.confirm, 1);
            errorSoundId = soundPool.load(this, R.raw.error, 1);
            alertSoundId = soundPool.load(this, R.raw.alert, 1);
        } catch (Exception e) {
            // A failure here leaves soundPool null or some samples missing from the count. Either
            // way, playSound then returns without playing.
            Log.e("ACTIVITY", "( MainActivity ) -> loadSounds", e);
        }
    }

    private void playSound(int soundId) {
        // play only once all four sounds have finished loading
        if (soundPool == null || loadedSoundCount != 4 || !soundEnabled) return;
        try {
            // Both channel volumes are volumeRatio, with priority 1, loop 0 so the sound plays
            // once, and rate 1.0 for normal speed.
            soundPool.play(soundId, volumeRatio, volumeRatio, 1, 0, 1.0f);
        } catch (Exception e) {
            Log.e("ACTIVITY", "( MainActivity ) -> playSound", e);
        }
    }

    /**
     * Entry points for screens. Each stays silent while sound is off or the samples are still
     * loading.
     */
    public void playClickSound() { playSound(clickSoundId); }
    public void playConfirmSound() { playSound(confirmSoundId); }
    public void playAlertSound() { playSound(alertSoundId); }
    public void playErrorSound() { playSound(errorSoundId); }

    /**
     * The screen comes from getScreen, which may build it with the session. That is why nothing
     * opens before onCreate creates the session.
     */
    public void navigateTo(ScreenType screenType) {
        if (session == null) return;
        openScreen(getScreen(screenType));
    }

    /**
     * Replaces whatever fragmentContainer holds. currentScreen changes only if commit() returns
     * normally. A commit after the state is saved throws IllegalStateException, and in that case
     * the old screen stays current.
     */
    private void openScreen(AnimatedFragment fragment) {
        if (fragment == null) return;
        try {
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragmentContainer, fragment);
            transaction.commit();
            currentScreen = fragment;
        } catch (Exception e) {
            Log.e("ACTIVITY", "( MainActivity ) -> openScreen()", e);
        }
    }

    /**
     * Maps the stored background number to a drawable: 2, 3 and 4 pick their own images, and any
     * other value, 1 or unknown, falls back to background1. It returns early until onCreate has
     * found backgroundView, since the preference listener can call it at any time.
     */
    private void updateBackground() {
        try {
            if (backgroundView == null) return;

            int id;
            switch (PrefsHelper.getBackground(this)) {
                case 3 -> id = R.drawable.background3;
                case 4 -> id = R.drawable.background4;
                case 2 -> id = R.drawable.background2;
                default -> id = R.drawable.background1;
            }
            backgroundView.setBackground(ContextCompat.getDrawable(this, id));
        } catch (Exception e) {
            Log.e("ACTIVITY", "( MainActivity ) -> setBackground()", e);
        }
    }

    /**
     * Returns a fixed string instead of reading it from the package info.
     */
    public String getVersionName() {
        return "4.9";
    }

    /**
     * Shrinks the first popup child to zero scale while fading the overlay, over 300 ms with an
     * accelerating curve. Views are removed and popupShown cleared only in onAnimationEnd. Until
     * then the popup still counts as shown, so another Back starts another close.
     */
    public void closePopup() {
        try {
            if (popupOverlay == null || popupContainer == null
                    || popupContainer.getChildCount() <= 0) return;
            final View child = popupContainer.getChildAt(0);
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(child, "scaleX", 0f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(child, "scaleY", 0f);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(popupOverlay, "alpha", 0f);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(scaleX, scaleY, alpha);
            set.setDuration(300);
            set.setInterpolator(new AccelerateInterpolator(2));
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    popupShown = false;
                    if (popupOverlay != null) popupOverlay.setVisibility(View.GONE);
                    if (popupContainer != null) popupContainer.removeAllViews();
                }
            });
            set.start();
        } catch (Exception e) {
            Log.e("ACTIVITY", "( MainActivity ) -> closePopup", e);
        }
    }

    /**
     * Wraps the base context in one whose configuration carries the saved language, before any
     * resource is read, so every string loads in that locale. "ru" maps to ru-RU, "kk" to kk-KZ,
     * and any other value to en-US. Locale.setDefault also changes the process-wide default used
     * for formatting.
     */
    @Override
    protected void attachBaseContext(Context base) {
        String lang = PrefsHelper.getLanguage(base);
        Locale locale;
        switch (lang) {
            case "ru": locale = new Locale("ru", "RU"); break;
            case "kk": locale = new Locale("kk", "KZ"); break;
            default: locale = new Locale("en", "US"); break;
        }
        Locale.setDefault(locale);
        Configuration config = new Configuration(base.getResources().getConfiguration());
        config.setLocale(locale);
        super.attachBaseContext(base.createConfigurationContext(config));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // No saved screens are restored: they take this activity's new session in their
        // constructors, and every start begins again at LOADING.
        super.onCreate(null);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        MobileAds.initialize(this, () -> Log.d("YandexMobileAds", "SDK initialized"));
        // Samples start loading in the background here. Sounds requested before all four finish
        // are silent.
        loadSounds();
        setContentView(R.layout.activity_main);
        // updateBackground needs this view, so it runs only after setContentView and this lookup.
        backgroundView = findViewById(R.id.backgroundView);
        updateBackground();
        popupOverlay = findViewById(R.id.popupOverlay);
        popupContainer = findViewById(R.id.popupContainer);
        // Registered after the views are found, so a preference change never reaches
        // updateBackground before backgroundView is set.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(preferenceListener);
        ScreenUtils.logScreenInfo(this);
        // Must come before navigateTo, which returns early while the session is null.
        session = new SessionClient();
        soundEnabled = PrefsHelper.isNotifyEnabled(this);
        // The first screen is a new SplashFragment.
        navigateTo(ScreenType.LOADING);
        // Enabled from the start, so the system default for Back never runs. An open popup is
        // closed first. Otherwise the current screen's handleBack decides: true finishes the
        // activity, and false leaves it open.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (popupShown) {
                    closePopup();
                } else if (canNavigateBack()) {
                    finish();
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * With no screen yet, for example if the first commit threw, Back is allowed to finish the
     * activity.
     */
    public boolean canNavigateBack() {
        if (currentScreen != null) {
            return currentScreen.handleBack();
        }
        return true;
    }

    /**
     * Unregisters the same listener instance registered in onCreate, resets the session, and
     * releases the SoundPool's native resources before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(preferenceListener);

        if (session != null) session.resetSession();
        if (soundPool != null) soundPool.release();
        super.onDestroy();
    }

    /**
     * On API 30 and later, each time the window gains focus the status bar is hidden through the
     * insets controller. On older APIs, and on any API when focus is lost, the legacy
     * FLAG_FULLSCREEN window flag is set instead.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                WindowInsetsController controller = getWindow().getInsetsController();
                if (controller != null) {
                    controller.hide(WindowInsets.Type.statusBars());
                }
            } catch (Exception e) {
                Log.e("MAIN", "WindowInsetsController", e);
            }
        } else {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * One PartyFragment serves both party message types. The pending data is set before the
     * screen opens, so it is in place when the fragment is shown.
     */
    public void showPartyGameFinish(PartyGameFinishMessage message) {
        if (session == null || message == null) return;
        if (partyLobbyScreen == null) partyLobbyScreen = new PartyFragment(session);
        partyLobbyScreen.setPendingFinish(message);
        openScreen(partyLobbyScreen);
    }

    public void showPartyJoin(PartyJoinMessage message) {
        if (session == null || message == null) return;
        if (partyLobbyScreen == null) partyLobbyScreen = new PartyFragment(session);
        partyLobbyScreen.setPendingInvite(message);
        openScreen(partyLobbyScreen);
    }

    /**
     * A null action becomes NONE, so the login screen always receives a non-null action. The
     * cached LoginFragment is reused, so the action set here replaces any earlier one.
     */
    public void showLogin(LoginFragment.PendingAction action) {
        if (action == null) {
            action = LoginFragment.PendingAction.NONE;
        }
        if (loginScreen == null) loginScreen = new LoginFragment(session);
        loginScreen.setPendingAction(action);
        openScreen(loginScreen);
    }

    public void showPartyGameReturn(PartyGameReturnMessage message) {
        if (session == null || message == null) return;
        // partyGameScreen is shared by the table-state and round-result messages, so the latest call
        // decides what it holds.
        if (partyGameScreen == null) partyGameScreen = new GameFragment2(session);
        partyGameScreen.applyTableState(message);
        openScreen(partyGameScreen);
    }

    /**
     * Same cached GameFragment2 as showPartyGameReturn. This call applies the game start instead
     * of the table state.
     */
    public void showPartyGameStart(PartyGameStartMessage message) {
        if (session == null || message == null) return;
        if (partyGameScreen == null) partyGameScreen = new GameFragment2(session);
        partyGameScreen.applyGameStart(message);
        openScreen(partyGameScreen);
    }

    public void showLockedGameJoin(LockedGameJoinMessage message) {
        if (session == null || message == null) return;
        // lockedGameScreen is shared by the join and start messages.
        if (lockedGameScreen == null) lockedGameScreen = new GameFragment3(session);
        lockedGameScreen.applyFullState(message);
        openScreen(lockedGameScreen);
    }

    /**
     * Shares lockedGameScreen with showLockedGameJoin. This call applies only the start message
     * before opening the screen.
     */
    public void showLockedGameStart(LockedGameStartMessage message) {
        if (session == null || message == null) return;
        if (lockedGameScreen == null) lockedGameScreen = new GameFragment3(session);
        lockedGameScreen.applyGameStart(message);
        openScreen(lockedGameScreen);
    }

    /**
     * Fills the same lockedListScreen field that getScreen uses for LOCKED_LIST. The viewer result
     * therefore appears on the same list instance that navigation opens.
     */
    public void showLockedGameFinishViewer(LockedGameFinishViewerMessage message) {
        if (session == null || message == null) return;
        if (lockedListScreen == null) lockedListScreen = new LockedListFragment(session);
        lockedListScreen.showFinishViewer(message);
        openScreen(lockedListScreen);
    }

    public void showLockedGameFinishMaster(LockedGameFinishMasterMessage message) {
        if (session == null || message == null) return;
        // lockedLobbyScreen is shared by three message types, and each call sets its own part before
        // the screen opens.
        if (lockedLobbyScreen == null) lockedLobbyScreen = new TableFragment(session);
        lockedLobbyScreen.applyMasterState(message);
        openScreen(lockedLobbyScreen);
    }

    /**
     * Player variant of the shared lobby screen. It sets the player state, and applyMasterState
     * and applySnapshot set the other two parts.
     */
    public void showLockedGameFinish(LockedGameFinishMessage message) {
        if (session == null || message == null) return;
        if (lockedLobbyScreen == null) lockedLobbyScreen = new TableFragment(session);
        lockedLobbyScreen.applyPlayerState(message);
        openScreen(lockedLobbyScreen);
    }

    public void showLockedJoin(LockedJoinMessage message) {
        if (session == null || message == null) return;
        if (lockedLobbyScreen == null) lockedLobbyScreen = new TableFragment(session);
        lockedLobbyScreen.applySnapshot(message);
        openScreen(lockedLobbyScreen);
    }

    /**
     * A null mode becomes NONE. No case in getScreen returns menuScreen, so in this class the menu
     * opens only through this method.
     */
    public void showMenu(MenuFragment.Mode mode) {
        if (mode == null) {
            mode = MenuFragment.Mode.NONE;
        }
        if (menuScreen == null) menuScreen = new MenuFragment(session);
        menuScreen.setMode(mode);
        openScreen(menuScreen);
    }

    /**
     * The listener is built here because its field is final. Its body calls getString only when a
     * preference changes, by which time the activity has a context. Every changed key, including
     * the theme and notify keys handled here, is also passed to the current screen.
     */
    public MainActivity() {
        preferenceListener = (sp, key) -> {
            if (key.equals(getString(R.string.app_theme_key))) {
                updateBackground();
            } else if (key.equals(getString(R.string.app_notify_key))) {
                soundEnabled = PrefsHelper.isNotifyEnabled(this);
            }
            if (currentScreen != null) currentScreen.onPreferenceChanged(key);
        };
    }
}
