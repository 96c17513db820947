/*
 * Holds a product's approval state for a client, read from JSON with the code under "aprobado" and
 * the quantity under "cantidad". Approval's accessors are implemented over its own field. That
 * field defaults to APPROVAL_NONE, and Gson keeps that default when the key is missing, so such an
 * item can still be approved.
 */
package ar.com.welsatro.clientes.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProductApproval extends Approval implements Serializable {
    @SerializedName("codarticulo")
    int id;
    @SerializedName("arti_descripcion")
    String description;
    @SerializedName("fecha")
    String lastVisitDate;
    @SerializedName("aprobado")
    int approval = APPROVAL_NONE;
    @SerializedName("campana")
    String campaign;
    @SerializedName("idcampana")
    int idCampaign;
    @SerializedName("cantidad")
    float bank;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public String getLastVisitDate() {
        return lastVisitDate;
    }

    public int getApproval() {
        return approval;
    }

    /**
     * Approval's approve and unapprove write through this setter, so changes land in the
     * serialized "aprobado" field.
     */
    @Override
    public void setApproval(int approval) {
        this.approval = approval;
    }

    public String getCampaign() {
        return campaign;
    }

    public float getBank() {
        return bank;
    }
}
