/*
 * An order line that adds a quantity and an article description to ProductLine. Its getDescription
 * returns arti_descripcion, hiding the parent's descripcion value.
 */
package ar.com.welsatro.clientes.model;

import com.google.gson.annotations.SerializedName;

public class OrderLine extends ProductLine {
    @SerializedName("cantidad")
    int quantity;
    @SerializedName("arti_descripcion")
    String arti_description;

    public String getDescription() {
        return arti_description;
    }

    public int getQuantity() {
        return quantity;
    }
}
