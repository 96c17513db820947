/*
 * Lists product approvals under sticky headers grouped by campaign. Each row shows the last visit
 * date, the description, a circle coloured by approval code and, for bank approvals, the bank
 * quantity. Tapping a row does nothing unless the login is validated. For a bank approval, a tap
 * prompts for a new stock figure, posts it and then shows a new approval screen. For any other
 * approval, it opens the contact screen on the back stack. The context must be a MainActivity for
 * the reload and a FragmentActivity for the contact screen.
 */
package ar.com.welsatro.clientes.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ar.com.welsatro.clientes.MainActivity;
import ar.com.welsatro.clientes.R;
import ar.com.welsatro.clientes.fragment.ProductApprovalContactFragment;
import ar.com.welsatro.clientes.fragment.ProductApprovalFragment;
import ar.com.welsatro.clientes.model.Approval;
import ar.com.welsatro.clientes.model.ProductApproval;
import ar.com.welsatro.clientes.model.ProductApprovalContact;
import ar.com.welsatro.clientes.service.ServiceManager;
import ar.com.welsatro.clientes.util.Util;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import java.util.ArrayList;

public class ProductApprovalItemAdapter extends RecyclerView.Adapter<ProductApprovalItemAdapter.ViewHolder>
    implements StickyHeaderAdapter<ProductApprovalItemAdapter.HeaderHolder> {

    private Context context;
    private ArrayList<ProductApproval> items;
    /**
     * Campaign header texts, one per run of equal consecutive campaigns, in item order. Header ids
     * are indexes into this list.
     */
    private ArrayList<String> categories;

    public ProductApprovalItemAdapter(Context context, ProductApproval[] items) {
        this.context = context;

        this.items = new ArrayList<>();
        this.categories = new ArrayList<>();
        String lastCategory = null;
        for (ProductApproval item : items) {
            this.items.add(item);
            String category = item.getCampaign();

            // Each item is compared with the previous item's campaign using a null-safe check. For
            // campaigns X, X, Y the list records X, Y.
            if(!TextUtils.equals(category, lastCategory)) {
                this.categories.add(category);
                lastCategory = category;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_approval, viewGroup, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final ProductApproval item = items.get(i);

        String dateText = "\u00daltima Gesti\u00f3n: " + Util.sharedInstance.formatDate(item.getLastVisitDate());

        viewHolder.date.setText(dateText);
        viewHolder.product.setText(item.getDescription());

        int approval = item.getApproval();
        if(approval == Approval.APPROVAL_BANK) {
            // Banco
            viewHolder.bank.setVisibility(View.VISIBLE);
            // Only bank approvals show a quantity. Other rows hide the view, so a recycled holder
            // does not keep an earlier row's count.
            viewHolder.bank.setText("Cantidad: " + item.getBank());
        }
        else {
            viewHolder.bank.setVisibility(View.GONE);
        }

        // Codes 1, 2, 3, 4, 8 and 9 each select their own colour, and any other code keeps
        // approval_0. For example, code 3 gives approval_3 and code 5 gives approval_0.
        int bgColor = R.color.approval_0;

        switch(approval) {
            case 1:
                bgColor = R.color.approval_1;
                break;
            case 2:
                bgColor = R.color.approval_2;
                break;
            case 3:
                bgColor = R.color.approval_3;
                break;
            case 4:
                bgColor = R.color.approval_4;
                break;
            case 8:
                bgColor = R.color.approval_8;
                break;
            case 9:
                bgColor = R.color.approval_9;
                break;
        }

        // mutate() gives this row its own drawable state, so setting the colour does not tint
        // other rows built from the same background resource. The cast needs the circle's
        // background to be a GradientDrawable.
        GradientDrawable back = (GradientDrawable) viewHolder.circle.getBackground().mutate();
        back.setColor(ContextCompat.getColor(this.context, bgColor));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The approval is read from the item again when tapped, so the choice of path
                // follows the item at tap time.
                if(ServiceManager.getInstance().getLogin().isValidated()) {
                    if(item.getApproval() == Approval.APPROVAL_BANK) {
                        // Banco
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);

                        alert.setTitle("Banco");
                        alert.setMessage("Introduzca el stock actual");

                        // Set an EditText view to get user input
                        final EditText input = new EditText(context);
                        alert.setView(input);
                        // The field is prefilled with the current bank value. With select-all on
                        // focus, the first keystroke replaces it.
                        input.setText("" + item.getBank());
                        // Numeric input with a decimal point is allowed, matching the float parse
                        // in the OK handler.
                        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        input.setSelectAllOnFocus(true);

                        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The keyboard is hidden first, so it does not stay open after the
                                // dialog closes, even when parsing fails.
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);

                                float bank;
                                try {
                                    bank = Float.parseFloat(input.getText().toString());
                                } catch (NumberFormatException e) {
                                    // An empty field or a lone point is no stock: nothing is sent.
                                    return;
                                }

                                // The contact carries the logged-in profile's id, the approval's
                                // id and the parsed stock. For example, typing 12.5 sends 12.5.
                                ProductApprovalContact newContact = new ProductApprovalContact(ServiceManager.getInstance().getLogin().getProfile().getId(),
                                        item.getId(),
                                        bank);

                                // The result arrives in the callback. A non-null response counts
                                // as success and null counts as failure.
                                ServiceManager.getInstance().postProductApprovalContact(newContact, new ServiceManager.ServiceResponse<ProductApprovalContact>() {
                                    @Override
                                    public void onResponse(ProductApprovalContact response) {
                                        // On success a new ProductApprovalFragment is handed to
                                        // MainActivity.displayFragment, which needs the context to
                                        // be a MainActivity.
                                        if(response != null) {
                                            ((MainActivity) context).displayFragment(new ProductApprovalFragment());
                                        }
                                        else {
                                            // On failure the user sees an alert that the contact
                                            // could not be registered, and nothing else changes.
                                            new android.app.AlertDialog.Builder(context)
                                                    .setTitle("Clientes")
                                                    .setMessage("No se pudo registrar la gesti\u00f3n")
                                                    .setIcon(android.R.drawable.ic_dialog_alert)
                                                    .show();
                                        }
                                    }
                                });
                            }
                        });

                        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // Cancelling only hides the keyboard, and nothing is sent.
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                            }
                        });

                        alert.show();

                        // Focus is requested after show() and the keyboard is forced open, so the
                        // user can type straight away.
                        input.requestFocus();
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);
                    }
                    else {
                        FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
                        ProductApprovalContactFragment contactFragment = new ProductApprovalContactFragment().withProductApproval(item);
                        // The contact screen replaces the main container and is added to the back
                        // stack under "contacts", so Back returns to this list.
                        fm.beginTransaction().replace(R.id.contenedor_principal, contactFragment).addToBackStack("contacts").commit();
                    }
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public TextView date;
        public TextView product;
        public TextView bank;
        public View circle;

        public ViewHolder(View v) {
            super(v);
            layout = (LinearLayout) v.findViewById(R.id.approval_layout);
            date = (TextView) v.findViewById(R.id.visit_date);
            product = (TextView) v.findViewById(R.id.approval_product);
            bank = (TextView) v.findViewById(R.id.bank);
            circle = v.findViewById(R.id.circle);
        }
    }

    @Override
    public long getHeaderId(int i) {
        // Rows of the same campaign share an id, the index of that campaign's first entry in
        // categories, and so they share a header.
        ProductApproval item = items.get(i);
        String category = item.getCampaign();

        return categories.indexOf(category);
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.product_category, viewGroup, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder viewholder, int i) {
        // The id is cast back to an index to read the header text.
        String category = categories.get((int) getHeaderId(i));
        viewholder.header.setText(category);
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {

        public TextView header;

        public HeaderHolder(View itemView) {
            super(itemView);
            // The root of the header layout is the TextView itself.
            this.header = (TextView)itemView;
        }
    }
}
