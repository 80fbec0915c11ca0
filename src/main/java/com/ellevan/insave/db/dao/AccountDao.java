/*
 * Room data-access interface for saved accounts: list by descending username, insert replacing any
 * row with the same key, update, delete, and look up by the current flag.
 */
package com.ellevan.insave.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.ellevan.insave.db.bean.AccountBean;

import java.util.List;

@Dao
public interface AccountDao {

    @Query("select * from AccountBean ORDER BY username DESC")
    List<AccountBean> getAllAccount();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AccountBean accountBean);

    @Update
    void update(AccountBean accountBean);

    @Delete
    void delete(AccountBean accountBean);


    /**
     * Returns one row; if several accounts share the flag value, the first in descending username
     * order is returned.
     */
    @Query("select * from AccountBean where current=:current ORDER BY username DESC")
    AccountBean getCurrent(final boolean current);
}
