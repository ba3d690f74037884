/*
 * Sends a GET to a maps web API address and turns the JSON reply into an ArrayList of
 * GeocodeResult objects, with requestType choosing which reply shape is read. fetchPlaces sends
 * the request to the stored url and casts what JsonHttpRequest's parseJson returned. It gives null
 * when the request itself fails, and a list, possibly empty, once a reply was parsed. mapsBase
 * gives the configured maps base address, or an empty string when there is no config or maps
 * setting. Each type's branch catches its own parse errors, so a malformed reply gives an empty
 * list, or in type 1 the points read before the failure.
 */
package unnamed;

import com.huawei.dsm.messenger.util.xmlConfig.Config;

import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceSearchRequest extends JsonHttpRequest {
    private String url;
    private int requestType;

    /**
     * 构造搜索请求的API。
     * @param url 请求连接。
     * @param requestType 请求类型。
     */
    public PlaceSearchRequest(String url, int requestType) {
        super();
        this.url = url;
        this.requestType = requestType;
    }

    /**
     * 请求地点搜索的JSON。
     * @return 输出解析后的结果列表。
     */
    public ArrayList fetchPlaces() {
        return (ArrayList) sendHttpRequest(url);
    }

    /**
     * Base of the maps web APIs (geocode, place search, static maps), ending in "/": the maps
     * setting of config.xml, which points at the stand-in on this machine.
     */
    public static String mapsBase() {
        Config config = ConfigManager.getConfig();
        return config != null && config.getMaps() != null ? config.getMaps() : "";
    }

    @Override
    protected String getHttpMethod() {
        return "GET";
    }

    @Override
    protected Object parseJson(String data) {
        ArrayList alist = new ArrayList();
        // Null or empty text returns the empty list without parsing, as does any requestType other
        // than 1 to 4.
        if (!TextUtils.isEmpty(data)) {
            switch (requestType) {
                //输出地点搜索的结果
                case 1:
                    try {
                        // Type 1 needs each results entry to have geometry.location lat and lng
                        // plus name and reference. For example, a lat of "31.2" becomes 31.2. A
                        // missing field or a bad number ends the loop, and the points already
                        // added are kept.
                        JSONArray jsonarray = new JSONObject(data).getJSONArray("results");
                        int length = jsonarray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject gsrLocal = jsonarray.getJSONObject(i);
                            JSONObject lite = gsrLocal.getJSONObject("geometry");
                            JSONObject loc = lite.getJSONObject("location");
                            String lat = loc.getString("lat");
                            String lng = loc.getString("lng");
                            double lats = Double.valueOf(lat);
                            double lngs = Double.valueOf(lng);

                            GeocodeResult point = new GeocodeResult();
                            point.setLatitude(lats);
                            point.setLongitude(lngs);
                            point.setName(gsrLocal.getString("name"));
                            point.reference = gsrLocal.getString("reference");
                            alist.add(point);
                        }
                    } catch (JSONException jsone) {
                        jsone.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // 解析地址组成部分
                case 2:
                    try {
                        JSONArray jsonarray = new JSONObject(data).getJSONArray("results");
                        // Type 2 reads only the first result's address_components, by fixed
                        // position: 3 for the city, 2 for the sublocality and 1 for the route.
                        JSONArray aop = jsonarray.getJSONObject(0).getJSONArray("address_components");
                        // gsrDetail is added only after every lookup succeeds, so fewer than four
                        // components, or a part without types, throws and leaves the list empty.
                        GeocodeResult gsrDetail = new GeocodeResult();
                        // city name
                        JSONObject cityline = aop.getJSONObject(3);
                        JSONArray typea = cityline.getJSONArray("types");
                        String type = typea.getString(0);
                        // A part is used only when the first entry of its types is the expected
                        // one; otherwise that field is not set, as when position 3 holds a postal
                        // code.
                        if ("locality".equals(type)) {
                            gsrDetail.city = cityline.getString("long_name");
                        }
                        // sublocality name
                        JSONObject stline = aop.getJSONObject(2);
                        JSONArray typea2 = stline.getJSONArray("types");
                        String type2 = typea2.getString(0);
                        if ("sublocality".equals(type2)) {
                            gsrDetail.district = stline.getString("long_name");
                        }
                        // route name
                        JSONObject road = aop.getJSONObject(1);
                        JSONArray type3 = road.getJSONArray("types");
                        String type3Type = type3.getString(0);
                        if ("route".equals(type3Type)) {
                            gsrDetail.route = road.getString("long_name");
                        }
                        // province and country name, read by the callers with the city
                        for (int i = 4; i < aop.length(); i++) {
                            // Parts from position 4 on are scanned for province and country, and a
                            // later match of the same type overwrites an earlier one.
                            JSONObject part = aop.getJSONObject(i);
                            String partType = part.getJSONArray("types").getString(0);
                            if ("administrative_area_level_1".equals(partType)) {
                                gsrDetail.province = part.getString("long_name");
                            } else if ("country".equals(partType)) {
                                gsrDetail.country = part.getString("long_name");
                            }
                        }
                        alist.add(gsrDetail);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 取第一条结果的格式化地址
                case 3:
                    try {
                        JSONObject json = new JSONObject(data);
                        // Type 3 keeps only the first result's formatted_address, and an empty
                        // results array throws and leaves the list empty.
                        JSONArray results = json.getJSONArray("results");
                        JSONObject attr = results.getJSONObject(0);
                        String formattedAddr = attr.getString("formatted_address");
                        GeocodeResult poiLite = new GeocodeResult();
                        poiLite.setFormattedAddress(formattedAddr);
                        alist.add(poiLite);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // 取单条结果的格式化地址
                case 4:
                    try {
                        JSONObject json = new JSONObject(data);
                        // Type 4 reads a single result object instead of a results array.
                        JSONObject results = json.getJSONObject("result");
                        String formatted_address = "";
                        GeocodeResult poiLite = new GeocodeResult();
                        formatted_address = results.getString("formatted_address");
                        poiLite.setFormattedAddress(formatted_address);
                        alist.add(poiLite);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
        return alist;
    }
}
