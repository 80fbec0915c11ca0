/*
 * Gson model of a media-info answer. It holds items, each with user, video versions, image
 * candidates, caption and carousel entries, and each carousel entry again carries video versions
 * and image candidates.
 */
package com.ellevan.insave.model.bean.instagram;

import java.util.List;

/** Gson bean: a media-info answer. */
public class InstaInfoBean {
    public List<Item> items;

    public static class Item {
        public User user;
        public List<Version> video_versions;
        public ImageVersions2 image_versions2;
        public Caption caption;
        public List<CarouselMedia> carousel_media;
    }

    public static class User {
        public String pk;
        public String username;
        public String profile_pic_url;
    }

    public static class Caption {
        public String text;
    }

    public static class CarouselMedia {
        public List<Version> video_versions;
        public ImageVersions2 image_versions2;
    }

    public static class ImageVersions2 {
        public List<Version> candidates;
    }

    /**
     * One version type serves both video lists and image candidates, and InstaHighlightBean and
     * Story reuse it.
     */
    public static class Version {
        public String url;
    }
}
