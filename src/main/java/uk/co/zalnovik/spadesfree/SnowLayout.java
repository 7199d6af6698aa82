/*
 * A FrameLayout that animates falling snowflakes as ImageViews. It moves each one by rewriting its
 * top and left margins on every frame of a Handler loop. startSnowAnimation sizes the flakes,
 * places them one view height above their given start points and starts the loop. Each frame,
 * runSnowAnimation reads two wind histories, moves or recycles every flake, then advances the wind
 * and quantity timers. clearSnowAnimation stops the loop and drops the flakes.
 */
package uk.co.zalnovik.spadesfree;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Calendar;
import java.util.Random;

public class SnowLayout extends FrameLayout
{
    public static final int        QUANTITY_MAX = 10;
    public static final int        QUANTITY_MIN = 2;
    public static final int        QUANTITY_CHANGE = 6;
    public static final int        QUANTITY_PERIOD_MIN = 200;
    public static final int        QUANTITY_PERIOD_MAX = 1000;

    public static final int        WIND_INTENSITY      = 180;
    public static final int        WIND_PERIOD_MIN     = 10;
    public static final int        WIND_PERIOD_MAX     = 20;
    public static final int        WIND_TIMER          = 50;
    public static final int        WIND_LENGTH = 15;
    /**
     * Weights run 0 up to 9 and back to 0 (sum 65), so a value shifted along a wind history pushes
     * gently, peaks at index 7, then fades: a gust.
     */
    public static final int[] WIND_WEIGHT =
            { 0, 1, 2, 4, 6, 7, 8, 9, 8, 7, 6, 4, 2, 1, 0 };
    /**
     * Divisor for the weighted sum; a single wind value of 90 at index 7 gives 9 * 90 / 45 = 18.
     */
    public static final float      WIND_CALC = 45;

    public static final int        MESSAGE_ANIM_REFRESH_SNOW = 20001;
    private static final int       anim_items_dec[] = {R.drawable.anim_snowflake_clump_01, R.drawable.anim_snowflake_clump_02, R.drawable.anim_snowflake_clump_03, R.drawable.anim_snowflake_clump_04   };

    public static final float FLOAT_SIZE_MIN = 0.3f;
    public static final float FLOAT_SIZE_MIDDLE = 0.45f;
    public static final float FLOAT_SIZE_MAX = 0.65f;
    public static final float FLOAT_SIZE_RANDOM_MIN = 0.25f;
    public static final float FLOAT_SIZE_RANDOM_MIDDLE = 0.25f;

    public static final float FLOAT_SIZE_RANDOM_MAX = 0.33333334f;
    /**
     * Equals FLOAT_SIZE_MAX_WITH_RANDOM minus FLOAT_SIZE_MIN, the full width of possible flake
     * sizes, used to map a size onto 0..1.
     */
    public static final float FLOAT_SIZE_DIFF = 0.68333334f;



    /**
     * Largest possible mSizeFloat: FLOAT_SIZE_MAX plus FLOAT_SIZE_RANDOM_MAX.
     */
    public static final float FLOAT_SIZE_MAX_WITH_RANDOM = 0.98333335f;
    public static final float RANDOM_VELOCITY_SCALER = 3.0f;

    public int animToUse = 0;
    public int month = 0;
    public int dayOfMonth = 0;

    public static final int halfLength = (WIND_LENGTH / 2);

    private int                                 mCurrentWindTimer;
    private int                                 mLastUpdate;
    private int                                 mQuantitiyUpdateTimer;
    private int                                 mQuantity;
    private int                                 mWindUpdateTimer;

    private Context mContext;
    private int[]                               anim_items = null;

    /**
     * Two wind histories; index 0 gets a new seed and each wind step shifts the entries one place
     * up.
     */
    private int[]                               mWind_1 = new int[WIND_LENGTH];
    private int[]                               mWind_2 = new int[WIND_LENGTH];
    private int[]                               mSnowVolume = new int[WIND_LENGTH];

    private Handler                             mSnowHandler = new Handler();
    public Random                           mRandom = new Random();
    public boolean                          mSnowAnimRunning = false;
    public int                              mViewSizeX = -1;
    public int                              mViewSizeY = -1;
    public long                              mStartTime = 0;
    public long                              mLastFrameTime = 0;
    public SnowObject[]                         mSnow = null;
    public int                              mStartPosX = 0;
    public int                              mStartPosY = 0;
    /**
     * Delay in milliseconds between the end of one frame and the next; the true interval is longer
     * by the frame's own run time.
     */
    private final int FRAME_TIME = 35;


