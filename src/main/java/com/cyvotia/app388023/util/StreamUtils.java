/*
 * Reads a text stream line by line, either into one string or into an array of lines, and ends
 * each line with "\n" whatever terminator it had. A null stream gives an empty string or a null
 * array. Neither method closes the stream.
 */
package com.cyvotia.app388023.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

public final class StreamUtils {
  public static final String readString(final InputStream is) throws IOException {
    return readStringWithEncoding(is, "UTF-8");
  }

  /**
   * An unknown encoding name throws UnsupportedEncodingException, which is an IOException.
   */
  public static final String readStringWithEncoding(final InputStream is, final String encoding)
      throws IOException {
    String str = "";
    if (is != null) {

      final StringBuilder sb = new StringBuilder();

      final BufferedReader reader = new BufferedReader(new InputStreamReader(is, encoding));

      while (true) {
        final String line = reader.readLine();
        if (line == null) {
          break;
        } else {
          // A final line without a newline also gets one, and "\r\n" becomes "\n".
          sb.append(line).append("\n");
        }
      }

      str = sb.toString();
    }
    return str;
  }

  public static final String[] readLines(final InputStream is) throws IOException {
    String[] lines = null;
    if (is != null) {
      final List<String> l = new LinkedList<String>();

      final BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

      while (true) {
        final String line = reader.readLine();
        if (line == null) {
          break;
        } else {
          l.add(line + "\n");
        }
      }

      lines = l.toArray(new String[l.size()]);
    }
    return lines;
  }
}
