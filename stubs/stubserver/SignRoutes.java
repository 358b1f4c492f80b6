package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The sign-in server stand-in, /api/cloudoffice/SignApi: the company's sign-in settings
 * (range, face check), its sign-in places and the customers met at them, found by distance; the
 * members' sign-in records by day; each member's bound device and face registration (none
 * here). Also OrganizationWithoutLoginApi/GetPersonIdByUCID. The server time is JoblogRoutes'.
 * The caller is the member of the Nd-UcUid header.
 */
public final class SignRoutes {

    private static final JSONObject BASE_SET = OrgRoutes.row("SetId", 1, "ComId", OrgRoutes.COM_ID,
            "LDistance", 100.0, "BFaceRecSet", "0");
    private static final Map<Long, JSONObject> PLACES = new LinkedHashMap<Long, JSONObject>();
    private static final Map<Long, JSONObject> CUSTOMERS = new LinkedHashMap<Long, JSONObject>();
    private static final List<JSONObject> RECORDS = new ArrayList<JSONObject>();
    /** PersonId to the bound device id. */
    private static final Map<Long, String> DEVICES = new LinkedHashMap<Long, String>();
    private static long sNextId = 1;

    private SignRoutes() {
    }

    static void install(StubServer server) {
        server.route("*", "/api/cloudoffice/SignApi/{method}", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                synchronized (OrgRoutes.PEOPLE) {
                    OrgRoutes.ensureMembers();
                    return sign(request.param("method").replaceAll("\\.ashx$", ""), request);
                }
            }
        });
        server.route("GET", "/api/cloudoffice/OrganizationWithoutLoginApi/GetPersonIdByUCID.ashx", new StubServer.Handler() {
            @Override
            public StubServer.Response handle(StubServer.Request request) {
                JSONObject p = OrgRoutes.member(OrgRoutes.num(request, "mUcId"));
                return p == null ? OrgRoutes.fail("成员不存在") : OrgRoutes.ok(p.getLongValue("PersonId"), null);
            }
        });
    }

    /** Adds a company sign-in place, as an administrator's web page would; returns it. */
    public static JSONObject addPlace(String address, double lat, double lng) {
        synchronized (OrgRoutes.PEOPLE) {
            long id = sNextId++;
            JSONObject p = OrgRoutes.row("AddId", id, "ComId", OrgRoutes.COM_ID, "SSimpleAd", address, "Lat", lat, "Lng", lng);
            PLACES.put(id, p);
            return p;
        }
    }

    public static JSONObject baseSet() {
        synchronized (OrgRoutes.PEOPLE) {
            return BASE_SET;
        }
    }

    /** The member's records (oldest first). */
    public static List<JSONObject> records(long personId) {
        synchronized (OrgRoutes.PEOPLE) {
            List<JSONObject> mine = new ArrayList<JSONObject>();
            for (JSONObject r : RECORDS) {
                if (r.getLongValue("PersonId") == personId) {
                    mine.add(r);
                }
            }
            return mine;
        }
    }

    public static JSONObject place(String address) {
        synchronized (OrgRoutes.PEOPLE) {
            for (JSONObject p : PLACES.values()) {
                if (p.getString("SSimpleAd").equals(address)) {
                    return p;
                }
            }
            return null;
        }
    }

    public static JSONObject customer(String name) {
        synchronized (OrgRoutes.PEOPLE) {
            for (JSONObject c : CUSTOMERS.values()) {
                if (c.getString("SCustName").equals(name)) {
                    return c;
                }
            }
            return null;
        }
    }

    private static StubServer.Response sign(String method, StubServer.Request r) {
        JSONObject me = OrgRoutes.self(r);
        if (me == null) {
            return OrgRoutes.fail("成员不存在");
        }
        long personId = me.getLongValue("PersonId");
        if ("MGetBaseSet".equals(method)) {
            return OrgRoutes.ok(BASE_SET.toJSONString(), null);
        }
        if ("MSaveBaseSet".equals(method)) {
            JSONObject body = r.json();
            if ("0".equals(r.param("lType"))) {
                BASE_SET.put("LDistance", body.getDoubleValue("LDistance"));
            } else {
                BASE_SET.put("BFaceRecSet", body.getString("BFaceRecSet"));
            }
            return OrgRoutes.ok(1, null);
        }
        if ("AddSignRecord".equals(method)) {
            return OrgRoutes.ok(record(r.json(), personId), null);
        }
        if ("MAddRecoeds".equals(method)) {
            for (Object o : JSON.parseArray(r.text())) {
                record((JSONObject) o, personId);
            }
            return OrgRoutes.ok(1, null);
        }
        if ("MGetSignList".equals(method)) {
            long who = OrgRoutes.num(r, "mPersonId") == 0 ? personId : OrgRoutes.num(r, "mPersonId");
            JSONArray day = new JSONArray();
            for (JSONObject rec : RECORDS) {
                if (rec.getLongValue("PersonId") == who && String.valueOf(r.param("mDate")).equals(rec.getString("DSign"))) {
                    day.add(rec);
                }
            }
            return OrgRoutes.ok(day.toJSONString(), null);
        }
        if ("MGetNearAddress".equals(method)) {
            return OrgRoutes.ok(near(PLACES.values(), r).toJSONString(), null);
        }
        if ("MGetCustNearBy".equals(method)) {
            return OrgRoutes.ok(near(CUSTOMERS.values(), r).toJSONString(), null);
        }
        if ("MGetSimilarAdderss".equals(method)) {
            String text = r.param("sAddress") == null ? "" : r.param("sAddress");
            JSONArray found = new JSONArray();
            for (JSONObject p : PLACES.values()) {
                if (p.getString("SSimpleAd").contains(text)) {
                    found.add(p);
                }
            }
            return OrgRoutes.ok(found.toJSONString(), null);
        }
        if ("MSaveSignAddress".equals(method)) {
            JSONObject body = r.json();
            return OrgRoutes.ok(addPlace(body.getString("SSimpleAd"), body.getDoubleValue("Lat"), body.getDoubleValue("Lng"))
                    .getLongValue("AddId"), null);
        }
        if ("MDeleteSignAddress".equals(method)) {
            for (String id : String.valueOf(r.param("mAddIds")).split(",")) {
                PLACES.remove(Long.parseLong(id.trim()));
            }
            return OrgRoutes.ok(1, null);
        }
        if ("MSaveCustomer".equals(method)) {
            JSONObject body = r.json();
            if (body.getString("SCustName") == null || body.getString("SCustName").trim().isEmpty()) {
                return OrgRoutes.fail("请输入客户名称");
            }
            long id = sNextId++;
            CUSTOMERS.put(id, OrgRoutes.row("Id", String.valueOf(id), "SCustName", body.getString("SCustName"),
                    "Lat", body.getDoubleValue("Lat"), "Lng", body.getDoubleValue("Lng"), "SAddress", body.getString("SAddress")));
            return OrgRoutes.ok(String.valueOf(id), null);
        }
        if ("MBindDevice".equals(method)) {
            DEVICES.put(personId, r.json().getString("SMid"));
            return OrgRoutes.ok(1, null);
        }
        if ("RemoveDevice".equals(method)) {
            return DEVICES.remove(OrgRoutes.num(r, "mPersonId")) == null ? OrgRoutes.fail("未绑定设备") : OrgRoutes.ok(1, null);
        }
        if ("MGetDevice".equals(method)) {
            String device = DEVICES.get(personId);
            return OrgRoutes.ok(device == null ? null : OrgRoutes.row("SMid", device).toJSONString(), null);
        }
        if ("IsFaceUserExistV2".equals(method)) {
            return OrgRoutes.ok(OrgRoutes.row("error_code", 0, "exist", false).toJSONString(), null);
        }
        return null;
    }

    private static long record(JSONObject body, long personId) {
        long id = sNextId++;
        JSONObject rec = new JSONObject(new LinkedHashMap<String, Object>(body));
        rec.put("RecordId", String.valueOf(id));
        rec.put("PersonId", personId);
        RECORDS.add(rec);
        return id;
    }

    /** The rows within lDistance metres of lat, lng, nearest first. */
    private static JSONArray near(Iterable<JSONObject> rows, StubServer.Request r) {
        final double lat = Double.parseDouble(r.param("lat"));
        final double lng = Double.parseDouble(r.param("lng"));
        double limit = Double.parseDouble(r.param("lDistance"));
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject p : rows) {
            if (distance(lat, lng, p) <= limit) {
                found.add(p);
            }
        }
        Collections.sort(found, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Double.compare(distance(lat, lng, a), distance(lat, lng, b));
            }
        });
        return new JSONArray(new ArrayList<Object>(found));
    }

    private static double distance(double lat, double lng, JSONObject p) {
        double dLat = Math.toRadians(p.getDoubleValue("Lat") - lat);
        double dLng = Math.toRadians(p.getDoubleValue("Lng") - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(p.getDoubleValue("Lat"))) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
