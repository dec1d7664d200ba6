/*
 * Supplies the key/text table for the zh_CN locale, kept in the static contents array and handed
 * out through getContents. ResourceBundle.getBundle resolves the base name MH.MHLocalized with
 * that locale to this class by its name. main only forwards an output file name and this class's
 * name to MHLocalized.printToFile.
 */
package MH;

public class MHLocalized_zh_CN extends MHLocalized
{
	/**
	 * Returns the static array itself rather than a copy, so every call sees the same rows.
	 */
	@Override
	public Object[][] getContents()  { return contents; }
	/**
	 * Each row is a key followed by its text. The keys are the same as in the zh_TW table. The
	 * unknown-format error and the file-type descriptions are plain ASCII text rather than escaped
	 * characters.
	 */
	static final Object[][] contents =
	{
// LOCALIZE THIS
		{"OKAY"				, "\u884c\u3002"},
		{"CANCEL"			, "\u53d6\u6d88"},
		{"ERR_CAPTION"		, "\u9519\u8bef"},
		{"ERR_WRITE"		, "\u65e0\u6cd5\u5efa\u7acb\u6216\u5199\u5165\u6587\u4ef6\u3002"},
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
		{"M_COPY"			, "\u590d\u5236"},
		{"M_SAVE"			, "\u4fdd\u5b58"},
		{"SAVE_GFX"			, "\u4fdd\u5b58\u56fe\u5f62"},
		{"M_IMPORT"			, "\u5bfc\u5165..."},
		{"I_NAME"			, "\u6570\u636e\u96c6\u540d\u79f0"},
		{"I_TITLE"			, "\u5bfc\u5165\u6570\u636e"},
		{"I_MSG"			, "\u8bf7\u5728\u4e0b\u65b9\u9010\u884c\u8f93\u5165 x y \u6570\u5bf9\u3002\n\u4f7f\u7528x-y\u8f74\u7f29\u653e\u7cfb\u7edf\u3002"},
		{"I_SYM"			, "\u663e\u793a\u7b26\u53f7"},
		{"I_LIN"			, "\u663e\u793a\u8fde\u7ebf"},
		// symbol and color menu strings
		{"SY_0"				, "\u65e0"},
		{"SY_1"				, "\u65b9\u578b"},
		{"SY_2"				, "\u5706\u5f62"},
		{"SY_3"				, "\u52a0\u53f7"},
		{"SY_4"				, "x\u5f62"},
		{"SY_5"				, "Y-\u4e0a"},
		{"SY_6"				, "Y-\u4e0b"},
		{"SY_7"				, "\u4e09\u89d2\u5f62"},
		{"SY_8"				, "\u5012\u4e09\u89d2"},
		{"SY_9"				, "\u94bb\u77f3\u5f62"},
		{"C_BLACK"			, "\u9ed1\u8272"},
		{"C_RED"			, "\u7ea2\u8272"},
		{"C_GREEN"			, "\u7eff\u8272"},
		{"C_BLUE"			, "\u84dd\u8272"},
		{"C_ORANGE"			, "\u6a58\u8272"},
		{"C_GRAY"			, "\u7070\u8272"},
		{"C_PINK"			, "\u7c89\u8272"}
	};

	public static void main (String[] args)
	{
		// With no argument, the name falls back to the class name plus .txt, which gives
		// MH.MHLocalized_zh_CN.txt.
		String fileName = args.length > 0? args [0]: MHLocalized_zh_CN.class.getName() + ".txt" ;
		MHLocalized.printToFile (fileName, MHLocalized_zh_CN.class.getName ());
	}
}
