/*
 * Lists the clients of a Login in a RecyclerView, one row per client with its name and id, and
 * highlights the row whose index matches the profile index of the login held by ServiceManager.
 * Tapping a row makes that client the profile, saves the credentials, redraws the old and new
 * rows, and refreshes the activity's login menu item. Every row shares one sticky header labelled
 * "Profiles".
 */
package ar.com.welsatro.clientes.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ar.com.welsatro.clientes.MainActivity;
import ar.com.welsatro.clientes.R;
import ar.com.welsatro.clientes.model.Client;
import ar.com.welsatro.clientes.model.Login;
import ar.com.welsatro.clientes.service.ServiceManager;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

public class ProfilesAdapter extends RecyclerView.Adapter<ProfilesAdapter.ViewHolder>
        implements StickyHeaderAdapter<ProfilesAdapter.HeaderHolder> {

	private Context context;
	/**
	 * Supplies the rows: getItemCount and onBindViewHolder read its client list on every call, so
	 * the list is expected to stay in step with the positions already shown.
	 */
	private Login login;

	public ProfilesAdapter(Context context, Login login) {
		this.context = context;
		this.login = login;
	}

	@Override
	public int getItemCount() {
		return login.getClients().size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View v = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.client, viewGroup, false);

		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, final int position) {
		Client client = login.getClients().get(position);
		String clientName = client.getName();
		int clientId = client.getId();
		// Example: a client named "Acme" with id 7 is shown as "Acme [7]".
		clientName += " [" + clientId + "]";

		viewHolder.clientName.setText(clientName);

		// The highlight compares against the ServiceManager login's profile index, not the login
		// passed in. Only a rebind changes the colour, which is why onClick notifies both the old
		// and the new row.
		viewHolder.itemView.setBackgroundResource( ServiceManager.getInstance().getLogin().getProfileIndex() == position ? R.color.accentColor : R.color.background_summary );
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		private TextView clientName;

		public ViewHolder(View v) {
			super(v);

			clientName = (TextView)v.findViewById(R.id.client_name);

			v.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// NO_POSITION means the holder no longer maps to an adapter row, for example while it
			// is being removed, so the tap is ignored.
			if(getAdapterPosition() != RecyclerView.NO_POSITION){
				// The old index has to be read and its row refreshed before setProfile changes it.
				// Otherwise the previously highlighted row would keep its accent colour.
				int position = ServiceManager.getInstance().getLogin().getProfileIndex();
				notifyItemChanged(position);

				position = getAdapterPosition();

				// The adapter position is used directly as the profile index and is saved at once,
				// so the choice persists.
				ServiceManager.getInstance().getLogin().setProfile(position);
				ServiceManager.getInstance().saveCredentials();
				// The new row is rebound to take the accent colour. The cast on the next line
				// requires the adapter's context to be a MainActivity.
				notifyItemChanged(position);
				((MainActivity)context).configureLoginoutMenuItem();
			}


		}
	}

	@Override
	public long getHeaderId(int position) {
		// Returning the same id for every position gives the whole list a single header.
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
		String category = "Profiles";
		viewholder.header.setText(category);
	}

	static class HeaderHolder extends RecyclerView.ViewHolder {
		public TextView header;

		public HeaderHolder(View itemView) {
			super(itemView);
			// The header layout's root view must be a TextView, or this cast throws.
			header = (TextView) itemView;
		}
	}
}
