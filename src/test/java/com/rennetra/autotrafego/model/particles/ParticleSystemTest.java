package com.rennetra.autotrafego.model.particles;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

import name.belvilia.andutil.graphics.GLRect;
import name.belvilia.andutil.graphics.Range;

/** The particle pool that the cities' weather, oil and fountains run on. */
public class ParticleSystemTest {

    @Test
    public void aParticleMovedIntoARemovedSlotKeepsItsOwnLife() throws Exception {
        int[] made = new int[1];
        // Two particles of 100 ms, the second made 50 ms after the first.
        ParticleSystem system = new ParticleSystem(2, GLRect.fromInt(0, 0, 0, 0),
                GLRect.fromInt(-100, -100, 100, 100), new Range.Uniform(0), new Range.Uniform(0))
                .setParticleLife(100)
                .setGenerator((s, dt) -> {
                    if (made[0]++ < 2) s.generateParticle();
                });
        Field active = ParticleSystem.class.getDeclaredField("mActive");
        active.setAccessible(true);
        for (int t = 0; t < 150; t += 50) {
            system.update(50);
        }
        // The first has run out and the second, now in its slot, has 0 ms left.
        assertEquals(1, active.getInt(system));
        system.update(50);
        assertEquals(0, active.getInt(system));
    }
}
