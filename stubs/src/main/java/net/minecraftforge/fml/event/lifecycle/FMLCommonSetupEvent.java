/** Stand-in for Forge's FMLCommonSetupEvent: the setup event on the mod bus for both sides. */
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent {
}
