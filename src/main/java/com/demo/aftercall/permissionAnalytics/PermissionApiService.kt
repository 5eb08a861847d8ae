package com.demo.aftercall.permissionAnalytics

import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/** The permission-analytics server, relative to RetrofitClientForPermission.BASE_URL. */
interface PermissionApiService {
    /** Stores one full permission-state row. */
    @POST("permissions")
    suspend fun insertData(@Body body: JsonObject): Response<Unit>

    /** Updates the device's permission state with a row of the changed groups. */
    @POST("permissions/update")
    suspend fun updateData(@Body body: JsonObject): Response<Unit>
}
