// Stand-in for Firebase Storage: a path in the bucket folder (see FirebaseStorage).
package com.google.firebase.storage;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(path.isEmpty() ? name : path + "/" + name);
    }

    /** Copies <firebase.storage.dir>/<path> to the file now; the task fails with the exception. */
    public FileDownloadTask getFile(File file) {
        String bucket = System.getProperty("firebase.storage.dir");
        try {
            if (bucket == null) {
                throw new IOException("firebase.storage.dir not set: storage not reachable");
            }
            Files.copy(new File(bucket, path).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return new FileDownloadTask(new FileDownloadTask.TaskSnapshot(), null);
        } catch (IOException e) {
            return new FileDownloadTask(null, e);
        }
    }
}
