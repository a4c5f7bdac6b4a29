package com.cydero.avikosalestool;

import android.content.Context;
import android.content.res.Configuration;

import androidx.fragment.app.FragmentActivity;

import com.cydero.avikosalestool.srv.DataMgr;

import java.util.Locale;

/**
 * Base of the app's activities: applies the language stored in the "Language" setting to the
 * activity's own resources before any view is made. Only a chosen language ("pl_PL", as stored by
 * the flags and the login) is forced; a bare code or no setting leaves the device's locale.
 */
public class AktywnoscZWymoszonymJezykiem extends FragmentActivity {

	@Override
	protected void attachBaseContext(Context newBase) {
		String language = DataMgr.getInstance().getSetting(newBase, DataMgr.LANGUAGE);
		if (language != null && language.contains("_")) {
			Locale locale = new Locale(language.split("_")[0], language.split("_")[1]);
			Locale.setDefault(locale);
			Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
			configuration.setLocale(locale);
			newBase = newBase.createConfigurationContext(configuration);
		}
		super.attachBaseContext(newBase);
	}

}
