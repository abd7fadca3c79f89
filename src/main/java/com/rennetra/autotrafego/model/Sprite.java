/*
 * Base for drawn objects, holding a fixed-point lower-left position and the atlas sprite index
 * that subclasses draw.
 */
package com.rennetra.autotrafego.model;

public abstract class Sprite {

    protected int mLeftFP;
    protected int mBottomFP;
    
    protected int mSprite;

    public Sprite() {
        // intentionally empty
    }
    
    public Sprite(int leftFP, int bottomFP, int sprite) {
        mLeftFP = leftFP;
        mBottomFP = bottomFP;
        mSprite = sprite;
    }

}
