// Stand-in for the game's sound events that the mod uses.
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public final class SoundEvents {
    public static final SoundEvent GENERIC_SPLASH = new SoundEvent("entity.generic.splash");
    public static final SoundEvent GUARDIAN_ATTACK = new SoundEvent("entity.guardian.attack");
    public static final SoundEvent WITHER_SPAWN = new SoundEvent("entity.wither.spawn");
    public static final SoundEvent WITHER_SHOOT = new SoundEvent("entity.wither.shoot");
    public static final SoundEvent WITHER_AMBIENT = new SoundEvent("entity.wither.ambient");
    public static final SoundEvent ENDER_DRAGON_FLAP = new SoundEvent("entity.ender_dragon.flap");
    public static final SoundEvent ENDER_DRAGON_GROWL = new SoundEvent("entity.ender_dragon.growl");
    /**
     * This is a direct holder here, whereas the game's is a registry reference.
     */
    public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(new SoundEvent("entity.generic.explode"));
}
