/*
 * Names files and opens output streams to them; AndroidFileIO backs both calls with one storage
 * folder.
 */
package com.welbedex.helpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public interface FileIO {

    OutputStream writeFile(String fileName) throws IOException;

    File returnFile(String fileName);
}
