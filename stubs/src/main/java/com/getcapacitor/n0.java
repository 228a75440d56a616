// Stand-in for the Capacitor runtime's config.xml parser: Cordova plugin entries and preferences from res/xml/config.xml.
package com.getcapacitor;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import p7.n_2;

public class n0 {
    public final ArrayList<String> b = new ArrayList<>();
    public final n_2 e_2 = new n_2();

    public void f(Context context) {
        int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
        if (id == 0) {
            return;
        }
        try (XmlResourceParser xml = context.getResources().getXml(id)) {
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("preference".equals(xml.getName())) {
                    e_2.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                } else if ("feature".equals(xml.getName())) {
                    b.add(xml.getAttributeValue(null, "name"));
                }
            }
        } catch (Exception e) {
            n5.e.v("Error parsing config.xml", e);
        }
    }
}
