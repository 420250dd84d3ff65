// Stand-in for Minecraft's LevelData.
package net.minecraft.world.level.storage;

/** A level's clock and weather. */
public class LevelData {
    long gameTime, dayTime;
    boolean raining, thundering;
    int rainTime;

    public long getGameTime() { return gameTime; }
    public long getDayTime() { return dayTime; }
    public boolean isRaining() { return raining; }
    public boolean isThundering() { return thundering; }

    public void setDayTime(long t) { dayTime = t; }

    /** Sets the weather; it clears again after weatherTime ticks when raining. */
    public void setWeather(int weatherTime, boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
        this.rainTime = weatherTime;
    }

    /** Advances the clock one tick (the time of day only with the daylight cycle on) and counts the weather down. */
    public void tick(boolean daylightCycle) {
        gameTime++;
        if (daylightCycle) dayTime++;
        if (raining && rainTime > 0 && --rainTime == 0) raining = thundering = false;
    }
}
