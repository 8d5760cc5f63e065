/*
 * Maps each load status code to a name for logs and a string resource for the user. Both tables
 * are filled once, in the static block, keyed by the boxed code. Neither lookup fails on a code it
 * does not know: the log lookup prints the code in hex, and the user lookup falls back to the
 * general error text.
 */
package com.cyvotia.app388023.cache;

import android.content.Context;

import com.cyvotia.app388023.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Names and messages of the load status codes. Codes with bit 0x01000000 set and 0x10000000
 * clear are successes; codes built on 0x10000000 are failures.
 */
public final class ErrorMessages {
    /**
     * Both maps are filled only through add, so they always hold the same keys.
     */
    private static final Map names = new HashMap();
    private static final Map messages = new HashMap();

    static {
        add(0x01000001, "LOADED", R.string.result_loaded);
        add(0x01000010, "QUEUED", R.string.result_queued);
        add(0x01000011, "CACHED", R.string.result_cached);
        add(0x01111111, "NOT_LOADED", R.string.result_not_loaded);
        add(0x00000100, "EXPIRED", R.string.result_expired);
        add(0x10000000, "FAILED", R.string.result_failed);
        add(0x10000001, "NOT_FOUND", R.string.result_not_found);
        add(0x10000010, "OUT_OF_MEMORY", R.string.result_out_of_memory);
        add(0x10000011, "IO_ERROR", R.string.result_io_error);
        add(0x10000100, "ERROR", R.string.result_error);
        add(0x10000101, "NO_PROVIDER", R.string.result_no_provider);
        add(0x10000111, "PARSE_ERROR", R.string.result_parse_error);
        add(0x10001000, "TIMEOUT", R.string.result_timeout);
        add(0x10001001, "INVALID_URL", R.string.result_invalid_url);
        add(0x10001010, "TOO_LARGE", R.string.result_too_large);
        add(0x10001011, "INTERNAL_ERROR", R.string.result_internal_error);
        add(0x10001110, "NO_CONNECTION", R.string.result_no_connection);
    }

    /**
     * A repeated code would replace the earlier name and message, since HashMap.put overwrites.
     */
    private static void add(final int code, final String name, final int message) {
        names.put(Integer.valueOf(code), name);
        messages.put(Integer.valueOf(code), Integer.valueOf(message));
    }

    /**
     * The code's name, for logs; an unknown code is shown in hex.
     */
    public static String getMessage(final int code) {
        final String name = (String) names.get(Integer.valueOf(code));
        // Integer.toHexString gives lowercase without padding. A negative code prints as its two's
        // complement, so -1 becomes "0xffffffff".
        return name != null ? name : "0x" + Integer.toHexString(code);
    }

    /**
     * The code's message for the user; an unknown code gets the general one.
     */
    public static String getMessage(final Context context, final int code) {
        final Integer message = (Integer) messages.get(Integer.valueOf(code));
        // An unknown code shows the same text as ERROR.
        return context.getString(message != null ? message.intValue() : R.string.result_error);
    }
}
