package com.ellevan.insave.model.bean.instastorieswatch;

/** Gson bean: one story or highlight item (type and relative URL). */
public class WatchHighLightBean {
    public String type;
    public String url;
}
