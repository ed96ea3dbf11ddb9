/*
 * Holds the app's C2D_MESSAGE permission name as a constant.
 */
package com.dalleza.videos.trends.hot.movies.three;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.dalleza.videos.trends.hot.movies.three.permission.C2D_MESSAGE";
    }
}
