/*
 * Converts strings to ASCII-only text by replacing characters outside printable ASCII with either
 * HTML numeric character references or backslash-u escapes. Callers choose the style with one of
 * the integer constants and call toEscapeString, which dispatches to a private per-character
 * converter. The three-argument overload first decodes the text in a named charset, line by line,
 * and then escapes each line the same way. The Unicode converter takes its hex digits from a
 * shared sixteen-entry table through toHex. unitTest prints the Unicode-escaped form of every line
 * of a text file.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.StringBufferInputStream;

/**
 * CharConverter contains static methods to convert strings to different
 * character representations, such as Unicode escape strings and HTML escape strings.
 *  */

public class CharConverter {
    /**
     * These are the selectors passed to toEscapeString; any other value matches no case in its
     * switch, so the source comes back unchanged.
     */
    public static final int cEncodingNone = 0;    /** no conversion is performed */
    public static final int cEncodingHTML = 1;    /** HTML numeric character references */
    public static final int cEncodingUnicode = 2; /** 16-bit Unicode escape syntax */

    /**
     * The default character set to use for this JVM. This is here in order
     * to support the Java 1.1 naming convention for the UTF-8 converter.
     */
    public static String getDefaultCharSet() {
        String strVersion     = System.getProperty("java.version") ;
        // Only the first three characters of java.version decide the name, so "1.1.8" gives
        // "UTF8", while "1.8.0_202", "17.0.1" or a bare "17" give "UTF-8".
        boolean bIsVersion1_1 = strVersion.startsWith("1.1") ;
        return bIsVersion1_1 ? "UTF8" : "UTF-8" ;
    }

    /**
     * Returns a string with all non-standard, printable ASCII characters converted to
     * escape strings either as Unicode escape strings or HTML escape strings as specified
     * by iEncoding.
     */

    public static String toEscapeString(int iEncoding, String strSource) {
        // Because the result starts as the source, cEncodingNone and unrecognised codes return the
        // input string itself.
        String strReturn = strSource  ;
        switch(iEncoding) {
        case cEncodingNone    : break ;
        case cEncodingHTML    :
            strReturn = toHTMLEscapeString(strSource) ;
            break ;
        case cEncodingUnicode :
            strReturn = toUnicodeEscapeString(strSource) ;
            break ;
        }
        return strReturn ;
    }

    /**
     * Returns a string with all non-standard, printable ASCII characters converted to
     * escape strings either as Unicode escape strings or HTML escape strings as specified
     * by iEncoding.
     *<p>
     * This function differs from the preceding function in only one respect. It reads the source
     * string and decodes it using the character set named by strCharSet. Line terminators are
     * dropped. If reading fails, the source string is returned unchanged.
     */

    public static String toEscapeString(int iEncoding, String strSource, String strCharSet) {
        try {
            // An unknown charset name raises UnsupportedEncodingException, which is an
            // IOException, so it ends in the catch below and the unchanged source is returned.
            BufferedReader dataReader = new BufferedReader (new InputStreamReader (new StringBufferInputStream (strSource), strCharSet)) ;
            String         strReturn  = "";
            String         strLine    = "";
            // readLine strips line terminators and the escaped lines are joined with no separator,
            // so "ab\ncd" becomes "abcd"; an empty source gives "".
            while ((strLine = dataReader.readLine()) != null) {
                strReturn += toEscapeString(iEncoding, strLine) ;
            }
            return strReturn ;
        }
        catch (IOException exception) {}
        return strSource ;
    }

    // PRIVATE METHODS

    private static String toHTMLEscapeString(String strSource) {
        StringBuffer sb      = new StringBuffer();
        int          iLength = strSource.length() ;
        for(int i = 0 ; i < iLength ; i++) {
            char ch = strSource.charAt(i) ;
            switch(ch) {
            // characters beyond ASCII are written as numeric character references
            default:
              // This test keeps 0x7f and all control characters as they are; only values above
              // 0x7f become decimal references, e.g. 'é' (0xE9) becomes "&#233;".
              if (ch <= 0x7f) {
                sb.append(ch);
              } else {
                sb.append("&#");
                sb.append((int)ch);
                sb.append(";");
              }
            }
        }
        return sb.toString() ;
    }

    private static String toUnicodeEscapeString(String strSource) {
        StringBuffer sb      = new StringBuffer();
        int          iLength = strSource.length() ;
        for(int i = 0 ; i < iLength ; i++) {
            char ch = strSource.charAt(i) ;
            switch(ch) {
            // The backslash is doubled so that a literal backslash cannot be confused with the
            // start of an escape this method writes.
            case '\\': sb.append("\\\\"); break;
            case '\n': sb.append("\\n");  break;
            case '\r': sb.append("\\r");  break;
            case '\t': sb.append("\\t");  break;
            default:
                if ( (ch < 0x20) || (ch > 0x7f) ) {
                    sb.append('\\');
                    sb.append('u');
                    sb.append( toHex((ch >> 12) & 0xF) );
                    sb.append( toHex((ch >>  8) & 0xF) );
                    sb.append( toHex((ch >>  4) & 0xF) );
                    sb.append( toHex((ch >>  0) & 0xF) );
                }
                else {
                    sb.append(ch);
                }
            }
        }
        return sb.toString();
    }

    /**
     * Masking keeps the index within 0..15 even if a caller passes a larger value.
     */
    private static char toHex(int i) { return m_hexDigits[i & 0xF]; }

    private static char[] m_hexDigits = {
        '0', '1', '2', '3', '4', '5', '6', '7',
        '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    /**
     * Expects the file path as the first argument; FileReader decodes the file with the platform
     * default charset, and any exception is printed rather than thrown.
     * The file is closed either way.
     */
    public static void unitTest(String[] args) {
        String strFileName ;
        if (args.length < 1) {
            System.out.println("CharConverter.unitTest: Usage CharConverter strings-file");
            return ;
        }
        strFileName = args[0] ;
        try (LineNumberReader reader = new LineNumberReader(new FileReader(strFileName))) {
            String line ;
            while ((line = reader.readLine()) != null) {
                String strUni = CharConverter.toEscapeString(CharConverter.cEncodingUnicode, line) ;
                System.out.println(strUni) ;
            }
        }
        catch(Exception e) {
            System.out.println("CharConverter.unitTest: "+ e.toString()) ;
        }
    }

    /**
     * Starts unitTest: CharConverter strings-file
     */
    public static void main(String[] args) {
        unitTest(args) ;
    }
}
