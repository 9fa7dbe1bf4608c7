/*
 * Looks up the activity's RecyclerView by id in the given root view and stores it in
 * recyclerViewMessages, failing if that id is missing or of another type. unbind clears the field,
 * and it throws if called a second time.
 */
package com.pelvalix.photoapp.ui.notifications;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelvalix.photoapp.R;

public class NotificationsActivity_ViewBinding implements Unbinder {
  private NotificationsActivity target;

  public NotificationsActivity_ViewBinding(NotificationsActivity target, View source) {
    this.target = target;

    target.recyclerViewMessages = Utils.findRequiredViewAsType(source, R.id.recyclerViewMessages, "field 'recyclerViewMessages'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NotificationsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the check above.
    this.target = null;

    target.recyclerViewMessages = null;
  }
}
