package uk.co.zalnovik.spadesfree;

import android.app.Activity;
import android.app.Dialog;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Host: Android's Activity.removeDialog dismisses the managed dialog before forgetting it; Robolectric's only forgets it. */
@Implements(Activity.class)
public class ShadowManagedDialogs extends ShadowActivity {
	@Implementation
	@Override
	protected void removeDialog(int id) {
		Dialog dialog = getDialogById(id);
		if (dialog != null) dialog.dismiss();
		super.removeDialog(id);
	}
}
