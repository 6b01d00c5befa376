// Stand-in for FML: not its code.
package net.minecraftforge.fml.common.event;

public class FMLInitializationEvent {
}
