/*
 * Stand-in for the Cloud Firestore client (see FirebaseFirestore): one document, its id and its
 * fields.
 */
package com.google.firebase.firestore;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.Iterator;

public class DocumentSnapshot {

    private final String id;
    private final JSONObject data;

    DocumentSnapshot(String id, JSONObject data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    /**
     * A new valueType whose public fields take the document's fields of the same name; the
     * document's other fields are ignored.
     */
    public <T> T toObject(Class<T> valueType) {
        try {
            T object = valueType.newInstance();
            for (Iterator<String> names = data.keys(); names.hasNext(); ) {
                String name = names.next();
                for (Field field : valueType.getFields()) {
                    if (field.getName().equals(name)) {
                        // Sets the raw JSON value; unlike Firestore, no setters or type
                        // conversion.
                        field.set(object, data.get(name));
                    }
                }
            }
            return object;
        } catch (Exception e) {
            throw new RuntimeException("Could not deserialize document " + id + " to " + valueType.getName(), e);
        }
    }
}
