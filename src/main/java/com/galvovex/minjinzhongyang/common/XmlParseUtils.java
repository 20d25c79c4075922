/*
 * Collects the attributes of every element with a given name from a compiled XML resource,
 * stepping through pull-parser events until the end of the document. Matching elements are found
 * at any depth and in document order, and each one yields a map from attribute name to value.
 */
package com.galvovex.minjinzhongyang.common;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;

public class XmlParseUtils {

	/** XML资源中每个名为 tag 的元素 → 它的属性表; 读取失败时为null */
	public static ArrayList<HashMap<String, String>> getList(Context context, int xmlId, String tag) {
		// getXml runs before the try, so an unknown resource id throws instead of giving null.
		XmlResourceParser parser = context.getResources().getXml(xmlId);
		try {
			ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
					HashMap<String, String> attributes = new HashMap<String, String>();
					for (int i = 0; i < parser.getAttributeCount(); i++)
						attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
					list.add(attributes);
				}
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The parser is closed on success and on failure alike.
			parser.close();
		}
	}
}
