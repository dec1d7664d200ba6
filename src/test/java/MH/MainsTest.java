/*
 * Runs static main methods with System.out captured and checks what they print or write, and
 * checks localized string lookup after switching the locale. The helper out swaps System.out for a
 * byte buffer and restores it in a finally block, so a main that throws cannot leave the stream
 * redirected.
 */
package MH;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mains that the README lists, and the bundles behind getLocalString. */
class MainsTest {

  static String out(Runnable main) {
    PrintStream old = System.out;
    ByteArrayOutputStream b = new ByteArrayOutputStream();
    // Autoflush is on, so every println reaches the buffer before toString reads it.
    System.setOut(new PrintStream(b, true));
    try {
      main.run();
    } finally {
      System.setOut(old);
    }
    return b.toString();
  }

  @Test
  void localizedTablesArePrintedAndLookedUp(@TempDir File dir) throws Exception {
    String f = new File(dir, "cn.txt").getPath();
    assertTrue(out(() -> MHLocalized_zh_CN.main(new String[] {f})).contains("entries written"));
    List<String> rows = Files.readAllLines(new File(f).toPath(), StandardCharsets.UTF_8);
    // The file must hold one row per entry of the contents table, and row 1 pairs the key CANCEL
    // with its value after a tab.
    assertEquals(MHLocalized_zh_CN.contents.length, rows.size());
    assertEquals("CANCEL\t\u53d6\u6d88", rows.get(1));

    // The locale is set through a new instance but read through the static getLocalString, so the
    // switch changes every later lookup.
    new MHPackageGlobals().setLocale(Locale.TAIWAN);
    assertEquals(MHLocalized_zh_TW.contents[1][1], MHPackageGlobals.getLocalString("CANCEL"));
    new MHPackageGlobals().setLocale(Locale.ENGLISH);
    assertEquals("Cancel", MHPackageGlobals.getLocalString("CANCEL"));
  }

  @Test
  void exampleMainsPrintTheirFiles() {
    String dxf = out(() -> MH.AeroTools.Util.Dxf.entityPolyLine.main(new String[0]));
    assertTrue(dxf.contains("POLYLINE") && dxf.trim().endsWith("EOF"), dxf);
    // Whitespace is collapsed so that group codes and their values, printed on separate lines, can
    // be matched as one string.
    assertTrue(dxf.replaceAll("\\s+", " ").contains("$EXTMAX 10 2.0000 20 4.0000 30 1.0000"));
    String x3d = out(() -> MH.AeroTools.Util.x3d.entitySurface.main(new String[0]));
    assertTrue(x3d.contains("uDimension=\"5\" vDimension=\"6\"") && x3d.trim().endsWith("</X3D>"), x3d);
    String spline = out(() -> MH.AeroTools.Util.CubicSpline.main(new String[0]));
    String[] mid = spline.split("\\R")[10].split("\t");
    assertEquals(Math.sin(Double.parseDouble(mid[0])), Double.parseDouble(mid[1]), 1e-3);
  }
}
