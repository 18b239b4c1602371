/*
 * Joins the usable parts of an Android Address into one space-separated line, in this order:
 * feature name, each address line, locality, admin area and country.
 */
package com.cyvotia.app370717.util;

import android.location.Address;

public final class AddressFormatter {

	public static final String format(Address address) {
		StringBuilder sb = new StringBuilder();
		// isNullString also skips parts whose text is "null", not only null or blank ones.
		if (!StringUtils.isNullString(address.getFeatureName())) {
			sb.append(address.getFeatureName());
			sb.append(" ");
		}
		// getMaxAddressLineIndex is inclusive and is -1 when there are no lines, so the loop then
		// runs zero times.
		for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
			if (!StringUtils.isNullString(address.getAddressLine(i))) {
				sb.append(address.getAddressLine(i));
				sb.append(" ");
			}
		}
		if (!StringUtils.isNullString(address.getLocality())) {
			sb.append(address.getLocality());
			sb.append(" ");
		}
		if (!StringUtils.isNullString(address.getAdminArea())) {
			sb.append(address.getAdminArea());
			sb.append(" ");
		}
		if (!StringUtils.isNullString(address.getCountryName())) {
			sb.append(address.getCountryName());
			sb.append(" ");
		}
		// trim drops the space after the last part; with no parts the result is an empty string.
		return sb.toString().trim();
	}
	
	
}
