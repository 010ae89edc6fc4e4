package net.minecraftforge.client.settings;

// Stand-in for Forge's IKeyConflictContext.
public interface IKeyConflictContext { }
