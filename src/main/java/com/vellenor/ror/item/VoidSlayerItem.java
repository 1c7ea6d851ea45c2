/*
 * Defines a netherite-based sword with two right-click abilities, a chance to levitate targets on
 * hit and a jump boost while held. A plain right click starts a dash, and a crouching right click
 * opens a ten-block domain. Both abilities check a cooldown deadline, stored as an absolute game
 * time in the player's persistent data, so cooldowns follow the player rather than the stack.
 * Per-stack state for the dash trail and the domain (counter, end time, center) lives in the
 * stack's custom data, which is copied out, edited and written back. inventoryTick advances both
 * timed effects each tick and applies the passive in the main hand, while the tooltip reads the
 * same cooldown keys to show the seconds left.
 */
package com.vellenor.ror.item;

import java.util.Random;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.PowerParticleOption;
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

/**
 * Holds no per-use state of its own; everything lives in player persistent data or in each stack's
 * custom data, so the single item instance serves every stack.
 */
public class VoidSlayerItem extends Item {

    /**
     * Values are in ticks at 20 per second; a dash at game time 1000 stores 1400 as the earliest
     * next use.
     */
    private static final int CD_DASH = 20 * 20; // 20s
    private static final int CD_DOMAIN = 120 * 20; // 120s
    private static final int DOMAIN_DURATION = 20 * 20; // 20s

    // =========================
    // KEYS
    // =========================
    private static final String TAG_DASH = "void_dash_cd";

    /**
     * Trail flag and remaining-tick counter, kept per stack and counted down by handleTrail.
     */
    private static final String TAG_TRAIL_ACTIVE = "void_trail_active";
    private static final String TAG_TRAIL_TIME = "void_trail_time";

    /**
     * TAG_DOMAIN_CD is kept in player persistent data, while TAG_DOMAIN_END is stored on the
     * stack, where 0 means no domain is running.
     */
    private static final String TAG_DOMAIN_CD = "void_domain_cd";
    private static final String TAG_DOMAIN_END = "void_domain_end";

    /**
     * Domain center, fixed at the caster's position when the domain starts, so the area stays put
     * while the player moves.
     */
    private static final String TAG_DOMAIN_X = "void_domain_x";
    private static final String TAG_DOMAIN_Y = "void_domain_y";
    private static final String TAG_DOMAIN_Z = "void_domain_z";

    private static final Random RANDOM = new Random();

    // =========================
    // NBT HELPERS
    // =========================
    private CompoundTag getItemTag(ItemStack stack) {
        // Returns a copy, so edits to the result do not touch the stack until saveItemTag writes
        // it back; a stack without custom data yields an empty tag.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY)
                .copyTag();
    }

