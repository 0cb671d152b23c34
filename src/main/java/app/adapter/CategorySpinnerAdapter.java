/*
 * Supplies a spinner's rows from a list of course categories: each row is a single text view with
 * the category's name, and each item id is the category's own id. The closed spinner and its
 * drop-down use the two platform spinner layouts, and one shared step fills both.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennenor.empoweredtls.model.ModelCourseCategory;

import java.util.List;

/**
 * The course categories of the filter dialogs' category spinner, by name; position i is
 * categories.get(i). A null list, while the categories have not arrived, shows no rows.
 */
public class CategorySpinnerAdapter extends BaseAdapter {
    /**
     * Kept as given and may be null. getCount then reports zero, so the spinner never asks the
     * other methods for a position.
     */
    private List<ModelCourseCategory> categories;
    private LayoutInflater inflater;

    public CategorySpinnerAdapter(Context context, List<ModelCourseCategory> categories) {
        this.categories = categories;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The spinner's selected item id is therefore the category id, not the row position.
        return categories.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return bindRow(position, view, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        return bindRow(position, view, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * A recycled row is reused as it is. The TextView cast holds because both platform layouts
     * have a TextView as their root.
     */
    private View bindRow(int position, View view, ViewGroup parent, int layout) {
        if (view == null) {
            view = inflater.inflate(layout, parent, false);
        }
        ((TextView) view).setText(categories.get(position).getName());
        return view;
    }
}
