/*
 * Carries the server's reply to a GPS request: a success flag, a message, an id, three integer
 * timing settings and a sample radius. There are only getters, so values come from
 * deserialization.
 */
package ar.com.welsatro.clientes.model;

import com.google.gson.annotations.SerializedName;

public class GPSResponse {
    @SerializedName("exito")
    boolean success;
    @SerializedName("mensaje")
    String message;
    @SerializedName("tiemporeporte")
    int reportTime;
    /**
     * getUpdateTime returns this value, which is read from the tiempoconsulta key.
     */
    @SerializedName("tiempoconsulta")
    int updateTime;
    @SerializedName("tiempomuestra")
    int sampleTime;
    @SerializedName("radiomuestra")
    int sampleDistance;
    @SerializedName("id")
    String id;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public int getSampleTime() {
        return sampleTime;
    }

    public int getSampleDistance() {
        return sampleDistance;
    }

    public int getReportTime() {
        return reportTime;
    }

    public String getId() {
        return id;
    }
}
