/*
 * Tracks which stored account is the current one, reading and writing every account through the
 * database's account DAO. getCurrentAccount returns the first flagged account, or flags and
 * persists the first stored account when none is flagged. setCurrentAccount sets or clears the
 * flag on each stored account by username, or inserts the given account when the table is empty.
 */
package com.ellevan.insave.utils;

import com.ellevan.insave.db.AppDatabase;
import com.ellevan.insave.db.bean.AccountBean;

import java.util.List;

public class AccountHelper {
    public static AccountBean getCurrentAccount() {
        List<AccountBean> accountBeanList = AppDatabase.Companion.getDatabase().getAccountDao().getAllAccount();
        if (accountBeanList == null || accountBeanList.isEmpty()) {
            return null;
        }
        for (AccountBean bean : accountBeanList) {
            if (bean.current) {
                bean.current = true;
                return bean;
            }
        }

        // No account marked as current: promote the first one
        AccountBean bean = accountBeanList.get(0);
        if (bean == null) {
            return null;
        }
        bean.current = true;
        AppDatabase.Companion.getDatabase().getAccountDao().update(bean);
        return bean;
    }

    public static void setCurrentAccount(AccountBean accountBean) {
        List<AccountBean> accountBeanList = AppDatabase.Companion.getDatabase().getAccountDao().getAllAccount();
        if (accountBeanList == null || accountBeanList.isEmpty()) {
            accountBean.current = true;
            AppDatabase.Companion.getDatabase().getAccountDao().insert(accountBean);
        } else {
            for (AccountBean bean : accountBeanList) {
                // Matching is by username, so the passed bean's other fields are never written
                // here, and every row is updated even when its flag is unchanged. If no stored
                // username matches, every account ends up not current and the passed account is
                // not inserted.
                if (bean.username.equals(accountBean.username)) {
                    bean.current = true;
                } else {
                    bean.current = false;
                }
                AppDatabase.Companion.getDatabase().getAccountDao().update(bean);
            }
        }
    }
}
