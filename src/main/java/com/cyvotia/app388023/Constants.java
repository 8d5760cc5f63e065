/*
 * Empty final class that declares no members.
 */
package com.cyvotia.app388023;

public final class Constants {
}
