/*
 * Stand-in for the TT voice SDK (com.quwan.api): the role a user takes in a voice channel.
 */
package com.quwan.api.common;

public enum UserLevel {
    LEVEL_OWNER,
    LEVEL_NORMAL
}
