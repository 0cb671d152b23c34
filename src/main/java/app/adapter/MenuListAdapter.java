/*
 * Fills the drawer menu with one item_menu row per entry, showing its title and using its menu id
 * as the item id. Each bind compares the entry's id with the home page's selectedMenuId and gives
 * that row the selected colour. Every other row gets a transparent background.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.zennenor.chaipoint.R;
import com.zennenor.empoweredtls.model.ModelMenu;
import com.zennenor.empoweredtls.view.HomePageActivity;

import java.util.List;

/**
 * The rows of the home page's drawer menu. The row of the home page's selectedMenuId is
 * highlighted; the home page calls notifyDataSetChanged after it changes it.
 */
public class MenuListAdapter extends BaseAdapter {

    /**
     * Must be the HomePageActivity. getView casts it to read selectedMenuId, and any other context
     * throws ClassCastException there.
     */
    private Context context;
    private LayoutInflater inflater;
    private List<ModelMenu> menuItems;

    public MenuListAdapter(Context context, List<ModelMenu> menuItems) {
        this.menuItems = menuItems;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return menuItems.size();
    }

    @Override
    public Object getItem(int position) {
        return menuItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return menuItems.get(position).getMenuID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View menuRowView = convertView != null ? convertView : inflater.inflate(R.layout.item_menu, parent, false);
        AppCompatTextView title = menuRowView.findViewById(R.id.menuTitle);
        ModelMenu menu = menuItems.get(position);
        title.setText(menu.getTitle());

        // Worked out on every bind. A recycled row that was highlighted for an earlier entry is
        // reset to transparent when it now shows a different one.
        boolean selected = menu.getMenuID() == ((HomePageActivity) context).selectedMenuId;
        menuRowView.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.colorMenuSelected : android.R.color.transparent));
        return menuRowView;
    }
}
