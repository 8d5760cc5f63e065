/*
 * Renders a throwable's full stack trace as text. It starts from the throwable's message, which is
 * what gets returned if printing fails.
 */
package com.cyvotia.app388023.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class StackTraces {
  public static final String stackTraceToString(final Throwable t) {
    String traceString = t.getMessage();
    try {
      final Writer writer = new StringWriter();
      final PrintWriter printWriter = new PrintWriter(writer, true);
      t.printStackTrace(printWriter);

      printWriter.flush();
      // Writer.flush declares IOException, which is why the catch exists, although a StringWriter
      // does not throw it.
      writer.flush();
      traceString = writer.toString();
    } catch (IOException ignore) {
    }
    return traceString;
  }
}
