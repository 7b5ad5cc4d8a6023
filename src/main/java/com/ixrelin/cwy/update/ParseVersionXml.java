/*
 * Reads an update descriptor from an XML stream with Android's pull parser and returns the text of
 * its version, name and url elements in a Line keyed by those lowercase names. The Line is created
 * at the start-document event and filled at each start tag whose name matches, ignoring case. Tags
 * with other names are skipped. Any exception during parsing gives null instead of a partly filled
 * result.
 */
package com.ixrelin.cwy.update;

import android.util.Xml;

import java.io.InputStream;

import org.zalmevia.android.util.Line;
import org.xmlpull.v1.XmlPullParser;

/**
 * 根据升级服务器返回的xml文件，解析出三个属性值：
 * 版本号:<version>
 * 版本名:<name>
 * 安装包:<url>
 */
public class ParseVersionXml {

    /**
     * 从输入流读取XML，返回版本信息，出错时返回null
     */
    public static Line<String, String> readXML(InputStream inStream) {
        Line<String, String> newVersion = null;
        //获取xml解析器
        XmlPullParser parser = Xml.newPullParser();
        try {
            //设置xml解析器的输入
            parser.setInput(inStream, "UTF-8");
            //获取解析的事件类型，开始事件，结束事件
            int type = parser.getEventType();

            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        // The parser reports START_DOCUMENT as its first event, so the Line exists
                        // before any put below.
                        newVersion = new Line<String, String>();
                        break;
                    case XmlPullParser.START_TAG:
                        String name = parser.getName();
                        if (name.equalsIgnoreCase("version")) {
                            // nextText leaves the parser on the element's end tag, so the next()
                            // at the end of the loop moves past it.
                            newVersion.put("version", parser.nextText());
                        } else if (name.equalsIgnoreCase("name")) {
                            newVersion.put("name", parser.nextText());
                        } else if (name.equalsIgnoreCase("url")) {
                            newVersion.put("url", parser.nextText());
                        }
                        break;
                    default:
                        break;
                }
                type = parser.next();
            }
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            newVersion = null;
        }
        return newVersion;
    }
}
