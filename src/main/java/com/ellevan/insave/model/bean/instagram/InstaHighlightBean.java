/*
 * Gson model of reels_media. Each reel holds its user and items, and it reuses InstaInfoBean's
 * user, version and image-candidate types.
 */
package com.ellevan.insave.model.bean.instagram;

import java.util.List;

/** Gson bean: a reels/highlight media list. */
public class InstaHighlightBean {
    public List<ReelMedia> reels_media;

    public static class ReelMedia {
        public List<Item> items;
        public InstaInfoBean.User user;
    }

    public static class Item {
        public List<InstaInfoBean.Version> video_versions;
        public InstaInfoBean.ImageVersions2 image_versions2;
    }
}
