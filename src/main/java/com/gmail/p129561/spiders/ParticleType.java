package com.gmail.p129561.spiders;

// Define the modes of the Particle Object
public enum ParticleType
{
	/**
	 * EXPLOSION spins its particles; STARBURST adds a growing downward pull instead.
	 */
	EXPLOSION,
	STARBURST
}
