/*
 * Tests that OMAStringConverter.main, given an XSL file path, an area and a sub-area, prints each
 * xsl:variable to standard output as a line "area.subarea.filename.variable=text". Each test
 * writes a temporary file through convert and captures both output streams with Console.run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OMAStringConverterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The file name becomes part of every printed key; the result holds standard output first and
     * standard error second.
     */
    private String[] convert(String name, String xml) throws Exception {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        return Console.run(() -> OMAStringConverter.main(
                new String[] { file.getAbsolutePath(), "OMA", "common" }));
    }

    @Test
    public void printsEachVariableWithMarkupWrittenBackAndTextEscaped() throws Exception {
        String[] printed = convert("labels.xsl",
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
              + "<xsl:stylesheet version=\"1.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">\n"
              + "  <xsl:variable name=\"link\">See <a href=\"help.html\" class=\"h\">help</a>.</xsl:variable>\n"
              + "  <xsl:template match=\"/\"><p>outside</p></xsl:template>\n"
              + "  <xsl:variable name=\"terms\">Q&amp;A &lt; 5 \u00e9\u20ac</xsl:variable>\n"
              + "</xsl:stylesheet>\n");
        // Markup inside a variable is printed as written, entities stay escaped, and the non-ASCII
        // characters become decimal references (é is 233, € is 8364); the template's text gives no
        // line.
        assertEquals("OMA.common.labels.xsl.link=See <a href=\"help.html\" class=\"h\">help</a>.\n"
                   + "OMA.common.labels.xsl.terms=Q&amp;A &lt; 5 &#233;&#8364;\n", printed[0]);
        assertEquals("", printed[1]);
    }

    @Test
    public void wrongArgumentCountPrintsUsageToStandardError() {
        // Two arguments instead of the three the converter expects.
        String[] printed = Console.run(() -> OMAStringConverter.main(new String[] { "a.xsl", "OMA" }));
        assertEquals("", printed[0]);
        assertTrue(printed[1].contains("Usage: ") && printed[1].contains("area"));
    }

    @Test
    public void parseFailureIsPrintedAfterTheVariablesReadBeforeIt() throws Exception {
        String[] printed = convert("broken.xsl",
                "<xsl:stylesheet xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
              + "<xsl:variable name=\"ok\">fine</xsl:variable><xsl:variable name=\"bad\">x</oops>");
        // The variable read before the mismatched closing tag is still printed, followed by the
        // parser exception and its stack trace.
        assertTrue(printed[0], printed[0].startsWith(
                "OMA.common.broken.xsl.ok=fine\nExpection:\norg.xml.sax.SAXParseException"));
        assertTrue(printed[0].contains("\tat "));
    }
}
