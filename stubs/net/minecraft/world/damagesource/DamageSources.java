// Stand-in for the game's damage sources that the mod uses.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSource playerAttack(Player player) {
        return new DamageSource("player", player);
    }

    public DamageSource magic() {
        return new DamageSource("magic", null);
    }
}
