package com.minofen.appbasemodule.codec;

import android.util.Base64;

public class Base64Util {

    /**
     * Decodes standard Base64 (line breaks allowed). Invalid input throws IllegalArgumentException.
     */
    public static byte[] decode(byte[] input) {
        return Base64.decode(input, Base64.DEFAULT);
    }
}
