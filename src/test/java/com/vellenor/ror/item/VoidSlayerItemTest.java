/*
 * Exercises the Void Slayer on the WeaponTest level. A standing use dashes along the player's look
 * and leaves a trail that hurts whatever stands just ahead of the player for 40 ticks; a crouching
 * use opens a domain that acts on nearby mobs every tick and ends with one outward blast.
 * Cooldowns, the random Levitation on a hit and the main-hand Jump Boost are checked as in the
 * other weapon tests.
 */
package com.vellenor.ror.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellenor.ror.ModItems;
import example.HostExample;

import java.util.Collections;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VoidSlayerItemTest extends WeaponTest {

    @BeforeEach
    void holdVoidSlayer() {
        holding(ModItems.VOID_SLAYER.get());
    }

    @Test
    void dragonDashThrowsThePlayerAlongItsLookHurtsAndBurnsMobsNearThenLeavesAFortyTickTrail() {
        Zombie near = mobAt(2);
        Zombie far = mobAt(3);
        // A turned, upward look makes each component of the look vector non-zero, so every axis of
        // the dash is checked.
        player.setYRot(30);
        player.setXRot(-40);
        Vec3 look = player.getLookAngle();

        assertEquals(InteractionResult.SUCCESS, use(false));

        // The dash scales the horizontal look by 2.5 and the vertical by 0.5.
        assertEquals(look.x * 2.5, player.getDeltaMovement().x, 1e-9);
        assertEquals(look.y * 0.5, player.getDeltaMovement().y, 1e-9);
        assertEquals(look.z * 2.5, player.getDeltaMovement().z, 1e-9);
        // The mob at 2 takes 6 damage and 60 fire ticks; the one at 3 is outside the reach.
        assertEquals(14, near.getHealth());
        assertEquals(1.5, near.getDeltaMovement().z, 1e-9);
        assertEquals(60, near.getRemainingFireTicks());
        assertEquals(20, far.getHealth());

        for (int tick = 1; tick <= 41; tick++) {
            // A new mob each tick, half a block ahead, so each tick's trail damage shows on an
            // unhurt mob: 3 damage and 40 fire ticks through tick 40, nothing at 41.
            Zombie atFeet = mobAt(0.5);
            ticks(1);
            assertEquals(tick <= 40 ? 17 : 20, atFeet.getHealth(), "trail at tick " + tick);
            assertEquals(tick <= 40 ? 40 : 0, atFeet.getRemainingFireTicks());
        }
    }

    @Test
    void voidDomainPoisonsMobsWithinTenPullsThoseBeyondThenPushesAllOutOnce() {
        Zombie inside = mobAt(9);
        Zombie beyond = mobAt(11);

        assertEquals(InteractionResult.SUCCESS, use(true));
        // Moving the player far away shows the domain stays where it was opened.
        player.setPos(30, 64, 30);
        ticks(1);

        // One tick inside: 2 magic damage and Poison II.
        assertEquals(18, inside.getHealth());
        assertEquals("magic", inside.getLastDamageSource().msgId());
        assertEquals(1, inside.getEffect(MobEffects.POISON).getAmplifier());
        // The mob at 11 is pulled back toward the centre, along -z.
        assertEquals(-1.2, beyond.getDeltaMovement().z, 1e-9);

        // 399 ticks in all pass with no blast; the 400th pushes both mobs outward along +z at 2.5.
        ticks(398);
        assertEquals(0, Collections.frequency(level.sounds, SoundEvents.GENERIC_EXPLODE.value()));
        ticks(1);
        assertEquals(2.5, inside.getDeltaMovement().z, 1e-9);
        assertEquals(2.5, beyond.getDeltaMovement().z, 1e-9);

        // A mob inside the old radius after the end is neither hurt nor blasted, and the blast
        // sound stays at one.
        Zombie afterTheEnd = HostExample.spawn(level, new Zombie(level), 0.5, 5.5);
        ticks(20);
        assertEquals(20, afterTheEnd.getHealth());
        assertEquals(1, Collections.frequency(level.sounds, SoundEvents.GENERIC_EXPLODE.value()));
    }

    @Test
    void aUseWithinTheCooldownIsRefusedAndChangesNothing() {
        use(false);
        player.setDeltaMovement(Vec3.ZERO);
        // At tick 399 the dash is still cooling down, and the refused use leaves the zeroed
        // velocity alone.
        level.setGameTime(399);

        assertEquals(InteractionResult.CONSUME, use(false));
        assertEquals(Vec3.ZERO, player.getDeltaMovement());
    }

    @Test
    void aHitGivesLevitationAboutOneTimeInTen() {
        List<MobEffectInstance> levitation = effectsFromHits(MobEffects.LEVITATION, 500);

        // One in ten of 500 is 50; 20 to 90 allows for chance.
        assertTrue(levitation.size() > 20 && levitation.size() < 90, "Levitation on " + levitation.size() + " of 500 hits");
        assertEquals(100, levitation.get(0).getDuration());
    }

    @Test
    void inTheMainHandItGivesJumpBoostTwoReplacingAWeakerOneAndNotInTheOffHand() {
        player.addEffect(new MobEffectInstance(MobEffects.JUMP_BOOST, 500, 0));
        ticks(1);
        assertEquals(1, player.getEffect(MobEffects.JUMP_BOOST).getAmplifier());
        assertEquals(80, player.getEffect(MobEffects.JUMP_BOOST).getDuration());

        tickWithTheWeaponInTheOffHand();
        assertNull(player.getEffect(MobEffects.JUMP_BOOST));
    }

    @Test
    void theTooltipShowsEachCooldownInSeconds() {
        use(true);
        // 120s is the domain's 2400 ticks; the dash line reads Ready.
        assertEquals(List.of("§a✔ Ready", "§cCooldown: 120s"), cooldownLines());
    }
}
