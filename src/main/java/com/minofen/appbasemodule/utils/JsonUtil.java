package com.minofen.appbasemodule.utils;

import com.google.gson.Gson;

/**
 * The shared Gson instance, under both spellings the callers use.
 */
public class JsonUtil {
    public static final Gson gson = new Gson();
    public static final Gson GSON = gson;
}
