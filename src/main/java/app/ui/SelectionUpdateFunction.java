/*
 * Selection callback bound to one row. It highlights the row when the given id equals the row's
 * accountId, and shows the drag handle whenever any account is selected.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;

import com.bravaria.auth.databinding.AccountItemBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SelectionUpdateFunction extends Lambda implements Function1 {

    public final AccountListAdapter.AccountViewHolder holder;

    public final AccountItemBinding binding;

    public SelectionUpdateFunction(AccountListAdapter.AccountViewHolder accountViewHolder, AccountItemBinding binding) {
        super(1);
        this.holder = accountViewHolder;
        this.binding = binding;
    }

    @Override
    public final Object invoke(Object obj) {
        long longValue = ((Number) obj).longValue();
        boolean selected = this.holder.accountId == longValue;
        AccountItemBinding binding = this.binding;
        binding.relativeLayoutAccount.setSelected(selected);
        ImageView imageView = binding.handle;
        // An id of -1 hides the handle. INVISIBLE keeps the handle's space, so the row layout does
        // not shift when selection changes.
        imageView.setVisibility(longValue != -1 ? View.VISIBLE : View.INVISIBLE);
        return Unit.INSTANCE;
    }
}
