package com.ellevan.insave.model.bean.instagram;

import java.util.List;

/** Gson bean: a reels/highlight media list. */
public class InstaHighlightBean {
    public List<ReelMedia> reels_media;

    public static class ReelMedia {
        public List<Item> items;
        public User user;
    }

    public static class User {
        public String pk;
        public String username;
        public String profile_pic_url;
    }

    public static class Item {
        public List<Version> video_versions;
        public ImageVersions2 image_versions2;
    }

    public static class ImageVersions2 {
        public List<Version> candidates;
    }

    public static class Version {
        public String url;
    }
}
