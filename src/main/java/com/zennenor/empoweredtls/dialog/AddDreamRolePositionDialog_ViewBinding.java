package com.zennenor.empoweredtls.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zennenor.chaipoint.R;

/**
 * Assigns the result of Utils.findRequiredViewAsType for each view id to the matching dialog field. These
 * fields must stay non-private and keep their names and types, and the ids must exist under
 * source.
 */
public class AddDreamRolePositionDialog_ViewBinding implements Unbinder {

  public AddDreamRolePositionDialog_ViewBinding(AddDreamRolePositionDialog target,
      View source) {
    target.adddreamlist = Utils.findRequiredViewAsType(source, R.id.add_dream_list, "field 'adddreamlist'",
        ListView.class);
    target.imageCloseDialog = Utils.findRequiredViewAsType(source, R.id.appCOmpatImageview, "field 'imageCloseDialog'",
        androidx.appcompat.widget.AppCompatImageView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", AppCompatEditText.class);
    target.layoutCloseDialog = Utils.findRequiredViewAsType(source, R.id.layoutCloseDialog, "field 'layoutCloseDialog'",
        LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
