/*
 * Gson model of a media-list answer, whose data holds the medias and their user.
 */
package com.ellevan.insave.model.bean.poko;

import java.util.List;

/** Gson bean: a media list with its user. */
public class PoKoInstaBean {
    public Data data;

    public static class Data {
        public List<Media> medias;
        public User user;
    }

    public static class User {
        public String username;
        public String profile_pic_url;
    }

    public static class Media {
        /**
         * Private and read only through isIs_video. Gson fills it by field, not through a setter.
         */
        private boolean is_video;
        public String src;
        public String srcDownload;

        public boolean isIs_video() { return is_video; }
    }
}
