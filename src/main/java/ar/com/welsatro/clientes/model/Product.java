package ar.com.welsatro.clientes.model;

import com.google.gson.annotations.SerializedName;

public class Product {
    @SerializedName("descripcion")
    String description;
    @SerializedName("rubro")
    String category;

    public String getDescription() {
        return description;
    }

    public String getCategory() {
        return category;
    }
}
