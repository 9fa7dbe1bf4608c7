/*
 * Shows a vertical list of push messages. onCreate inflates the layout, binds the RecyclerView and
 * gives it an empty NotificationsAdapter. onStart attaches this activity to NotificationsPresenter
 * and asks it to fetch. The presenter's result comes back through showNotifications, which hands
 * the list to the adapter.
 */
package com.pelvalix.photoapp.ui.notifications;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelvalix.photoapp.R;
import com.pelvalix.photoapp.Screen;
import com.pelvalix.photoapp.response.MessagesResponse;
import com.pelvalix.photoapp.ui.common.BaseActivity;

public class NotificationsActivity extends BaseActivity implements View.OnClickListener, NotificationsContract.NotificationsView {

    /**
     * NotificationsActivity_MembersInjector.injectPresenter fills this in, and it must be set
     * before onStart uses it.
     */
    NotificationsPresenter presenter;

    @BindView(R.id.recyclerViewMessages) RecyclerView recyclerViewMessages;

    private NotificationsAdapter adapter;

    @Override
    public void showNotifications(MessagesResponse messagesResponse) {
        // onCreate creates the adapter before onStart starts any fetch, so the adapter is in place
        // when results arrive.
        adapter.setMessages(messagesResponse.messages);
    }

    @Override
    public void initViews() {
        ((Screen) getApplication()).uiComponent().inject(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menuIcon:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        ButterKnife.bind(this);

        adapter = new NotificationsAdapter();
        recyclerViewMessages.setAdapter(adapter);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewMessages.setLayoutManager(llm);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.attachView(this);
        // Each start fetches again, so returning to this screen reloads the list.
        presenter.loadMessages();
    }
}
