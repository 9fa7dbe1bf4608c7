/*
 * Finds the row's TextView by id in the row view and assigns it to the holder's
 * textViewShortMessage, failing if no view with that id and type is there. unbind releases it.
 */
package com.pelvalix.photoapp.ui.notifications;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvalix.photoapp.R;

public class NotificationsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NotificationsAdapter.ViewHolder target;

  public NotificationsAdapter$ViewHolder_ViewBinding(NotificationsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textViewShortMessage = Utils.findRequiredViewAsType(source, R.id.textViewShortMessage, "field 'textViewShortMessage'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, a further unbind throws instead of clearing twice.
    this.target = null;

    target.textViewShortMessage = null;
  }
}