    public SnowLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;

        // Date fields are read once, when the view is inflated.
        Calendar cal = Calendar.getInstance();
        month = cal.get(Calendar.MONTH);
        dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
    }

    public class SnowObject {
        public int mSize;
        public float mSizeFloat;
        public float mPositionX;
        public float mPositionY;
        public float mVelocityX;
        public float mVelocityY;
        public float mVelocityXRandomisedExtra;
        public float mVelocityYRandomisedExtra;
        public int mStartTime;
        public ImageView mSnowImage;

        /**
         * Randomises per-flake drift, centres the flake on the start point and sets a fall speed
         * that grows with size; mSizeFloat must be set before calling.
         */
        public void InitSnow(int startPosX, int startPosY, boolean initAboveBounds)
        {
            mVelocityXRandomisedExtra = (mRandom.nextFloat()-0.5f) * mSizeFloat * RANDOM_VELOCITY_SCALER;
            mVelocityYRandomisedExtra = (mRandom.nextFloat()-0.5f) * mSizeFloat * RANDOM_VELOCITY_SCALER;
            // Integer division, so an odd mSize is off-centre by half a pixel.
            mPositionX = startPosX - mSize / 2;
            mPositionY = startPosY - mSize / 2;
            // Starting one full view height higher lets the first flakes fall in from above
            // instead of appearing on screen.
            if (initAboveBounds)
                mPositionY -= mViewSizeY;
            mVelocityX = 0.0f;
            // Size 0.3 gives 2.5 + 0.2 * 10 = 4.5 plus up to ±0.45 random extra; size 0.98 gives
            // about 11.3.
            mVelocityY = 2.5f + (mSizeFloat - 0.1f) * 10.0f + mVelocityYRandomisedExtra;
        }
    }

    /**
     * Stops the frame loop before nulling mSnow, so no queued frame can read the cleared array.
     */
    public void clearSnowAnimation() {
        stopSnowRunnable();
        removeAllViews();
        mSnow = null;
        mSnowAnimRunning = false;
        android.util.Log.i("SNOW", "******** SNOW ANIM STOPPED ***********");

    }

    /**
     * RunnableTask for running general animations
     */
    private Runnable mSnowRunnable = new Runnable() {
        @Override
        public void run() {
            runSnowAnimation();
            // Reposting after the frame keeps one pending callback per loop; stopSnowRunnable
            // breaks the chain by removing it.
            mSnowHandler.postDelayed(this, FRAME_TIME);
        }
    };

    /**
     * Any index of 2 or more reads mWind_2, and anything lower reads mWind_1.
     */
    float getWind(int index) {
        int[] r;
        r = mWind_1;
        if (index >= 2)
            r = mWind_2;
        float d = 0;
        for (int i=0; i<r.length; i++)
        {
            d += WIND_WEIGHT[i] * r[i];
        }
        return d / WIND_CALC;
    }

    /**
     * Period is 200..999 frames; quantity starts at the maximum, so every recycled flake is shown
     * at first.
     */
    void initQuantity() {
        mQuantitiyUpdateTimer = mRandom.nextInt(
                QUANTITY_PERIOD_MAX - QUANTITY_PERIOD_MIN) + QUANTITY_PERIOD_MIN;
        mQuantity = QUANTITY_MAX;
    }

    /**
     * Clears all histories and seeds index 0 of each with a random value: -90..89 for the winds,
     * 0..179 for mSnowVolume.
     */
    void initWind() {
        for (int i = 0; i < WIND_LENGTH; i++)
            mWind_1[i] = mWind_2[i] = mSnowVolume[i] = 0;

        mWind_1[0] = mRandom.nextInt(WIND_INTENSITY) - WIND_INTENSITY / 2;
        mWind_2[0] = mRandom.nextInt(WIND_INTENSITY) - WIND_INTENSITY / 2;
        mSnowVolume[0] = mRandom.nextInt(WIND_INTENSITY);

        // updateWind shifts 15 times before the seed leaves the array; at that point mLastUpdate
        // reaches 0 and a new gust is seeded.
        mLastUpdate = WIND_LENGTH; // go for a new initialization
        // Wind step period is 10..19 frames, kept in mCurrentWindTimer for every reset until the
        // next seeding.
        mCurrentWindTimer = mWindUpdateTimer =
                mRandom.nextInt(WIND_PERIOD_MAX - WIND_PERIOD_MIN) + WIND_PERIOD_MIN;

    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void runSnowAnimation() {
        long currentTime = SystemClock.uptimeMillis();
        long diff = currentTime - mLastFrameTime;
        mLastFrameTime = currentTime;

        // Scales movement to the elapsed time, so speeds are per 40 ms; a 35 ms gap gives 0.875, a
        // 80 ms stall gives 2.0.
        float timeScaler = diff / 40.0f;

        float wind = getWind(1);
        float wind_new = getWind(2);
        // Difference between the two gusts, used below to blend between them by flake size.
        float windChange = wind - wind_new;

        for (int i = 0; i < mSnow.length; i++)
        {
            SnowObject snowObj = mSnow[i];
            // Flakes lower in the view get more wind: 0.3 times at the top and about 1.3 times at
            // the bottom.
            final float percentPoistion = ( snowObj.mPositionY / (float)mViewSizeY ) + 0.3f;

            // Wraps horizontally, so a flake blown off one side re-enters from the other.
            if (snowObj.mPositionX < -snowObj.mSize)
                snowObj.mPositionX = mViewSizeX;
            else if (snowObj.mPositionX > mViewSizeX )
                snowObj.mPositionX = -snowObj.mSize;

            if (snowObj.mPositionY > mViewSizeY ) {
                // nextInt gives 1..10, so a recycled flake is shown with probability mQuantity /
                // 10; for example, quantity 6 shows it 60% of the time.
                if (mRandom.nextInt(QUANTITY_MAX) + 1 <= mQuantity)
                    snowObj.mSnowImage.setVisibility(View.VISIBLE);
                else
                    snowObj.mSnowImage.setVisibility(View.INVISIBLE);
                // The flake restarts centred on y 0, so it is half above the top edge. Its margins
                // are not written this frame, so the view keeps its old place until the next
                // frame.
                snowObj.InitSnow(mRandom.nextInt(mViewSizeX), 0, false);
            }
            else {
                //Fall with snow size to speed the move
                snowObj.mVelocityX = ( ( wind_new + (windChange * ((snowObj.mSizeFloat - FLOAT_SIZE_MIN) / FLOAT_SIZE_DIFF) ) ) * snowObj.mSizeFloat * percentPoistion ) +  snowObj.mVelocityXRandomisedExtra;

                // The velocity above blends the winds by size: the smallest flake (0.3) gets
                // mWind_2's wind, the largest (about 0.983) gets mWind_1's. The result is scaled
                // by size and height factor, plus the flake's own random drift.
                snowObj.mPositionX += snowObj.mVelocityX * timeScaler;
                snowObj.mPositionY += snowObj.mVelocityY * timeScaler;
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snowObj.mSnowImage.getLayoutParams();
                params.setMargins((int) snowObj.mPositionX, (int) snowObj.mPositionY, 0, 0);
                snowObj.mSnowImage.setLayoutParams(params);
            }
        }

        updateWind();
        updateQuantity();
    }

    public void startSnowAnimation(int[] snow_start_xpos_GL_int, int[] snow_start_ypos_GL_int, int loading_pos_x, int loading_pos_y) {
        android.util.Log.i("SNOW", "******** SNOW ANIM STARTED ***********");
        mSnowAnimRunning = true;
        removeAllViews();
        initWind();
        initQuantity();
        mViewSizeX = getWidth();
        mViewSizeY = getHeight();
        // With no measured size yet the method returns before mSnow is built and before the loop
        // starts.
        if (mViewSizeX <= 0 || mViewSizeY <= 0)
            return;

        anim_items = anim_items_dec;
        // One flake per x start point; the y array must be at least as long.
        mSnow = new SnowObject[snow_start_xpos_GL_int.length];
        mStartTime = SystemClock.uptimeMillis();
        mLastFrameTime = SystemClock.uptimeMillis();
        int mViewSize = mViewSizeX;
        if (mViewSizeY < mViewSize)
            mViewSize = mViewSizeY;

        mStartPosX = loading_pos_x;
        mStartPosY = loading_pos_y;
        for (int i = 0; i < mSnow.length; i++) {
            mSnow[i] = new SnowObject();
            // define the range
            int sizePattern = mRandom.nextInt(6); // favours small and medium flakes
            // Of the six outcomes, three pick small, two pick middle and one picks large.
            if ( sizePattern <= 2)
                mSnow[i].mSizeFloat = (FLOAT_SIZE_MIN + mRandom.nextFloat() * FLOAT_SIZE_RANDOM_MIN); // 0.3 - 0.55
            else if (sizePattern <= 4)
                mSnow[i].mSizeFloat = (FLOAT_SIZE_MIDDLE + mRandom.nextFloat() * FLOAT_SIZE_RANDOM_MIDDLE);
            else {
                mSnow[i].mSizeFloat = (FLOAT_SIZE_MAX + mRandom.nextFloat() * FLOAT_SIZE_RANDOM_MAX);
            }

            // mViewSize / 30 is integer division done first: a 1080 px short side gives 36, times
            // 0.5 gives 18 px.
            mSnow[i].mSize = (int) (mViewSize / 30 * mSnow[i].mSizeFloat);
            mSnow[i].InitSnow(snow_start_xpos_GL_int[i], snow_start_ypos_GL_int[i], true);

            mSnow[i].mSnowImage = new ImageView(mContext);
            mSnow[i].mStartTime = 0;

            LayoutParams params = new LayoutParams(mSnow[i].mSize, mSnow[i].mSize, Gravity.TOP | Gravity.LEFT);

            params.setMargins((int) mSnow[i].mPositionX, (int) mSnow[i].mPositionY, 0, 0);
            mSnow[i].mSnowImage.setLayoutParams(params);
            // Flake images cycle through the four drawables by index.
            mSnow[i].mSnowImage.setImageResource(anim_items[i % anim_items.length]);
            addView(mSnow[i].mSnowImage);
            mSnow[i].mSnowImage.setVisibility(View.VISIBLE);

        }
        startSnowRunnable();
    }


    /**
     * Start general animation runnable
     */
    public void startSnowRunnable() {
        if (mSnowHandler != null && mSnowRunnable != null) {
            // Removing first means a repeated start leaves one chain, not two running at double
            // rate.
            mSnowHandler.removeCallbacks(mSnowRunnable);
            mSnowHandler.postDelayed(mSnowRunnable, FRAME_TIME);
        }
    }

    /**
     * Stop and clean general animation runnable
     */
    public void stopSnowRunnable() {
        if (mSnowHandler != null && mSnowRunnable != null) {
            mSnowHandler.removeCallbacks(mSnowRunnable);
        }
    }


    void updateQuantity() {
        // Counts frames; only when it reaches zero is a new period drawn and the quantity changed.
        if (--mQuantitiyUpdateTimer == 0) {
            mQuantitiyUpdateTimer = mRandom.nextInt(
                    QUANTITY_PERIOD_MAX - QUANTITY_PERIOD_MIN) + QUANTITY_PERIOD_MIN;
            // At the maximum it drops by 3..5, at the minimum it rises by 3..5.
            if (mQuantity >= QUANTITY_MAX)
                mQuantity -= mRandom.nextInt(QUANTITY_CHANGE / 2) + QUANTITY_CHANGE / 2;

            else if (mQuantity <= QUANTITY_MIN)
                mQuantity += mRandom.nextInt(QUANTITY_CHANGE / 2) + QUANTITY_CHANGE / 2;
            else {
                // Otherwise it moves by -6..5, so from 6 it can reach 0 or 11, and the clamp below
                // brings that back to 2..10.
                mQuantity += mRandom.nextInt(QUANTITY_CHANGE * 2) - QUANTITY_CHANGE;
            }
            if (mQuantity > QUANTITY_MAX) {
                mQuantity = QUANTITY_MAX;
            } else if (mQuantity < QUANTITY_MIN) {
                mQuantity = QUANTITY_MIN;
            }
        }
    }


    void updateWind() {
        //Begin to decrease the wind
        if (--mWindUpdateTimer == 0) {
            // Counts the remaining shifts before a new gust is seeded.
            --mLastUpdate;
            int i = WIND_LENGTH - 1;
            // Shifts both wind histories up one place, dropping the oldest value at index 14.
            while (i > 0) {
                mWind_1[i] = mWind_1[i - 1];
                mWind_2[i] = mWind_2[i - 1];
                --i;
            }
            mWind_1[0] = 0;
            mWind_2[0] = 0;
            if (mLastUpdate == 0)
                initWind();
            mWindUpdateTimer = mCurrentWindTimer;
        }

    }

}
