/*
 * Reads a small SVG with SAX and packs it into an SVG model holding a text form, an Android Path
 * and a RectF. The stream, raw-resource and file entry points all lead to parseSvgDocument, which
 * runs SvgHandler over the XML. The handler keeps only the most recent values it sees. A svg
 * element sets the viewBox and its rect, a later rect element replaces that rect, and each path
 * element replaces the previous path data and Path. The attribute helpers find values by local
 * name, read numbers as floats and ignore a trailing "px".
 */
package app.common;

import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.core.graphics.PathParser;

import com.elrebex.m_model.model.SVG;
import com.elrebex.note.util.SVGParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SvgParser {

    /**
     * Returns null when the attribute is absent.
     */
    public static Float getFloatAttribute(String name, Attributes attributes) {
        return getFloatAttributeNullable(name, attributes);
    }

    public static String getAttribute(String name, Attributes attributes) {
        return findAttributeValue(name, attributes);
    }

    public static Path toPath(String pathDef) {
        return parsePath(pathDef);
    }

    /**
     * Passes zero screen sizes and turns color search off.
     */
    public static SVG parseSvg(InputStream is) throws SVGParseException {
        return parseSvgStream(is, Integer.valueOf(0), Integer.valueOf(0), false);
    }

    public static SVG parseSvgResource(Resources resources, int resId) throws SVGParseException {
        InputStream is = resources.openRawResource(resId);
        return parseSvgStream(is, Integer.valueOf(0), Integer.valueOf(0), false);
    }

    public static Path parsePath(String pathString) {
        // Turns SVG path-data syntax such as "M0 0L10 10" into an android.graphics.Path through
        // androidx PathParser.
        return PathParser.createPathFromPathData(pathString);
    }

    /**
     * Matches on the local name, so a namespace prefix is ignored; this depends on the
     * namespace-aware parser set up in parseSvgDocument. The first match wins, and the result is
     * null if no attribute matches.
     */
    public static String findAttributeValue(String name, Attributes attributes) {
        String value = null;

        for (int i = 0; i < attributes.getLength(); ++i) {
            if (attributes.getLocalName(i).equals(name)) {
                value = attributes.getValue(i);
                break;
            }
        }

        return value;
    }

    public static Float getFloatAttributeNullable(String name, Attributes attributes) {
        return getFloatAttributeOr(name, attributes, (Float) null);
    }

    public static Float getFloatAttributeOr(String name, Attributes attributes, Float defaultVal) {
        String v = findAttributeValue(name, attributes);
        if (v == null) {
            return defaultVal;
        }
        // a trailing "px" unit is ignored
        return Float.parseFloat(v.endsWith("px") ? v.substring(0, v.length() - 2) : v);
    }

    /**
     * Returns null if the file cannot be opened. The finally block closes the stream whether
     * parsing succeeds or fails.
     */
    public static SVG parseSvgFile(File file) {
        FileInputStream inputStream = null;

        SVG svg;
        try {
            inputStream = new FileInputStream(file);
            svg = parseSvg(inputStream);
            return svg;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            svg = null;
        } finally {
            if(inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return svg;
    }

    public static SVG parseSvgStream(InputStream is, Integer screenWidth, Integer screenHeight, boolean searchColorsOnly) throws SVGParseException {
        return parseSvgDocument(is, screenWidth, screenHeight, searchColorsOnly, 0, 0);
    }

    /**
     * Any failure, such as a parser setup error, an I/O error, a bad number or a missing viewBox,
     * is printed and turned into a null result, so callers must check for null.
     */
    public static SVG parseSvgDocument(InputStream is, Integer screenWidth, Integer screenHeight, boolean searchColorsOnly, int rawResourceId, int color) throws SVGParseException {
        try {
            System.currentTimeMillis();
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(true); // as Android's parser (ExpatReader) is by default: the handler reads localName
            SAXParser saxParser = factory.newSAXParser();
            XMLReader xr = saxParser.getXMLReader();
            SvgParser.SvgHandler handler = new SvgParser.SvgHandler();
            xr.setContentHandler(handler);
            xr.parse(new InputSource(is));
            SVG svg = new SVG();
            // The path string is the viewBox, a newline, then the path data; viewBox "0 0 24 24"
            // with d "M0 0L24 24" gives "0 0 24 24\nM0 0L24 24".
            StringBuffer sb = new StringBuffer(handler.viewBox);
            sb.append("\n").append(handler.pathData);
            svg.setPathString(sb.toString());
            svg.setPath(handler.path);
            svg.setRect(handler.rect);
            return svg;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Its four public fields hold the last values seen and are read by parseSvgDocument once
     * parsing ends.
     */
    public static class SvgHandler extends DefaultHandler {
        public Path path;
        public RectF rect;
        public String pathData;
        public String viewBox;

        @Override
        public void endDocument() throws SAXException {
        }

        @Override
        public void startDocument() throws SAXException {
        }

        @Override
        public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
            if("svg".equals(localName)) {
                this.viewBox = SvgParser.getAttribute("viewBox", attributes);
                // The viewBox is split on single whitespace characters; "0 0 24 24" gives left 0,
                // top 0, right 24, bottom 24.
                String[] items = this.viewBox.split("\\s");
                this.rect = new RectF(Float.parseFloat(items[0]), Float.parseFloat(items[1]), Float.parseFloat(items[2]), Float.parseFloat(items[3]));
            } else if("rect".equals(localName)) {
                // A missing x or y counts as 0 and a missing height takes the width; x 2 with
                // width 10 gives RectF(2, 0, 12, 10).
                Float x = SvgParser.getFloatAttribute("x", attributes);
                if(x == null) {
                    x = Float.valueOf(0.0F);
                }

                Float y = SvgParser.getFloatAttribute("y", attributes);
                if(y == null) {
                    y = Float.valueOf(0.0F);
                }

                Float width = SvgParser.getFloatAttribute("width", attributes);
                Float height = SvgParser.getFloatAttribute("height", attributes);
                if(height == null) {
                    height = width;
                }
                this.rect = new RectF(x.floatValue(), y.floatValue(), x.floatValue() + width.floatValue(), y.floatValue() + height.floatValue());
            } else if("path".equals(localName)) {
                // Only the last path element in the document is kept.
                this.pathData = SvgParser.getAttribute("d", attributes);
                this.path = SvgParser.toPath(this.pathData);
            }

        }

        @Override
        public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        }
    }
}
