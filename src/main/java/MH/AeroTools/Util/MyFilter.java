/*
 * Accepts directories and any file whose name ends with one of a fixed list of extensions,
 * compared with or without case. The extensions are also formatted into a wildcard pattern string
 * that can be shown next to the description.
 */
package MH.AeroTools.Util;

import java.io.File;
import java.io.FilenameFilter;

@SuppressWarnings("serial")
public class MyFilter implements FilenameFilter {
    private String[] m_Extensions;
    private boolean  m_CaseSensitive;
    private String   m_Description;
    public MyFilter( String FilterExtension, String Description ) {
        this( FilterExtension, false, Description );
    }
    public MyFilter( String FilterExtension, boolean isCaseSensitive, String Description ) {
        m_Extensions = new String[1];
        // Each extension is matched as a plain suffix: "txt" also accepts a name such as "mytxt",
        // while ".txt" requires the dot.
        m_Extensions[0] = new String( FilterExtension );
        m_CaseSensitive = isCaseSensitive;
        m_Description = Description;
    }
    public MyFilter( String[] FilterExtensions, String Description ) {
        this( FilterExtensions, false, Description );
    }
    public MyFilter( String[] FilterExtensions, boolean isCaseSensitive, String Description ) {
        m_Extensions = new String[FilterExtensions.length];
        for (int i=0; i<FilterExtensions.length; i++)
            m_Extensions[i] = new String( FilterExtensions[i] );
        m_CaseSensitive = isCaseSensitive;
        m_Description = Description;
    }
    public String getDescription() {
    	return m_Description;
    }
    public String getFileExtensionString() {
    	StringBuffer sb = new StringBuffer();
    	// Joins the patterns with the platform path separator; for example, ".txt" and ".csv" give
    	// "*.txt;*.csv" on Windows and "*.txt:*.csv" on Unix-like systems.
    	String sep = System.getProperty( "path.separator" );
    	for (int i=0; i<m_Extensions.length; i++) {
    		sb.append( "*" );
    		sb.append( m_Extensions[i] );
    		if (i<m_Extensions.length-1)
    			sb.append( sep );
    	}
    	return sb.toString();
    }
    public boolean accept( File dir, String name ) {
        // call method once for each item in directory
        boolean bRetVal = false;
        File f = new File( dir, name );
        // Directories pass whatever their name; the check looks at dir plus name on disk.
        if (f.isDirectory())
            return true;
        if (m_CaseSensitive) {
		    for (int i=0; i<m_Extensions.length; i++) {
		        if (name.endsWith(m_Extensions[i])) {
		            bRetVal = true;
		            break;
		        }
		    }
		}
		else {
		    // Both the name and the extension are lowercased, so ".TXT" and ".txt" match alike. An
		    // empty extension list accepts no files.
		    String s = name.toLowerCase();
		    for (int i=0; i<m_Extensions.length; i++) {
		        if (s.endsWith(m_Extensions[i].toLowerCase())) {
		            bRetVal = true;
		            break;
		        }
		    }
        }
        return bRetVal;
    }
}
