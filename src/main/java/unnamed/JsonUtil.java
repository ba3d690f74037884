/*
 * Converts between Java objects and org.json values by reflection over public fields. toJson puts
 * wrapper values and non-empty strings directly and recurses into any other field or array
 * element. fromJson parses text and passes the JSONObject to fromJsonObject, which builds an
 * instance with the no-arg constructor and fills each public field by its declared type, recursing
 * for object arrays and nested objects. Null values and empty strings are left out in both
 * directions, and any exception is printed and returned as null.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtil {    
     
    /**
     * Returns a JSONArray for a non-empty array, null for null or an empty array, and a JSONObject
     * for anything else. Null elements are skipped, so the JSON array can be shorter than the
     * source.
     */
    public static Object toJson(Object object) {
        try {                
              
            if (null == object) return null;                  
              
            if (object.getClass().isArray()) {                
                   
                  if (((Object[]) object).length > 0) {                
                        JSONArray jArray = new JSONArray();                
                        for (int i = 0; i < ((Object[]) object).length; i++) {                
                              if (((Object[]) object)[i] == null) continue;                
                                    
                              // The branch depends on the array's own class, not the element's, so
                              // an Object[] holding Integers takes the recursive branch for each
                              // element.
                              Class<?> clazz = object.getClass();                
                              if (clazz == int[].class || clazz == Integer[].class) {                
                                    jArray.put(((Integer[]) object)[i]);                
                              } else if (clazz == long[].class || clazz == Long[].class) {                
                                    jArray.put(((Long[]) object)[i]);                
                              } else if (clazz == boolean[].class || clazz == Boolean[].class) {                
                                    jArray.put(((Boolean[]) object)[i]);                
                              } else if (clazz == double[].class || clazz == Double[].class) {                
                                    jArray.put(((Double[]) object)[i]);                
                              } else if (clazz == String[].class) {                
                                    jArray.put(((String[]) object)[i]);                
                              } else {                
                                    jArray.put(toJson(((Object[]) object)[i]));                
                              }                
                        }                
                        return jArray;                
                  } else {                
                        return null;                
                  }                
            } else {                  
                  JSONObject jObject = new JSONObject();                
                  // getFields returns every public field, inherited and static ones included.
                  Field[] fields = object.getClass().getFields();                
                  for (Field field : fields) {                
                        // field.get boxes primitives, so an int field arrives as an Integer and is
                        // stored as a JSON number.
                        Object value = field.get(object);                
                        if (value == null) continue;                
                              
                        Class<?> clazz = value.getClass();                
                        if (clazz == int.class || clazz == Integer.class) {                
                              jObject.putOpt(field.getName(), value);                
                        } else if (clazz == long.class || clazz == Long.class) {                
                              jObject.putOpt(field.getName(), value);                
                        } else if (clazz == Boolean.class || clazz == Double.class) {
                              jObject.putOpt(field.getName(), value);
                        } else if (clazz == String.class) {                
                              String string = (String) value;                
                              // Empty strings are dropped, which matches fromJsonObject leaving a
                              // field unset when its string is empty.
                              if ("".equals(string)) continue;
                              jObject.putOpt(field.getName(), string);                
                        } else {                
                              // putOpt ignores a null value, so a nested conversion that fails
                              // leaves the key out instead of storing null.
                              jObject.putOpt(field.getName(), toJson(value));                
                        }                
                  }                
                  return jObject;                
            }                
        } catch (Exception e) {                
            e.printStackTrace();                
            return null;                
        }                
    }
    
    /**
     * Returns null if json is not a JSON object or the conversion fails.
     */
    public static Object fromJson(String json, Class<?> clazz) {
    	Object object = null;
    	
    	try {
    		JSONObject jObject = new JSONObject(json);
    		object = fromJsonObject(jObject, clazz);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
    	return object;
    }
	
    /**
     * clazz needs an accessible no-arg constructor, or newInstance throws and null is returned.
     * Number and boolean fields are always set, so missing keys overwrite field initializers with
     * the opt defaults 0, 0L, NaN and false.
     */
    public static Object fromJsonObject(JSONObject jObject, Class clazz) {
    	if (null == clazz || null == jObject) return null;
    	
    	try {
    		Object object = clazz.newInstance();
    		
    		Field[] fields = clazz.getFields();
    		for (Field field : fields) {
    			// Dispatch uses the declared type name: "int" for the primitive,
    			// "java.lang.Integer" for the wrapper.
    			String className = field.getType().getName();

    			if (className.equals("int") || className.equals(Integer.class.getName())) {
    				field.set(object, jObject.optInt(field.getName()));
    			} else if (className.equals("long") || className.equals(Long.class.getName())) {
    				field.set(object, jObject.optLong(field.getName()));
    			} else if (className.equals("double") || className.equals(Double.class.getName())) {
    				field.set(object, jObject.optDouble(field.getName()));
    			} else if (className.equals("boolean") || className.equals(Boolean.class.getName())) {
    				field.set(object, jObject.optBoolean(field.getName()));
    			} else if (className.equals(String.class.getName())) {
    				String s = jObject.optString(field.getName());
    				if (!TextUtils.isEmpty(s)) {
    					field.set(object, s);
    				} 
    			} else if (className.startsWith("[L")) {
    				// Object array field: "[Lcom.example.Type;" -> element class "com.example.Type"
    				JSONArray jArray = jObject.optJSONArray(field.getName());
    				if (null != jArray && jArray.length() > 0) {
    					String arrayClassName = className.substring(2, className.length() - 1);
    					Class elementClass = Class.forName(arrayClassName);
    					
    					Object[] array = (Object[]) Array.newInstance(elementClass, jArray.length());
    					for (int i = 0; i < jArray.length(); ++i) {
    						// Scalar JSON values are stored as they are. One that does not fit the
    						// element class throws ArrayStoreException, and the whole conversion
    						// then returns null.
    						if (jArray.get(i) instanceof String 
    								|| jArray.get(i) instanceof Integer
    								|| jArray.get(i) instanceof Long
    								|| jArray.get(i) instanceof Double
    								|| jArray.get(i) instanceof Boolean) {
    							array[i] = jArray.get(i);
    						} else {
    							if (array == null) {
    								array = new Object[jArray.length()];
    							}
    							// Any non-scalar element must be a JSONObject or getJSONObject
    							// throws. Elements that convert to null stay null in the array.
    							JSONObject _jO = jArray.getJSONObject(i);
    							Object _o = fromJsonObject(_jO, elementClass);
    							if (null != _o) {
    								array[i] = _o;
    							}
    						}
    					}
    					field.set(object, array);
    				}
    			} else {
    				// Any other field type is read as a nested object. A missing or non-object
    				// value leaves the field at its initial value.
    				JSONObject _jObject = jObject.optJSONObject(field.getName());
    				if (null != _jObject) {
    					Object _object = fromJsonObject(_jObject, Class.forName(field.getType().getName()));
    					if (null != _object) {
    						field.set(object, _object);
    					}
    				}
    			}
    		}
    		
    		return object;
    		
    	} catch (Exception e) {
    		e.printStackTrace();
    		return null;
    	}
    }
}
