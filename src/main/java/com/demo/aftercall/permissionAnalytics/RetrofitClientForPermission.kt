package com.demo.aftercall.permissionAnalytics

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClientForPermission {
    /**
     * Retrofit needs the base URL to end with "/" so relative endpoint paths resolve under api/.
     * The server's address is the system property "aftercall.permission.url" (by default a server
     * on this machine).
     */
    val BASE_URL: String = System.getProperty("aftercall.permission.url", "http://localhost:8080/api/")
    /**
     * Built once, on first access, and shared by all callers.
     */
    val apiService: PermissionApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(PermissionApiService::class.java)
    }
}
