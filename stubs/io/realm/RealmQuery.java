// Stand-in for Realm's query builder (io.realm:realm-android-library): filters the stand-in's in-memory objects by field value.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return addCondition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return addCondition(fieldName, value);
    }

    private RealmQuery<E> addCondition(String fieldName, Object value) {
        fields.add(findField(fieldName));
        values.add(value);
        return this;
    }

    /**
     * Only Java fields of the class and its superclasses are found, so a dotted link path, which
     * Realm resolves, throws here.
     */
    private Field findField(String fieldName) {
        for (Class<?> type = clazz; type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    public E findFirst() {
        List<E> all = matches();
        return all.isEmpty() ? null : all.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, matches());
    }

    public long count() {
        return matches().size();
    }

    private List<E> matches() {
        List<E> result = new ArrayList<>();
        synchronized (realm.objects) {
            for (Object object : realm.objects) {
                if (clazz.isInstance(object) && matches(object)) {
                    result.add(clazz.cast(object));
                }
            }
        }
        return result;
    }

    /**
     * A value of another type than the field simply does not match here, while Realm rejects such
     * a condition.
     */
    private boolean matches(Object object) {
        try {
            for (int i = 0; i < fields.size(); i++) {
                Object value = fields.get(i).get(object);
                if (value instanceof Number && values.get(i) instanceof Number) {
                    if (((Number) value).longValue() != ((Number) values.get(i)).longValue()) {
                        return false;
                    }
                } else if (!Objects.equals(value, values.get(i))) {
                    return false;
                }
            }
            return true;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
