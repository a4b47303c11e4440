package com.galravel.insurance.module.base;

import b.aa;
import b.ac;
import b.t;
import b.u;
import b.x;

import c.m;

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
     * Built once by the first ApiServiceFactory constructed and shared by every later instance.
     */
    private static m retrofit;
    public static x client;
    protected Service service;


    public ApiServiceFactory() {
        initRetrofit();
        service = createService(getServiceClass());
    }

    private Class<Service> getServiceClass() {
        // Subclasses must extend this class directly with a concrete interface, e.g. extends
        // ApiServiceFactory<FooService>; otherwise a cast here throws ClassCastException.
        Type type = getClass().getGenericSuperclass();
        Type[] types = ((ParameterizedType) type).getActualTypeArguments();
        return (Class<Service>) types[0];
    }

    protected String getUserId2() {
        return ModuleRegistry.getInstance().getUserModule().getUserInfo().getUserId();
    }



    protected String getTenantId2() {
        return ModuleRegistry.getInstance().getUserModule().getUserInfo().getTenantId();
    }



    protected String getSubAgencyId2() {
        return ModuleRegistry.getInstance().getUserModule().getUserInfo().getSubAgencyId();
    }

    private void initRetrofit() {
        if (retrofit != null) {
            return;
        }

        initOkHttp();
        retrofit = buildRetrofit(client);
    }

    protected Service createServiceWithTimeout(int timeoutMills) {
        // Derived from the shared client, so interceptors and SSL settings carry over; a new
        // instance is built on every call and nothing is cached.
        x httpClientWithTimeout = client.y()
                .b(timeoutMills, TimeUnit.MILLISECONDS)
                .a();
        return buildRetrofit(httpClientWithTimeout).a(getServiceClass());
    }


    private void initOkHttp() {
        x.a_2 builder = new x.a_2();
        SslHelper.SslSettings sslSettings = SslHelper.createDefaultSocketFactory();
        // Both 7000 ms values apply to every service built from this shared client.
        client = builder
                .b(7000L, TimeUnit.MILLISECONDS)
                .a(7000L, TimeUnit.MILLISECONDS)
                .a(sslSettings.socketFactory, sslSettings.trustManager)
                .a(baseUrlInterceptor)
                .a(headerInterceptor)
                .a();
    }


    u headerInterceptor = new u() {
        @Override
        public ac a(u.a_2 chain) throws IOException {
            // the build variant name is a compile-time constant here
            String flag;
            // With these literals every comparison is false, so flag is always app_baoa.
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
            aa request = chain.a().e()
                    .b("token", UserProfile.getUserProfile().getToken())
                    .b("t", "android")
                    .b("v", AppInfo.getAppVersion())
                    .b("osVersion", AppInfo.getOsVersion())
                    .b("osDevice", AppInfo.getOsDevice())
                    .b("Content-Type", "application/json")
                    .b("Accept", "application/json")
                    .b("appFlag", flag)
                    .a();
            Logger2.log(TAG, "intercept: token header set");
            return chain.a(request);
        }
    };

    u baseUrlInterceptor = new u() {
        @Override
        public ac a(u.a_2 chain) throws IOException {
            aa oldRequest = chain.a();
            aa.a_2 requestBuilder = oldRequest.e();
            //Get new BaseUrl
            t newBaseUrl = t.e(AppConfig.getPlutoUrl());
            //Build new Url
            t newFullUrl = oldRequest.a()
                    .o()
                    .a(newBaseUrl.b())
                    .d(newBaseUrl.f())
                    .a(newBaseUrl.g())
                    .c();
            Logger2.log(TAG, "intercept: " + newFullUrl);
            return chain.a(requestBuilder.a(newFullUrl).a());
        }
    };

    private m buildRetrofit(x client) {
        return new m.a_2()
                .a(client)
                .a(c.a.a.a_2.a())
                .a(AppConfig.getPlutoUrl())
                .a();
    }

    protected <T> T createService(Class<T> service) {
        return retrofit.a(service);
    }
}
