/*
 * Shows a blurred dialog where the user types a private message to an author whose id and name
 * arrive as fragment arguments. Views are bound in onCreateView, and the arguments are read and
 * the keyboard raised in onActivityCreated. The bound buttons lead either to cancelClicked, which
 * hides the keyboard and closes, or to sendClicked, which posts the text through the shared API
 * client and reports the outcome on a loading toast. The dialog closes as soon as the request is
 * sent, before any reply arrives.
 */
package com.ralvaro.android.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvaro.android.R;
import com.ralvaro.android.adapter.AuthorAdapter;
import com.ralvaro.android.api.Callback;
import com.ralvaro.android.api.PFApi;
import com.ralvaro.android.api.PFApiError;
import com.ralvaro.android.model.PFUser;
import com.ralvaro.android.toolbox.CGLogger;
import com.ralvaro.android.toolbox.StringOps;
import com.ralvaro.android.toolbox.TypefaceOps;
import com.ralvaro.android.toolbox.VisualOps;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.util.ArrayList;

import net.steamcrafted.loadtoast.LoadToast;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDialog extends BlurDialogFragment {

    @Bind(R.id.et_message)
    EditText et_message;
    @Bind(R.id.tv_header)
    TextView tv_header;

    View root;
    Context mCtx;

    public static final String KEY_ID = "key_id";
    public static final String KEY_NAME = "key_name";

    long authorId;
    String name;

    ArrayList<PFUser> list_followers;
    AuthorAdapter adp_followers;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.view_dialog_message, container, false);
        ButterKnife.bind(this, root);

        // The title bar is removed here, before the dialog's content view is attached, because a
        // window feature cannot be requested after that.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mCtx = getActivity();

        // Arguments must be set before the dialog is shown; a missing id reads as 0.
        authorId = getArguments().getLong(KEY_ID);
        name = getArguments().getString(KEY_NAME);

        tv_header.setText(name);

        et_message.requestFocus();
        VisualOps.showKeyboard(getActivity());

        TypefaceOps.setTypeface(TypefaceOps.REGULAR, mCtx, tv_header, et_message);
    }

    @OnClick(R.id.btn_cancel)
    public void cancelClicked() {

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The inflated root's window token tells the input manager which window's keyboard to
        // hide.
        imm.hideSoftInputFromWindow(root.getWindowToken(), 0);
        dismiss();

    }

    @OnClick(R.id.btn_send)
    public void sendClicked() {

        send();
    }

    private void send() {
        final String text = et_message.getText().toString();

        // Empty text does nothing: no request is made and the dialog stays open.
        if (!StringOps.isNullorEmpty(text)) {
            // The toast is tied to the activity, not the dialog, so it can keep showing the result
            // after the dismiss below.
            final LoadToast toast = new LoadToast(getActivity());
            toast.setText("Mesaj Gönderiliyor...");
            toast.show();

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(root.getWindowToken(), 0);

            PFApi.getInstance().sendMessage(authorId, text, new Callback() {
                @Override
                public void success(JSONObject response) {

                    CGLogger.i("SendMessage response: " + response);

                    try {
                        // A false SUCCESS flag swaps in the refusal text before entering the error
                        // state; a missing flag throws and also ends in the error state.
                        if (response.getBoolean("SUCCESS")) {
                            toast.success();
                        } else {
                            toast.setText("Sizi takip etmeyen kişilere yalnızca 1 mesaj atma hakkınız vardır.");
                            toast.error();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        toast.error();
                    }


                }

                @Override
                public void failure(PFApiError error) {
                    toast.error();
                }
            });

            dismiss();
        }
    }
}
