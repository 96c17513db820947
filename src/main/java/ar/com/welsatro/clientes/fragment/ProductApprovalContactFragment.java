/*
 * Builds a contact-recording screen for one ProductApproval, with fields for service, contact and
 * detail, an optional approval spinner, a cancel button and a read-only summary of the latest
 * contact. Submitting and loading the last contact both go through ServiceManager asynchronously.
 * A successful post, like cancel, makes MainActivity show a fresh ProductApprovalFragment, while a
 * null reply shows an alert. The approval read back in onCreateView is the state shared by every
 * listener and callback.
 */
package ar.com.welsatro.clientes.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import ar.com.welsatro.clientes.MainActivity;
import ar.com.welsatro.clientes.R;
import ar.com.welsatro.clientes.model.Approval;
import ar.com.welsatro.clientes.model.ProductApproval;
import ar.com.welsatro.clientes.model.ProductApprovalContact;
import ar.com.welsatro.clientes.service.ServiceManager;
import ar.com.welsatro.clientes.util.Util;

/**
 * Form that records a new contact for one product approval and shows the latest recorded one.
 * withProductApproval must be called before the view is created. The approval is kept in the
 * arguments, so a fragment the system recreates has it too.
 */
public class ProductApprovalContactFragment extends Fragment {
    ProductApproval approval;
    Spinner approvalSpinner;
    AutoCompleteTextView serviceAutocomplete;
    EditText contactText;
    EditText detailText;
    EditText lastContactText;

    public ProductApprovalContactFragment() {
    }

    /**
     * Returns this so it chains onto the constructor, as in new
     * ProductApprovalContactFragment().withProductApproval(approval).
     */
    public ProductApprovalContactFragment withProductApproval(ProductApproval approval) {
        this.approval = approval;
        Bundle arguments = new Bundle();
        arguments.putSerializable("approval", approval);
        setArguments(arguments);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_approval_contact, container, false);
        // The key must match the one written in withProductApproval.
        approval = (ProductApproval) getArguments().getSerializable("approval");

        TextView categoryText = (TextView) view.findViewById(R.id.lastContactCategory);
        categoryText.setText("Última gestión");

        categoryText = (TextView) view.findViewById(R.id.newContactCategory);
        categoryText.setText("Nueva");

        // Cancel casts the host context to MainActivity, so the fragment depends on being hosted
        // there.
        Button backButton = (Button) view.findViewById(R.id.cancelButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getContext()).displayFragment(new ProductApprovalFragment());
            }
        });

        serviceAutocomplete = (AutoCompleteTextView) view.findViewById(R.id.serviceAutocomplete);
        contactText = (EditText) view.findViewById(R.id.contactText);
        detailText = (EditText) view.findViewById(R.id.detailText);

        approvalSpinner = (Spinner) view.findViewById(R.id.approvalSpinner);
        // INVISIBLE keeps the spinner's space in the layout; when hidden, the submit keeps the
        // approval's current value.
        if (!approval.canBeApproved())
            approvalSpinner.setVisibility(View.INVISIBLE);

        Button contactButton = (Button) view.findViewById(R.id.addContactButton);
        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless service, contact and detail are all non-empty; a blank
                // field makes the click do nothing, with no message.
                String service = serviceAutocomplete.getText().toString();
                if (service != null && service.length() != 0) {
                    String contact = contactText.getText().toString();
                    if (contact != null && contact.length() != 0) {
                        String detail = detailText.getText().toString();
                        if (detail != null && detail.length() != 0) {
                            // Starts from the current approval value. Spinner position 1 gives
                            // APPROVAL_APPROVED and 2 gives APPROVAL_NO, while any other position,
                            // such as 0, leaves it unchanged; the spinner is read only when
                            // canBeApproved() is true.
                            int newApproval = approval.getApproval();
                            if (approval.canBeApproved()) {
                                switch (approvalSpinner.getSelectedItemPosition()) {
                                    case 1: newApproval = Approval.APPROVAL_APPROVED;
                                        break;
                                    case 2: newApproval = Approval.APPROVAL_NO;
                                        break;
                                }
                            }
                            // The contact is attributed to the id of the profile in
                            // ServiceManager's current login.
                            ProductApprovalContact newContact =
                                    new ProductApprovalContact(ServiceManager.getInstance().getLogin().getProfile().getId(),
                                            approval.getId(), service, contact, detail, newApproval);
                            ServiceManager.getInstance().postProductApprovalContact(newContact, new ServiceManager.ServiceResponse<ProductApprovalContact>() {
                                @Override
                                public void onResponse(ProductApprovalContact response) {
                                    // Any non-null returned contact counts as success.
                                    if (response != null) {
                                        ((MainActivity) getContext()).displayFragment(new ProductApprovalFragment());
                                    } else {
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle("Clientes")
                                                .setMessage("No se pudo registrar la gestión")
                                                .setIcon(android.R.drawable.ic_dialog_alert)
                                                .show();
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });


        lastContactText = (EditText) view.findViewById(R.id.lastContact);

        // Runs independently of the form; if no contact comes back, the field keeps its layout
        // content.
        ServiceManager.getInstance().getLastProductApprovalContact(approval.getId(), new ServiceManager.ServiceResponse<ProductApprovalContact>() {
            @Override
            public void onResponse(ProductApprovalContact contact) {
                if (contact != null) {
                    // Builds five labelled lines, where the product description comes from the
                    // local approval rather than the response.
                    String text = "";
                    text += "FECHA: " + Util.sharedInstance.formatDate(contact.getDate()) + "\n";
                    text += "PRODUCTO: " + approval.getDescription() + "\n";
                    text += "SERVICIO: " + contact.getService() + "\n";
                    text += "CONTACTO: " + contact.getContact() + "\n";
                    text += "TAREA: " + contact.getDetail();
                    lastContactText.setText(text);
                }
            }
        });

        return view;
    }
}
