/*
 * Serves as both the login request and the login response in one Gson object. The constructors
 * fill the request fields: company, phone number and id, user, password, user type, token,
 * recovery flag and app version. A response adds name, message, the client list and flags. The
 * chosen profile is an index into clients, and both setProfile and getProfile check it against
 * that list, so the index stays 0 unless a valid one is set. The four-argument constructor builds
 * a password-recovery request, with password and user type null.
 */
package ar.com.welsatro.clientes.model;

import ar.com.welsatro.clientes.BuildConfig;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Login {
    public static String USER_TYPE_CLIENT = "C";
    public static String USER_TYPE_SELLER = "V";
    public static String USER_TYPE_GPS = "L";
    @SerializedName("m")
    String module = "WMO";
    @SerializedName("e")
    String company;
    @SerializedName("telNumero")
    String phoneNumber;
    @SerializedName("telId")
    String phoneId;
    @SerializedName("u")
    String user;
    @SerializedName("p")
    String password;
    @SerializedName("t")
    String userType = USER_TYPE_SELLER;
    @SerializedName("version")
    String version;
    @SerializedName("ticket")
    String token;
    @SerializedName("nombre")
    String name;
    @SerializedName("clientes")
    List<Client> clients;
    @SerializedName("mensaje")
    String message;
    @SerializedName("perfil")
    int profile = 0;
    @SerializedName("rp")
    boolean recoverPass;
    @SerializedName("pswclear")
    boolean clearPassword;

    /**
     * Gson uses this constructor when reading a response. It keeps the field defaults (module
     * "WMO", seller user type, profile 0) and leaves version null.
     */
    public Login () {

    }

    public Login(String company, String phoneNumber, String phoneId, String user, String password, String userType, String token, boolean recoverPass) {
        this.company = company;
        this.phoneNumber = phoneNumber;
        this.phoneId = phoneId;
        this.user = user;
        this.password = password;
        this.userType = userType;
        this.token = token;
        this.recoverPass = recoverPass;
        // Each constructor that chains here records the app's version name, so only the
        // no-argument constructor leaves version null.
        this.version = BuildConfig.VERSION_NAME;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserType() {
        return userType;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<Client> getClients() {
        return clients;
    }

    public void setClients(List clients) {
        this.clients = clients;
    }

    /**
     * Out-of-range indices are ignored. With 3 clients, setProfile(2) is kept, while setProfile(3)
     * or setProfile(-1) leaves the previous index. With no list at all, every call is ignored.
     */
    public void setProfile(int profile) {
        if (profile >= 0 && clients != null && clients.size() > profile) {
            this.profile = profile;
        }
    }

    public int getProfileIndex() {
        return profile;
    }

    /**
     * Replacing clients does not recheck the stored index, so the bounds are checked again here,
     * and null is returned when the list is missing or too short.
     */
    public Client getProfile() {
        if (profile >= 0 && clients != null && clients.size() > profile) {
            return clients.get(profile);
        }

        return null;
    }

    public boolean hasProfiles() {
        return clients != null && clients.size() > 0;
    }

    public Login(String company, String phoneNumber, String phoneId, String user, String password, String userType) {
        // This constructor builds a normal login request: token null and recovery off, with the
        // given user type overriding the seller default.
        this(company, phoneNumber, phoneId, user, password, userType, null, false);
    }

    public Login(String company, String phoneNumber, String phoneId, String user) {
        // This constructor builds a recovery request: password, user type and token stay null, and
        // recoverPass is true.
        this(company, phoneNumber, phoneId, user, null, null, null, true);
    }

    /**
     * An instance counts as validated once user is non-null. That holds for any instance built
     * with a non-null user argument, or for a response carrying "u".
     */
    public boolean isValidated() {
        return user != null;
    }

    public boolean getClearPassword() {
        return clearPassword;
    }
}
