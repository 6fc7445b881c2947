/*
 * Separates where bytes come from: bundled assets for reading, named files for reading or writing;
 * callers close the streams.
 */
package com.nortetix.parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface FileIO {
    public InputStream readAsset(String fileName) throws IOException;
    public InputStream readFile(String fileName) throws IOException;
    public OutputStream writeFile(String fileName) throws IOException;
}
