/*
 * Loads catalogue data from XML assets into lists held by the WelbeDex singleton. Each load method
 * clears one list, builds a SAX parser, hands it this handler and parses one asset; startElement
 * then turns each element's attributes into model objects and appends them. Colors are held in the
 * colors field until the next group element arrives, or until loadColors finishes, and only then
 * are attached to the most recent group. Because startElement handles every element name, a file
 * containing several kinds also appends to lists that its load method did not clear.
 */
package com.welbedex.parsers;

import android.content.Context;

import com.welbedex.helpers.Nail;
import com.welbedex.helpers.WelbeDex;
import com.welbedex.models.Coat;
import com.welbedex.models.Group;
import com.welbedex.models.Jewel;
import com.welbedex.models.MyColor;
import com.welbedex.models.Shape;
import com.welbedex.models.Skin;
import com.welbedex.models.Tattoo;

import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.ParserAdapter;

/**
 * One SAX handler shared by every asset file. startElement recognises every element name whichever
 * file is being read, and adds results to the lists on the WelbeDex singleton.
 */
public class ShapesParser extends DefaultHandler {

    Context context;
    public Shape shape;
    public Skin skin;
    public Jewel jewel;
    public Coat coat;
    /**
     * The color most recently built by startElement; the same object is also the last entry of
     * colors.
     */
    public MyColor color;
    /**
     * Colors read since the latest group element that have not yet been attached to a group;
     * replaced by a fresh list each time they are handed to a group.
     */
    public ArrayList<MyColor> colors;

    /**
     * The context is used only to open assets in the load methods, and colors starts empty so the
     * first group has nothing buffered for it.
     */
    public ShapesParser(Context context){
        this.context = context;
        colors = new ArrayList<MyColor>();
    }

    /**
     * Reset to an empty buffer at every start tag, so it only ever holds text that follows the
     * latest start tag.
     */
    StringBuffer currentValue = null;
    /**
     * Dispatches on the element's local name and scans its attributes by qualified name, ignoring
     * any attribute not listed; duplicate elements produce duplicate entries.
     */
    public void startElement( String uri, String localName,
                              String qName, Attributes attributes )
            throws SAXException
    {

        currentValue = new StringBuffer( );

        int attrLen = attributes.getLength();

        // For each of the single-name kinds below, an element without a name attribute adds
        // nothing.
        if(localName.equals("shape")){

            for (int i = 0; i < attrLen; i++) {

                switch (attributes.getQName(i)) {

                    case "name":
                        WelbeDex.getInstance( )
                                .shapes
                                .add( new Shape( attributes.getValue(i) ) );

                        break;

                }
            }
        }else if(localName.equals("skin")){

            for (int i = 0; i < attrLen; i++) {

                switch (attributes.getQName(i)) {

                    case "name":
                        WelbeDex.getInstance( )
                                .skins
                                .add( new Skin( attributes.getValue(i) ) );

                        break;

                }
            }
        }else if(localName.equals("jewel")){

            for (int i = 0; i < attrLen; i++) {

                switch (attributes.getQName(i)) {

                    case "name":
                        WelbeDex.getInstance( )
                                .jewels
                                .add( new Jewel( attributes.getValue(i) ) );

                        break;

                }
            }
        }else if(localName.equals("tattoo")){

            for (int i = 0; i < attrLen; i++) {

                switch (attributes.getQName(i)) {

                    case "name":
                        WelbeDex.getInstance( )
                                .tattoos
                                .add( new Tattoo( attributes.getValue(i) ) );

                        break;

                }
            }
        }else if(localName.equals("coat")){

            for (int i = 0; i < attrLen; i++) {

                switch (attributes.getQName(i)) {

                    case "name":
                        WelbeDex.getInstance( )
                                .coats
                                .add( new Coat( attributes.getValue(i) ) );

                        break;

                }
            }
        }else if(localName.equals("group")){

            // colors read since the previous group belong to that group
            if(WelbeDex.getInstance().groups.size()>0){
                // Example: color r, group A, color g, group B, color b. At A the group list is
                // empty, so r stays buffered; at B, r and g go to A; b is attached by loadColors
                // after parsing. Colors placed before the first group therefore end up in the
                // first group.
                WelbeDex.getInstance().groups.get(
                        WelbeDex.getInstance().groups.size()-1
                ).colors.addAll(colors);
                colors = new ArrayList<>();
            }

            Group group = new Group();

            for (int i = 0; i < attrLen; i++) {

                switch (attributes.getQName(i)) {

                    case "name":
                        group.name = attributes.getValue(i);
                        break;

                    case "hexa":
                        group.hexa = attributes.getValue(i);
                        break;

                }
            }

            // Added only after its attributes are read; it becomes the group that later colors
            // will join.
            WelbeDex.getInstance().groups.add(group);

        }else if(localName.equals("color")){

            color = new MyColor();

            for (int i = 0; i < attrLen; i++) {

                switch (attributes.getQName(i)) {

                    case "name":
                        color.name = attributes.getValue(i);
                        break;

                    case "hexa":
                        color.hexa = attributes.getValue(i);
                        break;

                    case "pack":
                        color.pack = attributes.getValue(i);
                        break;

                }
            }

            // Buffered rather than attached, because the owning group is only known once the next
            // group element or the end of the file is reached.
            colors.add(color);

        }else if(localName.equals("hand")){

            for (int i = 0; i < attrLen; i++) {

                switch (attributes.getQName(i)) {

                    case "x":
                        // Stored in static fields of WelbeDex, not on the instance, and a later
                        // hand element overwrites them.
                        WelbeDex.handWidth = Integer.valueOf(attributes.getValue(i));
                        break;

                    case "y":
                        // Integer.valueOf throws NumberFormatException on non-integer text, which
                        // is unchecked and escapes through parse and the calling load method.
                        WelbeDex.handHeight = Integer.valueOf(attributes.getValue(i));
                        break;

                }
            }

        }else if(localName.equals("nail")){
            // An attribute that is absent leaves the Nail's default value for that field.
            Nail nail = new Nail();

            for (int i = 0; i < attrLen; i++) {

                switch (attributes.getQName(i)) {

                    case "position":
                        nail.position = Integer.valueOf(attributes.getValue(i));
                        break;

                    case "x":
                        // The x and y attributes become left and bottom margins rather than
                        // coordinates.
                        nail.marginLeft = Integer.valueOf(attributes.getValue(i));
                        break;

                    case "y":
                        nail.marginBottom = Integer.valueOf(attributes.getValue(i));
                        break;

                    case "width":
                        nail.width = Integer.valueOf(attributes.getValue(i));
                        break;

                    case "angle":
                        nail.angle = Float.valueOf(attributes.getValue(i));
                        break;

                }
            }
            // Added even when no attributes matched, so the list holds one entry per nail element.
            WelbeDex.getInstance().nails.add(nail);
        }
    }

