/*
 * Receives LORVOVIA callbacks. Opening without a login starts a login through
 * LorvoViaLoginCallback with a fixed id string. onRedBGReceive turns a JSON payload into diamond,
 * gold and parts amounts added through StatsTracker. The two user-info callbacks do nothing.
 */
package com.jallatro.moto3d2_new;

import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA_CALLBACK;
import com.core.StatsTracker;

import org.json.JSONObject;

final class LorvoViaCallback implements LORVOVIA_CALLBACK {
    @Override
    public final void onOpenLORVOVIAWithNoLogin() {
        LORVOVIA.loginLORVOVIA(MainActivity.instance, "1033", new LorvoViaLoginCallback(this));
    }

    @Override
    public final void onRedBGReceive(String data) {
        try {
            JSONObject json = new JSONObject(data);
            // All three values are parsed before any add. A missing key or non-numeric text
            // therefore throws into the catch below, and nothing is added. For example,
            // {"diamond":"5","gold":"0","parts":"2"} adds 5 diamonds, 0 gold and 2 parts.
            int diamond = Integer.parseInt(json.getString("diamond"));
            int gold = Integer.parseInt(json.getString("gold"));
            int parts = Integer.parseInt(json.getString("parts"));
            StatsTracker.getInstance();
            // If one of these adds throws, the adds before it stay applied.
            StatsTracker.addDiamond(diamond);
            StatsTracker.getInstance();
            StatsTracker.addGold(gold);
            StatsTracker.getInstance();
            StatsTracker.addParts(parts);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onUpdateLORVOVIAUserInfo(String userInfo) {
        // intentionally empty
    }

    @Override
    public final void onUpdateLORVOVIAUserInfoFail() {
        // intentionally empty
    }
}
