/*
 * Room data-access interface for downloaded content items, which are grouped by the sourceLink
 * they came from. The paged queries take limit and offset, so a caller fetching page n of size s
 * passes s and n*s (page 2 of 20 gives offset 40). Inserts replace rows whose key already exists,
 * and updates and deletes work per item, per url or per sourceLink.
 */
package com.ellevan.insave.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.ellevan.insave.db.bean.InsContentBean;

import java.util.List;

@Dao
public interface InsContentDao {

    /**
     * Grouping by username yields one row per username, but this query does not set which row of
     * each group SQLite returns; results are sorted alphabetically.
     */
    @Query("select * from inscontentbean group by username order by username asc limit :limit offset :offset")
    List<InsContentBean> getAllUser(final int limit, final int offset);

    @Query("select * from InsContentBean ORDER BY time DESC  ")
    List<InsContentBean> getAll();

    /**
     * The subquery keeps, for each sourceLink, the url of its lowest-position item (SQLite takes
     * bare columns from the row holding the min), and the join turns that into one full row per
     * source, newest first.
     */
    @Query("select * from inscontentbean as a join (select url,min(position) from inscontentbean group by sourceLink) as b on a.url = b.url order by time desc limit :limit offset :offset ")
    List<InsContentBean> getAllBySouuce(final int limit, final int offset);

    @Query("select * from inscontentbean  as a join (select url,min(position) from inscontentbean  group by sourceLink ) as b on a.url = b.url and a.username=:username order by time desc limit :limit offset :offset ")
    List<InsContentBean> getAllByUsername(final String username,final int limit, final int offset);

    /**
     * The same first-item-per-source join, narrowed to one sourceLink; Room returns null when that
     * source has no rows.
     */
    @Query("select * from inscontentbean as a join (select url,min(position) from inscontentbean group by sourceLink) as b on a.url = b.url and a.sourceLink=:source order by time desc limit 1")
    InsContentBean getInsBySouuce(final String source);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(InsContentBean contentBean);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(List<InsContentBean> contentBeans);

    @Query("select * from InsContentBean where sourceLink=:source order by position asc")
    List<InsContentBean> getContentBySource(final String source);

    @Update
    void update(InsContentBean contentBean);

    @Query("UPDATE InsContentBean SET filepath =:path WHERE url=:url")
    void updateFilePath(final String path, final String url);

    /**
     * Writes the count onto every item of the source, so any of its rows can report it.
     */
    @Query("UPDATE InsContentBean SET totalCount =:count WHERE sourceLink=:sourceLink")
    void updateTotalCount(final int count, final String sourceLink);

    @Delete
    void delete(InsContentBean contentBean);

    @Query("DELETE  FROM InsContentBean where url=:url")
    void deleteByUrl(final String url);

    @Query("DELETE  FROM InsContentBean where sourceLink=:sourceLink")
    void deleteBySource(final String sourceLink);

    @Query("select * from InsContentBean where userName=:name ORDER BY time DESC")
    List<InsContentBean> getContentByUser(final String name);

    @Query("select * from InsContentBean where url=:url")
    InsContentBean getContentByUrl(final String url);

    /**
     * Finds the sourceLink of the newest item, then returns every item from that source.
     */
    @Query("select * from InsContentBean where sourceLink=(select sourceLink from InsContentBean ORDER BY time DESC limit 1) ")
    List<InsContentBean> getLastDownload();

}
