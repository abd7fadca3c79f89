/*
 * Sets up the graveyard variant at startup by installing its own atlas and a two-entry city list
 * before the shared startup runs.
 */
package com.rennetra.autotrafego.halloween;

import com.rennetra.autotrafego.graphics.AtlasCommon;
import com.rennetra.autotrafego.graphics.AtlasCommonGraveyard;
import com.rennetra.autotrafego.model.City;
import com.rennetra.autotrafego.model.GraveyardCity;

public class ATApp extends com.rennetra.autotrafego.activity.support.ATApp {

    @Override
    public void onCreate(){

        AtlasCommon.I = new AtlasCommonGraveyard();

        City.CITIES = new City[] {
            new GraveyardCity( 0, 0 ),
            new GraveyardCity( 1, 1 ),
        };

        // Runs after both assignments, so the replaced atlas and city list are already in place
        // during the base startup.
        super.onCreate();
    }
}
