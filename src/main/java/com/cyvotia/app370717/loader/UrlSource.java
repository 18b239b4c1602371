/*
 * Supplies the URL string that ResponseLoader.load downloads and passes to parse.
 */
package com.cyvotia.app370717.loader;

public interface UrlSource {
	String getUrl();
}
