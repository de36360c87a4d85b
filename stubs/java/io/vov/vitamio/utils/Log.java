package io.vov.vitamio.utils;

/**
 * Stand-in for the video library's logger, which no registry serves: hands on to android.util.Log.
 */
public class Log {

    public static void d(String tag, String msg, Throwable t) {
        android.util.Log.d(tag, msg, t);
    }
}
