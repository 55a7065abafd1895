// Part of the Cloud Firestore stand-in: turns objects into document fields by their getters
// (get_id -> _id, getCategory_name -> category_name, getmainCategory -> mainCategory) and fields
// back into objects through their setters or, without one, the private field of that name.
package com.google.firebase.firestore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

class DocumentMapper {

    static Map<String, Object> toMap(Object object) {
        Map<String, Object> fields = new HashMap<>();
        if (object instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                fields.put((String) entry.getKey(), normalize(entry.getValue()));
            }
            return fields;
        }
        // Only public "get" methods are read here, while Firestore's mapper also reads boolean
        // "is" getters and public fields.
        for (Method method : object.getClass().getMethods()) {
            String name = method.getName();
            if (name.startsWith("get") && name.length() > 3 && !name.equals("getClass")
                    && method.getParameterTypes().length == 0 && !Modifier.isStatic(method.getModifiers())) {
                try {
                    fields.put(decapitalize(name.substring(3)), normalize(method.invoke(object)));
                } catch (Exception e) {
                    throw new IllegalArgumentException("Could not read " + name, e);
                }
            }
        }
        return fields;
    }

    /** Whole numbers are kept as Long and fractions as Double, as Firestore stores them. */
    static Object normalize(Object value) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        return value;
    }

    static <T> T toObject(Map<String, Object> fields, Class<T> valueType) {
        try {
            T object = valueType.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Object> entry : fields.entrySet()) {
                setProperty(object, entry.getKey(), entry.getValue());
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not map to " + valueType.getName(), e);
        }
    }

    private static void setProperty(Object object, String name, Object value) throws ReflectiveOperationException {
        String capitalized = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : object.getClass().getMethods()) {
            if ((method.getName().equals("set" + name) || method.getName().equals("set" + capitalized))
                    && method.getParameterTypes().length == 1) {
                Object converted = convert(value, method.getParameterTypes()[0]);
                if (converted != null || !method.getParameterTypes()[0].isPrimitive()) {
                    method.invoke(object, converted);
                }
                return;
            }
        }
        // Falls back to declared fields of any visibility, where Firestore sets only public fields
        // and otherwise ignores the property.
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                Object converted = convert(value, field.getType());
                if (converted != null || !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(object, converted);
                }
                return;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        if (type == int.class || type == Integer.class) {
            // Out-of-range values are truncated here, where Firestore throws when a number does
            // not fit a 32-bit int.
            return number.intValue();
        }
        if (type == long.class || type == Long.class) {
            return number.longValue();
        }
        if (type == float.class || type == Float.class) {
            return number.floatValue();
        }
        if (type == double.class || type == Double.class) {
            return number.doubleValue();
        }
        return value;
    }

    private static String decapitalize(String name) {
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }
}
