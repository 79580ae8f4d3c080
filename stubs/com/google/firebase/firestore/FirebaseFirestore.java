/*
 * Stand-in for the Cloud Firestore client (not served here): a small working replacement of the
 * members this app calls. Its "server" is a JSON file on this machine named by the system property
 * firestore.data, of the form {"collection": {"documentId": {"field": value, ...}, ...}, ...}.
 */
package com.google.firebase.firestore;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        // Stored only; the real client applies them.
        this.settings = settings;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
