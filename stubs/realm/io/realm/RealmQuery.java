// Stand-in for Realm Java (io.realm:realm-android-library 6.0.2): RealmQuery, evaluated on the stored
// rows (or on a list's or results' rows). Conditions are joined by AND unless or() comes between them,
// AND binding tighter; beginGroup/endGroup bracket them. A field path may cross links and lists
// ("season.series.id", "cast.id"): a condition holds when any value at the end of the path satisfies it.
package io.realm;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.Locale;

public class RealmQuery<E> {

    private interface Condition {
        boolean holds(Object value);
    }

    private final RealmStore store;
    private final Class<E> clazz;
    private final List<E> base;
    /** Open groups, innermost first; each is a list of alternatives, each of them conditions joined by AND. */
    private final Deque<List<List<Condition>>> groups = new ArrayDeque<>();
    private String sortField;
    private Sort sortOrder;

    RealmQuery(RealmStore store, Class<E> clazz, List<E> base) {
        this.store = store;
        this.clazz = clazz;
        this.base = base;
        groups.push(newGroup());
    }

    // ***** conditions *****

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return add(fieldName, v -> value == null ? v == null : value.equals(v));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return add(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, Long value) {
        return add(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return add(fieldName, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, int value) {
        return add(fieldName, v -> v != null && compare(v, value) <= 0);
    }

    public RealmQuery<E> between(String fieldName, double from, double to) {
        return add(fieldName, v -> v != null && compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return contains(fieldName, value, Case.SENSITIVE);
    }

    public RealmQuery<E> contains(String fieldName, String value, Case casing) {
        return add(fieldName, v -> {
            if (!(v instanceof String) || value == null) {
                return false;
            }
            if (casing == Case.INSENSITIVE) {
                return ((String) v).toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT));
            }
            return ((String) v).contains(value);
        });
    }

    public RealmQuery<E> in(String fieldName, Long[] values) {
        return add(fieldName, v -> {
            for (Long value : values) {
                if (same(v, value)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> or() {
        groups.peek().add(new ArrayList<Condition>());
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(newGroup());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new UnsupportedOperationException("Subgroup required before calling 'endGroup()'.");
        }
        final List<List<Condition>> group = groups.pop();
        last().add(row -> matches(group, row));
        return this;
    }

    // ***** order *****

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        checkPath(fieldName);
        this.sortField = fieldName;
        this.sortOrder = sortOrder;
        return this;
    }

    // ***** results *****

    public RealmResults<E> findAll() {
        if (groups.size() != 1) {
            throw new UnsupportedOperationException("Missing right-parenthesis, 'endGroup()' call is missing.");
        }
        List<E> rows = new ArrayList<>();
        for (E row : source()) {
            if (matches(groups.peek(), row)) {
                rows.add(row);
            }
        }
        if (sortField != null) {
            Collections.sort(rows, new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    Object x = single(a, sortField);
                    Object y = single(b, sortField);
                    // null sorts first in ascending order
                    int order = x == null ? (y == null ? 0 : -1) : y == null ? 1 : RealmQuery.compare(x, y);
                    return sortOrder == Sort.DESCENDING ? -order : order;
                }
            });
        }
        return new RealmResults<>(store, rows);
    }

    public E findFirst() {
        RealmResults<E> rows = findAll();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public long count() {
        return findAll().size();
    }

    /** The latest date in the field over the matching rows, or null when there is none. */
    public Date maximumDate(String fieldName) {
        checkPath(fieldName);
        Date max = null;
        for (E row : findAll()) {
            Object value = single(row, fieldName);
            if (value instanceof Date && (max == null || ((Date) value).after(max))) {
                max = (Date) value;
            }
        }
        return max;
    }

    // ***** evaluation *****

    private List<E> source() {
        if (base == null) {
            return (List<E>) store.rows(clazz);
        }
        List<E> rows = new ArrayList<>();
        for (E row : base) {
            if (!((RealmObject) row).removed) {
                rows.add(row);
            }
        }
        return rows;
    }

    private RealmQuery<E> add(final String fieldName, final Condition condition) {
        checkPath(fieldName);
        last().add(row -> {
            for (Object value : values(row, fieldName)) {
                if (condition.holds(value)) {
                    return true;
                }
            }
            return false;
        });
        return this;
    }

    private List<Condition> last() {
        List<List<Condition>> group = groups.peek();
        return group.get(group.size() - 1);
    }

    private static List<List<Condition>> newGroup() {
        List<List<Condition>> group = new ArrayList<>();
        group.add(new ArrayList<Condition>());
        return group;
    }

    private static boolean matches(List<List<Condition>> group, Object row) {
        for (List<Condition> alternative : group) {
            boolean all = true;
            for (Condition condition : alternative) {
                if (!condition.holds(row)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    /** The values at the end of the path: none where a link is null, one per element where a list is crossed. */
    private static List<Object> values(Object row, String path) {
        List<Object> current = Collections.singletonList(row);
        for (String name : path.split("\\.")) {
            List<Object> next = new ArrayList<>();
            for (Object object : current) {
                if (object == null) {
                    continue;
                }
                Object value = RealmStore.read(RealmStore.field(object.getClass(), name), object);
                if (value instanceof RealmList) {
                    next.addAll((RealmList<?>) value);
                } else {
                    next.add(value);
                }
            }
            current = next;
        }
        return current;
    }

    private static Object single(Object row, String path) {
        List<Object> values = values(row, path);
        return values.isEmpty() ? null : values.get(0);
    }

    /** Throws, as the real query does, for a field the class (or a class linked on the way) lacks. */
    private void checkPath(String path) {
        Class<?> type = clazz;
        if (type == null) {
            return;
        }
        for (String name : path.split("\\.")) {
            Field field = RealmStore.field(type, name);
            type = field.getType() == RealmList.class
                    ? (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0]
                    : field.getType();
        }
    }

    private static boolean same(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number) {
            return compare(stored, value) == 0;
        }
        return stored == null ? value == null : stored.equals(value);
    }

    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
