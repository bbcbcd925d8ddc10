/*
 * Intent extra keys, and the server address DataConnection prefixes to download paths.
 */
package com.lanmeza.saavn;

public class Constants {
    public static final String LANGUAGE = "language";
    public static final String CATALOGUE = "catalogue";
    public static final String URL = "http://localhost:8080/";
}
