/* Stand-in for TalkingData's TDGAAccount: keeps the account id it is given. */
package com.tendcloud.tenddata;

public class TDGAAccount {

    private static volatile TDGAAccount current = null;

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        TDGAAccount account = new TDGAAccount(accountId);
        current = account;
        return account;
    }

    // test hook
    public static String getAccountId() {
        TDGAAccount account = current;
        return account == null ? null : account.accountId;
    }
}
