// Stand-in for Cloud Firestore's SnapshotMetadata: the in-memory database has no server, so a
// snapshot never waits on writes and never comes from a cache.
package com.google.firebase.firestore;

public class SnapshotMetadata {

    @Override
    public String toString() {
        return "SnapshotMetadata{hasPendingWrites=false, isFromCache=false}";
    }
}
