/*
 * A netherite-stat sword with two right-click abilities and passive effects while held. Using it
 * while sneaking starts a timed area around the player: a disc of ground becomes soul sand, the
 * replaced blocks are recorded in the stack's custom data, and each inventory tick before the end
 * time harms nearby living entities and spawns particles, after which the recorded blocks are put
 * back. Using it standing arms a burst of wither skulls, which inventoryTick then fires one at a
 * time. Cooldown end ticks live in the player's persistent data, while barrage and area state live
 * in the stack, read at the start of each tick and saved at its end.
 */
package com.vellenor.ror.item;

import java.util.List;
import java.util.Random;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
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
import net.minecraft.world.entity.projectile.hurtingprojectile.WitherSkull;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class RibReaverItem extends Item {

    /**
     * Tick counts compared against level.getGameTime(); cooldowns are stored as an absolute end
     * tick, not as a countdown.
     */
    private static final int CD_SKULL = 800;          // 40s

    private static final int CD_DOMAIN = 1200;        // 60s

    private static final int DOMAIN_DURATION = 300;   // 15 sec

    /**
     * TAG_SKULL and TAG_DOMAIN_CD are keys in the player's persistent data; the other keys belong
     * to the stack's custom data.
     */
    private static final String TAG_SKULL = "rib_wither_skull_cd";
    private static final String TAG_BARRAGE_ACTIVE = "rib_barrage_active";
    private static final String TAG_BARRAGE_COUNT = "rib_barrage_count";

    private static final String TAG_BARRAGE_DELAY = "rib_barrage_delay";
    private static final String TAG_DOMAIN_CD = "rib_domain_cd";
    private static final String TAG_DOMAIN_END = "rib_domain_end";

    /**
     * The area centre is kept as exact doubles for the entity distance test and the particles,
     * while the ground disc is built from the player's block position.
     */
    private static final String TAG_DOMAIN_X = "rib_domain_x";
    private static final String TAG_DOMAIN_Y = "rib_domain_y";
    private static final String TAG_DOMAIN_Z = "rib_domain_z";

    /**
     * A list of compounds, one per replaced block, which restoreBlocks reads and then removes.
     */
    private static final String TAG_DOMAIN_BLOCKS = "rib_domain_blocks";

    /**
     * One generator shared by all instances for skull count, spread, charged chance and on-hit
     * wither.
     */
    private static final Random RANDOM = new Random();

    // ================= UTIL =================

    private CompoundTag getItemTag(ItemStack stack) {
        // Builds a tag from the stack's custom data, or from an empty one when the stack has none;
        // callers store their edits through saveItemTag.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    private void saveItemTag(ItemStack stack, CompoundTag tag) {
        // Replaces the whole custom data component, so the tag passed in must hold every key to
        // keep.
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
    }

    /**
     * Reapplies an effect only when that neither downgrades it nor refreshes it too early. Example
     * with duration 80, amplifier 0: a level-0 instance with 50 ticks left is kept (50 > 40), one
     * with 30 left is renewed to 80, and a level-1 instance is never replaced.
     */
    private void applyEffectWithPriority(Player player, Holder<MobEffect> effect,
                                         int duration, int amplifier) {

        MobEffectInstance current = player.getEffect(effect);

        if (current == null) {
            // Built with ambient false, particles hidden and the icon shown.
            player.addEffect(new MobEffectInstance(effect, duration, amplifier, false, false, true));
            return;
        }

        if (current.getAmplifier() > amplifier) {
            return;
        }

        // Because callers run every tick, this half-duration threshold lets the effect run down
        // before it is topped up instead of being reset on each tick.
        if (current.getAmplifier() == amplifier && current.getDuration() > duration / 2) {
            return;
        }

        player.addEffect(new MobEffectInstance(effect, duration, amplifier, false, false, true));
    }

    public RibReaverItem(Properties properties) {
        // Netherite sword stats with attack damage modifier 7 and attack speed modifier -2.4,
        // applied on top of the given properties.
        super(
                ToolMaterial.NETHERITE.applySwordProperties(properties, 7.0f, -2.4f)
        );
    }

    // ================= USE =================

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {

        ItemStack stack = player.getItemInHand(hand);

        // Cooldowns are per player, so two stacks of this item share them; barrage and area state
        // are per stack.
        var cooldownTag = player.getPersistentData(); // cooldowns
        CompoundTag itemTag = getItemTag(stack);  // barrage / domain state

        long time = level.getGameTime();

        // Sneaking selects the area ability, otherwise the barrage; each checks its own cooldown.
        if (player.isCrouching()) {
            return handleDomain(level, player, stack, cooldownTag, itemTag, time);
        } else {
            return handleBarrage(level, player, stack, cooldownTag, itemTag, time);
        }
    }

    private InteractionResult handleDomain(Level level, Player player, ItemStack stack,
                                           CompoundTag cooldownTag, CompoundTag itemTag, long time) {

        // A missing key reads as 0, so the first use always passes; while cooling down nothing is
        // changed.
        if (time < cooldownTag.getLong(TAG_DOMAIN_CD).orElse(0L)) return InteractionResult.CONSUME;

        // The end tick is written on whichever side runs this, before any effect happens.
        cooldownTag.putLong(TAG_DOMAIN_CD, time + CD_DOMAIN);

        // store domain
        itemTag.putLong(TAG_DOMAIN_END, time + DOMAIN_DURATION);
        // End tick and centre are written on both sides; only the server replaces the ground.
        itemTag.putDouble(TAG_DOMAIN_X, player.getX());
        itemTag.putDouble(TAG_DOMAIN_Y, player.getY());
        itemTag.putDouble(TAG_DOMAIN_Z, player.getZ());

        if (!level.isClientSide()) {
            // The block list is added to itemTag here, so this must run before saveItemTag below
            // for the list to be stored.
            createDomainGround(level, player, itemTag);

            level.playSound(null,
                    player.getX(), player.getY(), player.getZ(),
                    SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 1.2f, 0.8f
            );
        }

        saveItemTag(stack, itemTag);

        return InteractionResult.SUCCESS;
    }

    /**
     * Replaces every block in a disc of radius 10, one layer below the player's feet, with soul
     * sand, recording each position's previous block id and full state first.
     */
    private void createDomainGround(Level level, Player player, CompoundTag tag) {

        ListTag blockList = new ListTag();

        int radius = 10;

        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {

                // Example: x=6, z=8 gives 36+64=100, inside; x=7, z=8 gives 113, outside.
                if (x * x + z * z <= radius * radius) {

                    BlockPos pos = new BlockPos(
                            player.getBlockX() + x,
                            player.getBlockY() - 1,
                            player.getBlockZ() + z
                    );

                    // Read before the overwrite below, so the recorded state is the original one.
                    BlockState original = level.getBlockState(pos);

                    // Save original block
                    CompoundTag bt = new CompoundTag();
                    bt.putInt("x", pos.getX());
                    bt.putInt("y", pos.getY());
                    bt.putInt("z", pos.getZ());
                    // The block id and the whole state are stored, so restoreBlocks puts back the
                    // block with its properties.
                    bt.putString("block",
                            BuiltInRegistries.BLOCK
                                    .getKey(original.getBlock())
                                    .toString()
                    );
                    bt.put("state", NbtUtils.writeBlockState(original));

                    // Each entry is added before the block is replaced; the flag 3 on the
                    // following setBlock notifies neighbours and sends the change to clients.
                    blockList.add(bt);

                    // Place soul sand
                    level.setBlock(pos, Blocks.SOUL_SAND.defaultBlockState(), 3);
                }
            }
        }

        // Stored in the caller's tag; handleDomain writes it to the stack.
        tag.put(TAG_DOMAIN_BLOCKS, blockList);
    }

    // ================= BARRAGE =================

    private InteractionResult handleBarrage(Level level, Player player, ItemStack stack,
                                            CompoundTag cooldownTag, CompoundTag itemTag, long time) {

        // Same absolute end-tick cooldown pattern as the area ability, under its own key.
        if (time < cooldownTag.getLong(TAG_SKULL).orElse(0L)) return InteractionResult.CONSUME;

        cooldownTag.putLong(TAG_SKULL, time + CD_SKULL);

        // Only the server arms the barrage, and handleBarrageTick, also server-only, fires it.
        if (!level.isClientSide()) {
            itemTag.putBoolean(TAG_BARRAGE_ACTIVE, true);
            // nextInt(4) yields 0 to 3, so 5 to 8 skulls.
            itemTag.putInt(TAG_BARRAGE_COUNT, 5 + RANDOM.nextInt(4));
            // A delay of 0 makes the first skull fire on the next inventory tick.
            itemTag.putInt(TAG_BARRAGE_DELAY, 0);

            saveItemTag(stack, itemTag);

            level.playSound(null,
                    player.getX(), player.getY(), player.getZ(),
                    SoundEvents.WITHER_SHOOT, SoundSource.HOSTILE, 1.0f, 1.0f
            );
        }

        return InteractionResult.SUCCESS;
    }

    // ================= ATTACK =================

    @Override
    public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {

        // On the server, a 30% chance of Wither with amplifier 1 for 200 ticks.
        if (!attacker.level().isClientSide() && RANDOM.nextFloat() < 0.3f) {
            target.addEffect(new MobEffectInstance(MobEffects.WITHER, 200, 1));
        }

        super.hurtEnemy(stack, target, attacker);
    }

    // ================= TICK =================

    @Override
    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
        // Only players carry the state handled below.
        if (!(entity instanceof Player player)) return;

        // One tag is read, changed by each handler in turn and saved once. Effects and particles
        // run only while time < end and restoreBlocks only when time >= end, so a tick never does
        // both.
        CompoundTag itemTag = getItemTag(stack);
        long time = level.getGameTime();

        handleBarrageTick(level, player, itemTag);
        handleDomainEffects(level, player, itemTag, time);
        restoreBlocks(level, itemTag, time);
        spawnDomainParticles(level, itemTag, time);

        // applyPassive checks the held item again before applying anything.
        if (slot == EquipmentSlot.MAINHAND) {
            applyPassive(player, stack, level);
        }

        // save changes
        if (!level.isClientSide()) {
            // Writes back every edit made by the handlers above in one call.
            saveItemTag(stack, itemTag);
        }
    }

    private void applyPassive(Player player, ItemStack stack, Level level) {

        // server only
        if (level.isClientSide()) return;

        // only while held in the main hand
        if (player.getMainHandItem().getItem() == this) {

            // Called every tick while held; applyEffectWithPriority keeps this from resetting the
            // effects each time.
            applyEffectWithPriority(player, MobEffects.ABSORPTION, 80, 0);
            applyEffectWithPriority(player, MobEffects.SLOWNESS, 40, 0);
        }
    }

    // ================= BARRAGE TICK =================

    private void handleBarrageTick(Level level, Player player, CompoundTag tag) {

        if (level.isClientSide()) return;
        // A missing flag reads as false, so stacks that never fired do nothing here.
        if (!tag.getBoolean(TAG_BARRAGE_ACTIVE).orElse(false)) return;

        int delay = tag.getInt(TAG_BARRAGE_DELAY).orElse(0);
        int count = tag.getInt(TAG_BARRAGE_COUNT).orElse(0);

        // Fires when the delay reaches 0, then sets it to 5 and counts down one per tick. Trace:
        // fire at tick t, delay 5→0 over t+1..t+5, fire again at t+6; eight skulls span ticks t to
        // t+42.
        if (delay <= 0 && count > 0) {

            Vec3 look = player.getLookAngle();
            // Each look component is shifted by a uniform amount in [-0.1, 0.1).
            double spread = 0.2;

            WitherSkull skull = new WitherSkull(
                    level,
                    player,
                    new Vec3(
                            look.x + (RANDOM.nextDouble() - 0.5) * spread,
                            look.y + (RANDOM.nextDouble() - 0.5) * spread,
                            look.z + (RANDOM.nextDouble() - 0.5) * spread
                    )
            );

            // Sets the start point at the player's eye height.
            skull.setPos(player.getX(), player.getEyeY(), player.getZ());

            // 30% of skulls are set dangerous (the charged kind).
            if (RANDOM.nextFloat() < 0.3f) skull.setDangerous(true);

            level.addFreshEntity(skull);

            level.playSound(null,
                    player.getX(), player.getY(), player.getZ(),
                    SoundEvents.WITHER_SHOOT, SoundSource.HOSTILE, 1.0f, 1.0f
            );

            // Count and delay go back into the same tag, which inventoryTick saves.
            tag.putInt(TAG_BARRAGE_COUNT, count - 1);
            tag.putInt(TAG_BARRAGE_DELAY, 5);

        } else {
            tag.putInt(TAG_BARRAGE_DELAY, delay - 1);
        }

        // Once the count reaches 0 the flag is cleared, so later ticks return early.
        if (tag.getInt(TAG_BARRAGE_COUNT).orElse(0) <= 0) {
            tag.putBoolean(TAG_BARRAGE_ACTIVE, false);
        }
    }

    /**
     * Each tick before the end, hits every living entity within 10 blocks of the stored centre
     * except the user, other players included.
     */
    private void handleDomainEffects(Level level, Player player, CompoundTag tag, long time) {
        long end = tag.getLong(TAG_DOMAIN_END).orElse(0L);
        if (time >= end) return; // skip if the domain is inactive

        Vec3 center = new Vec3(
                tag.getDouble(TAG_DOMAIN_X).orElse(0.0),
                tag.getDouble(TAG_DOMAIN_Y).orElse(0.0),
                tag.getDouble(TAG_DOMAIN_Z).orElse(0.0)
        );

        // A cube of side 20 around the centre; the distance check below trims it to a sphere.
        // Example: an offset of (7,0,7) is about 9.9 away and is hit; (8,0,8) is about 11.3 and is
        // skipped.
        AABB area = new AABB(center, center).inflate(10.0);

        List<LivingEntity> targets =
                level.getEntitiesOfClass(LivingEntity.class, area);

        for (LivingEntity target : targets) {

            if (target == player) continue;

            if (target.position().distanceTo(center) <= 10.0) {

                // Wither II, Slowness IV and Blindness for 40 ticks, renewed every tick inside, so
                // they last up to 2 seconds after leaving.
                target.addEffect(new MobEffectInstance(MobEffects.WITHER, 40, 1));
                target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 3));
                target.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 40, 0));
            }
        }
    }

    // ================= BLOCK RESTORE =================

    private void restoreBlocks(Level level, CompoundTag tag, long time) {

        long end = tag.getLong(TAG_DOMAIN_END).orElse(0L);
        // Runs only on the server at or after the end tick; a stack that never used the area reads
        // an end of 0 but has no block list, so nothing happens.
        if (level.isClientSide() || time < end) return;

        if (tag.contains(TAG_DOMAIN_BLOCKS)) {

            // Positions come from the saved coordinates; the id only has to name a registered
            // block, and the saved state compound decides what is placed.
            ListTag list = tag.getList(TAG_DOMAIN_BLOCKS).orElse(new ListTag());

            for (int i = 0; i < list.size(); i++) {

                CompoundTag bt = list.getCompound(i).orElse(new CompoundTag());

                BlockPos pos = new BlockPos(
                        bt.getInt("x").orElse(0),
                        bt.getInt("y").orElse(0),
                        bt.getInt("z").orElse(0)
                );

                String blockName = bt.getString("block").orElse("");

                Identifier id = Identifier.tryParse(blockName);

                if (id != null) {
                    BuiltInRegistries.BLOCK
                            .get(id)
                            .ifPresent(block ->
                                    level.setBlock(pos, NbtUtils.readBlockState(
                                            BuiltInRegistries.BLOCK,
                                            bt.getCompound("state").orElse(new CompoundTag())), 3)
                            );
                }
            }

            // Removing the list makes the restore happen once per activation.
            tag.remove(TAG_DOMAIN_BLOCKS);
        }
    }

    // ================= PARTICLES =================

    private void spawnDomainParticles(Level level, CompoundTag tag, long time) {
        long end = tag.getLong(TAG_DOMAIN_END).orElse(0L);
        // Uses the same end tick as handleDomainEffects, so particles stop when the effects do.
        if (time >= end) return; // no particles once the domain has ended

        if (level instanceof ServerLevel server) {

            double cx = tag.getDouble(TAG_DOMAIN_X).orElse(0.0);
            double cy = tag.getDouble(TAG_DOMAIN_Y).orElse(0.0);
            double cz = tag.getDouble(TAG_DOMAIN_Z).orElse(0.0);

            // 25 flames per tick at a random angle and a radius from 0 to 10; a uniform radius
            // puts more flames per area near the centre.
            for (int i = 0; i < 25; i++) {

                double angle = Math.random() * Math.PI * 2;
                double r = Math.random() * 10;

                double x = cx + Math.cos(angle) * r;
                double z = cz + Math.sin(angle) * r;

                // One particle each, with no offset in x and z, 0.02 in y, and speed 0.
                server.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                        x, cy + 0.2, z,
                        1, 0, 0.02, 0, 0
                );
            }

            // Plays once a second, when the game time is a multiple of 20.
            if (time % 20 == 0) {
                level.playSound(null, cx, cy, cz,
                        SoundEvents.WITHER_AMBIENT, SoundSource.HOSTILE, 1.0f, 0.8f);
            }
        }
    }

    /**
     * Reads the local client player's persistent data and game time, and divides the remaining
     * ticks by 20, rounding down; 390 ticks left shows 19s.
     */
    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {

        // § followed by a character is Minecraft's legacy colour/format code.
        tooltip.accept(Component.literal("§5✦ Relic of Ruins Weapon ✦"));

        // Cooldowns
        var level = Minecraft.getInstance().level;
        long skullRemaining = 0;
        long domainRemaining = 0;

        // With no client level or player, both counts stay 0 and the abilities show as ready.
        if (level != null && Minecraft.getInstance().player != null) {
            long time = level.getGameTime();
            var tag = Minecraft.getInstance().player.getPersistentData();

            skullRemaining = Math.max(0, tag.getLong(TAG_SKULL).orElse(0L) - time);
            domainRemaining = Math.max(0, tag.getLong(TAG_DOMAIN_CD).orElse(0L) - time);
        }

        tooltip.accept(Component.literal(""));
        tooltip.accept(Component.literal("§7Passive Effects:"));
        tooltip.accept(Component.literal("§a▸ Absorption I"));
        tooltip.accept(Component.literal("§c▸ Slowness I"));

        tooltip.accept(Component.literal(""));
        tooltip.accept(Component.literal("§7On Hit:"));
        tooltip.accept(Component.literal("§a▸ 30% chance to apply Wither II"));

        tooltip.accept(Component.literal(""));
        tooltip.accept(Component.literal("§d[Right Click] §fWither Barrage"));
        // Fixed text that matches the 5–8 range at the skull count and the 30% dangerous chance in
        // handleBarrageTick.
        tooltip.accept(Component.literal("§7▸ Fires 5–8 skulls with 30% Chance for charged skull"));
        tooltip.accept(skullRemaining > 0
                ? Component.literal("§cCooldown: " + (skullRemaining / 20) + "s")
                : Component.literal("§a✔ Ready"));

        tooltip.accept(Component.literal(""));
        tooltip.accept(Component.literal("§d[Shift + Right Click] §fWither Domain"));
        tooltip.accept(Component.literal("§7▸ Convert ground into deadly soulsand"));
        tooltip.accept(Component.literal("§7▸ Apply: Wither, Slowness, & Blindness to nearby enemies"));
        tooltip.accept(domainRemaining > 0
                ? Component.literal("§cCooldown: " + (domainRemaining / 20) + "s")
                : Component.literal("§a✔ Ready"));
    }
}
