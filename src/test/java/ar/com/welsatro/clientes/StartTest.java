package ar.com.welsatro.clientes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import org.junit.Test;

public class StartTest extends AppDriver {

    @Test
    public void opensAsGuestOnProductsWithTwoTabs() {
        startMain();
        assertTrue(main.findViewById(R.id.toolbar) instanceof Toolbar);
        assertNotNull(main.getSupportActionBar());
        assertTrue(main.findViewById(R.id.drawer_layout) instanceof DrawerLayout);
        Menu menu = drawer().getMenu();
        assertEquals("Login", menu.getItem(1).getTitle().toString());
        assertTrue(menu.getItem(0).isVisible());
        assertFalse(menu.getItem(2).isVisible());
        assertEquals("Invitado", main.getTitle().toString());

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals(main.getString(R.string.tab_products_mobile), tabs.getTabAt(0).getText().toString());
        assertEquals(main.getString(R.string.tab_products_search), tabs.getTabAt(1).getText().toString());
        assertEquals("Alcohol en gel 500 ml", AppDriver.text(list(0).getChildAt(0)));
    }
}
