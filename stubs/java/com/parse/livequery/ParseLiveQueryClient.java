// Stand-in for the Parse LiveQuery Android client: speaks parse-server's LiveQuery protocol over OkHttp.
package com.parse.livequery;

import android.util.Log;

import com.parse.LiveQueryAccess;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one WebSocket to the Parse server's LiveQuery endpoint, opened on the first subscribe with
 * the app keys and the current user's session. Subscriptions sent before the server confirms the
 * connection are sent once it does; if the socket fails, the next subscribe opens a new one and
 * sends every subscription again.
 */
public class ParseLiveQueryClient {

    private static final String TAG = "ParseLiveQueryClient";

    /**
     * Makes clients; each call gives a new one.
     */
    public static class Factory {
        public static ParseLiveQueryClient getClient() {
            return new ParseLiveQueryClient();
        }
    }

    private final OkHttpClient httpClient = new OkHttpClient();
    private final Map<Integer, SubscriptionHandling<? extends ParseObject>> subscriptions = new ConcurrentHashMap<>();
    private WebSocket webSocket;
    private boolean connected;
    private int lastRequestId;

    /**
     * Subscribes to changes of rows matching the query's className and where clause.
     */
    public synchronized <T extends ParseObject> SubscriptionHandling<T> subscribe(ParseQuery<T> query) {
        SubscriptionHandling<T> subscription = new SubscriptionHandling<>(query, ++lastRequestId);
        subscriptions.put(subscription.requestId, subscription);
        if (webSocket == null) {
            connect();
        } else if (connected) {
            send(subscribeOp(subscription));
        }
        return subscription;
    }

    private void connect() {
        connected = false;
        Request request = new Request.Builder().url(LiveQueryAccess.webSocketUrl()).build();
        webSocket = httpClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, Response response) {
                try {
                    socket.send(new JSONObject().put("op", "connect")
                            .put("applicationId", LiveQueryAccess.applicationId())
                            .put("clientKey", LiveQueryAccess.clientKey())
                            .put("sessionToken", sessionToken()).toString());
                } catch (JSONException e) {
                    Log.e(TAG, "connect: " + e);
                }
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                received(socket, text);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                Log.e(TAG, "onFailure: " + t);
                closed(socket);
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                closed(socket);
            }
        });
    }

    private synchronized void closed(WebSocket socket) {
        if (socket == webSocket) {
            webSocket = null;
            connected = false;
        }
    }

    private void received(WebSocket socket, String text) {
        try {
            JSONObject message = new JSONObject(text);
            String op = message.getString("op");
            if (op.equals("connected")) {
                synchronized (this) {
                    if (socket != webSocket) return;
                    connected = true;
                    for (SubscriptionHandling<? extends ParseObject> subscription : subscriptions.values()) {
                        send(subscribeOp(subscription));
                    }
                }
                return;
            }
            if (op.equals("error")) {
                Log.e(TAG, "error: " + text);
                return;
            }
            SubscriptionHandling<? extends ParseObject> subscription = subscriptions.get(message.optInt("requestId"));
            if (subscription == null) return;
            if (op.equals("subscribed")) {
                subscription.didSubscribe();
            } else if (op.equals("unsubscribed")) {
                subscriptions.remove(subscription.requestId);
                subscription.didUnsubscribe();
            } else {
                dispatch(subscription, SubscriptionHandling.Event.valueOf(op.toUpperCase(Locale.ROOT)), message.getJSONObject("object"));
            }
        } catch (JSONException | IllegalArgumentException e) {
            Log.e(TAG, "received: " + text + " " + e);
        }
    }

    private static <T extends ParseObject> void dispatch(SubscriptionHandling<T> subscription, SubscriptionHandling.Event event, JSONObject object) {
        T parseObject = LiveQueryAccess.decode(object, subscription.query.getClassName());
        subscription.didReceive(event, parseObject);
    }

    private String subscribeOp(SubscriptionHandling<? extends ParseObject> subscription) {
        try {
            JSONObject query = new JSONObject()
                    .put("className", subscription.query.getClassName())
                    .put("where", LiveQueryAccess.where(subscription.query));
            return new JSONObject().put("op", "subscribe").put("requestId", subscription.requestId)
                    .put("query", query).put("sessionToken", sessionToken()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void send(String text) {
        webSocket.send(text);
    }

    private static Object sessionToken() {
        ParseUser user = ParseUser.getCurrentUser();
        return user != null && user.getSessionToken() != null ? user.getSessionToken() : JSONObject.NULL;
    }
}
