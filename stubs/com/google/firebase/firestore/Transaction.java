// Stand-in for Cloud Firestore's Transaction: reads see the database as it is, and the updates are
// committed together when the function returns (see FirebaseFirestore.runTransaction).
package com.google.firebase.firestore;

public class Transaction {

    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    final WriteBatch batch;

    Transaction(FirebaseFirestore firestore) {
        this.batch = firestore.batch();
    }

    public DocumentSnapshot get(DocumentReference documentRef) throws FirebaseFirestoreException {
        // No check that reads come before writes, which Firestore enforces by throwing.
        return documentRef.get().getResult();
    }

    public Transaction update(DocumentReference documentRef, String field, Object value) {
        batch.update(documentRef, field, value);
        return this;
    }
}
