package com.ellevan.insave.model.bean.savefrom;

import java.util.List;

/** Gson bean: a story list answer. */
public class Story {
    public List<Result> result;

    public static class Result {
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
