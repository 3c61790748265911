package app.ui;

/**
 * Single-method callback handed an ActionResult.
 */
public interface ResultHandler {
    void handle(AccountListAdapter.AccountViewHolder viewHolder);
}
