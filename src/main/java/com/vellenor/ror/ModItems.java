/*
 * Registers four sword items under the mod's namespace through a Forge deferred register and adds
 * them to the combat creative tab. Each item gets its id and a durability of 5000 from the same
 * property builder. The register must be attached to the mod bus before the RegistryObject handles
 * resolve, and addCreative only acts when it receives the combat tab's build event.
 */
package com.vellenor.ror;

import com.vellenor.ror.item.AquaBoundItem;
import com.vellenor.ror.item.EchoBladeItem;
import com.vellenor.ror.item.RibReaverItem;
import com.vellenor.ror.item.VoidSlayerItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    /**
     * The register holds the item suppliers until it is attached to the mod bus, and registration
     * runs them at that point rather than at class load.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, RelicsOfRuin.MODID);

    /**
     * The same string goes to both register and createProperties, so the id set on the properties
     * matches the registry name.
     */
    public static final RegistryObject<Item> ECHO_BLADE =
            ITEMS.register("echo_blade",
                    () -> new EchoBladeItem(
                            createProperties("echo_blade")
                                    .durability(5000)
                    )
            );

    public static final RegistryObject<Item> RIB_REAVER =
            ITEMS.register("rib_reaver",
                    () -> new RibReaverItem(
                            createProperties("rib_reaver")
                                    .durability(5000)
                    )
            );

    public static final RegistryObject<Item> VOID_SLAYER =
            ITEMS.register("void_slayer",
                    () -> new VoidSlayerItem(
                            createProperties("void_slayer")
                                    .durability(5000)
                    )
            );

    public static final RegistryObject<Item> AQUA_BOUND =
            ITEMS.register("aqua_bound",
                    () -> new AquaBoundItem(
                            createProperties("aqua_bound")
                                    .durability(5000)

                    )
            );

    /**
     * Builds properties whose id is a key in the item registry under the mod namespace, so
     * "echo_blade" becomes ror:echo_blade.
     */
    private static Item.Properties createProperties(String name) {
        return new Item.Properties()
                .setId(ResourceKey.create(
                        Registries.ITEM,
                        Identifier.fromNamespaceAndPath(
                                RelicsOfRuin.MODID,
                                name
                        )
                ));
    }

    public static void addCreative(BuildCreativeModeTabContentsEvent event) {
        // Fires once per tab being built, and every tab but combat is ignored; the items are
        // listed in this order.
        if (event.getTabKey() == CreativeModeTabs.COMBAT) {
            event.accept(ECHO_BLADE);
            event.accept(RIB_REAVER);
            event.accept(VOID_SLAYER);
            event.accept(AQUA_BOUND);
        }
    }
}
