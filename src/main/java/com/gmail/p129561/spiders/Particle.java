/*
 * Holds one particle's mutable state as public fields that ParticleObject seeds, advances and
 * draws. The constructor yields a dead particle at the origin with full life and unit scale.
 */
package com.gmail.p129561.spiders;

// Defines a single particle
public class Particle
{
    public boolean bState;

    public float xpos;
    public float ypos;
    public float direction;
    public float life;
    public float decayR;
    public float velocity;
    public float gravity;
    public float rotation;
    public float rotationR;
    public float scale;
    public float scaleR;

    public Particle()
    {
        bState = false;
        xpos = 0.0f;
        ypos = 0.0f;
        direction = 0.0f;
        life = 1.0f;
        decayR = 0.0f;
        velocity = 0.0f;
        gravity = 0.0f;
        rotation = 0.0f;
        rotationR = 0.0f;
        scale = 1.0f;
        scaleR = 0.0f;
    }
}
