package com.ellevan.insave.model;

/** A recommended app as the side bar shows it. */
public class RecommendAppBean {
    public String href;
    public String logo;
    public String title;
    public String subtitle;
}
