/*
 * Holds a server reply's error code, message and typed data payload.
 */
package com.melrirex.project628x9.bean

data class BaseResponseBean<T>(val errCode:String, val errMsg:String, val data:T)
