/*
 * Wraps a game id, data, version and, in the second overload, a uid into a JSONObject whose Type
 * field is always "ok".
 */
package com.EldaLio.remote.server;

import java.util.HashMap;

import org.json.JSONObject;

public class JsonParmas {


    public static JSONObject setParmas(Object Gid, Object Data, Object Version){
        HashMap<String, Object> params = new HashMap<>();
        params.put("Gid", Gid);
        params.put("Data", Data);
        params.put("Type", "ok");
        params.put("Version", Version);
        // The keys sit in a HashMap, so their order in the serialized JSON is not fixed.
        return new JSONObject(params);
    }

    public static JSONObject setParmas(Object Gid, Object Data, Object Version,Object uid){
        HashMap<String, Object> params = new HashMap<>();
        params.put("Gid", Gid);
        params.put("Data", Data);
        params.put("Type", "ok");
        params.put("Version", Version);
        params.put("Uid",uid);
        return new JSONObject(params);
    }
}
