package com.cyvotia.app388023.scripts;

import android.content.Context;

import com.cyvotia.app388023.error.ChainedException;
import com.cyvotia.app388023.error.ErrorLogger;

import java.io.IOException;
import java.io.InputStream;

public abstract class AssetScriptRunner extends ScriptRunner {
    private String assetName;

    /**
     * Constructs a runner for the specified asset name.
     * This asset will be parsed for statements
     * from within {@link AssetScriptRunner#runFromAssets(Context)}
     *  
     * @param assetName the name of the asset
     */
    public AssetScriptRunner(String assetName) {
        this.assetName = assetName;
    }

    /**
     * Runs the statements in the configured asset
     * 
     * @param context used to open the asset
     * @return the number of statements that were run
     * @throws ChainedException
     */
    public final int runFromAssets(Context context) throws ChainedException {
        StatementParser parser = null;
        InputStream xmlStream = null;
                
        try {
            // Any failure opening or parsing the asset is rethrown as a ChainedException, and no
            // statement runs.
            xmlStream = context.getAssets().open(assetName);
            parser = StatementParser.parse(xmlStream);
        } catch (Exception e) {
            throw new ChainedException(e);
        } finally {
            // The stream is closed before any statement runs; a failure to close is only reported.
            if (xmlStream != null) {
                try {
                    xmlStream.close();
                } catch (IOException e) {
                    ErrorLogger.report(e);
                }
            }
        }
        
        return parser != null ? runStatements(parser.getStatements()) : -1;
    }
}
