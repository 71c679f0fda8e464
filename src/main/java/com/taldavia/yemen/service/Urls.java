/*
 * Keeps the server base address as one shared constant. It ends in a slash, as Retrofit requires
 * of a base URL.
 */
package com.taldavia.yemen.service;

public class Urls{
    public static final String MAIN_URL="https://sooq-server.example/AKR/usre/";

}
