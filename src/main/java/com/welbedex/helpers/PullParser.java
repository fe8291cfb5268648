/*
 * Walks an asset XML file event by event and passes each start tag to the subclass's startElement,
 * which reads attributes from the same parser; other events are skipped.
 */
package com.welbedex.helpers;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an asset XML file and hands each start tag, with its attribute count, to startElement.
 */
public abstract class PullParser {

	Context context;
	StringBuffer currentValue;

	public PullParser(Context context) {
		this.context = context;
	}

	public abstract void startElement(String name, XmlPullParser xpp, int count);

	public void parse(Context context, String assetName) throws XmlPullParserException, IOException {
		// Opens the asset through the context argument, not the stored field.
		InputStream in = context.getAssets().open(assetName);
		try {
			XmlPullParser xpp = Xml.newPullParser();
			xpp.setInput(in, "UTF-8");
			for (int event = xpp.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xpp.next()) {
				if (event == XmlPullParser.START_TAG) {
					// The parser stays on this tag during the call, so attributes 0 to count-1 are
					// readable; advancing it inside startElement would skip events.
					startElement(xpp.getName(), xpp, xpp.getAttributeCount());
				}
			}
		} finally {
			// Runs in finally, so a parse error still closes the asset stream.
			in.close();
		}
	}
}
