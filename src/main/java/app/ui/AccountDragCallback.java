/*
 * Lets account rows be dragged up and down and passes each step to the listener as a pair of
 * adapter positions. The swipe flags are 0, so ItemTouchHelper starts no swipes and onSwiped is
 * not expected to be reached.
 */
package app.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class AccountDragCallback extends ItemTouchHelper.SimpleCallback {

    public final ItemMoveListener listener;

    public AccountDragCallback(AccountMoveCallback accountMoveCallback) {
        super(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
        this.listener = accountMoveCallback;
    }

    @Override
    public final void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        this.listener.onItemMoved(from, to);
        // Returning true tells ItemTouchHelper the move was accepted, so it keeps reporting later
        // steps from the new position.
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        throw new UnsupportedOperationException("not implemented");
    }
}
