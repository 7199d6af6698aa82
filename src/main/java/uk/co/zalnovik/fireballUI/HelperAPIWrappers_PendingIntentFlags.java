/*
 * Supplies the fixed pending-intent flag value HelperAPIs returns from API 23.
 */
package uk.co.zalnovik.fireballUI;

public class HelperAPIWrappers_PendingIntentFlags
{
	public static int getPendingIntentFlags()
	{
		return 201326592;//PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
	}
}
