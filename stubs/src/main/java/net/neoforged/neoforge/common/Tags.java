// Stand-in for NeoForge's Tags.
package net.neoforged.neoforge.common;

public class Tags {
}
