/*
 * Shows an array of receipts as summary rows under a single sticky header, "Últimos Recibos". Each
 * row shows the formatted date tagged " - REC", the document, and the receipt total in the pending
 * column, while the amount column stays blank. For a validated login, tapping a row opens
 * AssistanceDialogFragment with type "Cuenta" and a subject naming the receipt. Otherwise the tap
 * does nothing.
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
import ar.com.welsatro.clientes.model.Receipt;
import ar.com.welsatro.clientes.service.ServiceManager;
import ar.com.welsatro.clientes.util.Util;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

public class ReceiptItemAdapter extends RecyclerView.Adapter<ReceiptItemAdapter.ViewHolder>
        implements StickyHeaderAdapter<ReceiptItemAdapter.HeaderHolder> {

	private Context context;
	/**
	 * Rows are read straight from this array: getItemCount is its length and position indexes it
	 * directly.
	 */
	private Receipt[] items;

	public ReceiptItemAdapter(Context context, Receipt[] items) {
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
	Receipt item = items[position];

		// Receipts have no overdue state, so every row gets the same summary background.
		int color = R.color.background_summary;
		viewHolder.row.setBackgroundResource(color);

		// Example: a date formatted as "01/02/2020" is shown as "01/02/2020 - REC". The exact date
		// format comes from Util.
		String dateText = Util.sharedInstance.formatDate(item.getDate())+" - REC";
		viewHolder.date.setText(dateText);

		viewHolder.document.setText(item.getDocument());

		// The amount cell is cleared on every bind, and the receipt total goes into the pending
		// cell below.
		viewHolder.amount.setText("");

		viewHolder.pending.setText(Util.sharedInstance.formatMoney(item.getAmmount()));

		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login is checked at tap time, not at bind time, so a later validation takes
				// effect without rebinding.
				if(ServiceManager.getInstance().getLogin().isValidated()) {
					// This cast requires the adapter's context to be a FragmentActivity.
					FragmentManager fm = ((FragmentActivity) context).getSupportFragmentManager();
					// Example: document "0001-123" gives the subject "REC - 0001-123".
					new AssistanceDialogFragment().withType("Cuenta").withSubject("REC - " + item.getDocument()).show(fm, "fragment_assistance");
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

		/**
		 * These ids come from the shared summary layout. This holder leaves out the summary_detail
		 * view, which SummaryItemAdapter also binds.
		 */
		public ViewHolder(View v) {
			super(v);

			row = (TableRow)v.findViewById(R.id.summary_row);
			date = (TextView) v.findViewById(R.id.summary_date);
			document = (TextView) v.findViewById(R.id.summary_document);
			amount = (TextView) v.findViewById(R.id.summary_amount);
			pending = (TextView) v.findViewById(R.id.summary_pending);
		}
	}

	@Override
	public long getHeaderId(int position) {
		// A constant id puts every receipt under one header.
		return 0;
	}

	@Override
	public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.product_category, parent, false);
		return new HeaderHolder(view);
	}

	@Override
	public void onBindHeaderViewHolder(HeaderHolder viewholder, int position) {
		String category = "Últimos Recibos";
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
