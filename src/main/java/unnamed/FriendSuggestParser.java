/*
 * Parses an XML HTTP response into FriendSuggestInfo objects by reflection. onStart must run
 * first: it records the class and its public field names. isTargetTag opens a new instance at each
 * "acqaintance" element, onElement copies matching child text into that instance's fields, and
 * onEndTag appends the instance to results. onError discards the list by setting it to null.
 */
package unnamed;

import com.huawei.dsm.messenger.logic.model.FriendSuggestInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

class FriendSuggestParser extends XmlHttpRequest {

    final TopicListLoader owner;

    private Class targetClass;

    private String[] fieldNames;

    private FriendSuggestInfo suggestInfo;

    private List results;

    FriendSuggestParser(TopicListLoader loader) {
        owner = loader;
        results = new ArrayList();
    }

    public List getResults() {
        return results;
    }

    @Override
    protected void onError(Exception e) {
        results = null;
    }

    @Override
    protected void onElement(String localName, String value) {
        // Elements outside an open "acqaintance" element are ignored.
        if (suggestInfo != null) {
            for (String fieldName : fieldNames) {
                // The match ignores case, e.g. tag "NAME" sets field "name". The loop stops at the
                // first match whether or not setting the field succeeds.
                if (fieldName.equalsIgnoreCase(localName)) {
                    Field mField = null;
                    try {
                        // Only fields declared by FriendSuggestInfo itself are found here, so an
                        // inherited public field from onStart fails the lookup and the element is
                        // skipped.
                        mField = targetClass.getDeclaredField(fieldName);
                    } catch (Exception e) {
                        break;
                    }

                    String realValue = value;
                    if (realValue != null) {
                        // Strips a CDATA wrapper when present: "<![CDATA[Bob]]>" gives location 0
                        // and end 12, so substring(9, 12) is "Bob".
                        int location = realValue.indexOf("<![CDATA[");
                        int end = realValue.lastIndexOf("]]");
                        if ((-1 != location) && end > location) {
                            realValue = realValue.substring(
                                    (location + "<![CDATA[".length()), end);
                        }
                    }
                    if (null == realValue) {
                        break;
                    }
                    try {
                        mField.setAccessible(true);
                        // The value is always a String, so a field of another type throws, and
                        // that element is skipped.
                        mField.set(suggestInfo, realValue);
                        mField.setAccessible(false);
                    } catch (Exception e) {
                        break;
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected boolean isTargetTag(String localName) {
        // The container tag returns false and every other tag returns true. If newInstance fails,
        // suggestInfo stays null and the entry's children are ignored.
        if ("acqaintance".equals(localName)) {
            try {
                suggestInfo = (FriendSuggestInfo) targetClass.newInstance();
            } catch (Exception e) {
                suggestInfo = null;
            }

            return false;
        }

        return true;
    }

    @Override
    protected Object getResult() {
        return results;
    }

    @Override
    protected void onEndTag(String localName) {
        if ((null != suggestInfo) && "acqaintance".equals(localName)) {
            // Recreated when onError has cleared it, so entries that end after an error are still
            // collected.
            if (results == null) {
                results = new ArrayList();
            }
            results.add(suggestInfo);
            // Cleared so that text between entries is not applied to the finished object.
            suggestInfo = null;
        }
    }

    @Override
    protected void onStart() {
        targetClass = FriendSuggestInfo.class;

        Field[] fields = targetClass.getFields();
        fieldNames = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            fieldNames[i] = fields[i].getName();
        }
    }

    @Override
    protected boolean isParsing() {
        return null != suggestInfo;
    }

    @Override
    protected String getHttpMethod() {
        return "GET";
    }
}
