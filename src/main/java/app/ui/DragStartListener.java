package app.ui;

/**
 * Told to start dragging an account row.
 */
public interface DragStartListener {
    void onStartDrag(AccountListAdapter.AccountViewHolder viewHolder);
}
