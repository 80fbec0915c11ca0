/*
 * Room entity of one media item of a post, keyed by its URL, with owner, thumbnail, source link
 * and position.
 */
package com.ellevan.insave.db.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

/** One downloaded media item of a post, kept in the download history. */
@Entity
public class InsContentBean implements Serializable {
    /**
     * The media URL is the key, so the same media found under another link maps to the same key.
     */
    @PrimaryKey
    @NonNull
    public String url = "";
    public String videoThumbnailUrl;
    public String filepath;
    public boolean isVideo;
    public String content;
    public long time;
    public String avatar;
    public String groupId;
    public int totalCount;
    public String sourceLink;
    public String shortCode;
    public String thumb;
    public String user_id;
    public String username;
    public String fullName;
    public String profilePicUrl;
    public String profilePath;
    public String videoLength;
    public int position;

    /**
     * Not stored by Room, so a loaded item always starts unselected.
     */
    @Ignore
    public boolean isSelected;
}
