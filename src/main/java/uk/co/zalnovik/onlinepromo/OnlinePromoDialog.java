/*
 * Shows a promotion screen whose layout and text come from the launching intent's extras, and
 * opens the promoted link when tapped. onCreate loads per-app shown and clicked counters from the
 * "HelperService" preferences. It then picks an image, icon, plain, new-version or button layout
 * from the banner text, code string, button text and network state, and wires the click and close
 * listeners. processAIFNETClick and the close button both finish the activity, and onDestroy
 * writes the counters and the don't-show-again flag back. trackerSend receives each shown,
 * click-through and close event.
 */
package uk.co.zalnovik.onlinepromo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class OnlinePromoDialog extends Activity {
	private Typeface mFont = null;
	private boolean mDontShowAgain = false;

	/**
	 * Set at the start of onCreate; dispatchTouchEvent measures uptime against it.
	 */
	private Long mStartTime;
	/**
	 * Slots 0-31 count links matched to an entry of HelperService.appsToCheck, and slots 32 and up
	 * count the same entries' "free" variants. Both arrays persist under keys such as
	 * mPopupsShown5.
	 */
	private int mPopupsShown[] = new int[64];
	private int mPopupsClicked[] = new int[64];
	
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	/**
	 * Touches in the first 600 ms after onCreate are dropped, so an early tap cannot trigger a
	 * click-through or a close.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
	    // disallow clicks within a set time
	    if (SystemClock.uptimeMillis() < mStartTime + 600)
	        return false;
	    else
	        return super.dispatchTouchEvent(event);
	}
	
	
	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try
		{
			mStartTime = SystemClock.uptimeMillis();
			boolean networkAvailable = isNetworkAvailable();
			
	
			requestWindowFeature(Window.FEATURE_NO_TITLE);


			mFont = Typeface.createFromAsset(getAssets(), "Chantelli_Antiqua.ttf");
			mDontShowAgain = false;
		
			// getExtras() gives null when there are no extras, and a missing string reads as null;
			// either case ends in the catch below, which finishes the activity.
			Bundle extras = getIntent().getExtras();
			
			String strBannerMessage = extras.getString("uk.co.zalnovik.onlinepromo.BannerText");
			String strCodeToEnter = extras.getString("uk.co.zalnovik.onlinepromo.CodeText");
			String strButtonMessage = extras.getString("uk.co.zalnovik.onlinepromo.ButtonText");
			String strBannerFilePath = extras.getString("uk.co.zalnovik.onlinepromo.Graphic");
			String strHyperLinkLink = extras.getString("uk.co.zalnovik.onlinepromo.AppLink");
			extras.getString("uk.co.zalnovik.onlinepromo.TrackerID");
			String appname = extras.getString("uk.co.zalnovik.onlinepromo.AppName");
			extras.getDouble("uk.co.zalnovik.onlinepromo.SampleRate");
			
			//restore
			{
				// Counters start from their stored values so each display adds to totals kept
				// across launches; onDestroy saves them back.
				SharedPreferences settings = getSharedPreferences("HelperService" , 0);
				for (int i=0;i < mPopupsShown.length;i++)
				{
					mPopupsShown[i] = settings.getInt("mPopupsShown"+String.valueOf(i),0);
					mPopupsClicked[i] = settings.getInt("mPopupsClicked"+String.valueOf(i),0);
				}
			}
			
			
			int logindex = -1;
			// appsToCheck is walked two entries at a time, and only even entries are matched. The
			// "free" pass runs first because a link containing name+"free" also contains name. A
			// match at i = 4 logs to slot 2, or to slot 34 for the free variant.
			for (int i = 0; i < HelperService.appsToCheck.length;i+=2)
			{
				if (strHyperLinkLink.contains(HelperService.appsToCheck[i]+"free"))
				{
					logindex = 32+(i/2);
					break;
				}
			}
			if (logindex == -1)
			{
				for (int i = 0; i < HelperService.appsToCheck.length;i+=2)
				{
					if (strHyperLinkLink.contains(HelperService.appsToCheck[i]))
					{
						logindex = (i/2);
						break;
					}
				}
			}
			// A link matching no entry is counted nowhere, and -1 is passed on to the click
			// handler.
			if (logindex >=0)
			{
				mPopupsShown[logindex]++;
			}
			Log.i("LOAD","LOGGING INDEX:"+String.valueOf(logindex));
			final int finalLogIndex = logindex;
			
			
		
			// banner type
			String dialogname = "dialog_image";
			// An empty banner text selects the image-only layout, where tapping the image is the
			// click-through.
			if (strBannerMessage.length()==0)
			{
				
				setContentView(R.layout.dialog_image);
				dialogname = "dialog_image";
				Drawable img = Drawable.createFromPath(strBannerFilePath);
				// finish() only requests closing, so the listener below is still attached.
				if (img!=null)
					((ImageView)findViewById(R.id.image)).setImageDrawable(img);
				else
					finish();
				((ImageView)findViewById(R.id.image)).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v)	
					{
						processAIFNETClick(strHyperLinkLink,appname,"dialog_image",finalLogIndex);
					}	
				}
				);
				
				
				
			}
			else
			{
				// A non-empty code must start with '+'; anything else requests closing, though the
				// setup below still runs.
				if ((strCodeToEnter.length()>=1) && (strCodeToEnter.charAt(0) != '+'))
					finish();

				// version type
				int versiontype = 0;
				int icon = 0;
				// The second code character selects either an update layout (1-3) or an icon; any
				// other character falls to the all-games icon. Codes shorter than two characters
				// leave both at 0. For example, "+2" gives versiontype 2 and "+C" the chess icon.
				if ((strCodeToEnter.length()>=2) && (strCodeToEnter.charAt(0) == '+'))
				{
					switch (strCodeToEnter.charAt(1))
					{
						case '1':
							versiontype  = 1;
							break;	
						case '2':
							versiontype  = 2;
							break;	
						case '3':
							versiontype  = 3;
							break;	
						case 'S':
							icon = R.drawable.spades;
							break;		
						case 'V':
							icon = R.drawable.reversi;
							break;		
						case 'G':
							icon = R.drawable.go;
							break;		
						case 'F':
							icon = R.drawable.fourinaline;
							break;		
						case 'O':
							icon = R.drawable.solitaire;
							break;		
						case 'R':
							icon = R.drawable.ginrummy;
							break;		
						case 'H':
							icon = R.drawable.hearts;
							break;		
						case 'E':
							icon = R.drawable.euchre;
							break;		
						case 'Y':
							icon = R.drawable.gomoku;
							break;		
						case 'M':
							icon = R.drawable.moveit;
							break;
						case 'C':
							icon = R.drawable.chess;
							break;
						case 'K':
							icon = R.drawable.checkers;
							break;
						case 'B':
							icon = R.drawable.backgammon;
							break;
						case 'I':
							icon = R.drawable.stickyblocks;
							break;
						case 'T':
							icon = R.drawable.tictactoe;
							break;
						case 'U':
							icon = R.drawable.sudoku;
							break;
						case '*':
							icon = R.drawable.allgames;
							break;
						case '$':
							icon = R.drawable.allgames3;
							break;
						case '#':
							icon = R.drawable.allgames2;
							break;
						default:
							icon = R.drawable.allgames;
							break;
					}
				}
				
			
				// With no button text or no network, a passive icon or plain layout is used, and
				// the whole view is clickable only when the network is up.
				if ((strButtonMessage.length()==0) | (!networkAvailable))
				{
					if (icon != 0)
					{
						setContentView(R.layout.dialog_icon);
						dialogname = "dialog_icon";
						((ImageView)findViewById(R.id.icon)).setImageResource(icon);
					}
					else
					{
						setContentView(R.layout.dialog);
						dialogname = "dialog";
					}
					if (networkAvailable)
					{
						final String clickDialogName = dialogname;
						((FrameLayout)findViewById(R.id.RootView)).setOnClickListener(new View.OnClickListener() {
							public void onClick(View v)	
							{
								processAIFNETClick(strHyperLinkLink,appname,clickDialogName,finalLogIndex);
							}	
						}
						);	
					}
				}
				else
				{
					// Otherwise a button layout is chosen: new-version first, then icon, then
					// plain.
					if (versiontype!=0)
					{
						setContentView(R.layout.dialog_newversion);
						dialogname = "dialog_newversion";
						if (versiontype == 1)
							((TextView)findViewById(R.id.TextTitle)).setText(R.string.update1);
						else if (versiontype == 2)
							((TextView)findViewById(R.id.TextTitle)).setText(R.string.update2);
						else if (versiontype == 3)
						{
							((TextView)findViewById(R.id.TextTitle)).setText(R.string.update3);
							// Update type 3 hides both the close button and the don't-show-again
							// checkbox.
							findViewById(R.id.close).setVisibility(View.INVISIBLE);	
							findViewById(R.id.CheckBox01).setVisibility(View.GONE);
						}
						
						((TextView)findViewById(R.id.TextTitle)).setTypeface(mFont, Typeface.BOLD);
						((CheckBox)findViewById(R.id.CheckBox01)).setTypeface(mFont, Typeface.BOLD);
					}			
					else if (icon!= 0)
					{
						setContentView(R.layout.dialog_iconbutton);
						((ImageView)findViewById(R.id.icon)).setImageResource(icon);
						dialogname = "dialog_iconbutton";
					}
					else
					{
						setContentView(R.layout.dialog_button);
						dialogname = "dialog_button";
					}
					// Both the Yes button and the root view open the link.
					final String clickDialogName = dialogname;
					((Button)findViewById(R.id.YesButton)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v)	
						{
							processAIFNETClick(strHyperLinkLink,appname,clickDialogName,finalLogIndex);
						}	
					}
					);
					((FrameLayout)findViewById(R.id.RootView)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v)	
						{
							processAIFNETClick(strHyperLinkLink,appname,clickDialogName,finalLogIndex);
						}	
					}
					);
					((Button)findViewById(R.id.YesButton)).setText(strButtonMessage);
					((Button)findViewById(R.id.YesButton)).setTypeface(mFont, Typeface.BOLD);
				}
				((TextView)findViewById(R.id.Text)).setText(strBannerMessage);
				((TextView)findViewById(R.id.Text)).setTypeface(mFont, Typeface.BOLD);
			}

			// dialogname now names the chosen layout and is part of every tracker category from
			// here on.
			final String closeDialogName = dialogname;
			((ImageView)findViewById(R.id.close)).setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					trackerSend("OnlinePromo "+closeDialogName,"Close",strHyperLinkLink,1);
				
					// Only layouts containing CheckBox01 update the flag; others keep the false
					// set at the start of onCreate.
					if (findViewById(R.id.CheckBox01)!=null)
					{
						mDontShowAgain = ((CheckBox)findViewById(R.id.CheckBox01)).isChecked();
					}
					finish();	
				}	
				
			}

					);

			// Reported once per creation, with a separate action when no network was available.
			if (networkAvailable)
				trackerSend("OnlinePromo "+dialogname,"Shown",strHyperLinkLink,1);
			else
				trackerSend("OnlinePromo "+dialogname,"ShownNoNetwork",strHyperLinkLink,1);
		}
		catch (Exception e)
		{
			// Any failure during setup, including the missing extras above, closes the activity
			// instead of leaving a partly built screen.
			e.printStackTrace();
			finish();
		}
		
		
			
	}

    /**
     * Appends the utm_source and utm_campaign pairs, percent-encoded, inside one referrer
     * parameter that starts with &, so linkurl is expected to already carry a query string.
     * tracking is the app name passed in by onCreate.
     */
    public void processAIFNETClick(String linkurl,String tracking, String dialogname,int logIndex)
    {

		Intent viewIntent =
			new Intent("android.intent.action.VIEW", Uri.parse(linkurl+"&referrer=utm_source%3D"+tracking+"%26utm_campaign%3Daifnet"));
			// NEW_TASK lets the viewer start in its own task.
			viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			
			(OnlinePromoDialog.this).startActivity(viewIntent);
			trackerSend("OnlinePromo "+dialogname,"Click through",linkurl,1);
			// The click is tracked and counted only if startActivity returned; an exception there
			// is swallowed, and the dialog closes either way.
			if (logIndex>=0)
				mPopupsClicked[logIndex]++;
		} catch (Exception e) {
		}
		// Same checkbox read as the close button, so a click-through also records the choice.
		if (findViewById(R.id.CheckBox01)!=null)
		{
			mDontShowAgain = ((CheckBox)findViewById(R.id.CheckBox01)).isChecked();
		}
		finish();	
    }
    
	/**
	 * Called with a category of "OnlinePromo " plus the layout name, an action such as Shown,
	 * ShownNoNetwork, Close or Click through, the link as label, and value 1.
	 */
	protected void trackerSend(String category, String action, String label,int value)
	{
		// intended to be overridden
	}
	
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
		// Writes all 64 counter pairs and the flag under the same private preference name that
		// onCreate reads; commit() writes synchronously before returning.
		SharedPreferences.Editor editor = getSharedPreferences("HelperService" , 0).edit();
		for (int i = 0; i < mPopupsShown.length;i++)
		{
			editor.putInt("mPopupsShown"+String.valueOf(i), mPopupsShown[i]);
			editor.putInt("mPopupsClicked"+String.valueOf(i), mPopupsClicked[i]);
		}
		editor.putBoolean("mVersion_DontShowAgain", mDontShowAgain);
		editor.commit();

    	
    }
    

}
