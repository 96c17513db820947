/*
 * An approval record sent for a client and product, carrying either contact details or a bank
 * quantity, with its code serialized under "estado".
 */
package ar.com.welsatro.clientes.model;

import com.google.gson.annotations.SerializedName;

public class ProductApprovalContact extends Approval {
    @SerializedName("codigopc")
    int clientId;
    @SerializedName("codarticulo")
    int productId;
    @SerializedName("fecha")
    String date;
    @SerializedName("estado")
    int approval;
    @SerializedName("servicio")
    String service;
    @SerializedName("contacto")
    String contact;
    @SerializedName("comentario")
    String detail;
    @SerializedName("cantidad")
    float bank;

    public String getDate() {
        return date;
    }

    public String getService() {
        return service;
    }

    public String getContact() {
        return contact;
    }

    public String getDetail() {
        return detail;
    }

    public int getApproval() {
        return approval;
    }

    @Override
    public void setApproval(int approval) {
        this.approval = approval;
    }

    public float getBank() {
        return bank;
    }

    /**
     * The superclass constructor stores the code through the overridden setApproval before this
     * class's fields are initialized. The value survives only because the approval field has no
     * initializer; an initializer would reset it after super returns.
     */
    public ProductApprovalContact(int clientId, int productId, String service, String contact, String detail, int approval) {
        super(approval);
        this.clientId = clientId;
        this.productId = productId;
        this.service = service;
        this.contact = contact;
        this.detail = detail;
    }

    /**
     * This is the bank variant: the code is fixed to APPROVAL_BANK, and service, contact, detail
     * and date stay null.
     */
    public ProductApprovalContact(int clientId, int productId, float bank) {
        super(APPROVAL_BANK);
        this.clientId = clientId;
        this.productId = productId;
        this.bank = bank;
    }
}
