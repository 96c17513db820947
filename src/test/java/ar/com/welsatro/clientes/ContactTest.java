/*
 * Tests the client's contacts screen through the AppDriver helpers. After signing in as a client,
 * the screen shows three tabs in a fixed order: news, assistances and a third page that lists
 * suggestions. The first two pages are checked for their headers and rows. On the third page,
 * suggestions are sent through a dialog and added to the list, including one that is sent and then
 * cancelled before the server answers.
 */
package ar.com.welsatro.clientes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ContactTest extends AppDriver {

    @Test
    public void newsAndAssistances() {
        startMain();
        signIn(CLIENT, R.id.loginButtonClient);
        choose(R.id.item_contacts);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        // The tab order is fixed: tab 0 shows news, tab 1 assistances and tab 2 the page whose
        // header reads Sugerencias.
        assertEquals(main.getString(R.string.tab_news), tabs.getTabAt(0).getText().toString());
        assertEquals(main.getString(R.string.tab_assistances), tabs.getTabAt(1).getText().toString());
        assertEquals(main.getString(R.string.tab_claims), tabs.getTabAt(2).getText().toString());
        assertEquals("[02/12/2026 | Nuevos horarios | Atendemos de 8 a 18 hs.]", rows(list(0)).toString());
        assertEquals("[Novedades]", headers(list(0)).toString());

        page(1);
        RecyclerView assistances = list(0);
        assertEquals("[Cuenta, Pedido]", headers(assistances).toString());
        // An answered assistance shows its reply in the same row, after a blank line.
        assertEquals("[28/11/2026 | FC - 0001-00000512 | Pedimos el detalle.\n\n29/11/2026 - RESPUESTA\nEnviado por correo., "
                + "03/12/2026 | PED-0456 | ¿Cuándo llega?]", rows(assistances).toString());
    }

    @Test
    public void suggestionsAreListedAndSent() {
        startMain();
        signIn(CLIENT, R.id.loginButtonClient);
        choose(R.id.item_contacts);
        page(2);
        assertEquals("[15/11/2026 | Agregar pago con transferencia. | RESPUESTA\nYa está disponible.]", rows(list(0)).toString());
        assertEquals("[Sugerencias]", headers(list(0)).toString());

        main.findViewById(R.id.claimButton).performClick();
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sugerencia", shadowOf(dialog).getTitle().toString());
        ((TextView) dialog.findViewById(R.id.assistance_text)).setText("Más horarios");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the confirmation toast and the new row are waited for, because the list grows only
        // after the send completes.
        waitFor(() -> "Sugerencia registrada".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> list(0).getChildCount() == 2);
        // Splitting "date | text | ..." on " | " puts the sent text at index 1.
        assertEquals("Más horarios", text(list(0).getChildAt(1)).split(" \\| ")[1]);

        // sent, then cancelled before the server answers
        main.findViewById(R.id.claimButton).performClick();
        idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.assistance_text)).setText("Envío a domicilio");
        sendThenCancel(dialog);
        // After the screen is reopened there are three suggestions, so the cancelled send still
        // reached the server.
        choose(R.id.item_contacts);
        page(2);
        waitFor(() -> list(0).getAdapter().getItemCount() == 3);
    }
}
