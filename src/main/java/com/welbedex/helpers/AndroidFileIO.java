package com.welbedex.helpers;

import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Files in the external storage folder WelbeDex, where the saved designs go.
 */
public class AndroidFileIO implements FileIO {
    private final File folder;

    public AndroidFileIO(Activity activity) {
        folder = new File(Environment.getExternalStorageDirectory(), "WelbeDex");
    }

    /** Opens a new file in the folder, creating the folder when it is missing. */
    @Override
    public OutputStream writeFile(String fileName) throws IOException {
        folder.mkdirs();
        return new FileOutputStream(returnFile(fileName));
    }

    @Override
    public File returnFile(String fileName) {
        return new File(folder, fileName);
    }
}
