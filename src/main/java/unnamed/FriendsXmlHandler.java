/*
 * Turns an XML friends response into SNSFriendsItem objects through the XmlHttpRequest callbacks.
 * onStart caches the public field names of SNSFriendsItem, and isTargetTag opens a new item at
 * each "item" tag. onElement copies the matching child text, with any CDATA wrapper stripped, into
 * that item by reflection. onEndTag then appends the finished item to results. results stays null
 * until the first item closes, and onError sets it back to null.
 */
package unnamed;

import com.huawei.dsm.messenger.logic.model.SNSFriendsItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

class FriendsXmlHandler extends XmlHttpRequest {
    List results;
    SNSFriendsItem currentItem;
    String[] fieldNames;
    final SnsFriendsDao dao;

    FriendsXmlHandler(SnsFriendsDao dao0) {
        dao = dao0;
    }

    public List getResults() {
        return results;
    }

    @Override
    protected void onError(Exception exception) {
        results = null;
    }

    @Override
    protected void onElement(String name, String text) {
        if (currentItem != null) {
            String[] names = fieldNames;
            int i = 0;
            int j = names.length;
            do {
                if (i >= j) {
                    break;
                }
                String tmpName = names[i];
                // Tag names match case-insensitively, so tag "UID" fills field uid. A public field
                // that SNSFriendsItem inherits rather than declares makes getDeclaredField throw,
                // and that element is skipped.
                if (tmpName.equalsIgnoreCase(name)) {
                    Field field;
                    try {
                        field = SNSFriendsItem.class.getDeclaredField(tmpName);
                    } catch (Exception e) {
                        return;
                    }
                    String value = text;
                    if (value != null) {
                        // strip a surrounding CDATA section if present
                        int idx = value.indexOf("<![CDATA[");
                        int eIdx = value.lastIndexOf("]]");
                        // Example: "<![CDATA[Ann]]>" becomes "Ann". Text that lacks either marker,
                        // or has them out of order, is kept as is.
                        if (-1 != idx && eIdx > idx) {
                            value = value.substring(idx + "<![CDATA[".length(), eIdx);
                        }
                    }
                    if (value != null) {
                        try {
                            field.setAccessible(true);
                            // Assigning a String to a field of another type throws here, and the
                            // exception is swallowed, so that element is ignored.
                            field.set(currentItem, value);
                            field.setAccessible(false);
                        } catch (Exception e1) {
                        }
                    }
                    return;
                }
                i++;
            } while (true);
        }
    }

    @Override
    protected String getHttpMethod() {
        return "GET";
    }

    @Override
    protected boolean isTargetTag(String tag) {
        // Returns false only for "item", after creating a fresh item. If newInstance fails,
        // currentItem is null and that item's children are ignored.
        boolean shouldGoInside = true;
        if ("item".equals(tag)) {
            try {
                currentItem = (SNSFriendsItem) SNSFriendsItem.class.newInstance();
            } catch (Exception e) {
                currentItem = null;
            }
            shouldGoInside = false;
        }
        return shouldGoInside;
    }

    @Override
    protected Object getResult() {
        return results;
    }

    @Override
    protected void onEndTag(String tag) {
        if (currentItem != null && "item".equals(tag)) {
            if (results == null) {
                results = new ArrayList();
            }
            // contains uses SNSFriendsItem's equals, so items that test equal are kept only once.
            if (!results.contains(currentItem)) {
                results.add(currentItem);
            }
            currentItem = null;
        }
    }

    @Override
    protected void onStart() {
        Field[] fields = SNSFriendsItem.class.getFields();
        fieldNames = new String[fields.length];
        int i = 0;
        do {
            if (i >= fields.length) {
                break;
            }
            fieldNames[i] = fields[i].getName();
            i++;
        } while (true);
    }

    @Override
    protected boolean isParsing() {
        return currentItem != null;
    }
}
