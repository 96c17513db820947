package ar.com.welsatro.clientes;

import android.app.Application;

/**
 * Application subclass; onCreate currently adds nothing beyond the default behaviour.
 */
public class ClientsApplication extends Application { 

	public static final String PREFS_NAME = "GammaPreferenceFile";
	
	@Override
	public void onCreate() {
	    super.onCreate();
	}
  }
