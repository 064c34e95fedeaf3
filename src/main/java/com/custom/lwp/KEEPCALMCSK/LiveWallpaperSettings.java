package com.custom.lwp.KEEPCALMCSK;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** The settings screen that the picker opens: frame rate and size, kept in the default preferences. */
public class LiveWallpaperSettings extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
