/*
 * Reorders the main screen's account list when an item is dragged from one position to another. It
 * moves the entry inside the adapter's own list by a chain of adjacent swaps, flags the activity
 * that the order changed, and then tells the adapter about the move so the view can animate it.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.bravaria.auth.Account;
import com.bravaria.auth.MainActivity;

import java.util.Collections;
import java.util.List;

public final class AccountMoveCallback implements ItemMoveListener {
    public final MainActivity activity;

    public AccountMoveCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onItemMoved(int i, int i2) {
        MainActivity mainActivity = this.activity;
        AccountListAdapter current = mainActivity.accountAdapter;
        if (current != null) {
            List<Account> accounts = current.accounts;
            if (accounts != null) {
                // Adjacent swaps shift every entry between the two positions by one, so the moved
                // item lands at i2 and the rest keep their order; e.g. moving 0 to 2 in [A,B,C]
                // swaps (0,1) then (1,2), giving [B,C,A].
                if (i < i2) {
                    for (int i3 = i; i3 < i2; i3++) {
                        Collections.swap(accounts, i3, i3 + 1);
                    }
                } else {
                    for (int i4 = i; i4 > i2; i4--) {
                        Collections.swap(accounts, i4, i4 - 1);
                    }
                }
                // Only reached when both the adapter and its list exist, so the flag is set only
                // after the swaps actually ran.
                mainActivity.orderChanged = true;
                RecyclerView.Adapter adapter = mainActivity.accountAdapter;
                if (adapter != null) {
                    adapter.notifyItemMoved(i, i2);
                }
            }
        }
    }
}
