/*
 * Tests the guest product screens. The first page lists the catalogue under category headers and
 * comes back with its rows after another screen has been shown. The second page holds a search
 * field whose query runs either on the Enter key or on a touch on the field's parent, and whose
 * matching lines replace the list. A query with no match leaves the list empty.
 */
package ar.com.welsatro.clientes;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;

public class ProductsTest extends AppDriver {

    @Test
    public void catalogueComesGroupedByCategory() {
        startMain();
        assertEquals("[Higiene, Medicamentos, Dermatología]", headers(list(0)).toString());
        assertEquals("[Alcohol en gel 500 ml, Guantes de látex M, Jarabe infantil 120 ml, Vitamina C 1 g, Protector solar 50]",
                rows(list(0)).toString());
        // the screen opens again with its pages after another screen
        signIn(CLIENT, R.id.loginButtonClient);
        choose(R.id.item_login);
        choose(R.id.item_products);
        // After another item and then products again, the first list shows all five products.
        assertEquals(5, list(0).getChildCount());
    }

    /**
     * The search field lives on the second page, so the page is switched before the field is
     * looked up.
     */
    private TextView search() {
        page(1);
        return (TextView) main.findViewById(R.id.filterEditText);
    }

    @Test
    public void searchListsTheMatchingLines() {
        startMain();
        TextView filter = search();
        filter.requestFocus();
        filter.setText("vita");
        filter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("[Vitaminas y suplementos]", rows(list(0)).toString());

        filter.requestFocus();
        filter.setText("jarabe");
        long now = SystemClock.uptimeMillis();
        ((android.view.View) filter.getParent()).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 300, 0));
        waitFor(() -> rows(list(0)).toString().equals("[Jarabes pediátricos]"));

        // The list is captured before the last query, and the adapter of that same list must end
        // with zero items.
        android.support.v7.widget.RecyclerView results = list(0);
        filter.requestFocus();
        filter.setText("zzz");
        filter.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> results.getAdapter().getItemCount() == 0);
    }
}
