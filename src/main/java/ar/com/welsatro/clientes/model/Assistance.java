/*
 * Holds an assistance request mapped to Spanish JSON keys by Gson's serialized names, covering
 * both what the client sends and the reply fields read back. The four-argument constructor fills
 * only the client, type, subject and text. Date, id and the response fields stay null or zero
 * unless set by deserialization.
 */
package ar.com.welsatro.clientes.model;

import com.google.gson.annotations.SerializedName;

public class Assistance {
    @SerializedName("fecha")
    String date;
    @SerializedName("id")
    int id;
    @SerializedName("tipo")
    String type;
    @SerializedName("asunto")
    String subject;
    @SerializedName("texto")
    String text;
    @SerializedName("respufecha")
    String responseDate;
    @SerializedName("respuesta")
    String response;
    @SerializedName("codigopc")
    int clientId;

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }

    public String getResponseDate() {
        return responseDate;
    }

    public String getResponse() {
        return response;
    }

    /**
     * Gson uses this no-argument constructor when reading an assistance record, and then fills the
     * fields from the JSON.
     */
    public Assistance() {

    }

    public Assistance(int clientId, String type, String subject, String text) {
        this.clientId = clientId;
        this.type = type;
        this.subject = subject;
        this.text = text;
    }
}
