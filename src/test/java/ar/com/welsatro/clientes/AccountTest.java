package ar.com.welsatro.clientes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppDriver {

    @Test
    public void accountListsInvoicesReceiptsAndDeliveries() {
        startMain();
        signIn(CLIENT, R.id.loginButtonClient);
        choose(R.id.item_summary);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        RecyclerView invoices = list(0);
        assertEquals("$ 18.600,50", ((TextView) main.findViewById(R.id.summary_amount)).getText().toString());
        assertEquals("$ 15.400,50", ((TextView) main.findViewById(R.id.summary_overdue)).getText().toString());
        assertEquals("[Facturas Vencidas, Facturas No Vencidas]", headers(invoices).toString());
        assertEquals("[05/10/2026 - FC | 0001-00000512 | $ 15.400,50 | $ 15.400,50 | Orden: OC-77\n, "
                + "01/12/2026 - FC | 0001-00000598 | $ 8.200,00 | $ 3.200,00 | Expediente: EX-12]", rows(invoices).toString());
        page(1);
        assertEquals("[Últimos Recibos]", headers(list(0)).toString());
        assertEquals("[20/11/2026 - REC | 0002-00000145 | $ 5.000,00]", rows(list(0)).toString());
        page(2);
        assertEquals("[Remitos Pendientes]", headers(list(0)).toString());
        assertEquals("[10/12/2026 - REM | 0003-00000321 | $ 2.750,25]", rows(list(0)).toString());
    }

    @Test
    public void ordersShowTheirLinesOnTap() {
        startMain();
        signIn(CLIENT, R.id.loginButtonClient);
        choose(R.id.item_orders);
        View order = list(0).getChildAt(0);
        assertEquals("12/12/2026 - PED | PED-0456 | $ 12.500,00 | Estado: En preparación\nExpreso Sur\nBultos: 3", text(order));
        RecyclerView lines = (RecyclerView) order.findViewById(R.id.reciclador);
        assertEquals(View.GONE, lines.getVisibility());
        order.performClick();
        idle();
        assertEquals("[Alcohol en gel 500 ml | 24, Guantes de látex M | 10]", rows(lines).toString());
        order.performClick();
        assertEquals(View.GONE, lines.getVisibility());
    }

    private AlertDialog tapForAssistance(View row) {
        ShadowAlertDialog.reset();
        row.performClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void documentTapRegistersAnAssistance() throws Exception {
        startMain();
        signIn(CLIENT, R.id.loginButtonClient);
        choose(R.id.item_summary);
        page(2);
        AlertDialog dialog = tapForAssistance(list(0).getChildAt(0));
        assertEquals("Pedido de Asistencia", shadowOf(dialog).getTitle().toString());
        assertEquals("Cuenta", ((TextView) dialog.findViewById(R.id.assistance_type)).getText().toString());
        assertEquals("REM - 0003-00000321", ((TextView) dialog.findViewById(R.id.assistance_subject)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        page(1);
        dialog = tapForAssistance(list(0).getChildAt(0));
        assertEquals("REC - 0002-00000145", ((TextView) dialog.findViewById(R.id.assistance_subject)).getText().toString());
        ((TextView) dialog.findViewById(R.id.assistance_text)).setText("No figura el pago");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Asistencia registrada".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!dialog.isShowing());

        page(0);
        dialog = tapForAssistance(list(0).getChildAt(1));
        assertEquals("FC - 0001-00000598", ((TextView) dialog.findViewById(R.id.assistance_subject)).getText().toString());
        sendThenCancel(dialog);

        choose(R.id.item_contacts);
        page(1);
        waitFor(() -> list(0).getAdapter().getItemCount() == 4);
        assertEquals("[Cuenta, Pedido]", headers(list(0)).toString());
        assertTrue(rows(list(0)).get(1).endsWith("REC - 0002-00000145 | No figura el pago"));

        // a request that can't be sent keeps the dialog open
        choose(R.id.item_summary);
        dialog = tapForAssistance(list(0).getChildAt(0));
        server.stop();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Thread.sleep(300);
        idle();
        assertTrue(dialog.isShowing());
        server = startServer();
    }
}
