/*
 * Stand-in for the Cloud Firestore client (see FirebaseFirestore): a collection whose documents
 * are read from the JSON file that the system property firestore.data names.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CollectionReference {

    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    /**
     * Fails as an unreachable server does when no data file is set or it can't be read; a
     * collection that the file lacks comes back empty.
     */
    public Task<QuerySnapshot> get() {
        String dataFile = System.getProperty("firestore.data");
        try {
            if (dataFile == null) {
                throw new IOException("Firestore server unreachable: no firestore.data set");
            }
            String text = new String(Files.readAllBytes(new File(dataFile).toPath()), StandardCharsets.UTF_8);
            JSONObject documents = new JSONObject(text).optJSONObject(path);
            List<DocumentSnapshot> snapshots = new ArrayList<>();
            if (documents != null) {
                for (Iterator<String> ids = documents.keys(); ids.hasNext(); ) {
                    String id = ids.next();
                    snapshots.add(new DocumentSnapshot(id, documents.getJSONObject(id)));
                }
            }
            // The task completes at once; the real get() completes asynchronously.
            return Tasks.forResult(new QuerySnapshot(snapshots));
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }
}
