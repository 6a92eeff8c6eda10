/*
 * Registers Robolectric shadows: two let TabHost and TabSpec run the framework's own code, and one
 * gives text toasts a view when the app targets an older SDK.
 */
package qualatra.RapidTab;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Where Robolectric, the host here, departs from Android for the app's target SDK; named in
 * robolectric.properties.
 */
public class HostShadows {

	/** Android's own TabHost and TabSpec, which puts each tab's indicator on the TabWidget; Robolectric's does not. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/**
	 * No method is overridden, so TabSpec runs Android's code.
	 */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Below SDK 30, Android gives a text toast its view, a LinearLayout holding the text. */
	@Implements(Toast.class)
	public static class TargetSdkToast extends ShadowToast {
		@Implementation
		protected static Toast makeText(Context context, CharSequence text, int duration) {
			Toast toast = ShadowToast.makeText(context, text, duration);
			// The view is added only below 30; toasts for newer targets stay as ShadowToast made
			// them.
			if (context.getApplicationInfo().targetSdkVersion < 30) {
				LinearLayout view = new LinearLayout(context);
				TextView message = new TextView(context);
				message.setText(text);
				view.addView(message);
				toast.setView(view);
			}
			return toast;
		}
	}
}
