package com.ellevan.insave.model.bean.igdownloader;

/** Gson bean: a download site's answer, whose data is an HTML fragment. */
public class IGDownloaderBean {
    public String data;
}
