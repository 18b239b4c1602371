/*
 * Receives a URL string that UrlRouter passes on for handling.
 */
package com.cyvotia.app370717.web;

public interface UrlCallback {
    void handle(String url);
}
