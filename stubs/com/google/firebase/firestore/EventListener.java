// Stand-in for Cloud Firestore's EventListener: receives each new result of a live query.
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
