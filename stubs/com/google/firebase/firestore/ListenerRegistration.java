// Stand-in for Cloud Firestore's ListenerRegistration: stops a live query.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
