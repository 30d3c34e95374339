/*
 * Turns an XML response into one Location for Retrofit, reading the body as ISO-8859-1 with a pull
 * parser; writing request bodies is not supported.
 */
package nl.dradano.cast.location;

import java.io.IOException;
import java.lang.reflect.Type;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class LocationDataConverter implements Converter {

    @Override
    public Object fromBody(TypedInput body, Type type) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(body.in(), "iso-8859-1");
            int event = parser.getEventType();
            String name = null;
            String id = null;
            // Walks parser events only until the first Name element, so a GeoId that comes after
            // it is never read; for <GeoId>42</GeoId><Name>Delft</Name> the result has id 42 and
            // name Delft.
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if ("GeoId".equals(parser.getName())) {
                        id = parser.nextText();
                    } else if ("Name".equals(parser.getName())) {
                        name = parser.nextText();
                        break;
                    }
                }
                event = parser.next();
            }

            // A missing GeoId or Name reaches the null checks and throws NullPointerException; a
            // non-numeric GeoId throws NumberFormatException, which the catch below does not
            // cover.
            return Location.create(id != null ? Integer.parseInt(id) : null, name);
        } catch (XmlPullParserException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public TypedOutput toBody(Object object) {
        // we only read location data
        throw new IllegalStateException("not implemented");
    }

}
