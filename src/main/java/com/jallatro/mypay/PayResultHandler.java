/*
 * Turns a completed payment into in-game rewards. The shared instance acts as a
 * PaySuccessListener, receives a pay ID and runs the matching grant. Grants go through static
 * StatsTracker calls, and car grants are followed by saving Garage data through SaveManager and
 * re-selecting the car. UI feedback is posted through UiMessageIds or by setting GameState popup
 * fields and switching screens. Purchases made during a race also refresh the GameClock item
 * counters from ItemStore and resume with changeState(1).
 */
package com.jallatro.mypay;

import com.core.data.Garage;
import com.core.data.ItemStore;
import com.jallatro.game.GameClock;
import com.jallatro.game.GameState;
import com.jallatro.moto3d2_new.UiMessageIds;
import com.jallatro.sound.SoundEffects;
import com.jallatro.sound.SoundPlayer;
import com.jallatro.storage.SaveManager;

public final class PayResultHandler
  implements PaySuccessListener
{

  /**
   * Created lazily by getInstance on first use; the field is public, so other code can also read
   * or replace it directly.
   */
  public static PayResultHandler instance;

  public static PayResultHandler getInstance()
  {
	   if(instance==null){
		   instance=new PayResultHandler();
	   }
	   return instance;
  }

  // Grants the purchased items for the given pay ID
  @Override
  public final void DoPayListener(int payID, int status)
  {
    // Logs every callback ID, including IDs that have no matching case.
    System.out.println("PayID回调--------" + payID);
    // IDs without a case, such as 2, 3 and 14, fall to default and grant nothing.
    switch (payID)
    {
    	// Unlike case 1, this posts both the PvE and the PvP boost messages and leaves GameClock
    	// untouched, so no race state is resumed.
    	case 0:
		       	 UiMessageIds.postUiMessage("3", UiMessageIds.lsPveBoost, "200", "0");
		       	 UiMessageIds.postUiMessage("3", UiMessageIds.lsPvpBoost + GameClock.statSuffix, "200", "0");
		       	 com.core.StatsTracker.getInstance();
		       	 com.core.StatsTracker.addSprints(10);
		       	 com.core.StatsTracker.getInstance();
		       	 com.core.StatsTracker.addDiamonds(-200);
    		  break;
    	// In-race sprint purchase. The sprint counter is re-read from ItemStore slot 2 after
    	// addSprints, so the race value includes the 10 just granted. Only then is the offer
    	// hidden and state 1 entered.
    	case 1:
	    	 UiMessageIds.postUiMessage("3", UiMessageIds.lsGameBoost + GameClock.statSuffix, "200", "0");
	    	 com.core.StatsTracker.getInstance();
	    	 com.core.StatsTracker.addSprints(10);
	    	 GameClock.sprintCount = ItemStore.getInstance().getCount(2);
	    	 GameClock.showItemOffer = false;
	    	 GameClock.changeState(1);
	    	 com.core.StatsTracker.getInstance();
	    	 com.core.StatsTracker.addDiamonds(-200);
    		  break;
    	// Cases 4-7 and 11-13 delegate to GameState.onProductPurchased with a product number that
    	// differs from the pay ID, e.g. pay ID 11 maps to 8.
    	case 4:
    		 GameState.onProductPurchased(1);
    		 break;
    	case 5:
    		 GameState.onProductPurchased(2);
    		 break;
    	case 6:
    		 GameState.onProductPurchased(3);
    		 break;
    	case 7:
    		 GameState.onProductPurchased(4);
    		 break;
    	// Cases 8, 9 and 10 run the same steps on GameState.selectedCar: add the car, mark it
    	// purchased, play the sound, post the message, save the garage, and call selectCar last,
    	// after the save.
    	case 8:
     	     com.core.StatsTracker.getInstance();
    	     // addCar receives the ID from the car's config entry, not the selectedCar index
    	     // itself.
    	     com.core.StatsTracker.addCar(com.core.data.car.CarConfigManager.getInstance().getConfig(GameState.selectedCar).getId());
             GameState.carPurchased = true;
     	     SoundPlayer.playEffect(SoundEffects.buycarSuccess);
    	  	 UiMessageIds.postUiMessage("4", "st_buycarsuccess_" + GameState.selectedCar, "", "0");
    	     SaveManager.getInstance().save(Garage.getInstance().getSaveData());
      	     GameState.selectCar(GameState.selectedCar);
    	     break;
    	case 9:
      	     com.core.StatsTracker.getInstance();
        	 com.core.StatsTracker.addCar(com.core.data.car.CarConfigManager.getInstance().getConfig(GameState.selectedCar).getId());
             GameState.carPurchased = true;
     	     SoundPlayer.playEffect(SoundEffects.buycarSuccess);
      		 UiMessageIds.postUiMessage("4", "st_buycarsuccess_" + GameState.selectedCar, "", "0");
     	     SaveManager.getInstance().save(Garage.getInstance().getSaveData());
      	     GameState.selectCar(GameState.selectedCar);
    		 break;
    	case 10:
      	     com.core.StatsTracker.getInstance();
        	 com.core.StatsTracker.addCar(com.core.data.car.CarConfigManager.getInstance().getConfig(GameState.selectedCar).getId());
             GameState.carPurchased = true;
     	     SoundPlayer.playEffect(SoundEffects.buycarSuccess);
      		 UiMessageIds.postUiMessage("4", "st_buycarsuccess_" + GameState.selectedCar, "", "0");
     	     SaveManager.getInstance().save(Garage.getInstance().getSaveData());
      	     GameState.selectCar(GameState.selectedCar);
    		 break;
    	case 11:
    		 GameState.onProductPurchased(8);
    		 break;
    	case 12:
    		 GameState.onProductPurchased(9);
    		 break;
    	case 13:
    		 GameState.onProductPurchased(10);
    		 break;
    	// Cases 15 and 17 are the menu counterparts of 16 and 18: they post a button message
    	// instead of touching GameClock.
    	case 15:
     		 UiMessageIds.postUiMessage("2", UiMessageIds.btnBuyMilAdd, "", "0");
          	 com.core.StatsTracker.getInstance();
        	 com.core.StatsTracker.addRockets(10);

        	 com.core.StatsTracker.getInstance();
    		 com.core.StatsTracker.addDiamonds(-200);
    		 break;
    	// In-race rocket purchase; the count copied into GameClock.rocketCount is read from
    	// ItemStore slot 0 after the grant.
    	case 16:
        	 com.core.StatsTracker.getInstance();
            com.core.StatsTracker.addRockets(10);

            com.core.StatsTracker.getInstance();
    	    com.core.StatsTracker.addDiamonds(-200);
    		GameClock.rocketCount = ItemStore.getInstance().getCount(0);
    		GameClock.showItemOffer = false;
    		GameClock.changeState(1);
    		break;
    	case 17:
    		 UiMessageIds.postUiMessage("2", UiMessageIds.btnBuyAttackAdd, "", "0");
          	 com.core.StatsTracker.getInstance();
        	 com.core.StatsTracker.addAttackItems(10);

        	 com.core.StatsTracker.getInstance();
    		 com.core.StatsTracker.addDiamonds(-200);
    		 break;
    	// Same as case 16 for attack items, whose count is read from ItemStore slot 1.
    	case 18:
        	 com.core.StatsTracker.getInstance();
       		 com.core.StatsTracker.addAttackItems(10);

       		 com.core.StatsTracker.getInstance();
    		 com.core.StatsTracker.addDiamonds(-200);
    		 GameClock.attackItemCount = ItemStore.getInstance().getCount(1);
    		 GameClock.showItemOffer = false;
     		 GameClock.changeState(1);
    		 break;
    	// Gift bundle: car 6 becomes owned and selected, then gold, parts and three item kinds are
    	// added. The gift dialog flag is cleared before onGiftPurchased runs.
    	case 19:
    		UiMessageIds.postUiMessage("3", UiMessageIds.lsGameover19aGift, "1900", "0");

     		   com.core.StatsTracker.getInstance();
          	   com.core.StatsTracker.addCar(6);
     		   GameState.selectedCar = 6;
         	   SaveManager.getInstance().save(Garage.getInstance().getSaveData());
    		   GameState.selectCar(GameState.selectedCar);
     		   com.core.StatsTracker.getInstance();
    		   com.core.StatsTracker.addGold(50000);

    		    com.core.StatsTracker.getInstance();
        		com.core.StatsTracker.addParts(150);

    		  com.core.StatsTracker.getInstance();
      		  com.core.StatsTracker.addSprints(15);

    		  com.core.StatsTracker.getInstance();
       		  com.core.StatsTracker.addAttackItems(15);

    		  com.core.StatsTracker.getInstance();
        	  com.core.StatsTracker.addRockets(15);

    		   com.core.StatsTracker.getInstance();
    		   com.core.StatsTracker.addBonusItems(10);

     		   GameClock.giftDialogVisible = false;
     		   GameClock.onGiftPurchased();

    		break;
    	// Same bundle as case 19 but with car 7, and the offer flag is cleared first.
    	case 20:

    		GameClock.gameOverOfferActive = false;

     		// The flag only chooses between the first-purchase and the regular message ID; the
     		// rewards that follow are the same either way.
     		if (GameClock.isFirstGiftPurchase)
            {
     			UiMessageIds.postUiMessage("3", UiMessageIds.lsGameover29aGiftFirst, "2900", "0");
            }
            else
            {
           	    UiMessageIds.postUiMessage("3", UiMessageIds.lsGameover29aGift, "2900", "0");
            }
     	   		   com.core.StatsTracker.getInstance();
      	  			   com.core.StatsTracker.addCar(7);
      	  			   GameState.selectedCar = 7;
      	  			   SaveManager.getInstance().save(Garage.getInstance().getSaveData());
    	  			   GameState.selectCar(GameState.selectedCar);
     	   		   com.core.StatsTracker.getInstance();
      			   com.core.StatsTracker.addGold(50000);

      			   com.core.StatsTracker.getInstance();
    			   com.core.StatsTracker.addParts(150);

    			   com.core.StatsTracker.getInstance();
      			   com.core.StatsTracker.addSprints(15);

      			   com.core.StatsTracker.getInstance();
    			   com.core.StatsTracker.addAttackItems(15);

      			   com.core.StatsTracker.getInstance();
    			   com.core.StatsTracker.addRockets(15);

      			   com.core.StatsTracker.getInstance();
      			   com.core.StatsTracker.addBonusItems(10);

     		   GameClock.giftDialogVisible = false;
     		   GameClock.onGiftPurchased();

    		break;
    	// Car 10 bundle; it also passes -7600 to addDiamonds, which cases 19 and 20 do not.
    	case 21:

       		UiMessageIds.postUiMessage("3", UiMessageIds.lsGameover29bGift, "2900", "0");

       		GameClock.gameOverOfferActive = false;

       		com.core.StatsTracker.getInstance();
       		com.core.StatsTracker.addDiamonds(-7600);

       		com.core.StatsTracker.getInstance();
       		com.core.StatsTracker.addCar(10);
       		GameState.selectedCar = 10;
       		SaveManager.getInstance().save(Garage.getInstance().getSaveData());
       		GameState.selectCar(GameState.selectedCar);

       		com.core.StatsTracker.getInstance();
       		com.core.StatsTracker.addGold(50000);

       		com.core.StatsTracker.getInstance();
       		com.core.StatsTracker.addParts(150);

       		com.core.StatsTracker.getInstance();
       		com.core.StatsTracker.addSprints(15);

       		com.core.StatsTracker.getInstance();
       		com.core.StatsTracker.addAttackItems(15);

       		com.core.StatsTracker.getInstance();
       		com.core.StatsTracker.addRockets(15);

       		com.core.StatsTracker.getInstance();
       		com.core.StatsTracker.addBonusItems(10);

       		GameClock.giftDialogVisible = false;
       		GameClock.onGiftPurchased();
    		break;
    	// Smaller bundle of 5 of each item kind, with no car and no gift dialog handling.
    	case 22:

     		UiMessageIds.postUiMessage("3", UiMessageIds.lsGameoverTwoGift, "200", "0");
     		GameClock.gameOverOfferActive = false;
     		com.core.StatsTracker.getInstance();
    		com.core.StatsTracker.addSprints(5);

      		com.core.StatsTracker.getInstance();
			com.core.StatsTracker.addAttackItems(5);

      		com.core.StatsTracker.getInstance();
			com.core.StatsTracker.addRockets(5);
    		break;
    	case 23:

    		UiMessageIds.postUiMessage("3", UiMessageIds.lsPvpgameFuchou, "200", "0");

     		GameState.onRevengePurchased();

    		break;
    	// Ends a trial: trialTimeLeft is zeroed, then the selected car is made permanent and the
    	// garage saved.
    	case 24:

    		GameState.trialTimeLeft = 0L;

     		com.core.StatsTracker.getInstance();
      		com.core.StatsTracker.makeCarPermanent(GameState.selectedCar);
      		SaveManager.getInstance().save(Garage.getInstance().getSaveData());

    		break;
    	// Makes permanent the car one below selectedCar and leaves trialTimeLeft as it is; with
    	// selectedCar 4, car 3 is affected.
    	case 25:

     		com.core.StatsTracker.getInstance();
      		com.core.StatsTracker.makeCarPermanent(GameState.selectedCar - 1);
      		SaveManager.getInstance().save(Garage.getInstance().getSaveData());

    		break;
    	// First-gift variant: grants only car 7 and calls onFirstGiftPurchased instead of
    	// onGiftPurchased.
    	case 26:

     		 GameClock.gameOverOfferActive = false;
     		 UiMessageIds.postUiMessage("3", UiMessageIds.lsGameover19GiftFirst, "1900", "0");
    		 com.core.StatsTracker.getInstance();
    		 com.core.StatsTracker.addCar(7);
    		 GameState.selectedCar = 7;
    		 SaveManager.getInstance().save(Garage.getInstance().getSaveData());
    		 GameState.selectCar(GameState.selectedCar);
    		 GameClock.giftDialogVisible = false;
    		 GameClock.onFirstGiftPurchased();

    		break;
    	// Cases 27 and 28 are main-menu forms of the car 7 and car 10 bundles. Unlike the
    	// game-over forms they call showCarUnlocked and leave gameOverOfferActive and the gift
    	// dialog alone.
    	case 27:

    		UiMessageIds.postUiMessage("3", UiMessageIds.lsMain29aGift, "2900", "0");
    		com.core.StatsTracker.getInstance();
    		com.core.StatsTracker.addCar(7);
    		GameState.selectedCar = 7;
    		SaveManager.getInstance().save(Garage.getInstance().getSaveData());
    		GameState.selectCar(GameState.selectedCar);
    		GameState.showCarUnlocked(GameState.selectedCar);
      		com.core.StatsTracker.getInstance();
      		com.core.StatsTracker.addGold(50000);
    		com.core.StatsTracker.getInstance();
    		com.core.StatsTracker.addParts(150);
    		com.core.StatsTracker.getInstance();
    		com.core.StatsTracker.addSprints(15);
    		com.core.StatsTracker.getInstance();
    		com.core.StatsTracker.addAttackItems(15);
    		com.core.StatsTracker.getInstance();
    		com.core.StatsTracker.addRockets(15);
    		com.core.StatsTracker.getInstance();
    		com.core.StatsTracker.addBonusItems(10);
    		break;
    	case 28:

    		UiMessageIds.postUiMessage("3", UiMessageIds.lsMain29bGift, "2900", "0");
    		 com.core.StatsTracker.getInstance();
           	 com.core.StatsTracker.addCar(10);
    		 GameState.selectedCar = 10;
    		 SaveManager.getInstance().save(Garage.getInstance().getSaveData());
    		 GameState.selectCar(GameState.selectedCar);
    		 GameState.showCarUnlocked(GameState.selectedCar);
      		com.core.StatsTracker.getInstance();
    		com.core.StatsTracker.addGold(50000);
    		com.core.StatsTracker.getInstance();
    		com.core.StatsTracker.addParts(150);
    		com.core.StatsTracker.getInstance();
    		com.core.StatsTracker.addSprints(15);
    		com.core.StatsTracker.getInstance();
    		com.core.StatsTracker.addAttackItems(15);
    		com.core.StatsTracker.getInstance();
    		com.core.StatsTracker.addRockets(15);

    		com.core.StatsTracker.getInstance();
    		com.core.StatsTracker.addBonusItems(10);

    		break;
    	// Revive purchase paired with a -1000 diamond adjustment; grantRevive runs before
    	// GameState is notified.
    	case 29:
    		com.core.StatsTracker.getInstance();
    		com.core.StatsTracker.addDiamonds(-1000);
    		com.core.StatsTracker.getInstance();
    		com.core.StatsTracker.grantRevive();
    		GameState.onCountdownPurchased();

    		break;
    	// Newbie package. All three GameClock counters are refreshed after the grants, then the
    	// newbie offer is cleared and state 1 entered before the message is posted.
    	case 30:
    		com.core.StatsTracker.getInstance();
    		com.core.StatsTracker.addDiamonds(-500);

    		com.core.StatsTracker.getInstance();
    		com.core.StatsTracker.addSprints(10);

    		com.core.StatsTracker.getInstance();
    		com.core.StatsTracker.addAttackItems(10);

    		com.core.StatsTracker.getInstance();
    		com.core.StatsTracker.addRockets(10);

    		GameClock.rocketCount = ItemStore.getInstance().getCount(0);
    		GameClock.attackItemCount = ItemStore.getInstance().getCount(1);
    		GameClock.sprintCount = ItemStore.getInstance().getCount(2);
    		GameClock.newbieOfferActive = false;
    		GameClock.changeState(1);
    		UiMessageIds.postUiMessage("3", UiMessageIds.lsBeginPackage, "2900", "0");

    		break;
    	// Second newbie package: gold and parts only and, unlike case 30, no change to GameClock
    	// state.
    	case 31:

    		com.core.StatsTracker.getInstance();
    		com.core.StatsTracker.addParts(150);

    		com.core.StatsTracker.getInstance();
    		com.core.StatsTracker.addGold(150000);

    		GameClock.newbieOfferActive = false;
    		UiMessageIds.postUiMessage("3", UiMessageIds.lsGameoverSecondPackage,"1900" , "0");

    		break;
    	// Grants car 9, or car 10 once car 9 is already in the garage; rewardCar records which one
    	// was given.
    	case 32:
    		int carResult;
    		if(Garage.getInstance().getCar(9) == null)
    		{
    			com.core.StatsTracker.getInstance();
    			carResult = com.core.StatsTracker.addCar(9);
    			GameState.rewardCar = 9;
    		}
    		else
    		{
    			com.core.StatsTracker.getInstance();
    			carResult = com.core.StatsTracker.addCar(10);
    			GameState.rewardCar = 10;
    		}

    		// The save runs whatever addCar returned, before the popup decision.
    		SaveManager.getInstance().save(Garage.getInstance().getSaveData());

    		// A result of 1 from addCar is the only path that opens popup 25 on screen 18 and
    		// stores the isMasterSteer flag.
    		if (carResult == 1)
    		{
    			GameState.popupType = 25;
    			GameState.changeScreen(18);
    			com.jallatro.prefs.GamePrefs.putBoolean("isMasterSteer", true);
    		}

    		break;
    	case 33:

    		 com.core.StatsTracker.getInstance();
    		 com.core.StatsTracker.enableUnlimitedGold();

    		break;
    	// Every purchase gets this fixed bundle of gold, parts, diamonds, sprints and rockets
    	// before the car or lottery step.
    	case 34:

			 com.core.StatsTracker.getInstance();
			 com.core.StatsTracker.addGold(200000);

			 com.core.StatsTracker.getInstance();
			 com.core.StatsTracker.addParts(100);

			 com.core.StatsTracker.getInstance();
			 com.core.StatsTracker.addDiamonds(1000);

			 com.core.StatsTracker.getInstance();
			 com.core.StatsTracker.addSprints(10);

			 com.core.StatsTracker.getInstance();
			 com.core.StatsTracker.addRockets(10);

			 // Grant the first missing car of 2..5; once all are owned, draw a random prize instead
     		  if(Garage.getInstance().getCar(2) == null)
    		  {

     			 com.core.StatsTracker.getInstance();
     			 // The save happens only when addCar reports 1. The break leaves the whole switch,
     			 // so a purchase that grants a car never reaches the lottery or its popup.
     			 if(com.core.StatsTracker.addCar(2) == 1)
     			 {

         			 SaveManager.getInstance().save(Garage.getInstance().getSaveData());
     			 }

     			 break;
    		  }


    		  // Each later check runs only if every earlier car is owned, so car 3 is tried only
    		  // once car 2 is in the garage.
    		  if(Garage.getInstance().getCar(3) == null)
    		  {

     			 com.core.StatsTracker.getInstance();
     			 if(com.core.StatsTracker.addCar(3) == 1)
     			 {

         			 SaveManager.getInstance().save(Garage.getInstance().getSaveData());
     			 }

     			 break;
    		  }

    		  if(Garage.getInstance().getCar(4) == null)
    		  {

     			 com.core.StatsTracker.getInstance();
     			 if(com.core.StatsTracker.addCar(4) == 1)
     			 {

         			 SaveManager.getInstance().save(Garage.getInstance().getSaveData());
     			 }

     			 break;
    		  }

    		  if(Garage.getInstance().getCar(5) == null)
    		  {

     			 com.core.StatsTracker.getInstance();
     			 if(com.core.StatsTracker.addCar(5) == 1)
     			 {

         			 SaveManager.getInstance().save(Garage.getInstance().getSaveData());
     			 }

     			 break;
    		  }


    		  // Math.random is in [0, 1) and is split into five bands 0.2 wide, each with equal
    		  // odds; e.g. 0.45 falls in the third band and gives lotteryPrize 3 with 50 parts.
    		  float random = (float) Math.random();
    		  if(random < 0.2f)
    		  {

    			  GameState.lotteryPrize = 1;

    			  com.core.StatsTracker.getInstance();
    			  com.core.StatsTracker.addDiamonds(500);

    			  GameState.lotteryMessage = "恭喜您：获得500钻石！";

    		  }
    		  else if(random >= 0.2f && random < 0.4f)
    		  {

    			  GameState.lotteryPrize = 2;

    			  com.core.StatsTracker.getInstance();
    			  com.core.StatsTracker.addGold(500000);

    			  GameState.lotteryMessage = "恭喜您：获得50万金币！";

    		  }
    		  else if(random >= 0.4f && random < 0.6f)
    		  {

    			  GameState.lotteryPrize = 3;

    			  com.core.StatsTracker.getInstance();
    			  com.core.StatsTracker.addParts(50);

    			  GameState.lotteryMessage = "恭喜您：获得50个零件！";

    		  }
    		  else if(random >= 0.6f && random < 0.8f)
    		  {

    			  GameState.lotteryPrize = 4;

    			  com.core.StatsTracker.getInstance();
    			  com.core.StatsTracker.addSprints(15);

    			  GameState.lotteryMessage = "恭喜您：获得冲刺X15！";

    		  }
    		  else
    		  {

    			  // Values from 0.8 up to, but not including, 1.0 land here and give 15 rockets.
    			  GameState.lotteryPrize = 5;

    			  com.core.StatsTracker.getInstance();
    			  com.core.StatsTracker.addRockets(15);

    			  GameState.lotteryMessage = "恭喜您：获得火箭弹X15！";

    		  }

    		  // Reached only after a lottery draw, so lotteryPrize and lotteryMessage are already
    		  // set when screen 18 opens with popup 30.
    		  GameState.popupType = 30;
    		  GameState.changeScreen(18);

    		break;
    	// Cases 35 and 36 are identical. The upgrade target comes from GameClock.upgradeCarId,
    	// which must be set before payment, and upgradeState 6 is set before the garage is saved.
    	case 35:

   		 	  com.core.StatsTracker.getInstance();
   		 	  com.core.StatsTracker.upgradeCar();

   		 	  com.core.data.UpgradeManager.getInstance();
   		 	  com.core.data.UpgradeManager.upgrade(GameClock.upgradeCarId);
   		 	  GameClock.upgradeState = 6;

         	  SaveManager.getInstance().save(Garage.getInstance().getSaveData());

    		break;
    	case 36:

   		 	  com.core.StatsTracker.getInstance();
   		 	  com.core.StatsTracker.upgradeCar();

   		 	  com.core.data.UpgradeManager.getInstance();
   		 	  com.core.data.UpgradeManager.upgrade(GameClock.upgradeCarId);
   		 	  GameClock.upgradeState = 6;

         	  SaveManager.getInstance().save(Garage.getInstance().getSaveData());

   		break;
    	// Car 5 bundle with 100000 gold and 10 of each item kind, but no parts or bonus items.
    	case 37:
    		UiMessageIds.postUiMessage("3", UiMessageIds.newYear15Gift, "1500", "0");

     		   com.core.StatsTracker.getInstance();
          	   com.core.StatsTracker.addCar(5);
     		   GameState.selectedCar = 5;
         	   SaveManager.getInstance().save(Garage.getInstance().getSaveData());
    		   GameState.selectCar(GameState.selectedCar);
    		   GameState.showCarUnlocked(GameState.selectedCar);

     		   com.core.StatsTracker.getInstance();
    		   com.core.StatsTracker.addGold(100000);

    		   com.core.StatsTracker.getInstance();
      		   com.core.StatsTracker.addSprints(10);

      		   com.core.StatsTracker.getInstance();
        	   com.core.StatsTracker.addRockets(10);

     		   com.core.StatsTracker.getInstance();
       		   com.core.StatsTracker.addAttackItems(10);

        break;
    	// Car 8 purchase paired with a -3900 diamond adjustment; clearing carOfferActive at the
    	// end closes that offer.
    	case 38:

      		   com.core.StatsTracker.getInstance();
    		   com.core.StatsTracker.addDiamonds(-3900);

    		UiMessageIds.postUiMessage("3", UiMessageIds.stBuyCarSuccess9, "3900", "0");

    		   com.core.StatsTracker.getInstance();
          	   com.core.StatsTracker.addCar(8);
     		   GameState.selectedCar = 8;

         	   SaveManager.getInstance().save(Garage.getInstance().getSaveData());
    		   GameState.selectCar(GameState.selectedCar);
    		   GameState.showCarUnlocked(GameState.selectedCar);

    		   GameState.carOfferActive = false;
    		   break;

    	default:
    	    break;
    	 }

	}

}
