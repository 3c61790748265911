package app.ui;

import com.bravaria.auth.Account;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import app.api.AlertSwitchHelper;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.util.List;

public final class AccountsProvider {
    public static final JsonAdapter<List<Account>> accountsJsonAdapter;

    static {
        ParameterizedType typeInfo = Types.newParameterizedType(List.class, Account.class);
        Moshi moshi = AlertSwitchHelper.moshi;
        // Account is registered first, then accountsJsonAdapter is fetched for the same type.
        moshi.adapter(Account.class);
        accountsJsonAdapter = moshi.adapter(typeInfo);
    }

    public static String toJson(List<Account> accounts) {
        return accountsJsonAdapter.toJson(accounts);
    }

    // null for the JSON null; malformed JSON throws
    public static List<Account> parse(String json) throws IOException {
        return accountsJsonAdapter.fromJson(json);
    }
}
