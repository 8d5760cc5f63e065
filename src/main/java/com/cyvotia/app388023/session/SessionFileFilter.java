/*
 * Accepts only regular files whose names begin with "session_".
 */
package com.cyvotia.app388023.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {

    @Override
    public final boolean accept(File file) {

        return file.isFile() && file.getName().startsWith("session_");
    }
}
