/*
 * Shows a selection screen with three rows of four buttons that set the presenter's background,
 * card back and card faces to a value from 1 to 4, and marks the current choice in each row with
 * indicator views. Clicks go to the SliderPresenter setters. The presenter reports changes back
 * through onBackgroundChanged, onCardBackChanged and onCardFacesChanged, and each of these redraws
 * one indicator group from the presenter's getters. onCreateView looks up the views, wires the
 * buttons, draws all three groups once and starts the entrance animation, and onDestroyView
 * unhooks the buttons again. Closing plays the exit animation and only then returns to the menu.
 */
package app.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.host.SessionClient;

import app.presenter.SliderPresenter;

import beltabex.net.belka.R;

/**
 * Acts as the presenter's view, receiving change, disconnect and command callbacks. It is also the
 * single click listener for all the buttons on the screen, and onClick tells them apart by view
 * id.
 */
public class GameFragment extends AnimatedFragment
    implements SliderPresenter.SliderView, View.OnClickListener {

    /**
     * Built once in the constructor with this fragment as its view, and kept for the fragment's
     * whole life across any number of view creations.
     */
    private final SliderPresenter presenter;

    /**
     * The view fields stay null until onCreateView assigns them, and any of them can be null if
     * the layout lacks that id. That is why the listener and indicator code checks for null before
     * using them.
     */
    private View closeButton;

    private View logo;

    private View stageOneButton;

    private View stageTwoButton;

    private View stageThreeButton;

    private View stageFourButton;

    /**
     * At most one of the four stage indicators is visible at a time: the one whose number equals
     * presenter.getBackground().
     */
    private View stageOneIndicator;

    private View stageTwoIndicator;

    private View stageThreeIndicator;

    private View stageFourIndicator;

    /**
     * Tier buttons map to presenter.setCardBack, and the tier indicators follow
     * presenter.getCardBack().
     */
    private View tierOneButton;

    private View tierTwoButton;

    private View tierThreeButton;

    private View tierFourButton;

    private View tierOneIndicator;

    private View tierTwoIndicator;

    private View tierThreeIndicator;

    private View tierFourIndicator;

    /**
     * The header bar and the row views below are only looked up in onCreateView and handed to
     * setupAnimations. No click or state logic reads them.
     */
    private View headerBar;

    private View rowOneLeft;

    private View rowTwoLeft;

    private View rowThreeLeft;

    private View rowOneRight;

    private View rowTwoRight;

    private View rowThreeRight;

    private View rowFourLeft;

    private View rowFourRight;

    private View rowFiveLeft;

    private View rowFiveRight;

    private View rowSixLeft;

    private View rowSixRight;

    private View rowSevenLeft;

    private View rowSevenRight;

    private View rowEightLeft;

    /**
     * Pick buttons map to presenter.setCardFaces. Each pick number owns four mode views (icon,
     * left, center and right), and these are shown or hidden together.
     */
    private View pickOneButton;

    private View modeOneIcon;

    private View modeOneLeft;

    private View modeOneCenter;

    private View modeOneRight;

    private View pickTwoButton;

    private View modeTwoIcon;

    private View modeTwoLeft;

    private View modeTwoCenter;

    private View modeTwoRight;

    private View pickThreeButton;

    private View modeThreeIcon;

    private View modeThreeLeft;

    private View modeThreeCenter;

    private View modeThreeRight;

    private View pickFourButton;

    private View modeFourIcon;

    private View modeFourLeft;

    private View modeFourCenter;

    private View modeFourRight;

    /**
     * The presenter exists before any view does, so a presenter callback can arrive while the
     * indicator fields are still null. The null guards in the update methods turn such a call into
     * a no-op, and onCreateView redraws afterwards.
     */
    public GameFragment(SessionClient session) {
        this.presenter = new SliderPresenter(session, this);
    }

    /**
     * Returns without changes unless all four tier indicators exist. Otherwise each indicator is
     * VISIBLE only when its number equals getCardBack(). For example, a value of 3 shows the third
     * indicator and hides the other three, and a value outside 1 to 4 hides all four. INVISIBLE
     * rather than GONE keeps each hidden indicator's space in the layout.
     */
    private void updateTierIndicators() {
        if (tierOneIndicator == null ||
            tierTwoIndicator == null ||
            tierThreeIndicator == null ||
            tierFourIndicator == null)
            return;

        tierOneIndicator.setVisibility(presenter.getCardBack() == 1 ? View.VISIBLE : View.INVISIBLE);
        tierTwoIndicator.setVisibility(presenter.getCardBack() == 2 ? View.VISIBLE : View.INVISIBLE);
        tierThreeIndicator.setVisibility(presenter.getCardBack() == 3 ? View.VISIBLE : View.INVISIBLE);
        tierFourIndicator.setVisibility(presenter.getCardBack() == 4 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Same guard and the same 1 to 4 mapping as the tier indicators. It is run by onBackgroundChanged
     * and once from onCreateView.
     */
    private void updateStageIndicators() {
        if (stageOneIndicator == null ||
            stageTwoIndicator == null ||
            stageThreeIndicator == null ||
            stageFourIndicator == null)
            return;

        stageOneIndicator.setVisibility(presenter.getBackground() == 1 ? View.VISIBLE : View.INVISIBLE);
        stageTwoIndicator.setVisibility(presenter.getBackground() == 2 ? View.VISIBLE : View.INVISIBLE);
        stageThreeIndicator.setVisibility(presenter.getBackground() == 3 ? View.VISIBLE : View.INVISIBLE);
        stageFourIndicator.setVisibility(presenter.getBackground() == 4 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Needs all sixteen mode views; if even one is missing, none are updated. Each group of four
     * follows getCardFaces(). With a value of 2, the four mode-two views become VISIBLE and the
     * other twelve INVISIBLE, and a value outside 1 to 4 hides all sixteen.
     */
    private void updateModeIndicators() {
        if (modeOneIcon == null ||
            modeOneLeft == null ||
            modeOneCenter == null ||
            modeOneRight == null ||

            modeTwoLeft == null ||
            modeTwoCenter == null ||
            modeTwoRight == null ||
            modeTwoIcon == null ||

            modeThreeIcon == null ||
            modeThreeLeft == null ||
            modeThreeCenter == null ||
            modeThreeRight == null ||

            modeFourIcon == null ||
            modeFourLeft == null ||
            modeFourCenter == null ||
            modeFourRight == null)
            return;

        modeOneIcon.setVisibility(presenter.getCardFaces() == 1 ? View.VISIBLE : View.INVISIBLE);
        modeOneLeft.setVisibility(presenter.getCardFaces() == 1 ? View.VISIBLE : View.INVISIBLE);
        modeOneCenter.setVisibility(presenter.getCardFaces() == 1 ? View.VISIBLE : View.INVISIBLE);
        modeOneRight.setVisibility(presenter.getCardFaces() == 1 ? View.VISIBLE : View.INVISIBLE);

        modeTwoIcon.setVisibility(presenter.getCardFaces() == 2 ? View.VISIBLE : View.INVISIBLE);
        modeTwoLeft.setVisibility(presenter.getCardFaces() == 2 ? View.VISIBLE : View.INVISIBLE);
        modeTwoCenter.setVisibility(presenter.getCardFaces() == 2 ? View.VISIBLE : View.INVISIBLE);
        modeTwoRight.setVisibility(presenter.getCardFaces() == 2 ? View.VISIBLE : View.INVISIBLE);

        modeThreeIcon.setVisibility(presenter.getCardFaces() == 3 ? View.VISIBLE : View.INVISIBLE);
        modeThreeLeft.setVisibility(presenter.getCardFaces() == 3 ? View.VISIBLE : View.INVISIBLE);
        modeThreeCenter.setVisibility(presenter.getCardFaces() == 3 ? View.VISIBLE : View.INVISIBLE);
        modeThreeRight.setVisibility(presenter.getCardFaces() == 3 ? View.VISIBLE : View.INVISIBLE);

        modeFourIcon.setVisibility(presenter.getCardFaces() == 4 ? View.VISIBLE : View.INVISIBLE);
        modeFourLeft.setVisibility(presenter.getCardFaces() == 4 ? View.VISIBLE : View.INVISIBLE);
        modeFourCenter.setVisibility(presenter.getCardFaces() == 4 ? View.VISIBLE : View.INVISIBLE);
        modeFourRight.setVisibility(presenter.getCardFaces() == 4 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Registers this fragment with the presenter as soon as it is attached, which happens before
     * onCreateView. Change callbacks that arrive that early meet the null guards in the update
     * methods.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter.registerView();
    }

    /**
     * Each change callback redraws only its own indicator group and leaves the other two groups as
     * they are.
     */
    @Override
    public void onBackgroundChanged() {
        updateStageIndicators();
    }

    @Override
    public void onCardBackChanged() {
        updateTierIndicators();
    }

    @Override
    public void onCardFacesChanged() {
        updateModeIndicators();
    }

    /**
     * Fills the view fields from the screen_game layout, wires the buttons, brings the indicators
     * in line with the presenter and starts the entrance animation, then returns the inflated
     * root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false means the inflated root is not attached to container here; container only
        // supplies the layout parameters.
        View v = inflater.inflate(R.layout.screen_game, container, false);

        closeButton = v.findViewById(R.id.close_button);
        logo = v.findViewById(R.id.logo);

        stageOneButton = v.findViewById(R.id.stage_1_button);
        stageTwoButton = v.findViewById(R.id.stage_2_button);
        stageThreeButton = v.findViewById(R.id.stage_3_button);
        stageFourButton = v.findViewById(R.id.stage_4_button);

        stageOneIndicator = v.findViewById(R.id.stage_1_indicator);
        stageTwoIndicator = v.findViewById(R.id.stage_2_indicator);
        stageThreeIndicator = v.findViewById(R.id.stage_3_indicator);
        stageFourIndicator = v.findViewById(R.id.stage_4_indicator);

        tierOneButton = v.findViewById(R.id.tier_1_button);
        tierTwoButton = v.findViewById(R.id.tier_2_button);
        tierThreeButton = v.findViewById(R.id.tier_3_button);
        tierFourButton = v.findViewById(R.id.tier_4_button);

        tierOneIndicator = v.findViewById(R.id.tier_1_indicator);
        tierTwoIndicator = v.findViewById(R.id.tier_2_indicator);
        tierThreeIndicator = v.findViewById(R.id.tier_3_indicator);
        tierFourIndicator = v.findViewById(R.id.tier_4_indicator);

        headerBar = v.findViewById(R.id.header_bar);

        rowOneLeft = v.findViewById(R.id.row_1_left);
        rowTwoLeft = v.findViewById(R.id.row_2_left);
        rowThreeLeft = v.findViewById(R.id.row_3_left);

        rowOneRight = v.findViewById(R.id.row_1_right);
        rowTwoRight = v.findViewById(R.id.row_2_right);
        rowThreeRight = v.findViewById(R.id.row_3_right);

        rowFourLeft = v.findViewById(R.id.row_4_left);
        rowFourRight = v.findViewById(R.id.row_4_right);

        rowFiveLeft = v.findViewById(R.id.row_5_left);
        rowFiveRight = v.findViewById(R.id.row_5_right);

        rowSixLeft = v.findViewById(R.id.row_6_left);
        rowSixRight = v.findViewById(R.id.row_6_right);

        rowSevenLeft = v.findViewById(R.id.row_7_left);
        rowSevenRight = v.findViewById(R.id.row_7_right);

        rowEightLeft = v.findViewById(R.id.row_8_left);

        pickOneButton = v.findViewById(R.id.pick_1_button);

        modeOneIcon = v.findViewById(R.id.mode_1_icon);

        modeOneLeft = v.findViewById(R.id.mode_1_left);
        modeOneCenter = v.findViewById(R.id.mode_1_center);
        modeOneRight = v.findViewById(R.id.mode_1_right);

        pickTwoButton = v.findViewById(R.id.pick_2_button);

        modeTwoIcon = v.findViewById(R.id.mode_2_icon);

        modeTwoLeft = v.findViewById(R.id.mode_2_left);
        modeTwoCenter = v.findViewById(R.id.mode_2_center);
        modeTwoRight = v.findViewById(R.id.mode_2_right);

        pickThreeButton = v.findViewById(R.id.pick_3_button);

        modeThreeIcon = v.findViewById(R.id.mode_3_icon);

        modeThreeLeft = v.findViewById(R.id.mode_3_left);
        modeThreeCenter = v.findViewById(R.id.mode_3_center);
        modeThreeRight = v.findViewById(R.id.mode_3_right);

        pickFourButton = v.findViewById(R.id.pick_4_button);

        modeFourIcon = v.findViewById(R.id.mode_4_icon);

        modeFourLeft = v.findViewById(R.id.mode_4_left);
        modeFourCenter = v.findViewById(R.id.mode_4_center);
        modeFourRight = v.findViewById(R.id.mode_4_right);

        // The same listener instance serves all thirteen buttons, and a button missing from the
        // layout is simply skipped.
        if (closeButton != null) closeButton.setOnClickListener(this);

        if (stageOneButton != null) stageOneButton.setOnClickListener(this);
        if (stageTwoButton != null) stageTwoButton.setOnClickListener(this);
        if (stageThreeButton != null) stageThreeButton.setOnClickListener(this);
        if (stageFourButton != null) stageFourButton.setOnClickListener(this);

        if (tierOneButton != null) tierOneButton.setOnClickListener(this);
        if (tierTwoButton != null) tierTwoButton.setOnClickListener(this);
        if (tierThreeButton != null) tierThreeButton.setOnClickListener(this);
        if (tierFourButton != null) tierFourButton.setOnClickListener(this);

        if (pickOneButton != null) pickOneButton.setOnClickListener(this);
        if (pickTwoButton != null) pickTwoButton.setOnClickListener(this);
        if (pickThreeButton != null) pickThreeButton.setOnClickListener(this);
        if (pickFourButton != null) pickFourButton.setOnClickListener(this);

        // Callbacks that came before this point found null views and did nothing, so the three
        // groups are drawn here from the presenter's current values.
        updateStageIndicators();
        updateTierIndicators();
        updateModeIndicators();
        // The views are handed to addViews and addViewsWithDelay before the entrance animation is
        // started.
        setupAnimations();
        playEntranceAnimation();

        return v;
    }

    /**
     * Clears each click listener set in onCreateView before the base class tears the view down.
     * The view fields themselves keep their references.
     */
    @Override
    public void onDestroyView() {
        if (closeButton != null) closeButton.setOnClickListener(null);

        if (stageOneButton != null) stageOneButton.setOnClickListener(null);
        if (stageTwoButton != null) stageTwoButton.setOnClickListener(null);
        if (stageThreeButton != null) stageThreeButton.setOnClickListener(null);
        if (stageFourButton != null) stageFourButton.setOnClickListener(null);

        if (tierOneButton != null) tierOneButton.setOnClickListener(null);
        if (tierTwoButton != null) tierTwoButton.setOnClickListener(null);
        if (tierThreeButton != null) tierThreeButton.setOnClickListener(null);
        if (tierFourButton != null) tierFourButton.setOnClickListener(null);

        if (pickOneButton != null) pickOneButton.setOnClickListener(null);
        if (pickTwoButton != null) pickTwoButton.setOnClickListener(null);
        if (pickThreeButton != null) pickThreeButton.setOnClickListener(null);
        if (pickFourButton != null) pickFourButton.setOnClickListener(null);

        super.onDestroyView();
    }

    @Override
    public void onDisconnect() {
        // A closed connection is reported to the main activity as a disconnect. If the fragment is not
        // attached, nothing happens.
        if (getMainActivity() != null)
            getMainActivity().showLogin(LoginFragment.PendingAction.DISCONNECT);
    }

    /**
     * Each command code received from the presenter is passed straight to the error toast.
     */
    @Override
    public void onCommand(byte code) {
        showErrorCodeToast(code);
    }

    /**
     * Maps each button id to one action. Close goes to handleBack, stage buttons to setBackground,
     * pick buttons to setCardFaces and tier buttons to setCardBack, each with the button's number
     * from 1 to 4. Ids not listed fall out of the switch with no effect. Indicators are not
     * touched here; they change only when the presenter calls back.
     */
    @Override
    public void onClick(View v) {
        if (v == null)
            return;

        switch (v.getId()) {
            case R.id.close_button: {
                handleBack();
                break;
            }
            case R.id.stage_1_button: {
                presenter.setBackground(1);
                break;
            }
            case R.id.stage_2_button: {
                presenter.setBackground(2);
                break;
            }
            case R.id.stage_3_button: {
                presenter.setBackground(3);
                break;
            }
            case R.id.stage_4_button: {
                presenter.setBackground(4);
                break;
            }
            case R.id.pick_1_button: {
                presenter.setCardFaces(1);
                break;
            }
            case R.id.pick_2_button: {
                presenter.setCardFaces(2);
                break;
            }
            case R.id.pick_3_button: {
                presenter.setCardFaces(3);
                break;
            }
            case R.id.pick_4_button: {
                presenter.setCardFaces(4);
                break;
            }
            case R.id.tier_1_button: {
                presenter.setCardBack(1);
                break;
            }
            case R.id.tier_2_button: {
                presenter.setCardBack(2);
                break;
            }
            case R.id.tier_3_button: {
                presenter.setCardBack(3);
                break;
            }
            case R.id.tier_4_button: {
                presenter.setCardBack(4);
                break;
            }
        }
    }

    /**
     * Defers leaving the screen until the exit animation ends, then asks the activity for the
     * menu. getMainActivity() is checked again at that moment, since the animation ends some time
     * after the click. The method returns false in every case, including when the close button
     * calls it.
     */
    @Override
    public boolean handleBack() {
        playExitAnimation(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (getMainActivity() != null)
                    getMainActivity().showMenu(MenuFragment.Mode.NONE);
            }
        });
        return false;
    }

    /**
     * Registers the animated views. The close button and logo use TranslationYUp. The rest scale
     * in waves: the header bar and the first mode icon go through addViews, then each later wave
     * has a delay from 50 to 450 in steps of 50. Views in one call share a delay, so a row view
     * and the mode view listed beside it start together; the delay-150 wave, for example, holds
     * eight views.
     */
    public void setupAnimations() {
        addViews(ViewAnimator.AnimationKind.TranslationYUp, closeButton, logo);

        addViews(ViewAnimator.AnimationKind.ScaleXY, headerBar, modeOneIcon);

        addViewsWithDelay(ViewAnimator.AnimationKind.ScaleXY, 50, rowOneLeft, modeOneLeft,
            rowOneRight, modeTwoIcon);

        addViewsWithDelay(ViewAnimator.AnimationKind.ScaleXY, 100, rowTwoLeft, modeOneCenter,
            rowTwoRight, modeTwoLeft, rowFourRight, modeThreeIcon);

        addViewsWithDelay(ViewAnimator.AnimationKind.ScaleXY, 150, rowThreeLeft, modeOneRight,
            rowThreeRight, modeTwoCenter, rowFiveLeft, modeThreeLeft, rowSixRight, modeFourIcon);

        addViewsWithDelay(ViewAnimator.AnimationKind.ScaleXY, 200, rowFourLeft, modeTwoRight,
            rowFiveRight, modeThreeCenter, rowSevenLeft, modeFourLeft);

        // Each tier and stage button is listed with its own indicator, so the two grow at the same
        // moment. The tier column starts at 250 and the stage column at 300, and each following
        // button comes 50 later.
        addViewsWithDelay(ViewAnimator.AnimationKind.ScaleXY, 250, tierOneButton, tierOneIndicator,
            rowSixLeft, modeThreeRight, rowSevenRight, modeFourCenter);

        addViewsWithDelay(ViewAnimator.AnimationKind.ScaleXY, 300, stageOneButton,
            stageOneIndicator, tierTwoButton, tierTwoIndicator, rowEightLeft, modeFourRight);

        addViewsWithDelay(ViewAnimator.AnimationKind.ScaleXY, 350, stageTwoButton,
            stageTwoIndicator, tierThreeButton, tierThreeIndicator);

        addViewsWithDelay(ViewAnimator.AnimationKind.ScaleXY, 400, stageThreeButton,
            stageThreeIndicator, tierFourButton, tierFourIndicator);

        addViewsWithDelay(ViewAnimator.AnimationKind.ScaleXY, 450, stageFourButton,
            stageFourIndicator);
    }
}
