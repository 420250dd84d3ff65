// Stand-in for NeoForge's PacketDistributor.
package net.neoforged.neoforge.network;

public class PacketDistributor {
}
