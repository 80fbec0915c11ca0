package com.ellevan.insave.model;

/** The envelope of the server's answers. */
public class BaseBean<T> {
    public T data;
}
