/*
 * Composes a message to one user and sends it to the server, using the receiver id and name from
 * the launching intent and the sender id, nickname and game id from preferences. The send button
 * trims and filters the text, refuses empty content, then posts a request with a freshly generated
 * index while a spinner shows. On server success, the same content and index are saved as a local
 * record and the screen closes. On error, the button is enabled again and a failure tip appears,
 * with nothing stored.
 */
package com.LorvoVia.sdk.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.LorvoVia.sdk.bean.email.Auto_EmailBean;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_email;
import com.LorvoVia.sdk.dialog.Auto_c_my_dialog;
import com.LorvoVia.sdk.helper.Auto_PhoneHelper;
import com.LorvoVia.sdk.helper.Auto_ServerTimeHelper;
import com.LorvoVia.sdk.helper.Auto_StringFilterHelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.Auto_WindowHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import java.util.HashMap;

public class Auto_EmailSendActivity extends Auto_ActionbarBaseActivity {
    EditText email_content_edit;
    /**
     * Holds the trimmed, filtered text from the last click; the success callback reads it, so the
     * stored record matches what was posted.
     */
    String email_content;
    Button email_send_btn;
    String receiver_id, receiver_name;
    String user_id, user_name;
    String game_id;
    Context mContext;


    private void initData() {
        receiver_id = getIntent().getStringExtra("id");
        receiver_name = getIntent().getStringExtra("name");
        // Falls back to "0" when no user id is stored; the same default applies to the nickname
        // below.
        user_id = Auto_PreferencesUtils.getStringValue(mContext, "user_id", "0");
        user_name = Auto_PreferencesUtils.getStringValue(mContext, "user_nickname", "0");
        game_id = Auto_UserHelper.getGameId(mContext);
    }

    private void initView() {
        email_content_edit = (EditText) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_content_edit"));
        email_send_btn = (Button) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_email_send_btn"));
        email_send_btn.setOnClickListener(myOnClickListener);

        email_content_edit.setFocusableInTouchMode(true);
        email_content_edit.setFocusable(true);
        email_content_edit.requestFocus();

    }


    @Override
    protected View inflateMenuView() {
        this.setTitlebarTitle("TO:" + receiver_name);
        this.hideTitlebarTitle(false);
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mContext = this;
        setContentView(Auto_ResourceUtils.getLayoutResId(mContext, "auto_email_send_activity"));
        initView();
        initData();
    }

    @Override
    protected void onTitlebarBackIconClick(View v) {
        finish();
    }

    private View.OnClickListener myOnClickListener = new View.OnClickListener() {

        public void onClick(View v) {
            email_content = email_content_edit.getText().toString().trim();
            // Filtering happens after trimming, so input that the filter reduces to nothing also
            // gets the empty-content prompt.
            email_content = Auto_StringFilterHelper.getInstance().matcher(email_content);
            if (email_content.length() == 0) {
                Auto_WindowHelper.showTips(mContext, getResources().getString(Auto_ResourceUtils.getStringResId(mContext, "auto_email_content_prompt")));
                return;
            } else if (email_content.length() > 0) {


                final Auto_c_my_dialog weakSpinnerDialog = Auto_c_my_dialog.getWeakSpinnerDialog(mContext);
                weakSpinnerDialog.show();
                // Disabled while the request is pending so repeated taps cannot post duplicates;
                // both callbacks enable it again.
                email_send_btn.setEnabled(false);
                HashMap<String, Object> elmap = new HashMap<String, Object>();
                elmap.put("mid", 1010);
                elmap.put("gameid", game_id);
                elmap.put("send_user", user_id);
                elmap.put("email_content", email_content);
                elmap.put("usercode", receiver_id);

                // One id is generated per send and used both in the request and as the local
                // record's index, linking the stored copy to the message sent.
                final String indexId = Auto_PhoneHelper.uuidCreate();
                elmap.put("indexid", indexId);
                elmap.put("qindex", "0");

                // Both callbacks capture the spinner, the index and the content as they were at
                // click time.
                Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), elmap, new Auto_IHttpClientPost() {
                    public void hcpoError(String error) {
                        AUTODEBUG.d("Auto_EmailActivity", "hcpoError pa=" + error);
                        if ((weakSpinnerDialog != null) && (weakSpinnerDialog.isShowing())) {
                            weakSpinnerDialog.dismiss();
                        }
                        email_send_btn.setEnabled(true);
                        Auto_WindowHelper.showTips(mContext, getResources().getString(Auto_ResourceUtils.getStringResId(mContext, "auto_email_send_fail")));

                    }

                    // The local record is written only on this path, after the server accepts the
                    // message.
                    public void hcpoOk(String result) {
                        Auto_WindowHelper.showTips(mContext, getResources().getString(Auto_ResourceUtils.getStringResId(mContext, "auto_email_send_success")));
                        Auto_EmailBean email = new Auto_EmailBean();
                        email.setGameId(game_id);
                        email.setReceiverId(receiver_id);
                        email.setReceivername(receiver_name);
                        email.setSenderId(user_id);
                        email.setSenderName(user_name);
                        email.setEmailIndex(indexId);
                        // The send time comes from the server-time helper rather than from the
                        // device clock.
                        email.setSendTime(Auto_ServerTimeHelper.getInstance(mContext).getServerTimeInMillis());
                        email.setReplyIndex("0");
                        email.setEmailType(1);
                        email.setEmailContent(email_content);
                        // The sender's own copy is stored already marked read.
                        email.setIsread(1);
                        Auto_c_db_help_email.addEmail(mContext, email);

                        if ((weakSpinnerDialog != null) && (weakSpinnerDialog.isShowing())) {
                            weakSpinnerDialog.dismiss();
                        }
                        email_send_btn.setEnabled(true);
                        // Closing here returns the user to the screen that opened the composer.
                        finish();
                    }
                });
            }
        }
    };


}
