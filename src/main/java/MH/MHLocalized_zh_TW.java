/*
 * Supplies the key/text table for the zh_TW locale, kept in the static contents array and handed
 * out through getContents. ResourceBundle.getBundle resolves the base name MH.MHLocalized with
 * that locale to this class by its name. main only forwards an output file name and this class's
 * name to MHLocalized.printToFile.
 */
package MH;

public class MHLocalized_zh_TW extends MHLocalized
{
	/**
	 * Returns the static array itself rather than a copy, so every call sees the same rows.
	 */
	@Override
	public Object[][] getContents()  { return contents; }
	/**
	 * Each row is a key followed by its text. The keys are the same as in the zh_CN table. The
	 * unknown-format error and the file-type descriptions are plain ASCII text rather than escaped
	 * characters.
	 */
	static final Object[][] contents =
	{
// LOCALIZE THIS
		{"OKAY"				, "\u884c\u3002"},
		{"CANCEL"			, "\u53d6\u6d88"},
		{"ERR_CAPTION"		, "\u932f\u8aa4"},
		{"ERR_WRITE"		, "\u7121\u6cd5\u5efa\u7acb\u6216\u5beb\u5165\u6587\u4ef6\u3002"},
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
		{"M_COPY"			, "\u8907\u88fd"},
		{"M_SAVE"			, "\u4fdd\u5b58"},
		{"SAVE_GFX"			, "\u4fdd\u5b58\u5716\u5f62"},
		{"M_IMPORT"			, "\u5c0e\u5165..."},
		{"I_NAME"			, "\u6578\u64da\u96c6\u540d\u7a31"},
		{"I_TITLE"			, "\u5c0e\u5165\u6578\u64da"},
		{"I_MSG"			, "\u8acb\u5728\u4e0b\u65b9\u9010\u884c\u8f38\u5165 x y \u6578\u5c0d\u3002\n\u4f7f\u7528x-y\u8ef8\u7e2e\u653e\u7cfb\u7d71\u3002"},
		{"I_SYM"			, "\u986f\u793a\u7b26\u865f"},
		{"I_LIN"			, "\u986f\u793a\u9023\u7dda"},
		// symbol and color menu strings
		{"SY_0"				, "\u7121"},
		{"SY_1"				, "\u65b9\u578b"},
		{"SY_2"				, "\u5713\u5f62"},
		{"SY_3"				, "\u52a0\u865f"},
		{"SY_4"				, "x\u5f62"},
		{"SY_5"				, "Y-\u4e0a"},
		{"SY_6"				, "Y-\u4e0b"},
		{"SY_7"				, "\u4e09\u89d2\u5f62"},
		{"SY_8"				, "\u5012\u4e09\u89d2"},
		{"SY_9"				, "\u947d\u77f3\u5f62"},
		{"C_BLACK"			, "\u9ed1\u8272"},
		{"C_RED"			, "\u7d05\u8272"},
		{"C_GREEN"			, "\u7da0\u8272"},
		{"C_BLUE"			, "\u85cd\u8272"},
		{"C_ORANGE"			, "\u6a58\u8272"},
		{"C_GRAY"			, "\u7070\u8272"},
		{"C_PINK"			, "\u7c89\u8272"}
	};

	public static void main (String[] args)
	{
		// With no argument, the name falls back to the class name plus .txt, which gives
		// MH.MHLocalized_zh_TW.txt.
		String fileName = args.length > 0? args [0]: MHLocalized_zh_TW.class.getName() + ".txt" ;
		MHLocalized.printToFile (fileName, MHLocalized_zh_TW.class.getName ());
	}
}
