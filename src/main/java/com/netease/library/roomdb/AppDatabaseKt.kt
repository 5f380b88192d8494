/*
 * Base database file name; logged-in members' files prefix it with their member id.
 */
@file:JvmName("AppDatabaseKt")

package com.netease.library.roomdb

const val DATABASE_NAME = "chat-db"
