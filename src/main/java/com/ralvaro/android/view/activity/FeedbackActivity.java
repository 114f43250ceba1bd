/*
 * Lets the user pick a feedback type from a spinner, write a message, and send both through PFApi.
 * The activity finishes once the request succeeds or fails. ButterKnife binds the spinner, button
 * and message field after the layout is set, and sendClicked depends on those bound fields. Both
 * the back key and the action bar's home button go through onBackPressed, which plays the same
 * transition used on entry.
 */
package com.ralvaro.android.view.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvaro.android.R;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.toolbox.StringOps;

import net.steamcrafted.loadtoast.LoadToast;

import org.json.JSONObject;


public class FeedbackActivity extends AppCompatActivity {

    @Bind(R.id.sp_types)
    Spinner mSpinner;
    @Bind(R.id.btn_send)
    Button btn_send;
    @Bind(R.id.et_message)
    EditText et_message;




    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.in_el,R.anim.out_er);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This animation pair is also applied in onBackPressed, so entering and leaving the screen
        // animate alike.
        overridePendingTransition(R.anim.in_el,R.anim.out_er);

        setContentView(R.layout.activity_feedback);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.feedback));
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnVal;
        switch (item.getItemId()) {
            // Home is sent through onBackPressed so the exit animation plays, and true marks the
            // item as handled.
            case android.R.id.home:
                onBackPressed();
                returnVal = true;
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
                break;
        }
        return returnVal;
    }


    @OnClick(R.id.btn_send)
    public void sendClicked(){
        String message = et_message.getText().toString();
        // An empty message sends nothing and only flags the field; a non-empty one first clears
        // any earlier error.
        if(!StringOps.isNullorEmpty(message)) {
            et_message.setError(null);
            final LoadToast toast = new LoadToast(this);
            toast.setText(getString(R.string.sending));
            toast.show();
            // The selected spinner item is cast to String, so the spinner's adapter must hold
            // strings.
            PFApi.getInstance().sendFeedback((String) mSpinner.getSelectedItem(), message, new Callback() {
                @Override
                public void success(JSONObject response) {
                    // Success and failure both close the screen; only the toast state shows which
                    // one happened.
                    toast.success();
                    finish();
                }

                @Override
                public void failure(PFApiError error) {
                    toast.error();
                    finish();
                }
            });
        }else{
            et_message.setError(getString(R.string.specifymsg));
        }

    }
}
