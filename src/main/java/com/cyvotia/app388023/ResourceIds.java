/*
 * Holds one fixed resource id in a public static array.
 */
package com.cyvotia.app388023;

public final class ResourceIds {

    public static final int[] resourceIds =
       {0x7f010000};

}
