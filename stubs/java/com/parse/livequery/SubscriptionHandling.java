// Stand-in for the Parse LiveQuery Android client: a subscription and the callbacks the app sets on it.
package com.parse.livequery;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One subscribed query. The client calls the subscribe callbacks when the server confirms it, and
 * the event callbacks for each change of a matching row. Callbacks run on the socket's thread.
 */
public class SubscriptionHandling<T extends ParseObject> {

    /**
     * The kinds of change the server reports; the name in lower case is the protocol's op.
     */
    public enum Event {
        CREATE, ENTER, UPDATE, LEAVE, DELETE
    }

    public interface HandleSubscribeCallback<T extends ParseObject> {
        void onSubscribe(ParseQuery<T> query);
    }

    public interface HandleEventsCallback<T extends ParseObject> {
        void onEvents(ParseQuery<T> query, Event event, T object);
    }

    public interface HandleEventCallback<T extends ParseObject> {
        void onEvent(ParseQuery<T> query, T object);
    }

    public interface HandleUnsubscribeCallback<T extends ParseObject> {
        void onUnsubscribe(ParseQuery<T> query);
    }

    final ParseQuery<T> query;
    final int requestId;
    private final List<HandleSubscribeCallback<T>> subscribeCallbacks = new CopyOnWriteArrayList<>();
    private final List<HandleEventsCallback<T>> eventsCallbacks = new CopyOnWriteArrayList<>();
    private final Map<Event, List<HandleEventCallback<T>>> eventCallbacks = new EnumMap<>(Event.class);
    private final List<HandleUnsubscribeCallback<T>> unsubscribeCallbacks = new CopyOnWriteArrayList<>();
    private boolean subscribed;

    SubscriptionHandling(ParseQuery<T> query, int requestId) {
        this.query = query;
        this.requestId = requestId;
        for (Event event : Event.values()) {
            eventCallbacks.put(event, new CopyOnWriteArrayList<>());
        }
    }

    /**
     * A confirmation that came before the callback was set (the server can answer before the
     * caller has set it) still reaches it.
     */
    public synchronized void handleSubscribe(HandleSubscribeCallback<T> callback) {
        subscribeCallbacks.add(callback);
        if (subscribed) callback.onSubscribe(query);
    }

    /**
     * Called for every kind of event.
     */
    public void handleEvents(HandleEventsCallback<T> callback) {
        eventsCallbacks.add(callback);
    }

    /**
     * Called for events of the given kind only.
     */
    public void handleEvent(Event event, HandleEventCallback<T> callback) {
        eventCallbacks.get(event).add(callback);
    }

    public void handleUnsubscribe(HandleUnsubscribeCallback<T> callback) {
        unsubscribeCallbacks.add(callback);
    }

    synchronized void didSubscribe() {
        subscribed = true;
        for (HandleSubscribeCallback<T> callback : subscribeCallbacks) {
            callback.onSubscribe(query);
        }
    }

    void didReceive(Event event, T object) {
        for (HandleEventsCallback<T> callback : eventsCallbacks) {
            callback.onEvents(query, event, object);
        }
        for (HandleEventCallback<T> callback : eventCallbacks.get(event)) {
            callback.onEvent(query, object);
        }
    }

    void didUnsubscribe() {
        for (HandleUnsubscribeCallback<T> callback : unsubscribeCallbacks) {
            callback.onUnsubscribe(query);
        }
    }
}
