/*
 * Tests the seller's product approvals list, using the AppDriver helpers and its shared main
 * activity, test server and activity controller. Each test reaches the list the same way: start
 * the app, sign in as the seller, open the seller item. The tests then check the rows grouped
 * under campaign headers with a coloured state circle, a stock dialog whose value goes back into
 * the row, a contact form that posts a new state and refreshes the row, and a failed post that
 * keeps the user on the form.
 */
package ar.com.welsatro.clientes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import ar.com.welsatro.clientes.fragment.ProductApprovalContactFragment;
import ar.com.welsatro.clientes.util.Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

public class ApprovalsTest extends AppDriver {

    /**
     * Computed once when the class loads, from LocalDate's ISO text, so it only matches rows
     * stamped on the day the test runs.
     */
    private static final String TODAY = Util.sharedInstance.formatDate(LocalDate.now().toString());

    /**
     * The cast to GradientDrawable throws if the circle's background is any other drawable; the
     * colour is the default of its ColorStateList, compared below against colour resources.
     */
    private int circle(View row) {
        return ((GradientDrawable) row.findViewById(R.id.circle).getBackground()).getColor().getDefaultColor();
    }

    /**
     * Order matters: the seller item is chosen only after the seller has signed in, and the first
     * list of the resulting screen is returned.
     */
    private RecyclerView approvals() {
        startMain();
        signIn(SELLER, R.id.loginButtonSeller);
        choose(R.id.item_seller);
        return list(0);
    }

    @Test
    public void approvalsAreListedByCampaignWithTheirState() {
        RecyclerView list = approvals();
        assertEquals("[Invierno, Verano]", headers(list).toString());
        assertEquals("[Jarabe infantil 120 ml | Última Gestión: 30/11/2026, Vitamina C 1 g | Última Gestión: , "
                + "Protector solar 50 | Última Gestión: 05/12/2026 | Cantidad: 12.0]", rows(list).toString());
        assertEquals(main.getResources().getColor(R.color.approval_0), circle(list.getChildAt(0)));
        assertEquals(main.getResources().getColor(R.color.approval_2), circle(list.getChildAt(1)));
    }

    /**
     * Depth-first search of the view tree that returns the first EditText it meets, or null if
     * there is none. Non-group views end the loop at once because the instanceof check is part of
     * its condition. The dialog's field is located by type rather than by id.
     */
    private static EditText field(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = field(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void bankAsksForTheStock() {
        // The third row is the only one listed with a quantity, and its dialog opens filled with
        // that quantity.
        approvals().getChildAt(2).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText stock = field(dialog.getWindow().getDecorView());
        assertEquals("12.0", stock.getText().toString());
        // an emptied field sends nothing
        stock.setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The row is clicked again after the empty send so that the second dialog starts fresh.
        list(0).getChildAt(2).performClick();
        idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        stock = field(dialog.getWindow().getDecorView());
        stock.setText("30");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The typed "30" comes back as "30.0", together with today's date as the last contact.
        waitFor(() -> text(list(0).getChildAt(2)).endsWith("Última Gestión: " + TODAY + " | Cantidad: 30.0"));
    }

    /**
     * Only works while the contact form is shown; on any other screen findViewById returns null
     * and the cast or setText fails.
     */
    private void fill(String service, String contact, String detail) {
        ((TextView) main.findViewById(R.id.serviceAutocomplete)).setText(service);
        ((TextView) main.findViewById(R.id.contactText)).setText(contact);
        ((TextView) main.findViewById(R.id.detailText)).setText(detail);
    }

    /**
     * True while the main container holds the contact form fragment, so the tests can tell whether
     * a send left it.
     */
    private boolean onForm() {
        return main.getSupportFragmentManager().findFragmentById(R.id.contenedor_principal) instanceof ProductApprovalContactFragment;
    }

    @Test
    public void contactFormPostsTheNewState() {
        approvals().getChildAt(0).performClick();
        // The last contact is filled in after the row is opened, so the test polls until it is no
        // longer empty.
        waitFor(() -> ((TextView) main.findViewById(R.id.lastContact)).getText().length() > 0);
        assertEquals("FECHA: 30/11/2026\nPRODUCTO: Jarabe infantil 120 ml\nSERVICIO: Pediatría\nCONTACTO: Dra. Paz\nTAREA: Volver en diciembre",
                ((TextView) main.findViewById(R.id.lastContact)).getText().toString());
        // An empty detail keeps the form open, as the onForm check after the click shows.
        fill("Pediatría", "Dra. Paz", "");
        main.findViewById(R.id.addContactButton).performClick();
        idle();
        assertTrue(onForm());
        fill("Pediatría", "Dra. Paz", "Aprobó el jarabe");
        ((Spinner) main.findViewById(R.id.approvalSpinner)).setSelection(1);
        main.findViewById(R.id.addContactButton).performClick();
        waitFor(() -> !onForm());
        assertEquals(main.getResources().getColor(R.color.approval_2), circle(list(0).getChildAt(0)));
        assertEquals("Jarabe infantil 120 ml | Última Gestión: " + TODAY, text(list(0).getChildAt(0)));

        // an approved product keeps its state and hides the spinner
        list(0).getChildAt(1).performClick();
        idle();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.approvalSpinner).getVisibility());
        fill("Clínica", "Dr. Gil", "Visita");
        main.findViewById(R.id.addContactButton).performClick();
        waitFor(() -> !onForm());
        assertEquals("Vitamina C 1 g | Última Gestión: " + TODAY, text(list(0).getChildAt(1)));
        assertEquals(main.getResources().getColor(R.color.approval_2), circle(list(0).getChildAt(1)));

        // Cancelling leaves the list with its three approval rows.
        list(0).getChildAt(0).performClick();
        idle();
        main.findViewById(R.id.cancelButton).performClick();
        idle();
        assertEquals(3, list(0).getAdapter().getItemCount());
    }

    @Test
    public void contactThatCannotBePostedStaysOnTheForm() throws Exception {
        approvals().getChildAt(0).performClick();
        idle();
        // With the server stopped, the send fails, and an alert with the failure message is
        // expected.
        server.stop();
        fill("Pediatría", "Dra. Paz", "Nada");
        main.findViewById(R.id.addContactButton).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("No se pudo registrar la gestión",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(onForm());
        // A new server is started so that the recreated activity below can load its list.
        server = startServer();

        // the phone is turned on the form
        controller.recreate();
        // recreate replaces the activity instance, so main has to be taken from the controller
        // again.
        main = controller.get();
        assertEquals(5, list(0).getChildCount());
    }
}
