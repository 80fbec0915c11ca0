package com.ellevan.insave.model;

/** Type argument of the home screen's parse-list type token; no member is read. */
public class SaveFromParseBean {
}
