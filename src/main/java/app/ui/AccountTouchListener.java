/*
 * Touch listener on a row's drag handle. A press on the handle asks the adapter's
 * DragStartListener to start dragging that row's holder.
 */
package app.ui;

import android.view.MotionEvent;
import android.view.View;

public final class AccountTouchListener implements View.OnTouchListener {

    public final AccountListAdapter adapter;

    public final AccountListAdapter.AccountViewHolder viewHolder;

    public AccountTouchListener(AccountListAdapter accountListAdapter, AccountListAdapter.AccountViewHolder accountViewHolder) {
        this.adapter = accountListAdapter;
        this.viewHolder = accountViewHolder;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        AccountListAdapter accountListAdapter = this.adapter;
        AccountListAdapter.AccountViewHolder accountViewHolder = this.viewHolder;
        // start dragging the touched account
        if (motionEvent.getActionMasked() != MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN starts a drag; moves and lifts pass straight through.
            return false;
        }
        accountListAdapter.dragStartListener.onStartDrag(accountViewHolder);
        // Returns false even after starting the drag, so the event is not consumed and any other
        // handling of the touch still runs.
        return false;
    }
}
