// Stand-in for Forge's bus group: a mod's bus group keeps the registrations attached to it until the host runs them.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.List;

public final class BusGroup {
    private final List<Runnable> registrations = new ArrayList<>();

    public void onRegistration(Runnable registration) {
        registrations.add(registration);
    }

    public void runRegistration() {
        registrations.forEach(Runnable::run);
    }
}
