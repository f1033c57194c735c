package com.library.net.http;

import android.text.TextUtils;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the app backend's {@link ApiService}. Every request carries the session token
 * {@link #apiHeaderToken} in the "token" header once there is one.
 */
public class ApiFactory {
    /** The app backend's address; a run or a test points it at the stand-in server. */
    public static String BASE_URL = "https://app.vendor.example";
    public static String apiHeaderToken;

    private static ApiService api;
    private static String apiUrl;

    public static synchronized ApiService getApi() {
        if (api == null || !BASE_URL.equals(apiUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> TextUtils.isEmpty(apiHeaderToken)
                            ? chain.proceed(chain.request())
                            : chain.proceed(chain.request().newBuilder().header("token", apiHeaderToken).build()))
                    .build();
            api = new Retrofit.Builder()
                    .baseUrl(BASE_URL + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            apiUrl = BASE_URL;
        }
        return api;
    }
}
