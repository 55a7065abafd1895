// Stand-in for Cloud Firestore's Query: filters and an order over one collection of the in-memory
// database, read once with get() or live with addSnapshotListener().
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String path;
    /** Each filter is {field, operator, value}; the operator is "==" or ">". */
    private final List<Object[]> filters;
    private final String orderField;
    private final Direction direction;

    Query(FirebaseFirestore firestore, String path, List<Object[]> filters, String orderField, Direction direction) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
        this.orderField = orderField;
        this.direction = direction;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, "==", value);
    }

    public Query whereGreaterThan(String field, Object value) {
        return where(field, ">", value);
    }

    public Query orderBy(String field, Direction direction) {
        // A later orderBy replaces the earlier one here, where Firestore adds it as a further sort
        // key.
        return new Query(firestore, path, filters, field, direction);
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(snapshot());
    }

    public ListenerRegistration addSnapshotListener(final EventListener<QuerySnapshot> listener) {
        final Runnable delivery = new Runnable() {
            @Override
            public void run() {
                if (firestore.isListening(this)) {
                    listener.onEvent(snapshot(), null);
                }
            }
        };
        // Every write anywhere in the database redelivers a snapshot, even an unchanged one, where
        // Firestore calls the listener only when this query's results change.
        firestore.addListener(delivery);
        return new ListenerRegistration() {
            @Override
            public void remove() {
                firestore.removeListener(delivery);
            }
        };
    }

    private Query where(String field, String operator, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[] {field, operator, DocumentMapper.normalize(value)});
        return new Query(firestore, path, more, orderField, direction);
    }

    QuerySnapshot snapshot() {
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        synchronized (firestore) {
            String prefix = path + "/";
            for (Map.Entry<String, Map<String, Object>> document
                    : firestore.documents.subMap(prefix, prefix + Character.MAX_VALUE).entrySet()) {
                String id = document.getKey().substring(prefix.length());
                if (!id.contains("/") && matches(document.getValue())) {
                    found.add(new QueryDocumentSnapshot(new DocumentReference(firestore, document.getKey()), document.getValue()));
                }
            }
        }
        if (orderField != null) {
            // The sort is stable, so ties keep ascending id order even when descending, where
            // Firestore orders ties by id in the query's direction.
            Collections.sort(found, new Comparator<QueryDocumentSnapshot>() {
                @Override
                public int compare(QueryDocumentSnapshot a, QueryDocumentSnapshot b) {
                    int order = compareValues(a.data.get(orderField), b.data.get(orderField));
                    return direction == Direction.DESCENDING ? -order : order;
                }
            });
        }
        return new QuerySnapshot(found);
    }

    /** A document passes when it has every filtered field and each comparison holds. The order
     * field counts as a filter too: documents without it are left out. */
    private boolean matches(Map<String, Object> data) {
        if (orderField != null && data.get(orderField) == null) {
            return false;
        }
        for (Object[] filter : filters) {
            Object actual = data.get((String) filter[0]);
            if (actual == null || !comparable(actual, filter[2])) {
                return false;
            }
            int order = compareValues(actual, filter[2]);
            if ("==".equals(filter[1]) ? order != 0 : order <= 0) {
                return false;
            }
        }
        return true;
    }

    private static boolean comparable(Object a, Object b) {
        return (a instanceof Number && b instanceof Number) || (b != null && a.getClass() == b.getClass());
    }

    /** Numbers compare by value, strings by text, booleans false first; others by their text. */
    @SuppressWarnings("unchecked")
    static int compareValues(Object a, Object b) {
        if (a instanceof Long && b instanceof Long) {
            return ((Long) a).compareTo((Long) b);
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable && b != null && a.getClass() == b.getClass()) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        // Mixed types fall back to their text, where Firestore orders by type first. This stub's
        // Timestamp is not Comparable, so it lands here too, unlike Firestore, which orders
        // timestamps by time.
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
