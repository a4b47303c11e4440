/*
 * Builds typed Retrofit service proxies for subclasses that fix the Service type argument. The
 * first construction creates one OkHttp client and one Retrofit instance in static fields, and
 * every later instance reuses them. The constructor then reads its own generic superclass to learn
 * which interface to proxy. Each request first passes the base-URL interceptor, which moves it to
 * the currently configured scheme, host and port, and then the header interceptor, which adds the
 * token, device and JSON headers.
 */
package com.galravel.insurance.module.base;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

import com.galravel.insurance.appbase.AppConfig;
import com.galravel.insurance.module.ModuleRegistry;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.net.ssl.SslHelper;
import com.minofen.appbasemodule.info.AppInfo;
import com.minofen.appbasemodule.utils.Logger2;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

public class ApiServiceFactory<Service> {

    private static final String TAG = ApiServiceFactory.class.getSimpleName();

    /**
     * Shared by all subclasses and set once by initRetrofit, so it keeps the interceptor objects
     * of the first instance.
     */
    private static Retrofit retrofit;
    public static OkHttpClient client;
    protected Service service;


    public ApiServiceFactory() {
        // Instance field initializers run before this body, so both interceptors exist when
        // initOkHttp adds them to the client.
        initRetrofit();
        service = createService(getServiceClass());
    }

    private Class<Service> getServiceClass() {
        // Works only on a direct subclass that names a concrete type. For example, FooApi extends
        // ApiServiceFactory<FooService> yields FooService.class, while a raw instance or a
        // type-variable argument makes the cast fail.
        Type type = getClass().getGenericSuperclass();
        Type[] types = ((ParameterizedType) type).getActualTypeArguments();
        return (Class<Service>) types[0];
    }

    /**
     * These getters read the user module on every call, so they follow whatever user info is
     * stored at that moment.
     */
    protected String getUserId() {
        return ModuleRegistry.getInstance().getUserModule().getUserInfo().getUserId();
    }



    protected String getTenantId() {
        return ModuleRegistry.getInstance().getUserModule().getUserInfo().getTenantId();
    }



    protected String getSubAgencyId() {
        return ModuleRegistry.getInstance().getUserModule().getUserInfo().getSubAgencyId();
    }

    private void initRetrofit() {
        // Only the first instance builds the shared client and Retrofit; later constructions go
        // straight to creating their proxy.
        if (retrofit != null) {
            return;
        }

        initOkHttp();
        retrofit = buildRetrofit(client);
    }

    protected Service createServiceWithTimeout(int timeoutMills) {
        // newBuilder keeps the shared client's interceptors, SSL settings and 7000 ms connect
        // timeout and changes only the read timeout; a fresh Retrofit is built on each call.
        OkHttpClient httpClientWithTimeout = client.newBuilder()
                .readTimeout(timeoutMills, TimeUnit.MILLISECONDS)
                .build();
        return buildRetrofit(httpClientWithTimeout).create(getServiceClass());
    }


    private void initOkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        SslHelper.SslSettings sslSettings = SslHelper.createDefaultSocketFactory();
        // Interceptors run in the order added, so the header interceptor receives the already
        // rewritten URL.
        client = builder
                .readTimeout(7000L, TimeUnit.MILLISECONDS)
                .connectTimeout(7000L, TimeUnit.MILLISECONDS)
                .sslSocketFactory(sslSettings.socketFactory, sslSettings.trustManager)
                .addInterceptor(baseUrlInterceptor)
                .addInterceptor(headerInterceptor)
                .build();
    }


    Interceptor headerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // the build variant name is a compile-time constant here
            String flag;
            if ("baojia".equals("release")) {
                flag = "app_baojia";
            } else if ("yongshen".equals("release")) {
                flag = "app_yongshen";
            } else if ("tanxian".equals("release")) {
                flag = "app_tanxian";
            } else if ("baoku".equals("release")) {
                flag = "app_baoku";
            } else if ("easybao".equals("release")) {
                flag = "app_easybao";
            } else {
                flag = "app_baoa";
            }
            // Values are read per request, so a token stored after the client was built is still
            // sent.
            Request request = chain.request().newBuilder()
                    .addHeader("token", UserProfile.getUserProfile().getToken())
                    .addHeader("t", "android")
                    .addHeader("v", AppInfo.getAppVersion())
                    .addHeader("osVersion", AppInfo.getOsVersion())
                    .addHeader("osDevice", AppInfo.getOsDevice())
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept", "application/json")
                    .addHeader("appFlag", flag)
                    .build();
            Logger2.log(TAG, "intercept: token header set");
            return chain.proceed(request);
        }
    };

    Interceptor baseUrlInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request oldRequest = chain.request();
            // Only scheme, host and port come from the configured URL, while path and query stay
            // as Retrofit resolved them, so a changed config redirects calls without rebuilding
            // Retrofit. If the configured string does not parse, HttpUrl.parse returns null and
            // the next line throws.
            Request.Builder requestBuilder = oldRequest.newBuilder();
            //Get new BaseUrl
            HttpUrl newBaseUrl = HttpUrl.parse(AppConfig.getPlutoUrl());
            //Build new Url
            HttpUrl newFullUrl = oldRequest.url()
                    .newBuilder()
                    .scheme(newBaseUrl.scheme())
                    .host(newBaseUrl.host())
                    .port(newBaseUrl.port())
                    .build();
            Logger2.log(TAG, "intercept: " + newFullUrl);
            return chain.proceed(requestBuilder.url(newFullUrl).build());
        }
    };

    private Retrofit buildRetrofit(OkHttpClient client) {
        // Retrofit rejects a base URL whose path does not end in '/', so the configured URL must
        // keep that form.
        return new Retrofit.Builder()
                .client(client)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .baseUrl(AppConfig.getPlutoUrl())
                .build();
    }

    protected <T> T createService(Class<T> service) {
        return retrofit.create(service);
    }
}
