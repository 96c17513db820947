/*
 * Describes a server address whose field initializers act as defaults. Because Gson builds the
 * object through its implicit no-argument constructor, any key missing from the JSON keeps its
 * default value.
 */
package ar.com.welsatro.clientes.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

public class Host {
    @SerializedName("protocolo")
    String protocol = "http";
    @SerializedName("dominio")
    String domain = "127.0.0.1";
    @SerializedName("puerto")
    int port = 80;
    @SerializedName("ruta")
    String basePath = "";

    public String getProtocol() {
        return protocol;
    }

    public String getDomain() {
        return domain;
    }

    public int getPort() {
        return port;
    }

    public String getBasePath() {
        return basePath;
    }

    /**
     * This concatenates the parts as protocol, "://", domain, ":", port and basePath. No separator
     * is added before basePath, so it must carry its own leading slash. With the defaults, the
     * result ends at port 80 with an empty path.
     */
    public String getPath() {
        return protocol + "://" + domain + ":" + port + basePath;
    }

    /**
     * Gson returns null for empty input and throws its syntax exception on malformed JSON. Unknown
     * keys are ignored.
     */
    public static Host parseJSON(String response) {
        Gson gson = new GsonBuilder().create();
        Host host = gson.fromJson(response, Host.class);

        return host;
    }
}
