package com.ellevan.insave.model;

/** The ad configuration the server sends: whether ads are on and the ad unit of each place. */
public class AdConfigModel {
    public DataDTO data;

    public static class DataDTO {
        public AdDTO ad;
    }

    public static class AdDTO {
        public int enable;
        public IdentityDTO identity;
    }

    public static class IdentityDTO {
        public String splash_id;
        public String open_id;
        public String history_id;
        public String detail_id;
        public String story_ensure_banner;
        public String download_complete;
    }
}
