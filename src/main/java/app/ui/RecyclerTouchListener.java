/*
 * Feeds touches that land on a list item into a gesture detector while leaving the list's own
 * handling intact. Interception always returns false, so scrolling and item views still receive
 * every event. Touches over empty space outside the items are not passed to the detector.
 */
package app.ui;

import android.view.MotionEvent;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    public final GestureDetectorCompat gestureDetector;

    public RecyclerTouchListener(GestureDetectorCompat gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
        // findChildViewUnder returns null when the point lies outside every child view, e.g. below
        // the last item.
        if (recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY()) != null) {
            this.gestureDetector.onTouchEvent(motionEvent);
        }
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean z) {
        throw new UnsupportedOperationException("not implemented");
    }
}
