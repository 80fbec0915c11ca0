package com.ellevan.insave.model.bean.instagram;

/** Gson bean: the context JSON of an embed page, holding the same media JSON. */
public class EmbedContext {
    public EmbedBean gql_data;
}
