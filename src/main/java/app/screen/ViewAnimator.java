/*
 * Holds one view together with how it animates and a delay, and turns that into the animators for
 * entering or leaving the screen. Each kind pairs one enter factory with one exit factory from
 * AnimationUtils. The offset reaches only the two translation kinds and the delay only ScaleXY,
 * while Alpha uses neither. When the view has been garbage collected, both methods return an empty
 * collection, so callers can combine results without null checks.
 */
package app.screen;

import android.view.View;

import app.util.AnimationUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

public class ViewAnimator {
    /**
     * A weak reference, so a ViewAnimator does not by itself keep its view reachable.
     */
    private final WeakReference<View> viewRef;

    private final AnimationKind type;

    private final long delay;

    public ViewAnimator(View view, AnimationKind type, long delay) {
        this.viewRef = new WeakReference<>(view);
        this.type = type;
        this.delay = delay;
    }

    /**
     * Returns one animator for the translation and fade kinds, and whatever createScaleUpAnimators
     * returns for ScaleXY.
     */
    public Collection createEnterAnimators(int offset) {
        Collection animators = new ArrayList();

        if (viewRef.get() == null)
            return animators;

        switch (type) {
            case TranslationYUp: {
                animators.add(AnimationUtils.createSlideDownAnimator(viewRef.get(), offset));
                break;
            }
            case TranslationYDown: {
                animators.add(AnimationUtils.createSlideUpAnimator(viewRef.get(), offset));
                break;
            }
            case Alpha: {
                animators.add(AnimationUtils.createFadeInAnimator(viewRef.get()));
                break;
            }
            case ScaleXY: {
                animators.addAll(AnimationUtils.createScaleUpAnimators(viewRef.get(), delay));
                break;
            }
        }

        return animators;
    }

    public Collection createExitAnimators(int offset) {
        Collection animators = new ArrayList();

        if (viewRef.get() == null)
            return animators;

        switch (type) {
            case TranslationYUp: {
                animators.add(AnimationUtils.createTranslationYToNegativeAnimator(viewRef.get(), offset));
                break;
            }
            case TranslationYDown: {
                animators.add(AnimationUtils.createTranslationYToAnimator(viewRef.get(), offset));
                break;
            }
            case Alpha: {
                animators.add(AnimationUtils.createFadeOutAnimator(viewRef.get()));
                break;
            }
            case ScaleXY: {
                animators.addAll(AnimationUtils.createScaleDownAnimators(viewRef.get(), delay));
                break;
            }
        }

        return animators;
    }

    /**
     * TranslationYUp enters with the slide-down animator and leaves towards the negative offset.
     * TranslationYDown enters with the slide-up animator and leaves through
     * createTranslationYToAnimator with the offset as given.
     */
    public enum AnimationKind {
        TranslationYUp,
        TranslationYDown,
        Alpha,
        ScaleXY
    }
}
