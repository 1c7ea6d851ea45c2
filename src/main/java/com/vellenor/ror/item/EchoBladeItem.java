package com.vellenor.ror.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;

/**
 * Netherite sword with no abilities of its own.
 */
public class EchoBladeItem extends Item {

    public EchoBladeItem(Item.Properties properties) {
        super(ToolMaterial.NETHERITE.applySwordProperties(properties, 6f, -2.0f));
    }
}
