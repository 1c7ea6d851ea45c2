package com.vellenor.ror.item;

import com.vellenor.ror.Loaded;
import example.HostExample;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.IntStream;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import org.junit.jupiter.api.BeforeAll;

/** A level with the player holding the weapon in the main hand, and the host's steps on it. */
abstract class WeaponTest {
    ServerLevel level;
    ServerPlayer player;
    Item weapon;

    @BeforeAll
    static void load() {
        Loaded.mod();
    }

    void holding(Item weapon) {
        this.weapon = weapon;
        level = HostExample.newLevel();
        player = HostExample.logIn(level, weapon);
    }

    /** A mob on the ground this many blocks in front of the player (along +z). */
    Zombie mobAt(double distance) {
        return HostExample.spawn(level, new Zombie(level), player.getX(), player.getZ() + distance);
    }

    InteractionResult use(boolean crouching) {
        player.setShiftKeyDown(crouching);
        return weapon.use(level, player, InteractionHand.MAIN_HAND);
    }

    void ticks(int count) {
        for (int i = 0; i < count; i++) HostExample.tick(level, player);
    }

    /** A fresh level where the player holds the weapon in the off hand alone, one tick on. */
    void tickWithTheWeaponInTheOffHand() {
        holding(weapon);
        moveToOffHand();
        ticks(1);
    }

    void moveToOffHand() {
        ItemStack stack = player.getMainHandItem();
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.setItemInHand(InteractionHand.OFF_HAND, stack);
    }

    /** The tooltip's two ability lines that tell the cooldown or Ready. */
    List<String> cooldownLines() {
        List<String> lines = new ArrayList<>();
        weapon.appendHoverText(player.getMainHandItem(), Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT,
                line -> lines.add(line.getString()), TooltipFlag.NORMAL);
        return lines.stream().filter(line -> line.startsWith("§cCooldown") || line.equals("§a✔ Ready")).toList();
    }

    /** The effect each of many freshly spawned mobs got from one hit, for those that got it. */
    List<MobEffectInstance> effectsFromHits(Holder<MobEffect> effect, int hits) {
        return IntStream.range(0, hits).mapToObj(i -> {
            Zombie mob = mobAt(2);
            weapon.hurtEnemy(player.getMainHandItem(), mob, player);
            return mob.getEffect(effect);
        }).filter(Objects::nonNull).toList();
    }
}
