/*
 * Holds a single position sample with latitude, longitude, a Date, a long time value and a tag. It
 * is built in code and serialized inside the records list of LocationEvents. Latitude and
 * longitude have no getters here, so they leave the object through serialization.
 */
package ar.com.welsatro.clientes.model;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class LocationEvent {
    @SerializedName("latitud")
    double latitude;
    @SerializedName("longitud")
    double longitude;
    @SerializedName("date")
    Date date;
    @SerializedName("tiempo")
    long time;
    @SerializedName("tag")
    String tag;

    public LocationEvent(Date date, double latitude, double longitude, long time, String tag) {
        this.date = date;
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
        this.tag = tag;
    }

    public Date getDate() {
        return date;
    }

    public long getTime() {
        return time;
    }

    public String getTag() {
        return tag;
    }
}
