package app.ui;

import com.bravaria.auth.Account;

import helper.AlertSwitchHelper;

import java.util.List;

public final class AccountsProvider {
    public static final h6.n_2<List<Account>> accountsFlow;

    static {
        i6.b_2.b_3 typeInfo = h6.c0_2.d(Account.class);
        h6.z registry = AlertSwitchHelper.registry;
        // Account is registered first, then accountsFlow is fetched for the same type.
        registry.b(Account.class);
        accountsFlow = registry.b(typeInfo);
    }
}
