package com.melrirex.project628x9.cache

/**
 * 首页是否已有数据
 */
@JvmField
var HOME_HAS_DATA:Boolean = false
