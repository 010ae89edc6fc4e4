/*
 * Builds an empty Forge config spec, because no options are defined before build() runs.
 */
package com.quarotro.linkedsouls.base;

import net.minecraftforge.common.ForgeConfigSpec;

public class Config {

    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec SPEC = BUILDER.build();
}
