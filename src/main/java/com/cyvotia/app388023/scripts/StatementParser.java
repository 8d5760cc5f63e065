package com.cyvotia.app388023.scripts;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Uses SAX to parse a {@link #parse(InputStream)} statements xml stream and provide a {@link #getStatements()} statements map.
 */
public final class StatementParser {
    /**
     * Null for an instance built with the public constructor; only parse fills it.
     */
    private Map statements;

    public StatementParser() {
    }
    
    public final Map getStatements() {
        return statements;
    }

    /**
     * Statements are keyed by id, in document order; the caller owns the stream and must close it.
     */
    public static StatementParser parse(InputStream is) throws IOException, ParserConfigurationException, SAXException {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // StatementXmlHandler matches elements by local name, which only a namespace-aware parser reports.
        factory.setNamespaceAware(true);
        SAXParser parser = factory.newSAXParser();
        StatementXmlHandler handler = new StatementXmlHandler();
        XMLReader xmlReader = parser.getXMLReader();

        xmlReader.setContentHandler(handler);
        xmlReader.parse(new InputSource(is));
        
        StatementParser ps = new StatementParser();
        // The handler's own map is kept, not a copy.
        ps.statements = handler.getStatements();
        
        return ps;
    }
}
