package com.ellevan.insave.model;

/** The server's answer to a posted form. */
public class InsIndexBean<T> {
    public T data;
}
