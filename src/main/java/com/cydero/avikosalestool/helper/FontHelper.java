/*
 * Loads TrueType fonts from the app's assets/fonts folder and caches one Typeface per FontType for
 * the life of the helper. The locale given to the constructor decides, once per FontType, whether
 * the Cyrillic or the non-Cyrillic file is read. Only the language code "ru", in any case, picks
 * the Cyrillic file.
 */
package com.cydero.avikosalestool.helper;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FontHelper {
    private final Context ctx;
    private final Locale locale;
    /**
     * get fills this lazily. The locale never changes after construction, so FontType alone is
     * enough as the key.
     */
    private Map<FontType, Typeface> cachedMapOfFonts = new HashMap<>();

    public FontHelper(Context ctx, Locale locale) {
        this.ctx = ctx;
        this.locale = locale;
    }

    public Typeface get(FontType ft) {
        Typeface font;

        if (cachedMapOfFonts.get(ft) != null) {
            font = cachedMapOfFonts.get(ft);
        } else {
            String localeCode = null;
            if (locale != null) localeCode = locale.getLanguage();
            String fileName;
            if (localeCode != null && localeCode.equalsIgnoreCase("ru")) {
                fileName = ft.getCyrillic();
            } else {
                fileName = ft.getNonCyrillic();
            }
            font = Typeface.createFromAsset(ctx.getAssets(),
                    "fonts/" + fileName);
            cachedMapOfFonts.put(ft, font);
        }

        return font;
    }

    public enum FontType {
        BAUER("bauer.ttf", "bodoni-cyrillic.ttf"),
        SOFTIPEN("softipen.ttf", "softipen.ttf"),
        TITILLIUM("titillium.ttf", "ekibastuz.ttf");

        private final String cyrillic;
        private final String nonCyrillic;

        /**
         * The arguments come non-Cyrillic first, then Cyrillic, which is the reverse of the field
         * order. SOFTIPEN uses the same file for both.
         */
        private FontType(String nonCyrillic, String cyrillic) {
            this.cyrillic = cyrillic;
            this.nonCyrillic = nonCyrillic;
        }

        public String getCyrillic() {
            return cyrillic;
        }

        public String getNonCyrillic() {
            return nonCyrillic;
        }
    }
}
