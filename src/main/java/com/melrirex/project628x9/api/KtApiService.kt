/*
 * Declares a Retrofit suspend endpoint that sends a DELETE to remove all of the user's face data.
 */
package com.melrirex.project628x9.api

import com.melrirex.project628x9.bean.BaseResponseBean
import retrofit2.http.DELETE

interface KtApiService {

    /**
     * 删除用户所有的人脸数据
     */
    @DELETE("/api/uac/v1/user/faces/all")
    suspend fun delFacesAll(): BaseResponseBean<String>


}
