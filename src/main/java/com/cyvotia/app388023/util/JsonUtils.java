/*
 * Reads a whole stream as UTF-8 and parses it as one JSON object. A null stream reads as an empty
 * string, which JSONObject rejects.
 */
package com.cyvotia.app388023.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
  public static final JSONObject parseJson(final InputStream stream)
      throws IOException, JSONException {
    final String json = StreamUtils.readStringWithEncoding(stream, "UTF-8");
    return new JSONObject(json);
  }
}
