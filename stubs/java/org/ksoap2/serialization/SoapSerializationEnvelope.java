/*
 * Stand-in for ksoap2's SoapSerializationEnvelope (see org.ksoap2.SoapEnvelope): writes the request
 * object as a SOAP 1.1 envelope and reads the answer's body back into SoapObject and SoapPrimitive.
 */
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /**
     * dotNet is stored but never read here, while in ksoap2 it changes how the request is written.
     */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object request) {
        bodyOut = request;
    }

    /** The {Method}Result element: the first child of the body's first child. */
    public Object getResponse() {
        // ksoap2 returns null when the answer element has no children; this stub always takes
        // child 0, so an empty answer throws IndexOutOfBoundsException.
        return ((SoapObject) bodyIn).getProperty(0);
    }

    public String write() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder(
                "<v:Envelope xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\"><v:Body><")
                .append(request.name).append(" xmlns=\"").append(request.namespace).append("\">");
        for (PropertyInfo property : request.properties) {
            String value = property.value == null ? "" : property.value.toString();
            xml.append('<').append(property.name).append('>').append(escape(value))
                    .append("</").append(property.name).append('>');
        }
        return xml.append("</").append(request.name).append("></v:Body></v:Envelope>").toString();
    }

    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, "UTF-8");
        while (parser.next() != XmlPullParser.START_TAG || !parser.getName().equals("Body")) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("no SOAP body in the answer");
            }
        }
        parser.nextTag();
        bodyIn = readElement(parser);
    }

    /** An element with child elements is a SoapObject, one with text a SoapPrimitive, an empty one an empty SoapObject. */
    private static Object readElement(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                PropertyInfo child = new PropertyInfo();
                child.setName(parser.getName());
                child.setValue(readElement(parser));
                object.addProperty(child);
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        if (object.getPropertyCount() == 0 && text.length() > 0) {
            return new SoapPrimitive(text.toString());
        }
        return object;
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
