package com.torriza.telugumoralstories.utils;

import android.util.Base64;

/**
 * The Base64 coding of the server's titles and texts, handed on to the platform's Base64.
 */
public class Base64Util {

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }

    public static byte[] decode(String input, int flags) {
        return Base64.decode(input, flags);
    }
}
