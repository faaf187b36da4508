/*
 * Turns SVG XML into an SvgResult through a SAX reader. parseStream, parseStreamScaled and
 * parseResource all end in parseStreamInternal. That method gives a fresh SvgContentHandler the
 * document and copies its collected viewBox, path data, combined Path and bounds into the result.
 * The attribute helpers look values up by local name and treat a trailing "px" as plain units.
 */
package app.bitmap.cache;

import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.core.graphics.PathParser;

import com.elrebex.note.lock.com.yy.only.base.utils.SVGParseException;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SvgParser {
    public static String getAttribute(String str, Attributes attributes) {
        return findAttributeValue(str, attributes);
    }

    public static Float getFloat(String str, Attributes attributes) {
        return getFloatOrNull(str, attributes);
    }

    public static Path parsePath(String str) {
        return parsePathData(str);
    }

    public static Path parsePathData(String str) {
        return PathParser.createPathFromPathData(str);
    }

    public static Float getFloatOrNull(String str, Attributes attributes) {
        return getFloatOr(str, attributes, null);
    }

    /**
     * Returns f when the attribute is absent. Otherwise any trailing "px" is removed before
     * parsing, so "12.5px" gives 12.5f and "3" gives 3.0f. Any other suffix makes parseFloat throw
     * NumberFormatException.
     */
    public static Float getFloatOr(String str, Attributes attributes, Float f) {
        String findAttributeValue = findAttributeValue(str, attributes);
        return findAttributeValue == null ? f : Float.valueOf(Float.parseFloat(findAttributeValue.endsWith("px") ? findAttributeValue.substring(0, findAttributeValue.length() - 2) : findAttributeValue));
    }

    public static SvgResult parseStream(InputStream inputStream) throws SVGParseException {
        Integer valueOf = Integer.valueOf(0);
        return parseStreamSized(inputStream, valueOf, valueOf, false);
    }

    public static SvgResult parseStreamScaled(InputStream inputStream, int i, int i2) throws SVGParseException {
        Integer valueOf = Integer.valueOf(0);
        return parseStreamInternal(inputStream, valueOf, valueOf, false, i, i2);
    }

    /**
     * Parses raw resource i the same way parseStream parses a stream.
     */
    public static SvgResult parseResource(Resources resources, int i) throws SVGParseException {
        InputStream openRawResource = resources.openRawResource(i);
        Integer valueOf = Integer.valueOf(0);
        return parseStreamSized(openRawResource, valueOf, valueOf, false);
    }

    /**
     * Linear scan by local name: the first matching attribute wins, and null means absent.
     */
    public static String findAttributeValue(String str, Attributes attributes) {
        int length = attributes.getLength();
        for (int i = 0; i < length; i++) {
            if (attributes.getLocalName(i).equals(str)) {
                return attributes.getValue(i);
            }
        }
        return null;
    }

    public static SvgResult parseStreamSized(InputStream inputStream, Integer num, Integer num2, boolean z) throws SVGParseException {
        return parseStreamInternal(inputStream, num, num2, z, 0, 0);
    }

    /**
     * Any exception from parser setup, parsing or path conversion is wrapped in SVGParseException.
     * The result text is the viewBox, a newline, then all path d strings joined with no separator,
     * e.g. "0 0 24 24\nM0 0L1 1M2 2Z".
     */
    public static SvgResult parseStreamInternal(InputStream inputStream, Integer num, Integer num2, boolean z, int i, int i2) throws SVGParseException {
        try {
            System.currentTimeMillis();
            XMLReader xMLReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            // External entities are never loaded
            xMLReader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            // A new handler per call keeps path data and bounds from carrying over between parses.
            SvgContentHandler svgContentHandler = new SvgContentHandler();
            xMLReader.setContentHandler(svgContentHandler);
            xMLReader.parse(new InputSource(inputStream));
            SvgResult svgResult = new SvgResult();
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(svgContentHandler.viewBox);
            stringBuffer.append("\n");
            stringBuffer.append(svgContentHandler.pathData);
            svgResult.setText(stringBuffer.toString());
            svgResult.setPath(svgContentHandler.path);
            svgResult.setBounds(svgContentHandler.bounds);
            return svgResult;
        } catch (Exception e) {
            throw new SVGParseException(e);
        }
    }

    /**
     * Collects state as elements start. The svg and rect elements each overwrite bounds, so the
     * last of them in document order decides the final bounds. The path elements add to both
     * pathData and path.
     */
    public static class SvgContentHandler extends DefaultHandler {
        public RectF bounds;
        public Path path = new Path();
        public String pathData = "";
        public String viewBox;

        public SvgContentHandler() {
        }

        @Override
        public void startDocument() throws SAXException {
        }

        @Override
        public void endDocument() throws SAXException {
        }

        @Override
        public void startElement(String str, String str2, String str3, Attributes attributes) throws SAXException {
            if ("svg".equals(str2)) {
                this.viewBox = SvgParser.getAttribute("viewBox", attributes);
                // The viewBox is split on single whitespace characters, and the four numbers are
                // used in order as left, top, right and bottom. For example, "0 0 24 24" gives
                // RectF(0, 0, 24, 24).
                String[] split = this.viewBox.split("\\s");
                this.bounds = new RectF(Float.parseFloat(split[0]), Float.parseFloat(split[1]), Float.parseFloat(split[2]), Float.parseFloat(split[3]));
            } else if ("rect".equals(str2)) {
                Float valueOf = Float.valueOf(0.0f);
                Float f = SvgParser.getFloat("x", attributes);
                Float valueOf2 = f != null ? f : valueOf;
                Float f2 = SvgParser.getFloat("y", attributes);
                float f3 = 0.0f;
                if (f2 != null) {
                    f3 = f2.floatValue();
                }
                Float f4 = SvgParser.getFloat("width", attributes);
                Float f5 = SvgParser.getFloat("height", attributes);
                // Without a height the rect is taken as a square
                float height = f5 != null ? f5.floatValue() : f4.floatValue();
                // A missing x or y counts as 0. For example, x 2 and width 10 with no y or height
                // give RectF(2, 0, 12, 10).
                this.bounds = new RectF(valueOf2.floatValue(), f3, valueOf2.floatValue() + f4.floatValue(), f3 + height);
            } else if ("path".equals(str2)) {
                // Path data accumulates over all path elements seen so far
                String d = SvgParser.getAttribute("d", attributes);
                this.pathData += d;
                // Each d string is parsed on its own and appended to the shared Path.
                this.path.addPath(SvgParser.parsePath(d));
            }
        }

        @Override
        public void endElement(String str, String str2, String str3) throws SAXException {
        }
    }
}
