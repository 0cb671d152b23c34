package app.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * A spinner's fixed options from a string array, such as the filter dialogs' status, type and
 * sort choices; position i is items[i].
 */
public class StringArraySpinnerAdapter extends ArrayAdapter<String> {
    public StringArraySpinnerAdapter(Context context, String[] items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
