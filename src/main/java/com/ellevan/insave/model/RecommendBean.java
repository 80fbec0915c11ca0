package com.ellevan.insave.model;

import java.util.List;

/** The recommended apps the server sends, by category. */
public class RecommendBean {
    public List<CategoryDTO> app_recommend;

    public static class CategoryDTO {
        public List<AppDTO> lists;
    }

    public static class AppDTO {
        public String url;
        public String image;
        public String name;
        public String category_name;
    }
}