    private void saveItemTag(ItemStack stack, CompoundTag tag) {
        // Replaces the whole custom data component, so the tag passed in must already hold every
        // key that should be kept.
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    // =========================
    // EFFECT PRIORITY SYSTEM
    // =========================
    private void applyEffectWithPriority(Player player,
                                         Holder<MobEffect> effect,
                                         int duration,
                                         int amplifier) {

        // An absent effect is added, a stronger existing one is kept, an equal one is refreshed
        // only once at or below half the new duration, and a weaker one is overwritten. With
        // duration 80 and amplifier 1, an existing level with 50 ticks left is kept (50 > 40), but
        // at 40 ticks it is re-added for 80.
        MobEffectInstance current = player.getEffect(effect);

        if (current == null) {
            // The flags make the effect non-ambient and hide its particles while still showing its
            // icon.
            player.addEffect(new MobEffectInstance(effect, duration, amplifier, false, false, true));
            return;
        }

        // an existing higher amplifier takes priority
        if (current.getAmplifier() > amplifier) return;

        // same amplifier → only refresh if more than 50% gone
        if (current.getAmplifier() == amplifier &&
                current.getDuration() > duration / 2) return;

        player.addEffect(new MobEffectInstance(effect, duration, amplifier, false, false, true));
    }

    // =========================
    // CONSTRUCTOR
    // =========================
    public VoidSlayerItem(Properties properties) {
        // Sword stats come from the netherite tool material, with 6 attack damage and a -2 attack
        // speed modifier.
        super(ToolMaterial.NETHERITE.applySwordProperties(properties, 6, -2));
    }

    // =========================
    // RIGHT CLICK
    // =========================
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {

        // use runs on both sides: cooldown writes and the velocity change happen on each, while
        // stack data, damage and sound are server-only.
        ItemStack stack = player.getItemInHand(hand);
        CompoundTag persistent = player.getPersistentData();
        CompoundTag itemTag = getItemTag(stack);

        // Game time is the clock for every cooldown and deadline, so they keep running down while
        // the item is not held.
        long now = level.getGameTime();

        if (player.isCrouching()) {
            return handleDomain(level, player, stack, persistent, itemTag, now);
        } else {
            return handleDash(level, player, stack, persistent, itemTag, now);
        }
    }

    // =========================
    // DASH
    // =========================
    private InteractionResult handleDash(Level level, Player player, ItemStack stack,
                                         CompoundTag persistent, CompoundTag itemTag, long now) {

        // A missing key reads as 0, so a player who has never dashed passes; while on cooldown
        // CONSUME is returned and nothing else happens.
        if (now < persistent.getLong(TAG_DASH).orElse(0L)) {
            return InteractionResult.CONSUME;
        }

        persistent.putLong(TAG_DASH, now + CD_DASH);

        // instant burst
        Vec3 dir = player.getLookAngle();
        // Horizontal look components are scaled by 2.5 and the vertical one by only 0.5, so
        // looking level along +X gives a velocity of (2.5, 0, 0), while a dash aimed straight up
        // or down keeps little force.
        player.setDeltaMovement(dir.x * 2.5, dir.y * 0.5, dir.z * 2.5);
        // Flags the entity so its new velocity is sent to the client rather than staying only on
        // the server.
        player.hurtMarked = true;

        if (!level.isClientSide()) {

            // mark trail on item
            itemTag.putBoolean(TAG_TRAIL_ACTIVE, true);
            // The 40 ticks are counted down one per inventory tick by handleTrail.
            itemTag.putInt(TAG_TRAIL_TIME, 40); // ~2 sec

            // The trail starts only once this write lands on the server-side stack, since
            // inventoryTick reads the flag from there.
            saveItemTag(stack, itemTag);

            // Hits everything within 2 blocks of the player's hitbox for 6 damage, with knockback
            // and 3 seconds of fire.
            damageNearby(level, player, 2.0, 6);

            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.ENDER_DRAGON_FLAP, SoundSource.PLAYERS, 1f, 1.2f);
        }

        return InteractionResult.SUCCESS;
    }

