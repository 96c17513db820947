/*
 * Collects location samples into a batch under a random UUID id, serialized as id and records.
 * Each new instance gets a fresh id, including one made by the copy constructor.
 */
package ar.com.welsatro.clientes.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LocationEvents {
    @SerializedName("id")
    String id;
    @SerializedName("records")
    List<LocationEvent> locationEvents;

    public LocationEvents() {
        id = UUID.randomUUID().toString();
        locationEvents = new ArrayList<>();
    }

    /**
     * The events are copied into a new list under a new id, so clearing either batch later leaves
     * the other's list intact. The event objects themselves are shared between the two batches.
     */
    public LocationEvents(LocationEvents locationEvents) {
        this();
        addLocations(locationEvents);
    }

    /**
     * The list is replaced rather than emptied, and the id stays the same.
     */
    public void clearLocations() {
        this.locationEvents = new ArrayList<>();
    }

    public void addLocation(LocationEvent locationEvent) {
        this.locationEvents.add(locationEvent);
    }

    /**
     * Events are appended in the source's order. A null argument throws NullPointerException at
     * getLocationsList.
     */
    public void addLocations(LocationEvents locationEvents) {
        for (LocationEvent locationEvent:locationEvents.getLocationsList()) {
            addLocation(locationEvent);
        }
    }

    private List<LocationEvent> getLocationsList() {
        return locationEvents;
    }

    public String getId() {
        return id;
    }
}
