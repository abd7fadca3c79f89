package com.rennetra.autotrafego.graphics;

import com.rennetra.autotrafego.R;

import name.belvilia.andutil.graphics.textures.Atlas;

/**
 * The Halloween edition's common atlas. The tree holds no art of its own for it, so it draws the
 * regular image, R.raw.atlas_common, with the regular layout.
 */
public class AtlasCommonGraveyard extends AtlasCommon {

    public AtlasCommonGraveyard() {
        this(new AtlasCommonRegular());
    }

    private AtlasCommonGraveyard(Atlas regular) {
        super(R.raw.atlas_common, regular.coords, regular.widthFP, regular.heightFP, null, null);
    }
}
