/*
 * Gson model of a story answer. Its result entries carry video versions and image candidates of
 * InstaInfoBean's types.
 */
package com.ellevan.insave.model.bean.savefrom;

import com.ellevan.insave.model.bean.instagram.InstaInfoBean;
import java.util.List;

/** Gson bean: a story list answer. */
public class Story {
    public List<Result> result;

    public static class Result {
        public List<InstaInfoBean.Version> video_versions;
        public InstaInfoBean.ImageVersions2 image_versions2;
    }
}
