// Stand-in for Play Games' SnapshotsClient (saved games); the app only keeps a reference to it.
package com.google.android.gms.games;

public class SnapshotsClient {
}
