/*
 * Holds one invoice as read by Gson: identifiers, the total amount, the amount still pending and
 * an overdue indicator. SummaryFragment sums getPending over all invoices, and separately over
 * those for which isOverdue is true.
 */
package ar.com.welsatro.clientes.model;

import com.google.gson.annotations.SerializedName;

public class Invoice {
    @SerializedName("fecha")
    String date;
    @SerializedName("tipo")
    String documentType;
    @SerializedName("comprob")
    String document;
    @SerializedName("orden_nro")
    String orderNumber;
    @SerializedName("expedientenro")
    String caseNumber;
    @SerializedName("importe")
    double ammount;
    @SerializedName("impopendiente")
    double pending;
    @SerializedName("idvencido")
    int overdue;

    /**
     * Any positive idvencido counts as overdue. Zero, which is also the value when the key is
     * missing, and negative values do not.
     */
    public boolean isOverdue() {
        return overdue > 0;
    }

    public String getDate() {
        return date;
    }

    public String getDocumentType() {
        return documentType;
    }

    public String getDocument() {
        return document;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getCaseNumber() {
        return caseNumber;
    }

    public double getAmmount() {
        return ammount;
    }

    public double getPending() {
        return pending;
    }
}
