/*
 * Holds its own list of messages and shows each as one row of short text; tapping a row opens that
 * message's full text in an alert. setMessages replaces the whole list and redraws.
 * onBindViewHolder fills a row from messages by position. ViewHolder looks its message up again
 * through getMessage when tapped.
 */
package com.pelvalix.photoapp.ui.notifications;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvalix.photoapp.R;
import com.pelvalix.photoapp.model.Message;
import com.pelvalix.photoapp.prefs.DialogUtils;

import java.util.ArrayList;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {

    /**
     * Starts empty, so getItemCount is 0 until setMessages is called.
     */
    ArrayList<Message> messages = new ArrayList<>();

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindMessage(holder, position);
    }

    /**
     * Inner rather than static, so a tap can reach the adapter's getMessage.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.textViewShortMessage) TextView textViewShortMessage;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Tapping a row shows the full text of its message in an alert; a tap while the rows
            // wait to be rebound (-1) is dropped.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            DialogUtils.showAlert(getMessage(getAdapterPosition()).fullMessage, v.getContext());
        }
    }


    public void bindMessage(ViewHolder holder, int position) {
        Message message = messages.get(position);

        // For example, shortMessage "Hi" and createdOn "today" give "Hi... created on : today".
        String messageText = message.shortMessage + "... created on : " + message.createdOn;
        holder.textViewShortMessage.setText(messageText);
    }

    public void setMessages(ArrayList<Message> messages) {
        // A null list is ignored and the current rows stay. Otherwise the items are copied into
        // this adapter's own list, so later changes to the caller's list don't show until
        // setMessages runs again.
        if (messages == null) return;
        this.messages.clear();
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_push_notification, parent, false);
        return new ViewHolder(view);
    }

    public Message getMessage(int position) {
        // A position past the end gives null, while a negative one reaches ArrayList.get and
        // throws.
        if (position < messages.size())
            return messages.get(position);
        else return null;
    }
}
