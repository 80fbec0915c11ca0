package com.ellevan.insave.model;

/** The newest app version the server offers. */
public class UpdateBean {
    public InfoDTO info;

    public static class InfoDTO {
        public int versioncode;
        public String content;
        public int enforce;
        public String downloadurl;
    }
}
