package com.evnenix.callback;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    public static final String BASE_URL = "http://videoapi.example/Bollywood/";
    private static Retrofit retrofit;


    public static Retrofit getClient() {
        // A new Retrofit instance is built on every call and overwrites the field. Gson maps the
        // JSON responses. The system property videoapi.url, where set, replaces BASE_URL.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("videoapi.url", BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit;
    }
}
