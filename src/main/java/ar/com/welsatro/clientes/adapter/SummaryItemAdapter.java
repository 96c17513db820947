/*
 * Shows invoices as summary rows, grouped under sticky headers by overdue status. Each row shows
 * the date with the document type, the document, optional order and case lines, the amount and the
 * pending balance. Overdue rows get a separate background. getHeaderId and onBindHeaderViewHolder
 * both derive the same index from isOverdue, so id 1 is always labelled "Facturas Vencidas" and id
 * 2 "Facturas No Vencidas". For a validated login, tapping a row opens an assistance dialog about
 * that invoice.
 */
package ar.com.welsatro.clientes.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import ar.com.welsatro.clientes.R;
import ar.com.welsatro.clientes.fragment.AssistanceDialogFragment;
import ar.com.welsatro.clientes.model.Invoice;
import ar.com.welsatro.clientes.service.ServiceManager;
import ar.com.welsatro.clientes.util.Util;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

public class SummaryItemAdapter extends RecyclerView.Adapter<SummaryItemAdapter.ViewHolder>
        implements StickyHeaderAdapter<SummaryItemAdapter.HeaderHolder> {

	private Context context;
	private Invoice[] items;

	public SummaryItemAdapter(Context context, Invoice[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return items.length;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View v = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.summary, viewGroup, false);

		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int position) {
		Invoice item = items[position];

		// The background is set on every bind in both cases, so a recycled row never keeps the
		// overdue colour from an earlier invoice.
		int backgroundColor = item.isOverdue() ? R.color.background_invoice_overdue : R.color.background_summary;
		viewHolder.row.setBackgroundResource(backgroundColor);

		// Example: document type "FC" gives a date line such as "01/02/2020 - FC".
		String dateText = Util.sharedInstance.formatDate(item.getDate())+" - "+item.getDocumentType();
		viewHolder.date.setText(dateText);

		viewHolder.document.setText(item.getDocument());

		String orderNumber = item.getOrderNumber();
		// Starts empty so a recycled row is cleared when an invoice has neither number. Example:
		// order "A12" and case "E5" give "Orden: A12\nExpediente: E5". A case number alone gives
		// "Expediente: E5". An order number alone leaves a trailing newline.
		String detailText = "";
		if( orderNumber != null && orderNumber.length() > 0 ){
			detailText += "Orden: "+orderNumber+"\n";
		}
		String caseNumber = item.getCaseNumber();
		if( caseNumber != null && caseNumber.length() > 0 ){
			detailText += "Expediente: "+caseNumber;
		}
		viewHolder.details.setText(detailText);

		viewHolder.amount.setText(Util.sharedInstance.formatMoney(item.getAmmount()));

		viewHolder.pending.setText(Util.sharedInstance.formatMoney(item.getPending()));

		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a validated login opens the dialog. The cast below requires the context to
				// be a FragmentActivity.
				if(ServiceManager.getInstance().getLogin().isValidated()) {
					FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
					// Example: type "FC" and document "0001-55" give the subject "FC - 0001-55".
					new AssistanceDialogFragment().withType("Cuenta").withSubject(item.getDocumentType() + " - " + item.getDocument()).show(fm, "fragment_assistance");
				}
			}
		});
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		public TableRow row;
		public TextView date;
		public TextView document;
		public TextView amount;
		public TextView pending;
		public TextView details;

		public ViewHolder(View v) {
			super(v);

			row = (TableRow)v.findViewById(R.id.summary_row);
			date = (TextView) v.findViewById(R.id.summary_date);
			document = (TextView) v.findViewById(R.id.summary_document);
			amount = (TextView) v.findViewById(R.id.summary_amount);
			pending = (TextView) v.findViewById(R.id.summary_pending);
			details = (TextView) v.findViewById(R.id.summary_detail);
		}
	}

	/**
	 * Indexed by header id. Index 0 is never selected by this adapter, because ids are only ever 1
	 * or 2.
	 */
	private static final String[] categories = {
			  "Desconocido"
			, "Facturas Vencidas"
			, "Facturas No Vencidas",
	};

	@Override
	public long getHeaderId(int position) {
		Invoice item = items[position];
		// Rows are grouped by this id, so overdue and non-overdue invoices should be contiguous in
		// items for each header to appear only once.
		return item.isOverdue() ? 1 : 2;
	}

	@Override
	public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.product_category, parent, false);
		return new HeaderHolder(view);
	}

	@Override
	public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
		Invoice item = items[position];
		// This must use the same rule as getHeaderId, so that each header's text matches its id.
		int categoryIndex = item.isOverdue() ? 1 : 2;
		String category = categories[categoryIndex];
		viewholder.header.setText(category);
	}

	static class HeaderHolder extends RecyclerView.ViewHolder {
		public TextView header;

		public HeaderHolder(View itemView) {
			super(itemView);
			// The header layout's root must be a TextView, or this cast throws.
			header = (TextView) itemView;
		}
	}
}
