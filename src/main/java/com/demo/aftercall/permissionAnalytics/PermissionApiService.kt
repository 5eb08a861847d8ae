package com.demo.aftercall.permissionAnalytics

import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The permission-analytics server, relative to RetrofitClientForPermission.BASE_URL. */
interface PermissionApiService {
    /** Stores one permission-state row (insert and update rows alike). */
    @POST("permissions")
    suspend fun insertData(@Body body: JsonObject): Response<Unit>
}
