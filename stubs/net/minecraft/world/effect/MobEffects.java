// Stand-in for the game's mob effects that the mod uses.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> SLOWNESS = effect("slowness");
    public static final Holder<MobEffect> MINING_FATIGUE = effect("mining_fatigue");
    public static final Holder<MobEffect> DOLPHINS_GRACE = effect("dolphins_grace");
    public static final Holder<MobEffect> CONDUIT_POWER = effect("conduit_power");
    public static final Holder<MobEffect> WITHER = effect("wither");
    public static final Holder<MobEffect> BLINDNESS = effect("blindness");
    public static final Holder<MobEffect> ABSORPTION = effect("absorption");
    public static final Holder<MobEffect> JUMP_BOOST = effect("jump_boost");
    public static final Holder<MobEffect> LEVITATION = effect("levitation");
    public static final Holder<MobEffect> POISON = effect("poison");

    private static Holder<MobEffect> effect(String name) {
        // Each effect here is a direct holder outside any registry, unlike the game's registered
        // references.
        return Holder.direct(new MobEffect(name));
    }
}
