// Stand-in for Minecraft's DamageType.
package net.minecraft.world.damagesource;

/**
 * Holds only msgId, unlike Minecraft's fuller record.
 */
public class DamageType {
    private final String msgId;

    public DamageType(String msgId) {
        this.msgId = msgId;
    }

    public String msgId() {
        return msgId;
    }
}
