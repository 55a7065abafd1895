// Stand-in for Cloud Firestore's WriteBatch: writes that the in-memory database applies all
// together or, when one fails, not at all.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WriteBatch {

    private final FirebaseFirestore firestore;
    /** Each write is {path, kind, fields}; kind is "set", "update" or "delete". */
    private final List<Object[]> writes = new ArrayList<>();

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference documentRef, Object data) {
        writes.add(new Object[] {documentRef.getPath(), "set", DocumentMapper.toMap(data)});
        return this;
    }

    public WriteBatch update(DocumentReference documentRef, String field, Object value) {
        Map<String, Object> fields = new HashMap<>();
        fields.put(field, DocumentMapper.normalize(value));
        writes.add(new Object[] {documentRef.getPath(), "update", fields});
        return this;
    }

    /**
     * Package-private here, though public in Firestore.
     */
    WriteBatch delete(DocumentReference documentRef) {
        writes.add(new Object[] {documentRef.getPath(), "delete", null});
        return this;
    }

    @SuppressWarnings("unchecked")
    public Task<Void> commit() {
        synchronized (firestore) {
            // The writes go to a staged copy first, so an update of a missing document leaves the
            // database as it was.
            Map<String, Map<String, Object>> staged = new LinkedHashMap<>();
            for (Object[] write : writes) {
                String path = (String) write[0];
                Map<String, Object> fields = (Map<String, Object>) write[2];
                Map<String, Object> current = staged.containsKey(path) ? staged.get(path) : firestore.documents.get(path);
                if ("set".equals(write[1])) {
                    staged.put(path, new HashMap<>(fields));
                } else if ("update".equals(write[1])) {
                    if (current == null) {
                        return Tasks.forException(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path));
                    }
                    Map<String, Object> updated = new HashMap<>(current);
                    updated.putAll(fields);
                    staged.put(path, updated);
                } else {
                    staged.put(path, null);
                }
            }
            for (Map.Entry<String, Map<String, Object>> document : staged.entrySet()) {
                if (document.getValue() == null) {
                    firestore.documents.remove(document.getKey());
                } else {
                    firestore.documents.put(document.getKey(), document.getValue());
                }
            }
            firestore.notifyListeners();
        }
        // Returned already complete, where Firestore's commit task completes only once the server
        // acknowledges the writes.
        return Tasks.forResult(null);
    }
}
