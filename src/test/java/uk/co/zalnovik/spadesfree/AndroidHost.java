package uk.co.zalnovik.spadesfree;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;

import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;

import uk.co.zalnovik.onlinepromo.HelperService;

/** What Android does for the activity and Robolectric leaves out. */
public class AndroidHost {
	/** The promo service, whose start Android delivers before the binding that follows it. */
	static ServiceController<HelperService> promo;

	/** Android's Activity.removeDialog dismisses the managed dialog before forgetting it; Robolectric's only forgets it. */
	@Implements(Activity.class)
	public static class ManagedDialogs extends ShadowActivity {
		@Implementation
		@Override
		protected void removeDialog(int id) {
			// Dismisses the dialog first, while it can still be found under its id.
			Dialog dialog = getDialogById(id);
			if (dialog != null) dialog.dismiss();
			super.removeDialog(id);
		}
	}

	/** startService runs the promo service's onStartCommand with the intent it is given, as Android does before the binding. */
	@Implements(className = ShadowContextImpl.CLASS_NAME)
	public static class ServiceStarts extends ShadowContextImpl {
		@Implementation
		@Override
		protected ComponentName startService(Intent intent) {
			// The normal start is recorded first; onStartCommand is added only for the promo
			// service and only once a test has set promo.
			ComponentName name = super.startService(intent);
			// Implicit intents have no component and are left alone.
			if (promo != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(HelperService.class.getName()))
				promo.withIntent(intent).startCommand(0, 1);
			return name;
		}
	}
}
