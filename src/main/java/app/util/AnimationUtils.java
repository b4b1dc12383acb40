/*
 * Builds property animations on Android views, mostly for alpha, scale, translation and rotation,
 * and keeps no state between calls. The animate* methods and pauseAlpha configure an animator and
 * start it at once. The create* methods return animators that are not started, so callers can
 * combine them. playAnimatorsTogether and playAnimatorsWithDecelerate wrap such a collection in
 * one AnimatorSet with a shared start delay and duration, then start it. Durations and delays are
 * in milliseconds, as ObjectAnimator and AnimatorSet take them.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.Collection;

public abstract class AnimationUtils
{
	public static void animateAlpha( final View view , final float from , final float to , final int duration , final int startDelay )
	{
		// Passing null skips the listener branch in animateAlphaWithListener, so the fade runs
		// with no callbacks.
		animateAlphaWithListener( view , from , to , duration , startDelay , null );
	}

	public static void animateAlphaWithListener( final View view , final float from , final float to , final int duration , final int startDelay ,
												 final Animator.AnimatorListener listener )
	{
		final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat( view , View.ALPHA , from , to );
		// Eases in and out, so alpha changes slowly near from and to and fastest midway.
		objectAnimator.setInterpolator( new AccelerateDecelerateInterpolator() );
		objectAnimator.setDuration( duration );
		objectAnimator.setStartDelay( startDelay );
		// A null listener is allowed and is simply not attached.
		if ( listener != null )
		{
			objectAnimator.addListener( listener );
		}
		objectAnimator.start();
	}

	public static void animateAlphaTogether( final float from , final float to , final int duration , final int startDelay ,
											 final AnimatorListenerAdapter listener , final View... views )
	{
		// With no views nothing is built or started, and the listener gets no callbacks at all.
		if ( views.length > 0 )
		{
			final ObjectAnimator[] objectAnimators = new ObjectAnimator[views.length];
			for ( int i = 0 ; i < views.length ; i ++ )
			{
				// Each child carries the same duration and interpolator. The delay is set once on
				// the set below, so all views start fading at the same moment.
				objectAnimators[i] = createAlphaAnimator( views[i] , from , to , duration );
			}

			final AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether( objectAnimators );
			animatorSet.setStartDelay( startDelay );
			if ( listener != null )
			{
				animatorSet.addListener( listener );
			}
			animatorSet.start();
		}
	}

	public static void pauseAlpha( final View view , final int pause , final Animator.AnimatorListener listener )
	{
		// Animating alpha from 1 to 1 keeps the view fully opaque while it runs, so the animator
		// works as a timer. No duration is set, so the listener's end callback fires after the
		// pause plus ValueAnimator's default duration of 300 ms.
		final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat( view , View.ALPHA , 1 , 1 );
		objectAnimator.setStartDelay( pause );
		if ( listener != null )
		{
			objectAnimator.addListener( listener );
		}
		objectAnimator.start();
	}

	public static ObjectAnimator createAlphaAnimator( final View view , final float from , final float to , final int duration )
	{
		final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat( view , View.ALPHA , from , to );
		objectAnimator.setInterpolator( new AccelerateDecelerateInterpolator() );
		objectAnimator.setDuration( duration );

		return objectAnimator;
	}

	public static ObjectAnimator createFadeInAnimator( final View view )
	{
		// Only the values are set; duration and interpolator stay at the animator defaults unless
		// the caller or an AnimatorSet sets them.
		return ObjectAnimator.ofFloat( view , View.ALPHA , 0f , 1f );
	}

    public static Collection createScaleUpAnimators(final View view, final long startDelay)
    {
        // Holds two animators, scaleX then scaleY, both running from 0 to 1 with the same start
        // delay, so the view grows evenly on both axes.
        final Collection animatorCollection = new ArrayList();

        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
        // This delay belongs to the child; when the collection is played through an AnimatorSet,
        // the set's own start delay comes first and this one is added after it.
        scaleXAnimator.setStartDelay(startDelay);
        animatorCollection.add(scaleXAnimator);

        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
        scaleYAnimator.setStartDelay(startDelay);
        animatorCollection.add(scaleYAnimator);

        return animatorCollection;
    }

    public static ObjectAnimator createSlideUpAnimator(final View view, final int yPosition)
    {
        // Starts the view yPosition pixels below its laid-out place, since positive translationY
        // points down, and moves it back to 0; for yPosition 100 it rises from +100 to 0.
        return ObjectAnimator.ofFloat(view, "translationY", yPosition, 0);
    }

    public static ObjectAnimator createSlideDownAnimator(final View view, final int yPosition)
    {
        // Mirror of createSlideUpAnimator: for yPosition 100 the view starts at -100, above its
        // place, and moves down to 0.
        return ObjectAnimator.ofFloat(view, "translationY", -yPosition, 0);
    }

	public static ObjectAnimator createFadeOutAnimator( final View view )
	{
		return ObjectAnimator.ofFloat( view , View.ALPHA , 1f , 0f );
	}

    public static Collection createScaleDownAnimators(final View view, final long startDelay)
    {
        final Collection animatorCollection = new ArrayList();

        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1, 0);
        scaleXAnimator.setStartDelay(startDelay);
        animatorCollection.add(scaleXAnimator);

        final ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1, 0);
        scaleYAnimator.setStartDelay(startDelay);
        animatorCollection.add(scaleYAnimator);

        return animatorCollection;
    }

    public static ObjectAnimator createTranslationYToAnimator(final View view, final int distance)
    {
        // With a single value, the animator reads the current translationY when it starts and
        // moves from there to distance, so the start point depends on where the view already is.
        return ObjectAnimator.ofFloat(view, "translationY", distance);
    }

    public static ObjectAnimator createTranslationYToNegativeAnimator(final View view, final int distance)
    {
        return ObjectAnimator.ofFloat(view, "translationY", -distance);
    }

    public static ObjectAnimator createRotationAnimator(final View view, final float rotation, final int duration)
    {
        // The start angle is taken when the animator is built; a view at 90 asked to go to 180
        // turns through 90 degrees.
        final float currentRotation = view.getRotation();
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "rotation", currentRotation, rotation);
        objectAnimator.setInterpolator( new AccelerateDecelerateInterpolator() );
        objectAnimator.setDuration( duration );
        objectAnimator.setRepeatCount(0);
        // The view's layer type is switched to hardware here, at build time, before the animation
        // starts.
        view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        return objectAnimator;
    }

    public static ObjectAnimator createFloatPropertyAnimator(final View view, final String property, final float value)
    {
        // ObjectAnimator looks up the setter for the named property on the view at runtime; with
        // one value it animates from the property's current value to value.
        return ObjectAnimator.ofFloat(view, property, value);
    }

	public static ObjectAnimator createTranslationXAnimator(final View view, final float xPosition, final int duration) {
		// Begins at translationX 0, not at the current offset, so a view that is already shifted
		// jumps back to 0 before moving to xPosition.
		final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, xPosition);
		objectAnimator.setInterpolator( new AccelerateDecelerateInterpolator() );
		objectAnimator.setDuration( duration );
		return objectAnimator;
	}

	public static ObjectAnimator createTranslationYAnimator(final View view, final float yPosition, final int duration) {
		// Same as createTranslationXAnimator on the vertical axis: starts at 0 and ends at
		// yPosition.
		final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, yPosition);
		objectAnimator.setInterpolator( new AccelerateDecelerateInterpolator() );
		objectAnimator.setDuration( duration );
		return objectAnimator;
	}

	public static void playAnimatorsTogether(final Collection animatorCollection, final int startDelay, final int duration, final Animator.AnimatorListener animatorListener) {
		// An empty collection starts nothing, and the listener gets no callbacks.
		if (animatorCollection.size() > 0)
		{
			final AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(animatorCollection);
			animatorSet.setStartDelay(startDelay);
			// AnimatorSet.setDuration overrides each child's own duration, so durations set by the
			// create* methods are replaced by this one; child start delays still apply.
			animatorSet.setDuration(duration);
			if (animatorListener != null)
			{
				animatorSet.addListener( animatorListener );
			}
			animatorSet.start();
		}
	}

	public static void playAnimatorsWithDecelerate(final Collection animatorCollection, final int startDelay, final int duration, final AnimatorListenerAdapter animatorListenerAdapter)
	{
		if (animatorCollection.size() > 0)
		{
			final AnimatorSet animatorSet = new AnimatorSet();
			// A factor of 2 gives a stronger ease-out than the default factor of 1: the animation
			// starts fast and slows more sharply near the end.
			animatorSet.setInterpolator(new DecelerateInterpolator(2f));
			animatorSet.setStartDelay(startDelay);
			// As in playAnimatorsTogether, this duration replaces each child's own.
			animatorSet.setDuration(duration);
			animatorSet.playTogether(animatorCollection);
			if (animatorListenerAdapter != null)
			{
				animatorSet.addListener(animatorListenerAdapter);
			}
			animatorSet.start();
		}
	}

}
