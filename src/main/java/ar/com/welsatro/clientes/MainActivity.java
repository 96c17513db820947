package ar.com.welsatro.clientes;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import ar.com.welsatro.clientes.fragment.AccountFragment;
import ar.com.welsatro.clientes.fragment.ContactFragment;
import ar.com.welsatro.clientes.fragment.OrdersFragment;
import ar.com.welsatro.clientes.fragment.ProductApprovalFragment;
import ar.com.welsatro.clientes.fragment.ProductsFragment;
import ar.com.welsatro.clientes.fragment.ProfilesFragment;
import ar.com.welsatro.clientes.model.Login;
import ar.com.welsatro.clientes.service.LocatorService;
import ar.com.welsatro.clientes.service.ServiceManager;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class MainActivity extends AppCompatActivity implements ServiceManager.ServiceManagerAuthorizationListener {

	private DrawerLayout drawerLayout;
	private NavigationView navigationView;

	private boolean justCreated = true;
	private MenuItem iWanaGo; // the action the user clicked before loging in

	Intent locatorServiceIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ensureInstance must run before any getInstance call. Registering the listener routes
		// failed authorizations to onAuthorizationFailed.
		ServiceManager.ensureInstance(this);
		ServiceManager.getInstance().setAuthorizationListener(this);
		setContentView(R.layout.activity_main);
		agregarToolbar();

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		navigationView = (NavigationView) findViewById(R.id.nav_view);
		
		justCreated = true;

		// Initialize Dexter
		Dexter.initialize(this);

		Dexter.checkPermissions(new MultiplePermissionsListener() {
			@Override
			public void onPermissionsChecked(MultiplePermissionsReport report) {
				// The service starts whatever the report says, granted or denied.
				initService();
			}

			@Override
			public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
				token.continuePermissionRequest();
			}
		}, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
	}

	@Override
	protected void onDestroy() {
		destroyService();
		super.onDestroy();
	}

	private void initService()
	{
		// When the service is already running, the intent stays null, so destroyService leaves
		// that instance running.
		if (!isMyServiceRunning(LocatorService.class))
		{
			locatorServiceIntent = new Intent(this, LocatorService.class);
			locatorServiceIntent.setAction("MainActivity");
			startService(locatorServiceIntent);
		}
	}

	private boolean isMyServiceRunning(Class<?> serviceClass) {
		ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			// Matches by fully qualified class name against every running service on the device.
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	private void destroyService()
	{
		if (locatorServiceIntent != null)
		{
			stopService(locatorServiceIntent);
		}
	}

	@Override
	public void onPostResume()
	{
		super.onPostResume();
                // A pending item, set when a protected entry needed login, is replayed once and
                // cleared. Otherwise each resume resets to products. The menu is refreshed last so
                // it reflects any login just made.
                if (iWanaGo != null) {
                    switchFragment(iWanaGo);
                    iWanaGo = null;
                } else {
                    goToProducts();
                }
                configureLoginoutMenuItem();
	}

	/**
	 * Menu items are addressed by position: 0 products, 1 login or profile, 2 member-only entries.
	 * Reordering menu_drawer changes which item each line affects.
	 */
	public void configureLoginoutMenuItem()
	{
		String titleLogin = "Login";
		String titleSubLogin = "Invitado";

		Login login = ServiceManager.getInstance().getLogin();
		MenuItem productMenuItem = navigationView.getMenu().getItem(0);
		productMenuItem.setVisible(true);

		MenuItem loginMenuItem = navigationView.getMenu().getItem(1);
		loginMenuItem.setVisible(true);
		if (loginMenuItem != null)
		{
			// Subtitle example: validated with profiles shows the profile name; validated without
			// shows "Cliente"; otherwise "Invitado".
			if (login.isValidated())
			{
				titleLogin = "Perfil";
				titleSubLogin = "Cliente";
				if (login.hasProfiles()) {
					titleSubLogin = login.getProfile().getName();
				}
			}
			loginMenuItem.setTitle(titleLogin);
			setTitle(Html.fromHtml("<small><small>" + titleSubLogin + "</small></small>"));
		}

		MenuItem memberMenuItem = navigationView.getMenu().getItem(2);
		memberMenuItem.setVisible(login.isValidated());
	}

	private void goToProducts() {
		prepararDrawer(navigationView);
		MenuItem mItem = navigationView.getMenu().getItem(0);
		seleccionarItem(mItem);
	}

	/**
	 * The listener is set again on every resume; setting it replaces the previous one.
	 */
	private void prepararDrawer(NavigationView navigationView) {
		navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(MenuItem menuItem) {
				seleccionarItem(menuItem);
				drawerLayout.closeDrawers();
				return true;
			}
		});
	}

	/**
	 * Products and logout are always allowed. Every other item needs a validated login; otherwise
	 * it is remembered and the login screen opens.
	 */
	private void seleccionarItem(MenuItem itemDrawer) {
		if (itemDrawer.getItemId() == R.id.item_products) {
			switchFragment(itemDrawer);
		}
		else if (itemDrawer.getItemId() == R.id.item_logout) {
			loginoutPlease();
		}
		else if (ServiceManager.getInstance().getLogin().isValidated())
		{
			switchFragment(itemDrawer);
		} else {
			iWanaGo = itemDrawer;
			loginoutPlease();
		}
	}

	private void switchFragment(MenuItem itemDrawer)
	{
		switch (itemDrawer.getItemId()) {
            case R.id.item_products:
                displayFragment(new ProductsFragment());
                break;
            case R.id.item_login:
                displayFragment(new ProfilesFragment());
                break;
            case R.id.item_summary:
                displayFragment(new AccountFragment());
                break;
            case R.id.item_orders:
                displayFragment(new OrdersFragment());
                break;
            case R.id.item_contacts:
                displayFragment(new ContactFragment());
                break;
            case R.id.item_seller:
                displayFragment(new ProductApprovalFragment());
                break;
            // After logout the products list is shown.
            case R.id.item_logout:
                displayFragment(new ProductsFragment());
                break;
		}
	}


	private void loginoutPlease()
	{
		Intent loginIntent = new Intent(this, LoginActivity.class);
		startActivityForResult(loginIntent, 0);
	}
	
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		// This runs before onPostResume, so clearing here stops the pending item from being opened
		// after a cancelled login.
		if (RESULT_CANCELED == resultCode)
		{
			iWanaGo = null;
		}
		else if (data.hasExtra(LoginActivity.LoginMessageExtra))
		{
			String message = data.getStringExtra(LoginActivity.LoginMessageExtra);
			Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	public void displayFragment(Fragment fragment) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		
		// clear the whole back stack before showing the new fragment
		fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.contenedor_principal, fragment);
		if (!justCreated)
		{
			transaction.addToBackStack("root");
		}
		justCreated = false;
		transaction.commit();
	}

	private void agregarToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		final ActionBar ab = getSupportActionBar();
		if (ab != null) {
			ab.setHomeAsUpIndicator(R.drawable.drawer_toggle);
			ab.setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_drawer, menu);
                configureLoginoutMenuItem();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			drawerLayout.openDrawer(GravityCompat.START);
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	private void login()
	{
		Intent loginIntent = new Intent(this, LoginActivity.class);
		startActivity(loginIntent);
	}

        @Override
        public void onBackPressed() {
        	if (navigationView.getVisibility() == View.VISIBLE) {
                    super.onBackPressed();
		}
		else
		{
                    drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    @Override
    public void onAuthorizationFailed() {
        iWanaGo = null;
        loginoutPlease();
    }
}
