/*
 * A netherite-tier sword with two right-click abilities, an on-hit effect, main-hand passives and
 * fall-damage immunity. Plain use fires an area burst and starts a ring animation; crouching use
 * locks a beam onto the last entity hit or the nearest one. Cooldown deadlines are absolute
 * game-time ticks in the player's persistent data, so every copy of the item a player holds shares
 * them. Per-stack state lives in the stack's custom data and is read as a copy, changed, then
 * written back. inventoryTick drives the ring, passives and per-tick beam damage, and the tooltip
 * reads the client player's deadlines.
 */
package com.vellenor.ror.item;

import com.vellenor.ror.RelicsOfRuin;

import java.util.Random;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.eventbus.api.listener.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

public class AquaBoundItem extends Item {

    // ===== COOLDOWNS =====
    private static final int CD_BURST = 400;     // 20s
    /**
     * At 20 ticks per second, 1200 ticks is 60 seconds.
     */
    private static final int CD_BEAM  = 1200;    // 60s

    // ===== NBT KEYS =====
    private static final String TAG_BURST      = "aqua_burst_cd";
    /**
     * This key and the burst key are stored on the player's persistent data; the keys below live
     * in the stack's custom data.
     */
    private static final String TAG_BEAM_CD    = "aqua_beam_cd";
    private static final String TAG_BEAM_ACTIVE= "aqua_beam_active";
    /**
     * UUID string of the beam's locked entity, compared as text each tick.
     */
    private static final String TAG_BEAM_TARGET= "aqua_beam_target";
    /**
     * Set in hurtEnemy and preferred by findTarget over the nearest entity.
     */
    private static final String TAG_LAST_HIT   = "aqua_last_hit";
    private static final String TAG_WAVE_ACTIVE= "aqua_wave_active";
    /**
     * Ring countdown in ticks, started at 40 by the burst.
     */
    private static final String TAG_WAVE_TIME  = "aqua_wave_time";

    /**
     * One Random shared by every instance, used for the on-hit roll.
     */
    private static final Random RANDOM = new Random();

    // =================================================
    // ITEM NBT HELPERS
    // =================================================

    private CompoundTag getItemTag(ItemStack stack) {
        // Returns a copy, so changes reach the stack only through saveItemTag; a stack without
        // custom data yields an empty tag.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    private void saveItemTag(ItemStack stack, CompoundTag tag) {
        // Replaces the whole custom data component with the given tag.
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    // =================================================
    // EFFECT APPLIER (NO STACKING, PRIORITY BASED)
    // =================================================

    private void applyEffectWithPriority(Player player, Holder<MobEffect> effect, int duration, int amplifier) {
        // Adds the effect as non-ambient and without particles but with an icon, unless the player
        // already has one that should be kept.
        MobEffectInstance current = player.getEffect(effect);

        if (current == null) {
            player.addEffect(new MobEffectInstance(effect, duration, amplifier, false, false, true));
            return;
        }

        // Never overwrite a stronger effect (e.g. Beacon)
        if (current.getAmplifier() > amplifier) return;

        // If same amplifier but enough time left, do nothing
        if (current.getAmplifier() == amplifier && current.getDuration() > duration / 2) return;

        // Reached when the new amplifier is higher, or equal with at most half the duration left;
        // with duration 80, 41 ticks left is kept and 40 is refreshed, so passives renew about
        // every 40 ticks instead of every tick.
        player.addEffect(new MobEffectInstance(effect, duration, amplifier, false, false, true));
    }

    public AquaBoundItem(Item.Properties properties) {
        // Netherite sword stats with an attack damage bonus of 6 and an attack speed modifier of
        // -2.0.
        super(ToolMaterial.NETHERITE.applySwordProperties(properties, 6f, -2.0f));
    }

    // =================================================
    // RIGHT CLICK
    // =================================================

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // use runs on both client and server, and each side updates the deadlines on its own
        // player object.
        CompoundTag cooldownTag = player.getPersistentData();
        CompoundTag itemTag = getItemTag(stack);

        long time = level.getGameTime();

        // Crouching chooses the beam; otherwise the burst.
        if (player.isCrouching()) {
            return handleBeam(level, player, stack, cooldownTag, itemTag, time);
        } else {
            return handleBurst(level, player, stack, cooldownTag, itemTag, time);
        }
    }

    // =================================================
    // OCEAN BURST
    // =================================================

