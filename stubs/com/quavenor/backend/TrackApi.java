// Stand-in for the SDK's backend server: the tracking and APM report host, which keeps the events it receives.
package com.quavenor.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The report path takes a form field "data" holding a JSON array of events (flat string objects)
 * and keeps them in arrival order.
 */
public final class TrackApi {

    private static final List<Map<String, String>> EVENTS = new CopyOnWriteArrayList<>();

    private TrackApi() {
    }

    static void register() {
        Backend.route("/log/collector/api/report", call -> {
            List<Map<String, String>> events;
            try {
                events = Backend.GSON.fromJson(call.require("data"), new TypeToken<List<Map<String, String>>>() {
                }.getType());
            } catch (RuntimeException e) {
                throw new Backend.Fail(Errors.BAD_PARAM, "Bad data");
            }
            if (events == null) {
                throw new Backend.Fail(Errors.BAD_PARAM, "Bad data");
            }
            EVENTS.addAll(events);
            return null;
        });
        Backend.route("/__track/events", call -> Backend.map("events", new ArrayList<>(EVENTS)));
    }

    /**
     * The events that the report host received so far, oldest first. Asked over HTTP, so it reads
     * the server that runs, whichever class loader started it.
     */
    public static List<Map<String, String>> reportedEvents() {
        Backend.start();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(Backend.URL + "/__track/events").openConnection();
            try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
                JsonElement events = JsonParser.parseString(scanner.next()).getAsJsonObject()
                        .getAsJsonObject("data").get("events");
                return Backend.GSON.fromJson(events, new TypeToken<List<Map<String, String>>>() {
                }.getType());
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            throw new IllegalStateException("The backend does not answer", e);
        }
    }
}
