/*
 * Room entity of one stored account, holding the profile fields, the whole cookie and each named
 * cookie value.
 */
package com.ellevan.insave.db.bean;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A signed-in account of the photo site, with the session cookie fields. */
@Entity
public class AccountBean {
    /**
     * The user name is the key, so two accounts with the same name share one row key.
     */
    @PrimaryKey
    @NonNull
    public String username = "";
    public long uid;
    public String name;
    public String image_url;
    public String mcd;
    public String mid;
    public String csrftoken;
    public String ds_user_id;
    public String sessionid;
    public String rur;
    public String urlgen;
    public String shbid;
    public String shbts;
    public String cookie;
    public String isIs_login;
    public boolean current;
}
