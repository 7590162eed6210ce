// Stand-in for Firebase Storage: the bucket is the folder named by the system property
// firebase.storage.dir (read at each download); unset means the server is not reachable.
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** The bucket's root. */
    public StorageReference getReference() {
        return new StorageReference("");
    }
}
