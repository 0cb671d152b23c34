package com.zennenor.empoweredtls.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;

import com.zennenor.chaipoint.R;

/**
 * Assigns the result of butterknife.b.c_2.b for each view id to the matching dialog field. These
 * fields must stay non-private and keep their names and types, and the ids must exist under
 * source.
 */
public class AddDreamRolePositionDialog_ViewBinding implements Unbinder {

  public AddDreamRolePositionDialog_ViewBinding(AddDreamRolePositionDialog target,
      View source) {
    target.adddreamlist = butterknife.b.c_2.b(source, R.id.add_dream_list, "field 'adddreamlist'",
        ListView.class);
    target.appCompatImageView = butterknife.b.c_2.b(source, R.id.appCOmpatImageview, "field 'appCompatImageView'",
        androidx.appcompat.widget.AppCompatImageView.class);
    target.editText = butterknife.b.c_2.b(source, R.id.editText, "field 'editText'", AppCompatEditText.class);
    target.layoutCloseDialog = butterknife.b.c_2.b(source, R.id.layoutCloseDialog, "field 'layoutCloseDialog'",
        LinearLayout.class);
  }
}
