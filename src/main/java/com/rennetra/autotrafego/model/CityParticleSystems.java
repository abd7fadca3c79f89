/*
 * Holds ready-made particle systems as static singletons for city classes to update and draw: two
 * oil emitters, two fountains and two rain sheets drifting in opposite directions. Each is built
 * by chaining setters on a new ParticleSystem, which attach a renderer, a generator and motion
 * flags. Because the fields are static, every city that updates or draws one of them advances and
 * shows the same particles. GraveyardCity, for example, drives RAIN_LEFT from its own update and
 * foreground draw.
 */
package com.rennetra.autotrafego.model;

import com.rennetra.autotrafego.Constants;
import com.rennetra.autotrafego.graphics.AtlasCommon;
import com.rennetra.autotrafego.graphics.Textures;
import com.rennetra.autotrafego.model.particles.ColorCyclePointParticleRenderer;
import com.rennetra.autotrafego.model.particles.ColorPointParticleRenderer;
import com.rennetra.autotrafego.model.particles.Generator;
import com.rennetra.autotrafego.model.particles.ParticleSystem;
import com.rennetra.autotrafego.model.particles.PausingGenerator;
import com.rennetra.autotrafego.model.particles.RangeGenerator;
import com.rennetra.autotrafego.model.particles.SpriteParticleRenderer;

import name.belvilia.andutil.graphics.ColorBytes;
import name.belvilia.andutil.graphics.GLRect;
import name.belvilia.andutil.graphics.Range;

public class CityParticleSystems {
	

	/**
	 * Both oil systems share this one renderer instance. It must stay declared above them: it is
	 * not a compile-time constant, so if it were moved below, it would still be null when they are
	 * built during class initialization.
	 */
	private static final ColorPointParticleRenderer OIL_RENDERER =
			new ColorPointParticleRenderer(ColorBytes.BLACK_80P_OPACITY);
	
	public static final ParticleSystem CITY6_LEFT_OIL =
			new ParticleSystem(200,
				GLRect.fromInt(117, 468, 123, 471),
				GLRect.fromInt(78, 393, 158, 530),
				new Range(-1310, 1310),
				new Range(0, 1310))
			.setRenderer(OIL_RENDERER)
			.setGenerator(createOilGenerator());
	
	public static final ParticleSystem CITY6_RIGHT_OIL =
			new ParticleSystem(200,
				GLRect.fromInt(285, 380, 292, 383),
				GLRect.fromInt(224, 298, 319, 428),
				new Range(-1310, 1310),
				new Range(0, 1310))
				.setRenderer(OIL_RENDERER)
				.setGenerator(createOilGenerator());
	
	/**
	 * Each fountain builds its own cycling-colour renderer rather than sharing one. CITY7 gets a
	 * strictly positive vertical velocity range, while CITY4's range starts at zero.
	 */
	public static final ParticleSystem CITY4_FOUNTAIN =
			new ParticleSystem(40,
				GLRect.fromInt(36, 172, 39, 173),
				GLRect.fromInt(0, 166, 89, 222),
				new Range(-873, 873),
				new Range(0, 873))
			.setRenderer(new ColorCyclePointParticleRenderer(ColorBytes.WATER_COLORS, 40))
			.setGenerator(new RangeGenerator(new Range(25, 200)));
	
	public static final ParticleSystem CITY7_FOUNTAIN =
			new ParticleSystem(40,
				GLRect.fromInt(158, 258, 162, 260),
				GLRect.fromInt(151, 246, 170, 480),
				new Range(-873, 873),
				new Range(546, 1092))
			.setRenderer(new ColorCyclePointParticleRenderer(ColorBytes.WATER_COLORS, 40))
			.setGenerator(new RangeGenerator(new Range(25, 200)));

	private static final int RAIN_PARTICLE_HEIGHT = 32;
	/**
	 * Extra horizontal room added to the rain areas.
	 */
	private static final int RAIN_HORIZONTAL_MOVE_SPACE = 100;
	/**
	 * A static method can be called from the field initializers above it. Each call returns a
	 * fresh wrapper, so the left and right oil systems keep separate generator state while sharing
	 * the renderer.
	 */
	private static final Generator createOilGenerator() {
		return new PausingGenerator(new RangeGenerator(new Range(1,25)), 2000);
	}
	
	/**
	 * Drops start above the top edge, between OPENGL_Y.max and twice that height. Their area
	 * reaches RAIN_HORIZONTAL_MOVE_SPACE past the right edge, since the constant negative
	 * horizontal velocity carries drops leftward into view. The end area reaches
	 * RAIN_PARTICLE_HEIGHT below the bottom, so a drop is fully off-screen before it leaves.
	 */
	public static final ParticleSystem RAIN_LEFT =
			new ParticleSystem(120,
					//Particle start and end areas so they wrap around to create a constant rain over the screen
				GLRect.fromInt(Constants.OPENGL_X.min, Constants.OPENGL_Y.max,
						Constants.OPENGL_X.max + RAIN_HORIZONTAL_MOVE_SPACE, Constants.OPENGL_Y.max * 2), 
				GLRect.fromInt(Constants.OPENGL_X.min, Constants.OPENGL_Y.min - RAIN_PARTICLE_HEIGHT,
						Constants.OPENGL_X.max + RAIN_HORIZONTAL_MOVE_SPACE, Constants.OPENGL_Y.max * 2),
				new Range.Uniform(-1310),
				new Range.Uniform(-32768))
			.setRenderer(new SpriteParticleRenderer(AtlasCommon.I, Textures.PARTICLE_RAIN, false))
			.setGenerator(new RangeGenerator(new Range(0, 40)))
			.setFrictionEnabled(false)
			.setBunchedOffset(1638400);
	/**
	 * Mirror of RAIN_LEFT: the extra room is on the left, the horizontal velocity is positive, and
	 * the renderer is built with its flag set to true.
	 */
	public static final ParticleSystem RAIN_RIGHT =
			new ParticleSystem(120,
					//Particle start and end areas so they wrap around to create a constant rain over the screen
				GLRect.fromInt(Constants.OPENGL_X.min - RAIN_HORIZONTAL_MOVE_SPACE, Constants.OPENGL_Y.max,
						Constants.OPENGL_X.max, Constants.OPENGL_Y.max * 2),
				GLRect.fromInt(Constants.OPENGL_X.min - RAIN_HORIZONTAL_MOVE_SPACE, Constants.OPENGL_Y.min - RAIN_PARTICLE_HEIGHT,
						Constants.OPENGL_X.max, Constants.OPENGL_Y.max * 2),
				new Range.Uniform(1310),
				new Range.Uniform(-32768))
			.setRenderer(new SpriteParticleRenderer(AtlasCommon.I, Textures.PARTICLE_RAIN, true))
			.setGenerator(new RangeGenerator(new Range(0, 40)))
			.setFrictionEnabled(false)
			.setBunchedOffset(1638400);
	
}
