/*
 * Exercises the Rib Reaver on the WeaponTest level, whose grass floor lies at y 63 and whose
 * player faces +z. A standing use starts a skull barrage that fires over later ticks; a crouching
 * use turns the ground to soul sand, afflicts mobs near the player each tick and puts the saved
 * ground back later. Skulls are found by searching a box around the origin, so each barrage count
 * relies on the fresh level that holding gives.
 */
package com.vellenor.ror.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.vellenor.ror.ModItems;
import example.HostExample;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.hurtingprojectile.WitherSkull;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RibReaverItemTest extends WeaponTest {

    @BeforeEach
    void holdRibReaver() {
        holding(ModItems.RIB_REAVER.get());
    }

    private List<WitherSkull> skulls() {
        return level.getEntitiesOfClass(WitherSkull.class, new AABB(-50, 0, -50, 50, 200, 50));
    }

    private Block blockAt(int x, int z) {
        // y 63 is the ground layer that HostExample.newLevel fills with grass.
        return level.getBlockState(new BlockPos(x, 63, z)).getBlock();
    }

    @Test
    void witherBarrageFiresFiveToEightSkullsOneEverySixTicksAlongTheLook() {
        assertEquals(InteractionResult.SUCCESS, use(false));

        List<Integer> firedAt = new ArrayList<>();
        for (int tick = 1; tick <= 60; tick++) {
            int before = skulls().size();
            ticks(1);
            // A rise in the count marks the tick a skull was fired.
            if (skulls().size() > before) firedAt.add(tick);
        }

        assertTrue(firedAt.size() >= 5 && firedAt.size() <= 8, "skulls fired: " + firedAt.size());
        // Shots fall on ticks 1, 7, 13 and so on; an eighth shot would come at tick 43, inside the
        // 60 watched.
        for (int i = 0; i < firedAt.size(); i++) assertEquals(1 + 6 * i, firedAt.get(i));
        for (WitherSkull skull : skulls()) {
            assertSame(player, skull.getOwner());
            // Skulls start at eye height and fly mostly along +z, the default look direction, with
            // little sideways drift.
            assertEquals(player.getEyeY(), skull.getY());
            assertTrue(skull.getDeltaMovement().z > 0.9 && Math.abs(skull.getDeltaMovement().x) <= 0.1);
        }
    }

    @Test
    void aboutOneSkullInThreeIsCharged() {
        List<WitherSkull> fired = new ArrayList<>();
        for (int barrage = 0; barrage < 30; barrage++) {
            // A fresh level per barrage, so skulls() sees only this barrage and the cooldown
            // starts clear; 45 ticks covers the latest possible shot at tick 43.
            holding(ModItems.RIB_REAVER.get());
            use(false);
            ticks(45);
            fired.addAll(skulls());
        }
        long charged = fired.stream().filter(WitherSkull::isDangerous).count();

        // For odds of one in three the charged share should sit near a third; anything strictly
        // between a sixth and a half passes.
        assertTrue(charged > fired.size() / 6 && charged < fired.size() / 2, charged + " of " + fired.size() + " charged");
    }

    @Test
    void witherDomainLaysSoulSandWithersMobsWithinTenAndPutsTheGroundBackAfter300Ticks() {
        Zombie inside = mobAt(9);
        // At (8, 8) the mob is about 10.6 blocks from the player at (0.5, 0.5), just outside ten.
        Zombie outside = HostExample.spawn(level, new Zombie(level), 8, 8);
        BlockState snowyGrass = Blocks.GRASS_BLOCK.defaultBlockState().setValue("snowy", "true");
        // A snowy grass block checks that the exact earlier state comes back, not just a default
        // grass block.
        level.setBlock(new BlockPos(3, 63, 0), snowyGrass, 3);

        assertEquals(InteractionResult.SUCCESS, use(true));
        // (10, 0) is inside the radius and turns to soul sand; (8, 8) is beyond it and stays
        // grass.
        assertEquals(List.of(Blocks.SOUL_SAND, Blocks.SOUL_SAND, Blocks.GRASS_BLOCK),
                List.of(blockAt(0, 0), blockAt(10, 0), blockAt(8, 8)));

        ticks(1);
        // Amplifier 1 is Wither II; amplifier 3 is Slowness IV.
        assertEquals(1, inside.getEffect(MobEffects.WITHER).getAmplifier());
        assertEquals(3, inside.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertEquals(40, inside.getEffect(MobEffects.BLINDNESS).getDuration());
        assertTrue(outside.getActiveEffects().isEmpty());

        // After 299 ticks in all the soul sand is still there; the 300th tick restores the ground.
        ticks(298);
        assertEquals(Blocks.SOUL_SAND, blockAt(0, 0));
        ticks(1);
        assertEquals(List.of(Blocks.GRASS_BLOCK, Blocks.GRASS_BLOCK), List.of(blockAt(0, 0), blockAt(10, 0)));
        assertEquals(snowyGrass, level.getBlockState(new BlockPos(3, 63, 0)));
    }

    @Test
    void theGroundIsPutBackOnlyOnce() {
        use(true);
        ticks(300);
        // Soul sand placed after the restore stays put, so the restore runs once and does not
        // repeat.
        level.setBlock(new BlockPos(0, 63, 0), Blocks.SOUL_SAND.defaultBlockState(), 3);
        ticks(20);

        assertEquals(Blocks.SOUL_SAND, blockAt(0, 0));
    }

    @Test
    void aUseWithinTheCooldownIsRefusedAndChangesNothing() {
        use(false);
        ticks(60);
        // The barrage has finished by now, so any later rise in the count would come from a second
        // one.
        int fired = skulls().size();

        // Refused with CONSUME, and 60 more ticks add no skulls.
        assertEquals(InteractionResult.CONSUME, use(false));
        ticks(60);
        assertEquals(fired, skulls().size());
    }

    @Test
    void aHitGivesWitherTwoAboutAThirdOfTheTime() {
        List<MobEffectInstance> wither = effectsFromHits(MobEffects.WITHER, 400);

        // A third of 400 is about 133; 70 to 170 leaves room for chance.
        assertTrue(wither.size() > 70 && wither.size() < 170, "Wither on " + wither.size() + " of 400 hits");
        assertEquals(1, wither.get(0).getAmplifier());
        // Wither II lasting 200 ticks.
        assertEquals(200, wither.get(0).getDuration());
    }

    @Test
    void inTheMainHandItGivesAbsorptionAndSlownessAndNotInTheOffHand() {
        ticks(1);
        // Absorption at amplifier 0, along with a 40-tick Slowness.
        assertEquals(0, player.getEffect(MobEffects.ABSORPTION).getAmplifier());
        assertEquals(40, player.getEffect(MobEffects.SLOWNESS).getDuration());

        tickWithTheWeaponInTheOffHand();
        assertNull(player.getEffect(MobEffects.ABSORPTION));
    }

    @Test
    void theTooltipShowsEachCooldownInSeconds() {
        use(false);
        // 40s is the barrage's 800 ticks at 20 a second; the domain line still reads Ready.
        assertEquals(List.of("§cCooldown: 40s", "§a✔ Ready"), cooldownLines());
    }
}
