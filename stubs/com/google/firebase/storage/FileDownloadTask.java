// Stand-in for Firebase Storage: the finished download of one file.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

public class FileDownloadTask extends Task<FileDownloadTask.TaskSnapshot> {

    FileDownloadTask(TaskSnapshot snapshot, Exception exception) {
        super(snapshot, exception);
    }

    /** What a successful download reports (nothing more is read by the app). */
    public static class TaskSnapshot {
    }
}
