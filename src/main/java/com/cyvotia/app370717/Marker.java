/*
 * An empty final class with no members; only its type exists.
 */
package com.cyvotia.app370717;

public final class Marker {

}
