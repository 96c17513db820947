package ar.com.welsatro.clientes;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import ar.com.welsatro.clientes.model.Login;
import ar.com.welsatro.clientes.service.ServiceManager;

public class LoginActivity extends AppCompatActivity {
	  
	Button loginButtonClient, loginButtonSeller, recoverPassButton; 
	Button cancelButton;
	EditText mail;
	EditText pass;
	LinearLayout loginLayout;
	
	/**
	 * Extra key for the server message. MainActivity.onActivityResult reads the same key to show
	 * it as a toast.
	 */
	public static String LoginMessageExtra = "LoginMessageExtra";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login);

		mail = (EditText) findViewById(R.id.mail);
		pass = (EditText) findViewById(R.id.pass);
		loginLayout = (LinearLayout) findViewById(R.id.login_layout);
		
		loginButtonClient = (Button)findViewById(R.id.loginButtonClient);
		loginButtonClient.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				login(Login.USER_TYPE_CLIENT);
			}
		});
		
		loginButtonSeller = (Button)findViewById(R.id.loginButtonSeller);
		loginButtonSeller.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				login(Login.USER_TYPE_SELLER);
			}
		});
		
		cancelButton = (Button)findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cancel();
			}
		});
		
		recoverPassButton = (Button)findViewById(R.id.recoverPassButton);
		recoverPassButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				recoverPass();
			}
		});
		
		configureLoginStatus();
	}
	
	/**
	 * Prefills the stored user. For an already validated session, password and login layout are
	 * hidden (INVISIBLE keeps their space), leaving cancel as the way out.
	 */
	private void configureLoginStatus()
	{
		Login login = ServiceManager.getInstance().getLogin();
		
		mail.setText(login.getUser());

        if (login.isValidated()) {
            pass.setVisibility(View.INVISIBLE);
            loginLayout.setVisibility(View.INVISIBLE);
        }
	}

	/**
	 * For a validated session, cancel logs out. Either way the caller gets RESULT_CANCELED, which
	 * MainActivity uses to drop the pending menu item.
	 */
	private void cancel()
	{
		Login login = ServiceManager.getInstance().getLogin();
		if (login.isValidated()) {
			ServiceManager.getInstance().logout();
		}
		exit(RESULT_CANCELED, null);
	}

	/**
	 * Empty fields stop here, before any network call. userType picks the client or seller login.
	 */
	private void login(String userType)
	{
		String email = mail.getText().toString();
		if (email == null || email.length() == 0)
		{
			popup("Ingrese un email");
			return;
		}
		String password = pass.getText().toString();
		if (password == null || password.length() == 0)
		{
			popup("Ingrese un password");
			return;
		}
		
		ServiceManager.getInstance().login(email, password, userType, new ServiceManager.ServiceResponse<Login>() {
			@Override
			public void onResponse(Login login) {
				// A null Login means the call failed. Otherwise its message goes back to the
				// caller instead of being shown here.
				if (login != null) {
					exit(RESULT_OK, login.getMessage());
				} else {
					popup("Error de Login.");
				}
			}
		});
	}

	private void recoverPass()
	{
		String email = mail.getText().toString();
		if (email == null || email.length() == 0)
		{
			popup("Ingrese un email");
			return;
		}
		ServiceManager.getInstance().recoverPass(email, new ServiceManager.ServiceResponse<Login>() {
			@Override
			public void onResponse(Login login) {
				// A non-null response carries a server message, which is shown whatever it says.
				// Null is treated as a connection problem.
				if (login != null) {
					popup(login.getMessage());
				} else {
					popup("Problema con la conexi\u00f3n. Int\u00e9ntelo m\u00e1s tarde");
				}
			}
		});
	}

	private void popup(String message)
	{
		new AlertDialog.Builder(this)
		.setTitle("welsatro")
		.setMessage(message)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.show();
	}

	/**
	 * A result intent is always set, even without a message, so callers get a non-null data intent
	 * from this path.
	 */
	private void exit(int resultCode, String message)
	{
		Intent returnIntent = new Intent();
		if (message != null)
		{
			returnIntent.putExtra(LoginMessageExtra, message);
		}
		setResult(resultCode, returnIntent);	
		finish();
	} 
}
