// Stand-in for the Capacitor runtime's config.xml parser: Cordova plugin entries and preferences from res/xml/config.xml.
package org.apache.cordova;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.getcapacitor.Logger;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;


public class ConfigXmlParser {
    private final ArrayList<String> pluginEntries = new ArrayList<>();
    private final CordovaPreferences prefs = new CordovaPreferences();

    public ArrayList<String> getPluginEntries() {
        return pluginEntries;
    }

    public CordovaPreferences getPreferences() {
        return prefs;
    }

    public void parse(Context context) {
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
                    prefs.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                } else if ("feature".equals(xml.getName())) {
                    pluginEntries.add(xml.getAttributeValue(null, "name"));
                }
            }
        } catch (Exception e) {
            Logger.error("Error parsing config.xml", e);
        }
    }
}
