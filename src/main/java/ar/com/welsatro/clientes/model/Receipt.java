/*
 * A receipt record read from JSON, with date and document number as strings and the amount as a
 * double, and getters only.
 */
package ar.com.welsatro.clientes.model;

import com.google.gson.annotations.SerializedName;

public class Receipt {
    @SerializedName("fecha")
    String date;
    @SerializedName("comprob")
    String document;
    @SerializedName("importe")
    double ammount;

    public String getDate() {
        return date;
    }

    public String getDocument() {
        return document;
    }

    public double getAmmount() {
        return ammount;
    }
}
