/*
 * Shows the options screen built from R.xml.preferences; this activity only loads that resource,
 * and the stored choices are read by other screens.
 */
package qualatra.RapidTab;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The options screen, on action "displayPrefernces": title and content size and style, which
 * NewsItemDisplayer.refreshSettings reads.
 */
public class Preferences extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
