package com.taldavia.yemen.service;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit API on Urls.MAIN_URL. The system property yemen.server, when set, points
 * it at another server instead, such as the stand-in in stubs/.
 */
public class WebService {

    private static WebService instance;
    private API api;

    private WebService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("yemen.server", Urls.MAIN_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        api = retrofit.create(API.class);
    }

    public static synchronized WebService getInstance() {
        if (instance == null) {
            instance = new WebService();
        }
        return instance;
    }

    public API getApi() {
        return api;
    }
}
