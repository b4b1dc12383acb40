/*
 * Keeps a list of ViewAnimator entries that subclasses fill through addViews, then turns them into
 * one batch of enter or exit animators played together through AnimationUtils. The slide distance
 * is computed in onAttach, which the fragment lifecycle runs before onCreateView, so it is set
 * before a subclass plays its entrance. onDestroyView empties the list so each new view hierarchy
 * registers its own views.
 */
package app.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.util.AnimationUtils;
import beltabex.net.belka.R;

public abstract class AnimatedFragment extends BaseFragment {
    private final List<ViewAnimator> animatedViews = new ArrayList<>();
    private int animationOffset;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The dimension is cast to int before scaling, so a dimension of 10.6 px becomes 10 and
        // gives an offset of 40.
        animationOffset = 4 * (int) context.getResources().getDimension(R.dimen.animation_offset);
    }

    protected void addViewsWithDelay(ViewAnimator.AnimationKind animationKind, long delay, View... views) {
        // Null or empty varargs add nothing, and null views inside the array are skipped, so a
        // layout without some id still animates the rest.
        if (views == null || views.length <= 0) return;

        for (View view : views) {
            if (view != null)
                animatedViews.add(new ViewAnimator(view, animationKind, delay));
        }
    }

    protected void addViews(ViewAnimator.AnimationKind animationKind, View... views) {
        addViewsWithDelay(animationKind, 0L, views);
    }

    protected void playEntranceAnimation() {

        final List<Animator> animations = new ArrayList<>();
        final Iterator<ViewAnimator> iterator = animatedViews.iterator();

        while (iterator.hasNext()) {
            final ViewAnimator animator = iterator.next();
            animations.addAll(animator.createEnterAnimators(animationOffset));
        }
        // Entry and exit pass the same fixed 0 and 300 to AnimationUtils, so both directions
        // match. Only exit passes a listener.
        AnimationUtils.playAnimatorsWithDecelerate(animations, 0, 300, null);
    }

    protected void playExitAnimation(AnimatorListenerAdapter listener) {

        final List<Animator> animations = new ArrayList<>();
        final Iterator<ViewAnimator> iterator = animatedViews.iterator();

        while (iterator.hasNext()) {
            final ViewAnimator animator = iterator.next();
            animations.addAll(animator.createExitAnimators(animationOffset));
        }
        AnimationUtils.playAnimatorsWithDecelerate(animations, 0, 300, listener);
    }

    /**
     * Subclasses override this; AboutFragment returns false after starting its exit animation,
     * LoginFragment returns true.
     */
    public boolean handleBack() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // The next onCreateView adds its own views again.
        animatedViews.clear();
        super.onDestroyView();
    }
}
