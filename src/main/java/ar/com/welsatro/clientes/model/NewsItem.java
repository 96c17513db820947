/*
 * Holds a news entry with date, subject, text and link, read from JSON through Gson's serialized
 * names. The two-argument constructor builds one in code with only subject and text, leaving date
 * and link null.
 */
package ar.com.welsatro.clientes.model;

import com.google.gson.annotations.SerializedName;

public class NewsItem {
    @SerializedName("fecha")
    String date;
    @SerializedName("asunto")
    String subject;
    @SerializedName("texto")
    String text;
    @SerializedName("link")
    String link;

    public String getDate() {
        return date;
    }

    public String getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }

    public NewsItem() {

    }

    public NewsItem(String subject, String text) {
        this.subject = subject;
        this.text = text;
    }
}
