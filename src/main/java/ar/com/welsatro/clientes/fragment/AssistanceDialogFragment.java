/*
 * A dialog that sends either an assistance request or a suggestion, called a claim, set up by
 * chained with* calls before show. onCreateDialog builds an AlertDialog with Cancelar and Enviar
 * buttons and builds its content view itself by calling onCreateDialogView and onViewCreated.
 * onStart then replaces the Enviar click handling so the dialog stays open while the request is in
 * flight. It closes only when the server returns a non-null result, and then a toast is shown and
 * the optional success runnable runs.
 */
package ar.com.welsatro.clientes.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ar.com.welsatro.clientes.R;
import ar.com.welsatro.clientes.model.Assistance;
import ar.com.welsatro.clientes.model.Claim;
import ar.com.welsatro.clientes.service.ServiceManager;

public class AssistanceDialogFragment extends DialogFragment {

    /**
     * The type and subject are shown at the top of the dialog. Only the assistance request sends
     * them; a claim ignores them.
     */
    String typeS;
    String subjectS;
    /**
     * This runs on the UI thread after a successful send and dismiss, for example to reload a
     * list.
     */
    Runnable successRunnable;
    /**
     * Assistance is the default, so callers only call withBehavior to request a claim.
     */
    Behavior behavior = Behavior.ASSISTANCE;
    EditText textInput;

    TextView typeTV;
    TextView subjectTV;

    public enum Behavior {

        ASSISTANCE,
        CLAIM
    }

    /**
     * Each with* method returns this so that calls can be chained before show.
     */
    public AssistanceDialogFragment withBehavior(Behavior behavior) {
        this.behavior = behavior;
        return this;
    }

    public AssistanceDialogFragment withType(String type) {
        typeS = type;
        return this;
    }

    public AssistanceDialogFragment withSubject(String subject) {
        subjectS = subject;
        return this;
    }

    public AssistanceDialogFragment withSuccessRunnable(Runnable successRunnable) {
        this.successRunnable = successRunnable;
        return this;
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public AssistanceDialogFragment() {}

    /**
     * This is not a framework override: onCreateDialog calls it with a null container, so the view
     * is inflated without a parent.
     */
    public View onCreateDialogView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_assistance_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These fields are set here, when onCreateDialog calls this method. The send handlers
        // later read textInput from them.
        typeTV = (TextView) view.findViewById(R.id.assistance_type);
        subjectTV = (TextView) view.findViewById(R.id.assistance_subject);
        textInput = (EditText)view.findViewById(R.id.assistance_text);

        typeTV.setText(typeS);
        subjectTV.setText(subjectS);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title follows the behavior: "Pedido de Asistencia" for assistance and "Sugerencia"
        // for a claim.
        String title = behavior == Behavior.ASSISTANCE ? "Pedido de Asistencia" : "Sugerencia";

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("Enviar", new Dialog.OnClickListener() {

                    // Declaring the positive button creates it. Its real click handling is
                    // installed in onStart.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // handled later
                    }
                });


        // Called by hand because an AlertDialog built with setView does not go through the
        // fragment's normal view creation.
        View view = onCreateDialogView(getActivity().getLayoutInflater(), null, null);
        onViewCreated(view, null);
        dialogBuilder.setView(view);

        return dialogBuilder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can return null when the fragment is not shown as a dialog, so nothing is
        // wired in that case.
        AlertDialog alertDialog = (AlertDialog) getDialog();

        if (alertDialog != null) {
            // getButton needs the dialog to be shown already, which super.onStart does first. That
            // is why this code runs after it.
            Button positiveButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
            if (behavior == Behavior.ASSISTANCE) {
                // Setting the button's own listener skips AlertDialog's automatic dismiss, so a
                // failed send leaves the dialog open.
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The profile id comes from the login in ServiceManager, and the text is
                        // read at the moment Enviar is tapped.
                        Assistance assistance = new Assistance(
                                ServiceManager.getInstance().getLogin().getProfile().getId(),
                                typeS,
                                subjectS,
                                textInput.getText().toString()
                        );

                        ServiceManager.getInstance().postAsistance(assistance, new ServiceManager.ServiceResponse<Assistance>() {
                            @Override
                            public void onResponse(Assistance response) {
                                // On a null response nothing happens: the dialog stays open with
                                // the input kept and shows no message. A dialog already closed
                                // has no activity left to show anything in.
                                if (response != null && getActivity() != null) {
                                    // The reply may arrive off the UI thread, so the dismiss,
                                    // toast and runnable are posted to the activity's UI thread.
                                    Activity activity = getActivity();
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismiss();
                                            Toast toast = Toast.makeText(getActivity(), "Asistencia registrada", Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                            // The runnable runs only after the dialog has been
                                            // dismissed.
                                            if (successRunnable != null) {
                                                successRunnable.run();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            } else {
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A claim carries only the profile id and the typed text. typeS and
                        // subjectS are not sent.
                        Claim claim = new Claim(
                                ServiceManager.getInstance().getLogin().getProfile().getId(),
                                textInput.getText().toString()
                        );

                        ServiceManager.getInstance().postClaim(claim, new ServiceManager.ServiceResponse<Claim>() {

                            @Override
                            public void onResponse(Claim response) {
                                // This follows the same rule as the assistance reply: a null
                                // reply, or a detached fragment, leaves the dialog unchanged.
                                if (response != null && getActivity() != null) {
                                    Activity activity = getActivity();
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismiss();
                                            Toast toast = Toast.makeText(getActivity(), "Sugerencia registrada", Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                            if (successRunnable != null) {
                                                successRunnable.run();
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                });
            }
        }
    }
}
