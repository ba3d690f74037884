/*
 * Builds pull parsers from raw resources or files and maps XML into lists of plain objects by
 * reflection. Both create methods read the whole stream into memory and close it before the parser
 * is made. parseList walks a parser from its current event. At each start tag named like the
 * class, it creates an instance, then fills that instance's declared fields from child tags with
 * the same names.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlBeanParser {
    private static final String TAG = XmlBeanParser.class.getSimpleName();

    /**
     * Lists only fields declared directly on cls, so inherited fields are never filled.
     */
    private List getFieldNames(Class cls) {
        List fieldNames = new ArrayList();
        Field[] fields = cls.getDeclaredFields();
        for (Field f : fields) {
            fieldNames.add(f.getName());
        }
        return fieldNames;
    }

    private XmlPullParser createParser(InputStream is) throws XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(is, "utf-8");
        return parser;
    }

    public Object parseList(XmlPullParser parser, Class cls) throws IOException, IllegalAccessException, InstantiationException, NoSuchFieldException, XmlPullParserException {
        List list = null;
        // A null class or null parser returns null rather than an empty list.
        if (cls == null || parser == null) {
            Log.i(TAG, "Class or xmlPull is null");
            return list;
        }
        List fieldNames = getFieldNames(cls);
        String className = cls.getSimpleName();
        int eventType = parser.getEventType();
        List tList = new ArrayList();
        Object bean = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String tag = parser.getName();
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    // The class match ignores case, so class Friend matches <friend> or <FRIEND>,
                    // while the field-name matches below are case-sensitive.
                    if (className.equalsIgnoreCase(tag)) {
                        bean = cls.newInstance();
                        break;
                    }
                    if (bean != null) {
                        // child tags are copied into the declared field of the same name
                        for (Iterator iterator = fieldNames.iterator(); iterator.hasNext();) {
                            String name = (String) iterator.next();
                            if (name.equals(tag)) {
                                Field field = cls.getDeclaredField(name);
                                field.setAccessible(true);
                                // nextText leaves the parser on the child's end tag, so the
                                // following next() moves past it. A field that is not a String
                                // makes set throw out of parseList.
                                field.set(bean, parser.nextText());
                                field.setAccessible(false);
                            }
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    // The bean is added when its class-named end tag arrives, then cleared, so
                    // child tags outside a bean are ignored.
                    if (className.equalsIgnoreCase(parser.getName()) && bean != null) {
                        tList.add(bean);
                        bean = null;
                    }
                    break;
            }
            eventType = parser.next();
        }
        return tList;
    }

    /**
     * Reads the whole stream into memory, closes it, and parses from the in-memory copy.
     */
    private XmlPullParser createParserAndClose(InputStream is) throws XmlPullParserException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads 8192-byte chunks until read returns -1. An IOException is rethrown as an
            // XmlPullParserException carrying the cause, and the finally block closes the stream
            // on every path.
            while ((n = is.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return createParser(new ByteArrayInputStream(out.toByteArray()));
        } catch (IOException e) {
            throw new XmlPullParserException(e.getMessage(), null, e);
        } finally {
            ViewUtil.closeQuietly(is);
        }
    }

    public XmlPullParser createParserFromResource(Context context, int resourceId) throws XmlPullParserException {
        return createParserAndClose(context.getResources().openRawResource(resourceId));
    }

    public XmlPullParser createParserFromFile(Context context, File file) throws FileNotFoundException, XmlPullParserException {
        // A FileNotFoundException comes from opening the file, before any reading starts.
        return createParserAndClose(new FileInputStream(file));
    }
}
