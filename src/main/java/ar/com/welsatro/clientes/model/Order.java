/*
 * Holds an order header read from JSON: date, document, status, shipping, amount, package count,
 * and its OrderLine items under "lineas". getLines returns the deserialized list itself, which is
 * null when the key is absent.
 */
package ar.com.welsatro.clientes.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Order {
    @SerializedName("fecha")
    String date;
    @SerializedName("comprob")
    String document;
    @SerializedName("estado")
    String status;
    @SerializedName("transporte")
    String shipping;
    @SerializedName("importe")
    double ammount;
    @SerializedName("lineas")
    List<OrderLine> lines;
    @SerializedName("bultos")
    int pieces;

    public String getDate() {
        return date;
    }

    public String getDocument() {
        return document;
    }

    public String getStatus() {
        return status;
    }

    public String getShipping() {
        return shipping;
    }

    public double getAmmount() {
        return ammount;
    }

    public List<OrderLine> getLines() {
        return lines;
    }

    public int getPieces() {
        return pieces;
    }
}
