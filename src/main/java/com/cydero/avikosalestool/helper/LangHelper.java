/*
 * Looks up string resources by their name instead of their numeric id, and can read them through
 * resources reconfigured to the default locale.
 */
package com.cydero.avikosalestool.helper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class LangHelper {

    /**
     * Method returns value of string resource selected by it identifier.
     * If no such resource exists, the identifier itself is returned.
     */
    public static String getStringByIdentifier(Context ctx, String strResId, boolean switchLocaleToDefault) {
        Resources r = getResources(ctx, switchLocaleToDefault);
        int id;
        try {
            // getIdentifier yields 0 for an unknown name, and getString(0) then throws
            // NotFoundException, which leaves strResId as the name passed in.
            id = r.getIdentifier(strResId, "string", ctx.getPackageName());
            strResId = r.getString(id);

        } catch (Resources.NotFoundException e) {
            // do nothing
        }
        return strResId;
    }

    public static String getStringByIdentifier(Context ctx, String strResId) {
        return getStringByIdentifier(ctx, strResId, false);
    }

    private static Resources getResources(Context context, boolean switchLocaleToDefault) {
        if (!switchLocaleToDefault) {
            return context.getResources();
        }
        // Copies the current configuration so the context's own is untouched, and replaces only
        // its locale with Locale.getDefault().
        Configuration config = new Configuration(
                context.getResources().getConfiguration());
        config.setLocale(Locale.getDefault());
        context = context.createConfigurationContext(config);
        return context.getResources();
    }
}
