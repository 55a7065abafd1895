// Stand-in for Cloud Firestore's DocumentReference: one document's path in the in-memory database.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + collectionPath);
    }

    public Task<DocumentSnapshot> get() {
        synchronized (firestore) {
            return Tasks.forResult(new DocumentSnapshot(this, firestore.documents.get(path)));
        }
    }

    /** Replaces the document's fields; its subcollections are other documents and stay. */
    public Task<Void> set(Object data) {
        return firestore.batch().set(this, data).commit();
    }

    /** Fails, changing nothing, when the document does not exist. */
    public Task<Void> update(String field, Object value) {
        // The field name is used as one whole key, where Firestore reads a dotted name as a path
        // into nested maps.
        return firestore.batch().update(this, field, value).commit();
    }

    public Task<Void> delete() {
        return firestore.batch().delete(this).commit();
    }
}
