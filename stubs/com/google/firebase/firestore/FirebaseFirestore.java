// Stand-in for Cloud Firestore's entry point: one in-memory database for the whole process.
// Documents are kept by path ("Users/uid/Time Entries/id"); subcollections are separate documents.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    /** Each document's fields by its path, sorted so a collection's documents come by id. */
    final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    /** Live query listeners; each is posted to the main thread after every write. */
    private final List<Runnable> listeners = new ArrayList<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** Runs the function and its writes as one step: no other read or write comes in between. */
    public synchronized <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        // Runs once on the caller's thread under the database lock and is never retried, where
        // Firestore runs the function off the main thread and may retry it on contention.
        Transaction transaction = new Transaction(this);
        try {
            TResult result = updateFunction.apply(transaction);
            Task<Void> commit = transaction.batch.commit();
            return commit.isSuccessful() ? Tasks.forResult(result) : Tasks.<TResult>forException(commit.getException());
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    synchronized void addListener(Runnable listener) {
        listeners.add(listener);
        post(listener);
    }

    synchronized void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    synchronized boolean isListening(Runnable listener) {
        return listeners.contains(listener);
    }

    synchronized void notifyListeners() {
        for (Runnable listener : listeners) {
            post(listener);
        }
    }

    private void post(Runnable listener) {
        new Handler(Looper.getMainLooper()).post(listener);
    }
}
