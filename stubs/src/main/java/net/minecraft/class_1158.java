// Stand-in for Minecraft's Quaternion; nothing is rotated here.
package net.minecraft;

public class class_1158 {
}
