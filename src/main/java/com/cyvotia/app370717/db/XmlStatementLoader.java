/*
 * Loads the statements XML from the app's assets and runs it. load opens the asset named in the
 * constructor and parses it with StatementsXmlHandler. It then wraps the resulting map in a
 * StatementHolder and passes it to executeAll, whose result it returns. Any failure while opening
 * or parsing becomes a FatalException, and the stream is closed in every case.
 */
package com.cyvotia.app370717.db;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.cyvotia.app370717.error.ErrorReporter;
import com.cyvotia.app370717.error.FatalException;

public abstract class XmlStatementLoader extends ScriptExecutor {

    /**
     * Asset path relative to the assets folder, as passed to AssetManager.open.
     */
    private String assetName;

    public XmlStatementLoader(String asset) {
        super();
        this.assetName = asset;
    }

    public final int load(Context context) throws FatalException {
        StatementHolder wrapper = null;
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(assetName);
            StatementsXmlHandler handler = new StatementsXmlHandler();
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // the handler matches elements by local name, which only a namespace-aware parser gives
            spf.setNamespaceAware(true);
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            xr.setContentHandler(handler);
            xr.parse(new InputSource(inputStream));
            wrapper = new StatementHolder();
            wrapper.setStatements(handler.getStatements());
        } catch (final Exception e) {
            // Every exception is wrapped, including parser setup and IO errors, so executeAll is
            // reached only after a full parse.
            throw new FatalException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    // A failure to close is only reported, so it cannot replace the parse result
                    // or an exception already thrown.
                    ErrorReporter.report(e);
                }
            }
        }
        return executeAll(wrapper.getStatements());
    }

}
