/*
 * Declares no members; the class body is empty.
 */
package com.cyvotia.app370717.feed;

public final class FeedUtils {
}