    private void damageNearby(Level level, Player player, double radius, float dmg) {

        // The player's hitbox is grown by the radius on every side, so entities in the box's
        // corners are hit too.
        AABB area = player.getBoundingBox().inflate(radius);

        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, area)) {
            if (entity == player) continue;

            entity.hurt(level.damageSources().playerAttack(player), dmg);

            // knockback
            Vec3 push = entity.position().subtract(player.position()).normalize();
            // Knockback keeps only the horizontal direction away from the player, scaled by 1.5,
            // and adds a fixed 0.5 upward lift.
            entity.setDeltaMovement(push.x * 1.5, 0.5, push.z * 1.5);
            entity.hurtMarked = true;

            entity.igniteForSeconds(3);
        }
    }

    // =========================
    // DOMAIN
    // =========================
    private InteractionResult handleDomain(Level level, Player player, ItemStack stack,
                                           CompoundTag persistent, CompoundTag itemTag, long now) {

        // Same cooldown check as the dash, against the separate domain key.
        if (now < persistent.getLong(TAG_DOMAIN_CD).orElse(0L)) {
            return InteractionResult.CONSUME;
        }

        persistent.putLong(TAG_DOMAIN_CD, now + CD_DOMAIN);

        // The end time is absolute: a domain started at game time 1000 lasts until 1400, and the
        // 2400-tick cooldown allows reuse at 3400.
        itemTag.putLong(TAG_DOMAIN_END, now + DOMAIN_DURATION);

        // store center
        itemTag.putDouble(TAG_DOMAIN_X, player.getX());
        itemTag.putDouble(TAG_DOMAIN_Y, player.getY());
        itemTag.putDouble(TAG_DOMAIN_Z, player.getZ());

        if (!level.isClientSide()) {
            // The end time and center reach the stack only here on the server; the client-side
            // edits to itemTag are dropped.
            saveItemTag(stack, itemTag);

            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.ENDER_DRAGON_GROWL, SoundSource.PLAYERS, 1.2f, 0.6f);
        }

        return InteractionResult.SUCCESS;
    }

    // =========================
    // ON HIT
    // =========================
    @Override
    public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {

        if (!attacker.level().isClientSide()) {

            // About one hit in ten gives the target 100 ticks (5 s) of Levitation I.
            if (RANDOM.nextFloat() < 0.10f) {
                target.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 100, 0));
            }
        }

        super.hurtEnemy(stack, target, attacker);
    }

    // =========================
    // INVENTORY TICK
    // =========================
    @Override
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {

        // Trail, domain and passive all need a player, so stacks held by other entities are
        // ignored.
        if (!(entity instanceof Player player)) return;

        // One copy of the stack tag is shared by handleTrail and the ticking handleDomain, which
        // both edit it in place before it is saved below.
        CompoundTag itemTag = getItemTag(stack);
        long now = level.getGameTime();

        // handle systems using ITEM NBT
        handleTrail(level, player, itemTag);
        // Calls the four-argument overload, which advances a running domain rather than starting
        // one.
        handleDomain(level, player, itemTag, now);

        // passive
        if (slot == EquipmentSlot.MAINHAND) {
            applyPassive(player, stack, level);
        }

        if (!level.isClientSide()) {
            // Writes the tag back every tick so the trail countdown and the domain reset persist.
            saveItemTag(stack, itemTag);
        }
    }

    // =========================
    // PASSIVE (NO AURA)
    // =========================
    private void applyPassive(Player player, ItemStack stack, Level level) {

        if (level.isClientSide()) return;

        // Also requires the main-hand item to be this item, not merely that the ticked slot is the
        // main hand.
        if (player.getMainHandItem().getItem() != this) return;

        // Jump Boost II for 80 ticks; since this runs every tick, the priority rule re-adds it
        // each time it falls to 40 ticks.
        applyEffectWithPriority(player, MobEffects.JUMP_BOOST, 80, 1);
    }

    // =========================
    // TRAIL SYSTEM (ITEM-BASED)
    // =========================
    private void handleTrail(Level level, Player player, CompoundTag tag) {

        // A missing or false flag means no trail, and the method does nothing.
        if (!tag.getBoolean(TAG_TRAIL_ACTIVE).orElse(false)) return;

        int time = tag.getInt(TAG_TRAIL_TIME).orElse(0);

        // With 40 set by the dash, the trail acts on 40 ticks (counter 40 down to 1) and the flag
        // is cleared on the 41st.
        if (time <= 0) {
            tag.putBoolean(TAG_TRAIL_ACTIVE, false);
            return;
        }

        tag.putInt(TAG_TRAIL_TIME, time - 1);

        Vec3 pos = player.position();

        // A zero-size box at the player's feet grown by 1 gives a 2×2×2 cube, so only entities
        // right at the player's current position are hit.
        AABB area = new AABB(pos, pos).inflate(1.0);

        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, area)) {

            if (entity == player) continue;

            if (!level.isClientSide()) {

                // light damage
                entity.hurt(level.damageSources().playerAttack(player), 3.0f);

                // knockback
                Vec3 push = entity.position().subtract(player.position()).normalize();
                // A lighter knockback than the dash: 0.8 times the horizontal direction with a 0.2
                // lift, plus 2 seconds of fire.
                entity.setDeltaMovement(push.x * 0.8, 0.2, push.z * 0.8);
                entity.hurtMarked = true;

                // flame burn
                entity.igniteForSeconds(2);
            }
        }

        // particles
        if (level instanceof ServerLevel server) {

            // Eight dragon breath particles within half a block of the player horizontally, 0.2
            // above the feet.
            for (int i = 0; i < 8; i++) {
                server.sendParticles(
                        PowerParticleOption.create(
                                ParticleTypes.DRAGON_BREATH, 1.0f),
                        pos.x + (Math.random() - 0.5),
                        pos.y + 0.2,
                        pos.z + (Math.random() - 0.5),
                        1, 0, 0.05, 0, 0);
            }
        }
    }

    // =========================
    // DOMAIN SYSTEM (ITEM-BASED)
    // =========================
    private void handleDomain(Level level, Player player, CompoundTag tag, long now) {

        // An end time of 0, the missing-key default and the reset value, means no domain, so the
        // center is never read.
        long end = tag.getLong(TAG_DOMAIN_END).orElse(0L);
        if (end == 0L) return;

        Vec3 center = new Vec3(
                tag.getDouble(TAG_DOMAIN_X).orElse(0.0),
                tag.getDouble(TAG_DOMAIN_Y).orElse(0.0),
                tag.getDouble(TAG_DOMAIN_Z).orElse(0.0)
        );

        // The sphere radius for damage and for the particle shell.
        double radius = 10;

        if (now < end) {

            // The query cube reaches radius + 2 = 12 blocks from the center on each axis, so
            // entities beyond 10 blocks but inside the cube are pulled instead of hurt.
            AABB area = new AABB(center, center).inflate(radius + 2);

            for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, area)) {

                if (entity == player) continue;

                double dist = entity.position().distanceTo(center);

                // INNER
                if (dist <= radius) {

                    if (!level.isClientSide()) {
                        // Inside the sphere, each tick deals 2 magic damage and gives Poison II
                        // for 40 ticks.
                        entity.hurt(level.damageSources().magic(), 2.0f);
                        entity.addEffect(new MobEffectInstance(MobEffects.POISON, 40, 1));
                    }

                } else {

                    // pull inward
                    if (!level.isClientSide()) {
                        Vec3 dir = center.subtract(entity.position()).normalize();
                        // The pull aims horizontally at the center with a 0.1 lift; an entity 11
                        // blocks due east gets (-1.2, 0.1, 0).
                        entity.setDeltaMovement(dir.x * 1.2, 0.1, dir.z * 1.2);
                        entity.hurtMarked = true;
                    }
                }
            }

            // =========================
            // PARTICLES (SPHERE + FLOOR)
            // =========================
            spawnDomainParticles(level, center, radius);

        } else {

            // =========================
            // EXPLOSION (PUSH)
            // =========================
            explodeDomain(level, player, center);

            // END DOMAIN
            tag.putLong(TAG_DOMAIN_END, 0L);
        }
    }

    // =========================
    // PARTICLE FUNCTION
    // =========================
    private void spawnDomainParticles(Level level, Vec3 center, double radius) {

        // Particles are sent only from a server level, where they are broadcast to nearby clients.
        if (level instanceof ServerLevel server) {

            // FLOOR
            for (int i = 0; i < 40; i++) {
                // Floor particles are spread over a 20×20 square (plus or minus the radius) and up
                // to 2 blocks above the center height.
                double x = center.x + (Math.random() - 0.5) * radius * 2;
                double y = center.y + Math.random() * 2;
                double z = center.z + (Math.random() - 0.5) * radius * 2;

                server.sendParticles(
                        ParticleTypes.SMOKE,
                        x, y, z,
                        1, 0, 0.02, 0, 0
                );
            }

            // SPHERE SHELL
            for (int i = 0; i < 60; i++) {
                // Random spherical angles place each of the 60 points exactly one radius from the
                // center, outlining the edge of the damage zone.
                double theta = Math.random() * Math.PI * 2;
                double phi = Math.random() * Math.PI;

                // Standard spherical-to-Cartesian conversion with the Y axis as the pole.
                double x = center.x + radius * Math.sin(phi) * Math.cos(theta);
                double y = center.y + radius * Math.cos(phi);
                double z = center.z + radius * Math.sin(phi) * Math.sin(theta);

                server.sendParticles(
                        PowerParticleOption.create(
                                ParticleTypes.DRAGON_BREATH, 1.0f),
                        x, y, z,
                        1, 0, 0.02, 0, 0
                );
            }
        }
    }

    // =========================
    // EXPLOSION FUNCTION
    // =========================
    private void explodeDomain(Level level, Player player, Vec3 center) {

        if (!level.isClientSide()) {

            // The blast reaches a 15-block cube around the stored center, wider than the domain's
            // 12-block query.
            AABB area = new AABB(center, center).inflate(15);

            for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, area)) {

                if (entity == player) continue;

                // Each entity is pushed away from the domain center, not from the player, at 2.5
                // times the horizontal direction with a 0.8 lift.
                Vec3 dir = entity.position().subtract(center).normalize();

                // BLAST PUSH (far + up)
                entity.setDeltaMovement(dir.x * 2.5, 0.8, dir.z * 2.5);
                entity.hurtMarked = true;
            }

            // The sound plays at the domain center, which may be far from the player.
            level.playSound(null, center.x, center.y, center.z,
                    SoundEvents.GENERIC_EXPLODE.value(),
                    SoundSource.PLAYERS, 1.5f, 0.8f);
        }
    }

    // =========================
    // TOOLTIP
    // =========================
    @Override
    public void appendHoverText(
            ItemStack stack,
            Item.TooltipContext context,
            TooltipDisplay display,
            Consumer<Component> tooltip,
            TooltipFlag flag
    ) {

        tooltip.accept(Component.literal("§5✦ Relic of Ruins Weapon ✦"));

        long cdDash = 0;
        long cdDomain = 0;

        // Reads the client instance, so the cooldowns shown come from the client player's
        // persistent data; outside a world both stay 0 and show as ready.
        var mc = Minecraft.getInstance();

        if (mc.level != null && mc.player != null) {
            long now = mc.level.getGameTime();
            CompoundTag persistent = mc.player.getPersistentData();

            // Remaining ticks are clamped at 0, and the integer division by 20 below truncates, so
            // 399 ticks left shows as 19s.
            cdDash = Math.max(0, persistent.getLong(TAG_DASH).orElse(0L) - now);
            cdDomain = Math.max(0, persistent.getLong(TAG_DOMAIN_CD).orElse(0L) - now);
        }

        // PASSIVE
        tooltip.accept(Component.literal(""));
        tooltip.accept(Component.literal("§7Passive Effects:"));
        tooltip.accept(Component.literal("§a▸ Gives Jump Boost II"));

        // ON HIT
        tooltip.accept(Component.literal(""));
        tooltip.accept(Component.literal("§7On Hit:"));
        tooltip.accept(Component.literal("§a▸ 10% Chance of Levitation"));

        // RIGHT CLICK
        tooltip.accept(Component.literal(""));
        tooltip.accept(Component.literal("§d[Right Click] §fDragon Dash"));
        tooltip.accept(Component.literal("§7▸ Dash upto 20 blocks with a damage and knockback on nearby enemy"));
        tooltip.accept(Component.literal(cdDash > 0
                ? "§cCooldown: " + (cdDash / 20) + "s"
                : "§a✔ Ready"));

        // SHIFT RIGHT CLICK
        tooltip.accept(Component.literal(""));
        tooltip.accept(Component.literal("§d[Shift + Right Click] §fVoid Domain"));
        tooltip.accept(Component.literal("§7▸ Pulls enemies inward"));
        tooltip.accept(Component.literal("§7▸ Apply Poison + Constant Damage"));

        tooltip.accept(Component.literal(cdDomain > 0
                ? "§cCooldown: " + (cdDomain / 20) + "s"
                : "§a✔ Ready"));
    }
}
