/*
 * Prints the top-level xsl:variable definitions of an XSL file as key=value lines. main checks for
 * exactly three arguments, and parseXSL turns the path into a file URL and runs a Xerces SAX parse
 * with a MyContentHandler. The handler tracks how deep it is inside the current variable, writes
 * nested elements back as tag text and escapes character data, so each value is a single markup
 * string. When a variable closes, the handler prints application, area, file name, variable name
 * and value, joined by dots and an equals sign. Parse failures are printed to standard output, not
 * thrown.
 */
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class OMAStringConverter {

    public void parseXSL(String llsFileLocation,String llsApplication,String llsArea) {
    	String filename = "file:///" + replaceInString(llsFileLocation, "\\", "/"); //get the filename
    	MyContentHandler handler = new MyContentHandler(filename,llsApplication,llsArea); //instantiate the content handler
        try {
			// Create an instance of the parser
        	XMLReader parser = new SAXParser();
			// Register my handler on the parser
        	parser.setContentHandler(handler);
			// Parse
        	parser.parse(filename);
        } catch (IOException e) {
        	// Both failures are only reported, so any variables printed before the failure remain
        	// on standard output.
        	printStackTrace(e);
        } catch (SAXException e) {
        	printStackTrace(e);
        }
    }

    private void printStackTrace(Exception e) {
        // Renders the stack trace into a string so it goes to standard output along with the
        // tool's other output, not to standard error.
        StringWriter sw = new StringWriter();
        e.printStackTrace(new PrintWriter(sw));
        String exception = sw.toString();
        System.out.println("Expection:\n" + exception);
    }

	private String replaceInString(String aString,String aSearchFor,String aReplaceWith) {
        int lnStart = 0;
        String lsString = aString;
        String lsAfter = "";
        String lsBefore = "";

        if (lsString == null) return null; //return null if sString is null
        // Each pass splits at the next match, rebuilds the string and resumes right after the
        // inserted text, so a replacement that contains the search string is not scanned again;
        // e.g. replacing "&" with "&amp;" in "a&b" gives "a&amp;b" and stops.
        while (lnStart >= 0)  {
            lnStart = lsString.indexOf(aSearchFor, lnStart); //find SearchFor
            if (lnStart >=0) { //SearchFor found
                if (lnStart == 0)  //if SearchFor is at the start of the string
                    lsBefore = "";//set the text before to ""
                else
                    lsBefore = lsString.substring(0,lnStart);//get the text before SearchFor
                lnStart += aSearchFor.length(); //skip searchFor from string
                lsAfter = lsString.substring(lnStart); //get the text after SearchFor
                lsBefore += aReplaceWith;  //replace SearchFor with ReplaceWith
                lnStart = lsBefore.length(); //set the start after the replaced text
                lsString = lsBefore + lsAfter;//store the result
            }
        }
        return lsString;
    }

    public static void main (String lasArgs[]) {

    	String llsFileLoc;
        String llsApplication;
        String llsArea;

        // Any argument count other than exactly three prints the usage text to standard error and
        // returns without parsing.
        if (lasArgs == null || lasArgs.length != 3) {
            System.err.println("\nUsage: javac OMAStringCpnverter file application area\n");
            System.err.println("Where: file             The file to be parsed (e.g. c:\\file.xsl).");
            System.err.println("       application      The application where the file resides (e.g. 'OMA').");
            System.err.println("       area             The area where the file resides (e.g. 'common').\n");
            return;
        }
        llsFileLoc          = lasArgs[0];
        llsApplication      = lasArgs[1];
        llsArea             = lasArgs[2];
        /* Call the instance to do the parsing */
        OMAStringConverter parser = new OMAStringConverter();
        parser.parseXSL(llsFileLoc,llsApplication,llsArea);
    } /* end of main */

    /**
     * Content handler that facilitates parsing of an xsl file and printing the values of the
     * xsl:variables inside the file.
     * The Content handler methods are hit, during the parsing of the xsl file, in order of the elements
     * contained in the xsl file e.g. when an Element of the xsl file is encountered the method startElement()
     * is hit.
     *
     */
    public class MyContentHandler implements ContentHandler {

        /**
         * Nesting depth inside the xsl:variable being collected: 0 outside any variable, 1 for the
         * variable element itself, and higher for elements within it.
         */
        private int     m_nDepth = 0;
        private String  m_sVariableName;
        /**
         * Accumulates the serialised content of the current variable, and is cleared when the next
         * variable opens.
         */
        private String  m_sVariableValue = "";
        private String  m_sFilename;
        private String  m_sApplication;
        private String  m_sArea;

        private Locator locator;

        /**
         * Default constructor
         */
        public MyContentHandler() {

        }

        /**
         * Constructor for variables input file, application and area.
         */
        public MyContentHandler(String lsFilename,String lsApplication,String lsArea) {
            m_sFilename = lsFilename;
            m_sApplication = lsApplication;
            m_sArea = lsArea;
        }
        /*
         Receive an object for locating the origin of SAX document events.
         */
        public void setDocumentLocator(Locator locator)   {
            this.locator = locator;
        }
        // Receive notification of start of the document
        public void startDocument() throws SAXException {

        }
        // Receive notification of end of the document.
        public void endDocument() throws SAXException  {

        }

        /**
         * Receive notification of a processing instruction.
         *
         * @param target The processing instruction target.
         * @param data The processing instruction data, or null if none was supplied.
         * The data does not include any whitespace separating it from the target.
         * @exception SAXException Any SAX exception, possibly wrapping another exception.
         */
        public void processingInstruction(String target, String data) throws SAXException {

        }

        public void startPrefixMapping(String prefix, String uri){

        }

        public void endPrefixMapping (String prefix) {

        }

        // Receive information when the element is started (i.e.: <element attributes>)
        public void startElement (String namespaceURI, String localName,
                                  String qName, Attributes attributes) throws SAXException {
            // Outside a variable only an xsl:variable start matters; once inside, every element,
            // including a nested xsl:variable, only raises the depth.
            if (m_nDepth == 0 && !qName.equals("xsl:variable")) return;
            m_nDepth++;
            if (m_nDepth != 1) {
                // Inner elements are written back as start tags using attribute local names, so an
                // attribute prefix such as xml: is dropped; &, >, < and " in values are escaped.
                m_sVariableValue += "<" + qName;
                for (int i = 0; i < attributes.getLength(); i++) {
                    String lsValue = replaceInString(attributes.getValue(i),"&","&amp;");
                    lsValue = replaceInString(replaceInString(lsValue,">","&gt;"),"<","&lt;");
                    lsValue = replaceInString(lsValue,"\"","&quot;");
                    m_sVariableValue += " " + attributes.getLocalName(i) + "=\"" + lsValue + "\"";
                }
                m_sVariableValue += ">";
                return;
            }
            // At depth 1, which is the variable itself, the reset discards any text gathered since
            // the previous variable closed, including text between variables.
            m_sVariableValue = "";
            if (qName.equals("xsl:variable")) {
                for (int i = 0; i < attributes.getLength(); i++) {
                    if (attributes.getLocalName(i).equals("name") && m_nDepth == 1) {
                        m_sVariableName = attributes.getValue(i);
                    }    /* --- end of if --- */
                }    /* end of for --- */
            }    /* end of if --- */
        }

        //receive information when the element is ended (i.e.: </element>)
        public void endElement(String namespaceURI, String localName,
                               String qName) throws SAXException {
            // Uses the same test as startElement so that the depth counter stays balanced.
            if (m_nDepth == 0 && !qName.equals("xsl:variable")) return;
            m_nDepth--;
            if (m_nDepth == 0) {
                System.out.println(m_sApplication+"."+m_sArea+"."+m_sFilename.substring(m_sFilename.lastIndexOf("/")+1)+"."+m_sVariableName+"="+m_sVariableValue);
            } else {
                m_sVariableValue += "</" + qName + ">";
            }
        }

        /**
         * Called for text anywhere in the document, possibly in several chunks per text node; each
         * chunk is appended to the current value whatever the depth.
         */
        public void characters(char[] ch, int start, int length) throws SAXException{
            String lsTempHold = new String(ch, start, length);
            // The ampersand is escaped before the angle brackets so that the ampersands they
            // introduce are not escaped twice; e.g. "a<b é" becomes "a&lt;b &#233;" after the HTML
            // conversion.
            lsTempHold = replaceInString(lsTempHold,"&","&amp;");
            lsTempHold = replaceInString(lsTempHold,">","&gt;");
            lsTempHold = replaceInString(lsTempHold,"<","&lt;");
            m_sVariableValue += CharConverter.toEscapeString(CharConverter.cEncodingHTML, lsTempHold);
        }

        /**
         * Ignorable whitespace is left out of variable values.
         */
        public void ignorableWhitespace(char[] ch, int start, int length)throws SAXException {

        }

        /**
         * Skipped entities add nothing to the value.
         */
        public void skippedEntity(String name)  throws SAXException {

        }


    }    /* end of MyContentHandler --- */
}    /* end of OMAStringConverter --- */
