/*
 * Gson model of an embed page's media JSON. One shortcode_media carries the owner, the video flag
 * and URLs, the shortcode, caption edges and sidecar child edges.
 */
package com.ellevan.insave.model.bean.instagram;

import java.util.List;

/** Gson bean: the media JSON of an embed page. */
public class EmbedBean {
    /**
     * Field names are the JSON keys Gson matches, so renaming a field stops it from being filled.
     */
    public ShortcodeMedia shortcode_media;

    public static class ShortcodeMedia {
        public Owner owner;
        public boolean is_video;
        public String video_url;
        public String display_url;
        public String shortcode;
        /**
         * Caption text sits three levels down: edges, then each edge's node, then its text.
         */
        public CaptionEdges edge_media_to_caption;
        /**
         * Each child node repeats the video flag and the two URLs for one item of the post.
         */
        public SidecarEdges edge_sidecar_to_children;
    }

    public static class Owner {
        public String id;
        public String username;
        public String profile_pic_url;
    }

    public static class CaptionEdges {
        public List<CaptionEdge> edges;
    }

    public static class CaptionEdge {
        public CaptionNode node;
    }

    public static class CaptionNode {
        public String text;
    }

    public static class SidecarEdges {
        public List<SidecarEdge> edges;
    }

    public static class SidecarEdge {
        public SidecarNode node;
    }

    public static class SidecarNode {
        public boolean is_video;
        public String display_url;
        public String video_url;
    }
}
