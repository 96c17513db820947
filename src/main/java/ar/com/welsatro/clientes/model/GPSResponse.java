package ar.com.welsatro.clientes.model;

import com.google.gson.annotations.SerializedName;

public class GPSResponse {
    @SerializedName("exito")
    boolean success;
    @SerializedName("mensaje")
    String message;
    @SerializedName("tiemporeporte")
    int reportTime;
    @SerializedName("tiempoconsulta")
    int updateTime;
    @SerializedName("tiempomuestra")
    int showTime;
    @SerializedName("radiomuestra")
    int showDistance;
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

    public int getShowTime() {
        return showTime;
    }

    public int getShowDistance() {
        return showDistance;
    }

    public int getReportTime() {
        return reportTime;
    }

    public String getId() {
        return id;
    }
}
