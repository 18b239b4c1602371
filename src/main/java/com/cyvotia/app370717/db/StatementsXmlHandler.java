/*
 * Builds Statement objects from a SAX parse of the statements XML. Each statement element starts a
 * new Statement, which is filled from its attributes and stored under its id. The text inside the
 * element is gathered as the SQL and is trimmed when an element ends. getStatements should be read
 * only after the parse has finished.
 */
package com.cyvotia.app370717.db;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.cyvotia.app370717.util.StringUtils;

public final class StatementsXmlHandler extends DefaultHandler {

	/**
	 * LinkedHashMap keeps document order; a later statement with a repeated id replaces the
	 * earlier value but keeps the earlier position.
	 */
	private final Map statements = new LinkedHashMap();
	
	private Statement currentStatement = null;
	
	public StatementsXmlHandler() {
		
	}
	
	@Override
	public final void startElement(String uri, String localName, String name, Attributes attributes) {
		// Elements are matched by local name, ignoring case; any other element leaves the current
		// statement as it is.
		if (localName.equalsIgnoreCase("statement")) {
			currentStatement = new Statement();
			currentStatement.setId(attributes.getValue("id"));
			currentStatement.setDependsOn(attributes.getValue("depends"));
			currentStatement.setExpectedValue(attributes.getValue("result"));
			currentStatement.setReturnType(attributes.getValue("type"));
			currentStatement.setConditionType(attributes.getValue("condition"));
			currentStatement.setMode(attributes.getValue("mode"));
			currentStatement.setRunAt(attributes.getValue("runat"));
			// column_name and dependent are set only when non-blank, so otherwise Statement keeps
			// its own values.
			if (!StringUtils.isBlank(attributes.getValue("column_name"))) {
				currentStatement.setColumn(attributes.getValue("column_name"));
			}
			if (!StringUtils.isBlank(attributes.getValue("dependent"))) {
				// parseBoolean gives true only for "true" in any case; any other text, such as
				// "yes", gives false.
				currentStatement.setDependent(Boolean.parseBoolean(attributes.getValue("dependent")));
			}
			statements.put(currentStatement.getId(), currentStatement);
		}
	}
	
	@Override
	public final void characters(char[] ch, int start, int length) {
		// Text outside a statement element is ignored because currentStatement is null then.
		if (currentStatement != null) {
			// The text may come in several chunks, so it is trimmed once, whole, in endElement.
			String value = new String(ch, start, length);
			if (value.length() > 0) {
				if (currentStatement.getSql() == null) {
					currentStatement.setSql(value);
				} else {
					currentStatement.setSql(currentStatement.getSql() + value);
				}
			}
		}
	}
	
	@Override
	public final void endElement(String uri, String localName, String name) {
		if (currentStatement != null && currentStatement.getSql() != null) {
			currentStatement.setSql(currentStatement.getSql().trim());
		}
		// Clearing here means any closing tag ends text capture for the current statement.
		currentStatement = null;
	}
	
	public final Map getStatements() {
		return statements;
	}
	
}
