/*
 * Tests sign-in through LoginActivity and its effect on the main screen. When signed in, the
 * drawer's second item reads Perfil, the third is visible and the title is the client's name; a
 * guest sees Login, a hidden third item and Invitado. The tests cover client and seller sign-in,
 * checks that stop empty fields before any call, password recovery messages, a members-only item
 * that waits for sign-in, sign-out by logout or cancel, a session kept in shared preferences
 * across a restart, a ticket refused after the server is restarted, and a seller choosing among
 * client profiles.
 */
package ar.com.welsatro.clientes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import ar.com.welsatro.clientes.service.ServiceManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class SignInTest extends AppDriver {

    /**
     * Menu items are checked by position: index 1 is the sign-in/profile item and index 2 is shown
     * only to signed-in users.
     */
    private void assertSignedIn(String title) {
        Menu menu = drawer().getMenu();
        assertEquals("Perfil", menu.getItem(1).getTitle().toString());
        assertTrue(menu.getItem(2).isVisible());
        assertEquals(title, main.getTitle().toString());
    }

    private void assertGuest() {
        assertEquals("Login", drawer().getMenu().getItem(1).getTitle().toString());
        assertFalse(drawer().getMenu().getItem(2).isVisible());
        assertEquals("Invitado", main.getTitle().toString());
    }

    /**
     * Returns the message of the latest alert, or null if no alert has been shown since the last
     * reset.
     */
    private static String popup() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void clientAndSellerSignIn() {
        startMain();
        signIn(CLIENT, R.id.loginButtonClient);
        assertEquals("Bienvenido, Ana Ríos", ShadowToast.getTextOfLatestToast());
        assertSignedIn("Farmacia Central");

        choose(R.id.item_logout);
        back(cancel());
        signIn(SELLER, R.id.loginButtonSeller);
        assertEquals("Bienvenido, Víctor Sosa", ShadowToast.getTextOfLatestToast());
        assertSignedIn("Farmacia Central");
    }

    /**
     * Cancels the login screen and returns it so the caller can hand it to back().
     */
    private LoginActivity cancel() {
        LoginActivity login = loginScreen();
        login.findViewById(R.id.cancelButton).performClick();
        return login;
    }

    @Test
    public void wrongPasswordOrTypeIsRefusedWithoutAskingForTheTicketAgain() {
        startMain();
        choose(R.id.item_login);
        LoginActivity login = typeAndTap(CLIENT, "wrong", R.id.loginButtonClient);
        waitFor(() -> "Error de Login.".equals(popup()));
        // Without the reset, the next wait would succeed at once on the previous alert with the
        // same message.
        ShadowAlertDialog.reset();
        // a client signing in as a seller is refused too
        ((TextView) login.findViewById(R.id.pass)).setText("ana123");
        login.findViewById(R.id.loginButtonSeller).performClick();
        waitFor(() -> "Error de Login.".equals(popup()));
        // A refused sign-in keeps the login screen open, leaves the login unvalidated and starts
        // no activity for a result.
        assertFalse(login.isFinishing());
        assertFalse(ServiceManager.getInstance().getLogin().isValidated());
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void emptyFieldsStopBeforeAnyCall() throws Exception {
        startMain();
        // The server is stopped so that any network call would produce a different alert.
        server.stop();
        choose(R.id.item_login);
        LoginActivity login = typeAndTap("", "x", R.id.loginButtonClient);
        assertEquals("Ingrese un email", popup());
        ((TextView) login.findViewById(R.id.mail)).setText(CLIENT);
        ((TextView) login.findViewById(R.id.pass)).setText("");
        login.findViewById(R.id.loginButtonClient).performClick();
        // The alerts are checked right after each click, without idling, so the checks run
        // synchronously.
        assertEquals("Ingrese un password", popup());
        ((TextView) login.findViewById(R.id.mail)).setText("");
        login.findViewById(R.id.recoverPassButton).performClick();
        assertEquals("Ingrese un email", popup());
        // After idling the message has not changed, so no call was made.
        idle();
        assertEquals("Ingrese un email", popup());
        server = startServer();
    }

    @Test
    public void recoverPasswordShowsTheServersMessage() throws Exception {
        startMain();
        choose(R.id.item_login);
        // Recovery needs only the email, so the password is left empty.
        LoginActivity login = typeAndTap(CLIENT, "", R.id.recoverPassButton);
        waitFor(() -> ("Le enviamos su password a " + CLIENT).equals(popup()));
        ((TextView) login.findViewById(R.id.mail)).setText("nadie@clientes.test");
        login.findViewById(R.id.recoverPassButton).performClick();
        waitFor(() -> "No existe el usuario nadie@clientes.test".equals(popup()));
        server.stop();
        login.findViewById(R.id.recoverPassButton).performClick();
        // Only the start of the connection message is compared.
        waitFor(() -> popup().startsWith("Problema con la conexi"));
        server = startServer();
    }

    @Test
    public void memberItemWaitsForTheSignInAndCancelDropsIt() {
        startMain();
        // As a guest, a members-only item opens the login screen first; cancelling falls back to
        // the products screen and leaves the user as a guest.
        choose(R.id.item_orders);
        back(cancel());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal)
                instanceof ar.com.welsatro.clientes.fragment.ProductsFragment);
        assertGuest();

        choose(R.id.item_orders);
        // Signing in from there opens the item that was asked for.
        back(typeAndTap(CLIENT, "ana123", R.id.loginButtonClient));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal)
                instanceof ar.com.welsatro.clientes.fragment.OrdersFragment);
    }

    @Test
    public void logoutAndCancelWhileSignedInSignOut() {
        startMain();
        signIn(CLIENT, R.id.loginButtonClient);
        choose(R.id.item_logout);
        LoginActivity login = loginScreen();
        // At logout the login screen keeps the email, hides the password and the login layout, and
        // cancelling signs out.
        assertEquals(CLIENT, ((TextView) login.findViewById(R.id.mail)).getText().toString());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.pass).getVisibility());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.login_layout).getVisibility());
        login.findViewById(R.id.cancelButton).performClick();
        back(login);
        assertGuest();
    }

    @Test
    public void sessionOutlivesARestart() throws Exception {
        startMain();
        signIn(SELLER, R.id.loginButtonSeller);
        controller.pause().stop().destroy();
        // The singleton is cleared through reflection so the next start has to rebuild the session
        // from shared preferences.
        Field instance = ServiceManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        assertTrue(main.getSharedPreferences(ClientsApplication.PREFS_NAME, Context.MODE_PRIVATE).getAll().size() > 0);
        startMain();
        assertSignedIn("Farmacia Central");
        choose(R.id.item_seller);
        // After the restart the seller's list shows its three approvals.
        assertEquals(3, list(0).getAdapter().getItemCount());
    }

    @Test
    public void refusedTicketOpensTheLoginScreen() throws Exception {
        startMain();
        signIn(CLIENT, R.id.loginButtonClient);
        // A new server replaces the running one, and after that the orders call ends with the
        // login unvalidated and the login screen opened with its layout visible.
        server.stop();
        server = startServer();
        choose(R.id.item_orders);
        waitFor(() -> !ServiceManager.getInstance().getLogin().isValidated());
        LoginActivity login = loginScreen();
        assertEquals(LoginActivity.class.getName(), login.getIntent().getComponent().getClassName());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_layout).getVisibility());
    }

    @Test
    public void profilesChooseTheClient() {
        startMain();
        signIn(SELLER, R.id.loginButtonSeller);
        choose(R.id.item_login);
        RecyclerView list = list(0);
        assertEquals("[Farmacia Central [101], Droguería Oeste [102]]", rows(list).toString());
        int accent = main.getResources().getColor(R.color.accentColor);
        // The selected profile row has the accent background; clicking the second row moves the
        // accent to it, retitles the screen and stores "perfil":1 in preferences.
        assertEquals(accent, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
        list.getChildAt(1).performClick();
        idle();
        assertEquals(accent, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
        assertFalse(accent == ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
        assertSignedIn("Droguería Oeste");
        assertTrue(main.getSharedPreferences(ClientsApplication.PREFS_NAME, Context.MODE_PRIVATE)
                .getAll().toString().contains("\"perfil\":1"));
        choose(R.id.item_seller);
        // The lazy pattern strips each row from its first " | " to its closing bracket, for
        // example "[Suero fisiológico | X]" becomes "[Suero fisiológico]".
        assertEquals("[Suero fisiológico]", rows(list(0)).toString().replaceAll(" \\| .*?]", "]"));
    }
}
