/*
 * Polls login progress on loginHandler. Each run logs in when no login is pending and an IMEI is
 * known, then loads or syncs the saved profile. Once a pending login has a synced profile, it
 * reads the tech level, picks the selected car, refreshes the menu, and either asks for the tips
 * dialog or switches game state. Otherwise it re-posts itself every 500 ms until the retry limit
 * is reached, then stops and shows a failure toast.
 */
package com.jallatro.game;

import android.widget.Toast;

import com.game.GameContext;
import com.core.StatsTracker;
import com.account.cars.carList;
import com.jallatro.profile.ProfileStore;
import com.jallatro.tools.GameConfig;

final class LoginCheckTask implements Runnable {
	
	LoginCheckTask(GameState game) {
		this.game = game;
	}
	
	final GameState game;
	
  public final void run() {
	  game.stats = StatsTracker.getInstance();
    if ((!game.pendingLogin) && (GameConfig.imei != null)) {
    	game.stats.login(GameConfig.imei, GameConfig.deviceModel);
    }
    if (!ProfileStore.hasSavedData()) {
      System.out.println("Load info");
      game.stats.loadInfo();
    } else if (!ProfileStore.get().isSynced()) {
    	ProfileStore.get().sync();
    	game.logEvent("_read");
    }
    
    
  	if((game.pendingLogin && ProfileStore.get().isSynced())){
      System.out.println("load Success");
 
      GameConfig.techLevel = GameContext.getInstance().getPlayer().getTechLevel();
      // Tip 12 is set only for a player at tech level 0 who already owns cars.
      if(GameConfig.techLevel == 0){
    	  if((carList.getInstance().getCars().size() != 0))
    	  {
    		  GameState.tipCode = 12;
    	  }
      }
      if((carList.getInstance().getCars() != null)&&(carList.getInstance().getCars().size() != 0)){
    	  GameState.renderCarIndex = carList.getInstance().getSelected().getIndex();
    	  System.out.println("Render_Menu.Car_Index" + GameState.renderCarIndex);
      }
      GameState.refreshMenu();
      System.out.println("Commons.techMode" + GameConfig.techLevel);
    	  game.logEvent("login_successs");
      // Without a pending game, message 0 makes DialogHandler open the tips dialog. With one,
      // pendingLogin is cleared and the state switches to 6, or to 18 when the check state is 1.
      if (!game.pendingGame)
      {
        GameState.loadingDialog.dismiss();
        game.uiHandler.sendEmptyMessage(0);
      }
      else {
        GameState.loadingDialog.dismiss();
        game.pendingLogin = false;
        StatsTracker.getInstance();
        if (StatsTracker.getCheckState() == 1){
        	StatsTracker.getInstance();
            // For example, a check count of 3 queues scene 10 and a count of 4 queues scene 9.
            if(StatsTracker.getCheckCount() <=3){
            	game.pendingScene = 10;
            }else{
            	game.pendingScene = 9;
            }
        	game.switchTo(18);
        }
        else{
        	game.switchTo(6); 
        }
      }
      return;
    }
    // The counter is incremented before the comparison, so with a limit of 5 the fifth failed run
    // stops polling. It is then reset for the next login attempt.
    if (++GameState.loginRetries >= GameState.maxLoginRetries)
    {
      // Removes any copy of the task still waiting in the queue.
      game.loginHandler.removeCallbacks(game.loginTask);
      GameState.loginRetries = 0;
      GameState.loadingDialog.dismiss();
      Toast.makeText(GameState.activity, "登录失败，请重试", Toast.LENGTH_SHORT).show();
      
    }
    else
    {
      System.out.println("load Again");
    
      game.loginHandler.postDelayed(game.loginTask, 500L);
    }
  }
}
