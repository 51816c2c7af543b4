import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CharConverterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void htmlEscapesOnlyCharactersBeyondAscii() {
        assertEquals("a<b\t\u0001\u007f&#233;&#8364;",
                CharConverter.toEscapeString(CharConverter.cEncodingHTML, "a<b\t\u0001\u007f\u00e9\u20ac"));
    }

    @Test
    public void unicodeEscapesBackslashControlAndBeyondAscii() {
        assertEquals("a\\\\b\\n\\r\\t\\u0001\u007f\\u0080\\u00E9\\u20AC",
                CharConverter.toEscapeString(CharConverter.cEncodingUnicode, "a\\b\n\r\t\u0001\u007f\u0080\u00e9\u20ac"));
    }

    @Test
    public void noneAndUnknownEncodingGiveTheSourceBack() {
        assertEquals("\u00e9\n", CharConverter.toEscapeString(CharConverter.cEncodingNone, "\u00e9\n"));
        assertEquals("\u00e9\n", CharConverter.toEscapeString(7, "\u00e9\n"));
    }

    @Test
    public void charsetOverloadDecodesAndJoinsTheLines() {
        // each char stands for one byte: C3 A9 is 'é' in UTF-8
        assertEquals("caf&#233;bar", CharConverter.toEscapeString(CharConverter.cEncodingHTML, "caf\u00c3\u00a9\r\nbar\n", "UTF-8"));
        assertEquals("caf\\u00C3\\u00A9", CharConverter.toEscapeString(CharConverter.cEncodingUnicode, "caf\u00c3\u00a9", "ISO-8859-1"));
        assertEquals("caf\u00c3\u00a9\n", CharConverter.toEscapeString(CharConverter.cEncodingHTML, "caf\u00c3\u00a9\n", "no-such-charset"));
    }

    @Test
    public void defaultCharSetFollowsTheJavaVersion() {
        String version = System.getProperty("java.version");
        try {
            assertEquals("UTF-8", CharConverter.getDefaultCharSet());
            System.setProperty("java.version", "1.1.8");
            assertEquals("UTF8", CharConverter.getDefaultCharSet());
            System.setProperty("java.version", "17");
            assertEquals("UTF-8", CharConverter.getDefaultCharSet());
        } finally {
            System.setProperty("java.version", version);
        }
    }

    @Test
    public void mainPrintsEachLineOfTheFileUnicodeEscaped() throws Exception {
        File file = folder.newFile("strings.txt");
        Files.write(file.toPath(), "plain line\na\tb\\c \u00e9\u20ac\nx\u0001y\n".getBytes(StandardCharsets.UTF_8));
        String[] printed = Console.run(() -> CharConverter.main(new String[] { file.getPath() }));
        assertEquals("plain line\na\\tb\\\\c \\u00E9\\u20AC\nx\\u0001y\n", printed[0]);
    }

    @Test
    public void mainWithoutFilePrintsUsageOrTheError() {
        assertEquals("CharConverter.unitTest: Usage CharConverter strings-file\n",
                Console.run(() -> CharConverter.main(new String[0]))[0]);
        String missing = new File(folder.getRoot(), "missing.txt").getPath();
        String printed = Console.run(() -> CharConverter.main(new String[] { missing }))[0];
        assertTrue(printed, printed.startsWith("CharConverter.unitTest: java.io.FileNotFoundException: " + missing));
    }
}
