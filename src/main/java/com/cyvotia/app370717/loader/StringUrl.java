/*
 * A UrlSource that returns exactly the string it was built with, even null.
 */
package com.cyvotia.app370717.loader;

public final class StringUrl implements UrlSource{
	private String url;

	public StringUrl(String url) {
		super();
		this.url = url;
	}
	
	@Override
	public final String getUrl() {
		return url;
	}


}