    private InteractionResult handleBurst(Level level, Player player, ItemStack stack, CompoundTag cooldownTag, CompoundTag itemTag, long time) {
        // A missing key reads as 0, so the first use always passes; while cooling down the click
        // is consumed with no effect.
        if (time < cooldownTag.getLong(TAG_BURST).orElse(0L)) {
            return InteractionResult.CONSUME;
        }

        // Used at tick 1000, the burst is next available at tick 1400.
        cooldownTag.putLong(TAG_BURST, time + CD_BURST);

        // Damage and ring state are server-only; the 40-tick timer is then run down by handleWave.
        if (!level.isClientSide()) {
            applyBurstDamage(level, player, 7.0, 6.0f);
            itemTag.putBoolean(TAG_WAVE_ACTIVE, true);
            itemTag.putInt(TAG_WAVE_TIME, 40);
            saveItemTag(stack, itemTag);
        }

        // Called on both sides, but it does nothing on the client.
        playBurstEffects(level, player);
        return InteractionResult.SUCCESS;
    }

    private void applyBurstDamage(Level level, Player player, double radius, float damage) {
        // The player's box grows by 7 blocks in every direction, so reach is measured from the
        // box, not a sphere.
        AABB area = player.getBoundingBox().inflate(radius);

        for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, area)) {
            if (target == player) continue;

            // Counts as a player attack from the user, for 6 damage.
            target.hurt(level.damageSources().playerAttack(player), damage);

            // Pushes each target straight away from the player horizontally at 2.5 times the unit
            // direction, with a fixed 0.6 upward lift.
            Vec3 dir = target.position().subtract(player.position()).normalize();
            target.setDeltaMovement(dir.x * 2.5, 0.6, dir.z * 2.5);
            // Marks the velocity change so the server sends it to clients.
            target.hurtMarked = true;

            // 100 ticks is 5 seconds at level I.
            target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100));
            target.addEffect(new MobEffectInstance(MobEffects.MINING_FATIGUE, 100));
        }
    }

    private void playBurstEffects(Level level, Player player) {
        if (level instanceof ServerLevel server) {
            // 50 splash particles at random angles on a circle of radius 1.5, one block above the
            // player's feet.
            for (int i = 0; i < 50; i++) {
                double angle = Math.random() * Math.PI * 2;
                double x = player.getX() + Math.cos(angle) * 1.5;
                double z = player.getZ() + Math.sin(angle) * 1.5;

                server.sendParticles(
                        ParticleTypes.SPLASH,
                        x, player.getY() + 1.0, z,
                        1, 0, 0.3, 0, 0
                );
            }

            // A null player means everyone nearby hears it, the user included.
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.GENERIC_SPLASH, SoundSource.PLAYERS, 1.2f, 1.0f);
        }
    }

    // =================================================
    // GUARDIAN BEAM
    // =================================================

    private InteractionResult handleBeam(Level level, Player player, ItemStack stack, CompoundTag cooldownTag, CompoundTag itemTag, long time) {
        if (time < cooldownTag.getLong(TAG_BEAM_CD).orElse(0L)) {
            return InteractionResult.CONSUME;
        }

        // May return null when nothing living is in range.
        LivingEntity target = findTarget(level, player, itemTag);

        if (target == null) {
            if (!level.isClientSide()) {
                // The true flag shows the text above the hotbar instead of in chat.
                player.displayClientMessage(Component.literal("§c⚠ No targets nearby!"), true);
            }
            // No cooldown has been set yet, so the player can retry right away.
            return InteractionResult.FAIL;
        }

        // The beam flag and target UUID go on the stack, and the cooldown starts only once a
        // target is found.
        itemTag.putBoolean(TAG_BEAM_ACTIVE, true);
        itemTag.putString(TAG_BEAM_TARGET, target.getUUID().toString());
        saveItemTag(stack, itemTag);

        cooldownTag.putLong(TAG_BEAM_CD, time + CD_BEAM);

        if (!level.isClientSide()) {
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.GUARDIAN_ATTACK, SoundSource.PLAYERS, 1.5f, 1.0f);
        }

        return InteractionResult.SUCCESS;
    }

    private LivingEntity findTarget(Level level, Player player, CompoundTag tag) {
        // Tries the last-hit entity first, searching a box grown by 25 blocks.
        String lastHitUUID = tag.getString(TAG_LAST_HIT).orElse("");

        if (!lastHitUUID.isEmpty()) {
            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(25))) {
                if (e.getUUID().toString().equals(lastHitUUID)) return e;
            }
        }

        // Falls back to the nearest living entity within a box grown by 20 blocks, skipping the
        // user; on equal distance the first one found is kept.
        LivingEntity closest = null;
        double dist = Double.MAX_VALUE;

        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(20))) {
            if (e == player) continue;

            double d = e.distanceTo(player);
            if (d < dist) {
                dist = d;
                closest = e;
            }
        }

        return closest;
    }

    // =================================================
    // HIT EFFECT
    // =================================================

    @Override
    public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // Only server-side hits by players record the last-hit UUID and roll the 50% chance of 5
        // seconds of Mining Fatigue.
        if (!attacker.level().isClientSide() && attacker instanceof Player) {
            CompoundTag tag = getItemTag(stack);
            tag.putString(TAG_LAST_HIT, target.getUUID().toString());
            saveItemTag(stack, tag);

            if (RANDOM.nextFloat() < 0.5f) {
                target.addEffect(new MobEffectInstance(MobEffects.MINING_FATIGUE, 100));
            }
        }
        // Keeps the base item's hit handling, such as durability loss.
        super.hurtEnemy(stack, target, attacker);
    }

    // =================================================
    // INVENTORY TICK
    // =================================================

    @Override
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
        // Runs each tick for the stack wherever it sits; the tag is loaded once, changed by the
        // steps below, and saved once at the end.
        if (entity instanceof Player player) {
            CompoundTag tag = getItemTag(stack);

            // The ring keeps counting down even when the sword is not in the main hand.
            handleWave(level, player, tag);

            // Outside the main hand the beam is turned off, so switching away ends it.
            if (slot == EquipmentSlot.MAINHAND) {
                applyPassive(player, stack, level);
                handleBeamTick(level, player, tag);
            } else {
                tag.putBoolean(TAG_BEAM_ACTIVE, false);
            }

            if (!level.isClientSide()) {
                saveItemTag(stack, tag);
            }
        }
    }

    private void applyPassive(Player player, ItemStack stack, Level level) {
        // Passives are server-only and also require this exact item in the main hand.
        if (level.isClientSide()) return;

        if (player.getMainHandItem().getItem() == this) {

            // DOLPHIN GRACE (Swim Speed)
            applyEffectWithPriority(player, MobEffects.DOLPHINS_GRACE, 80, 0);

            // CONDUIT POWER (No Beacon Override)
            applyEffectWithPriority(player, MobEffects.CONDUIT_POWER, 80, 0);
        }
    }

    private void handleWave(Level level, Player player, CompoundTag tag) {
        // Does nothing unless a burst has started the ring.
        if (!tag.getBoolean(TAG_WAVE_ACTIVE).orElse(false)) return;

        int time = tag.getInt(TAG_WAVE_TIME).orElse(0);

        // When the timer hits zero the ring is switched off and no particles are sent.
        if (time <= 0) {
            tag.putBoolean(TAG_WAVE_ACTIVE, false);
            return;
        }

        tag.putInt(TAG_WAVE_TIME, time - 1);

        if (level instanceof ServerLevel server) {
            // The timer counts down from 40 to 1, so progress runs 0 to 39/40 and the radius grows
            // from 0 to about 6.8; at time 20 the radius is 3.5.
            double progress = (40 - time) / 40.0;
            double radius = progress * 7.0;

            Vec3 center = player.position();

            // 30 splash particles per tick at random points on the current ring.
            for (int i = 0; i < 30; i++) {
                double angle = Math.random() * Math.PI * 2;
                double x = center.x + Math.cos(angle) * radius;
                double z = center.z + Math.sin(angle) * radius;

                server.sendParticles(
                        ParticleTypes.SPLASH,
                        x, center.y + 1.0, z,
                        1, 0, 0.1, 0, 0
                );
            }
        }
    }

    private void handleBeamTick(Level level, Player player, CompoundTag tag) {
        // The beam lasts only while it is active and the player keeps sneaking; letting go of
        // sneak ends it.
        if (!tag.getBoolean(TAG_BEAM_ACTIVE).orElse(false)) return;

        if (!player.isShiftKeyDown()) {
            tag.putBoolean(TAG_BEAM_ACTIVE, false);
            return;
        }

        // Searches a box grown by 30 blocks, leaving out the player, for the entity whose UUID
        // matches the stored target.
        Entity entity = level.getEntities(player, player.getBoundingBox().inflate(30))
                .stream()
                .filter(e -> e.getUUID().toString().equals(tag.getString(TAG_BEAM_TARGET).orElse("")))
                .findFirst()
                .orElse(null);

        if (entity instanceof LivingEntity target) {

            // The beam breaks once the target is more than 25 blocks away.
            if (target.distanceTo(player) > 25) {
                tag.putBoolean(TAG_BEAM_ACTIVE, false);
                return;
            }

            if (!level.isClientSide()) {
                // Each tick the beam is held deals 1.5 magic damage and refreshes 2 seconds of
                // Slowness II and Mining Fatigue.
                target.hurt(level.damageSources().magic(), 1.5f);
                target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 1));
                target.addEffect(new MobEffectInstance(MobEffects.MINING_FATIGUE, 40));
            }

            renderBeam(level, player, target);
        } else {
            // A missing target, or one that is no longer a living entity, ends the beam.
            tag.putBoolean(TAG_BEAM_ACTIVE, false);
        }
    }

    private void renderBeam(Level level, Player player, LivingEntity target) {
        if (level instanceof ServerLevel server) {

            Vec3 start = player.getEyePosition();
            Vec3 end = target.getEyePosition();
            // A line from eye to eye with a bubble and an end rod particle every 0.4 blocks; a
            // 10-block gap gives about 25 points, so about 50 particles each tick.
            Vec3 dir = end.subtract(start).normalize();

            double distance = start.distanceTo(end);

            for (double d = 0; d < distance; d += 0.4) {
                Vec3 pos = start.add(dir.scale(d));

                server.sendParticles(
                        ParticleTypes.BUBBLE,
                        pos.x, pos.y, pos.z,
                        1, 0, 0, 0, 0
                );

                server.sendParticles(
                        ParticleTypes.END_ROD,
                        pos.x, pos.y, pos.z,
                        1, 0, 0, 0, 0
                );
            }
        }
    }

    // =================================================
    // TOOLTIP
    // =================================================

    @Override
    public void appendHoverText(ItemStack stack,
                                Item.TooltipContext context,
                                TooltipDisplay display,
                                Consumer<Component> tooltip,
                                TooltipFlag flag) {

        // Header
        tooltip.accept(Component.literal("§5✦ Relic of Ruins Weapon ✦"));

        // Cooldown info
        long burst = 0;
        long beam = 0;

        // Reads the client player's data, so it shows the client's copy of the deadlines; with no
        // world loaded both abilities show as ready.
        if (Minecraft.getInstance().level != null && Minecraft.getInstance().player != null) {
            long time = Minecraft.getInstance().level.getGameTime();
            CompoundTag tag = Minecraft.getInstance().player.getPersistentData();

            // Remaining ticks, clamped at 0 once the deadline has passed.
            burst = Math.max(0, tag.getLong(TAG_BURST).orElse(0L) - time);
            beam = Math.max(0, tag.getLong(TAG_BEAM_CD).orElse(0L) - time);
        }

        tooltip.accept(Component.literal(""));
        tooltip.accept(Component.literal("§7Passive Effects:"));
        tooltip.accept(Component.literal("§a▸ Dolphin’s Grace"));
        tooltip.accept(Component.literal("§a▸ Conduit Power"));
        tooltip.accept(Component.literal(""));
        tooltip.accept(Component.literal("§7On Hit:"));
        tooltip.accept(Component.literal("§a▸ 50% chance of Mining Fatigue"));
        tooltip.accept(Component.literal(""));
        tooltip.accept(Component.literal("§d[Right Click] §fOcean Burst"));
        tooltip.accept(Component.literal("§7▸ Shoots Water burst with a knockback, slowness, & Mining Fatigue"));
        // Integer division cuts off the fraction, so 399 ticks left shows 19s and anything under
        // 20 ticks shows 0s.
        tooltip.accept(Component.literal(burst > 0 ? "§cCooldown: " + (burst/20) + "s" : "§a✔ Ready"));
        tooltip.accept(Component.literal(""));
        tooltip.accept(Component.literal("§d[Shift + Right Click] §fGuardian Beam"));
        tooltip.accept(Component.literal("§7▸ Locks onto last hit or nearest target, continuously damaging and slowing them"));
        tooltip.accept(Component.literal(beam > 0 ? "§cCooldown: " + (beam/20) + "s" : "§a✔ Ready"));
    }

    /**
     * Registered by annotation on the event bus for this mod id, so it works without being added
     * in the mod constructor.
     */
    @Mod.EventBusSubscriber(modid = RelicsOfRuin.MODID)
    public static class AquaBoundFallHandler {

        @SubscribeEvent
        public static void onFallDamage(LivingFallEvent event) {

            if (!(event.getEntity() instanceof Player player)) return;

            // Only block fall damage if Aqua Bound is in MAIN HAND
            if (player.getMainHandItem().getItem() instanceof AquaBoundItem) {
                // Checks by type, so any AquaBoundItem in the main hand sets the fall damage
                // multiplier to 0; holding it in the off hand does not count.
                event.setDamageMultiplier(0.0f); // Fully negate fall damage
            }
        }
    }
}
