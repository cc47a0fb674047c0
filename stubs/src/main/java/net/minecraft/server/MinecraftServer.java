// Stand-in for the game's server (only named by game-rule setters here).
package net.minecraft.server;

public class MinecraftServer {
}
