/*
 * Checks once, when the class loads, whether Context declares getExternalFilesDir(String), and
 * exposes the answer as a flag.
 */
package com.cyvotia.app388023.cache;

public final class FileDirCompat
{
    private static boolean externalFilesDirAvailable;

    static
    {
        try
        {
            Class<?> clazz = Class.forName( "android.content.Context" );
            clazz.getDeclaredMethod( "getExternalFilesDir", "".getClass() );
            externalFilesDirAvailable = true;
        }
        catch ( ClassNotFoundException e )
        {
            // Rethrowing here means a failed lookup of Context stops this class from loading,
            // instead of leaving the flag false.
            throw new RuntimeException( e );
        }
        catch ( NoSuchMethodException e )
        {
            // method missing on this platform: flag stays false
        }
    }

    public static boolean isExternalFilesDirAvailable()
    {
        return externalFilesDirAvailable;
    }
}
