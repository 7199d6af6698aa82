package uk.co.zalnovik.fireballUI;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdsMonitor extends FrameLayout
{
	protected Handler mActivityHandler = null;

	//cut off time for a continuous ad rendering session (after this long,
	//  we judge the ad has finished rendering).
	public static final int CUT_OFF_TIME = 3000;
	/**
	 * Message what code for the handler, not a duration.
	 */
	public static final int MESSAGE_ADSMONITOR_KILL_AD = 15000;

	public long mLastRenderTime = 0;
	/**
	 * -1 means no rendering session is in progress.
	 */
	public long mRenderingSessionStart = -1;
	public boolean mKillDone = false;
	
	public AdsMonitor(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		//force onDraw to be called! very important to continue to be called
		//  if there is no renderable background or content
		setWillNotDraw(false);
	}
	
	public void InitAdsMonitor(Handler activityHandler)
	{
		mActivityHandler = activityHandler;
		// Re-arms the one-shot kill message for a new ad.
		mKillDone = false;
	}
	/*  ONDRAW  */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final long currentTime = SystemClock.elapsedRealtime();
		// The first draw seeds the timestamp, so its gap is zero and a session starts at once.
		if(mLastRenderTime == 0)
		{
			mLastRenderTime = currentTime;
		}
		//did we render a batch of onDraw?
		if(((currentTime - mLastRenderTime) < 100))
		{
			//rendering session start?
			if(mRenderingSessionStart == -1)
			{
				// Draws under 100 ms apart form one session, backdated to the previous draw.
				mRenderingSessionStart = mLastRenderTime;
			}
		}
		else
		{
			//gap since the last draw: the session is over
			mRenderingSessionStart = -1;
		}
		// Fires once per InitAdsMonitor: with draws every 16 ms from t=0, the first draw past
		// t=3000 triggers it.
		if(
			(mRenderingSessionStart != -1)&&
			((currentTime - mRenderingSessionStart) > CUT_OFF_TIME)&&
			(mKillDone == false)
		)
		{
			//we've rendered now for long enough to judge that the ad finished its rendering
			if(mActivityHandler != null)
			{
				Message msg = mActivityHandler.obtainMessage(MESSAGE_ADSMONITOR_KILL_AD);
				mActivityHandler.sendMessage(msg);
			}
			// Set even without a handler, so no message follows a later InitAdsMonitor unless the
			// session runs again.
			mKillDone = true;
		}
		// Updated last so the next draw measures its gap from this one.
		mLastRenderTime = currentTime;
	}


}
