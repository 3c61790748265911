package app.ui;

import androidx.recyclerview.widget.RecyclerView;

public final class AccountSwipeCallback extends androidx.recyclerview.widget.p_2.d {

    public final ItemMoveListener listener;

    public AccountSwipeCallback(AccountMoveCallback accountMoveCallback) {
        this.listener = accountMoveCallback;
    }

    @Override
    public final void b(RecyclerView recyclerView, RecyclerView.d0_2 viewHolder) {
    }

    @Override
    public final void e(RecyclerView recyclerView, RecyclerView.d0_2 viewHolder, RecyclerView.d0_2 target) {
        int from = viewHolder.d();
        int to = target.d();
        this.listener.onItemMove(from, to);
    }

    @Override
    public final void f(RecyclerView.d0_2 viewHolder) {
        throw new UnsupportedOperationException("not implemented");
    }
}
