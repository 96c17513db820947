package ar.com.welsatro.clientes.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import ar.com.welsatro.clientes.BuildConfig;
import ar.com.welsatro.clientes.ClientsApplication;
import ar.com.welsatro.clientes.R;
import ar.com.welsatro.clientes.model.Assistance;
import ar.com.welsatro.clientes.model.Claim;
import ar.com.welsatro.clientes.model.Client;
import ar.com.welsatro.clientes.model.Delivery;
import ar.com.welsatro.clientes.model.GPSResponse;
import ar.com.welsatro.clientes.model.Host;
import ar.com.welsatro.clientes.model.Invoice;
import ar.com.welsatro.clientes.model.LocationEvents;
import ar.com.welsatro.clientes.model.Login;
import ar.com.welsatro.clientes.model.NewsItem;
import ar.com.welsatro.clientes.model.Order;
import ar.com.welsatro.clientes.model.Password;
import ar.com.welsatro.clientes.model.Product;
import ar.com.welsatro.clientes.model.ProductApproval;
import ar.com.welsatro.clientes.model.ProductApprovalContact;
import ar.com.welsatro.clientes.model.ProductLine;
import ar.com.welsatro.clientes.model.Receipt;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's one way to the company's server: it holds the session (the Login the server answered)
 * and makes every call over HTTP with JSON, off the main thread. Each answer comes back on the
 * main thread; null means the call failed. Calls for a client's data carry the session's ticket
 * and the chosen profile; a ticket the server refuses ends the session and tells the listener.
 */
public class ServiceManager {

    public interface ServiceResponse<T> {
        void onResponse(T response);
    }

    public interface ServiceManagerAuthorizationListener {
        void onAuthorizationFailed();
    }

    private static final String LOGIN_KEY = "login";
    private static ServiceManager instance;

    private final Context context;
    private final Host host;
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    private final ExecutorService network = Executors.newSingleThreadExecutor();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private Login login;
    private ServiceManagerAuthorizationListener authorizationListener;

    private ServiceManager(Context context) {
        this.context = context.getApplicationContext();
        Scanner scanner = new Scanner(context.getResources().openRawResource(R.raw.host), "UTF-8");
        host = Host.parseJSON(scanner.useDelimiter("\\A").next());
        scanner.close();
        login = gson.fromJson(preferences().getString(LOGIN_KEY, "{}"), Login.class);
    }

    /**
     * Makes the instance on first use, with the session saved by saveCredentials.
     */
    public static void ensureInstance(Context context) {
        if (instance == null) {
            instance = new ServiceManager(context);
        }
    }

    public static ServiceManager getInstance() {
        return instance;
    }

    public void setAuthorizationListener(ServiceManagerAuthorizationListener listener) {
        authorizationListener = listener;
    }

    public Login getLogin() {
        return login;
    }

    public void login(String user, String password, String userType, final ServiceResponse<Login> callback) {
        Login request = new Login(BuildConfig.FLAVOR, phoneNumber(context), phoneId(context), user, password, userType);
        call("login", request, Login.class, false, new ServiceResponse<Login>() {
            @Override
            public void onResponse(Login response) {
                if (response != null) {
                    login = response;
                    saveCredentials();
                }
                callback.onResponse(response);
            }
        });
    }

    public void recoverPass(String user, ServiceResponse<Login> callback) {
        call("login", new Login(BuildConfig.FLAVOR, phoneNumber(context), phoneId(context), user), Login.class, false, callback);
    }

    public void logout() {
        login = new Login();
        saveCredentials();
    }

    public void saveCredentials() {
        preferences().edit().putString(LOGIN_KEY, gson.toJson(login)).apply();
    }

    public void getProducts(ServiceResponse<Product[]> callback) {
        call("productos", null, Product[].class, false, callback);
    }

    public void getProductList(String filter, ServiceResponse<ProductLine[]> callback) {
        call("productos/lineas?filtro=" + encode(filter), null, ProductLine[].class, false, callback);
    }

    public void getInvoices(ServiceResponse<Invoice[]> callback) {
        call(client("facturas"), null, Invoice[].class, true, callback);
    }

    public void getReceipts(ServiceResponse<Receipt[]> callback) {
        call(client("recibos"), null, Receipt[].class, true, callback);
    }

    public void getDelivery(ServiceResponse<Delivery[]> callback) {
        call(client("remitos"), null, Delivery[].class, true, callback);
    }

    public void getOrders(ServiceResponse<Order[]> callback) {
        call(client("pedidos"), null, Order[].class, true, callback);
    }

    public void getNews(ServiceResponse<NewsItem[]> callback) {
        call(client("novedades"), null, NewsItem[].class, true, callback);
    }

    public void getAsistances(ServiceResponse<Assistance[]> callback) {
        call(client("asistencias"), null, Assistance[].class, true, callback);
    }

    public void postAsistance(Assistance assistance, ServiceResponse<Assistance> callback) {
        call(client("asistencias"), assistance, Assistance.class, true, callback);
    }

    public void getClaims(ServiceResponse<Claim[]> callback) {
        call(client("sugerencias"), null, Claim[].class, true, callback);
    }

    public void postClaim(Claim claim, ServiceResponse<Claim> callback) {
        call(client("sugerencias"), claim, Claim.class, true, callback);
    }

    public void getProductApprovals(ServiceResponse<ProductApproval[]> callback) {
        call(client("aprobaciones"), null, ProductApproval[].class, true, callback);
    }

    public void getLastProductApprovalContact(int productId, ServiceResponse<ProductApprovalContact> callback) {
        call(client("aprobaciones/contacto") + "&codarticulo=" + productId, null, ProductApprovalContact.class, true, callback);
    }

    public void postProductApprovalContact(ProductApprovalContact contact, ServiceResponse<ProductApprovalContact> callback) {
        call(client("aprobaciones/contacto"), contact, ProductApprovalContact.class, true, callback);
    }

    /**
     * The phone reports as its own user: its id, with the device password made from it.
     */
    void reportLocations(LocationEvents events, ServiceResponse<GPSResponse> callback) {
        String phoneId = phoneId(context);
        call("gps?t=" + Login.USER_TYPE_GPS + "&u=" + encode(phoneId) + "&p=" + encode(Password.generatePsw(phoneId)),
                events, GPSResponse.class, false, callback);
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(ClientsApplication.PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String client(String path) {
        Client profile = login.getProfile();
        return path + "?ticket=" + encode(login.getToken()) + (profile != null ? "&codigopc=" + profile.getId() : "");
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static String phoneId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Null where the phone does not let the app read its number.
     */
    static String phoneNumber(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Posts body as JSON when there is one, else gets. A refused ticket (401) on an authorized call
     * ends the session and tells the listener, after the caller has had its null.
     */
    private <T> void call(final String path, Object body, final Class<T> type, final boolean authorized, final ServiceResponse<T> callback) {
        final String json = body == null ? null : gson.toJson(body);
        network.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                int code = 0;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(host.getPath() + "/" + path).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(20000);
                    if (json != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(json.getBytes("UTF-8"));
                        out.close();
                    }
                    code = connection.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        result = gson.fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), type);
                    }
                    connection.disconnect();
                } catch (IOException | JsonParseException e) {
                    result = null;
                }
                final T response = result;
                final boolean refused = authorized && code == HttpURLConnection.HTTP_UNAUTHORIZED;
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(response);
                        if (refused) {
                            logout();
                            if (authorizationListener != null) {
                                authorizationListener.onAuthorizationFailed();
                            }
                        }
                    }
                });
            }
        });
    }
}
