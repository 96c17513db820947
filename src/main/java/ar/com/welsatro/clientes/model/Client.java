/*
 * Holds one client profile read from JSON, with its numeric code and display name; Login keeps a
 * list of these.
 */
package ar.com.welsatro.clientes.model;

import com.google.gson.annotations.SerializedName;

public class Client {
    @SerializedName("codigopc") int id;
    @SerializedName("nombre") String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
