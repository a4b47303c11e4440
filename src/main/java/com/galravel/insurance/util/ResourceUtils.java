/*
 * Resource helpers: string and dimension lookups through the application context held by
 * AppInitializer, dp-to-pixel conversion, mipmap lookup by name, and a left-to-right gradient
 * built from colour strings.
 */
package com.galravel.insurance.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import com.galravel.insurance.appbase.AppInitializer;

import java.util.List;

public class ResourceUtils {
    private static TypedValue typedValue = new TypedValue();

    /**
     * Needs AppInitializer.instance to be set up first, since this lookup and the dimension lookup
     * both go through its app context.
     */
    public static String getString(int stringId) {
        return AppInitializer.instance.getAppContext().getResources().getString(stringId);
    }

    /**
     * 获取 dimen 对应的 px值
     * @param id
     * @return px 值
     */
    public static int getDimenPixelSize(int id) {
        return AppInitializer.instance.getAppContext().getResources().getDimensionPixelSize(id);
    }

    /**
     * dp 转 px
     *
     * @param context 上下文
     * @param dp      尺寸
     * @return px 尺寸
     */
    public static int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 10dp gives
        // 27.5 + 0.5 = 28.0, so 28 px.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 获取mipmap的id
     */
    public static int getMipmapId(Activity ctx, String resName) {
        ctx.getBaseContext();
        // getIdentifier returns 0 when no mipmap has that name.
        int id = ctx.getResources().getIdentifier(resName, "mipmap", ctx.getBaseContext().getPackageName());
        return id;
    }

    /**自定义渐变颜色的Drawable*/
    public static Drawable createGradientDrawable(List<String> mData) {
        int[] colors = new int[mData.size()];
        for (int i = 0; i < mData.size(); i++) {
            // Each entry must be a colour string that Color.parseColor accepts, such as "#FF8800";
            // an unparseable entry throws IllegalArgumentException. Colours run left to right in
            // list order.
            colors[i] = Color.parseColor(mData.get(i));
        }
        return new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
    }
}
