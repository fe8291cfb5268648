/*
 * Builds the shared WelbeDex stamp list from XML, turning nested group, print and shape elements
 * into a tree of StampGroup, StampPrint and StampShape objects. The fields remember the latest
 * group and print opened, so each print joins the last group seen and each shape joins the last
 * print seen.
 */
package com.welbedex.helpers;

import android.content.Context;

import com.welbedex.models.StampGroup;
import com.welbedex.models.StampPrint;
import com.welbedex.models.StampShape;

import org.xmlpull.v1.XmlPullParser;

public class StampsParser extends PullParser {
	
	StampGroup mStampGroup;
	StampPrint mStampPrint;
	StampShape mStampShape;
	
	
	public StampsParser(Context c) {
		super(c);
		context = c;
		// Clearing here means each new parser replaces the shared stamp list rather than appending
		// to it.
		WelbeDex.getInstance().stamps.clear();
	}
	
	
	@Override
	public void startElement(String name, XmlPullParser xpp, int count) {
		// Text collection restarts for every element.
		currentValue = new StringBuffer();
		
		if (name.equals("group")) {

			mStampGroup = new StampGroup();
		    // The group is added before its attributes are read, and attribute names other than
		    // those checked are ignored.
		    WelbeDex.getInstance().stamps.add(mStampGroup);

			for (int i = 0; i < count; i++) {
				String attr = xpp.getAttributeName(i);
				if (attr.equals("name")) {
					mStampGroup.setName(xpp.getAttributeValue(i));
				}
			}

		} else if (name.equals("print")) {

			mStampPrint = new StampPrint();
			mStampGroup.getPrints().add(mStampPrint);

			for (int i = 0; i < count; i++) {
				String attr = xpp.getAttributeName(i);
				if (attr.equals("id")) {
					mStampPrint.setId(xpp.getAttributeValue(i));
				} else if (attr.equals("img")) {
					mStampPrint.setImg(xpp.getAttributeValue(i));
				} else if (attr.equals("shopGroup")) {
					mStampPrint.setShopGroup(xpp.getAttributeValue(i));
				}
			}

		} else if (name.equals("shape")) {

			mStampShape = new StampShape();
			mStampPrint.getStampShapes().add(mStampShape);

			for (int i = 0; i < count; i++) {
				String attr = xpp.getAttributeName(i);
				if (attr.equals("id")) {
					mStampShape.setId(xpp.getAttributeValue(i));
				}
			}

		}

		
	}
		
}
