/*
 * Feeds touches that pass through a RecyclerView to a GestureDetector. When a single tap completes
 * over a row, it hands that row and its adapter position to the Callback.
 */
package game.cards;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports a single tap on a list row with the row view and its adapter position; the touch stays
 * with the list.
 */
public class ItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface Callback {
        void onItemClick(View item, int position);
    }

    private final Callback callback;
    private final GestureDetector detector;

    public ItemClickListener(Context context, Callback callback) {
        this.callback = callback;
        // Only a single tap up answers true, so the detector's onTouchEvent is true just on the
        // event that completes a tap.
        this.detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        View child = view.findChildViewUnder(e.getX(), e.getY());
        // The checks short-circuit, so events over empty space, or with no callback, never reach
        // the detector at all.
        if (child != null && this.callback != null && this.detector.onTouchEvent(e)) {
            this.callback.onItemClick(child, view.getChildAdapterPosition(child));
        }
        // Returning false never claims the gesture, so the list still scrolls and its rows still
        // get every touch.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
