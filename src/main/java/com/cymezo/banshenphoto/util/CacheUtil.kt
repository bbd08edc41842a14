package com.cymezo.banshenphoto.util

/**
 * The same store as [CacheStore]: the login flag and consent are written under one name and read under the other.
 */
typealias CacheUtil = CacheStore
