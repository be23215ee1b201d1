// Stand-in for the Parse LiveQuery Android client: its bridge to the Parse SDK's package-private parts.
package com.parse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gives the LiveQuery client stand-in what Parse keeps to its own package: the configured server,
 * app keys, a query's where clause as JSON, and decoding an event's object into a ParseObject.
 */
public final class LiveQueryAccess {

    private LiveQueryAccess() {
    }

    /**
     * The LiveQuery address of the configured server: http://host:1337/parse/ gives
     * ws://host:1337/parse.
     */
    public static String webSocketUrl() {
        String url = ParseRESTCommand.server.toString().replaceFirst("^http", "ws");
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static String applicationId() {
        return ParsePlugins.get().applicationId();
    }

    public static String clientKey() {
        return ParsePlugins.get().clientKey();
    }

    /**
     * The query's constraints in REST form, e.g. {"user":"abc"}; order and limit are left out.
     */
    public static JSONObject where(ParseQuery<?> query) throws JSONException {
        JSONObject json = query.getBuilder().build().toJSON(PointerEncoder.get());
        return json.optJSONObject("where") != null ? json.getJSONObject("where") : new JSONObject();
    }

    /**
     * An event's object (its fields plus className, objectId, createdAt and updatedAt) as a
     * complete ParseObject of that class.
     */
    public static <T extends ParseObject> T decode(JSONObject object, String className) {
        return ParseObject.fromJSON(object, className, ParseDecoder.get());
    }
}
