/*
 * Holds a complaint text from a client, read back with its date and response and mapped to JSON
 * keys by Gson. The two-argument constructor sets only the client and text, leaving date and
 * response null.
 */
package ar.com.welsatro.clientes.model;

import com.google.gson.annotations.SerializedName;

public class Claim {
    @SerializedName("fecha")
    String date;
    @SerializedName("texto")
    String text;
    @SerializedName("respuesta")
    String response;
    @SerializedName("codigopc")
    int clientId;

    public String getDate() {
        return date;
    }

    public String getText() {
        return text;
    }

    public String getResponse() {
        return response;
    }

    public Claim() {

    }

    public Claim(int clientId, String text) {
        this.clientId = clientId;
        this.text = text;
    }
}
