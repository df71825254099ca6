package com.belbevan.mentalmath;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleManager {

    static final String LANGUAGE = "language";

    // The context in the language chosen in Settings, or the same context where none was chosen
    public static Context setLocale(Context context) {
        String language = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).getString(LANGUAGE, null);
        if (language == null) return context;

        Locale locale = new Locale(language);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
