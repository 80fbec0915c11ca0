package com.ellevan.insave.model.bean.instastorieswatch;

import java.util.List;

/** Gson bean: a story list. */
public class WatchStoriesBean {
    public List<WatchHighLightBean> stories;
}
