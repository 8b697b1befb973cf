/*
 * Spinner adapter over a list of integers, by default every channel from TemplateCatalog. getItem
 * goes through getItemAt, so callers get the Integer at a position. getView shows the value in
 * decimal in the app's own spinner item layout, reusing convertView when one is given, while
 * dropdown rows come from ArrayAdapter's dropdown layout.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zentevia.mywifiplanner.pro.R;

import java.util.List;

/**
 * Adapter to feed integer spinners
 */
public class IntegerSpinnerAdapter extends ArrayAdapter {
    private List<Integer> values;

    @Override
    public Object getItem(int position) {
        return this.getItemAt(position);
    }

    public IntegerSpinnerAdapter(Context context){
        this(context, TemplateCatalog.getAllChannels(context));
    }

    public IntegerSpinnerAdapter(Context context, List<Integer> values) {
        super(context, android.R.layout.simple_spinner_dropdown_item, values);
        this.values = values;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int item = this.getItemAt(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.simple_spinner_item, parent, false);
        }

        ((TextView) convertView.findViewById(R.id.text)).setText(String.valueOf(item));

        return convertView;
    }

    public Integer getItemAt(int position) {
        return this.values.get(position);
    }

    /**
     * Returns the channel list Band gives for the band, in the form the list constructor takes.
     */
    public static List<Integer> valuesOf(Band band){
        return Band.getChannels(band);
    }
}
