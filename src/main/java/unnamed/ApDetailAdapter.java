/*
 * Shows one row per Client in a RecyclerView: the MAC, a signal bar, the noise and the rx and tx
 * rates. The framework callbacks delegate to createApViewHolder and bindApViewHolder, which
 * inflate the row layout and hand the client at the row's position to the holder's bind. The
 * adapter keeps the list it was given and reads it on every count and bind, so changes to that
 * list only show after the usual RecyclerView notify calls.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentevia.mywifiplanner.pro.R;
import com.zentevia.optimisme.view.widget.CustomProgressBar;

import java.util.List;

/**
 * Adapter for the access point details list in monitoring
 */
public final class ApDetailAdapter extends RecyclerView.Adapter<ApDetailAdapter.ApDetailViewHolder> {

    /**
     * Create A viewholder
     */
    @Override
    public ApDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createApViewHolder(parent, viewType);
    }

    //bind a view holder
    @Override
    public void onBindViewHolder(ApDetailViewHolder holder, int position) {
        this.bindApViewHolder(holder, position);
    }

    /**
     * The list passed to the constructor, read by position on every bind and for the item count.
     */
    private final List<Client> clients;

    /**
     * Constructor
     */
    public ApDetailAdapter(List<Client> clients) {
        this.clients = clients;
    }

    /**
     * Create a new viewholder for recyclerview
     */
    public ApDetailViewHolder createApViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_monitoring_ap_detail, parent, false);
        return new ApDetailViewHolder(view);
    }

    /**
     * Bind the viewholder's data
     */
    public void bindApViewHolder(ApDetailViewHolder holder, int position) {
        holder.bind(this.clients.get(position));
    }

    /**
     * Count the number of item
     */
    @Override
    public int getItemCount() {
        return this.clients.size();
    }

    /**
     * View Holder, wrap the recycler view's item
     */
    public final class ApDetailViewHolder extends RecyclerView.ViewHolder {
        private final TextView macText;
        private final CustomProgressBar progressBar;
        private final TextView noiseText;
        private final TextView txText;
        private final TextView rxText;

        /**
         * Private, so holders are only created through createApViewHolder; the child views are
         * looked up once here and reused on every later bind.
         */
        private ApDetailViewHolder(View itemView) {
            super(itemView);

            this.macText = (TextView) itemView.findViewById(R.id.item_fragment_monitoring_ap_detail_mac);
            this.progressBar = (CustomProgressBar) itemView.findViewById(R.id.item_fragment_monitoring_ap_detail_progress);
            this.noiseText = (TextView) itemView.findViewById(R.id.item_fragment_monitoring_ap_detail_txt_noise_value);
            this.txText = (TextView) itemView.findViewById(R.id.item_fragment_monitoring_ap_detail_txt_tx_value);
            this.rxText = (TextView) itemView.findViewById(R.id.item_fragment_monitoring_ap_detail_txt_rx_value);
        }

        /**
         * Bind a record to the viewHolder
         */
        private void bind(Client client) {
            this.macText.setText(client.getMac());
            // The bar's width limit is set again on every bind.
            this.progressBar.setMaxWidth(150);
            // The signal is shifted by 100 before it is shown, so a signal of -65 gives progress
            // 35 and -100 gives 0.
            this.progressBar.setProgress(client.getSignal() + 100);

            // A zero value counts as unknown and shows "?"; any other value is printed with its
            // unit, so -92 becomes "-92 dBm".
            if (client.getNoise() != 0) {
                this.noiseText.setText(String.format("%d %s", client.getNoise(), "dBm"));
            } else {
                this.noiseText.setText("?");
            }

            // The rates follow the same rule: 0 shows "?", while 54 shows "54 MBps".
            if (client.getRxRate() != 0) {
                this.rxText.setText(String.format("%d %s", client.getRxRate(), "MBps"));
            } else {
                this.rxText.setText("?");
            }

            if (client.getTxRate() != 0) {
                this.txText.setText(String.format("%d %s", client.getTxRate(), "MBps"));
            } else {
                this.txText.setText("?");
            }
        }
    }
}
