/*
 * The default (English) key/text table of the MH package. ResourceBundle.getBundle("MH.MHLocalized")
 * finds this class for every locale without a table of its own, and the MHLocalized_xx tables
 * take it as their parent. printToFile writes the table of a given bundle class to a UTF-8 text
 * file, one "key<TAB>text" row per entry.
 */
package MH;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ListResourceBundle;

public class MHLocalized extends ListResourceBundle
{
	@Override
	public Object[][] getContents()  { return contents; }

	static final Object[][] contents =
	{
		{"OKAY"				, "OK"},
		{"CANCEL"			, "Cancel"},
		{"ERR_CAPTION"		, "Error"},
		{"ERR_WRITE"		, "Could not create or write the file."},
		{"ERR_UNKNOWN"		, "Unknown image file format."},

		// file types & descriptions
		{"DXF"				, "Autocad DXF"},
		{"EPS"				, "Postscript EPS"},
		{"PDF"				, "Portable Document Format PDF"},
		{"HTML"				, "HTML 5 Canvas"},
		{"SVG"				, "Vector Graphics SVG"},
		{"HPG"				, "HP Graphics Language HPGL"},
		{"BMP"				, "Windows BMP"},
		{"CGM"				, "Computer Graphics Metafile CGM"},
		{"EMF"				, "Enhanced Windows Metafile EMF"},
		{"IMG"				, "Image"},

		// menu items
		{"M_COPY"			, "Copy"},
		{"M_SAVE"			, "Save"},
		{"SAVE_GFX"			, "Save Graphics"},
		{"M_IMPORT"			, "Import..."},
		{"I_NAME"			, "Dataset name"},
		{"I_TITLE"			, "Import Data"},
		{"I_MSG"			, "Enter x y pairs below, one pair per line.\nThe scaling of the x-y axes is used."},
		{"I_SYM"			, "Show symbols"},
		{"I_LIN"			, "Show lines"},
		// symbol and color menu strings
		{"SY_0"				, "None"},
		{"SY_1"				, "Square"},
		{"SY_2"				, "Circle"},
		{"SY_3"				, "Plus"},
		{"SY_4"				, "X-Cross"},
		{"SY_5"				, "Y-Up"},
		{"SY_6"				, "Y-Down"},
		{"SY_7"				, "Triangle"},
		{"SY_8"				, "Triangle down"},
		{"SY_9"				, "Diamond"},
		{"C_BLACK"			, "Black"},
		{"C_RED"			, "Red"},
		{"C_GREEN"			, "Green"},
		{"C_BLUE"			, "Blue"},
		{"C_ORANGE"			, "Orange"},
		{"C_GRAY"			, "Gray"},
		{"C_PINK"			, "Pink"}
	};

	/**
	 * Writes the rows of the bundle class className to fileName, one "key<tab>text" line each with
	 * line breaks in the text written as \n; errors are reported on standard error.
	 */
	public static void printToFile (String fileName, String className)
	{
		try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.UTF_8)))
		{
			Object[][] table = ((MHLocalized) Class.forName(className).getDeclaredConstructor().newInstance()).getContents();
			for (Object[] row : table)
			{
				out.println(row[0] + "\t" + String.valueOf(row[1]).replace("\n", "\\n"));
			}
			System.out.println(className + ": " + table.length + " entries written to " + fileName);
		}
		catch (IOException | ReflectiveOperationException e)
		{
			System.err.println(e);
		}
	}
}
