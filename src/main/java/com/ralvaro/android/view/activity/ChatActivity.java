/*
 * Shows a one-to-one chat with another user and keeps it current. onCreate reads the other user,
 * or just their id, from the intent extras and loads history through fetch; ChatAdapter renders
 * list_chat as sent or received rows through its activity reference. sendMessage appends a message
 * only once the server confirms it, and messageReceiver appends messages pushed by local broadcast
 * for this user. list_chat is the single store that fetch, refreshMessages, sendMessage,
 * messageReceiver and the adapter all read or change, and each change is followed by
 * notifyDataSetChanged. The options dialog toggles blocking and reports the other user.
 */
package com.ralvaro.android.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.ralvaro.android.R;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.app.PFApplication;
import com.ralvaro.android.model.PFMessage;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.toolbox.CGAnalytics;
import com.ralvaro.android.toolbox.CGDialogs;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.DateOps;
import com.ralvaro.android.toolbox.IntentTools;
import com.ralvaro.android.toolbox.PrefTools;
import com.ralvaro.android.toolbox.StringOps;
import com.ralvaro.android.toolbox.ThreadOps;
import com.ralvaro.android.toolbox.TypefaceOps;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;

public class ChatActivity extends Activity {

    //Bundle keys

    public static final String KEY_OTHERID = "other_id";
    /**
     * Holds a Serializable PFUser; when present it takes priority over KEY_OTHERID.
     */
    public static final String KEY_OTHER = "other";
    /**
     * Boolean extra; when true, back navigation opens BaseActivity instead of returning normally.
     */
    public static final String KEY_NOTIFICATIONTRAY = "tray";
    //context
    Context mCtx;
    //ui
    @Bind(R.id.lv_chat)
    ListView lv_chat;
    @Bind(R.id.btn_send)
    ImageButton btn_send;
    @Bind(R.id.et_message)
    EditText et_message;
    @Bind(R.id.tv_name)
    TextView tv_name;
    @Bind(R.id.pb_loading)
    ProgressBar pb_loading;
    @Bind(R.id.btn_options)
    ImageButton btn_options;
    //data
    ChatAdapter adp_chat;
    /**
     * fetch inserts each entry at index 0, while sends and broadcasts append at the end;
     * refreshMessages uses the id of entry 0 as its starting point.
     */
    ArrayList<PFMessage> list_chat;
    String otherAvatarUrl;
    /**
     * Stays -1 unless extras arrive; messageReceiver compares each broadcast's "from" against it.
     */
    long otherId = -1;

    //users
    PFUser currentUser,otherUser;

    /**
     * Starts false on every creation and changes only through the options dialog.
     */
    boolean isBlocked = false;
    boolean comingFromTray = false;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is registered in onCreate, so it is unregistered here to match.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        // The same slide pair is applied again in onBackPressed.
        overridePendingTransition(R.anim.slide_in_right,R.anim.hold);
        CGAnalytics.getInstance().screen("Chat");
        // Must follow setContentView so the views exist, and precede any use of the bound fields
        // such as lv_chat below.
        ButterKnife.bind(this);
        mCtx = this;
        // The list is created before the adapter because the adapter reads activity.list_chat for
        // its count.
        list_chat = new ArrayList<>();
        adp_chat = new ChatAdapter(this);
        lv_chat.setAdapter(adp_chat);
        // GcmIntentService sends "new_message" through the app's own LocalBroadcastManager, which
        // no other app can send to, on every API level.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,new IntentFilter(IntentTools.ACTION_NEWMESSAGE));
        btn_options.setImageDrawable(new IconicsDrawable(this)
                .icon(FontAwesome.Icon.faw_ellipsis_v)
                .color(Color.parseColor("#0091ff")).actionBar());
        // Without extras neither user is set and nothing is fetched.
        Bundle b = getIntent().getExtras();
        if(b!=null){
            currentUser = PFApplication.getInstance().getCurrentUser();
            // When only KEY_OTHERID is passed, otherUser is a stand-in with that id and no name or
            // avatar; only the KEY_OTHER path fully populates the screen.
            if(b.containsKey(KEY_OTHER)){
                otherUser = (PFUser) b.getSerializable(KEY_OTHER);
                otherId = otherUser.getId();
                CGLogger.i("Got user " + otherUser + ", populate");
                tv_name.setText(otherUser.getFullname());
            }
            else{
                CGLogger.i("No user, got id instead");
                otherId = b.getLong(KEY_OTHERID);
                otherUser = new PFUser(otherId, "", "");
            }
            // Resized with the "x128" option and read by every received row in getView.
            otherAvatarUrl = StringOps.getCloudfrontResizeLink(otherUser.getAvatarUrl(),"x128");
            // The flag is read only when the key is present, so it otherwise keeps its false
            // default.
            if(b.containsKey(KEY_NOTIFICATIONTRAY)){
                comingFromTray = b.getBoolean(KEY_NOTIFICATIONTRAY);
            }
           // Runs only after otherUser is set, since the request uses its id.
           fetch();
        }

