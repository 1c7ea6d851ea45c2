/*
 * Runs the mod's construction and registration once per JVM in a static initialiser, first
 * recording whether all four item holders were still empty; mod() does nothing but force that
 * initialiser to run.
 */
package com.vellenor.ror;

import example.HostExample;

import java.util.stream.Stream;

import net.minecraftforge.eventbus.api.bus.BusGroup;
import net.minecraftforge.registries.RegistryObject;

/** Loads the mod once for all tests, through the example's loading code. */
public final class Loaded {
    static final boolean EMPTY_BEFORE_REGISTRATION;

    static {
        BusGroup modBus = HostExample.constructMod();
        EMPTY_BEFORE_REGISTRATION = Stream.of(ModItems.ECHO_BLADE, ModItems.RIB_REAVER, ModItems.VOID_SLAYER, ModItems.AQUA_BOUND)
                .noneMatch(RegistryObject::isPresent);
        modBus.runRegistration();
    }

    public static void mod() {
    }
}
