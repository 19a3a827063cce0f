package com.LorvoVia.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.bean.game.Auto_GameBean;
import com.LorvoVia.sdk.helper.Auto_AppHelper;
import com.LorvoVia.sdk.helper.Auto_FileHelper;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.view.Auto_GameView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Auto_GameActivity extends Auto_ActionbarBaseActivity {

    private static final int DOWN_START = 1;
    private static final int DOWN_FINISH = 2;
    static final long DOWN_TIME_OUT = 180000L;

    private static final int MESSAGE_DOWN_LOAD = 1;
    private static final int MESSAGE_DOWN_SUCCESS = 2;
    private static final int MESSAGE_DOWN_START = 0;
    private static final int MESSAGE_DOWN_PAUSE = 3;
    private static final int MESSAGE_DOWN_ERROR = 4;
    private static final int MESSAGE_DOWN_SPEED = 5;
    private static final int MESSAGE_DOWN_NO_STORAGE = 6;
    private static final int MESSAGE_DOWN_TIME_OUT = 7;

    private static final int MAX_DOWN_THREAD = 1;
    private Auto_GameBean data;
    static RelativeLayout game_ly;
    static ProgressBar game_pg;
    static Button game_btn;
    static TextView game_speed;
    static TextView game_size;
    private static TextView game_info;
    static String mUrl;
    static Auto_GameActivity$myHandler handler;
    static Context mContext;

    private int mState;
    private int pos;

    //判断文件是否已存在
    static boolean isFileExist(String fileUrl){
        String filename = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        String path = Auto_FileHelper.getAppDownLoadDirForRoot() + filename;
        File f = new File(path);
        if (f.exists()) {
            return true;
        }
        return false;
    }
    //上传下载个数
    static void uploadGameDownNum(final String gameId,final int down){
      new Thread() {
          public void run() {
              HashMap<String, Object> params = new HashMap<String, Object>();
              params.put("mid", 1021);
              params.put("gameid", gameId);
              params.put("down", down);
              Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), params);
          }
      }.start();
    }

    public static void exitDownLoad() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected View inflateMenuView() {
        Intent intent = getIntent();
        Parcelable gamebean = intent.getParcelableExtra("game");
        if (gamebean != null && gamebean instanceof Auto_GameBean) {
            data = (Auto_GameBean) gamebean;
            pos = getIntent().getIntExtra("pos", 0);
            setTitlebarTitle(data.getGameName());
            game_info.setText(data.getGameInfo());
        }
        hideTitlebarTitle(false);
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
         setContentView(Auto_ResourceUtils.getLayoutResId(mContext,"auto_game_activity"));
        game_info = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_game_info"));
        game_btn = (Button) findViewById(Auto_ResourceUtils.getIdsResId(mContext,"auto_id_game_btn"));
        game_pg = (ProgressBar) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_game_pg"));
        game_ly = (RelativeLayout) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_game_ly"));
        game_speed = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_down_speed"));
        game_size = (TextView) findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_down_size"));
        handler = new Auto_GameActivity$myHandler(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mUrl = data.getGameDownURL();
        if (Auto_AppHelper.isAppInstalled(mContext, data.getGamePkg())) {
            data.setGameState(3);
        } else {
            if (isFileExist(data.getGameDownURL() )){
                 data.setGameState(2);
            }else{
                data.setGameState(0);
            }
        }
        mState = data.getGameState();
        if (mState == 0) {
            if (Auto_GameView.downloaders.get(data.getGameDownURL()) == null) {
                game_btn.setText("下载");
            } else {
                game_ly.setVisibility(View.VISIBLE);
                game_btn.setVisibility(View.GONE);
            }
        }else if (mState == 2) {
            game_btn.setText("安装");
            game_ly.setVisibility(View.GONE);
            game_btn.setVisibility(View.VISIBLE);
        }else if (mState == 3) {
            game_btn.setText("打开");
            game_ly.setVisibility(View.GONE);
            game_btn.setVisibility(View.VISIBLE);
        }
    
        Auto_GameActivity$MyDownLoadClick btmListener= new Auto_GameActivity$MyDownLoadClick(mContext, data, pos);
        game_btn.setOnClickListener(btmListener);
    }
    
    @Override
    protected void onTitlebarBackIconClick(View view) {
        finish();
    }
}
