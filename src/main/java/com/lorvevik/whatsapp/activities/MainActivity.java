package com.lorvevik.whatsapp.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvevik.whatsapp.models.realm.RealmConversation;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

// The chat list: one row per stored conversation, with its unread count.
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> rows = new ArrayList<>();
        try (Realm realm = Realm.getDefaultInstance()) {
            for (RealmConversation conversation : realm.where(RealmConversation.class).findAll()) {
                rows.add(conversation.getConversationName() + " (" + conversation.getNotReadedMessages() + ")");
            }
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(listView);
    }
}
