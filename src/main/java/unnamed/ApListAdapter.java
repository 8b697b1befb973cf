package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zentevia.mywifiplanner.pro.R;
import com.zentevia.optimisme.view.widget.TxProgressBar;

import java.util.List;

/**
 * Adapter for the list of Access Points in monitoring
 */
public final class ApListAdapter
            extends RecyclerView.Adapter<ApListAdapter.ApViewHolder> {
    @Override
    public ApViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ApViewHolder holder, int position) {
        bindItem(holder, position);
    }

    private OnDetailsClickListener listener;
    private List<AccessPoint> items;

    /**
     * Initializes a ListAdapter to handle Access Points list
     *
     * @param items the list of initial Access Points to handle
     */
    public ApListAdapter(List<AccessPoint> items) {
        this.items = items;
    }

    public interface OnDetailsClickListener {
        void onDetailsClick(AccessPoint ap);
    }

    public ApViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_fragment_monitoring_ap_list,
                        parent, false);
        return new ApViewHolder(view);
    }

    /**
     * Index comes from RecyclerView and must lie in 0..size-1 of the current list.
     */
    public void bindItem(ApViewHolder holder, int index) {
        holder.bind(this.items.get(index));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Updates the list of Access Points to display.
     *
     * @param aps the new AP list
     */
    public void setItems(List<AccessPoint> aps) {
        // The new list is kept by reference, not copied, and every row is rebound; later outside
        // changes to it show only after another notify.
        this.items = aps;
        notifyDataSetChanged();
    }

    /**
     * Defines the interaction to be handled.
     *
     * @param l the listener of interactions
     */
    public void setListener(OnDetailsClickListener l) {
        this.listener = l;
    }

    /**
     * Views are looked up once per holder here; bind() only sets their content, so recycled rows
     * reuse the same references.
     */
    public final class ApViewHolder extends RecyclerView.ViewHolder { private final TextView apName;
        private final TxProgressBar networkProgress;
        private final Button detailsButton;

        private ApViewHolder(View view) {
            super(view);
            this.apName = (TextView)view.findViewById(
                    R.id.item_fragment_monitoring_ap_list_txt_ap_name);

            this.networkProgress =
                    (TxProgressBar)view.findViewById(
                            R.id.item_fragment_monitoring_ap_list_progress_network);

            this.detailsButton =
                    (Button)view.findViewById(
                            R.id.item_fragment_monitoring_ap_list_btn_details);
        }

        /**
         * The label prefers the SSID and falls back to the host name only when the SSID is null;
         * an empty string still wins over the host name.
         */
        private void bind(final AccessPoint ap) {
            if (ap.getSsid() != null) {
                this.apName.setText(ap.getSsid());
            } else {
                this.apName.setText(ap.getHostName());
            }

            this.networkProgress.setMaxWidth(30);
            this.networkProgress.setProgress(ap.getPriority());

            this.detailsButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener is read at click time, not at bind time, so a listener
                            // set after binding still applies; if none was ever set this throws.
                            listener.onDetailsClick(ap);
                        }
                    });
        }
    }
}
