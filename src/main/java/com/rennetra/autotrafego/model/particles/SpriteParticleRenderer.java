/*
 * Draws one textured quad per particle at its position, with a fixed atlas texture and flip.
 * ParticleSystem calls renderParticle for each active particle when no point renderer is set.
 */
package com.rennetra.autotrafego.model.particles;

import name.belvilia.andutil.graphics.drawing.DrawData;
import name.belvilia.andutil.graphics.textures.Atlas;

public class SpriteParticleRenderer {

    private final Atlas mAtlas;
    private final int mTexture;
    private final boolean mFlipHorizontal;

    public SpriteParticleRenderer(Atlas atlas, int texture, boolean flipHorizontal) {
        mAtlas = atlas;
        mTexture = texture;
        mFlipHorizontal = flipHorizontal;
    }

    void renderParticle(DrawData drawData, int x, int y) {
        drawData.quad(x, y, mAtlas, mTexture, mFlipHorizontal);
    }

}