    /**
     * SAX may split one run of text across several calls, so pieces are appended rather than
     * replacing the buffer.
     */
    public void characters( char[] ch, int start, int length )
            throws SAXException
    {
        currentValue.append( ch, start, length );
    }

    public void loadShapes() throws Exception {
        // Clearing first means repeated calls do not duplicate shapes; no other list is cleared.
        WelbeDex.getInstance().shapes.clear();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser = factory.newSAXParser();
        // ParserAdapter wraps the older SAX1 parser from getParser so that it delivers the SAX2
        // ContentHandler callbacks this class overrides.
        ParserAdapter parserAdapter = new ParserAdapter(parser.getParser());
        parserAdapter.setContentHandler(this);
        InputSource iSource = new InputSource(context.getResources().getAssets().open("shapes.xml"));
        // Tells the parser to decode the asset bytes as UTF-8.
        iSource.setEncoding("UTF-8");
        parserAdapter.parse(iSource);
    }

    public void loadSkins() throws Exception {
        // Same steps as loadShapes, but it clears skins and reads skins.xml.
        WelbeDex.getInstance().skins.clear();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser = factory.newSAXParser();
        ParserAdapter parserAdapter = new ParserAdapter(parser.getParser());
        parserAdapter.setContentHandler(this);
        InputSource iSource = new InputSource(context.getResources().getAssets().open("skins.xml"));
        iSource.setEncoding("UTF-8");
        parserAdapter.parse(iSource);
    }

    public void loadJewels() throws Exception {
        // Clears jewels and reads jewel.xml.
        WelbeDex.getInstance().jewels.clear();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser = factory.newSAXParser();
        ParserAdapter parserAdapter = new ParserAdapter(parser.getParser());
        parserAdapter.setContentHandler(this);
        InputSource iSource = new InputSource(context.getResources().getAssets().open("jewel.xml"));
        iSource.setEncoding("UTF-8");
        parserAdapter.parse(iSource);
    }

    public void loadTattoo() throws Exception {
        // Clears tattoos and reads tattoo.xml.
        WelbeDex.getInstance().tattoos.clear();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser = factory.newSAXParser();
        ParserAdapter parserAdapter = new ParserAdapter(parser.getParser());
        parserAdapter.setContentHandler(this);
        InputSource iSource = new InputSource(context.getResources().getAssets().open("tattoo.xml"));
        iSource.setEncoding("UTF-8");
        parserAdapter.parse(iSource);
    }

    public void loadTopCoats() throws Exception {
        // Clears coats and reads topcoats.xml.
        WelbeDex.getInstance().coats.clear();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser = factory.newSAXParser();
        ParserAdapter parserAdapter = new ParserAdapter(parser.getParser());
        parserAdapter.setContentHandler(this);
        InputSource iSource = new InputSource(context.getResources().getAssets().open("topcoats.xml"));
        iSource.setEncoding("UTF-8");
        parserAdapter.parse(iSource);
    }

    public void loadColors() throws Exception {
        // Only groups is cleared; colors is not reset here, so anything still buffered from
        // earlier parsing would join the first group read.
        WelbeDex.getInstance().groups.clear();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser = factory.newSAXParser();
        ParserAdapter parserAdapter = new ParserAdapter(parser.getParser());
        parserAdapter.setContentHandler(this);
        InputSource iSource = new InputSource(context.getResources().getAssets().open("polishcolors.xml"));
        iSource.setEncoding("UTF-8");
        parserAdapter.parse(iSource);

        // No group element follows the last group, so its buffered colors are attached here;
        // skipping this would leave the final group without colors.
        if(WelbeDex.getInstance().groups.size()>0){
            WelbeDex.getInstance().groups.get(
                    WelbeDex.getInstance().groups.size()-1
            ).colors.addAll(colors);
            colors = new ArrayList<>();
        }
    }

    public void loadNails() throws Exception {
        // Clears nails and reads nails.xml; hand elements in this file set the static hand size,
        // which is overwritten rather than cleared.
        WelbeDex.getInstance().nails.clear();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        SAXParser parser = factory.newSAXParser();
        ParserAdapter parserAdapter = new ParserAdapter(parser.getParser());
        parserAdapter.setContentHandler(this);
        InputSource iSource = new InputSource(context.getResources().getAssets().open("nails.xml"));
        iSource.setEncoding("UTF-8");
        parserAdapter.parse(iSource);
    }
}
