/*
 * A base product line holding the description read from "descripcion"; OrderLine overrides
 * getDescription.
 */
package ar.com.welsatro.clientes.model;

import com.google.gson.annotations.SerializedName;

public class ProductLine {
    @SerializedName("descripcion")
    String description;

    public String getDescription() {
        return description;
    }
}
