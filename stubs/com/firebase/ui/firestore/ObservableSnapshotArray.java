// Stand-in for FirebaseUI Firestore's ObservableSnapshotArray: the documents a live query last
// delivered, each also readable as a model object.
package com.firebase.ui.firestore;

import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.List;

public class ObservableSnapshotArray<T> {

    private final Class<T> modelClass;
    private List<DocumentSnapshot> snapshots = new ArrayList<>();

    ObservableSnapshotArray(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    void replaceAll(List<DocumentSnapshot> snapshots) {
        this.snapshots = snapshots;
    }

    public DocumentSnapshot getSnapshot(int index) {
        return snapshots.get(index);
    }

    /**
     * get and size are package-private here; FirebaseUI's array exposes both publicly.
     */
    T get(int index) {
        return snapshots.get(index).toObject(modelClass);
    }

    int size() {
        return snapshots.size();
    }
}
