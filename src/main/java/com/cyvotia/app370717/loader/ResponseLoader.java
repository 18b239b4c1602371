/*
 * Downloads a URL into memory and passes the bytes to a subclass's parse step, but only when the
 * status check after the download allows it. A subclass supplies the status holder through
 * createStatus and the parsing through parse. The downloader's return value becomes the status
 * first. A parse failure replaces it with a fixed code for that kind of failure and is reported.
 * The same holder, set by whichever step ran last, is returned to the caller.
 */
package com.cyvotia.app370717.loader;

import com.cyvotia.app370717.lifecycle.EventModule;
import com.cyvotia.app370717.download.Downloader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.callback.ResultCallback;

public abstract class ResponseLoader {

	private Downloader downloader;

	public ResponseLoader (Downloader downloader) {
		this.downloader = downloader;
	}

	public final StatusHolder load (UrlSource source, ResultCallback callback) {

		// A new holder is made on each call, so one load's status never leaks into another.
		StatusHolder status = createStatus();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] data;
		try {
			EventModule.getEventLogger().debug("Writing data to memory buffer");
			// If download throws, the finally block still closes the buffer and the exception
			// leaves load without any parsing.
			status.setStatus(downloader.download(source.getUrl(), baos, callback));
			// The bytes are copied out before the buffer is closed.
			data = baos.toByteArray();
			EventModule.getEventLogger().debug("Data written to memory buffer");
		} finally {
			try {
				baos.close();
			} catch (IOException e) {
				ErrorReporter.report(e);
			}
		}

		// only parse when bit 24 of the status is set and bit 28 is clear
		if((status.getStatus() & 0x11000000) == 0x01000000){
			InputStream input = new ByteArrayInputStream(data);
			try {
				parse(status, source, input);
			} catch (SAXException e) {
				// SAX and DOM failures share one code, configuration failures get a second, and
				// any other exception is logged with the URL and gets a third.
				status.setStatus(268435729);
				ErrorReporter.report(e);
			} catch (DOMException e) {
				status.setStatus(268435729);
				ErrorReporter.report(e);
			} catch (ParserConfigurationException e) {
				status.setStatus(268439569);
				ErrorReporter.report(e);				
			} catch (Exception e){
				ErrorReporter.logError("Connection failure " + source.getUrl(), e);
				status.setStatus(268435473);
				} finally {
				try {
					// The stream is closed whether parse returns or throws.
					input.close();
				} catch (IOException e) {
					ErrorReporter.report(e);
				}
			}
		}
		return status;
	}

	/**
	 * Parses the downloaded response data.
	 */
	public abstract void parse(StatusHolder status, UrlSource source, InputStream input)
			throws SAXException, ParserConfigurationException;

	public abstract StatusHolder createStatus();



}
