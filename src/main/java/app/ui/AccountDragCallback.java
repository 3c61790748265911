package app.ui;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class AccountSwipeCallback extends ItemTouchHelper.SimpleCallback {

    public final SelectionListener listener;

    public AccountSwipeCallback(AccountMoveCallback accountMoveCallback) {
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
        this.listener.onSelected(from, to);
        return true;
    }

    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        throw new UnsupportedOperationException("not implemented");
    }
}
