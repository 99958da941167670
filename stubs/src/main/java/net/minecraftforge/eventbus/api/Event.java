// Stand-in for Forge 47's event bus (not available here): the base of posted events.
package net.minecraftforge.eventbus.api;

public class Event {
}
