// Stand-in for Minecraft's Matrix4f; nothing is transformed here.
package net.minecraft;

public class class_1159 {
}
