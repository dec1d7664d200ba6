/*
 * Holds state for the MH package in static fields: the current locale, its decimal character and
 * the loaded MH.MHLocalized bundle. Constructing an instance, or the first getLocalString call,
 * runs setLocale, which fills in the last two. Four availability checks each query the security
 * manager once and cache the answer. checkResources prints a table of which localized bundle
 * classes define each key of a base bundle.
 */
package MH;

import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class MHPackageGlobals
{
	/**
	 * Only changed by setLocale, so it matters only once an instance has been built.
	 */
	public static Locale  m_Locale  = Locale.getDefault ();
	/**
	 * The '?' placeholder stays until setLocale runs, and convertDecimalCharacter would use it
	 * before then.
	 */
	public static char    m_Decimal = '?';
	private static ResourceBundle m_ResourceBundle;
	
	/**
	 * Three-state cache shared by the four availability checks: unchecked means the security
	 * manager has not been asked yet.
	 */
	static final int FLAG_UNCHECKED=-1;
	static final int FLAG_FALSE=0;
	static final int FLAG_TRUE=1;

	
	private static int nFlag_SysProps  = FLAG_UNCHECKED; // java.system properties
	private static int nFlag_Clipboard = FLAG_UNCHECKED; // clipboard
	private static int nFlag_Printer   = FLAG_UNCHECKED; // printer
	private static int nFlag_FileIO    = FLAG_UNCHECKED; // file read/write

	/**
	 * Reapplies the current static locale, which loads the bundle and the decimal character as
	 * side effects.
	 */
	public MHPackageGlobals ()
	{
		setLocale (m_Locale);
	}

	public static String getLocalString (String sKey)
	{
		// Lazy start-up: building an instance triggers setLocale, which assigns the bundle.
		if (m_ResourceBundle == null)
		{
			new MHPackageGlobals ();
		}

		String sReturn;
		if (m_ResourceBundle != null) // safety first, check again, will now be != null
		{
			// ResourceBundle.getString throws MissingResourceException when the key is absent, so
			// unknown keys are not turned into text here.
			sReturn=m_ResourceBundle.getString(sKey);
		}
		else
		{
			sReturn=sKey+" - MHPackageGlobals not instantiated!";
		}

		return sReturn;
	}

	public static char getDecimalCharacter ()  { return m_Decimal; }

	/**
	 * Replaces both '.' and ',' with the locale character, so grouping separators get converted
	 * too: with ',' as the decimal, "1.234,5" becomes "1,234,5".
	 */
	public static String convertDecimalCharacter (String s)
	{
		return s.replace ('.', m_Decimal).replace (',', m_Decimal);
	}

	public void setLocale (Locale theLocale)
	{
		m_Locale = theLocale;

		// determine locale-sensitive decimal character
		NumberFormat theFormat = NumberFormat.getInstance (m_Locale);
		theFormat.setGroupingUsed (false);
		theFormat.setMaximumFractionDigits (1);
		theFormat.setMinimumFractionDigits (1);
		// Fixed at exactly one fraction digit and no grouping, so the text is digit, separator,
		// digit. Under a German locale that is "1,1", and charAt(1) yields ','.
		String s = theFormat.format (1.1);
		m_Decimal = s.charAt (1);

		// set localized resources
		try
		{
			m_ResourceBundle = ResourceBundle.getBundle("MH.MHLocalized",m_Locale);
		}
		catch (MissingResourceException theException) 
		{
			System.err.println(theException);
			// Falls back to the bundle for the default locale.
			m_ResourceBundle = ResourceBundle.getBundle("MH.MHLocalized"); // defaults
		}
	}

	//---------------------------------------------------------------------------------------------------
	// security checks
	//---------------------------------------------------------------------------------------------------
	public static boolean isSysPropsAvailable ()
	{
		boolean Success = true;

		if (nFlag_SysProps == FLAG_UNCHECKED)
		{
			SecurityManager security = System.getSecurityManager();
			// Set to true before the check, so the answer is true both when there is no security
			// manager and when the check passes. Later calls reuse the cached flag and never ask
			// again.
			nFlag_SysProps=FLAG_TRUE;
			if (security != null)
			{
				try
				{
					security.checkPropertiesAccess();
				}
				catch (SecurityException e)
				{
					nFlag_SysProps=FLAG_FALSE;
					Success = false;
				}
			}
		}
		else
		{
			if (nFlag_SysProps==FLAG_FALSE)
			{
				Success=false;
			}
		}
		return Success;
	}

	public static boolean isClipboardAvailable ()
	{
		boolean Success = true;

		if (nFlag_Clipboard == FLAG_UNCHECKED)
		{
			SecurityManager security = System.getSecurityManager();
			nFlag_Clipboard=FLAG_TRUE;
			if (security != null)
			{
				try
				{
					security.checkPermission(new java.awt.AWTPermission("accessClipboard"));
				}
				catch (SecurityException e)
				{
					nFlag_Clipboard=FLAG_FALSE;
					Success = false;
				}
			}
		}
		else
		{
			if (nFlag_Clipboard==FLAG_FALSE)
				Success=false;
		}

		return Success;
	}

	public static boolean isPrinterAvailable ()
	{
		boolean Success = true;

		if (nFlag_Printer == FLAG_UNCHECKED)
		{
			SecurityManager security = System.getSecurityManager();
			nFlag_Printer=FLAG_TRUE;
			if (security != null)
			{
				try
				{
					security.checkPrintJobAccess();
				}
				catch (SecurityException e)
				{
					nFlag_Printer=FLAG_FALSE;
					Success = false;
				}
			}
		}
		else
		{
			if (nFlag_Printer==FLAG_FALSE)
				Success=false;
		}

		return Success;
	}

	public static boolean isFileIOAllowed ()
	{
		boolean Success = true;

		if (nFlag_FileIO == FLAG_UNCHECKED)
		{
			SecurityManager security = System.getSecurityManager();
			nFlag_FileIO=FLAG_TRUE;
			if (security != null)
			{
				try
				{
					// The names are only probes: checking write and read permission for them
					// stands in for file access in general.
					security.checkWrite ("write.try");
					security.checkRead  ("read.try");
				}
				catch (SecurityException e)
				{
					nFlag_FileIO=FLAG_FALSE;
					Success = false;
				}
			}
		}
		else
		{
			if (nFlag_FileIO==FLAG_FALSE)
				Success=false;
		}
		return Success;
	}

	/**
	 * Any exception, including failure to load or cast baseClass, is swallowed by the outer catch,
	 * and nothing is printed then.
	 */
	public static void checkResources (ClassLoader theLoader, String baseClass)
	{
		try
		{
			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append ("=================================================\n");
			sBuffer.append ("Results of Localization Check for ");
			sBuffer.append (baseClass);
			sBuffer.append ("\n");
			sBuffer.append ("-------------------------------------------------\n");
			sBuffer.append ("ResourceKey         ");
			sBuffer.append ('\t');
			sBuffer.append ("default");

			Vector<MHLocalized> theBundles = new Vector<MHLocalized>();
			// The base class is loaded with Class.forName, while the variants are loaded through
			// theLoader.
			theBundles.add ((MHLocalized) Class.forName (baseClass).newInstance());

			// verify translations for all possible 676 two-letter language codes 
			for (char c1='a'; c1<='z'; c1++)
			{
				for (char c2 = 'a'; c2 <= 'z'; c2++)
				{
					String sLang = Character.toString (c1) + Character.toString (c2);
					try
					{
						// MHLocalized_xx.class
						MHLocalized o = (MHLocalized)theLoader.loadClass(baseClass + "_" + sLang).newInstance();
						sBuffer.append ('\t');
						sBuffer.append (sLang);
						theBundles.add (o);
					}
					catch (Exception e) {}
				}
			}
			// check some special language/country strings also
			String [] sLang_Country = { "zh_CN", "zh_TW" };
			for (int i=0; i<sLang_Country.length; i++)
			{
				try
				{
					// MHLocalized_xx_YY.class
					MHLocalized o = (MHLocalized)theLoader.loadClass(baseClass + "_" + sLang_Country[i]).newInstance();
					sBuffer.append ('\t');
					sBuffer.append (sLang_Country [i]);
					theBundles.add (o);
				}
				catch (Exception e) {}
			}
			sBuffer.append ("\n");

			// Rows come from the base bundle's keys only, so a key that exists only in a variant
			// never shows up.
			Enumeration theEnum = theBundles.get(0).getKeys ();
			while (theEnum.hasMoreElements())
			{
				String sKey = theEnum.nextElement().toString();
				sBuffer.append (sKey);
				// Pads the key to a 20-character column: "OKAY" gets 16 spaces, and keys of 20 or
				// more characters get none.
				int nFill = 20 - sKey.length();  // 20 char fill
				if (nFill > 0)
				{
					sBuffer.append ("                    ".substring (0, nFill));
				}
				// The base column is printed as OK without a check, since the keys came from it.
				sBuffer.append ("\tOK");
				for (int j=1; j < theBundles.size(); j++)
				{
					try
					{
						// Only used to see whether it throws: an exception marks the key as
						// missing for that column.
						theBundles.get(j).getString(sKey);
						sBuffer.append ("\tOK");
					}
					catch (Exception e)
					{
						sBuffer.append ("\t::");
					}
				}
				sBuffer.append ("\n");
			}
			sBuffer.append ("-------------------------------------------------\n");
			sBuffer.append ("OK   entry found\n");
			sBuffer.append ("::   entry missing  for this language, check file\n");		
			sBuffer.append ("=================================================\n");
			System.out.print (sBuffer);
		}
		catch (Exception e){
			System.err.println ("checkResources(" + baseClass + "): " + e);
		}
	}
}
