/*
 * Mutable pair of integer coordinates, both zero until set.
 */
package com.cyvotia.app388023.util;

public final class Point {
  public int x;
  public int y;
}
