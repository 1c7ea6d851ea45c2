/*
 * Exercises the Aqua Bound weapon in a fresh level per test from WeaponTest, with mobs placed
 * straight ahead along +z. A standing use is the burst and a crouching use the beam; each stores
 * the game time its cooldown ends in the player's persistent data ("aqua_burst_cd",
 * "aqua_beam_cd"), which the tooltip turns into seconds. The beam then acts tick by tick through
 * ticks(), as do the main-hand passive effects, while fall damage is checked by posting a
 * LivingFallEvent.
 */
package com.vellenor.ror.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellenor.ror.ModItems;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AquaBoundItemTest extends WeaponTest {

    @BeforeEach
    void holdAquaBound() {
        holding(ModItems.AQUA_BOUND.get());
    }

    @Test
    void oceanBurstHurtsSlowsAndPushesMobsWithinSevenThenTheSplashRingRunsFortyTicks() {
        // 3 blocks lies within the burst's seven-block reach, 9 outside it.
        Zombie near = mobAt(3);
        Zombie far = mobAt(9);

        assertEquals(InteractionResult.SUCCESS, use(false));

        // 20 health less 6 burst damage.
        assertEquals(14, near.getHealth());
        assertSame(player, near.getLastDamageSource().entity());
        // Knockback runs straight along +z because the mob stands directly in front.
        assertEquals(2.5, near.getDeltaMovement().z, 1e-9);
        assertEquals(0.6, near.getDeltaMovement().y, 1e-9);
        assertEquals(100, near.getEffect(MobEffects.SLOWNESS).getDuration());
        assertEquals(100, near.getEffect(MobEffects.MINING_FATIGUE).getDuration());
        assertEquals(20, far.getHealth());
        assertTrue(far.getActiveEffects().isEmpty());
        assertTrue(level.sounds.contains(SoundEvents.GENERIC_SPLASH));
        // Game time is 0 at the use, so 400 is the tick the cooldown ends; the tooltip later shows
        // 400 / 20 = 20s.
        assertEquals(400L, player.getPersistentData().getLong("aqua_burst_cd").orElseThrow());

        // Clearing before each tick isolates that tick's particles: ticks 1 to 40 send some, tick
        // 41 none.
        for (int tick = 1; tick <= 41; tick++) {
            level.particles.clear();
            ticks(1);
            assertEquals(tick <= 40, !level.particles.isEmpty(), "splash ring at tick " + tick);
        }
    }

    @Test
    void guardianBeamLocksOnTheLastMobHitAndHurtsItEachTick() {
        Zombie nearest = mobAt(3);
        Zombie lastHit = mobAt(15);
        // The hit makes lastHit the beam's target even though a nearer mob stands at 3.
        weapon.hurtEnemy(player.getMainHandItem(), lastHit, player);

        assertEquals(InteractionResult.SUCCESS, use(true));
        ticks(2);

        // Two ticks at 1.5 each: 20 - 3 = 17.
        assertEquals(17, lastHit.getHealth());
        assertEquals("magic", lastHit.getLastDamageSource().msgId());
        assertEquals(1, lastHit.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertEquals(40, lastHit.getEffect(MobEffects.MINING_FATIGUE).getDuration());
        assertEquals(20, nearest.getHealth());
        // 1200 is the beam's cooldown end counted from game time 0.
        assertEquals(1200L, player.getPersistentData().getLong("aqua_beam_cd").orElseThrow());
    }

    @Test
    void guardianBeamWithNoLastHitLocksOnTheNearestMobWithinTwenty() {
        Zombie nearest = mobAt(12);
        Zombie farther = mobAt(16);

        use(true);
        ticks(1);

        // One tick of beam: 20 - 1.5; the mob at 16 lies beyond the twenty-block search.
        assertEquals(18.5, nearest.getHealth());
        assertEquals(20, farther.getHealth());
    }

    @Test
    void guardianBeamWithNoMobNearFailsWithAMessageAndCostsNoCooldown() {
        mobAt(21);

        assertEquals(InteractionResult.FAIL, use(true));

        // The message is compared whole, formatting code included.
        assertEquals("§c⚠ No targets nearby!", player.messages.get(0).getString());
        // The key is absent, not merely zero: a failed beam writes no cooldown.
        assertFalse(player.getPersistentData().contains("aqua_beam_cd"));
    }

    @Test
    void guardianBeamEndsWhenSneakIsReleasedTheItemLeavesTheMainHandOrTheTargetIsBeyondTwentyFive() {
        Zombie target = mobAt(5);
        use(true);
        ticks(1);
        player.setShiftKeyDown(false);
        // A standing tick ends the beam for good: crouching again next tick brings no damage, so
        // only the first tick's 1.5 lands.
        ticks(1);
        player.setShiftKeyDown(true);
        ticks(1);
        assertEquals(18.5, target.getHealth());

        holding(ModItems.AQUA_BOUND.get());
        target = mobAt(5);
        use(true);
        // One tick in the off hand ends it; moving the stack back to the main hand does not revive
        // it, so the mob stays at full health.
        moveToOffHand();
        ticks(1);
        player.setItemInHand(InteractionHand.MAIN_HAND, player.getItemInHand(InteractionHand.OFF_HAND));
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        ticks(1);
        assertEquals(20, target.getHealth());

        holding(ModItems.AQUA_BOUND.get());
        target = mobAt(5);
        use(true);
        // One tick at 26 blocks breaks the lock; coming back to 5 blocks does not restore it.
        target.setPos(player.getX(), player.getY(), player.getZ() + 26);
        ticks(1);
        target.setPos(player.getX(), player.getY(), player.getZ() + 5);
        ticks(1);
        assertEquals(20, target.getHealth());
    }

    @Test
    void aUseWithinTheCooldownIsRefusedAndChangesNothing() {
        Zombie mob = mobAt(3);
        use(false);
        // One tick short of the stored end of 400, so the burst is still cooling down.
        level.setGameTime(399);

        // CONSUME rather than FAIL, and the mob's health and the stored cooldown stay as the first
        // burst left them.
        assertEquals(InteractionResult.CONSUME, use(false));
        assertEquals(14, mob.getHealth());
        assertEquals(400L, player.getPersistentData().getLong("aqua_burst_cd").orElseThrow());
    }

    @Test
    void aHitGivesMiningFatigueAboutHalfTheTime() {
        List<MobEffectInstance> fatigue = effectsFromHits(MobEffects.MINING_FATIGUE, 400);

        // At odds of one half, 400 hits give about 200; 140 to 260 leaves a wide margin for
        // chance.
        assertTrue(fatigue.size() > 140 && fatigue.size() < 260, "Mining Fatigue on " + fatigue.size() + " of 400 hits");
        assertEquals(100, fatigue.get(0).getDuration());
    }

    @Test
    void inTheMainHandItGivesDolphinsGraceAndConduitPowerAndNotInTheOffHand() {
        ticks(1);
        // The passive effects last 80 ticks and are renewed from the inventory tick.
        assertEquals(80, player.getEffect(MobEffects.DOLPHINS_GRACE).getDuration());
        assertEquals(80, player.getEffect(MobEffects.CONDUIT_POWER).getDuration());

        tickWithTheWeaponInTheOffHand();
        assertNull(player.getEffect(MobEffects.DOLPHINS_GRACE));
    }

    @Test
    void thePassiveKeepsAStrongerEffectAndRenewsAnEqualOneOnlyAtHalfOrLess() {
        player.addEffect(new MobEffectInstance(MobEffects.CONDUIT_POWER, 10, 1));
        player.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 41, 0));
        ticks(1);
        // An amplifier 1 effect is stronger than the passive's, so it is kept although only 10
        // ticks remain.
        assertEquals(1, player.getEffect(MobEffects.CONDUIT_POWER).getAmplifier());
        // 41 is more than half of 80, so the equal effect is left as it is.
        assertEquals(41, player.getEffect(MobEffects.DOLPHINS_GRACE).getDuration());

        player.addEffect(new MobEffectInstance(MobEffects.DOLPHINS_GRACE, 40, 0));
        ticks(1);
        // 40 is exactly half of 80, so it is renewed to 80.
        assertEquals(80, player.getEffect(MobEffects.DOLPHINS_GRACE).getDuration());
    }

    @Test
    void aFallTakesNoDamageOnlyWithAquaBoundInTheMainHand() {
        // A multiplier of 0 cancels the fall's damage; 1 leaves it unchanged.
        assertEquals(0f, fallDamageMultiplier());

        moveToOffHand();
        assertEquals(1f, fallDamageMultiplier());

        holding(ModItems.VOID_SLAYER.get());
        assertEquals(1f, fallDamageMultiplier());
    }

    private float fallDamageMultiplier() {
        LivingFallEvent fall = new LivingFallEvent(player, 1f);
        LivingFallEvent.BUS.post(fall);
        return fall.getDamageMultiplier();
    }

    @Test
    void theTooltipShowsEachCooldownInSecondsOrReady() {
        mobAt(3);
        use(false);
        // Burst line first, beam line second; 20s is the 400-tick cooldown at 20 ticks a second.
        assertEquals(List.of("§cCooldown: 20s", "§a✔ Ready"), cooldownLines());

        // With no client level set, both lines read Ready even though the burst cooldown is still
        // stored.
        Minecraft.getInstance().level = null;
        assertEquals(List.of("§a✔ Ready", "§a✔ Ready"), cooldownLines());
    }
}
