/*
 * Shows a home screen with a rotating strip of notice pages and a small set of game entries, each
 * filled first from a local database and then refreshed by a server post. Both kinds of data
 * follow the same path: the server callback stores new rows, trims the table to a fixed maximum
 * and reloads the view from the database through the matching ...ListformData method. Touches come
 * in through a listener registered with the host activity, which passes them to a GestureDetector.
 * Flings and taps count only inside window bounds measured from the notice layout and kept in
 * static fields. Static flags stop a second request of the same kind from starting while one is
 * pending, and preferences hold the last update times, the shown notice index and whether the game
 * section is visible.
 */
package com.LorvoVia.sdk.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorvoVia.sdk.activity.Auto_HomeActivity;
import com.LorvoVia.sdk.activity.Auto_NoticeActivity;
import com.LorvoVia.sdk.bean.game.Auto_GameBean;
import com.LorvoVia.sdk.bean.notice.Auto_NoticeBean;
import com.LorvoVia.sdk.callback.Auto_IHttpClientPost;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_game;
import com.LorvoVia.sdk.db.dao.Auto_c_db_help_notice;
import com.LorvoVia.sdk.helper.Auto_UrlHelper;
import com.LorvoVia.sdk.helper.Auto_UserHelper;
import com.LorvoVia.sdk.helper.http.Auto_HttpClientEx;
import com.LorvoVia.sdk.helper.http.Auto_JsonParseHelper;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;
import com.LorvoVia.sdk.view.Auto_DotView;
import com.LorvoVia.sdk.view.Auto_GameView;
import com.LorvoVia.sdk.view.Auto_ViewFlipper;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class Auto_HomeFragment extends Auto_BaseMenuFragment {

    static final String TAG = Auto_HomeFragment.class.getSimpleName();

    Context mContext;
    
    RelativeLayout notice_ly;
    Auto_ViewFlipper viewflipper;
    private Auto_DotView dotView;
    Auto_GameView gameView;
    ProgressBar notice_pg,game_pg;
    
    private DisplayImageOptions options_notice;

    /**
     * Caps both the number of notice pages inflated into the flipper and the number of notice rows
     * kept after a server sync.
     */
    private final int MAX_NOTICE_NUM = 6;
    /**
     * Caps the game slots filled in the game view and the game rows kept after a server sync.
     */
    private final int MAX_GAME_NUM = 3;
    
    /**
     * Replaced by the database result on each reload; flipper child n shows element n, and a tap
     * relies on that to pick the notice to open.
     */
    ArrayList noticeList;
    private ArrayList gameList;

    private RelativeLayout game_ly;
    /**
     * Read from the "game_is_visible" preference, defaulting to true; when false the game section
     * is hidden and no game request is sent.
     */
    private boolean game_is_visible;
    
	//Detect notice clicking and sliding
    GestureDetector detector;
    /**
     * Window coordinates of the notice layout, static so every instance shares them; zero means
     * not yet measured, which getCoordinate checks and onDestroy restores.
     */
    static float x_min,x_max,y_min,y_max;
	private Auto_HomeActivity mActivity;
	private Auto_HomeActivity.MyOnTouchListener myOnTouchListener;
    
    /**
     * Only onFling and onSingleTapUp do work; the other callbacks return false or do nothing.
     */
    private GestureDetector.OnGestureListener myGestureListener = new GestureDetector.OnGestureListener() {
		
		public boolean onDown(MotionEvent e) {
			return false;
		}
		
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// A single page has nothing to swipe to, so flings need at least two notices, and they
			// must start inside the measured notice bounds.
			if(noticeList!=null&&noticeList.size()>1){
				//only flings starting inside the notice area
				if(e1.getX()>x_min&&e1.getX()<x_max&&e1.getY()>y_min&&e1.getY()<y_max){

					// Auto flipping is stopped so its timer does not move the page during the
					// manual change; it is restarted below with a fresh 5000 ms interval.
					viewflipper.stopFlipping();

					// left <- right
					if(e1.getX()-e2.getX()>120){
						viewflipper.setOutAnimation(mContext, Auto_ResourceUtils.getAnimResId(mContext, "auto_notice_out_rightleft"));
						viewflipper.setInAnimation(mContext, Auto_ResourceUtils.getAnimResId(mContext, "auto_notice_in_rightleft"));
						// Going forward from the last page wraps to the first: with 4 notices and
						// page 3 shown, index 3 equals size minus 1, so page 0 is shown.
						if(viewflipper.getDisplayedChild()<noticeList.size()-1){
							viewflipper.showNext();
						}else if(viewflipper.getDisplayedChild() == noticeList.size()-1){
							viewflipper.setDisplayedChild(0);
						}
					}
					// left -> right
					else if(e1.getX()-e2.getX()<-120){
						viewflipper.setOutAnimation(mContext, Auto_ResourceUtils.getAnimResId(mContext, "auto_notice_out_leftright"));
						viewflipper.setInAnimation(mContext, Auto_ResourceUtils.getAnimResId(mContext, "auto_notice_in_leftright"));
						
						// Going back from page 0 wraps to the last page, index size minus 1.
						if(viewflipper.getDisplayedChild()>0){
							viewflipper.showPrevious();
						}else if(viewflipper.getDisplayedChild() == 0){
							viewflipper.setDisplayedChild(noticeList.size()-1);
						}
					}
					//save the dot position
					Auto_PreferencesUtils.setInt(mContext, "notice_tab", viewflipper.getDisplayedChild());

					//reset the autostart
					viewflipper.setFlipInterval(5000);
					// The saved index lets the next reload in getNoticeListformData open on the
					// page the user swiped to.
					viewflipper.setAutoStart(true);
					viewflipper.startFlipping();
				}
			}
			//return true to interrupt the onTouchEvent
			return true;
		}

		public void onLongPress(MotionEvent e) {
			
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return false;
		}

		public void onShowPress(MotionEvent e) {
			
		}

		public boolean onSingleTapUp(MotionEvent e) {
			
			// With no notices the flipper holds only the placeholder page, so a tap there opens
			// nothing.
			if(noticeList!=null&&noticeList.size()>0){
				if(e.getX()>x_min&&e.getX()<x_max&&e.getY()>y_min&&e.getY()<y_max){

					//open the displayed notice
					Auto_NoticeBean bean_notice;
					// The displayed child index is used directly as the list index; this holds
					// because pages are added in list order starting at 0.
					bean_notice = (Auto_NoticeBean) noticeList.get(viewflipper.getDisplayedChild());
					Intent intent = new Intent(mContext,Auto_NoticeActivity.class);
					intent.putExtra("notice", bean_notice);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					//save the dot position
					Auto_PreferencesUtils.setInt(mContext, "notice_tab", viewflipper.getDisplayedChild());
					startActivity(intent);
				}
			}
			// Returning false leaves the tap unconsumed by this listener.
			return false;
		}
		
	};

    /**
     * The listener only forwards events to detector, which initView creates in the same call that
     * registers this listener with the activity; until then detector is null.
     */
    public Auto_HomeFragment() {
    	
    	myOnTouchListener = new Auto_HomeActivity.MyOnTouchListener() {
			
			@Override
			public boolean onTouch(MotionEvent event) {
				return detector.onTouchEvent(event);
			}
		};
		
		
	}
    
    /**
     * Measuring is posted to the layout's queue so it runs after a layout pass, when getWidth and
     * getHeight give real sizes.
     */
    private void getCoordinate() {
        if (notice_ly != null) {
            notice_ly.post(new Runnable() {
                @Override
                public void run() {
                    // Measured only while the bounds are unset. Example: location (40, 200) with
                    // size 640 by 320 gives x between 40 and 680 and y between 200 and 520; points
                    // exactly on an edge fall outside because the gesture checks are strict.
                    if (x_min == 0 || y_min == 0) {
                        int[] location = new int[2];
                        notice_ly.getLocationInWindow(location);
                        int width = notice_ly.getWidth();
                        int height = notice_ly.getHeight();
                        x_min = location[0];
                        x_max = x_min + width;
                        y_min = location[1];
                        y_max = y_min + height;
                    }
                }
            });
        }
    }

    final void getGameListformData() {
        int i;
        if (gameList != null) {
            gameList.clear();
        }
        // The list is replaced by a fresh database read on every call, so the view never mixes old
        // and new rows.
        gameList = Auto_c_db_help_game.getGame(mContext);
        
        // The spinner is swapped for the game view whatever the database holds.
        if(game_pg!=null && gameView!=null){
            game_pg.setVisibility(View.GONE);
            gameView.setVisibility(View.VISIBLE);
        }
        
        if (gameList.size() > 0) {
        	if(gameView!=null){
                // The count is the full list size, but at most MAX_GAME_NUM slots are filled: with
                // 5 stored games the count is 5 and only slots 0 to 2 get data.
                gameView.setGameCount(gameList.size());
                
                for (i = 0; i < gameList.size() && i < MAX_GAME_NUM; i++) {
                    Auto_GameBean bean = (Auto_GameBean) gameList.get(i);
                    gameView.setGameData(bean, i);
                }
        	}
        } else {
        	if(gameView!=null){
            	// With no stored games the view gets one slot with a null bean.
            	gameView.setGameCount(1);
            	gameView.setGameData(null, 0);
        	}
        }
    }

    /**
     * Shared by all instances; set while a game request is pending and cleared in both callbacks,
     * so repeated onResume calls send at most one game request at a time.
     */
    static boolean game_server_is_run = false;

    private void getGamefromServer() {
        if (!game_server_is_run) {
            game_server_is_run = true;

            // Starts as "0" before any successful sync; after a reply it holds the first returned
            // game's update time and is sent as updateTime.
            String tempUpdateTime = Auto_PreferencesUtils.getStringValue(
                    mContext, "game_updatetime", "0");

            HashMap item = new HashMap();
            item.put("mid", 1015);
            item.put("gameid", Auto_UserHelper.getGameId(mContext));
            item.put("updateTime", tempUpdateTime);
            Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), item,
                    new Auto_IHttpClientPost() {
                        @Override
                        public void hcpoError(String error) {
                            AUTODEBUG.d(TAG,
                                    "getGamefromServer hcpoError paramString="
                                            + error);
                            // On failure the view falls back to whatever the database already
                            // holds.
                            getGameListformData();
                            game_server_is_run = false;
                        }

                        @Override
                        public void hcpoOk(String result) {
                            try {
                                JSONObject jsonObject;
                                // The reply must parse to an array whose first element is an
                                // object with a "path" string and a "gameinfo" array; a missing
                                // key throws JSONException and ends in the catch block.
                                jsonObject = (JSONObject) Auto_JsonParseHelper
                                        .parse(result)[0];
                                String iconPath = jsonObject.getString("path");
                                JSONArray jsonArray;
                                jsonArray = jsonObject.getJSONArray("gameinfo");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject gameInfoObject;
                                        gameInfoObject = (JSONObject) jsonArray
                                                .get(i);
                                        Auto_GameBean bean = new Auto_GameBean(
                                                gameInfoObject);
                                        // Every bean gets the single path from the top of the
                                        // reply.
                                        bean.setGameIconPath(iconPath);
                                        // Only the first game's update time is saved, so the order
                                        // of the server array decides what is sent next time.
                                        if (i == 0) {
                                            Auto_PreferencesUtils
                                                    .setString(
                                                            mContext,
                                                            "game_updatetime",
                                                            bean.getGameUpdateTime());
                                        }
                                        // insert the game bean into the sql if it is not there yet
                                        if (Auto_c_db_help_game
                                                .queryGameID(mContext,
                                                        bean.getGameId()) == 0) { // add
                                            Auto_c_db_help_game.addGame(
                                                    mContext, bean);
                                        }
                                    }
                                    // After inserting, the rows above MAX_GAME_NUM are passed for
                                    // deletion: 5 stored gives deleteGameNum with 2.
                                    int tempGameCount = Auto_c_db_help_game
                                            .queryCountGame(mContext,Auto_UserHelper.getGameId(mContext));
                                    if (tempGameCount > MAX_GAME_NUM) {
                                        Auto_c_db_help_game.deleteGameNum(
                                                mContext, tempGameCount
                                                        - MAX_GAME_NUM);
                                    }
                                    getGameListformData();
                                } else {
                                    // An empty array leaves the database untouched and only swaps
                                    // the spinner for the game view, which already shows local
                                    // data.
                                    if (game_pg != null && gameView != null) {
                                        game_pg.setVisibility(View.GONE);
                                        gameView.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                AUTODEBUG.d(TAG,
                                        "getGamefromServer JSONException "
                                                + e.toString());
                                getGameListformData();
                            }
                            // Cleared after the reload so a later call can start a new request.
                            game_server_is_run = false;
                        }
                    });
        }
    }

    /**
     * Rebuilds every notice page from the database. Old pages must be removed first, because
     * setDataforNotice inserts at index 0, 1, 2 and so on, and ViewGroup.addView throws when the
     * index is past the child count.
     */
    final void getNoticeListformData() {
        int i;
        if (noticeList != null) {
            noticeList.clear();
        }
        if (viewflipper != null) {
            viewflipper.removeAllViews();
        }
        noticeList = Auto_c_db_help_notice.getNotice(mContext);
        
        if(notice_pg != null && notice_ly != null){
            notice_pg.setVisibility(View.GONE);
            notice_ly.setVisibility(View.VISIBLE);
        }
        
        if (noticeList.size() > 0) {
            // Bounds are measured only when there are real notices that can be tapped or swiped.
            getCoordinate();
            if (dotView != null) {
                dotView.setDotCount(noticeList.size());
            }
            // At most MAX_NOTICE_NUM pages are inflated, even when the list is longer.
            for (i = 0; i < noticeList.size() && i < MAX_NOTICE_NUM; i++) {
                Auto_NoticeBean bean = (Auto_NoticeBean) noticeList.get(i);
                setDataforNotice(bean.getNoticeIamgeUrl(),
                        bean.getNoticeTitle(), i);
            }
            if (viewflipper != null) {
                if (viewflipper.getChildCount() > 0) {
                    // The saved "notice_tab" index is restored only with several pages; a single
                    // page always starts at 0.
                    if (viewflipper.getChildCount() == 1) {
                        i = 0;
                    } else {
                        // load the last tab
                        i = Auto_PreferencesUtils.getIntValue(mContext,
                                "notice_tab", 0);
                    }
                    // Animations are cleared before jumping to the restored page so the jump is
                    // not animated, then set again for the automatic flips.
                    viewflipper.setInAnimation(null);
                    viewflipper.setOutAnimation(null);
                    viewflipper.setDisplayedChild(i);

                    // Automatic flipping every 5000 ms runs only with two or more pages.
                    if (viewflipper.getChildCount() > 1) {
                        //set animation ease
                        viewflipper.setFlipInterval(5000);
                        viewflipper.setOutAnimation(mContext, Auto_ResourceUtils.getAnimResId(mContext, "auto_notice_out_leftright"));
                        viewflipper.setInAnimation(mContext, Auto_ResourceUtils.getAnimResId(mContext, "auto_notice_in_leftright"));
                        viewflipper.setAutoStart(true);
                        viewflipper.startFlipping();
                    }
                }
            }
        } else {
            if (dotView != null) {
                dotView.setDotCount(1);
            }
            // Empty database: one placeholder page with the default image and a fixed title, and a
            // single dot.
            setDataforNotice(null, "暂时没有公告", 0);
            if (viewflipper != null) {
                viewflipper.setDisplayedChild(0);
            }
        }
    }

    /**
     * Same guard as for games: set while a notice request is pending and cleared in both
     * callbacks.
     */
    static boolean notice_server_is_run = false;

    private void getNoticefromServer() {
        if (!notice_server_is_run) {
            notice_server_is_run = true;
            // Final so the callback can use the same game id for every query, update and delete.
            final String tempGameId = Auto_UserHelper.getGameId(mContext);
            String tempUpdateTime = Auto_PreferencesUtils.getStringValue(
                    mContext, "notice_updatetime", "0");

            HashMap item = new HashMap();
            item.put("mid", 1008);
            item.put("gameid", tempGameId);
            item.put("updateTime", tempUpdateTime);
            Auto_HttpClientEx.hcPost(Auto_UrlHelper.GetServerUrl(), item,
                    new Auto_IHttpClientPost() {
                        @Override
                        public void hcpoError(String error) {
                            AUTODEBUG.d(TAG,
                                    "getNoticefromServer hcpoError paramString="
                                            + error);
                            getNoticeListformData();
                            notice_server_is_run = false;
                        }

                        @Override
                        public void hcpoOk(String result) {
                            try {
                                JSONObject jsonObject;
                                // The reply must parse to an array whose first element holds a
                                // "hotNotice_info" array; a missing key ends in the catch block,
                                // which reloads from the database.
                                jsonObject = (JSONObject) Auto_JsonParseHelper.parse(result)[0];
                                JSONArray jsonArray;
                                jsonArray = jsonObject.getJSONArray("hotNotice_info");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject noticeInfoObject;
                                        noticeInfoObject = (JSONObject) jsonArray.get(i);
                                        Auto_NoticeBean bean = new Auto_NoticeBean(
                                                noticeInfoObject);
                                        // Only the first notice's update time is saved and sent as
                                        // updateTime on the next request.
                                        if (i == 0) {
                                            Auto_PreferencesUtils
                                                    .setString(
                                                            mContext,
                                                            "notice_updatetime",
                                                            bean.getNoticeUpdateTime());
                                        }
                                        // insert,update or delete the eventsbean to the sql
                                        if (Auto_c_db_help_notice.queryNotice(mContext,tempGameId,bean.getNoticeID()) == 0) { // add
                                            Auto_c_db_help_notice.addNotice(mContext, bean);
                                        }
                                        
                                        // Whether or not a row was just inserted, getisDelete
                                        // decides the next step: 1 rewrites the stored row from
                                        // the bean, 0 deletes it and resets the saved page index
                                        // to 0 so the next reload starts on the first page, and
                                        // any other value leaves the row as it is.
                                        if (bean.getisDelete() == 1) { // update
                                            Auto_c_db_help_notice.updateNotice(
                                                    mContext, tempGameId,
                                                    bean.getNoticeID(), bean);
                                        } else if (bean.getisDelete() == 0) { // delete
                                            Auto_c_db_help_notice.deleteNotice(
                                                    mContext, tempGameId,
                                                    bean.getNoticeID());
                                            Auto_PreferencesUtils.setInt(mContext, "notice_tab", 0);
                                        }
                                    }
                                    // delete the last events if more than MAX_NOTICE_NUM
                                    int tempNoticeCount = Auto_c_db_help_notice.queryCountNotice(mContext,tempGameId);
                                    
                                    // Rows above MAX_NOTICE_NUM are passed for deletion: 9 stored
                                    // gives deleteNoticeNum with 3.
                                    if (tempNoticeCount > MAX_NOTICE_NUM) {
                                        Auto_c_db_help_notice.deleteNoticeNum(
                                                mContext, tempGameId,
                                                tempNoticeCount
                                                        - MAX_NOTICE_NUM);
                                    }
                                    getNoticeListformData();
                                }else{
                                	// An empty array changes nothing stored; only the spinner is
                                	// swapped for the notice area, which already shows local data.
                                	if(notice_pg != null&&notice_ly != null){
                                        notice_pg.setVisibility(View.GONE);
                                        notice_ly.setVisibility(View.VISIBLE);
                                	}
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                AUTODEBUG
                                        .d(TAG,
                                                "getNoticefromServer JSONException "
                                                        + e
                                                                .toString());
                                getNoticeListformData();
                            }
                            // Cleared only after the reload, so a call made during the reload does
                            // not start a second request.
                            notice_server_is_run = false;
                        }
                    });
        }
    }

    private void initData() {
        // The default drawable shows for a missing URL, while loading and on failure; images are
        // stretched to the view, cached in memory and on disk, and decoded as RGB_565, which uses
        // 2 bytes per pixel and has no alpha.
        options_notice = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(Auto_ResourceUtils.getDrawableResId(mContext,
                        "auto_notice_default"))
                .showImageOnLoading(Auto_ResourceUtils.getDrawableResId(mContext,
                        "auto_notice_default"))
                .showImageOnFail(Auto_ResourceUtils.getDrawableResId(mContext,
                        "auto_notice_default")).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        // Starting with empty lists keeps size checks from hitting null before the first database
        // load.
        noticeList = new ArrayList();
        gameList = new ArrayList();
    }

    /**
     * Needs the layout returned by onCreateView, since every lookup goes through getView, and the
     * host must be Auto_HomeActivity because of the cast.
     */
    private void initView() {
        //add touchlistener
    	mActivity = (Auto_HomeActivity) getActivity();
        // Registering here, rather than in the constructor, uses the activity that now hosts the
        // fragment; the detector is created on the next line, before any event can be forwarded.
        mActivity.registOnTouchListener(myOnTouchListener);
        detector = new GestureDetector(mContext, myGestureListener);
        notice_ly = (RelativeLayout)getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_home_notice"));
        notice_pg = (ProgressBar) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_home_notice_pg"));
        game_pg = (ProgressBar) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_home_game_pg"));
        viewflipper = (Auto_ViewFlipper) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_home_notice_vf"));
        dotView = (Auto_DotView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_home_notice_dotView"));
        viewflipper.setDotView(dotView);
        gameView = (Auto_GameView) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_home_game_ly"));
        game_ly = (RelativeLayout) getView().findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_home_game"));
    }

    /**
     * Inflates one notice page into the flipper at position tab_id.
     */
    private void setDataforNotice(String imageUrl, String title, int tab_id) {
        // inflate one notice page into the flipper at position tab_id
        if (getView() == null) {
            return;
        }
        // Inflated with no parent and then added at index tab_id with its id set to tab_id; pages
        // must be added in ascending order from 0.
        View view = getActivity().getLayoutInflater().inflate(Auto_ResourceUtils.getLayoutResId(mContext, "auto_home_notice_item"), null);
        if (viewflipper != null) {
            view.setId(tab_id);
            viewflipper.addView(view, tab_id);
        }
        ImageView imageView = (ImageView) view.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_home_notice_img"));
        TextView titleView = (TextView) view.findViewById(Auto_ResourceUtils.getIdsResId(mContext, "auto_id_home_notice_title"));
        // A null URL sets the default drawable at once; otherwise ImageLoader loads the image
        // asynchronously, showing the default while loading and on failure as set in
        // options_notice.
        if (imageUrl != null) {
            ImageLoader.getInstance().displayImage(imageUrl, imageView,
                    options_notice);
        } else {
            imageView.setImageResource(Auto_ResourceUtils.getDrawableResId(mContext, "auto_notice_default"));
        }
        titleView.setText(title);
    }
    
    /**
     * Passes the request on to the game view; does nothing before initView has found it.
     */
    public void exitDownLoad() {
    	if(gameView != null){
    		gameView.exitDownLoad();
    	}
    }
    
	/**
	 * Reports false when the game view has not been found.
	 */
	public boolean isDownLoading() {
		return gameView != null ? gameView.isDownLoading() : false;
	}
	
	/**
	 * Shows local notices, then asks the server; games follow the same steps only when the
	 * visibility preference is true, and the base class is called last.
	 */
	@Override
	protected void loadServerData(Auto_BaseMenuFragment.ILoadServerDataListener mLoadServerDataListener) {
		
		getNoticeListformData();
		getNoticefromServer();
		game_is_visible = Auto_PreferencesUtils.getBooleanValue(mContext, "game_is_visible", true);
		if(game_is_visible){
			getGameListformData();
			getGamefromServer();
		}
		
		super.loadServerData(mLoadServerDataListener);
	}

    /**
     * Views are looked up before options_notice is built; both are ready before onResume or
     * loadServerData inflate any notice page.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // mContext is set here, the earliest lifecycle step in this class, and every later method
        // uses it.
        mContext = getActivity();

        return inflater.inflate(Auto_ResourceUtils.getLayoutResId(mContext, "auto_home_fragment"), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting to 0 makes the next instance measure the notice bounds again.
        x_min = 0;
        y_min = 0;
        
        // Stops the activity from forwarding touches to this fragment's detector once it is
        // destroyed.
        mActivity.unregistOnTouchListener(myOnTouchListener);
        
        if (viewflipper != null) {
            viewflipper.stopFlipping();
            viewflipper.removeAllViews();
        }
    }
    
    @Override
    public void onResume() {
    	// Local data is shown first so cached content appears at once; the spinner is shown only
    	// when the database is empty, and it is hidden again by the next reload or by an empty
    	// server reply.
    	super.onResume();
    	
    	game_is_visible = Auto_PreferencesUtils.getBooleanValue(mContext, "game_is_visible", true);
    	
    	getNoticeListformData();
        if (noticeList.size() == 0) {
            notice_pg.setVisibility(View.VISIBLE);
            notice_ly.setVisibility(View.GONE);
        }
		getNoticefromServer();
		// The preference read above decides each time the fragment resumes whether the game
		// section is shown and refreshed.
		if(game_is_visible){
			game_ly.setVisibility(View.VISIBLE);
			getGameListformData();
            if (gameList.size() == 0) {
                game_pg.setVisibility(View.VISIBLE);
                gameView.setVisibility(View.GONE);
            }
            getGamefromServer();
		}else{
			game_ly.setVisibility(View.GONE);
		}
    }
    
	@Override
	public void rigisterTouchListener() {
		if(mActivity!=null){
			mActivity.registOnTouchListener(myOnTouchListener);
		}
		super.rigisterTouchListener();
	}
	
	@Override
	public void unRigisterTouchListener() {
		if(mActivity!=null){
			mActivity.unregistOnTouchListener(myOnTouchListener);
		}
		super.unRigisterTouchListener();
	}

}
