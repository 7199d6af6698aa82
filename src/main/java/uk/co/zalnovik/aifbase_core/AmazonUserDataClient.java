/*
 * Reads the current user's age data from the amzn_appstore content provider without blocking the
 * caller longer than five seconds. getMyData starts queryUserDataInternal on a background task,
 * sharing a CancellationSignal with it, then waits on the future; on timeout it cancels the signal
 * so the provider query can stop, and rethrows. The query reads only the first cursor row into a
 * UserData, keeping NULL age bounds as null. Every query failure is wrapped in a RuntimeException,
 * which the caller receives as the cause of an ExecutionException.
 */
package uk.co.zalnovik.aifbase_core;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.CancellationSignal;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Client to retrieve user age information
 */
public class AmazonUserDataClient {

    /**
     * Column names of the user age data response.
     */
    public final class UserAgeDataResponse {

        /**
         * Column names looked up on the returned cursor; getColumnIndex gives -1 for a name the
         * provider doesn't return, which makes the read fail and surface as "Query failed".
         */
        public static final String COLUMN_RESPONSE_STATUS = "responseStatus";
        public static final String COLUMN_USER_ID = "userId";
        public static final String COLUMN_USER_STATUS = "userStatus";
        public static final String COLUMN_AGE_LOWER = "ageLower";
        public static final String COLUMN_AGE_UPPER = "ageUpper";
        public static final String COLUMN_MOST_RECENT_APPROVAL_DATE = "mostRecentApprovalDate";

        private UserAgeDataResponse() {}
    }


    /**
     * Data class to hold user age data.
     */
    public class UserData {
        /**
         * Snapshot of one cursor row; the age bounds are boxed Integers so a NULL column stays
         * null instead of reading as 0.
         */
        private final String responseStatus;
        private final String userId;
        private final String userStatus;
        private final Integer ageLower;
        private final Integer ageUpper;
        private final String mostRecentApprovalDate;

        /**
         * Parameter order differs from field order: userStatus comes second and userId fifth, so
         * callers must pass arguments in exactly this sequence.
         */
        public UserData(
                String responseStatus,
                String userStatus,
                Integer ageLower,
                Integer ageUpper,
                String userId,
                String mostRecentApprovalDate) {
            this.responseStatus = responseStatus;
            this.userStatus = userStatus;
            this.ageLower = ageLower;
            this.ageUpper = ageUpper;
            this.userId = userId;
            this.mostRecentApprovalDate = mostRecentApprovalDate;
        }

        public Integer getAgeLower() {
            return ageLower;
        }

        public Integer getAgeUpper() {
            return ageUpper;
        }

        public String getMostRecentApprovalDate() {
            return mostRecentApprovalDate;
        }

        public String getResponseStatus() {
            return responseStatus;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserStatus() {
            return userStatus;
        }
    }

    public static final String AUTHORITY = "amzn_appstore";

    private static final String PATH = "/getUserAgeData";

    /**
     * The {@link Uri} to access the user age data endpoint.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + PATH);

    private Context context;


    public AmazonUserDataClient(Context context) {
        this.context = context;
    }

    /**
     * This method should be called from a worker thread.
     */
    private UserData queryUserDataInternal(Context context, CancellationSignal cancellationSignal, int test) {
        Uri finalUri = CONTENT_URI;
        if (test > 0) {
            finalUri = CONTENT_URI
                    .buildUpon()
                    .clearQuery()
                    .build()
                    .buildUpon()
                    .appendQueryParameter("testOption", String.valueOf(test))
                    .build();
        }
        // Try-with-resources closes the cursor on every path; passing the cancellation signal lets
        // getMyData abort a query still running after its timeout.
        try (Cursor cursor = context.getContentResolver().query(finalUri, null, null, null, null, cancellationSignal)) {
            // Age column indexes are resolved once so the row mapping can test isNull before
            // getInt, keeping NULL distinct from 0.
            int ageLower = cursor.getColumnIndex(UserAgeDataResponse.COLUMN_AGE_LOWER);
            int ageUpper = cursor.getColumnIndex(UserAgeDataResponse.COLUMN_AGE_UPPER);
            // moveToFirst rejects an empty cursor, producing "No user data available"; that
            // exception is then caught below and wrapped again as "Query failed".
            return Optional.ofNullable(cursor).filter(Cursor::moveToFirst).map(c ->
                    new UserData(
                            c.getString(c.getColumnIndex(UserAgeDataResponse.COLUMN_RESPONSE_STATUS)),
                            c.getString(c.getColumnIndex(UserAgeDataResponse.COLUMN_USER_STATUS)),
                            c.isNull(ageLower) ? null : c.getInt(ageLower),
                            c.isNull(ageUpper) ? null : c.getInt(ageUpper),
                            c.getString(c.getColumnIndex(UserAgeDataResponse.COLUMN_USER_ID)),
                            c.getString(c.getColumnIndex(UserAgeDataResponse.COLUMN_MOST_RECENT_APPROVAL_DATE))
                    )
            ).orElseThrow(() -> new RuntimeException("No user data available"));
        } catch (Exception e) {
            // Every failure, including an empty result and a cancelled query, leaves as one
            // RuntimeException with the original cause attached.
            throw new RuntimeException("Query failed", e);
        }
    }


    /**
     * Blocks the calling thread for at most five seconds; exceptions thrown by the query arrive
     * wrapped in ExecutionException.
     */
    public UserData getMyData(Context context, int test) throws TimeoutException, InterruptedException, ExecutionException {
        CancellationSignal cancellationSignal = new CancellationSignal();
        // supplyAsync without an executor runs the query on the common ForkJoinPool, off the
        // calling thread.
        CompletableFuture<UserData> future =
                CompletableFuture.supplyAsync(() -> queryUserDataInternal(context, cancellationSignal, test));
        try {
            return future.get(5, TimeUnit.SECONDS);
        } catch (TimeoutException e) {
            // Cancelling only signals the provider; the background task keeps running until its
            // query returns or throws.
            cancellationSignal.cancel();
            throw e;
        }
    }

}