        TypefaceOps.setTypeface(TypefaceOps.REGULAR,this,tv_name,et_message);
    }

    /**
     * Loads messages after those already shown. With a non-empty list it asks the server for
     * messages starting from the id of list_chat's first entry and appends them; with an empty
     * list it falls back to a full fetch.
     */
    private void refreshMessages(){
        pb_loading.setVisibility(View.VISIBLE);
        if(list_chat.size()>0){
            // The parsing runnable goes to ThreadOps first and the adapter refresh second.
            PFApi.getInstance().getMessagesStartFrom(list_chat.get(0).getId(),otherUser.getId(), new Callback() {
                @Override
                public void success(final JSONObject response) {
                    new ThreadOps().run(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                CGLogger.i("Messages response from last id is " + String.valueOf(response));
                                JSONArray arr_messages = response.getJSONArray("messages");
                                // A JSONException ends the loop early; messages parsed before it
                                // remain in list_chat.
                                for (int i = 0; i < arr_messages.length(); i++) {
                                    JSONObject jobj_message = arr_messages.getJSONObject(i);
                                    PFMessage message = new PFMessage(
                                            jobj_message.getLong("ID"),
                                            jobj_message.getLong("SENDERID"),
                                            jobj_message.getLong("RECIEVERID"),
                                            jobj_message.getString("MESSAGE"),
                                            DateOps.parseTZDate(jobj_message.getString("SENDDATE")),
                                            jobj_message.getBoolean("ISSEEN")
                                    );
                                    if (message != null) {
                                        list_chat.add(message);
                                    }
                                }
                            } catch (JSONException e) {
                            }
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            adp_chat.notifyDataSetChanged();
                            pb_loading.setVisibility(View.GONE);
                            // The send button is re-enabled only on this success path; failure
                            // only hides the spinner.
                            btn_send.setEnabled(true);
                        }
                    });
                }

                @Override
                public void failure(PFApiError error) {

                    // The list is left unchanged on failure and no toast is shown, unlike fetch.
                    pb_loading.setVisibility(View.GONE);
                }
            });
        }
        else{
            fetch();
        }
    }

    /**
     * Requests the full message history with otherUser and fills list_chat from the "messages"
     * array. Here the parsing runnable is ThreadOps' second argument, with null as the first.
     */
    private void fetch(){
        PFApi.getInstance().getMessages(otherUser.getId(), new Callback() {
            @Override
            public void success(final JSONObject response) {
                new ThreadOps().run(null, new Runnable() {
                    @Override
                    public void run() {
                        CGLogger.i("Messages response is " + String.valueOf(response));
                        try {
                            JSONArray arr_messages = response.getJSONArray("messages");
                            for (int i = 0; i < arr_messages.length(); i++) {
                                JSONObject jobj_message = arr_messages.getJSONObject(i);
                                PFMessage message = new PFMessage(
                                        jobj_message.getLong("ID"),
                                        jobj_message.getLong("SENDERID"),
                                        jobj_message.getLong("RECIEVERID"),
                                        jobj_message.getString("MESSAGE"),
                                        DateOps.parseTZDate(jobj_message.getString("SENDDATE")),
                                        jobj_message.getBoolean("ISSEEN")
                                );
                                // Inserting at index 0 reverses the array's order: a response [a,
                                // b, c] leaves list_chat as [c, b, a], plus anything it already
                                // held placed after them.
                                list_chat.add(0, message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        adp_chat.notifyDataSetChanged();
                        pb_loading.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void failure(PFApiError error) {
                pb_loading.setVisibility(View.GONE);
                // Failure leaves the list as it was and asks the user to retry.
                Toast.makeText(ChatActivity.this,getString(R.string.error_retry),Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick(R.id.tv_name)
    public void goToProfile(){
        Bundle bundle = new Bundle();
        // ProfileActivity receives the user id under the "id" key; showOptions builds the same
        // bundle.
        bundle.putLong("id",otherUser.getId());
        IntentTools.changeActivityWithExtras(ChatActivity.this,ProfileActivity.class,bundle);
    }

    @OnClick(R.id.btn_back)
    public void backClicked(){
        onBackPressed();
    }

    /**
     * Sends the field's text to otherUser. The field is cleared before the request and refilled on
     * failure, and on success a local PFMessage built from the server's MESSAGEID is appended.
     */
    @OnClick(R.id.btn_send)
    public void sendMessage(){
        final String  message = et_message.getText().toString();
        if (verify(message)) {
            et_message.setError(null);
            // Clearing first lets the failure path put the unsent text back.
            et_message.setText("");
            pb_loading.setVisibility(View.VISIBLE);
            PFApi.getInstance().sendMessage(otherUser.getId(), message, new Callback() {
                @Override
                public void success(JSONObject response) {
                    CGLogger.i("SendMessage response: " +response);
                    try {
                        pb_loading.setVisibility(View.GONE);
                        // SUCCESS false means the server refused the message; nothing is added and
                        // a fixed toast is shown.
                        if(response.getBoolean("SUCCESS")){
                            // currentUser is the sender, so getItemViewType returns 1 and the row
                            // uses the sent layout; the time is local and the message is marked
                            // seen.
                            list_chat.add(new PFMessage(
                                    response.getLong("MESSAGEID"),
                                    currentUser.getId(),
                                    otherUser.getId(),
                                    message,
                                    new Date(),
                                    true
                            ));
                            adp_chat.notifyDataSetChanged();
                        }
                        else{
                            Toast.makeText(ChatActivity.this,"Sizi takip etmeyen kişilere yalnızca 1 mesaj atabilirsiniz",Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void failure(PFApiError error) {

                    // The message was not sent, so it goes back into the field to be sent again.
                    pb_loading.setVisibility(View.GONE);
                    et_message.setText(message);
                    Toast.makeText(ChatActivity.this,getString(R.string.error_retry),Toast.LENGTH_SHORT).show();
                }
            });
        }
        else{
            // Empty input never reaches the server; the field shows an error instead.
            et_message.setError(getString(R.string.err_cant_be_empty));
        }
    }

    @OnClick(R.id.btn_options)
    public void showOptions(){
        // The second item's label follows the current isBlocked state.
        String str_block = isBlocked ? getString(R.string.t_unblock) : getString(R.string.t_block);
        String[] items = new String[]{getString(R.string.t_view_profile),str_block,getString(R.string.t_report)};
        CGDialogs.createListDialog(this, items, new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                // Cases follow the order of items: 0 profile, 1 block toggle, 2 report.
                switch (which){
                    case 0: // Open profile
                        Bundle b = new Bundle();
                        b.putLong("id",otherUser.getId());
                        IntentTools.changeActivityWithExtras(ChatActivity.this,ProfileActivity.class,b);
                        break;
                    case 1: //Block
                        // The flag flips and the toast shows before the request; with a null
                        // callback the result is not checked and the flag is not restored.
                        isBlocked = !isBlocked;
                        String msg = isBlocked ? getString(R.string.t_blocked) : getString(R.string.t_not_blocked);
                        Toast.makeText(ChatActivity.this,msg,Toast.LENGTH_SHORT).show();
                        PFApi.getInstance().blockAuthor(otherUser.getId(),isBlocked, null);
                        break;
                    case 2: //Report
                        Toast.makeText(ChatActivity.this,getString(R.string.t_reported),Toast.LENGTH_SHORT).show();
                        // The confirmation toast appears without waiting for the request.
                        PFApi.getInstance().reportAuthor(otherUser.getId(), null);
                        break;
                }
            }
        }).show();

    }

    /**
     * Returns true only when StringOps.isNullorEmpty reports the text as neither null nor empty.
     */
    private boolean verify(String message){
        return !StringOps.isNullorEmpty(message);
    }

    /**
     * Reads all of its data through the activity reference: list_chat for rows, currentUser to
     * pick the row type, otherAvatarUrl and mCtx for inflating and filling rows.
     */
    class ChatAdapter extends BaseAdapter {
        final ChatActivity activity;

        ChatAdapter(ChatActivity activity){
            super();
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.list_chat.size();
        }

        @Override
        public Object getItem(int position) {
            return activity.list_chat.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids move when entries are inserted at index 0.
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two types let the ListView hand getView only recycled rows of the matching layout,
            // which the null check below depends on.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            PFMessage message = (PFMessage)getItem(position);
            // Equal ids mean a sent message; every other sender is treated as the other user.
            if(message.getSenderId() ==activity.currentUser.getId())
                return 1; // SENDER
            else
                return 0;// RECEIVER
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            // A recycled view is reused as is and only refilled below.
            if(convertView==null){
                switch (type){
                    case 0: // RECEIVER
                        convertView = LayoutInflater.from(activity.mCtx).inflate(R.layout.row_receive, parent, false);
                        break;
                    case 1:// SENDER
                        convertView = LayoutInflater.from(activity.mCtx).inflate(R.layout.row_send, parent, false);
                        break;
                }
            }
            PFMessage message = (PFMessage)getItem(position);

            switch (type) {
                case 0:// RECEIVER
                    TextView tv_receive = (TextView) convertView.findViewById(R.id.tv_receive);
                    TextView tv_receive_date = (TextView) convertView.findViewById(R.id.tv_receive_date);
                    SimpleDraweeView iv_sender = (SimpleDraweeView) convertView.findViewById(R.id.iv_sender);
                    tv_receive.setText(message.getMessage());
                    // One avatar serves every received row because the chat has a single other
                    // participant.
                    iv_sender.setImageURI(Uri.parse(activity.otherAvatarUrl));
                    tv_receive_date.setText(DateOps.getHourOnly(message.getSent()));
                    // Unseen received messages are set in bold, seen ones in regular type.
                    if(message.isSeen()) TypefaceOps.setTypeface(TypefaceOps.REGULAR,activity.mCtx,tv_receive);
                    else TypefaceOps.setTypeface(TypefaceOps.BOLD,activity.mCtx,tv_receive);
                    break;
                case 1:// SENDER
                    TextView tv_send = (TextView) convertView.findViewById(R.id.tv_send);
                    TextView tv_send_date = (TextView) convertView.findViewById(R.id.tv_send_date);
                    tv_send.setText(message.getMessage());
                    tv_send_date.setText(DateOps.getHourOnly(message.getSent()));
                    break;
            }
            return convertView;
        }
    }

    @Override
    public void onBackPressed() {
        // A normal back press returns to the previous screen; from the notification tray it opens
        // BaseActivity instead.
        if(!comingFromTray){
            super.onBackPressed();
        }
        else{
            IntentTools.changeActivity(this,BaseActivity.class,true);
        }
        // Runs in both branches, after the navigation call.
        overridePendingTransition(R.anim.slide_in_right, R.anim.hold);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy. It handles only broadcasts whose
     * "from" equals otherId; for a match it builds a PFMessage from otherUser to the current user
     * with "id" and "content", appends it to list_chat, refreshes the adapter and calls
     * PrefTools.decrementMessages once.
     */
    BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            CGLogger.i("Receiver recived the intent, refreshing messages");
            Bundle b = intent.getExtras();
            // getLong returns 0 when "from" is absent, so such a broadcast cannot match the
            // default otherId of -1.
            if(b.getLong("from")==otherId){
                PFMessage message = new PFMessage(
                        b.getLong("id"),
                        otherUser,
                        PFApplication.getInstance().getCurrentUser(),
                        b.getString("content"),
                        new Date(),
                        new Date()
                );
                if (message != null) {
                    list_chat.add(message);
                    // runOnUiThread runs the refresh at once when called on the main thread and
                    // posts it otherwise.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adp_chat.notifyDataSetChanged();
                        }
                    });
                }
                PrefTools.decrementMessages();
            }
        }
    };
}
