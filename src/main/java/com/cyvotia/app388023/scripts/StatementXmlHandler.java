/*
 * SAX handler that turns statement elements into Statement objects, kept in a map keyed by id.
 * startElement builds a Statement from the element's attributes and stores it at once. characters
 * appends text to it while it is current, and endElement trims that text and clears the current
 * statement. A repeated id replaces the earlier statement, and LinkedHashMap keeps that key's
 * first position.
 */
package com.cyvotia.app388023.scripts;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.cyvotia.app388023.util.StringUtils;

/**
 * Sax handler for parsing the statements xml
 */
public final class StatementXmlHandler extends DefaultHandler {
    private Statement current = null;
    private final Map statements = new LinkedHashMap();

    @Override
    public final void startElement(String namespaceURI, String localName, String qName, Attributes attributes) {
        // Case-insensitive, so "Statement" matches as well.
        if (localName.equalsIgnoreCase("statement")) {
            current = new Statement();
            current.setId(attributes.getValue("id"));
            current.setDependsOn(attributes.getValue("depends"));
            current.setResult(attributes.getValue("result"));
            current.setType(attributes.getValue("type"));
            current.setCondition(attributes.getValue("condition"));
            current.setMode(attributes.getValue("mode"));
            current.setRunAt(attributes.getValue("runat"));
            
            // Otherwise the column name stays null.
            if ( !StringUtils.isEmpty(attributes.getValue("column_name")) ) {
                current.setColumnName(attributes.getValue("column_name"));
            }

            // Boolean.parseBoolean gives false for anything but "true" in any case; when the
            // attribute is absent, the default of false stays.
            if ( !StringUtils.isEmpty(attributes.getValue("dependent")) ) {
                current.setDependent(Boolean.parseBoolean(attributes.getValue("dependent")));
            }

            // Stored before its text arrives; characters later changes the same object held in the
            // map.
            statements.put(current.getId(), current);
        }
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        // Text outside a statement is ignored because current is null there.
        if (current != null) {
            // The parser may hand one text in several chunks, so they are joined as they come
            // and the whole text is trimmed when the statement ends.
            String temp = new String(ch, start, length);
            
            if (temp.length() > 0) {
                if (current.getText() == null) {
                    current.setText(temp);
                } else {
                    current.setText(current.getText() + temp);
                }
            }
        }
    }

    @Override
    public final void endElement(String namespaceURI, String localName, String qName) {
        // Trimming happens once, on the joined text, so leading and trailing whitespace from the
        // XML layout is dropped.
        if (current != null && current.getText() != null) {
            current.setText(current.getText().trim());
        }
        // Any end tag clears current, so text arriving after it is not attached to a statement.
        current = null;
    }

    /**
     * Gets all the statements, keyed by ID
     *
     * @return the statements
     */
    public final Map getStatements() {
        return statements;
    }
}
